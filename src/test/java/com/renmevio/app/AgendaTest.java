/*
 * Checks the events flow against FEED served over HTTP: grouping by category, the AQUI_CERCA
 * order, the event card and its share intent, the search, a failed fetch retried on resume, and
 * the Jackson parsing. Most tests serve the feed, start GuiaSantiago and wait for the Quehacer
 * tab's list before opening other screens. AgendaActivity and BuscadorActivity read
 * TuCiudadSantiagoApp.agenda, which is null until the feed has loaded.
 */
package com.renmevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerio.beans.agenda.Agenda;
import com.pelmerio.beans.agenda.Node;
import com.pelmerio.guiasantiago.view.adapter.AgendaAdapter;
import com.pelmerio.guiasantiago.view.adapter.BuscadorAdapter;
import com.pelmerio.util.HelperJSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AgendaTest extends GuiaTestBase {

	/**
	 * Three events are built to reach edge cases: a "Categoria" with a comma and trailing space,
	 * "Fotos" as a string and as an array, a padded multi-line "fecha", an unknown "Otro" name,
	 * "Destacado" in different cases, and one event with no coordinates.
	 */
	static final String FEED = "{\"nodes\":["
			+ "{\"node\":{\"nid\":\"101\",\"title\":\"Concierto na Quintana\",\"Categoria\":\"M\u00fasica, Teatro \",\"Fotos\":\"\","
			+ "\"Gratuito\":\"S\u00ed\",\"Regalamos\":\"No\",\"Destacado\":\"si\",\"fecha\":\" 20 de\\n  xullo \",\"Precio\":\"\","
			+ "\"Latitud\":\"42.8806\",\"Longitud\":\"-8.5430\",\"Cuerpo\":\"Noite de gaitas\",\"Otro\":\"x\"}},"
			+ "{\"node\":{\"nid\":\"102\",\"title\":\"Teatro de t\u00edteres\",\"Categoria\":\"teatro\","
			+ "\"Fotos\":[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"],\"Gratuito\":\"No\",\"Regalamos\":\"S\u00ed\","
			+ "\"Destacado\":\"No\",\"Latitud\":\"42.90\",\"Longitud\":\"-8.50\",\"Precio\":\"5 \u20ac\"}},"
			+ "{\"node\":{\"nid\":\"103\",\"title\":\"Exposici\u00f3n de azabache\",\"Categoria\":\"Exposiciones\",\"Fotos\":\"\","
			+ "\"Gratuito\":\"No\",\"Regalamos\":\"No\",\"Destacado\":\"SI\"}}]}";

	/**
	 * Collects titles in adapter order, so the assertions check both content and order.
	 */
	static List<String> titles(AgendaAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getItem(i).getTitle());
		}
		return titles;
	}

	static Quehacer loadedQuehacer(GuiaSantiago guia) throws Exception {
		final Quehacer quehacer = startTab(guia, "tab_quehacer", Quehacer.class);
		// Waits for the list to show, because the feed arrives from a real background thread.
		waitFor(() -> quehacer.findViewById(R.id.listViewQuehacer).getVisibility() == View.VISIBLE);
		return quehacer;
	}

	@Test
	public void quehacerGroupsTheFeedByCategoryAndOpensACategorysEvents() throws Exception {
		serve("agenda/json", FEED);
		GuiaSantiago guia = startGuia();
		ListView categorias = (ListView) loadedQuehacer(guia).findViewById(R.id.listViewQuehacer);
		// Row 0 is AQUI_CERCA, and the other three rows are FEED's categories, whose order the
		// loop below does not assume.
		assertEquals(BuscadorAdapter.AQUI_CERCA, categorias.getAdapter().getItem(0));
		// Keys are upper-cased and trimmed, and "Música, Teatro " splits at the comma, so the
		// second event's "teatro" joins the same TEATRO key.
		assertEquals(new HashSet<String>(Arrays.asList("M\u00daSICA", "TEATRO", "EXPOSICIONES")), TuCiudadSantiagoApp.agenda.keySet());
		assertEquals(4, categorias.getAdapter().getCount());

		int teatro = 1;
		while (!"TEATRO".equals(categorias.getAdapter().getItem(teatro))) {
			teatro++;
		}
		categorias.performItemClick(null, teatro, teatro);
		AgendaActivity agenda = startNext(AgendaActivity.class);
		assertEquals("TEATRO", agenda.getGDActionBar().getTitle().toString());
		// The concert is filed under TEATRO too, and it comes before the puppet show in feed
		// order.
		assertEquals(Arrays.asList("Concierto na Quintana", "Teatro de t\u00edteres"), titles(AgendaActivity.agendaLista));
		ListView filas = (ListView) agenda.findViewById(R.id.listViewAgenda);
		assertEquals("Teatro de t\u00edteres", ((TextView) filas.getChildAt(1).findViewById(R.id.titulo)).getText().toString());
		// The puppet show's "Gratuito" is "No", so its free badge is hidden.
		assertEquals(View.GONE, filas.getChildAt(1).findViewById(R.id.gratis).getVisibility());
		filas.performItemClick(null, 1, 1);
		// The card is opened by row position, which is the index into agendaLista.
		assertEquals(1, nextStarted().getIntExtra("evento", -1));

		// On tab 3, the second item of the main bar opens the search.
		guia.getTabHost().setCurrentTab(3);
		guia.getGDActionBar().getItem(1).getItemView().performClick();
		assertEquals(BuscadorActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aquiCercaListsTheEventsWithCoordinatesNearestFirstOrNoneWithoutAPosition() throws Exception {
		serve("agenda/json", FEED);
		loadedQuehacer(startGuia());
		Intent cerca = new Intent().putExtra("categoria", BuscadorAdapter.AQUI_CERCA);
		start(AgendaActivity.class, cerca);
		// No last known position is set yet, so the list is empty.
		assertEquals(0, AgendaActivity.agendaLista.getCount());

		lastKnownLocation(42.91, -8.49);
		start(AgendaActivity.class, cerca);
		// From 42.91, -8.49 the puppet show at 42.90, -8.50 is about 1.4 km away and the concert
		// at 42.8806, -8.5430 about 5.4 km, so the puppet show comes first; the exhibition has no
		// coordinates and is left out.
		assertEquals(Arrays.asList("Teatro de t\u00edteres", "Concierto na Quintana"), titles(AgendaActivity.agendaLista));
	}

	@Test
	public void eventCardShowsItsFilledRowsAndSharesItsLink() throws Exception {
		serve("agenda/json", FEED);
		loadedQuehacer(startGuia());
		// The concert is the only event in MÚSICA, so it is at position 0.
		start(AgendaActivity.class, new Intent().putExtra("categoria", "M\u00daSICA"));
		FichaEvento ficha = start(FichaEvento.class, new Intent().putExtra("evento", 0));
		assertEquals("Concierto na Quintana", ((TextView) ficha.findViewById(R.id.titulo)).getText().toString());
		// The padded multi-line fecha is shown trimmed, with each run of whitespace collapsed to
		// one space.
		assertEquals("20 de xullo", ((TextView) ficha.findViewById(R.id.calendario)).getText().toString());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.calendario_layout).getVisibility());
		// An empty Precio hides its row, while Gratuito "Sí" and the coordinates show theirs.
		assertEquals(View.GONE, ficha.findViewById(R.id.precio_layout).getVisibility());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.gratis_layout).getVisibility());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.gps_layout).getVisibility());

		ficha.getGDActionBar().getItem(1).getItemView().performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject is the title followed by the event's page link, which is built from nid 101.
		assertEquals("Concierto na Quintana http://events-guide.example/node/101", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT));
		// The card's first bar item opens the search.
		ficha.getGDActionBar().getItem(0).getItemView().performClick();
		assertEquals(BuscadorActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void searchShowsTheFeaturedEventsOnceThenTheTitlesHoldingTheWords() throws Exception {
		serve("agenda/json", FEED);
		loadedQuehacer(startGuia());
		BuscadorActivity buscador = start(BuscadorActivity.class, new Intent());
		// The featured events are compared as a sorted set because their order depends on the
		// map's iteration; the count check below shows neither appears twice.
		assertEquals(Arrays.asList("Concierto na Quintana", "Exposici\u00f3n de azabache"),
				new ArrayList<String>(new java.util.TreeSet<String>(titles(BuscadorActivity.adapterBuscador))));
		assertEquals(2, BuscadorActivity.adapterBuscador.getCount());

		((EditText) buscador.findViewById(R.id.textoBuscador)).setText("T\u00cdTERES  teatro");
		assertEquals(Arrays.asList("Teatro de t\u00edteres"), titles(BuscadorActivity.adapterBuscador));
		((ListView) buscador.findViewById(R.id.listViewBuscador)).performItemClick(null, 0, 0);
		FichaEvento ficha = startNext(FichaEvento.class);
		assertEquals("Teatro de t\u00edteres", ((TextView) ficha.findViewById(R.id.titulo)).getText().toString());
	}

	@Test
	public void failedFetchShowsTheFailureViewAndIsRetriedOnResume() throws Exception {
		// With no files served, the feed request gets a non-200 answer and the failure view
		// appears.
		serve();
		GuiaSantiago guia = startGuia();
		ActivityController<Quehacer> controller = tab(guia, "tab_quehacer", Quehacer.class);
		final Quehacer quehacer = controller.get();
		waitFor(() -> quehacer.findViewById(R.id.fallo).getVisibility() == View.VISIBLE);
		// The sleep and the idle let any late callback run before the test checks that the failure
		// stored no agenda.
		Thread.sleep(300);
		idle();
		assertNull(TuCiudadSantiagoApp.agenda);

		serve("agenda/json", FEED);
		// Pausing and resuming triggers a new fetch, which FEED now answers.
		controller.pause().resume();
		waitFor(() -> quehacer.findViewById(R.id.listViewQuehacer).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, quehacer.findViewById(R.id.fallo).getVisibility());
	}

	@Test
	public void feedReadsFotosAsOneStringOrAnArrayAndSkipsUnknownNames() {
		Agenda agenda = HelperJSON.parseAgenda(FEED);
		Node concierto = agenda.getNodes().get(0).getNode();
		// A "Fotos" string becomes a one-element list, even when the string is empty.
		assertEquals(Arrays.asList(""), concierto.getFotos());
		assertEquals(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"),
				agenda.getNodes().get(1).getNode().getFotos());
		assertEquals("101", concierto.getNid());
		// "Sí" reads as true.
		assertTrue(concierto.isGratuito());
	}
}
