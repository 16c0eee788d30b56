/*
 * Supplies the HTML shells and link handling for cards shown in a WebView. Callers replace
 * "#content#" in PLANTILLA_FICHA or PLANTILLA_FICHA_LARGA with their own HTML and install an
 * instance as the view's WebViewClient, as DatosContacto does.
 */
package com.pelmerio.guiasantiago.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the cards. Their HTML goes into a template in place of "#content#"; the
 * links in it (tel:, mailto:, http:) open in the app that handles them.
 */
public class FichaWebView extends WebViewClient {

	/**
	 * Shared CSS inlined into both templates, so one change here restyles short and long cards
	 * alike.
	 */
	private static final String ESTILO = "body{margin:4px;color:#3b2a14;font-family:sans-serif;font-size:15px;}"
			+ "a{color:#7a1f1f;}"
			+ ".parrafo_icono{margin:6px 0;}"
			+ ".parrafo_icono img{width:16px;height:16px;vertical-align:middle;margin-right:6px;}";

	/**
	 * The transparent body lets the WebView's own background show; DatosContacto sets that
	 * background to 0, which is fully transparent.
	 */
	public static final String PLANTILLA_FICHA = "<html><head><meta charset=\"UTF-8\"/><style>" + ESTILO
			+ "</style></head><body style=\"background-color:transparent\">#content#</body></html>";

	public static final String PLANTILLA_FICHA_LARGA = "<html><head><meta charset=\"UTF-8\"/><style>" + ESTILO
			+ "</style></head><body style=\"background-color:#eee7c9\">#content#</body></html>";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL itself; any other scheme returns
		// false and loads inside the view.
		if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("http:") || url.startsWith("https:")) {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}
}
