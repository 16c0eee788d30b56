/*
 * Shows the long card of the entity named by the "id" extra: a title, the long HTML description in
 * a web view, and up to three photos from the assets folder. A photo view with no name is removed,
 * and a container row is removed when all of its photos are absent. If the lookup fails, the
 * screen logs the error and closes; the back item also just closes it.
 */
package com.renmevio.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.exception.EntidadNoEncontradaException;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.FichaWebView;
import com.pelmerio.guiasantiago.view.decorator.EntidadHtmlDecorator;
import com.pelmerio.util.Log;
import com.pelmerio.util.Utils;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

public class FichaLarga extends GDActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_larga);
		
		// A missing extra gives 0, and the lookup decides what happens next.
		Integer id = getIntent().getIntExtra("id", 0);
		
		try {
			Entidad entidad = EntidadDAO.findById(id);
			
			TextView tituloView = (TextView) findViewById(R.id.fichalarga_titulo);
			tituloView.setText(entidad.getTitulo());
			
			WebView webview = (WebView)findViewById(R.id.fichalarga_contenido);
		    webview.setWebViewClient(new FichaWebView()); 
	        // The long description HTML replaces the #content# marker of the long-card template.
	        String contenido = FichaWebView.PLANTILLA_FICHA_LARGA.replace("#content#", EntidadHtmlDecorator.fichaLarga(entidad));				   
	        webview.loadDataWithBaseURL("", contenido , "text/html", "UTF-8", null);
	        
	        ImageView img1 = (ImageView)findViewById(R.id.img1);
			if(entidad.getFotoFichaLarga1() != null){
				try {				
					// For example, fotoFichaLarga1 "y" loads fotos/y.jpg. A load failure is only
					// logged, and unlike in the short card the view stays visible.
					img1.setImageBitmap(Utils.getBitmapFromAsset(this, "fotos/" + entidad.getFotoFichaLarga1() + ".jpg"));
				} catch (Exception e) {
					Log.e("ZADIA", "Error cargando imagen: " + entidad.getImagen() + " - " + e);
				}
			}else{
				img1.setVisibility(View.GONE);
			}
			
	        ImageView img2 = (ImageView)findViewById(R.id.img2);
			if(entidad.getFotoFichaLarga2() != null){
				try {				
					img2.setImageBitmap(Utils.getBitmapFromAsset(this, "fotos/" + entidad.getFotoFichaLarga2() + ".jpg"));
				} catch (Exception e) {
					Log.e("ZADIA", "Error cargando imagen: " + entidad.getImagen() + " - " + e);
				}
			}else{
				img2.setVisibility(View.GONE);
			}
			
	        ImageView img3 = (ImageView)findViewById(R.id.img3);
			if(entidad.getFotoFichaLarga3() != null){
				try {				
					img3.setImageBitmap(Utils.getBitmapFromAsset(this, "fotos/" + entidad.getFotoFichaLarga3() + ".jpg"));
				} catch (Exception e) {
					Log.e("ZADIA", "Error cargando imagen: " + entidad.getImagen() + " - " + e);
				}
			}else{
				img3.setVisibility(View.GONE);
			}
			
			// The first container is hidden when photo 1 is missing; the second only when photos 2
			// and 3 are both missing.
			if(entidad.getFotoFichaLarga1() == null){
				LinearLayout linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
				linearLayout1.setVisibility(View.GONE);
			}
			
			if(entidad.getFotoFichaLarga2() == null && entidad.getFotoFichaLarga3() == null){
				LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
				linearLayout2.setVisibility(View.GONE);				
			}

			// A single back item is added at position 0, and any click on it closes the screen.
			addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.navigation_bar).setContentDescription(R.string.volver),0);
	        
		} catch (EntidadNoEncontradaException e) {
			Log.e("ZADIA", e.getMessage());
			finish();
		}
	}

	// The action bar's back item closes this screen
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		finish();
	   return true;
	}
}
