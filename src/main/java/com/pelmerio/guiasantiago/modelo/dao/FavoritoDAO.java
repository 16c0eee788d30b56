/*
 * Keeps the favourite entities as a static list mirrored by the "Favoritos" table of ids. loadData
 * rebuilds the list by resolving each id through EntidadDAO, so EntidadDAO.loadData must run
 * first, and ids with no entity are logged and skipped. save and delete each open their own
 * database, write the table, and update the list only after the write returns without error.
 */
package com.pelmerio.guiasantiago.modelo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmevio.app.GuiaSantiago;
import com.pelmerio.db.DataBaseHelper;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavoritoDAO {

	private static List<Entidad> favoritos = new ArrayList<Entidad>();

	public static List<Entidad> getFavoritos() {
		return favoritos;
	}
	
	public static void loadData(SQLiteDatabase dataBase) {
		
		favoritos.clear();
		
		Cursor cursor = dataBase.rawQuery("SELECT ID from Favoritos", null);
		while(cursor.moveToNext()){
			try {
				favoritos.add(EntidadDAO.findById(cursor.getInt(0)));
			} catch (Exception e) {
				Log.e("ZADIA", "Error recuperando datos de favoritos: "+e);
			}
		}
		cursor.close();
	}
	
	public static void save(Entidad entidad) {
		DataBaseHelper dB=new DataBaseHelper(GuiaSantiago.getAppContext());
		try {
			dB.openDataBase();
			SQLiteDatabase dataBase=dB.getReadableDatabase();
			ContentValues values=new ContentValues();
			values.put("ID", entidad.getId());
			// insertOrThrow raises on failure, so the list is left unchanged and the error is
			// logged.
			dataBase.insertOrThrow("Favoritos", null, values);
			dataBase.close();
			
			favoritos.add(entidad);
		} catch (Exception e) {
			Log.e("ZADIA","Error al guardar Favorito: "+e);
		} finally {
			dB.close();
		}
			
	}
	
	public static void delete(Entidad entidad) {
		DataBaseHelper dB=new DataBaseHelper(GuiaSantiago.getAppContext());
		try {
			dB.openDataBase();
			SQLiteDatabase dataBase=dB.getReadableDatabase();
			dataBase.delete("Favoritos", "ID=?", new String[] {""+entidad.getId()});
			dataBase.close();
			
			// Removes the first list element equal to entidad by its equals method.
			favoritos.remove(entidad);
		} catch (Exception e) {
			Log.e("ZADIA","Error al guardar Favorito: "+e);
		}
	}
	
}
