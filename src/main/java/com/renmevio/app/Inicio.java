/*
 * Shows the home screen of top-level categories. navigateToCategorias maps the clicked view's id
 * through the static categorias table to a category name and opens ListadoCategorias with it.
 * onDestroy walks the main layout to detach background drawables and empty every view group.
 */
package com.renmevio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmerio.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase que muestra el inicio por categorias
 */
public class Inicio extends Activity {

	/**
	 * Built once when the class loads; maps view ids to the category names passed on as the
	 * categoria extra.
	 */
	private static Map<Integer, String> categorias;

	static {
		categorias = new HashMap<Integer, String>();
		categorias.put(R.id.VISITAS, "VISITAS");
		categorias.put(R.id.RUTAS, "RUTAS");
		categorias.put(R.id.COMERDORMIR, "COMER Y DORMIR");
		categorias.put(R.id.COMPRAS, "COMPRAS");
		categorias.put(R.id.INFOUTILIDAD, "DE UTILIDAD");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			Runtime.getRuntime().gc();
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.inicio);
			Runtime.getRuntime().gc();
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearPrincipal);
			int marginTop = TuCiudadSantiagoApp.altoTabs + 10;
		} catch (Exception e) {
			Log.e("Error en Inicio: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void navigateToCategorias(View view) {
		Log.d("inicio", "Click en " + view.getId());

		Intent intent = new Intent(this, ListadoCategorias.class);
		// A view id not in the map yields a null extra.
		intent.putExtra("categoria", categorias.get(view.getId()));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.linearPrincipal));
		System.gc();
	}

	/**
	 * Depth-first: children are handled before their parent is emptied, since removeAllViews first
	 * would leave them unvisited. Clearing each background's callback stops a drawable from
	 * keeping a reference to its view.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}
