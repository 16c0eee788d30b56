/*
 * Shows tourist points as markers on a Google map, filtered by categories that the user toggles
 * and that are stored in SharedPreferences. onCreate sets up the map, a horizontal progress dialog
 * and a first marker overlay, then starts a RefrescaMapa task. The task's background step loads
 * all entities through EntidadDAO, rereads the category flags and fills a new MapMarkerOverlay
 * with one marker per location of each entity whose tipoMapa is enabled. onPostExecute then swaps
 * that overlay onto the map on the UI thread. The options menu toggles satellite view, follows
 * network location fixes, or opens the category dialog, whose accept button starts another
 * refresh.
 */
package com.renmevio.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.pelmerio.guiasantiago.map.MapMarkerOverlay;
import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.modelo.vo.Localizacion;
import com.pelmerio.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Controlador de la actividad mapa
 * 
 */
public class Mapa extends MapActivity {
    private MapView mapa;
    private MapController cont;
    /**
     * Entities from the last EntidadDAO.findAll call, written by obtenerDatos on the task's worker
     * thread; if the query throws, the field keeps its previous value.
     */
    private List<Entidad> entidades;
    
    private ProgressDialog m_ProgressDialog = null;
    private Runnable cargaDatos;

    /**
     * Category labels in display order; the lowercase form of each label is both its
     * SharedPreferences key and the text an entity's tipoMapa is matched against, and catSelec
     * holds its flag at the same index.
     */
    CharSequence[] categorias={"Monumentos","Museos","De interés","Rutas","Compras","Información turística", "Servicios","Jardines y parques/ rutas"
    		,"Hostelería","Aparcamientos","Cajeros"};
    /**
     * One flag per entry of categorias, all on until preferences are read; both the category
     * dialog and doInBackground overwrite it from the stored values.
     */
    boolean[] catSelec={true,true,true,true,true,true,true,true,true,true,true};
    /**
     * Lowercase labels in the same order as categorias, so indexOf gives the catSelec index; it
     * stays empty until doInBackground fills it.
     */
    ArrayList<String> categoriasList = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa);
        
        mapa = (MapView) findViewById(R.id.mapView);
        mapa.setBuiltInZoomControls(false);
        cont = mapa.getController();

        // centramos el mapa en Santiago de Compostela
        GeoPoint geoPointSantiago = new GeoPoint(42880589, -8544740);
        
        // GeoPoint coordinates are integer microdegrees, the same scale that getPoint produces.
        cont.setCenter(geoPointSantiago);
        cont.setZoom(15);


        // Creando el ProgressDialog con estilo horizontal
        m_ProgressDialog = new ProgressDialog(Mapa.this.getParent());
         
        // Configurar el mensaje
        m_ProgressDialog.setMessage(getString(R.string.recuperando_informacion));
        m_ProgressDialog.setTitle(getString(R.string.espere));
         
        // Se configura el progreso máximo que llevará
        m_ProgressDialog.setMax(100);
         
        // Estilo Horizontal
        m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled by the user while markers load; onPostExecute hides it.
        m_ProgressDialog.setCancelable(false);
        // Se oculta
        m_ProgressDialog.hide();
        
        // Initial marker image and overlay; doInBackground replaces both fields on each refresh.
        drawable = getResources().getDrawable(R.drawable.marker);
        itemizedoverlay = new MapMarkerOverlay(drawable, mapa);
        
        // runnable para refrescar datos desde la BD
		cargaDatos = new Runnable(){ 
		    public void run() {
		        obtenerDatos(true);
		    }
		};

		// First refresh; markers appear only once this task's onPostExecute runs.
		cargarPuntosMapa();

    }

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
    
    // doBackground (solo recupera datos de la BD)
    private void obtenerDatos(boolean ejecutarFin){   
    	try {
			// Runs on the RefrescaMapa worker thread; any exception is only logged.
			entidades = EntidadDAO.findAll();                        
	    } catch (Exception e) {
	        // Concatenating with an empty string turns a null message into the text "null".
	        Log.e("BACKGROUND_PROC", e.getMessage()+"");
	    }  
    }

    // Lanza procesos de doBackground y onPost para refrescar información en el mapa
    private void cargarPuntosMapa() {
    	// An AsyncTask instance can run only once, so each refresh creates a new RefrescaMapa;
    	// doInBackground does not read the string argument.
    	RefrescaMapa task = new RefrescaMapa();
    	task.execute ( new String [] { "" }  );
    	
    }
    
    // Comprueba si se muestra una categoria o no
    private boolean categoriaActiva(String tipoMapa){
    	// Relies on categoriasList having been rebuilt by doInBackground just before this call. A
    	// type that is not in the list gives index -1, the array access throws, and the catch
    	// treats the category as hidden. For example, "Museos" becomes "museos", is found at index
    	// 1, and catSelec[1] decides.
    	int index = categoriasList.indexOf(tipoMapa.toLowerCase());
		boolean mostrar;
		try{			
			mostrar=catSelec[index];
		}catch(Exception e){
			  Log.e("Error averiguando activa tipoMapa: "+tipoMapa.toLowerCase());
			mostrar=false;
		}
		return mostrar;
    }
    
    // Devuelve coordenadas "GeoPoint" a partir de info de la entidad
    private GeoPoint getPoint(double lat, double lon) {
        // Converts degrees to integer microdegrees, truncating toward zero: 42.8805899 becomes
        // 42880589.
        return(new GeoPoint((int)(lat*1000000.0),(int)(lon*1000000.0)));
    }
          
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The entries come from the menu_mapa resource; returning true lets the menu show.
        inflater.inflate(R.layout.menu_mapa, menu);    	
        
        return true;
    }

    // onOption
    public boolean onOptionsItemSelected(MenuItem item) {
      
      switch (item.getItemId()) {
      case R.id.menuCambiarEstiloMapa: 
        // Si lo habia cambiado, lo ponemos "normal" else lo ponemos "Satellite"
        mapa.setSatellite(!mapa.isSatellite());          
        break;
      case R.id.menuMiUbicacion:
          // The service is kept in locManager so that onDestroy can unregister the listener.
          locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
          // One listener serves every tap; onDestroy removes it.
          if (myLocationListener == null) {
              myLocationListener = new MyLocationListener();
          }

          // A minimum time and distance of 0 ask for every network fix, and each fix recenters the
          // map through MyLocationListener.
          locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, myLocationListener);

          // Puede no haber ninguna ubicación conocida todavía
          Location lastLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
          if (lastLocation != null) {
              // The cached fix recenters the map at once, before any new update arrives.
              GeoPoint initGeoPoint = new GeoPoint((int) (lastLocation.getLatitude() * 1E6),
                                                   (int) (lastLocation.getLongitude() * 1E6));
              centerLocation(initGeoPoint);
          }
        break;
      case R.id.menuCategoriasMapa:
    	  // The flags are reloaded from preferences before the dialog opens, so it shows the saved
    	  // choices rather than what catSelec held before.
    	  final SharedPreferences prefs=getSharedPreferences("GuiaSantiago", MODE_PRIVATE);

    	  for(int i=0;i<categorias.length;i++){
    		  catSelec[i]=prefs.getBoolean(String.valueOf(categorias[i]).toLowerCase(), true);
    	  }
          
          
    	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	  builder.setTitle(R.string.seleccionacategorias);
    	  builder.setMultiChoiceItems(categorias, catSelec, new DialogInterface.OnMultiChoiceClickListener() {
    	      public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

    	    	  // Each check change is stored immediately, so it persists even if the dialog is
    	    	  // left without accepting; the markers change only when a later refresh rereads
    	    	  // the preferences.
    	    	  catSelec[whichButton]=isChecked;

    	    	  // Iniciamos el editor de preferencias para registrar el cambio
    	          SharedPreferences.Editor prefEdit = prefs.edit();
    	          prefEdit.putBoolean(String.valueOf(categorias[whichButton]).toLowerCase(), isChecked);
    	          // commit writes synchronously before the listener returns.
    	          prefEdit.commit();


    	    	  Log.d("Guia","Manipulada categoría de mapa: "+whichButton+": "+isChecked+" ("+String.valueOf(categorias[whichButton]).toLowerCase()+")");
    	    	  
    	      }
    	  });
    	  builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
    	      public void onClick(DialogInterface dialog, int whichButton) {
    	    	  // cargarPuntosMapa returns as soon as the task is started, so this dialog is
    	    	  // dismissed straight away; the task's onPreExecute shows it again.
    	    	  m_ProgressDialog.show();
    		  		cargarPuntosMapa();    		  		
    		  		m_ProgressDialog.dismiss();
    	      }
    	  });
    	  AlertDialog alert = builder.create();
    	  alert.show();
  		
    	  
      // The category case reaches this label without a break, so it returns true here.
      default:
        return true;
      
      }
      
      return true;
    }
    
    
    /**
     * Recenters the map on each network fix; changes in provider state are ignored.
     */
    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location argLocation) {
            GeoPoint myGeoPoint = new GeoPoint((int)(argLocation.getLatitude()*1E6), 
            		                           (int)(argLocation.getLongitude()*1E6));
            centerLocation(myGeoPoint);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    private LocationListener myLocationListener;
    private LocationManager locManager;
    /**
     * animateTo pans smoothly, whereas onCreate jumps with setCenter.
     */
    private void centerLocation(GeoPoint centerGeoPoint) {

        cont.animateTo(centerGeoPoint);

    }

	@Override
	protected void onDestroy() {
		// locManager is set only once the my-location entry has been used, and otherwise stays
		// null.
		if (locManager != null) {
			locManager.removeUpdates(myLocationListener);
		}
		System.gc();
		super.onDestroy();
	}
	
    
    /**
     * The map's own overlay list, fetched in onPostExecute.
     */
    List<Overlay> mapOverlays;
    Drawable drawable;
    /**
     * Each refresh assigns a new overlay here in doInBackground before onPostExecute attaches it.
     */
    MapMarkerOverlay itemizedoverlay;

    // Proceso para Refrescar mapa
	private class RefrescaMapa extends AsyncTask<String, Integer,String> {

		/** Antes de empezar --> Proceso hebra interfaz **/
	     protected void onPreExecute() {

		    try {

	         Log.d("RefrescarMapa: iniciando...");
	         super.onPreExecute();
	         // Shown on the UI thread before the worker starts; exceptions here are only printed,
	         // so the task goes on.
	         m_ProgressDialog.show();
	                     
	      } catch (Exception e) {
	         e.printStackTrace();

	      }
	   }

		/** Ejecución proceso en segundo plano **/
		protected String doInBackground(String... urls) {
			String mostrar="";

			Log.d("Iniciando doInBackground...");

			try {
				
				// If entidades was never set, the size call below throws and the outer catch skips
				// the rest, so onPostExecute reattaches the overlay from the previous run.
				obtenerDatos(true);
				
				// Elementos obtenidos: hago algo con ellos...
				Log.d("GUIA","Recibidas "+entidades.size()+ " elementos");
				
				// The new marker overlay is filled here, off the map; onPostExecute swaps it in.
				drawable = getResources().getDrawable(R.drawable.marker);
				itemizedoverlay = new MapMarkerOverlay(drawable, mapa);
				SharedPreferences prefs=getSharedPreferences("GuiaSantiago", MODE_PRIVATE);
				// Rebuilt before the loop because categoriaActiva indexes into it; catSelec is
				// refreshed from preferences at the same indexes.
				categoriasList = new ArrayList<String>();
		    	for(int i=0;i<categorias.length;i++){
		    		catSelec[i]=prefs.getBoolean(String.valueOf(categorias[i]).toLowerCase(), true);
		    		categoriasList.add(String.valueOf(categorias[i]).toLowerCase());
		    		Log.d("Guia","Validando categoría de mapa "+String.valueOf(categorias[i]).toLowerCase()+": "+catSelec[i]);

		    	}
		    	
			  	int index=0;
			  	int p=0;
				for(Entidad entidad : entidades){
					// Entities without a tipoMapa are logged and skipped; a matching entity gets
					// one marker for each of its Localizacion entries.
					if(entidad.getTipoMapa()!=null && categoriaActiva(entidad.getTipoMapa().toLowerCase())){
						// Categoría activa			
						 for(Localizacion loc:entidad.getLocalizaciones()){			  
				              GeoPoint point = getPoint(loc.getLatitude(),loc.getLongitude());   
				              try{
				            	  // An entity with no addresses gets a marker with an empty snippet.
				            	  String dir = entidad.getDirecciones().isEmpty() ? "" : entidad.getDirecciones().get(0);
					              OverlayItem overlayitem = new OverlayItem(point, entidad.getTitulo(), dir);
					              // An exception while building one marker is swallowed, so only
					              // that location is left out.
					              itemizedoverlay.addOverlay(overlayitem, entidad);
				              }catch(Exception e){}
							  
						  }
					}else{
						Log.d("Guia","No se muestra punto de tipo "+entidad.getTipoMapa());
					}
					
                    // Progress is computed before index is incremented, so with 4 entities the
                    // values sent are 0, 25, 50 and 75; integer division truncates, so 1 of 3
                    // gives 33.
                    p=index*100/entidades.size();
                    publishProgress(p);
					Log.d("Guia","Procesado "+entidad.getTitulo()+" al mapa ("+entidad.getTipoMapa()+"). "+index+" de "+entidades.size()+"("+p+")");
					index++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Always the empty string; onPostExecute does not use it.
			return mostrar;    

		}
		 
		/** Indicamos el progreso **/
   	 	protected void onProgressUpdate(Integer... progreso) {

	    	 try {

	    	 	// Only the first value is applied, since each publishProgress call sends one.
	    	 	if (progreso!=null && progreso.length>0){
	    	 		m_ProgressDialog.setProgress(progreso[0]);
	    	 	}

	    	 } catch (Exception e){
			}
	      }		

		/** Se ejecuta al finalizar **/
	     protected void onPostExecute(String result) {

	         Log.d("Guia", "Finalizando doInBackground...");
	         try {  
		   	      // The map's overlays change only here, on the UI thread: the overlay filled in
		   	      // doInBackground replaces every overlay on the map.
		   	      mapOverlays = mapa.getOverlays();
		   	      mapOverlays.clear();
		   	      mapOverlays.add(itemizedoverlay);
		   	      mapa.invalidate(); 
		          } catch(Exception e) {
		       	   e.printStackTrace();
		          }
		          
		          try {
		        	  // This runs in its own try, so a failure while attaching the overlay still
		        	  // hides the dialog.
		        	  m_ProgressDialog.hide();
		          } catch (Exception e){
		       	   e.printStackTrace();
		          }
	      }
	   }

}
