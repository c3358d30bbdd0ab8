/*
 * Robolectric tests that drive the login and registration screens through their fields, buttons
 * and menu items. The accounts come from register, which creates them on backend_server. Each test
 * checks the latest toast, the fragment held in R.id.template and what shared_preferencer stored.
 * Because AsyncTasks run inline, a click's request has been answered once click returns. The one
 * exception is the test that holds the network with slow_network.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alpha.lab.tools.shared_preferencer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import tn.automanager.R;

/** Login, registration and logout against the stand-in. */
public class account_test extends app_runner {

	/**
	 * Gives the simple class name of the fragment in R.id.template, so renaming a fragment class
	 * breaks the string comparisons below.
	 */
	static String screen(activity_index index) {
		return index.getSupportFragmentManager().findFragmentById(R.id.template).getClass().getSimpleName();
	}

	/** activity_pr is in place under its own tag, as login and registration put it. */
	static boolean parts_list_shown(activity_index index) {
		return index.getSupportFragmentManager().findFragmentByTag(String.valueOf(activity_pr.id)) instanceof activity_pr;
	}

	void login(activity_index index, String mail, String password) {
		type(index, R.id.login_mail, mail);
		type(index, R.id.login_pwd, password);
		click(index, R.id.login_btn);
	}

	@Test
	public void login_opens_the_parts_list_and_stores_the_user() throws Exception {
		// The uid must be the one backend_server gave. The expected name "Jean Dupont" and sex 1
		// are the fixed fields that register sends.
		int uid = register("login@auto.tn", "secret1");
		activity_index index = launch();
		login(index, "login@auto.tn", "secret1");
		assertTrue(parts_list_shown(index));
		shared_preferencer sp = application_index._SHARED_PREFERENCER;
		assertTrue(sp.get_is_login());
		assertEquals(uid, sp.get_id());
		assertEquals("Jean Dupont", sp.get_name());
		assertEquals(1, sp.get_sex());
	}

	@Test
	public void login_refusals() throws Exception {
		register("refus@auto.tn", "secret1");
		activity_index index = launch();
		// The refusals run in order on the same screen. A wrong password shows the server's own
		// message. A mail with no dot after the '@' fails the mail check. A 4-character password
		// fails the length check. With no network the app shows ALERT_NO_CONNEXION.
		login(index, "refus@auto.tn", "wrong12");
		assertEquals("E-mail ou mot de passe incorrect.", toast());
		login(index, "refus@auto", "secret1");
		assertEquals(index.getString(R.string.INPUT_MAIL), toast());
		login(index, "refus@auto.tn", "1234");
		assertTrue(toast().startsWith(index.getString(R.string.INPUT_LENGTH_1) + " mot de passe"));
		offline();
		login(index, "refus@auto.tn", "secret1");
		assertEquals(index.getString(R.string.ALERT_NO_CONNEXION), toast());
		// None of the refusals may move away from the login screen or mark the user as logged in.
		assertEquals("activity_login", screen(index));
		assertFalse(application_index._SHARED_PREFERENCER.get_is_login());
	}

	void fill(activity_index index, String mail, String confirm) {
		type(index, R.id.inscription_mail, mail);
		type(index, R.id.inscription_password, "secret1");
		// fill always types secret1 as the password and puts confirm here. A confirm other than
		// secret1 must therefore give INPUT_PWD_CONFIRME.
		type(index, R.id.inscription__password, confirm);
		type(index, R.id.inscription_name, "Amel Ben Ali");
		type(index, R.id.inscription_town, "Sousse");
		click(index, R.id.inscription_btn);
	}

	@Test
	public void registration_logs_in_and_opens_the_parts_list() throws Exception {
		activity_index index = launch();
		shadowOf(index).clickMenuItem(R.id.menu_login_inscription);
		idle();
		assertEquals("activity_inscription", screen(index));
		fill(index, "amel@auto.tn", "secret1");
		assertTrue(parts_list_shown(index));
		assertTrue(application_index._SHARED_PREFERENCER.get_is_login());
		assertEquals("Amel Ben Ali", application_index._SHARED_PREFERENCER.get_name());
		// fill types no sex, yet the stored sex is expected to be 1.
		assertEquals(1, application_index._SHARED_PREFERENCER.get_sex());
	}

	@Test
	public void registration_refusals_and_back_to_login() throws Exception {
		register("pris@auto.tn", "secret1");
		activity_index index = launch();
		shadowOf(index).clickMenuItem(R.id.menu_login_inscription);
		idle();
		fill(index, "pris@auto.tn", "secret2");
		assertEquals(index.getString(R.string.INPUT_PWD_CONFIRME), toast());
		fill(index, "pris@auto.tn", "secret1");
		assertEquals("Cette adresse e-mail est déjà inscrite.", toast());
		assertFalse(application_index._SHARED_PREFERENCER.get_is_login());
		shadowOf(index).clickMenuItem(R.id.menu_inscription_login);
		// Moves the main looper clock on by one second, so posts delayed within that second run
		// too, not only those due now.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("activity_login", screen(index));
	}

	@Test
	public void registration_ending_after_its_screen_is_left_opens_the_parts_list() throws Exception {
		activity_index index = launch();
		shadowOf(index).clickMenuItem(R.id.menu_login_inscription);
		idle();
		// From here on the background work is queued instead of run. The registration request then
		// completes only after the registration screen has been left.
		List<Runnable> network = slow_network();
		fill(index, "lente@auto.tn", "secret1");
		shadowOf(index).clickMenuItem(R.id.menu_inscription_login);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Runs the queued registration request only after the login screen is back. Its result
		// must still log the user in and put the parts list in place.
		network.get(0).run();
		idle();
		assertTrue(application_index._SHARED_PREFERENCER.get_is_login());
		assertTrue(parts_list_shown(index));
	}

	@Test
	public void logout_shows_the_login_screen() throws Exception {
		// Marks the user as logged in directly, without the login screen, so launch opens on the
		// parts list, where the logout item lives.
		logged_in(register("sortie@auto.tn", "secret1"));
		activity_index index = launch();
		shadowOf(index).clickMenuItem(R.id.menu_pr_logout);
		idle();
		assertFalse(application_index._SHARED_PREFERENCER.get_is_login());
		assertEquals("activity_login", screen(index));
	}
}
