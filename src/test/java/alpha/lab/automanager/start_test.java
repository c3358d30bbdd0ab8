/*
 * Checks what launch first shows. When no one is logged in, that is the login fragment with its
 * mail field, password field and button, and the write database must be open. When a user is
 * logged in, it is the parts list with its eight rows.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import tn.automanager.R;

public class start_test extends app_runner {

	@Test
	public void logged_out_shows_the_login_screen() throws Exception {
		activity_index index = launch();
		assertTrue(application_index._DATA_BASER.db_w.isOpen());
		assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.template) instanceof activity_login);
		assertNotNull(index.findViewById(R.id.login_mail));
		assertNotNull(index.findViewById(R.id.login_pwd));
		assertNotNull(index.findViewById(R.id.login_btn));
	}

	@Test
	public void logged_in_shows_the_parts_list() throws Exception {
		logged_in(4);
		activity_index index = launch();
		activity_pr list = (activity_pr) index.getSupportFragmentManager().findFragmentByTag(String.valueOf(activity_pr.id));
		ListView view = list.getListView();
		assertEquals(8, view.getAdapter().getCount());
	}
}
