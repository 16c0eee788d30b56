/*
 * Keeps the "Comercios" table in memory as static collections shared by every caller: a list in
 * TITULO order, an id map, per-category lists and a tree of child category names. loadData must
 * run before any find method. Each call appends to these collections, and nothing here clears
 * them. Multi-valued columns hold "|"-separated text, which parseValues splits into lists. Search
 * and category lookups then read only the memory copy, never the database.
 */
package com.pelmerio.guiasantiago.modelo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmerio.guiasantiago.modelo.exception.EntidadNoEncontradaException;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.modelo.vo.Facebook;
import com.pelmerio.guiasantiago.modelo.vo.Localizacion;
import com.pelmerio.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class EntidadDAO {

	private static List<Entidad> entidades = new ArrayList<Entidad>();
	private static Map<Integer,Entidad> entidadesMap = new HashMap<Integer, Entidad>();
	/**
	 * An entity is listed once under each of its non-null categories, so one with categoria "Ocio"
	 * and categoria2 "Cine" is in both lists.
	 */
	private static Map<String,List<Entidad>> entidadesCategoria = new HashMap<String, List<Entidad>>();
	/**
	 * Maps a category to the sorted names of its children one level down. A null key can appear
	 * for rows with missing levels.
	 */
	private static Map<String,SortedSet<String>> categorias = new HashMap<String, SortedSet<String>>();
	
	private EntidadDAO() {
		
	}
	
	public static List<Entidad> findAll(){
		return entidades;
	}
	
	/**
	 * Throws instead of returning null for an unknown id; FavoritoDAO relies on this to skip
	 * missing ids.
	 */
	public static Entidad findById(Integer id) throws EntidadNoEncontradaException{
		if (entidadesMap.containsKey(id)){
			return entidadesMap.get(id);
		}else{
			throw new EntidadNoEncontradaException();
		}
	}

	public static void loadData(SQLiteDatabase dataBase){

		// Lists table names only for console output; loading does not depend on it.
		Cursor tables=dataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name", null);		
		while (tables.moveToNext()){			
			System.out.println("TABLA: "+tables.getString(0));
		}
		tables.close();
		
		// Every cursor.getX(index) below follows this column order, so adding or reordering a
		// selected column shifts all later indexes.
		Cursor cursor=dataBase.rawQuery("SELECT ID,AUDIOGUIA,ASEGURADORAS,CATEGORIA1,CATEGORIA2,CATEGORIA3,CATEGORIA4,WEB,LATITUD,LONGITUD,ICONOACC,ICONO,ICONOFOTO,DESCRIPCION,FICHACORTA,FICHALARGA,MAIL,MARCAS,IMAGEN,PRECIO,TITULO,TELEFONO,HORARIOS,RECORRIDO,FACEBOOK_LINK,FACEBOOK_NOMBRE,VALOR_GUIA,VALOR_USUARIOS,MULTIPLE,DIRECCION," +
											"FOTOFICHALARGA1,FOTOFICHALARGA2,FOTOFICHALARGA3,TIPO_MAPA,BUSQUEDA,VERSION_LITE FROM Comercios ORDER BY TITULO", null);

		while (cursor.moveToNext()){
			Entidad entidad=new Entidad();
			entidad.setId(cursor.getInt(0));
			entidad.setAudioguia(cursor.getString(1));
			entidad.setAseguradoras(cursor.getString(2));
			entidad.setCategoria(cursor.getString(3));
			entidad.setCategoria2(cursor.getString(4));
			entidad.setCategoria3(cursor.getString(5));
			entidad.setCategoria4(cursor.getString(6));
			entidad.setWebs(parseValues(cursor.getString(7)));
			entidad.setLocalizaciones(new ArrayList<Localizacion>());
			List<String> latitudes=parseValues(cursor.getString(8));
			List<String> longitudes=parseValues(cursor.getString(9));
			// Latitudes and longitudes pair up by position only when the counts match. "42.8|42.9"
			// with "-8.5" yields no locations, and a pair that fails to parse is skipped alone.
			if(latitudes.size() == longitudes.size()){
				for (int i=0;i<latitudes.size();i++){
					try{
						Double latitude = Double.parseDouble(latitudes.get(i));
						Double longitud = Double.parseDouble(longitudes.get(i));
						entidad.getLocalizaciones().add(new Localizacion(latitude, longitud));
					}catch(Exception e){
					}
				}
			}
			
			entidad.setFichaCorta(cursor.getString(14));
			entidad.setFichaLarga(cursor.getString(15));
			entidad.setEmails(parseValues(cursor.getString(16)));
			entidad.setMarcas(parseValues(cursor.getString(17)));
			// String.valueOf turns a null column into "null". Removing ",00" turns "12,00" into
			// "12".
			String img = String.valueOf(cursor.getString(18));
			img = img.replace(",00", "");
			entidad.setImagen(img);
			
			entidad.setPrecios(parseValues(cursor.getString(19)));
			entidad.setTitulo(cursor.getString(20));
			entidad.setTelefonos(parseValues(cursor.getString(21)));
			entidad.setHorarios(parseValues(cursor.getString(22)));
			List<String> flinks = parseValues(cursor.getString(24));
			List<String> fnombres = parseValues(cursor.getString(25));
			entidad.setFacebooks(new ArrayList<Facebook>());
			// Each link uses the name at the same index. With no names, nothing is added. With
			// fewer names than links, get(i) throws, and that link is logged and skipped.
			for (int i=0;i < flinks.size();i++){
				String link = flinks.get(i);
				try{
					if (fnombres != null){
						if (fnombres.size() > 0)
							entidad.getFacebooks().add(new Facebook(fnombres.get(i), link));
					}
				}catch (Exception e){
					e.printStackTrace();
					Log.e("ZADIA", "Error en recuperacion de datos de facebook: "+e);
				}
			}

			entidad.setDirecciones(parseValues(cursor.getString(29)));
			
			entidad.setFotoFichaLarga1(cursor.getString(30));
			entidad.setFotoFichaLarga2(cursor.getString(31));
			entidad.setFotoFichaLarga3(cursor.getString(32));
			entidad.setTipoMapa(cursor.getString(33));
			Log.d("Tipo_Mapa: "+entidad.getTipoMapa());
			// A null search column becomes "" so findEntidadesBusqueda can call contains on it.
			String busq = "";
			if (cursor.getString(34) != null)
				busq = cursor.getString(34);
			entidad.setBusqueda(busq);
			
			// Lite is true only when the text equals "1" after removing ",00", so both "1" and
			// "1,00" qualify.
			String lite = String.valueOf(cursor.getString(35));
			lite = lite.replace(",00", "");
			if (lite.equalsIgnoreCase("1"))
				entidad.setLite(true);
			else
				entidad.setLite(false);
			
			entidades.add(entidad);
			entidadesMap.put(entidad.getId(), entidad);
			
			/**
			 * Categorias
			 */
			if (entidad.getCategoria() != null) {
				if (!entidadesCategoria.containsKey(entidad.getCategoria())) entidadesCategoria.put(entidad.getCategoria(), new ArrayList<Entidad>());
				entidadesCategoria.get(entidad.getCategoria()).add(entidad);
			}
			
			if (entidad.getCategoria2() != null) { 
				if (!entidadesCategoria.containsKey(entidad.getCategoria2())) entidadesCategoria.put(entidad.getCategoria2(), new ArrayList<Entidad>());
				entidadesCategoria.get(entidad.getCategoria2()).add(entidad);
			}
			if (entidad.getCategoria3() != null) { 
				if (!entidadesCategoria.containsKey(entidad.getCategoria3())) entidadesCategoria.put(entidad.getCategoria3(), new ArrayList<Entidad>());
				entidadesCategoria.get(entidad.getCategoria3()).add(entidad);
			}
			if (entidad.getCategoria4() != null) { 
				if (!entidadesCategoria.containsKey(entidad.getCategoria4())) entidadesCategoria.put(entidad.getCategoria4(), new ArrayList<Entidad>());
				entidadesCategoria.get(entidad.getCategoria4()).add(entidad);
			}
			

			//Estructura de categorias
			if (!categorias.containsKey(entidad.getCategoria())) categorias.put(entidad.getCategoria(), new TreeSet<String>());
			if (entidad.getCategoria2() != null) categorias.get(entidad.getCategoria()).add(entidad.getCategoria2());

			// Each level records its child under its parent (1→2, 2→3, 3→4). A missing parent
			// becomes a null key; a row with only "Ocio" adds keys "Ocio" and null with empty
			// sets.
			if (!categorias.containsKey(entidad.getCategoria2())) categorias.put(entidad.getCategoria2(), new TreeSet<String>());
			if (entidad.getCategoria3() != null) categorias.get(entidad.getCategoria2()).add(entidad.getCategoria3());
			
			if (!categorias.containsKey(entidad.getCategoria3())) categorias.put(entidad.getCategoria3(), new TreeSet<String>());
			if (entidad.getCategoria4() != null) categorias.get(entidad.getCategoria3()).add(entidad.getCategoria4());
			
		}
		cursor.close();
	}
	
	public static List<Entidad> findEntidades(String categoria){
		// Returns the stored list itself, so caller changes alter the index; an unknown category
		// gets a new empty list.
		return entidadesCategoria.containsKey(categoria) ? entidadesCategoria.get(categoria) : new ArrayList<Entidad>();
	}
	
	public static List<Entidad> findEntidadesBusqueda(String palabraClave) {
		List<Entidad> resultado;
		if (palabraClave == null || palabraClave.equalsIgnoreCase("")) resultado = findAll();
		else {
			resultado = new ArrayList<Entidad>();
			for (final Entidad entidad : entidades) {
				// The title match ignores case, but busqueda is compared as stored against the
				// lowercased keyword. An entity with a null title is skipped even if busqueda
				// matches.
				if (entidad != null && entidad.getTitulo() != null && (entidad.getTitulo().toLowerCase().contains(palabraClave.toLowerCase()) || entidad.getBusqueda().contains(palabraClave.toLowerCase())) ) resultado.add(entidad);
			}
		}
		return resultado;
	}
	
	public static List<String> findCategorias(String categoria){
		// Copies the set into a fixed-size list in the TreeSet's case-sensitive alphabetical
		// order.
		return  categorias.containsKey(categoria) ? (List) Arrays.asList(categorias.get(categoria).toArray()) : new ArrayList<String>();
	}
	
	public static boolean esCategoriaSegundoNivel(String categoria) {
		// Case-insensitive match against this fixed set of names; a null categoria throws.
		return categoria.equalsIgnoreCase("con niños") || 
				categoria.equalsIgnoreCase("el día a día") ||
				categoria.equalsIgnoreCase("emergencias") ||
				categoria.equalsIgnoreCase("movilidad") ||
				categoria.equalsIgnoreCase("ocio") ||
				categoria.equalsIgnoreCase("viajar con mascotas");
	}
	
	private static List<String> parseValues(String string){
		List<String> values=new ArrayList<String>();
		if (string!=null){		
			// StringTokenizer drops empty tokens and each piece is trimmed, so " a || b " gives
			// [a, b]; null input gives an empty list.
			StringTokenizer tk=new StringTokenizer(string, "|");
			while (tk.hasMoreTokens()){
				String value=tk.nextToken().trim();
				values.add(value);				
			}
			return values;
		}
		return values;		
	}
	
}
