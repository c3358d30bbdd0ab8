/*
 * Tests the km shown at the head of the parts list. Tapping it opens the km edit, whose input is
 * checked before it is stored in am_km and before the list's wear figures are recomputed. Other
 * tests cover the reminder notification, which a connectivity broadcast sends when online and when
 * enough time has passed since notif_time, and whose tap reopens activity_index on the km edit.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import tn.automanager.R;

/** The km header, the km edit and the km reminder. */
public class km_test extends app_runner {

	@Test
	public void km_header_opens_the_km_edit_and_the_sync_header() throws Exception {
		// The km is stored and shown as a string, so the leading zeros of "004321" stay.
		activity_index index = parts_test.launch_at("004321");
		assertEquals("004321", shown(index, R.id.activity_pr_km));
		click(index, R.id.activity_pr_km);
		assertEquals("004321", shown(index, R.id.top_edit_up_data));
		click(index, R.id.top_edit_back);
		// The sync header opens from R.id.activity_pr_sync, and its back button must bring the km
		// header back with the same km.
		click(index, R.id.activity_pr_sync);
		assertNotNull(index.findViewById(R.id.top_sync_down));
		click(index, R.id.top_sync_back);
		assertEquals("004321", shown(index, R.id.activity_pr_km));
	}

	@Test
	public void km_edit_saves_only_one_to_eight_digits() throws Exception {
		logged_in(1);
		activity_index index = launch();
		click(index, R.id.activity_pr_km);
		type(index, R.id.top_edit_up_data, "");
		click(index, R.id.top_edit_up_ok);
		// An empty entry gets the length message for the range 1 to 8.
		assertEquals(index.getString(R.string.INPUT_LENGTH_1) + " km " + index.getString(R.string.INPUT_LENGTH_2) + " 1 et 8", toast());
		type(index, R.id.top_edit_up_data, "12a");
		click(index, R.id.top_edit_up_ok);
		assertEquals(index.getString(R.string.INPUT_NUMERIC), toast());
		// Both refused entries leave am_km at its first-run value.
		assertEquals("000000", km());
		type(index, R.id.top_edit_up_data, "12345");
		click(index, R.id.top_edit_up_ok);
		assertEquals("12345", km());
		// Part 1 keeps life 500 and lkm 0. Its used km is therefore 12345 - 0 = 12345, and its
		// percentage is 12345 * 100 / 500 = 2469, with no cap at 100.
		assertEquals("2469%", text(index, 1, R.id.pr_item_prc_p));
		assertEquals("12345", text(index, 1, R.id.pr_item_liven));
	}

	@Test
	public void reminder_every_three_days_when_online_opens_the_km_edit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// notif_time is put four days back in milliseconds, so more than the three days of the
		// test name have passed.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("notif_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// Two broadcasts give only one notification, so the second, coming right after the first,
		// must not send again.
		assertEquals(1, notes.size());
		Notification note = notes.getAllNotifications().get(0);
		assertEquals("Actualisez le kilom\u00e9trage de votre auto.", note.extras.getString(Notification.EXTRA_TEXT));
		note.contentIntent.send();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The content intent starts an activity with this action. Building activity_index from it
		// while logged in must open the km edit.
		assertEquals("anonyma.lab.automanager.ACTIVITY_INDEX", intent.getAction());
		logged_in(1);
		activity_index index = Robolectric.buildActivity(activity_index.class, intent).setup().get();
		idle();
		assertNotNull(index.findViewById(R.id.top_edit_up_data));
	}

	@Test
	public void no_reminder_offline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A notif_time of 0 is as old as can be, so only the missing network keeps the reminder
		// from being sent.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("notif_time", 0).commit();
		offline();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
