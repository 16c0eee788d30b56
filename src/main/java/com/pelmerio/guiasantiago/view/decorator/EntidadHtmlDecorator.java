/*
 * Builds HTML fragments for an Entidad: a short card, a long card and a contact block. All methods
 * are static and keep no state. The short card and the contact block both use
 * getDatosContactoHtml, which turns eight contact lists into icon paragraphs and uses mayor to
 * find the longest list. Each icon is an img tag, built from IMG, a URL and EIMG, inside a P/EP
 * paragraph.
 */
package com.pelmerio.guiasantiago.view.decorator;

import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.modelo.vo.Facebook;
import com.pelmerio.util.Log;

public class EntidadHtmlDecorator {
	@SuppressWarnings("unused")
	private EntidadHtmlDecorator() {}
	
	private static final String addressIco = "file:///android_asset/html/IconoDireccion.png";
	private static final String phoneIco = "file:///android_asset/html/IconoTelefono.png";
	private static final String webIco = "file:///android_asset/html/IconoWeb.png";
	private static final String emailIco = "file:///android_asset/html/IconoEmail.png";
	private static final String facebookIco = "file:///android_asset/html/IconoFacebook.png";
	private static final String horarioIco = "file:///android_asset/html/IconoHorario.png";
	private static final String precioIco = "file:///android_asset/html/IconoPrecio.png";
	private static final String marcasIco = "file:///android_asset/html/IconoMarcas.png";
	

	/**
	 * Patrón HTML para imágenes. <br />
	 * Es necesario concatenar la url de la imagen y cerrar la etiqueta. E.g.
	 * <pre>
	 * IMG + addressIco + EIMG
	 * </pre>
	 */
	private static final String IMG = "<img src=\"";
	private static final String EIMG = "\" />";
	
	/**
	 * Agrega icono con la opción de añadir texto.
	 */
	private static final String P = "<p class=\"parrafo_icono\">";
	
	/**
	 * Agrega el fin de párrafo.
	 */
	private static final String EP = "</p>";
	
	/**
	 * Agrega el fin de línea.
	 */
	private static final String BR = "<br/>";

	/**
	 * Generador de código HTML para una ficha corta de la entidad.
	 * @param entidad entidad a utilizar la remplazo de atributos.
	 * @return cadena con el código HTML.
	 */
	public static String fichaCorta (Entidad entidad){
		// getCategoria must not return null, since equals is called on it. VISITAS entities get
		// only the short text; all others also get the contact block.
		StringBuffer sb = new StringBuffer();
		if (entidad.getFichaCorta() != null)
			sb.append( "<p>" )
				.append( entidad.getFichaCorta() )
				.append( "</p>" );
		
		// Las visitas no muestran datos de contacto
		if ( !entidad.getCategoria().equals("VISITAS") )
			sb.append( getDatosContactoHtml(entidad) );
		return sb.toString();
	}
	
	/**
	 * Ficha larga de la entidad. 
	 * @param entidad entidad a remplazar con sus atributos.
	 * @return cadena con la ficha larga.
	 */
	public static String fichaLarga (Entidad entidad){
		// The long text is put into one paragraph as is, so any markup it contains is rendered.
		StringBuffer sb = new StringBuffer();
		sb.append( "<p style='background-color:#eee7c9'>" )
			.append( entidad.getFichaLarga() )
			.append( "</p>" );
		return sb.toString();
	}
	
	/**
	 * Unlike fichaCorta, this does not check the category.
	 */
	public static String datosContacto (Entidad entidad){
		StringBuffer sb = new StringBuffer();
		sb.append( getDatosContactoHtml(entidad) );
		return sb.toString();
	}

