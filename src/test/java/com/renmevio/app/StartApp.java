/*
 * Starts the app in Robolectric and prints, rather than asserts, what its screens show, so it can
 * be run by hand to see the app. The action bar and the five tab specs are read from the
 * launcher's TabHost shadow; the Inicio and Qué hacer tabs are then built on their own from their
 * specs' intents. Qué hacer is polled until its list or its failure text shows, and any update
 * dialog left open is printed with it.
 */
package com.renmevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import greendroid.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Not a test: the README's start command. Robolectric starts the app from its manifest (the
 * Application TuCiudadSantiagoApp, then the launcher GuiaSantiago) and this prints what the
 * launcher shows, the buttons of its first tab, Inicio, then what the Qué hacer tab and the update
 * check show once the events feed and the update URL have answered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup runs the activity through create, start and resume, so the tabs and the action bar
		// exist before they are read.
		GuiaSantiago guia = Robolectric.buildActivity(GuiaSantiago.class).setup().get();
		ActionBar bar = guia.getGDActionBar();
		System.out.println("Title: " + bar.getTitle());
		for (int i = 0; i < bar.getItemCount(); i++) {
			System.out.println("Action bar item: " + bar.getItem(i).getItemView().getText());
		}
		ShadowTabHost tabs = shadowOf(guia.getTabHost());
		for (String tag : new String[] {"tab_inicio", "tab_mapa", "tab_miguia", "tab_quehacer", "tab_galiapp"}) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tag);
			// Each tab prints its label and the short class name of the activity its intent
			// starts.
			System.out.println("Tab: " + shadowOf(spec).getIndicatorLabel() + " -> "
					+ shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
		TabHost.TabSpec first = tabs.getSpecByTag("tab_inicio");
		// Inicio is built from its tab's intent as a separate activity, not inside the TabHost.
		Inicio inicio = Robolectric.buildActivity(Inicio.class, shadowOf(first).getContentAsIntent()).setup().get();
		System.out.println("Inicio:");
		ViewGroup botones = (ViewGroup) inicio.findViewById(R.id.linearPrincipal);
		for (int i = 0; i < botones.getChildCount(); i++) {
			View boton = botones.getChildAt(i);
			// Only Button children of the main layout are printed; other views in it are skipped.
			if (boton instanceof Button) {
				System.out.println("  [" + ((Button) boton).getText() + "]");
			}
		}

		// With the server stand-in as HTTP proxy: the update dialog and the Qué hacer tab.
		Intent quehacerIntent = shadowOf(tabs.getSpecByTag("tab_quehacer")).getContentAsIntent();
		ActivityController<Quehacer> controller = Robolectric.buildActivity(Quehacer.class, quehacerIntent);
		// The parent is set before setup, so GuiaSantiago is already Quehacer's parent when its
		// create runs.
		shadowOf(controller.get()).setParent(guia);
		Quehacer quehacer = controller.setup().get();
		ListView categorias = (ListView) quehacer.findViewById(R.id.listViewQuehacer);
		// The loop ends as soon as the list or the failure view is visible, or after 5 seconds.
		// Each round sleeps 50 ms, then runs the tasks posted to the main looper, so results that
		// background work posts there are delivered.
		long end = System.currentTimeMillis() + 5000;
		while (categorias.getVisibility() != View.VISIBLE && quehacer.findViewById(R.id.fallo).getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// getLatestAlertDialog gives null when no dialog was shown, hence the check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		}
		System.out.println("Qué hacer:");
		// If 5 seconds pass with neither view visible, the failure text is still printed.
		if (categorias.getVisibility() != View.VISIBLE) {
			System.out.println("  " + ((TextView) quehacer.findViewById(R.id.fallo)).getText());
		}
		// The visibility check comes first, so the adapter is only read while the list is shown.
		for (int i = 0; categorias.getVisibility() == View.VISIBLE && i < categorias.getAdapter().getCount(); i++) {
			System.out.println("  " + categorias.getAdapter().getItem(i));
		}
	}
}
