/*
 * Host activity that picks the first screen and relays refresh requests. onCreate puts activity_pr
 * into R.id.template when shared preferences report a login, or activity_login otherwise, tagging
 * each with its id as a string. The two listener callbacks look activity_pr up by that tag and
 * rerun its listing, so the tag used here and there must match. onResume places activity_ad into
 * template_ad only when class_trait.isOnline reports a connection.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import tn.automanager.R;

public class activity_index extends SherlockFragmentActivity implements
		activity_pr_top_synch.activity_pr_top_synch_Listener,
		activity_pr_top_edit.activity_pr_top_edit_Listener {

	// reference vers l'activité
	activity_index _this;
	View view;
	activity_login firstFragment;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		super.setContentView(R.layout.activity_index);
		if (application_index._SHARED_PREFERENCER.get_is_login() == true) {
			// Layouts without a template container skip fragment setup entirely.
			if (findViewById(R.id.template) != null) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction().setCustomAnimations(0, R.anim.top_out);
				transaction.replace(R.id.template, new activity_pr(),
						String.valueOf(activity_pr.id));
				transaction.commit();
			}
		} else {
			if (findViewById(R.id.template) != null) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction().setCustomAnimations(0, R.anim.top_out);
				transaction.replace(R.id.template, new activity_login(),
						String.valueOf(activity_login.id));
				transaction.commit();
			}
		}
	}

	@Override
	protected void onResume() {
		if(class_trait.isOnline(_this)){
		try {
			class_trait.fragment_switcher(this, activity_ad.class.getName(),
					R.id.template_ad, activity_ad.id, null, true,
					R.anim._top_out, R.anim._bottom_in, R.anim.right_in,
					R.anim.left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}}
		// Only an intent with exactly this action string sets BIBLIO.perf; other launches leave it
		// as it was.
		if ("anonyma.lab.automanager.ACTIVITY_INDEX".equals(
				getIntent().getAction())) {
			BIBLIO.perf = true;
		}
		super.onResume();
	}

	@Override
	public void OnUpdateSynchUiListener() {
		try {
			// If no fragment is under that tag, or a different fragment type is, the resulting
			// exception is caught and only logged.
			activity_pr activity_pr_old = (activity_pr) getSupportFragmentManager()
					.findFragmentByTag(String.valueOf(activity_pr.id));
			activity_pr_old.pr_listing();
		} catch (Exception e) {
			Log.e("Activity_index:118", e.toString());
		}
	}

	@Override
	public void OnUpdateEditUiListener() {
		try {
			activity_pr activity_pr_old = (activity_pr) getSupportFragmentManager()
					.findFragmentByTag(String.valueOf(activity_pr.id));
			activity_pr_old.pr_listing();
		} catch (Exception e) {
			Log.e("Activity_index:118", e.toString());
		}
	}
}