	/**
	 * Lists whose size equals the largest size are interleaved row by row, in the order marcas,
	 * direcciones, telefonos, webs, emails, facebooks, precios, horarios. Shorter lists are
	 * appended whole afterwards. Example: two addresses, two phones and one web give addr0,
	 * phone0, addr1, phone1, web0.
	 */
	private static String getDatosContactoHtml (Entidad entidad){
			StringBuffer sb = new StringBuffer();
			StringBuffer postSB = new StringBuffer();
			// Obtención del mayor tamaño de las listas de datos de contacto
			// Se obtiene a través de un array de enteros.
			int[] tams = new int[]{	entidad.getDirecciones().size(),
							entidad.getMarcas().size(),
							entidad.getTelefonos().size(),
							entidad.getWebs().size(),
							entidad.getEmails().size(),
							entidad.getFacebooks().size(),
							entidad.getHorarios().size(),
							entidad.getPrecios().size() };
			// Every getter must return a non-null list. The order of tams only feeds the maximum
			// and does not affect the output order.
			int mayor = mayor(tams);  
			Log.d("[Datos contacto]  Lista tamaño mayor: "+mayor);
			
			// When all lists are empty, mayor is 0, the loop never runs and the result is the
			// empty string.
			for ( int i = 0 ; i < mayor; i++ ) {
				// Marcas
				if ( entidad.getMarcas().size() == mayor ){
					Log.d("Marcas (mayor): "+entidad.getMarcas().size() );
					String s = entidad.getMarcas().get(i);
					sb.append(P + IMG + marcasIco + EIMG + s + EP);
				}else{
					Log.d("Marcas (NO mayor): "+entidad.getMarcas().size() );
					if ( i == 0 ){
						for ( String s : entidad.getMarcas()){
							postSB.append(P + IMG + marcasIco + EIMG + s + EP);
						}
					}
				}
				// Direcciones
				if ( entidad.getDirecciones().size() == mayor  ){
					Log.d("Direcciones (mayor): "+entidad.getDirecciones().size() );
					String s = entidad.getDirecciones().get(i);
					sb.append(P + IMG + addressIco + EIMG + s + EP);
				}else{
					if ( i == 0 ){
						Log.d("Direcciones (NO mayor): "+entidad.getDirecciones().size() );
						for ( String s : entidad.getDirecciones()){
							postSB.append(P + IMG + addressIco + EIMG + s + EP);
						}
					}
				}
				// Teléfonos
				if ( entidad.getTelefonos().size() == mayor ){
					Log.d("Teléfonos (mayor): "+entidad.getTelefonos().size() );
					String s = entidad.getTelefonos().get(i);
					// The raw number is used both as the tel: target and as the link text.
					sb.append(P + IMG + phoneIco + EIMG + "<a href=\"tel:" + s + "\">" + s + "</a>" + EP);
				}else{
					Log.d("Teléfonos (NO mayor): "+entidad.getTelefonos().size() );
					if ( i == 0 ){
						for ( String s : entidad.getTelefonos()){
							postSB.append(P + IMG + phoneIco + EIMG + "<a href=\"tel:" + s + "\">" + s + "</a>" + EP);
						}
					}
				}
				// Webs
				if ( entidad.getWebs().size() == mayor ){
					Log.d("Webs (mayor): "+entidad.getWebs().size() );
					String s = entidad.getWebs().get(i);
					sb.append(P + IMG + webIco + EIMG + "<a href=\"http://" + s + "\">" + s + "</a>" + EP);
				}else{
					Log.d("Webs (NO mayor): "+entidad.getWebs().size() );
					if ( i == 0 ){
						for ( String s : entidad.getWebs()){
							postSB.append(P + IMG + webIco + EIMG + "<a href=\"http://" + s + "\">" + s + "</a>" + EP);
						}
					}
				}
				// Emails
				if ( entidad.getEmails().size() == mayor ){
					Log.d("Emails (mayor): "+entidad.getEmails().size() );
					String s = entidad.getEmails().get(i);
					sb.append(P + IMG + emailIco + EIMG + "<a href=\"mailto:" + s + "\">" + s +"</a>" + EP);
				}else{
					Log.d("Emails (NO mayor): "+entidad.getEmails().size() );
					if ( i == 0 ){
						for ( String s : entidad.getEmails()){
							postSB.append(P + IMG + emailIco + EIMG + "<a href=\"mailto:" + s + "\">" + s +"</a>" + EP);
						}
					}
				}
				// Facebooks
				if ( entidad.getFacebooks().size() == mayor ){
					Log.d("Facebook (mayor): "+entidad.getFacebooks().size() );
					Facebook f = entidad.getFacebooks().get(i);
					// The Facebook link goes in the href and its nombre is the visible text.
					sb.append(P + IMG + facebookIco + EIMG + "<a href=\"" + f.getLink() + "\">" + f.getNombre() + "</a>" + EP);
				}else{
					Log.d("Facebook (NO mayor): "+entidad.getFacebooks().size() );
					if ( i == 0 ){
						for ( Facebook f : entidad.getFacebooks()){
							postSB.append(P + IMG + facebookIco + EIMG + "<a href=\"" + f.getLink() + "\">" + f.getNombre() + "</a>" + EP);
						}
					}
				}
				
				// Precios
				if ( entidad.getPrecios().size() == mayor ){
					Log.d("Precios (mayor): "+entidad.getPrecios().size() );
					String s = entidad.getPrecios().get(i);
					sb.append(P + IMG + precioIco + EIMG + s + EP);
				}else{
					Log.d("Precios (NO mayor): "+entidad.getPrecios().size() );
					if ( i == 0 ){
						for ( String s : entidad.getPrecios()){
							postSB.append(P + IMG + precioIco + EIMG + s + EP);
						}
					}
				}
				
				// Horarios
				if ( entidad.getHorarios().size() == mayor ){
					Log.d("Horarios (mayor): "+entidad.getHorarios().size() );
					String s = entidad.getHorarios().get(i);
					// Only interleaved horarios get a BR after the paragraph; those copied into
					// postSB do not.
					sb.append(P+ IMG + horarioIco + EIMG + s + EP + BR);
				}else{
					Log.d("Horarios (NO mayor): "+entidad.getHorarios().size() );
					if ( i == 0 ){
						for ( String s : entidad.getHorarios()){
							postSB.append(P+ IMG + horarioIco + EIMG + s + EP);
						}
					}
				}
			}
			
			// The whole lists collected in postSB come after every interleaved row.
			sb.append(postSB.toString());
			return sb.toString();
	}
		
	private static int mayor( int[] nums ){
	    // nums must hold at least one entry; here it always holds eight.
	    int mayor = nums[0];
	    for ( int i = 1; i < nums.length; i++ ){
	        if ( nums[i] > mayor ){ mayor = nums[i]; }
	    }
	    return mayor;
	}
	
}
