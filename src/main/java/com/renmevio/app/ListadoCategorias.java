/*
 * Lists the subcategories of the category named in the categoria extra and drills down on a tap. A
 * subcategory that has subcategories of its own opens another ListadoCategorias; otherwise
 * ListadoEntidades opens. Screens stack as one activity per level, and the single action bar item
 * finishes the current one to go back a level.
 */
package com.renmevio.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.List;

public class ListadoCategorias extends GDListActivity {

	private List<String> categorias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate so the theme applies to the views the base class
		// creates.
		setTheme(R.style.listaCategorias);
		super.onCreate(savedInstanceState);

		String categoria = getIntent().getStringExtra("categoria");
		Log.d("ListadoCategorias", "Cargando categoria " + categoria);
		
		this.getGDActionBar().setTitle(categoria);
		addActionBarItem(
				getGDActionBar().newActionBarItem(NormalActionBarItem.class)
						.setDrawable(R.drawable.navigation_bar)
						.setContentDescription(R.string.volver), 0);

		// The click handler reads the tapped name from the adapter, which holds the rows the text
		// filter leaves.
		categorias = EntidadDAO.findCategorias(categoria);

		setListAdapter(new ArrayAdapter<String>(this,
				R.layout.listado_categorias_item, categorias));

		ListView listView = getListView();
		listView.setTextFilterEnabled(true);
		listView.setPadding(5, 20, 5, 5);
		listView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fondo_santiago));
		// A transparent cache color hint keeps the list from painting a solid color over the
		// background while scrolling.
		listView.setCacheColorHint(0x00000000);
		listView.setDivider(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String categoria = (String) parent.getItemAtPosition(position);

				Intent intent;
				// Each tap queries EntidadDAO again for the tapped name to pick the next screen;
				// an empty result marks a leaf category.
				if (EntidadDAO.findCategorias(categoria).isEmpty()) {
					intent = new Intent(ListadoCategorias.this,
							ListadoEntidades.class);
				} else {
					intent = new Intent(ListadoCategorias.this,
							ListadoCategorias.class);
				}
				intent.putExtra("categoria", categoria);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Any action bar item, including the back item added at index 0, closes this screen.
		finish();
		return true;
	}
}
