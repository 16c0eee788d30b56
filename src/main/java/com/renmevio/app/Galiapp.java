/*
 * Displays the bundled galiapp.html asset in a web view with JavaScript enabled and a transparent
 * background, so the layout shows through.
 */
package com.renmevio.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Galiapp extends Activity {

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galiapp);
        
        final WebView wv = (WebView)findViewById(R.id.webView);
        wv.loadUrl("file:///android_asset/galiapp.html");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(0);
    }
}
