/*
 * Robolectric tests of browsing places and of the data behind them: the way from Inicio through
 * category lists to a place card, the short and long cards, contact data and its links, favourites
 * kept across a restart, search, and the parsing and ordering of place data. Every screen is
 * started with an intent, mostly one whose "id" extra names the place; a test then clicks views
 * and reads what was started next. The static helpers turn a list adapter, a WebView or a view
 * background into plain values to compare. The last two tests call EntidadDAO and
 * EntidadHtmlDecorator directly, without a screen.
 */
package com.renmevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.database.sqlite.SQLiteDatabase;

import com.pelmerio.db.DataBaseHelper;
import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.dao.FavoritoDAO;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.decorator.EntidadHtmlDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlacesTest extends GuiaTestBase {

	static Intent card(int id) {
		// The cards read the place from the "id" extra. An id with no place, such as 999 below,
		// makes the card finish.
		return new Intent().putExtra("id", id);
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item becomes its toString text, and a null item becomes "null", so rows can be
			// compared with a list of strings.
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	static String html(WebView web) {
		// Only the last loadDataWithBaseURL call is seen: a later load replaces it, and a page
		// loaded by URL is not seen at all.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static int resourceOf(View view) {
		// The resource the background was created from tells the plain favourite button from the
		// marked one.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void inicioLeadsThroughTheCategoriesToAPlaceCard() {
		Inicio inicio = startTab(startGuia(), "tab_inicio", Inicio.class);
		inicio.findViewById(R.id.VISITAS).performClick();
		ListadoCategorias visitas = startNext(ListadoCategorias.class);
		assertEquals("VISITAS", visitas.getGDActionBar().getTitle().toString());
		// The VISITAS button opens its three subcategories, in this order.
		assertEquals(Arrays.asList("CALLES Y PLAZAS", "HISTÓRICO", "MUSEOS"), rows(visitas.getListView()));

		// Position 2 is MUSEOS, which lists two places under the museums header image.
		visitas.getListView().performItemClick(null, 2, 2);
		ListadoEntidades museos = startNext(ListadoEntidades.class);
		ListView lista = (ListView) museos.findViewById(R.id.listViewEntidades);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals(R.drawable.cabecera_museos,
				shadowOf(((ImageView) museos.findViewById(R.id.imageViewEntidades)).getDrawable()).getCreatedFromResId());
		lista.performItemClick(null, 1, 1);
		// The second museum row opens the place with id 4.
		assertEquals(4, nextStarted().getIntExtra("id", 0));
	}

	@Test
	public void subLevelsOpenAnotherListAndAOnePlaceCategoryOpensItsCard() {
		startTab(startGuia(), "tab_inicio", Inicio.class).findViewById(R.id.RUTAS).performClick();
		ListadoCategorias rutas = startNext(ListadoCategorias.class);
		// Row 0 of RUTAS has sublevels of its own, so it opens another category list rather than a
		// list of places.
		rutas.getListView().performItemClick(null, 0, 0);
		ListadoCategorias verde = startNext(ListadoCategorias.class);
		assertEquals(Arrays.asList("MIRADORES", "PARQUES"), rows(verde.getListView()));

		verde.getListView().performItemClick(null, 0, 0);
		ListadoEntidades miradores = startNext(ListadoEntidades.class);
		// MIRADORES holds a single place, so its list finishes at once and opens that place's
		// card, id 8, instead of showing one row.
		assertTrue(miradores.isFinishing());
		assertEquals(8, startNext(FichaCorta.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void placeCardShowsTitlePhotoHtmlAndItsButtons() {
		FichaCorta ficha = start(FichaCorta.class, card(9));
		assertEquals("Casa Xoana", ((TextView) ficha.findViewById(R.id.fichacorta_titulo)).getText().toString());
		assertNotNull(((ImageView) ficha.findViewById(R.id.imagen)).getDrawable());
		String html = html((WebView) ficha.findViewById(R.id.fichacorta_contenido));
		assertTrue(html.contains("<p>Cocina de mercado en el casco viejo.</p>"));
		// The phone number is written as a tel: link, so tapping it can dial.
		assertTrue(html.contains("<a href=\"tel:981 000 111\">"));
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.showMapaButton).getVisibility());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.showDatosContactoButton).getVisibility());
		// The long-card button is INVISIBLE, not GONE, for place 9, so it still takes its space in
		// the layout.
		assertEquals(View.INVISIBLE, ficha.findViewById(R.id.showFichaLargaButton).getVisibility());
		// Place 9 is not yet a favourite, so the button shows the unmarked drawable.
		assertEquals(R.drawable.boton_favorito, resourceOf(ficha.findViewById(R.id.addFavoritosButton)));

		ficha.findViewById(R.id.showMapaButton).performClick();
		assertEquals(9, startNext(LocalizacionMapa.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void visitCardHidesContactDataAndAPlaceWithoutAnyHidesItsButton() {
		FichaCorta visita = start(FichaCorta.class, card(1));
		// Place 1 is a visit: its card leaves out the opening hours (no IconoHorario) and shows
		// the long-card button.
		assertFalse(html((WebView) visita.findViewById(R.id.fichacorta_contenido)).contains("IconoHorario"));
		assertEquals(View.VISIBLE, visita.findViewById(R.id.showFichaLargaButton).getVisibility());

		FichaCorta mirador = start(FichaCorta.class, card(8));
		// Place 8 has no contact data, so its contact button is GONE.
		assertEquals(View.GONE, mirador.findViewById(R.id.showDatosContactoButton).getVisibility());
		assertTrue(start(FichaCorta.class, card(999)).isFinishing());
	}

	@Test
	public void notLitePlaceShowsTheDisabledCardAndTheDownloadPrompt() {
		FichaCorta ficha = start(FichaCorta.class, card(3));
		// Place 3 is not in the lite version: the card shows a different layout without the title
		// view and asks the user to get the full version.
		assertNull(ficha.findViewById(R.id.fichacorta_titulo));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ficha.getString(R.string.versionfull), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the store page of the full app.
		assertEquals("market://details?id=com.guiasantiago.app", nextStarted().getDataString());

		// The same dialog is used again: its negative button then finishes the card.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(ficha.isFinishing());
	}

	@Test
	public void longCardShowsItsThreePhotosAndContactDataOpensItsLinks() {
		FichaCorta ficha = start(FichaCorta.class, card(1));
		ficha.findViewById(R.id.showFichaLargaButton).performClick();
		FichaLarga larga = startNext(FichaLarga.class);
		assertTrue(html((WebView) larga.findViewById(R.id.fichalarga_contenido)).contains("escalera de piedra"));
		// The long card of place 1 fills all three photo slots.
		for (int id : new int[] {R.id.img1, R.id.img2, R.id.img3}) {
			assertNotNull(((ImageView) larga.findViewById(id)).getDrawable());
		}

		start(FichaCorta.class, card(9)).findViewById(R.id.showDatosContactoButton).performClick();
		DatosContacto datos = startNext(DatosContacto.class);
		assertEquals("Casa Xoana", ((TextView) datos.findViewById(R.id.datoscontacto_titulo)).getText().toString());
		WebView web = (WebView) datos.findViewById(R.id.datoscontacto_contenido);
		assertTrue(html(web).contains("mailto:mesa@casaxoana.example"));
		for (String link : new String[] {"tel:981 000 222", "mailto:mesa@casaxoana.example", "http://casaxoana.example"}) {
			// For each link, the WebView client returns true, so the WebView doesn't load the link
			// itself, and it starts an ACTION_VIEW intent with the URL unchanged.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
			Intent view = nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
		}
	}

	@Test
	public void favouriteAddedFromTheCardIsListedInMiGuiaAfterARestartAndRemoved() throws Exception {
		GuiaSantiago guia = startGuia();
		FichaCorta ficha = start(FichaCorta.class, card(9));
		ficha.findViewById(R.id.addFavoritosButton).performClick();
		// Adding a favourite asks first; only the positive answer marks the button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(R.drawable.boton_favorito_marcado, resourceOf(ficha.findViewById(R.id.addFavoritosButton)));

		// After the restart, FavoritoDAO still returns place 9, so the favourite was saved and not
		// only kept in memory.
		restartApp();
		assertEquals(9, FavoritoDAO.getFavoritos().get(0).getId());
		// The GuiaSantiago started before the restart is used again to open the MiGuia tab.
		MiGuia miGuia = startTab(guia, "tab_miguia", MiGuia.class);
		ListView lista = miGuia.getListView();
		assertEquals(1, lista.getAdapter().getCount());
		lista.performItemClick(null, 0, 0);
		assertEquals(9, nextStarted().getIntExtra("id", 0));

		lista.getChildAt(0).performLongClick();
		// A long click opens a dialog whose item 0 removes the favourite; the list is empty at
		// once and still empty after another restart.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(0, lista.getAdapter().getCount());
		restartApp();
		assertTrue(FavoritoDAO.getFavoritos().isEmpty());
	}

	@Test
	public void searchItemAsksForTheSearchThatListsTheMatchingPlaces() throws Exception {
		GuiaSantiago guia = startGuia();
		guia.getGDActionBar().getItem(0).getItemView().performClick();
		// The launcher's manifest entry names ListadoEntidades as its default searchable screen,
		// so the search item leads to that list.
		assertEquals(".ListadoEntidades", guia.getPackageManager().getActivityInfo(guia.getComponentName(),
				PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));

		ListadoEntidades encontrados = start(ListadoEntidades.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "dormir"));
		assertEquals("dormir", encontrados.getGDActionBar().getTitle().toString());
		assertEquals(2, ((ListView) encontrados.findViewById(R.id.listViewEntidades)).getAdapter().getCount());
		assertEquals("Casa Xoana", EntidadDAO.findEntidadesBusqueda("PULPO").get(0).getTitulo());
	}

	@Test
	public void loadDataSplitsListsPairsLocationsAndFacebooksAndReadsTheLiteFlag() throws Exception {
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// The table is emptied and two rows are written; emptyDaos runs before loadData, so
		// findById can only find places read from these rows.
		db.execSQL("DELETE FROM Comercios");
		String insert = "INSERT INTO Comercios (ID, CATEGORIA1, TITULO, LATITUD, LONGITUD, WEB, FACEBOOK_LINK, FACEBOOK_NOMBRE, IMAGEN, VERSION_LITE)"
				+ " VALUES (?, 'COMPRAS', ?, ?, ?, ?, ?, ?, ?, ?)";
		// Row 50 has two latitudes but one longitude, so it gets no location. The web list
		// "a.example|| b.example " loses its empty entry and its spaces. Two Facebook links but
		// one name give a single Facebook entry: N1 with l1. "foto,00" gives the image "foto", and
		// "1,00" marks the place as lite.
		db.execSQL(insert, new Object[] {50, "Uno", "42.1|42.2", "-8.1", "a.example|| b.example ", "l1|l2", "N1", "foto,00", "1,00"});
		// Row 51 pairs its three latitudes with three longitudes, and the pair holding "x" is
		// dropped: two locations remain, the second at 42.3. A null lite column gives false, and
		// with no web, Facebook or other contact data, the contact button is hidden.
		db.execSQL(insert, new Object[] {51, "Dos", "42.1|x|42.3", "-8.1|-8.2|-8.3", null, null, null, null, null});
		emptyDaos();
		EntidadDAO.loadData(db);

		Entidad uno = EntidadDAO.findById(50);
		assertTrue(uno.getLocalizaciones().isEmpty());
		assertEquals(Arrays.asList("a.example", "b.example"), uno.getWebs());
		assertEquals(1, uno.getFacebooks().size());
		assertEquals("N1", uno.getFacebooks().get(0).getNombre());
		assertEquals("l1", uno.getFacebooks().get(0).getLink());
		assertEquals("foto", uno.getImagen());
		assertTrue(uno.isLite());
		// No search text was inserted, so getBusqueda gives the empty string rather than null.
		assertEquals("", uno.getBusqueda());

		Entidad dos = EntidadDAO.findById(51);
		assertEquals(2, dos.getLocalizaciones().size());
		assertEquals(42.3, dos.getLocalizaciones().get(1).getLatitude(), 0);
		assertFalse(dos.isLite());
		assertTrue(dos.ocultarBotonContacto());
	}

	@Test
	public void contactDataInterleavesTheLongestListsAndAppendsTheShorterOnes() throws Exception {
		// Place 9 has two addresses, two phones and two Facebook pages, and one web and one mail
		// address. The expected order is each address followed by its phone and page, then the web
		// and the mail, then the menu and the hours.
		String html = EntidadHtmlDecorator.datosContacto(EntidadDAO.findById(9));
		int last = -1;
		for (String part : new String[] {"Franco, 12", "tel:981 000 111", "/casaxoana\"", "Raíña, 5", "tel:981 000 222",
				"/xoanavinos\"", "http://casaxoana.example", "mailto:", "Menú 14", "13:00 - 16:00"}) {
			int at = html.indexOf(part);
			// last starts at -1, so a missing part (indexOf gives -1) fails as well as a part that
			// comes too early; the part's text is the failure message.
			assertTrue(part, at > last);
			last = at;
		}
	}
}
