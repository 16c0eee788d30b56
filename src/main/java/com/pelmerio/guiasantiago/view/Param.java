/*
 * String keys for passing a category and an id; the private constructor blocks instances.
 */
package com.pelmerio.guiasantiago.view;

public class Param {

	public static final String CATEGORIA = "categoria";
	public static final String ID = "id";
	
	private Param(){}
	
}
