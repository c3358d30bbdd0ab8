/*
 * Lists items built by model_pr.modeling_pr_listing through adapter_pr, keeping both the data and
 * the adapter in static BIBLIO fields that other screens read. On the first run it calls
 * _DATA_BASER.am_ini() before listing and then clears the first-time flag, so that setup runs
 * once. A tap on a row opens activity_pr_ext with the row position stored under "index"; a long
 * press on any row but the first resets that item through _MODEL_PR.init_pr_item and zeroes the
 * values shown in the row. The options menu logs out or opens the help and prp screens.
 */
package alpha.lab.automanager;

import alpha.lab.am.models.model_pr;
import alpha.lab.tools.BIBLIO;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tn.automanager.R;

public class activity_pr extends SherlockListFragment {

	/**
	 * Identifier passed to class_trait.fragment_switcher when switching to this list.
	 */
	public static int id = 3;
	
	/*** ref to class_activity_index ***/
	activity_index index;
	
	/*** ref to current view ***/
	View view;
	
	/*** Bundle who need to be transfer ***/
	Bundle bdl;

	/*** ProgressDialog ***/
	ProgressDialog pDialog;
	
	// PR List View
	public ListView pr_list_view;

	public ProgressBar pr_liven;
	
	public static activity_pr newInstance() {
		activity_pr fragment = new activity_pr();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host is cast to activity_index, which the listeners and the adapter use as their
		// context.
		this.index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_pr, container, false);
		// Exceptions from setup, including from am_ini, are printed and the view is still
		// returned, possibly without an adapter.
		try {
			this.setupUI();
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
		// The flag is cleared only after am_ini returns, so if am_ini throws the flag stays true
		// and setup is tried again on the next creation.
		if (application_index._SHARED_PREFERENCER.get_is_first_time()) {
			application_index._DATA_BASER.am_ini() ;
			application_index._SHARED_PREFERENCER.set_is_first_time(false);
		}
		this.pr_listing() ;
	}

	/**
	 * Reloads the rows and installs a new adapter mapping the keys label_mini, lkm, prc, life and
	 * liven to the row views in the same order. BIBLIO._DATA_PRS must stay in step with the
	 * adapter rows, because activity_pr_ext looks rows up in it by list position.
	 */
	public void pr_listing() { 
		// PR Listing data
		BIBLIO._DATA_PRS = model_pr.modeling_pr_listing();
		// Creating Adapter For PR
		BIBLIO._adapter = new adapter_pr(index, BIBLIO._DATA_PRS, R.layout.item_pr,
				new String[]{"label_mini", "lkm", "prc", "life", "liven"},
				new int[]{ R.id.pr_item_label_mini, R.id.pr_item_lkm_p, R.id.pr_item_prc_p, R.id.pr_item_life, R.id.pr_item_liven});
		setListAdapter(BIBLIO._adapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because getListView needs the fragment view, which exists
		// only after onCreateView.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				try {
					// A new Bundle per tap; activity_pr_ext reads the position as "index", uses it
					// as the row in BIBLIO._DATA_PRS and, minus one, as the slot in BIBLIO.PRL.
					bdl = new Bundle();
					/*** Send data for positioning update ***/
					bdl.putInt("index", position) ;
					class_trait.fragment_switcher(index, activity_pr_ext.class.getName(), R.id.template, activity_pr_ext.id, bdl, false, R.anim.right_in, R.anim.left_out, R.anim._left_out, R.anim._right_in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
				boolean handled = false ;
				// Position 0 is ignored and false is returned, so the long press is not consumed;
				// every other row returns true.
				if (position != 0) {
					/*** Init pr in db ***/
					application_index._MODEL_PR.init_pr_item(position) ;
					/*** update ui ***/
					ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.pr_item_prc);
					// The tapped row's widgets are set directly: bar to 0, liven text to "0" and
					// prc text to "0%".
					progressBar.setProgress(0);
			        TextView lv_update = ((TextView)v.findViewById(R.id.pr_item_liven)) ;
			        lv_update.setText("0");
			        TextView pv_update = ((TextView)v.findViewById(R.id.pr_item_prc_p)) ;
			        pv_update.setText("0%") ;
			        /*** update pr data listing ***/
					BIBLIO._adapter.refreshListView(position);
					// The data is reloaded after the reset so later taps on this row read the new
					// values.
					BIBLIO._DATA_PRS = model_pr.modeling_pr_listing() ;
					handled = true ;
				}
				return handled ;
			}
		}); 
	}
	
	/************************************** Menu **************************************/
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.pr, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		int id = item.getItemId();
	    // Logout clears the stored login flag before switching to activity_login; the login screen
	    // reads that flag to decide success.
	    if (id == R.id.menu_pr_logout) {
	    	application_index._SHARED_PREFERENCER.set_is_login(false) ;
	    	try {
				class_trait.fragment_switcher(index, activity_login.class.getName(), R.id.template, activity_login.id, null, true, R.anim.bottom_in, R.anim.top_out, R.anim.sc_to_centre, R.anim.sc_to_centre);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    } else if (id == R.id.menu_pr_aide) {
	      try {
	    	  class_trait.fragment_switcher(index, activity_aide.class.getName(), R.id.template, activity_login.id, null, false, R.anim.init, R.anim.init, R.anim.sc_to_centre, R.anim.sc_to_centre);
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	    } else if (id == R.id.menu_pr_prp) {
	      try {
	    	  class_trait.fragment_switcher(index, activity_prp.class.getName(), R.id.template, activity_login.id, null, false, R.anim.init, R.anim.init, R.anim.sc_to_centre, R.anim.sc_to_centre);
	      } catch (Exception e) { 
	    	  e.printStackTrace();
	      }
	    }
	    // Returns true for every item, including ids not matched above, so every menu event counts
	    // as handled.
	    return true;
	}


	/**************************** KM StateFull GUI Update ****************************/

	public interface activity_pr_Listener {
		/**
		 * Single callback carrying a km value as a string.
		 */
		public void OnUpdateTopKmListener(String km);
	}

}
