/*
 * Lets the user enter a new km: the field is prefilled from BIBLIO.km, and OK validates the text,
 * stores it through _DATA_BASER.new_pr_km, sets release_menu and notifies the host through
 * activity_pr_top_edit_Listener. The host activity must implement that interface, which onAttach
 * enforces. Back swaps R.id.pr_topper back to activity_pr_top.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import tn.automanager.R;

public class activity_pr_top_edit extends SherlockFragment {

	/**
	 * Value stored in BIBLIO.context_top while this editor is shown.
	 */
	public static int id = 33;
	
	/*** ref to class_activity_index ***/
	activity_index index;

	/*** ref to current view ***/
	View view;

	/*** PR List View ***/
	public ListView pr_list_view;

	/*** ProgressBar ***/
	public ProgressBar pr_liven;
	
	/*** TextView UI ***/
	TextView text_km ;

	/*** Button ***/
	Button okButton ;
	
	/*** Button ***/
	Button backButton ;
	
	/*** Saisie Managment ***/
	EditText kmField ;
	
	/*** ProgressDialog ***/
	ProgressDialog pDialog;
	
	/*** Call Back of GUI Update ***/
	activity_pr_top_edit_Listener pr_edit_ui_callback;
	
	/**
	 * Static, so it is shared by every instance; it is set after each valid save and nothing in
	 * this class clears it.
	 */
	public static boolean release_menu = false ;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting at attach time makes a host without the interface fail with a clear message
			// before OK can be pressed.
			pr_edit_ui_callback = (activity_pr_top_edit_Listener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement activity_pr_top_edit_Listener");
		}
	}

	public static activity_pr_top_edit newInstance() {
		activity_pr_top_edit fragment = new activity_pr_top_edit();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BIBLIO.context_top = id ;
		this.index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_pr_top_edit, container, false);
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
		backButton = (Button)view.findViewById(R.id.top_edit_back);
		okButton = (Button)view.findViewById(R.id.top_edit_up_ok);
		kmField = (EditText) view.findViewById(R.id.top_edit_up_data);
		// Prefills the field with the km shown in the header.
		kmField.setText(BIBLIO.km) ;
		okButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				String kmSaisie = kmField.getText().toString() ;
				if (security_check(kmSaisie)) {
					// The value is stored before the host callback runs, then the callback is
					// made.
					application_index._DATA_BASER.new_pr_km(kmSaisie);
					BIBLIO.context_top = id ;
					release_menu = true ;
					pr_edit_ui_callback.OnUpdateEditUiListener();
					/*** Sync ***/
					if (class_trait.isOnline(index)) {
						BIBLIO.context_top_manuelle = true ;
					}
				} else {
					Toast.makeText(index, BIBLIO._ALERT, Toast.LENGTH_LONG).show();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					class_trait.fragment_switcher(index, activity_pr_top.class.getName(), R.id.pr_topper, activity_pr_top.id, null, true, R.anim._left_out, R.anim._right_in, R.anim.right_in, R.anim.left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Focus goes to the km field so the user can type at once.
		kmField.requestFocus();
	}

	/**
	 * Length is checked before numeric, so empty text gets the length message. Example:
	 * "123456789" fails LENGTH with bounds 1 and 8; "12a" passes length and fails NUMERIC; "45000"
	 * passes both.
	 */
	private boolean security_check(String txt) {
		boolean result = false;
		if (!application_index._INPUT_VALIDATOR.LENGTH(txt, 1, 8))
			BIBLIO._ALERT = getString(R.string.INPUT_LENGTH_1) + " km " + getString(R.string.INPUT_LENGTH_2) + " 1 et 8" ;
		else if (!application_index._INPUT_VALIDATOR.NUMERIC(txt))
			BIBLIO._ALERT = getString(R.string.INPUT_NUMERIC) ;
		else
			result = true;
		return result ;
	}
	
	/**************************** KM StateFull GUI Update ****************************/

	public interface activity_pr_top_edit_Listener {
		/**
		 * Called once per valid save from the OK button.
		 */
		public void OnUpdateEditUiListener();
	}
	
}
