/*
 * Lists the places of one category, or those matching a search query, under a header image chosen
 * by category name. The list comes from EntidadDAO and is copied into an EntidadListViewAdapter,
 * and a tap opens FichaCorta with the place's id. When exactly one place is found, the list is
 * skipped and FichaCorta opens straight away. The action bar's single item finishes the screen.
 */
package com.renmevio.app;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.adapter.EntidadListViewAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.List;

public class ListadoEntidades extends GDActivity {

	private List<Entidad> entidades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listado_entidades);

		ListView listado = (ListView) findViewById(R.id.listViewEntidades);
		listado.setDivider(null);
		String categoria = getIntent().getStringExtra("categoria");
		// A search (ACTION_SEARCH) lists the places that match its query, under the query.
		boolean busqueda = Intent.ACTION_SEARCH.equals(getIntent().getAction());
		// For a search, the query replaces the category, so the title and the header lookup below
		// use the query text.
		if (busqueda) categoria = getIntent().getStringExtra(SearchManager.QUERY);
		this.getGDActionBar().setTitle(categoria);

		entidades = busqueda ? EntidadDAO.findEntidadesBusqueda(categoria) : EntidadDAO.findEntidades(categoria);
		// The adapter starts from an empty list and is filled one item at a time, so it does not
		// share the entidades list that the click handler reads.
		EntidadListViewAdapter adapter = new EntidadListViewAdapter(this,
				R.layout.listado_categorias_item, new ArrayList<Entidad>());
		listado.setAdapter(adapter);

		for (Entidad entidad : entidades) {
			adapter.add(entidad);
		}

		// Notifies the list once after all items are added.
		adapter.notifyDataSetChanged();

		//Si solo hay una entidad, vamos a la ficha directamente.
		if (entidades.size() == 1) {
			// finish comes before startActivity so this list stays out of the back stack; onCreate
			// still runs to the end and sets up views that will not be shown.
			Intent intent = new Intent(this, FichaCorta.class);
			intent.putExtra("id", entidades.get(0).getId());
			this.finish();
			startActivity(intent);
		}

		listado.setTextFilterEnabled(true);
		listado.setPadding(5, 5, 5, 5);

		// The bitmap is tiled in both directions rather than stretched.
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.listado_entidades_background_img);
		BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
		bmpDraw.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);	
		listado.setBackgroundDrawable(bmpDraw);

		listado.setCacheColorHint(0x00000000);

		//Cargamos la imagen del listado dependiendo de la categoria
		ImageView imagen = (ImageView) findViewById(R.id.imageViewEntidades);
		// 0 means no header. The chain compares names case-insensitively, and a category with no
		// match hides the image view.
		int idImagen = 0;
		// categoria is null when the intent carries neither extra, and calling equalsIgnoreCase on
		// it would then throw.
		if (categoria.equalsIgnoreCase("DE UTILIDAD")) {
			idImagen = R.drawable.cabecera_utilidad;
		} else if (categoria.equalsIgnoreCase("HIST" + (char) 211 + "RICO")) {
			idImagen = R.drawable.cabecera_historico;
		} else if (categoria.equalsIgnoreCase("RUTAS")) {
			idImagen = R.drawable.cabecera_santiagoverde;
		} else if (categoria.equalsIgnoreCase("CONTEMPOR" + (char) 193 + "NEO")) {
			idImagen = R.drawable.cabecera_contemporaneo;
		} else if (categoria.equalsIgnoreCase("CALLES Y PLAZAS")) {
			idImagen = R.drawable.cabecera_callesyplazas;
		} else if (categoria.equalsIgnoreCase("MUSEOS")) {
			idImagen = R.drawable.cabecera_museos;
		} else if (categoria.equalsIgnoreCase("VISITAS GUIADAS")) {
			idImagen = R.drawable.cabecera_visitasguiadas;
		} else if (categoria.equalsIgnoreCase("SANTIAGO VERDE")) {
			idImagen = R.drawable.cabecera_santiagoverde;
		}

		if (idImagen != 0) {
			imagen.setImageDrawable(getResources().getDrawable(idImagen));
		} else {
			// GONE rather than INVISIBLE, so the missing header takes no space.
			imagen.setVisibility(View.GONE);
		}

		listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes entidades directly, in the order the adapter was filled above.
				if (entidades.get(position) != null) {
					Intent intent = new Intent(ListadoEntidades.this,
							FichaCorta.class);
					intent.putExtra("id", entidades.get(position).getId());
					startActivity(intent);
				}
			}
		});

		addActionBarItem(
				getGDActionBar().newActionBarItem(NormalActionBarItem.class)
						.setDrawable(R.drawable.navigation_bar)
						.setContentDescription(R.string.volver), 0);

	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Any action bar item, including the back item added at index 0, closes this screen.
		finish();
		return true;
	}
}
