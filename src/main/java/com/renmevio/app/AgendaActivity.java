/*
 * Fills the static agendaLista with the events of the category named in the "categoria" extra,
 * taken from TuCiudadSantiagoApp.agenda. For AQUI_CERCA it instead gathers the events of every
 * category and sorts them by distance. An unknown category, or an agenda that has not loaded yet,
 * leaves the list empty. A row click opens FichaEvento with the row's position in the "evento"
 * extra.
 */
package com.renmevio.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmerio.beans.agenda.Node;
import com.pelmerio.guiasantiago.view.adapter.AgendaAdapter;
import com.pelmerio.guiasantiago.view.adapter.BuscadorAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Events of the agenda category in the "categoria" extra. For AQUI_CERCA, the events that have
 * coordinates, nearest first from the last known position.
 */
public class AgendaActivity extends GDActivity {

	/** The events shown; FichaEvento reads its event from here by position. */
	public static AgendaAdapter agendaLista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda);

		String categoria = getIntent().getStringExtra("categoria");
		getGDActionBar().setTitle(categoria);
		// This single bar item acts as the back button, because onHandleActionBarItemClick
		// finishes the activity for any item.
		addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.navigation_bar).setContentDescription(R.string.volver), 0);

		// Each create replaces the static adapter, so FichaEvento reads from the list of the most
		// recently created AgendaActivity.
		agendaLista = new AgendaAdapter(this);
		if (BuscadorAdapter.AQUI_CERCA.equals(categoria)) {
			agendaLista.addAll(eventosCercanos());
		} else if (TuCiudadSantiagoApp.agenda != null && TuCiudadSantiagoApp.agenda.containsKey(categoria)) {
			agendaLista.addAll(TuCiudadSantiagoApp.agenda.get(categoria));
		}

		ListView listView = (ListView) findViewById(R.id.listViewAgenda);
		listView.setAdapter(agendaLista);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AgendaActivity.this, FichaEvento.class);
				intent.putExtra("evento", position);
				startActivity(intent);
			}
		});
	}

	private List<Node> eventosCercanos() {
		List<Node> cercanos = new ArrayList<Node>();
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Uses only the network provider's last known fix, without waiting for a new one; with no
		// fix, or no agenda loaded, the list stays empty.
		final Location aqui = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (aqui == null || TuCiudadSantiagoApp.agenda == null) {
			return cercanos;
		}
		// The LinkedHashSet keeps an event listed under two categories once; an event filed under
		// both "MÚSICA" and "TEATRO" appears a single time.
		Set<Node> conCoordenadas = new LinkedHashSet<Node>();
		for (List<Node> eventos : TuCiudadSantiagoApp.agenda.values()) {
			for (Node evento : eventos) {
				// Calling both getters here drops events whose coordinates throw, so the
				// comparator's later calls to the same getters only see events that passed.
				try {
					evento.getLatitud_double();
					evento.getLongitud_double();
					conCoordenadas.add(evento);
				} catch (Exception e) {
					// Without both coordinates the event is not placed.
				}
			}
		}
		cercanos.addAll(conCoordenadas);
		// Sorts by metres from aqui, recomputed on every comparison; from 42.91, -8.49 an event at
		// 42.90, -8.50 comes before one at 42.8806, -8.5430.
		Collections.sort(cercanos, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return Float.compare(distancia(aqui, a), distancia(aqui, b));
			}
		});
		return cercanos;
	}

	private static float distancia(Location aqui, Node evento) {
		// distanceBetween writes the distance in metres into the first element of the array it is
		// given.
		float[] metros = new float[1];
		Location.distanceBetween(aqui.getLatitude(), aqui.getLongitude(),
				evento.getLatitud_double(), evento.getLongitud_double(), metros);
		return metros[0];
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		finish();
		return true;
	}
}
