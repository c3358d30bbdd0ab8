/*
 * Tests the sync header's download and upload against accounts registered on backend_server. The
 * import route primes the server's data, and the export route reads it back. A download replaces
 * the local km and parts with the server's and refreshes the list. An upload sends the local ones
 * to the server.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;

import alpha.lab.tools.rooter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import tn.automanager.R;

/** Download and upload through the sync header. */
public class sync_test extends app_runner {

	static activity_index open_sync(int uid) throws Exception {
		logged_in(uid);
		activity_index index = launch();
		click(index, R.id.activity_pr_sync);
		return index;
	}

	@Test
	public void download_replaces_the_local_km_and_parts() throws Exception {
		int uid = register("down@auto.tn", "secret1");
		// Primes the server: each v<id> is a part's lkm, each f<id> its life, and pr_km the km.
		// Part 1 becomes 1000/8000 and part 3 9000/4000, at 12000 km.
		post(rooter.pr_import, "v1=1000", "f1=8000", "v3=9000", "f3=4000", "pr_km=12000", "user=" + uid);
		activity_index index = open_sync(uid);
		assertEquals("500", text(index, 1, R.id.pr_item_life));
		click(index, R.id.top_sync_down);
		assertEquals("12000", km());
		assertEquals("8000", text(index, 1, R.id.pr_item_life));
		// Part 1's used km is 12000 - 1000 = 11000. Part 3 has 12000 - 9000 = 3000 used of 4000,
		// which is 75%.
		assertEquals("11000", text(index, 1, R.id.pr_item_liven));
		assertEquals("75%", text(index, 3, R.id.pr_item_prc_p));
		// The label also comes from the download, so it is the server's short label for part 1.
		assertEquals("Huile", text(index, 1, R.id.pr_item_label_mini));
	}

	@Test
	public void download_ending_after_the_sync_header_is_left_still_updates_the_list() throws Exception {
		int uid = register("left@auto.tn", "secret1");
		post(rooter.pr_import, "v1=0", "f1=9000", "pr_km=4500", "user=" + uid);
		activity_index index = open_sync(uid);
		List<Runnable> network = slow_network();
		click(index, R.id.top_sync_down);
		click(index, R.id.top_sync_back);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The download runs only after the header has been left. At km 4500 with lkm 0 and life
		// 9000, the list must still show 4500 / 9000 = 50%.
		network.get(0).run();
		idle();
		assertEquals("4500", km());
		assertEquals("50%", text(index, 1, R.id.pr_item_prc_p));
	}

	@Test
	public void download_failures_keep_the_local_data() throws Exception {
		// uid 999 was never registered, so the server answers with an error title. The app shows
		// ALERT_FAKE_CON and keeps its six local parts.
		activity_index index = open_sync(999);
		click(index, R.id.top_sync_down);
		assertEquals(index.getString(R.string.ALERT_FAKE_CON), toast());
		assertEquals(6, application_index._DATA_BASER.getRowCount("am_pr"));
		assertEquals("500", text(index, 1, R.id.pr_item_life));
		offline();
		click(index, R.id.top_sync_down);
		assertEquals(index.getString(R.string.ALERT_NO_CONNEXION), toast());
	}

	@Test
	public void upload_stores_the_local_km_and_parts_on_the_server() throws Exception {
		int uid = register("up@auto.tn", "secret1");
		logged_in(uid);
		activity_index index = launch();
		application_index._DATA_BASER.new_pr_ext(2, "700", "300");
		click(index, R.id.activity_pr_km);
		type(index, R.id.top_edit_up_data, "15000");
		click(index, R.id.top_edit_up_ok);
		click(index, R.id.top_sync_up);
		assertEquals("Vos données sont enregistrées.", toast());
		JSONObject data = post(rooter.pr_export, "user=" + uid).getJSONObject("response").getJSONObject("data");
		assertEquals("15000", data.getString("km"));
		// The server lists the parts in id order, so index 1 of the array is part 2, the part set
		// to 700/300 before the upload.
		JSONObject part = data.getJSONArray("pr").getJSONObject(1);
		assertEquals(700, part.getInt("life"));
		assertEquals(300, part.getInt("lkm"));
	}
}
