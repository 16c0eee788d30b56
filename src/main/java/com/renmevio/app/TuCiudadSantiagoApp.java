/*
 * Application setup. It configures the image loader with memory and disk caching, then creates and
 * opens the bundled SQLite database, and EntidadDAO and FavoritoDAO load their data from it before
 * it is closed. It also holds process-wide static state, namely the grouped agenda and the tab
 * height, and tells GreenDroid which activity is home and which intent starts the app.
 */
package com.renmevio.app;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmerio.beans.agenda.Node;
import com.pelmerio.db.DataBaseHelper;
import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.dao.FavoritoDAO;
import com.pelmerio.util.Log;

import greendroid.app.GDApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class TuCiudadSantiagoApp extends GDApplication {
	
	/**
	 * Events grouped by uppercase category and filled by Quehacer.onGetAgenda; null until an
	 * agenda is loaded and after a failed fetch.
	 */
	public static HashMap<String, ArrayList<Node>> agenda;

	public static boolean VERSION_LITE=true;
	
	public static boolean isVersionLite(){
		return VERSION_LITE;
	}
	
	/**
	 * Static, so the instance getter and setter below share one value across the process.
	 */
	static int altoTabs=0;
	

	@Override
	public void onCreate() {
		super.onCreate();

		// Create global configuration and initialize ImageLoader with this configuration
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.build();
		ImageLoader.getInstance().init(config);

        DataBaseHelper myDbHelper = new DataBaseHelper(this); 
        try {             	
        	// If an IOException is thrown here, it is logged and neither DAO loads any data.
        	myDbHelper.createDataBase();       	 
        	myDbHelper.openDataBase();   
        	SQLiteDatabase sqliteDB =  myDbHelper.getReadableDatabase();
    		EntidadDAO.loadData(sqliteDB);            
            //Cargar datos favoritos
            FavoritoDAO.loadData(sqliteDB);            
            // Closed only after both DAOs have loaded.
            sqliteDB.close();
    	}catch (IOException ioe) { 
    		Log.e("GUIA", "Error al copiar BD: "+ioe);    		 
    	}
	}
	
	@Override
    public Class<?> getHomeActivityClass() {
		return GuiaSantiago.class;
	}
	
	@Override
    public Intent getMainApplicationIntent() {
		return new Intent(this, Inicio.class);
	}

	public int getAltoTabs() {
		return altoTabs;
	}

	public void setAltoTabs(int altoTabs) {
		TuCiudadSantiagoApp.altoTabs = altoTabs;
	}
	
	//Constantes
	protected static final String URLMarket = "com.guiasantiago.app";
}
