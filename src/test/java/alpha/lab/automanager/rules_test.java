/*
 * Unit-level checks on the rules beneath the screens. They cover input_validator's accept and
 * refuse cases and the wear figures that modeling_pr_listing derives from am_km and am_pr. They
 * also check that the part updates change only the row whose _id they get. All tests work on the
 * database directly, after am_ini.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alpha.lab.am.models.model_pr;
import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.DATA_BASER;
import alpha.lab.tools.input_validator;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** The rules the jobs rest on: input checks, the wear computation and the updates by _id. */
public class rules_test extends app_runner {

	@Test
	public void input_validator_edges() {
		input_validator v = new input_validator();
		assertTrue(v.EMAIL("jean.dupont@auto.tn"));
		// Trailing spaces are accepted but leading ones are not, and a one-letter ending after the
		// last dot is refused.
		assertTrue(v.EMAIL("jean@auto.tn  "));
		assertFalse(v.EMAIL(" jean@auto.tn"));
		assertFalse(v.EMAIL("jean@auto.t"));
		assertFalse(v.EMAIL("jean@auto"));
		// LENGTH includes both bounds, 5 and 20. "12\n34" is 5 characters, within 1 to 8, yet it
		// is refused because of the line break.
		assertTrue(v.LENGTH("12345", 5, 20));
		assertTrue(v.LENGTH("12345678901234567890", 5, 20));
		assertFalse(v.LENGTH("1234", 5, 20));
		assertFalse(v.LENGTH("123456789012345678901", 5, 20));
		assertFalse(v.LENGTH("12\n34", 1, 8));
		// NUMERIC accepts leading zeros but refuses an empty string and a minus sign. ALPHA
		// refuses spaces and digits, and ALPHA_SPACE allows spaces but refuses digits and the
		// empty string.
		assertTrue(v.NUMERIC("007"));
		assertFalse(v.NUMERIC(""));
		assertFalse(v.NUMERIC("-1"));
		assertTrue(v.ALPHA("Tunis"));
		assertFalse(v.ALPHA("La Marsa"));
		assertFalse(v.ALPHA("Tunis1"));
		assertTrue(v.ALPHA_SPACE("Amel Ben Ali"));
		assertFalse(v.ALPHA_SPACE("Amel 2"));
		assertFalse(v.ALPHA_SPACE(""));
	}

	@Test
	public void listing_computes_wear_and_clamps_at_zero() {
		application_index._DATA_BASER.am_ini();
		application_index._DATA_BASER.new_pr_km("300");
		application_index._DATA_BASER.new_pr_ext(1, "400", "100");
		application_index._DATA_BASER.new_pr_ext(2, "500", "450");
		ArrayList<HashMap<String, String>> list = model_pr.modeling_pr_listing();
		// The listing also copies the stored km into BIBLIO.km, which reset had set to "000000".
		assertEquals("300", BIBLIO.km);
		assertEquals(8, list.size());
		// Entry 0 stands for the header row and has no map.
		assertNull(list.get(0));
		HashMap<String, String> used = list.get(1), ahead = list.get(2), fresh = list.get(3);
		// Part 1 at km 300 with life 400 and lkm 100 has 300 - 100 = 200 used, 200 * 100 / 400 =
		// 50%, and 400 - 200 = 200 left.
		assertArrayEquals(new String[] {"50%", "200", "200"}, new String[] {used.get("prc_p"), used.get("liven"), used.get("stay")});
		// Part 2's lkm of 450 is above the km of 300. Its used km is clamped at 0, which gives 0%
		// and the full 500 left.
		assertArrayEquals(new String[] {"0%", "0", "500"}, new String[] {ahead.get("prc_p"), ahead.get("liven"), ahead.get("stay")});
		// Part 3 keeps the defaults, life 500 and lkm 0, which gives 300 used, 60% and 200 left.
		assertArrayEquals(new String[] {"60%", "300", "200"}, new String[] {fresh.get("prc_p"), fresh.get("liven"), fresh.get("stay")});
		// The last entry of the list equals the sixth one.
		assertEquals(list.get(6), list.get(7));
	}

	@Test
	public void updates_touch_only_the_part_with_that_id() {
		application_index._DATA_BASER.am_ini();
		BIBLIO.km = "300";
		// init_pr_item takes its lkm from BIBLIO.km, so part 4 becomes 500/300. new_pr_ext then
		// sets part 3 to life 900 and lkm 50, and every other row keeps 500/0.
		application_index._DATA_BASER.init_pr_item(4);
		application_index._DATA_BASER.new_pr_ext(3, "900", "50");
		Cursor c = DATA_BASER.db_r.rawQuery("SELECT _id, life, lkm FROM am_pr ORDER BY _id", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext())
			rows.append(c.getInt(0)).append(':').append(c.getInt(1)).append('/').append(c.getInt(2)).append(' ');
		c.close();
		assertEquals("1:500/0 2:500/0 3:900/50 4:500/300 5:500/0 6:500/0 ", rows.toString());
	}
}
