/*
 * Looks up one entity through EntidadDAO.findById using the "id" extra, which defaults to 0 when
 * absent. It shows the entity's title and renders its contact HTML inside PLANTILLA_FICHA in a
 * WebView whose links FichaWebView hands to other apps. When no entity is found it logs the
 * failure and finishes.
 */
package com.renmevio.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;
import com.pelmerio.guiasantiago.modelo.exception.EntidadNoEncontradaException;
import com.pelmerio.guiasantiago.modelo.vo.Entidad;
import com.pelmerio.guiasantiago.view.FichaWebView;
import com.pelmerio.guiasantiago.view.decorator.EntidadHtmlDecorator;
import com.pelmerio.util.Log;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

/**
 * Contact data of the entity whose id comes in the "id" extra.
 */
public class DatosContacto extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datos_contacto);

		try {
			Entidad entidad = EntidadDAO.findById(getIntent().getIntExtra("id", 0));

			((TextView) findViewById(R.id.datoscontacto_titulo)).setText(entidad.getTitulo());

			WebView webview = (WebView) findViewById(R.id.datoscontacto_contenido);
			// 0 is fully transparent, so together with the template's transparent body the
			// layout's background shows through.
			webview.setBackgroundColor(0);
			webview.setWebViewClient(new FichaWebView());
			String contenido = FichaWebView.PLANTILLA_FICHA.replace("#content#", EntidadHtmlDecorator.datosContacto(entidad));
			webview.loadDataWithBaseURL("", contenido, "text/html", "UTF-8", null);

			// The back item is added only on success; when the entity is missing, the activity
			// finishes without adding it.
			addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class)
					.setDrawable(R.drawable.navigation_bar).setContentDescription(R.string.volver), 0);
		} catch (EntidadNoEncontradaException e) {
			Log.e("ZADIA", "Entidad no encontrada");
			finish();
		}
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		finish();
		return true;
	}
}
