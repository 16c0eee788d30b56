/*
 * Holds the parsed events feed: Jackson fills nodes from the top-level "nodes" array and skips
 * unknown names, and the list starts empty rather than null.
 */
package com.pelmerio.beans.agenda;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson bean for the whole events feed: its list of entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Agenda {

	private List<Nodes> nodes = new ArrayList<Nodes>();

	public List<Nodes> getNodes() {
		return nodes;
	}

	public void setNodes(List<Nodes> nodes) {
		this.nodes = nodes;
	}
}
