/*
 * Fetches the events feed with one GET on a new background thread and passes the result to the
 * receiver through a Handler on the main looper. leer returns the whole body only for HTTP 200,
 * and any exception there, a non-200 status included, leaves the body null. A null body gets
 * onFalloApi. Otherwise the receiver gets onGetAgenda, followed by onFalloApi if that call throws
 * a RuntimeException.
 */
package com.renmevio.app;

import android.os.Handler;
import android.os.Looper;

import com.pelmerio.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the events feed. The request runs off the main thread; its answer reaches the
 * receiver on the main thread.
 */
public class APICliente {

	private static final String URL_AGENDA = "http://events-guide.example/agenda/json";

	public interface apiResponseReceiver {
		void onGetAgenda(String agendaJSON);

		void onFalloApi();
	}

	public static void getAgenda(final apiResponseReceiver receiver) {
		// The Handler is created on the caller's thread but bound to the main looper, so the
		// callbacks run on the UI thread whichever thread calls getAgenda.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				String body = null;
				try {
					body = leer(URL_AGENDA);
				} catch (Exception e) {
					Log.e("APICliente", "Error recuperando agenda: " + e);
				}
				// The inner Runnable can only capture a final variable, hence this copy of body.
				final String agenda = body;
				handler.post(new Runnable() {
					public void run() {
						if (agenda == null) {
							receiver.onFalloApi();
							return;
						}
						try {
							receiver.onGetAgenda(agenda);
						} catch (RuntimeException e) {
							// A feed that can't be read counts as a failed request.
							receiver.onFalloApi();
						}
					}
				});
			}
		}.start();
	}

	private static String leer(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			// Decodes the whole body as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
