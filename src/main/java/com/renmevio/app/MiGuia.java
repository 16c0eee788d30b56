/*
 * Lists the user's favourite entities and lets the user open one or remove it from favourites.
 * populate reloads the favourites from FavoritoDAO into both the entidades field and the adapter
 * in the same order, so a list position indexes entidades directly. It runs in onCreate, on every
 * onResume and after a deletion from the long-press context menu; a tap opens FichaCorta with the
 * entity's id.
 */
package com.renmevio.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmerio.guiasantiago.modelo.dao.FavoritoDAO;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.adapter.EntidadListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MiGuia extends ListActivity {
	
	private List<Entidad> entidades;
	/**
	 * Item id of the only context-menu action, checked in onContextItemSelected.
	 */
	private static final int DELETE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Starts empty; populate fills it.
        EntidadListViewAdapter adapter = new EntidadListViewAdapter(this, R.layout.listado_categorias_item, new ArrayList<Entidad>());
    	
    	setListAdapter(adapter);
    	
    	populate();
        
    	ListView listView = getListView();
        listView.setTextFilterEnabled(true);   
		listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_santiago));
		// A cache colour hint of 0 lets the background drawable show through while the list
		// scrolls.
		listView.setCacheColorHint(0);		
		listView.setDivider(null);

        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {

        	// The position comes from the adapter, which mirrors entidades, so the same index is
        	// valid here.
        	if(entidades.get(position)!=null){
	            Intent intent = new Intent(MiGuia.this, FichaCorta.class);
	            intent.putExtra("id", entidades.get(position).getId());
	            startActivity(intent);
        	}
          }
        });

        registerForContextMenu(listView);
	}
	
	@Override
    public void onResume (){
            super.onResume();
            // Reloads on every return to this screen, so the list follows FavoritoDAO's current
            // state.
            populate();
    }
	
	@Override
	  public void onCreateContextMenu(ContextMenu menu, View v,
	      ContextMenu.ContextMenuInfo menuInfo) {
		
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    menu.setHeaderTitle(entidades.get(info.position).getTitulo());
	    menu.add(0, DELETE, 0, R.string.q_eliminar_favorito);
	  }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    int menuItemIndex = item.getItemId();
	    
	    //Eliminar favorito
	    if(menuItemIndex==DELETE){
	    	Entidad entidad = entidades.get(info.position); 
	    	// After the deletion the list is repopulated, so positions match the new contents.
	    	FavoritoDAO.delete(entidad);
	    	populate();	    	
	    }
	    return true;
	  }
	
	//Rellenar lista
	private void populate(){
		entidades=FavoritoDAO.getFavoritos();		
		EntidadListViewAdapter adapter=(EntidadListViewAdapter) getListAdapter();		
		// Clearing first keeps entries from being duplicated across repeated calls.
		adapter.clear();
		for(Entidad entidad : entidades){

			adapter.add(entidad);
		}
		adapter.notifyDataSetChanged();		
	}

}
