/*
 * Header that shows the current km, read from BIBLIO.km after BIBLIO.REFRESH(), and replaces
 * itself inside R.id.pr_topper with the km edit screen when the km text is tapped, or with the
 * sync screen when the sync button is pressed. Each time its view is created it records itself in
 * BIBLIO.context_top. When BIBLIO.perf is set it fires the km tap once, then clears the flag.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import tn.automanager.R;

public class activity_pr_top extends SherlockFragment {

	/**
	 * Value stored in BIBLIO.context_top while this header is shown.
	 */
	public static int id = 31;

	/*** ref to class_activity_index ***/
	activity_index index;

	/*** ref to current view ***/
	View view;

	/*** PR List View ***/
	public ListView pr_list_view;
	
	TextView text_km ;
	
	ImageButton sync ;
	
	public static activity_pr_top newInstance() {
		activity_pr_top fragment = new activity_pr_top();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Records this header as the current top screen before the view is built.
		BIBLIO.context_top = id;
		this.index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_pr_top, container, false);
		try {
			this.setupUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*** Simulate click on km when requested ***/
		if (BIBLIO.perf)
			simul_click() ;
		// Cleared after every creation, whether or not the click was fired, so each request
		// triggers one click only.
		BIBLIO.perf = false ;
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	private void setupUI() throws Exception {
		text_km = (TextView)view.findViewById(R.id.activity_pr_km);
		text_km.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			try {
				class_trait.fragment_switcher(index, activity_pr_top_edit.class.getName(), R.id.pr_topper, activity_pr_top_edit.id, null, true, R.anim.right_in, R.anim.left_out, R.anim._left_out, R.anim._right_in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		});
		sync = (ImageButton)view.findViewById(R.id.activity_pr_sync);
		sync.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				class_trait.fragment_switcher(index, activity_pr_top_synch.class.getName(), R.id.pr_topper, activity_pr_top_synch.id, null, true, R.anim._left_out, R.anim._right_in, R.anim.right_in, R.anim.left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		});
		/*** update km ***/
		BIBLIO.REFRESH();
		// REFRESH runs first so BIBLIO.km holds the current value when it is shown.
		text_km.setText(BIBLIO.km);
	}
	
	public void simul_click () { Log.e("ACTIIIIIIIIIIIIIIIIIIIIIIIN", "GO GO WW");
		// performClick runs the km listener, which switches to activity_pr_top_edit; text_km must
		// already be set by setupUI.
		text_km.performClick();
	}
}
