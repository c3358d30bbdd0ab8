/*
 * Base class for the app's Robolectric tests. Before each test it starts backend_server if needed,
 * points rooter.root at it, makes AsyncTask background work run on the calling thread and sets
 * BIBLIO's shared static fields back to known values. The helpers launch the activity and act on
 * views. Each click idles the main looper, so posted results get handled. Other helpers read
 * toasts and stored values, cut the network, or call the server as JSONParser does for the app.
 */
package alpha.lab.automanager;

import static org.robolectric.Shadows.shadowOf;

import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.DATA_BASER;
import alpha.lab.tools.JSONParser;
import alpha.lab.tools.rooter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.backend_server;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, from the manifest's launcher entry, against the backend
 * stand-in in stubs/. AsyncTasks run inline, their results on the next idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class app_runner {

	/**
	 * Static, so one server serves every test in the JVM. Its accounts outlive each test, so every
	 * test registers a mail of its own. A mail already taken gets an error answer without a user
	 * key, and register below then throws.
	 */
	static backend_server backend;

	@Before
	public void reset() throws Exception {
		if (backend == null)
			backend = backend_server.start();
		rooter.root = backend.root();
		// Set again before each test because slow_network replaces the executor. Background work
		// then runs inline when execute is called, and onPostExecute waits for the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These are static fields that the app changes as it runs. Setting them here keeps one
		// test's values from carrying into the next.
		BIBLIO.context_top = activity_pr_top.id;
		BIBLIO.context_top_manuelle = false;
		BIBLIO.perf = false;
		BIBLIO._FURTHER = true;
		BIBLIO._ALERT = "ALL RIGHT";
		BIBLIO.km = "000000";
	}

	static activity_index launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Casts to activity_index, so the manifest's launcher entry must be that class. setup()
		// takes the activity through create, start, resume and visible.
		activity_index index = (activity_index) Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Handles results posted during startup, such as the ad picture's onPostExecute, before
		// the test looks at the screen.
		idle();
		return index;
	}

	/** Holds the AsyncTasks' background work until it is run, as a slow network does. */
	static List<Runnable> slow_network() {
		List<Runnable> network = new ArrayList<Runnable>();
		// Each execute adds its background runnable to the list without running it. The test then
		// runs them when and in the order it chooses. This executor stays in force until the next
		// reset.
		ShadowPausedAsyncTask.overrideExecutor(network::add);
		return network;
	}

	static void idle() {
		// Runs only the tasks due now on the paused main looper. Delayed ones need idleMainLooper
		// with a duration.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(activity_index index, int id) {
		index.findViewById(id).performClick();
		idle();
	}

	static void type(activity_index index, int id, String text) {
		((EditText) index.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Posts to the stand-in as the app does; name=value pairs. */
	static JSONObject post(String route, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String pair : pairs)
			params.add(new BasicNameValuePair(pair.split("=")[0], pair.split("=", 2)[1]));
		return JSONParser.getJSONFromUrl(rooter.root + route, params);
	}

	/** A new account on the stand-in; returns its uid. */
	static int register(String mail, String password) throws Exception {
		// Throws if post returned null or if the answer has no user object.
		return post(rooter.register, "register_email=" + mail, "register_password=" + password,
				"register_user=Jean Dupont", "register_town=Tunis", "register_sex=1").getJSONObject("user").getInt("uid");
	}

	/** Logged in as a login leaves it. */
	static void logged_in(int uid) {
		application_index._MODEL_USER.update_sh(uid, "Jean Dupont", 1, true);
	}

	static ListView list(activity_index index) {
		return (ListView) index.findViewById(android.R.id.list);
	}

	/** The parts list's row at position, as the list shows it, scrolled to when out of sight. */
	static View row(activity_index index, int position) {
		ListView list = list(index);
		// A row out of sight has no child view. The list is scrolled to the row, then measured and
		// laid out at its current size, so that it creates the row. The child index is then
		// counted from the first visible position: with rows 3 to 9 shown, position 7 is child 4.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String shown(activity_index index, int id) {
		return ((TextView) index.findViewById(id)).getText().toString();
	}

	/** The km stored in am_km. */
	static String km() {
		// simpleQueryForString reads the first column of the first row. It throws
		// SQLiteDoneException if am_km is empty.
		return DATA_BASER.db_r.compileStatement("SELECT km FROM am_km").simpleQueryForString();
	}

	static String text(activity_index index, int position, int id) {
		return ((TextView) row(index, position).findViewById(id)).getText().toString();
	}
}
