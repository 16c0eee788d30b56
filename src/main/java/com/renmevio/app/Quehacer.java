/*
 * Shows the agenda's event categories as a list and opens AgendaActivity for the chosen one.
 * cargarEventos reuses the static map TuCiudadSantiagoApp.agenda when it is present; otherwise it
 * passes this activity, as the response receiver, to AgendaDAO.getAgenda and shows a progress
 * view. onGetAgenda parses the JSON, groups the events by uppercase category into that map and
 * calls buildList. onFalloApi shows the failure view and sets fallo, which makes onResume discard
 * the map and request it again.
 */
package com.renmevio.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmerio.beans.agenda.Agenda;
import com.pelmerio.beans.agenda.Nodes;
import com.pelmerio.guiasantiago.modelo.dao.AgendaDAO;
import com.pelmerio.guiasantiago.view.adapter.BuscadorAdapter;
import com.pelmerio.util.HelperJSON;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pantalla principal de la sección "Qué hacer"
 * 
 * 
 */


public class Quehacer extends GDActivity implements APICliente.apiResponseReceiver {

	/**
	 * Id sent with the search item added to the parent GuiaSantiago's action bar.
	 */
	private final int AGENDA_SEARCH=2;
	private Boolean fallo=false;
	/**
	 * Set once the search item has been added, so later buildList calls do not add it again.
	 */
	private Boolean lupa=false;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    try{

	    		setContentView(R.layout.quehacer);
	    		getGDActionBar().setVisibility(View.GONE);
		        cargarEventos();
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }

	}// onCreate
	
	
	private void buildList(){

		try{
	    	// Categories follow the HashMap's key order, with the nearby entry inserted first at
	    	// index 0.
	    	final ArrayList<String> categorias = new ArrayList<String>(TuCiudadSantiagoApp.agenda.keySet());			
			categorias.add(0, BuscadorAdapter.AQUI_CERCA);
			ListView listView = (ListView) findViewById(R.id.listViewQuehacer);	
			ArrayAdapter<String> aa=new ArrayAdapter<String>(Quehacer.this,R.layout.listado_categorias_item,categorias);			
			listView.setAdapter(aa);
			listView.setTextFilterEnabled(true);
			listView.setPadding(5, 20, 5, 5);
			listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_santiago));
			listView.setCacheColorHint(0);		
			listView.setDivider(null);
			setTheme(R.style.listaCategorias);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> parent, View view,
			      int position, long id) {
				  Intent intent=new Intent(Quehacer.this,AgendaActivity.class);
				  // The clicked label, including the nearby entry, is sent as the "categoria"
				  // extra.
				  intent.putExtra("categoria", categorias.get(position));
				  startActivity(intent);
			  }
			});
			 
			findViewById(R.id.progress).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The cast expects the parent to be a GuiaSantiago; if it throws, the error is printed
			// and lupa stays false.
			if(!lupa){
				try{
					((GuiaSantiago)this.getParent()).addActionBarItem(ActionBarItem.Type.Search, AGENDA_SEARCH);
					lupa=true;
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}	
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Any action bar item closes this screen.
		finish();
		return true;
	}

	/**
	 * Recibe la agenda en JSON y agrupa sus eventos por categoría
	 * @param agendaJSON
	 */
	@Override
	public void onGetAgenda(String agendaJSON) {        
		  
		Agenda agenda;
		// A fresh map is made on every response, so categories from an earlier agenda do not carry
		// over.
		TuCiudadSantiagoApp.agenda=new HashMap<>();
			
		agenda = HelperJSON.parseAgenda(agendaJSON);

    	for (Nodes evento : agenda.getNodes() ){
    		// A comma-separated category files the event under each part after trimming and
    		// uppercasing: "Cine, Teatro" adds it to both "CINE" and "TEATRO".
    		if(evento.getNode().getCategoria().contains(",")){
    			String[] cats= evento.getNode().getCategoria().split(",");        			
    			for(String cat : cats){
    				cat=cat.trim().toUpperCase();
    				if(!TuCiudadSantiagoApp.agenda.keySet().contains(cat)){
    					TuCiudadSantiagoApp.agenda.put(cat, new ArrayList<>());
        				TuCiudadSantiagoApp.agenda.get(cat).add(evento.getNode());
    				}else{	        					
        				TuCiudadSantiagoApp.agenda.get(cat).add(evento.getNode());
    				}
    				
    			}
    		}else{
    			// A single category is uppercased but not trimmed, so surrounding spaces stay in
    			// the key.
    			String cat=evento.getNode().getCategoria().toUpperCase();
    			if(!TuCiudadSantiagoApp.agenda.keySet().contains(cat)){
					TuCiudadSantiagoApp.agenda.put(cat, new ArrayList<>());
    				TuCiudadSantiagoApp.agenda.get(cat).add(evento.getNode());
				}else{	        					
    				TuCiudadSantiagoApp.agenda.get(cat).add(evento.getNode());
				}
    		}
    	}
        buildList();
	}        
	
    @Override
    public void onFalloApi(){
    	findViewById(R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.fallo).setVisibility(View.VISIBLE);
		// Makes the next onResume clear the cached agenda so that it is fetched again.
		fallo=true;
    }
	
	public void cargarEventos(){
        try{
            // A null map means no agenda has been loaded yet, or the last fetch failed.
            if(TuCiudadSantiagoApp.agenda==null){

            	AgendaDAO.getAgenda(this);
            	findViewById(R.id.progress).setVisibility(View.VISIBLE);
            	
            }else{

            	buildList();
            }
            // The failure view is hidden on both paths, before any new result arrives.
            findViewById(R.id.fallo).setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();                
        }
    }
	
	@Override
    protected void onResume() {
            if(fallo){
                TuCiudadSantiagoApp.agenda=null;
                fallo=false;
            }
            cargarEventos();
        super.onResume();
    }
	

}
