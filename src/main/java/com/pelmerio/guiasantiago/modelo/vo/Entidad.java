/*
 * Carries one place in memory, with plain fields for single columns and lists for columns that
 * hold several values, all filled through setters by code elsewhere. ocultarBotonContacto reads
 * eight of the lists to decide whether the contact data would be empty. Every field starts at its
 * Java default, null or 0 or false, until a setter runs.
 */
package com.pelmerio.guiasantiago.modelo.vo;

import java.util.List;

/**
 * A place of the guide: one row of the Comercios table. Several values of a column come as lists.
 */
public class Entidad {

	private int id;
	private boolean lite;
	private String audioguia;
	private String aseguradoras;
	/**
	 * Up to four categories, each a single string; any category the builder did not set is null,
	 * so callers of these getters must allow for null.
	 */
	private String categoria;
	private String categoria2;
	private String categoria3;
	private String categoria4;
	private String fichaCorta;
	private String fichaLarga;
	private String imagen;
	private String titulo;
	private String fotoFichaLarga1;
	private String fotoFichaLarga2;
	private String fotoFichaLarga3;
	private String tipoMapa;
	private String busqueda;
	/**
	 * The list fields start null, so whoever builds an Entidad must set each list that
	 * ocultarBotonContacto reads, even to an empty list, before calling it. The getters return the
	 * stored lists themselves, so changing a returned list changes this entity.
	 */
	private List<String> webs;
	private List<Localizacion> localizaciones;
	private List<String> emails;
	private List<String> marcas;
	private List<String> precios;
	private List<String> telefonos;
	private List<String> horarios;
	private List<Facebook> facebooks;
	private List<String> direcciones;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isLite() {
		return lite;
	}

	public void setLite(boolean lite) {
		this.lite = lite;
	}


	public void setAudioguia(String audioguia) {
		this.audioguia = audioguia;
	}


	public void setAseguradoras(String aseguradoras) {
		this.aseguradoras = aseguradoras;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getCategoria2() {
		return categoria2;
	}

	public void setCategoria2(String categoria2) {
		this.categoria2 = categoria2;
	}

	public String getCategoria3() {
		return categoria3;
	}

	public void setCategoria3(String categoria3) {
		this.categoria3 = categoria3;
	}

	public String getCategoria4() {
		return categoria4;
	}

	public void setCategoria4(String categoria4) {
		this.categoria4 = categoria4;
	}

	public String getFichaCorta() {
		return fichaCorta;
	}

	public void setFichaCorta(String fichaCorta) {
		this.fichaCorta = fichaCorta;
	}

	public String getFichaLarga() {
		return fichaLarga;
	}

	public void setFichaLarga(String fichaLarga) {
		this.fichaLarga = fichaLarga;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getFotoFichaLarga1() {
		return fotoFichaLarga1;
	}

	public void setFotoFichaLarga1(String fotoFichaLarga1) {
		this.fotoFichaLarga1 = fotoFichaLarga1;
	}

	public String getFotoFichaLarga2() {
		return fotoFichaLarga2;
	}

	public void setFotoFichaLarga2(String fotoFichaLarga2) {
		this.fotoFichaLarga2 = fotoFichaLarga2;
	}

	public String getFotoFichaLarga3() {
		return fotoFichaLarga3;
	}

	public void setFotoFichaLarga3(String fotoFichaLarga3) {
		this.fotoFichaLarga3 = fotoFichaLarga3;
	}

	public String getTipoMapa() {
		return tipoMapa;
	}

	public void setTipoMapa(String tipoMapa) {
		this.tipoMapa = tipoMapa;
	}

	public String getBusqueda() {
		return busqueda;
	}

	public void setBusqueda(String busqueda) {
		this.busqueda = busqueda;
	}

	public List<String> getWebs() {
		return webs;
	}

	public void setWebs(List<String> webs) {
		this.webs = webs;
	}

	public List<Localizacion> getLocalizaciones() {
		return localizaciones;
	}

	public void setLocalizaciones(List<Localizacion> localizaciones) {
		this.localizaciones = localizaciones;
	}

	public List<String> getEmails() {
		return emails;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}

	public List<String> getMarcas() {
		return marcas;
	}

	public void setMarcas(List<String> marcas) {
		this.marcas = marcas;
	}

	public List<String> getPrecios() {
		return precios;
	}

	public void setPrecios(List<String> precios) {
		this.precios = precios;
	}

	public List<String> getTelefonos() {
		return telefonos;
	}

	public void setTelefonos(List<String> telefonos) {
		this.telefonos = telefonos;
	}

	public List<String> getHorarios() {
		return horarios;
	}

	public void setHorarios(List<String> horarios) {
		this.horarios = horarios;
	}

	public List<Facebook> getFacebooks() {
		return facebooks;
	}

	public void setFacebooks(List<Facebook> facebooks) {
		this.facebooks = facebooks;
	}

	public List<String> getDirecciones() {
		return direcciones;
	}

	public void setDirecciones(List<String> direcciones) {
		this.direcciones = direcciones;
	}

	/**
	 * True when the contact screen would show nothing: every list that it shows is empty.
	 */
	public boolean ocultarBotonContacto() {
		// Stops at the first non-empty list: with one phone and nothing else, telefonos.isEmpty()
		// is false and the result is false. localizaciones, the categories and the fichas are not
		// checked, so a place with only a position returns true.
		return direcciones.isEmpty() && marcas.isEmpty() && telefonos.isEmpty() && webs.isEmpty() && emails.isEmpty()
				&& facebooks.isEmpty() && horarios.isEmpty() && precios.isEmpty();
	}
}
