/*
 * Wraps one event of the feed's list; Jackson reads the "node" object into node, which stays null
 * when an entry lacks it.
 */
package com.pelmerio.beans.agenda;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson bean for one entry of the feed's list, which wraps its event as "node".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Nodes {

	private Node node;

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}
}
