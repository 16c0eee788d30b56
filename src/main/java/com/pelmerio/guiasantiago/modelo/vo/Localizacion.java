/*
 * Pairs a latitude and a longitude as doubles in degrees, set once by the constructor, with no
 * setters and no range check.
 */
package com.pelmerio.guiasantiago.modelo.vo;

/**
 * One position of an entity, in degrees.
 */
public class Localizacion {

	private double latitude;
	private double longitude;

	public Localizacion(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
