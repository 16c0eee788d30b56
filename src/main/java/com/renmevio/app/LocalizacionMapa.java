package com.renmevio.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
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
import com.pelmerio.util.Utils;

import java.util.List;

/**
 * Map with a marker for each location of the entity whose id comes in the "id" extra. The menu
 * offers map style, the user's position and navigation.
 */
public class LocalizacionMapa extends MapActivity {

	private static final int DEFAULT_ZOOM = 15;
	private MapView mapa;
	private MapController cont;
	Location localizacionUsuario;
	String direccion = "";
	Localizacion loc;
	String nombrePunto = "";

	/** Objeto para manejar la información de la localización del usuario */
	private LocationManager locManager;
	/** Objeto para el manejo de los eventos de cambio de posicion del usuario */
	private LocationListener myLocationListener;
	/** Punto que representa la localización del usuario */
	GeoPoint myGeoPoint;
	GeoPoint point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cargar el layout para el mapa
		setContentView(R.layout.mapa);

		// A missing extra gives 0. Any failure loading the entity or building the map ends in the
		// catch, which closes the activity.
		Integer id = getIntent().getIntExtra("id", 0);

		try {

			Entidad entidad = EntidadDAO.findById(id);

			// Obtener referencia al componente mapView
			mapa = (MapView) findViewById(R.id.mapView);

			// Mostrar controles de zoom en el mapa
			mapa.setBuiltInZoomControls(true);

			// Obtener controlador del mapa
			cont = mapa.getController();

			// Capa para los mapMarkers
			List<Overlay> mapOverlays = mapa.getOverlays();
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.marker);
			MapMarkerOverlay markers = new MapMarkerOverlay(drawable, mapa);

			mapOverlays.add(markers);

			// Each location adds a marker and recenters the map, so the map ends centered on the
			// last one. The fields point and loc also keep the last location.
			for (Localizacion localizacion : entidad.getLocalizaciones()) {
				point = new GeoPoint(
						Utils.toMDegrees(localizacion.getLatitude()),
						Utils.toMDegrees(localizacion.getLongitude()));

				OverlayItem overlayitem = new OverlayItem(point,
						entidad.getTitulo(), "");
				markers.addOverlay(overlayitem, entidad);
				
				// Centrar el mapa
				cont.setCenter(point);
				loc = localizacion;
				try {
					// Appends the entity's first address on every pass. An entity without
					// addresses only logs and leaves direccion unchanged.
					direccion += entidad.getDirecciones().iterator().next();
				} catch (Exception e) {
					Log.e("No hay direccion");
				}
				
				nombrePunto += entidad.getTitulo();
			}

			// Establecer un zoom para mostrar
			cont.setZoom(mapa.getMaxZoomLevel() - 3);
		} catch (Exception e) {
			Log.e("GUIAAPP", e.getMessage());
			this.finish();
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	// 1. Crear un objeto MenuInflater. Para esto, usar método getMenuInflater()
	// de la clase Activity.
	// 2. Con el objeto MenuInflater, usar su método inflate() para crear el
	// menú desde nuestro fichero XML.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_localizacion, menu);
		// Devolvemos cierto para que el menú definido se muestre en pantalla.
		return true;
	}

	// Captura y maneja el evento ante la pulsación en una opción del menú,
	// mediante
	// un objeto MenuItem.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuCambiarEstiloMapa:
			// Toggles between satellite and street view.
			mapa.setSatellite(!mapa.isSatellite());
			break;

		case R.id.menuMiUbicacion:
			// Obtener una instancia del LocationManager
			locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Crear un LocationListener, uno para todas las pulsaciones; onDestroy lo retira
			if (myLocationListener == null) {
				myLocationListener = new MyLocationListener();
			}
			// Registrar el LocationListener con el LocationManager sin
			// intervalo mínimo de tiempo ni de distancia.
			locManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0,
					myLocationListener);
			// Obtener la última posición conocida
			Location ultimaLocalizacion = locManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// getLastKnownLocation returns null when the network provider has no fix yet.
			if (ultimaLocalizacion != null) {
				// GeoPoint takes microdegrees. For example, 42.88 * 1,000,000 = 42,880,000. The
				// int cast truncates toward zero.
				GeoPoint initGeoPoint = new GeoPoint(
						(int) (ultimaLocalizacion.getLatitude() * 1000000),
						(int) (ultimaLocalizacion.getLongitude() * 1000000));
				centerLocation(initGeoPoint);
			}

			break;

		case R.id.menuComoLlegar:
			// point is set only when the entity had at least one location, so navigation needs at
			// least one location.
			if (point != null) {

				// The first matching branch builds the URI, and loc is checked first. For example,
				// 42.88 and -8.54 give google.navigation:q=42.88,-8.54.
				if (loc != null) {
					direccion = "google.navigation:q=" + loc.getLatitude()
							+ "," + loc.getLongitude();
				} else if (direccion != "") {
					direccion = "google.navigation:" + direccion
							+ ", Santiago de Compostela";
				} else if (localizacionUsuario != null) {
					direccion = "http://maps.google.com/maps?saddr="
							+ localizacionUsuario.getLatitude() + ","
							+ localizacionUsuario.getLongitude() + "&daddr="
							+ loc.getLatitude() + "," + loc.getLongitude();
				} else if (loc != null && nombrePunto != null){
					direccion = "geo:0,0?q=" + loc.getLatitude()
							+ "," + loc.getLongitude()+" ("+nombrePunto+")";
				} else {
					direccion = "geo:0,0?q=" + loc.getLatitude()
						+ "," + loc.getLongitude();
				}
				Log.d("GuiaApp", "Invocando navegación: " + direccion);
				Intent i = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(direccion));
				startActivity(i);

			}

		}

		return true;
	}

	@Override
	protected void onDestroy() {
		if (locManager != null) {
			locManager.removeUpdates(myLocationListener);
		}
		super.onDestroy();
	}

	/**
	 * Animates the map to the point instead of jumping there.
	 */
	private void centerLocation(GeoPoint centerGeoPoint) {
		cont.animateTo(centerGeoPoint);
	}

	/**
	 * Each fix recenters the map on the user and keeps the latest Location for building a route.
	 */
	private class MyLocationListener implements LocationListener {
		public void onLocationChanged(Location argLocation) {

			myGeoPoint = new GeoPoint((int) (argLocation.getLatitude() * 1000000),
					(int) (argLocation.getLongitude() * 1000000));
			centerLocation(myGeoPoint);
			
			localizacionUsuario = argLocation;
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

}
