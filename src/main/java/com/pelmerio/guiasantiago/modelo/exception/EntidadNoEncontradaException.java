/*
 * Checked exception with no fields or message of its own, so callers must catch or declare it.
 */
package com.pelmerio.guiasantiago.modelo.exception;

public class EntidadNoEncontradaException extends Exception {
	
	private static final long serialVersionUID = 1L;
}
