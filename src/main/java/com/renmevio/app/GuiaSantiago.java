/*
 * Builds the app's main screen as a tab host of five tabs, each hosting its own activity, and
 * every six hours checks in the background whether a newer app version is published. onCreate adds
 * the tabs and stores the tab height in the shared TuCiudadSantiagoApp.altoTabs field for other
 * screens. When the saved lastUpdateTime is old enough, onCreate saves the new time and then
 * starts the checkUpdate thread. That thread reads a version number over HTTP and, if it exceeds
 * the installed versionCode, posts showUpdate to mHandler so the dialog is built on the main
 * thread.
 */
package com.renmevio.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;

import com.crashlytics.android.Crashlytics;
import com.pelmerio.util.Log;

import greendroid.app.GDTabActivity;
import greendroid.widget.ActionBarItem;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class GuiaSantiago extends GDTabActivity implements TabHost.OnTabChangeListener{
	/**
	 * Set by the constructor and never cleared, so getAppContext returns the most recently
	 * constructed GuiaSantiago, or null before the first one exists.
	 */
	private static GuiaSantiago instance;
	
	public static Context getAppContext(){
		return instance;
	}
	
	public GuiaSantiago() {
		instance = this;
	}
	

	/**Intervalo para comprobar actualizaciones (en horas)*/
	private final double UPDATE_TIME_HOURS = 6;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Any Exception while building the interface is logged by the outer catch instead of
		// propagating, and the steps after the failing one are skipped.
		try{
			super.onCreate(savedInstanceState);
			Crashlytics.start(this);
			setContentView(R.layout.pestanas);
			
	        final TabHost mTabHost = getTabHost();
			mTabHost.setup();	    	    
	        
	        Resources res = getResources();
			
			//Guardamos el alto de las pestañas en TuCiudadSantiagoApp
			try{
				// Read from the first tab indicator; any exception, such as a missing child or
				// missing layout params, is swallowed and leaves altoTabs unchanged.
				TuCiudadSantiagoApp.altoTabs = mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height;
			}catch (Exception e) {
			}
	        
	        // Tab de Inicio
	        try{
				// Each tab is added in its own try, so a failure drops only that tab. The tabs
				// after it then shift down one index, which changes the index
				// onHandleActionBarItemClick treats as Quehacer.
				mTabHost.addTab(mTabHost.newTabSpec("tab_inicio")
						.setIndicator(getResources().getString(R.string.tab_inicio), res.getDrawable(R.drawable.inicio))
						.setContent(new Intent(this, Inicio.class)));
			}catch (Exception e){
				Log.e("Error instanciando pestaña inicio");
				e.printStackTrace();
			}
	        
	        //Tab de Mapa
	        try{
	        	mTabHost.addTab(mTabHost.newTabSpec("tab_mapa")
	        			.setIndicator(getResources().getString(R.string.tab_mapa), res.getDrawable(R.drawable.galicia))
						.setContent(new Intent(this, Mapa.class)));
	        }catch (Exception e){
				Log.e("Error instanciando pestaña mapa");
				e.printStackTrace();
			}
	        //Tab Mi Guía
	        try{
	        	mTabHost.addTab(mTabHost.newTabSpec("tab_miguia")
						.setIndicator(getResources().getString(R.string.tab_miguia), res.getDrawable(R.drawable.star))
						.setContent(new Intent(this, MiGuia.class)));
			}catch (Exception e){
				Log.e("Error instanciando pestaña favoritos");
				e.printStackTrace();
			}
	        
	        //Tab Qué hacer
	        try{
				mTabHost.addTab(mTabHost.newTabSpec("tab_quehacer")
						.setIndicator(getResources().getString(R.string.tab_quehacer), res.getDrawable(R.drawable.ic_quehacer))
						.setContent(new Intent(this, Quehacer.class)));
			}catch (Exception e){
				Log.e("Error instanciando pestaña quehacer");
				e.printStackTrace();
			}
			
			//Tab Galiapp
			try{
				mTabHost.addTab(mTabHost.newTabSpec("tab_galiapp")
						.setIndicator(getResources().getString(R.string.tab_galiapp), res.getDrawable(R.drawable.galiapp))
						.setContent(new Intent(this, Galiapp.class)));				
			}catch (Exception e){
				Log.e("Error instanciando pestaña galiapp");
				e.printStackTrace();
			}
			
			
			int tab = getIntent().getIntExtra("tab_inicio", 1);
	        
			mTabHost.setCurrentTab(0);
			Log.e("GUIAAPP", "GuiaSantiago: Estableciendo pestanha " + tab);
			
			this.getGDActionBar().setTitle(getResources().getString(R.string.app_name));			
			// Registers the search item under the id SEARCH, which onHandleActionBarItemClick
			// compares against.
			this.addActionBarItem(ActionBarItem.Type.Search, SEARCH);
			// Created here on the main thread before checkUpdate starts, so showUpdate, posted
			// from the worker, runs on the UI thread.
			mHandler = new Handler();
	        
	        //Vemos si ha pasado el intervalo para comprobar actualizaciones
	        
	        long lastUpdateTime = getPreferences(MODE_PRIVATE).getLong("lastUpdateTime", 0);
	       
	        // Elapsed-time test in milliseconds: 6 × 3600 × 1000 = 21,600,000 ms. With no stored
	        // value the default 0 puts the deadline far in the past, so a first launch checks.
	        // Example: stored 1,000,000 means a check once currentTimeMillis passes 22,600,000.
	        if(lastUpdateTime + (UPDATE_TIME_HOURS * 3600 * 1000) < System.currentTimeMillis()){
	        	Log.d("GUIAAPP", "Comprobando si hay nuevas versiones");
	        	// The timestamp is saved before the check runs, so a failed or unanswered check
	        	// still waits the full interval before the next try.
	        	lastUpdateTime = System.currentTimeMillis();
	        	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
	        	editor.putLong("lastUpdateTime", lastUpdateTime);
	        	// commit writes synchronously, so the new time is on disk before the thread
	        	// starts.
	        	editor.commit();
	        	checkUpdate.start();	
	        }else {
				Log.d("GUIAAPP", "No se comprueban nuevas versiones");
			}
		}catch (Exception e) {
			Log.e("GUIAAPP", "GuiaSantiago: Error creando interfaz grafica: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	

	/**
	 * Action bar item ids; SEARCH is the one given to the search item in onCreate.
	 */
	private final int SEARCH = 1, AGENDA_SEARCH = 2; 

	
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// true is returned for the search and BuscadorActivity branches; otherwise the result
		// comes from GDTabActivity.
		boolean sol = true;
		// Index 3 is the Quehacer tab only while every earlier addTab succeeded. On that
		// tab, any action bar item opens BuscadorActivity.
		if(item.getItemId() == SEARCH && getTabHost().getCurrentTab() != 3){
			// Opens the system search UI for this activity.
			super.onSearchRequested();
		}else if (getTabHost().getCurrentTab() == 3){
			Intent myIntent = new Intent(this, BuscadorActivity.class);
			startActivity(myIntent);
		}else{
			sol = super.onHandleActionBarItemClick(item, position);
		}
		return sol;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//Llamamos al recolector de basura para que libere posibles recursos en desuso
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//Llamamos al recolector de basura para que libere posibles recursos en desuso
		System.gc();
	}
	
	@Override
	public void onTabChanged(String tabId) {		
		Log.d(">Tab: " + tabId);
		
	}	
	
	/**
	 * Only logs; has no other effect.
	 */
	public static void restartEventos() {
		Log.d("> Restart eventos!");

	}	
	
	/**
	 * Created with the activity and started from onCreate only when the interval has passed. A
	 * Thread can be started only once, so each GuiaSantiago instance runs at most one check.
	 */
	private Thread checkUpdate = new Thread() {
	    public void run() {
	        try {
	        	Log.d("GUIAAPP", "Comprobando versiones nuevas");
	            URL updateURL = new URL("http://updates.example/appupdates/guiasantiago");
	            URLConnection conn = updateURL.openConnection();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            // 50 is only the starting capacity; the buffer grows as bytes are appended.
	            ByteArrayBuffer baf = new ByteArrayBuffer(50);
	            int current = 0;
	            // Reads one byte at a time until end of stream; the BufferedInputStream keeps this
	            // from being one stream read per byte.
	            while ((current = bis.read()) != -1) {
	                baf.append((byte)current);
	            }
	            bis.close();

	            // Decoded with the platform default charset. The body must be exactly a decimal
	            // integer, because Integer.valueOf rejects surrounding whitespace or a trailing
	            // newline by throwing NumberFormatException. The empty catch swallows that, and no
	            // dialog appears.
	            final String s = new String(baf.toByteArray());
	            //Obtenemos el código de la versión actual
	            int curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	            int newVersion = Integer.valueOf(s);
	          
	            
	            // Example: a body of 12 with an installed versionCode of 11 posts the dialog; 11
	            // or lower does nothing.
	            if(newVersion > curVersion) {
	                //Lanzamos handler
	                mHandler.post(showUpdate);
	            }
	            
	        } catch (Exception e) { }
	    }
	};
	
	/**
	 * Assigned in onCreate; checkUpdate posts showUpdate to it.
	 */
	private Handler mHandler;
	private Runnable showUpdate = new Runnable(){
	    public void run() {
	        // A check that ends after the user left shows nothing.
	        if (isFinishing()) {
	            return;
	        }
	        // Built on the activity itself, because an AlertDialog needs an activity window to
	        // attach to.
	        new AlertDialog.Builder(GuiaSantiago.this)
	        .setIcon(R.drawable.icon)
	        .setTitle(R.string.actualizacion_disponible)
	        .setMessage(R.string.actualizacion_disponible_detalles)
	        .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton){
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                // Opens a store search for the package name held in the bundle string
	                // resource.
	                intent.setData(Uri.parse("market://search?q=pname:" + getResources().getString(R.string.bundle)));
	                startActivity(intent);
	            }
	        })
	        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	            // No action is needed; AlertDialog dismisses itself when a button is tapped.
	            public void onClick(DialogInterface dialog, int whichButton){

	            }
	        })
	        .show();
	    }
	};
	SharedPreferences preferences;
}
