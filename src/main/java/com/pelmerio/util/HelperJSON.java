/*
 * Turns the feed text into Agenda beans with one shared Jackson ObjectMapper, which can be reused
 * across calls and threads once it is configured.
 */
package com.pelmerio.util;

import com.pelmerio.beans.agenda.Agenda;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads the events feed: {"nodes":[{"node":{...}}, ...]}.
 */
public class HelperJSON {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private HelperJSON() {
	}

	/**
	 * Throws IllegalArgumentException when the text is not a feed.
	 */
	public static Agenda parseAgenda(String json) {
		try {
			return MAPPER.readValue(json, Agenda.class);
		} catch (Exception e) {
			// An unchecked exception suits APICliente, which treats a RuntimeException thrown from
			// onGetAgenda as a failed request.
			throw new IllegalArgumentException("Agenda no valida: " + e.getMessage(), e);
		}
	}
}
