/*
 * Pairs the name shown for a page with the link it opens; the constructor sets both, and there are
 * no setters.
 */
package com.pelmerio.guiasantiago.modelo.vo;

/**
 * A Facebook page of an entity: the name shown and the link it opens.
 */
public class Facebook {

	private String nombre;
	private String link;

	public Facebook(String nombre, String link) {
		this.nombre = nombre;
		this.link = link;
	}

	public String getNombre() {
		return nombre;
	}

	public String getLink() {
		return link;
	}
}
