/*
 * Filters the events for the search screen and loads the result into the inherited AgendaAdapter
 * rows, replacing whatever was shown before.
 */
package com.pelmerio.guiasantiago.view.adapter;

import android.content.Context;

import com.pelmerio.beans.agenda.Node;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Rows of the event search, drawn like the agenda's.
 */
public class BuscadorAdapter extends AgendaAdapter {

	/** The agenda's first category: the events near the user. */
	public static final String AQUI_CERCA = "AQU\u00cd CERCA";

	public BuscadorAdapter(Context context) {
		super(context);
	}

	/**
	 * Shows, once each, the events of the agenda whose title holds every word of the text,
	 * ignoring case; with no words, the featured ones.
	 */
	public void buscar(Collection<? extends List<Node>> agenda, String texto) {
		// Trims, lowercases with the default locale and splits on runs of whitespace, so "TÍTERES
		// teatro" gives ["títeres", "teatro"]; contiene lowercases the title with the same locale
		// so that the two match.
		String[] palabras = texto.trim().toLowerCase(Locale.getDefault()).split("\\s+");
		// Blank text splits into one empty word, which every title contains, so blank text
		// switches to the featured events instead.
		boolean destacados = texto.trim().length() == 0;
		// The LinkedHashSet keeps an event listed under several categories only once, in the order
		// it was first met.
		Set<Node> encontrados = new LinkedHashSet<Node>();
		for (List<Node> eventos : agenda) {
			for (Node evento : eventos) {
				if (destacados ? evento.isDestacado() : contiene(evento.getTitle(), palabras)) {
					encontrados.add(evento);
				}
			}
		}
		clear();
		addAll(encontrados);
		notifyDataSetChanged();
	}

	private static boolean contiene(String titulo, String[] palabras) {
		// Events without a title never match a word search.
		if (titulo == null) {
			return false;
		}
		String t = titulo.toLowerCase(Locale.getDefault());
		for (String palabra : palabras) {
			if (!t.contains(palabra)) {
				return false;
			}
		}
		return true;
	}
}
