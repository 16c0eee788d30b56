/*
 * Robolectric tests of the app's start: the places loaded, the launcher's action bar and five
 * tabs, the bundled Galiapp page, and the update check. The check runs on a Thread that
 * GuiaSantiago keeps in a private field; the tests read that field by reflection, join the thread,
 * then idle so its result reaches the UI before they look for the update dialog. serve sets what
 * the update URL answers.
 */
package com.renmevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.dao.FavoritoDAO;

import greendroid.widget.ActionBar;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GuiaTestBase {

	@Test
	public void startLoadsThePlacesAndShowsTheFiveTabs() {
		// The 18 places are already loaded and the favourites are empty before any screen is
		// started.
		assertEquals(18, EntidadDAO.findAll().size());
		assertTrue(FavoritoDAO.getFavoritos().isEmpty());

		GuiaSantiago guia = startGuia();
		ActionBar bar = guia.getGDActionBar();
		assertEquals("Tu Ciudad Santiago", bar.getTitle().toString());
		assertEquals("Buscar", bar.getItem(0).getItemView().getText().toString());
		String[] tags = {"tab_inicio", "tab_mapa", "tab_miguia", "tab_quehacer", "tab_galiapp"};
		Class<?>[] activities = {Inicio.class, Mapa.class, MiGuia.class, Quehacer.class, Galiapp.class};
		for (int i = 0; i < tags.length; i++) {
			// Tags and classes pair by index, so the two arrays must stay in the same order.
			assertEquals(activities[i].getName(), shadowOf(shadowOf(guia.getTabHost()).getSpecByTag(tags[i]))
					.getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void galiappTabShowsTheBundledPage() throws Exception {
		Galiapp galiapp = startTab(startGuia(), "tab_galiapp", Galiapp.class);
		WebView web = (WebView) galiapp.findViewById(R.id.webView);
		assertEquals("file:///android_asset/galiapp.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = galiapp.getAssets().open("galiapp.html")) {
			// The \A delimiter makes the whole asset a single token, so next() reads the entire
			// page.
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Galiapp</h1>"));
		}
	}

	private static Thread checkUpdate(GuiaSantiago guia) throws Exception {
		Field field = GuiaSantiago.class.getDeclaredField("checkUpdate");
		field.setAccessible(true);
		// Thread is the field's type in GuiaSantiago; if the field is renamed or retyped, this
		// lookup or cast fails.
		return (Thread) field.get(guia);
	}

	private static void finishCheck(GuiaSantiago guia) throws Exception {
		// join waits at most 10 seconds; if the check is still running after that, the test goes
		// on and its assertions may fail.
		checkUpdate(guia).join(10000);
		idle();
	}

	@Test
	public void newerVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
		// An answer of "2" makes GuiaSantiago show the update dialog, and an answer of "1" in the
		// next test doesn't.
		serve("appupdates/guiasantiago", "2");
		GuiaSantiago guia = startGuia();
		finishCheck(guia);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(guia.getString(R.string.actualizacion_disponible), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://search?q=pname:com.guiasantiago.app", nextStarted().getDataString());
	}

	@Test
	public void sameVersionShowsNoDialogAndTheNextStartWithinSixHoursChecksNothing() throws Exception {
		serve("appupdates/guiasantiago", "1");
		finishCheck(startGuia());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The second start's check thread is created but never started, so the second start makes
		// no request.
		assertEquals(Thread.State.NEW, checkUpdate(startGuia()).getState());
	}
}
