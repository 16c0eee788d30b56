/*
 * Holds one agenda event as read from JSON, with each JSON field bound to a setter through its
 * @JsonProperty name and unknown fields ignored. Values are kept as the strings received. A few
 * setters normalise input: the photo field may be a list or a single value, and the date has its
 * whitespace collapsed. Derived getters turn the stored strings into flags, coordinates, a map
 * link and sharing text, so they depend on the matching setters having run first.
 */
package com.pelmerio.beans.agenda;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Node {

    /**
     * Exact, case-sensitive value that makes isGratuito and isRegalamos false; any other value
     * counts as yes.
     */
    private static final String STR_NO = "No";
    private static final String STR_SI = "S\u00ed";
    private String nid;
    private String categoria;
    private String cuerpo;
    private String fechaCaducidad;
    private String fechaInicio;
    /**
     * Filled only by setFotos, which accepts either a JSON list or a single value.
     */
    private ArrayList<String> fotos;
    private String gratuito;
    private String horario;
    private String infoAdicional;
    private String localizacion;
    private String precio;
    private String entradas;
    private String regalamos;
    private String web;
    private String webTitulo;
    private String fecha;
    private String title;
    private String repeticion;
    private String latitud;
    private String longitud;
    private String destacado;
    private String ciudad;
    private String direccion;

    
    public String getCategoria() {
		return categoria;
	}
    @JsonProperty("Categoria")
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}
	public String getCuerpo() {
		return cuerpo;
	}
	@JsonProperty("Cuerpo")
	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}
	public String getFechaCaducidad() {
		return fechaCaducidad;
	}
	@JsonProperty("FechaCaducidad")
	public void setFechaCaducidad(String fechaCaducidad) {
		this.fechaCaducidad = fechaCaducidad;
	}
	public ArrayList<String> getFotos() {
		return fotos;
	}
	@JsonProperty("Fotos")
	public void setFotos(Object fotos) {
		// A list value is stored as received. Any other value is cast to String and wrapped in a
		// one-element list, so "a.jpg" becomes ["a.jpg"] and a null becomes a list holding one
		// null.
		if (fotos instanceof ArrayList){
			this.fotos = (ArrayList) fotos;
		}else{
			this.fotos = new ArrayList<String>();
			this.fotos.add((String)fotos);
		}
	}
	public String getGratuito() {
		return gratuito;
	}
	@JsonProperty("Gratuito")
	public void setGratuito(String gratuito) {
		this.gratuito = gratuito;
	}
	
	/**
	 * Requires gratuito to be set. The comparison is exact, so "No" gives false while "no" or "Sí"
	 * gives true.
	 */
	public boolean isGratuito(){
		return this.gratuito.compareTo(STR_NO) != 0;
	}
	public String getHorario() {
		return horario;
	}
	@JsonProperty("Horario")
	public void setHorario(String horario) {
		this.horario = horario;
	}
	public String getInfoAdicional() {
		return infoAdicional;
	}
	@JsonProperty("InfoAdicional")
	public void setInfoAdicional(String infoAdicional) {
		this.infoAdicional = infoAdicional;
	}
	public String getLocalizacion() {
		return localizacion;
	}
	@JsonProperty("Localizacion")
	public void setLocalizacion(String localizacion) {
		this.localizacion = localizacion;
	}
	public String getPrecio() {
		return precio;
	}
	@JsonProperty("Precio")
	public void setPrecio(String precio) {
		this.precio = precio;
	}
	public String getEntradas() {
		return entradas;
	}
	@JsonProperty("Entradas")
	public void setEntradas(String entradas) {
		this.entradas = entradas;
	}
	public String getRegalamos() {
		return regalamos;
	}
	
	/**
	 * Same rule as isGratuito, applied to regalamos, which must be set before this is called.
	 */
	public boolean isRegalamos(){
		return this.regalamos.compareTo(STR_NO) != 0;
	}
	@JsonProperty("Regalamos")
	public void setRegalamos(String regalamos) {
		this.regalamos = regalamos;
	}
	public String getWeb() {
		return web;
	}
	@JsonProperty("Web")
	public void setWeb(String web) {
		this.web = web;
	}
	public String getWebTitulo() {
		return webTitulo;
	}
	@JsonProperty("WebTitulo")
	public void setWebTitulo(String webTitulo) {
		this.webTitulo = webTitulo;
	}
	public String getFecha() {
		return fecha;
	}
	@JsonProperty("fecha")
	public void setFecha(String fecha) {
		// Collapses each run of whitespace to one space and trims, so "12  de\n mayo " becomes "12
		// de mayo". A null makes replaceAll throw; the catch swallows that and null is stored.
		try{
			fecha = fecha.replaceAll("\\s+", " ");
			fecha = fecha.trim();
		}catch(Exception e){
			
		}
		
		this.fecha = fecha;
	}
	public String getTitle() {
		return title;
	}
	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getRepeticion() {
		return repeticion;
	}
	
	@JsonProperty("Repeticion")
	public void setRepeticion(String repeticion) {
		this.repeticion = repeticion;
	}
	
	public String getCiudad() {
		return ciudad;
	}
	
	@JsonProperty("Ciudad")
	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}
	
	public String getDireccion() {
		return direccion;
	}
	
	@JsonProperty("Direccion")
	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}
	
	public String getLatitud() {
		return latitud;
	}
	
	/**
	 * Double.parseDouble throws NumberFormatException for non-numeric text and
	 * NullPointerException when latitud is null; getLongitud_double behaves the same way.
	 */
	public Double getLatitud_double() {
		return Double.parseDouble(latitud);
	}
	@JsonProperty("Latitud")
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public Double getLongitud_double() {
		return Double.parseDouble(longitud);
	}
	@JsonProperty("Longitud")
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	
	/**
	 * Builds an HTML anchor to a maps query of "lat,lon". The label always says N and E whatever
	 * the sign, so 42.88 and -8.54 give "42.88º N, -8.54º E".
	 */
	public String getEnlaceCoordenadas() {
		return "<a href='http://maps.google.com?q="+getLatitud()+","+getLongitud()+"'>" +
				getLatitud()+"\u00ba N, "+getLongitud()+"\u00ba E" +
				"</a>";
	}
	
	public String getFechaInicio() {
		return fechaInicio;
	}
	
	@JsonProperty("FechaInicio")
	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public String getDestacado() {
		return destacado;
	}
	@JsonProperty("Destacado")
	public void setDestacado(String destacado) {
		this.destacado = destacado;
	}
	
	public String getNid() {
		return nid;
	}
	@JsonProperty("nid")
	public void setNid(String nid) {
		this.nid = nid;
	}
	public boolean isDestacado() {
		boolean retorno = false;
		try{
			// Matches "si" case-insensitively without the accent, so "SI" gives true but "Sí"
			// gives false. A null destacado throws inside the try, is printed, and the method
			// returns false.
			retorno = getDestacado().equalsIgnoreCase("si");
		}catch(Exception e){
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * Title, a space, then the node URL. A null title or nid appears as the text "null".
	 */
	public String getTextoCompartir() {
		return this.getTitle()+" "+this.getURLCompartir();
	}
	
	public String getURLCompartir() {
		return "http://events-guide.example/node/"+this.nid+"";
	}
}
