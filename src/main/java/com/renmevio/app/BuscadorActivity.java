/*
 * Drives a BuscadorAdapter from the text box. It first shows the featured events by searching for
 * the empty string, then searches again after each edit over the same collection of category
 * lists. That collection is taken once at creation, from the loaded map's values or an empty list.
 * When nothing was loaded at that moment, the search stays empty until the activity is created
 * again.
 */
package com.renmevio.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmerio.beans.agenda.Node;
import com.pelmerio.guiasantiago.view.adapter.BuscadorAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Searches the loaded agenda by title as the words are typed; before any words it shows the
 * featured events.
 */
public class BuscadorActivity extends GDActivity {

	/** The events shown; FichaEvento reads its event from here by position. */
	public static BuscadorAdapter adapterBuscador;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buscador);
		getGDActionBar().setTitle(getString(R.string.buscar));
		addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.navigation_bar).setContentDescription(R.string.volver), 0);

		// The explicit type argument lets the empty list match the Collection<ArrayList<Node>>
		// that the map's values give.
		final Collection<ArrayList<Node>> agenda = TuCiudadSantiagoApp.agenda != null
				? TuCiudadSantiagoApp.agenda.values() : Collections.<ArrayList<Node>>emptyList();
		adapterBuscador = new BuscadorAdapter(this);
		adapterBuscador.buscar(agenda, "");

		ListView listView = (ListView) findViewById(R.id.listViewBuscador);
		listView.setAdapter(adapterBuscador);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BuscadorActivity.this, FichaEvento.class);
				// The position indexes adapterBuscador, whose rows change with each search, and it
				// goes under the key "eventoDestacado" rather than AgendaActivity's "evento".
				intent.putExtra("eventoDestacado", position);
				startActivity(intent);
			}
		});

		((EditText) findViewById(R.id.textoBuscador)).addTextChangedListener(new TextWatcher() {
			// Searching after each change gives buscar the final text of the edit, and clearing
			// the box back to blank brings the featured events back.
			public void afterTextChanged(Editable texto) {
				adapterBuscador.buscar(agenda, texto.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		finish();
		return true;
	}
}
