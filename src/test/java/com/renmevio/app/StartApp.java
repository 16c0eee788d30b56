package com.renmevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import greendroid.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Not a test: the README's start command. Robolectric starts the app from its manifest (the
 * Application TuCiudadSantiagoApp, then the launcher GuiaSantiago) and this prints what the
 * launcher shows, and the buttons of its first tab, Inicio.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		GuiaSantiago guia = Robolectric.buildActivity(GuiaSantiago.class).setup().get();
		ActionBar bar = guia.getActionBar_2();
		System.out.println("Title: " + bar.getTitle());
		for (int i = 0; i < bar.getItemCount(); i++) {
			System.out.println("Action bar item: " + bar.getItem(i).getItemView().getText());
		}
		ShadowTabHost tabs = shadowOf(guia.getTabHost());
		for (String tag : new String[] {"tab_inicio", "tab_mapa", "tab_miguia", "tab_quehacer", "tab_galiapp"}) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tag);
			System.out.println("Tab: " + shadowOf(spec).getIndicatorLabel() + " -> "
					+ shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
		TabHost.TabSpec first = tabs.getSpecByTag("tab_inicio");
		Inicio inicio = Robolectric.buildActivity(Inicio.class, shadowOf(first).getContentAsIntent()).setup().get();
		System.out.println("Inicio:");
		ViewGroup botones = (ViewGroup) inicio.findViewById(R.id.linearPrincipal);
		for (int i = 0; i < botones.getChildCount(); i++) {
			View boton = botones.getChildAt(i);
			if (boton instanceof Button) {
				System.out.println("  [" + ((Button) boton).getText() + "]");
			}
		}
	}
}
