/*
 * Gives the Robolectric tests ways to start activities, answer HTTP requests and set a position.
 * serve writes files to a temporary directory and points the JVM's http.proxyHost and
 * http.proxyPort at a local server over them, so the app's fixed http URL is answered locally.
 * endProcess stops that server, clears the proxy properties and resets the static state after
 * every test. Activities start through Robolectric controllers, and waitFor and idle run the
 * paused main looper while the app's background threads run for real.
 */
package com.renmevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelmerio.guiasantiago.modelo.dao.EntidadDAO;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Runs each test on the app as Android starts it: Robolectric creates TuCiudadSantiagoApp from
 * the manifest before the test. The DAOs keep their data in static fields, which live as long as
 * the process; a test stands for one start of the app, so they are emptied after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GuiaTestBase {

	/**
	 * Null until the first serve; a test has at most one server running, because serve stops the
	 * previous one.
	 */
	private HttpServer server;

	/**
	 * Serves the given files (path, body, path, body...) from the stand-in server, which the app
	 * reaches as its HTTP proxy, so its fixed URLs stay as they are.
	 */
	void serve(String... pathsAndBodies) throws IOException {
		Path dir = Files.createTempDirectory("serve");
		// Even indexes are paths relative to the directory and odd indexes their bodies; an odd
		// count throws ArrayIndexOutOfBoundsException on the last path, and no arguments leave the
		// directory empty.
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			Path file = dir.resolve(pathsAndBodies[i]);
			Files.createDirectories(file.getParent());
			Files.write(file, pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		if (server != null) {
			server.stop(0);
		}
		// Port 0 lets the system choose a free port, which is read back below for the proxy
		// setting.
		server = StubServer.start(dir, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void endProcess() throws Exception {
		if (server != null) {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// Runs even when no server was started, because every test starts the app, and the app may
		// fill the DAOs and the agenda.
		emptyDaos();
		TuCiudadSantiagoApp.agenda = null;
	}

	/** The app starts anew: a new process, on the files that the last one left. */
	static void restartApp() throws Exception {
		emptyDaos();
		// Calling onCreate again on the same Application mimics a fresh start, which only holds
		// once emptyDaos has cleared the static data.
		RuntimeEnvironment.getApplication().onCreate();
	}

	static void emptyDaos() throws Exception {
		// Reflection reaches EntidadDAO's private static fields by name, so renaming one of them
		// there makes this throw NoSuchFieldException.
		for (String name : new String[] {"entidades", "entidadesMap", "entidadesCategoria", "categorias"}) {
			Field field = EntidadDAO.class.getDeclaredField(name);
			field.setAccessible(true);
			Object value = field.get(null);
			// Clears in place rather than replacing, so any reference the app still holds sees the
			// collection empty.
			if (value instanceof Map) {
				((Map<?, ?>) value).clear();
			} else {
				((Collection<?>) value).clear();
			}
		}
	}

	static GuiaSantiago startGuia() {
		return Robolectric.buildActivity(GuiaSantiago.class).setup().get();
	}

	/** Starts a tab's activity as the tab host would: with the tab's Intent and its parent. */
	static <T extends Activity> T startTab(GuiaSantiago guia, String tag, Class<T> type) {
		return tab(guia, tag, type).get();
	}

	static <T extends Activity> ActivityController<T> tab(GuiaSantiago guia, String tag, Class<T> type) {
		// Reads, through the TabHost shadow, the Intent that the tab with this tag would start.
		Intent intent = shadowOf(shadowOf(guia.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The parent is set before setup, so the activity's onCreate already sees GuiaSantiago as
		// its parent.
		shadowOf(controller.get()).setParent(guia);
		return controller.setup();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the app asked for last, as Android would. */
	static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		// Fails the test if the last started activity is not of the expected class.
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; background threads are real. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows ten seconds; each round sleeps 20 ms and then runs the main-looper tasks, which
		// is where background results are posted.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean()) {
			org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	/** The network provider's last known position is the given one. */
	static void lastKnownLocation(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Sets only NETWORK_PROVIDER, the one provider AgendaActivity reads.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}
}
