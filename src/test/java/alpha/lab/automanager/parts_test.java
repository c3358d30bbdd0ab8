/*
 * Tests the parts list and what leads from it. Each row shows a label, a wear percentage, a life,
 * a used km and a colour band. Tapping a part opens its detail screen, which saves life and lkm,
 * and a long press resets a part to the current km. Help and about open from the menu. State is
 * seeded straight through _DATA_BASER and the km edit. The list has eight rows: row 0 holds the km
 * header, rows 1 to 6 the six parts, and row 7 has no progress bar.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import alpha.lab.tools.BIBLIO;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import tn.automanager.R;

/** The parts list, a part's detail, a part's reset, help and about. */
public class parts_test extends app_runner {

	/** Seeded as a first run leaves it, at km. */
	static activity_index launch_at(String km) throws Exception {
		// Before launching, the user is marked as logged in, the tables are set up again, the
		// first run is marked as done and the given km is stored.
		logged_in(1);
		application_index._DATA_BASER.am_ini();
		application_index._SHARED_PREFERENCER.set_is_first_time(false);
		application_index._DATA_BASER.new_pr_km(km);
		return launch();
	}

	static int colour(Drawable progress) {
		// The progress drawable must be a LayerDrawable whose progress layer is a ClipDrawable
		// around a GradientDrawable, or the casts throw. Comparing its colour with progressbar1 to
		// progressbar3 tells which band a row is in.
		Drawable clip = ((LayerDrawable) progress).findDrawableByLayerId(android.R.id.progress);
		return ((GradientDrawable) ((ClipDrawable) clip).getDrawable()).getColor().getDefaultColor();
	}

	static int band(activity_index index, int position) {
		return colour(((ProgressBar) row(index, position).findViewById(R.id.pr_item_prc)).getProgressDrawable());
	}

	static void tap(activity_index index, int position) {
		ListView list = list(index);
		// Passes the row view, its position and the adapter's id for it, as a real tap does.
		list.performItemClick(row(index, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	static String screen_text(activity_index index) {
		ViewGroup frame = (ViewGroup) index.getSupportFragmentManager().findFragmentById(R.id.template).getView();
		// Expects the first child of the fragment's root view to be a TextView, as on the help and
		// about screens.
		return ((TextView) frame.getChildAt(0)).getText().toString();
	}

	@Test
	public void first_run_lists_six_parts_in_their_colour_bands() throws Exception {
		logged_in(1);
		activity_index index = launch();
		assertEquals(8, list(index).getAdapter().getCount());
		assertEquals("000000", text(index, 0, R.id.activity_pr_km));
		for (int i = 1; i <= 6; i++) {
			// Row i shows the label BIBLIO.LBL[i - 1]. Before any km is entered, each part has
			// life 500, 0 used km and 0%.
			assertEquals(BIBLIO.LBL[i - 1], text(index, i, R.id.pr_item_label_mini));
			assertEquals("0%", text(index, i, R.id.pr_item_prc_p));
			assertEquals("500", text(index, i, R.id.pr_item_life));
			assertEquals("0", text(index, i, R.id.pr_item_liven));
		}
		// At 1000 km with lkm 0, these lives give 1000 / 2000 = 50%, 1000 / 1100 = 90.9, truncated
		// to 90%, and 1000 / 1000 = 100%.
		application_index._DATA_BASER.new_pr_ext(1, "2000", "0");
		application_index._DATA_BASER.new_pr_ext(2, "1100", "0");
		application_index._DATA_BASER.new_pr_ext(3, "1000", "0");
		// Brings row 0 into view first, so that findViewById can find the km header in it.
		row(index, 0);
		click(index, R.id.activity_pr_km);
		type(index, R.id.top_edit_up_data, "1000");
		click(index, R.id.top_edit_up_ok);
		assertEquals("50%", text(index, 1, R.id.pr_item_prc_p));
		assertEquals("90%", text(index, 2, R.id.pr_item_prc_p));
		assertEquals("100%", text(index, 3, R.id.pr_item_prc_p));
		// 50%, 90% and 100% must fall in the bands of progressbar1, progressbar2 and progressbar3
		// respectively.
		assertEquals(colour(index.getResources().getDrawable(R.drawable.progressbar1)), band(index, 1));
		assertEquals(colour(index.getResources().getDrawable(R.drawable.progressbar2)), band(index, 2));
		assertEquals(colour(index.getResources().getDrawable(R.drawable.progressbar3)), band(index, 3));
		assertNull(row(index, 7).findViewById(R.id.pr_item_prc));
	}

	@Test
	public void part_detail_saves_life_and_lkm() throws Exception {
		activity_index index = launch_at("300");
		tap(index, 2);
		assertEquals(BIBLIO.LBL[1], shown(index, R.id.pr_ext_label));
		// Part 2 at km 300 with life 500 and lkm 0 has 300 used and 500 - 300 = 200 left.
		assertEquals("300", shown(index, R.id.pr_ext_used));
		assertEquals("200", shown(index, R.id.pr_ext_stay));
		type(index, R.id.pr_ext_life, "600");
		type(index, R.id.pr_ext_lkm, "150");
		click(index, R.id.pr_ext_btn);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After saving life 600 and lkm 150 at km 300, the used km is 300 - 150 = 150, and 150 /
		// 600 gives 25%.
		assertEquals("25%", text(index, 2, R.id.pr_item_prc_p));
		assertEquals("600", text(index, 2, R.id.pr_item_life));
		assertEquals("150", text(index, 2, R.id.pr_item_liven));
		// After the save, the list's first row holds the sync header.
		assertNotNull(row(index, 0).findViewById(R.id.top_sync_down));
	}

	@Test
	public void long_press_resets_a_part_to_the_current_km() throws Exception {
		activity_index index = launch_at("300");
		ListView list = list(index);
		// Calls the long-click listener directly with id 4. The reset sets part 4's lkm to the
		// current 300, so its used km and percentage drop to 0.
		list.getOnItemLongClickListener().onItemLongClick(list, row(index, 4), 4, 4);
		assertEquals("0", text(index, 4, R.id.pr_item_liven));
		assertEquals("0%", text(index, 4, R.id.pr_item_prc_p));
		tap(index, 4);
		assertEquals("0", shown(index, R.id.pr_ext_used));
		assertEquals("500", shown(index, R.id.pr_ext_stay));
		assertEquals("300", shown(index, R.id.pr_ext_lkm));
	}

	@Test
	public void help_and_about_open_from_the_menu() throws Exception {
		activity_index index = launch_at("0");
		shadowOf(index).clickMenuItem(R.id.menu_pr_aide);
		idle();
		assertEquals(index.getString(R.string.aide), screen_text(index));
		index.onBackPressed();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shadowOf(index).clickMenuItem(R.id.menu_pr_prp);
		idle();
		assertEquals(index.getString(R.string.prp), screen_text(index));
	}
}
