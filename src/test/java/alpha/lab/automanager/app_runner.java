package alpha.lab.automanager;

import static org.robolectric.Shadows.shadowOf;

import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.rooter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public abstract class app_runner {

	@Before
	public void reset() {
		rooter.root = "http://127.0.0.1:1/";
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
		activity_index index = (activity_index) Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return index;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
