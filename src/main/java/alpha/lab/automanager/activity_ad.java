/*
 * Fragment shown in the host's template_ad frame. When its view is created it records its id in
 * BIBLIO.context_top, makes that frame visible and starts asy_pic on its act_ad image view. A long
 * press on the image hides the whole frame again.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.asy_pic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import tn.automanager.R;

public class activity_ad extends SherlockFragment {

	/** Gestion listener **/
	activity_pr_top_synch_Listener pr_synch_ui_callback;

	public interface activity_pr_top_synch_Listener {
		public void OnUpdateSynchUiListener();
	}

	/** variables **/
	activity_index index;
	View view;
	/**
	 * activity_index passes this to class_trait.fragment_switcher when placing the fragment, and
	 * onCreateView copies it into BIBLIO.context_top.
	 */
	public static int id = 7;

	/* variables UI */
	public ListView pr_list_view;
	public ProgressBar pr_liven;
	TextView text_km;
	Button firstButton;
	Button secondButton;
	Button thirdButton;

	public activity_ad() {
	}

	public static activity_ad newInstance() {
		activity_ad fragment = new activity_ad();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		BIBLIO.context_top = id;
		index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_ad, container, false);
		// Setup errors are only printed, so the inflated view is still returned even when the
		// frame or image setup fails.
		try {
			setupUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	private void setupUI() throws Exception {
		final FrameLayout fl = (FrameLayout) index
				.findViewById(R.id.template_ad);
		fl.setVisibility(View.VISIBLE);
		ImageView ib = (ImageView) view.findViewById(R.id.act_ad);
		ib.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The frame is looked up on the host activity rather than on this fragment's view,
				// so hiding it removes the whole ad area.
				fl.setVisibility(View.GONE);
				return false;
			}
		});
		// asy_pic gets the host as context, the image view as target, pb_active off, and an empty
		// argument array.
		asy_pic asy = new asy_pic();
		asy.context = index;
		asy.pb_active = false;
		asy.v = ib;
		asy.execute(new String[0]);
	}
}
