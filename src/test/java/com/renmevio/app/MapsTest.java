/*
 * Robolectric tests of the two map screens: the Mapa tab, which marks the places of the map
 * categories, and LocalizacionMapa, which marks the locations of one place. Static helpers send a
 * tap to the centre of a MapView, wait for a new marker overlay, fill an options menu and feed
 * network location fixes. Each test drives a screen through its menu items, a dialog or a tap,
 * then checks the map's markers, centre, zoom and style, or the intent that was started.
 * followsFixesUntilDestroyed runs the same location checks against both screens through their
 * ActivityController.
 */
package com.renmevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.pelmerio.guiasantiago.map.MapMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MapsTest extends GuiaTestBase {

	/** A finger's tap at the centre of the map. */
	static void tapCentre(MapView map) {
		// Dividing by 2f keeps the half pixel, so a 481-pixel-wide map gives x = 240.5. A map not
		// yet laid out gives 0, the top-left corner.
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one time and one spot with no move between them, so the map sees a
		// tap, not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static MapMarkerOverlay markersOnceDrawn(final MapView map, final Object before) throws Exception {
		// With before null, this takes the first overlay drawn. With the old overlay passed, it
		// waits until that one is replaced, so it never returns the overlay it was given.
		waitFor(() -> map.getOverlays().size() == 1 && map.getOverlays().get(0) != before);
		return (MapMarkerOverlay) map.getOverlays().get(0);
	}

	static Menu menu(android.app.Activity activity) {
		// The activity fills the RoboMenu through its own onCreateOptionsMenu, so tests can find
		// items by id and hand them to onOptionsItemSelected as a user's choice would.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * With my-location tapped twice, each network fix recentres the map; once the screen is
	 * destroyed, a fix reaches it no more.
	 */
	static void followsFixesUntilDestroyed(ActivityController<?> controller, MapView map, MenuItem miUbicacion) {
		controller.get().onOptionsItemSelected(miUbicacion);
		controller.get().onOptionsItemSelected(miUbicacion);
		fix(42.9, -8.5);
		// The fix at -8.5 degrees is -8500000 microdegrees, so the map followed the fix.
		assertEquals(-8500000, map.getMapCenter().getLongitudeE6());
		controller.pause().stop().destroy();
		fix(43.0, -8.4);
		// The second fix would give -8400000; the centre still reads -8500000, so after destroy no
		// fix moves the map.
		assertEquals(-8500000, map.getMapCenter().getLongitudeE6());
	}

	static void fix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled first so that the simulated location is reported for it.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		lastKnownLocation(latitude, longitude);
		// The location just stored as the last known one is the one sent to the registered
		// listeners, so a listener and a later getLastKnownLocation call see the same fix.
		shadowOf(manager).simulateLocation(manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		idle();
	}

	@Test
	public void mapaTabMarksEveryLocationOfThePlacesOfTheMapCategories() throws Exception {
		// tab returns the controller rather than the activity, because followsFixesUntilDestroyed
		// needs it to pause, stop and destroy the screen.
		ActivityController<Mapa> controller = tab(startGuia(), "tab_mapa", Mapa.class);
		Mapa mapa = controller.get();
		MapView map = (MapView) mapa.findViewById(R.id.mapView);
		assertEquals(20, markersOnceDrawn(map, null).size());
		// 42880589 microdegrees is 42.880589 degrees, the starting centre.
		assertEquals(42880589, map.getMapCenter().getLatitudeE6());

		Menu menu = menu(mapa);
		mapa.onOptionsItemSelected(menu.findItem(R.id.menuCambiarEstiloMapa));
		assertTrue(map.isSatellite());
		// The last known location is set before my-location is chosen, so the first recentring
		// reads it: -8.55 degrees gives -8550000 on the next assert.
		lastKnownLocation(42.87, -8.55);
		mapa.onOptionsItemSelected(menu.findItem(R.id.menuMiUbicacion));
		assertEquals(-8550000, map.getMapCenter().getLongitudeE6());
		followsFixesUntilDestroyed(controller, map, menu.findItem(R.id.menuMiUbicacion));
	}

	@Test
	public void untickedCategoryIsSavedAndItsMarkersLeaveTheMap() throws Exception {
		Mapa mapa = startTab(startGuia(), "tab_mapa", Mapa.class);
		MapView map = (MapView) mapa.findViewById(R.id.mapView);
		MapMarkerOverlay todos = markersOnceDrawn(map, null);

		mapa.onOptionsItemSelected(menu(mapa).findItem(R.id.menuCategoriasMapa));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		idle();
		// Row 3 of the category dialog is the "rutas" category. getBoolean defaults to true here,
		// so reading false proves that the untick was written to the "GuiaSantiago" preferences.
		dialog.getListView().performItemClick(null, 3, 3);
		assertFalse(mapa.getSharedPreferences("GuiaSantiago", 0).getBoolean("rutas", true));
		List<Runnable> background = new ArrayList<Runnable>();
		// AsyncTask background work is collected into the list instead of run, so the test decides
		// when the refresh's background step happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		background.get(0).run();
		// The refresh's background work leaves the map's markers to the UI thread.
		assertEquals(todos, map.getOverlays().get(0));
		assertEquals(16, markersOnceDrawn(map, todos).size());
	}

	@Test
	public void tappedBalloonOpensTheCardOfItsOwnPlace() throws Exception {
		Mapa mapa = startTab(startGuia(), "tab_mapa", Mapa.class);
		MapView map = (MapView) mapa.findViewById(R.id.mapView);
		MapMarkerOverlay markers = markersOnceDrawn(map, null);
		int xoana = 0;
		// The loop has no bound, so it relies on a marker titled "Casa Xoana" being present.
		while (!markers.getItem(xoana).getTitle().equals("Casa Xoana")) {
			xoana++;
		}
		GeoPoint point = markers.getItem(xoana).getPoint();
		// At the highest zoom with the marker at the centre, a tap at the view's centre lands on
		// that marker and on no other.
		map.getController().setZoom(map.getMaxZoomLevel());
		map.getController().setCenter(point);
		tapCentre(map);
		// The balloon that the tap opens is the map's first child view; its child 1 holds the
		// place's address.
		ViewGroup balloon = (ViewGroup) map.getChildAt(0);
		assertEquals("Rúa do Franco, 12", ((TextView) balloon.getChildAt(1)).getText().toString());
		balloon.performClick();
		// Clicking the balloon opens the card of the tapped place, id 9.
		assertEquals(9, startNext(FichaCorta.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void placeMapMarksItsLocationsAndItsMenuLeadsThere() throws Exception {
		ActivityController<LocalizacionMapa> controller = Robolectric.buildActivity(LocalizacionMapa.class, new Intent().putExtra("id", 1)).setup();
		LocalizacionMapa localizacion = controller.get();
		MapView map = (MapView) localizacion.findViewById(R.id.mapView);
		// Unlike the Mapa tab, the markers are read right after setup without waiting, so this
		// screen builds them while it starts.
		MapMarkerOverlay markers = (MapMarkerOverlay) map.getOverlays().get(0);
		assertEquals(2, markers.size());
		// 42881200 microdegrees is 42.8812 degrees, the same latitude as in the navigation URL
		// below.
		assertEquals(42881200, map.getMapCenter().getLatitudeE6());
		// The place map opens three levels below the highest zoom.
		assertEquals(map.getMaxZoomLevel() - 3, map.getZoomLevel());

		tapCentre(map);
		// The place is at the centre, so the tap hits its marker and the first child is its
		// balloon.
		map.getChildAt(0).performClick();
		assertEquals(1, startNext(FichaCorta.class).getIntent().getIntExtra("id", 0));

		Menu menu = menu(localizacion);
		localizacion.onOptionsItemSelected(menu.findItem(R.id.menuCambiarEstiloMapa));
		assertTrue(map.isSatellite());
		localizacion.onOptionsItemSelected(menu.findItem(R.id.menuComoLlegar));
		Intent navegar = nextStarted();
		assertEquals(Intent.ACTION_VIEW, navegar.getAction());
		// The navigation URI carries the place's latitude and longitude in degrees:
		// 42.8812,-8.5439.
		assertEquals("google.navigation:q=42.8812,-8.5439", navegar.getDataString());
		followsFixesUntilDestroyed(controller, map, menu.findItem(R.id.menuMiUbicacion));
	}
}
