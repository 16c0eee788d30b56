/*
 * Shows the short card of one entity chosen by the "id" intent extra. onCreate loads it through
 * EntidadDAO. In the lite build, an entity not flagged lite is blocked behind a download dialog;
 * otherwise onCreate fills a title, a photo, an HTML summary and a row of action buttons. The
 * loaded entity is kept in a field that the button handlers read later, so they depend on onCreate
 * having loaded it. The detail, contact and map handlers pass the same id on to other screens, and
 * addFavoritos toggles the entity's membership in FavoritoDAO and swaps the star drawable to
 * match.
 */
package com.renmevio.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.dao.FavoritoDAO;
import com.pelmerio.guiasantiago.modelo.exception.EntidadNoEncontradaException;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.FichaWebView;
import com.pelmerio.guiasantiago.view.decorator.EntidadHtmlDecorator;
import com.pelmerio.util.Log;
import com.pelmerio.util.Utils;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

/**
 * Lint's API-level warnings are suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class FichaCorta extends GDActivity {

	/**
	 * Holds the entity loaded in onCreate; every click handler and both favourites dialogs read
	 * its id or hand it to FavoritoDAO.
	 */
	private Entidad entidad;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra gives 0, which is looked up like any other id; a lookup failure lands in
		// the catch at the end and closes the screen.
		Integer id = getIntent().getIntExtra("id", 0);
		
		try {
		
		    entidad = EntidadDAO.findById(id);
		    
		    // In the lite build only entities flagged lite may be shown; for any other entity a
		    // placeholder layout and a forced choice replace the card.
		    if (TuCiudadSantiagoApp.isVersionLite() && !entidad.isLite()) {
		    	 
		    	 setContentView(R.layout.ficha_corta_disabled);
		    	 final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	 // Because of setCancelable(false), the dialog can only be left through one of its
		    	 // two buttons.
		    	 builder.setMessage(this.getResources().getString(R.string.versionfull))
		    	        .setCancelable(false)
		    	        .setPositiveButton(this.getResources().getString(R.string.descargar), new DialogInterface.OnClickListener() {
		    	            public void onClick(final DialogInterface dialog, final int id) {
		    	                final Intent intent =new Intent(Intent.ACTION_VIEW);
		    	                // The market URI hands off to the store listing through an
		    	                // ACTION_VIEW intent.
		    	                intent.setData(Uri.parse("market://details?id=com.guiasantiago.app"));
		    	                FichaCorta.this.startActivity(intent);
		    	            }
		    	        })
		    	        .setNegativeButton(this.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
		    	            public void onClick(final DialogInterface dialog, final int id) {
		    	                 // Cancelling closes this screen, since the placeholder layout has
		    	                 // nothing else to offer.
		    	                 finish();
		    	            }
		    	        });
		    	 final AlertDialog alert = builder.create();
		    	 alert.show();
		    
		      } else {
			
					setContentView(R.layout.ficha_corta);
					
					TextView tituloView = (TextView) findViewById(R.id.fichacorta_titulo);
					tituloView.setText(entidad.getTitulo());
					
					ImageView imgView = (ImageView)findViewById(R.id.imagen);
					try {				
						// The photo name comes from the entity; for example, imagen "x" loads the
						// asset fotos/x.jpg. Any failure hides the view instead of aborting the
						// card.
						imgView.setImageBitmap(Utils.getBitmapFromAsset(this, "fotos/" + entidad.getImagen() + ".jpg"));
					} catch (Exception e) {
						Log.e("ZADIA", "Error cargando imagen: " + entidad.getImagen() + " - " + e);
						imgView.setVisibility(View.GONE);
					}
					WebView webview = (WebView)findViewById(R.id.fichacorta_contenido);
					// Colour 0 is fully transparent, so the layout background shows behind the
					// HTML.
					webview.setBackgroundColor(0);
				    webview.setWebViewClient(new FichaWebView()); 
			        // The entity's summary HTML is spliced into the shared template at its
			        // #content# marker before loading.
			        String contenido = FichaWebView.PLANTILLA_FICHA.replace("#content#", EntidadHtmlDecorator.fichaCorta(entidad));				   
			        webview.loadDataWithBaseURL("", contenido , "text/html", "UTF-8", null);
					
			        Button showMapaButton = (Button)findViewById(R.id.showMapaButton);
			        // INVISIBLE rather than GONE keeps the map button's slot, so the other buttons
			        // stay in place when the entity has no locations.
			        showMapaButton.setVisibility(entidad.getLocalizaciones().isEmpty() ? View.INVISIBLE : View.VISIBLE);
			        showMapaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_globo));
			        
					Button showDatosButton = (Button)findViewById(R.id.showDatosContactoButton);
					showDatosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_libro));
			    	// The contact button is removed entirely, not just hidden, when the entity
			    	// asks for it to be hidden.
			    	if(entidad.ocultarBotonContacto()){
			    		showDatosButton.setVisibility(View.GONE);
			    	}else{
			    		showDatosButton.setVisibility(View.VISIBLE);
			    	}
			    	
			        Button showFichaLargaButton = (Button)findViewById(R.id.showFichaLargaButton);
			        showFichaLargaButton.setVisibility(entidad.getFichaLarga() == null ? View.INVISIBLE : View.VISIBLE);
			        showFichaLargaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_mas_detalles));
			        
			        Button addFavorito = (Button)findViewById(R.id.addFavoritosButton);
			        // The favourite icon reflects whether the current favourites list contains
			        // this entity, as judged by its equals.
			        boolean esFavorito = FavoritoDAO.getFavoritos().contains(entidad);
			        if(esFavorito){
			        	addFavorito.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_favorito_marcado));
			        }else{
			        	addFavorito.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_favorito));
			        	
			        }
			       
			        // A single back item is added at position 0; onHandleActionBarItemClick closes
			        // the screen for any item.
			        addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.navigation_bar).setContentDescription(R.string.volver),0);
				}
		} catch (EntidadNoEncontradaException e) {
			// When no entity matches the id, the error is logged and the activity closes without
			// showing anything.
			Log.e("ZADIA", e.getMessage());			
			finish();
		}		
	}
	

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) { 
		Log.d("Finish FichaCorta");  
		finish();
		return true;
	}

	/**
	 * Muestra la ficha larga correspondiente
	 * @param view
	 */
	public void showFichaLarga(View view) {		
		Intent intent = new Intent(this, FichaLarga.class);
		// Each handler passes the entity id under the same "id" key that onCreate reads, so the
		// target screen can load the entity again.
		intent.putExtra("id", entidad.getId());
		startActivity(intent);
	}
	
	/**
	 * Muestra la ventana con los datos de contacto
	 * @param view
	 */
	public void showDatosContacto(View view) {		
		Intent intent = new Intent(this, DatosContacto.class);
		intent.putExtra("id", entidad.getId());
		startActivity(intent);		
	}
	
	/**
	 * Muestra el mapa con la localizacion de la entidad
	 * @param view
	 */
	public void showLocalizacionMapa(View view) {
		Intent intent = new Intent(this, LocalizacionMapa.class);
		intent.putExtra("id", entidad.getId());
		startActivity(intent);
	}
	
	/**
	 * Muestra dialogos de confirmacion para gestionar los favoritos
	 * 
	 * @param view
	 */
	public void addFavoritos(View view){
		
		// Membership is checked again on each click instead of reusing the onCreate result, so the
		// dialog matches any change made since.
		boolean esFavorito = FavoritoDAO.getFavoritos().contains(entidad);
		
		if(!esFavorito){
			new AlertDialog.Builder(this)
	        .setTitle(R.string.q_anadir_favoritos)
	        .setMessage(R.string.q_anadir_favoritos_texto)
	        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	            	// Saving and swapping the drawable happen only on accept; the cancel button
	            	// has no listener and leaves both untouched.
	            	FavoritoDAO.save(entidad);
	            	Button addFavorito = (Button)findViewById(R.id.addFavoritosButton);
	            	addFavorito.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_favorito_marcado));
	            }
	         })
	        .setNegativeButton(R.string.cancelar, null)
	        .show();
		}else{
			new AlertDialog.Builder(this)
	        .setTitle(R.string.q_eliminar_favorito)
	        .setMessage(R.string.q_eliminar_favoritos_texto)
	        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	            	// Mirrors the add branch: the entity is deleted and the unmarked icon is
	            	// restored.
	            	FavoritoDAO.delete(entidad);
	            	Button addFavorito = (Button)findViewById(R.id.addFavoritosButton);
	            	addFavorito.setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_favorito));
	            }
	         })
	        .setNegativeButton(R.string.cancelar, null)
	        .show();
		}

	}
}
