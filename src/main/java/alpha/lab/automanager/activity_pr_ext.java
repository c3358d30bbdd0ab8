/*
 * Shows and edits one list item: it takes the "index" argument, reads that row from
 * BIBLIO._DATA_PRS, fills the label, used, stay, life and lkm views, and colours the progress bar
 * by the row's "prc" value. The back button saves the life and lkm text through
 * _DATA_BASER.new_pr_ext for that index, pops the whole back stack and sets
 * BIBLIO.context_top_manuelle. The arguments are read in onCreate, which runs before onCreateView
 * calls setupUI, and setupUI depends on them being there.
 */
package alpha.lab.automanager;

import alpha.lab.am.models.pr_ext;
import alpha.lab.tools.BIBLIO;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.HashMap;

import tn.automanager.R;

public class activity_pr_ext extends SherlockFragment {

	/**
	 * Identifier passed to class_trait.fragment_switcher when switching to this screen.
	 */
	public static int id = 7;
	/*** ref to class_activity_index ***/
	activity_index index;

	/*** ref to current view ***/
	View view;

	/*** Bundle who need to be transfer ***/
	Bundle bdl;

	/*** Ref to pr elem in the current view ***/
	TextView labelView;
	TextView usedView;
	TextView stayView;
	/**
	 * Editable fields whose text is saved for this item when the back button is pressed.
	 */
	EditText lifeField;
	EditText lkmField;

	/*** update value ***/
	String lifeValue;
	/**
	 * Values captured from the two fields at the moment of the click, just before saving.
	 */
	String lkmValue;

	/*** Ref to logo ***/
	ImageButton logo;
	
	/*** ProgressDialog ***/
	ProgressDialog pDialog;
	
	/**
	 * Bar whose drawable and value depend on the row's "prc" value.
	 */
	ProgressBar progressBar;
	
	public static activity_pr_ext newInstance() {
		activity_pr_ext fragment = new activity_pr_ext();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_pr_ext, container, false);
		this.setupUI();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// bdl must hold the "index" argument set by activity_pr; setupUI reads it with getInt.
		bdl = getArguments();
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override 
	public void onActivityCreated(@Nullable Bundle savedInstanceState) { 
		super.onActivityCreated(savedInstanceState); 
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		try {
			// Any options item opens activity_inscription, as on the login screen.
			class_trait.fragment_switcher(this.index, activity_inscription.class.getName(), R.id.template, activity_inscription.id, null, false, R.anim.right_in, R.anim.left_out, R.anim._left_out, R.anim._right_in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupUI() {
		// The row is fetched by list position from the static list, so that list must still match
		// the list shown when the row was tapped.
		HashMap<String, String> item = BIBLIO._DATA_PRS.get(bdl.getInt("index"));
		// String.valueOf turns a missing key into the text "null", so pr_ext always receives
		// non-null strings.
		pr_ext prcur = new pr_ext(String.valueOf(item.get("id")), String.valueOf(item.get("type")), String.valueOf(item.get("life")), String.valueOf(item.get("lkm")), String.valueOf(item.get("label")), String.valueOf(item.get("label_mini")), String.valueOf(item.get("alert")), String.valueOf(item.get("liven")), String.valueOf(item.get("stay")));
		final Button  backButton = (Button) view.findViewById(R.id.pr_ext_btn);
		logo = (ImageButton) view.findViewById(R.id.pr_ext_logo);
		// BIBLIO.PRL is indexed by position minus one: position 1 uses entry 0, position 3 uses
		// entry 2.
		logo.setBackgroundResource(BIBLIO.PRL[bdl.getInt("index") - 1]);
		lifeField = (EditText) view.findViewById(R.id.pr_ext_life);
		lkmField = (EditText) view.findViewById(R.id.pr_ext_lkm);
		// Common
		lifeField.setText(prcur.life);
		lkmField.setText(prcur.lkm);
		// Significant
		labelView = (TextView) view.findViewById(R.id.pr_ext_label);
		labelView.setText(prcur.label);
		usedView = (TextView) view.findViewById(R.id.pr_ext_used);
		usedView.setText(prcur.liven);
		stayView = (TextView) view.findViewById(R.id.pr_ext_stay);
		stayView.setText(prcur.stay);
		/*** progress bar ***/
		progressBar = (ProgressBar) view.findViewById(R.id.pr_ext_prc);
		// Integer.valueOf throws NumberFormatException if "prc" is not numeric text, which aborts
		// setup.
		progressBar.setProgress(Integer.valueOf(item.get("prc")));
		Resources res = index.getResources();
		// The bounds are saved before the drawable is replaced and reapplied afterwards, so the
		// new drawable keeps the same area, and the value is set again so it shows.
		Rect bounds = progressBar.getProgressDrawable().getBounds();
		// Below 80 uses progressbar1, 80 to 98 uses progressbar2, 99 and above uses progressbar3;
		// for example 85 selects progressbar2.
		if (Integer.valueOf(item.get("prc")) < 80)
		progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar1));
		else if (Integer.valueOf(item.get("prc")) < 99)
			progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar2));
		else
			progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar3));
		progressBar.getProgressDrawable().setBounds(bounds);
		progressBar.setProgress(Integer.valueOf(item.get("prc")));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lifeValue = lifeField.getText().toString();
				lkmValue = lkmField.getText().toString();
				// Saves the field text as typed for the same index used to read the row.
				application_index._DATA_BASER.new_pr_ext(bdl.getInt("index"), lifeValue, lkmValue);
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, not only
				// this screen.
				index.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				BIBLIO.context_top_manuelle = true ;
			}
		});
	}
	
	class asyThread_login extends AsyncTask<String, String, String> {
		/*** Before starting background thread Show Progress Dialog ***/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(index);
            pDialog.setMessage("Connecting...");
            pDialog.show();
        }
 
        protected String doInBackground(String... args) {
        	if (class_trait.isOnline(index)) { 
        	} 
            return null;
        }
 
        /***
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
        	pDialog.dismiss(); 
        	index.runOnUiThread(new Runnable() {
                public void run() {
                	if (application_index._SHARED_PREFERENCER.get_is_login()) {
                		/*** Start PR View ***/
                		try {
                			class_trait.fragment_switcher(index, activity_pr.class.getName(), R.id.template, activity_pr.id, null, true, R.anim._top_out, R.anim._bottom_in, R.anim.right_in, R.anim.left_out); 
            			} catch (Exception e) {
            				e.printStackTrace();
            			} 
                	} else
                		Toast.makeText(index, BIBLIO._ALERT, Toast.LENGTH_LONG).show();
                }
            });  
        }
	}

}
