/*
 * Shows a login form whose button checks connectivity, validates the mail and password, then runs
 * a background login through application_index._MODEL_USER. The click handler copies the field
 * text into the mail and password fields before security_check reads them, so validation and the
 * background task work on the same values. Failures are reported through BIBLIO._ALERT, a static
 * message that security_check or doInBackground sets and a Toast later shows. After the task, the
 * stored login flag in application_index._SHARED_PREFERENCER decides whether the screen is
 * replaced by activity_pr.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tn.automanager.R;

public class activity_login extends SherlockFragment {

	/**
	 * Last values read from the form; they are set on the UI thread before the task starts, and
	 * the task reads them from its background thread.
	 */
	String mail = "";
	
	String password = "";

	/**
	 * Identifier passed to class_trait.fragment_switcher when a screen switches back to this one.
	 */
	public static int id = 2;

	EditText mailField;
	
	EditText passwordField;
	
	ProgressDialog pDialog;
	
	/*** ref to class_activity_index ***/
	activity_index index;

	/*** ref to current view ***/
	View view;

	public static activity_login newInstance() {
		activity_login fragment = new activity_login();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity is cast to activity_index, so any other host throws ClassCastException
		// here.
		this.index = (activity_index) getActivity();
		view = inflater.inflate(R.layout.activity_login, container, false);
		this.setupUI();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu is never invoked and the login menu is not shown.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.login, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		try {
			// Every selected menu item, whatever its id, switches to activity_inscription;
			// exceptions from the switch are only printed.
			class_trait.fragment_switcher(this.index, activity_inscription.class.getName(), R.id.template, activity_inscription.id, null, false, R.anim.right_in, R.anim.left_out, R.anim._left_out, R.anim._right_in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupUI() {
		final Button logButton = (Button) view.findViewById(R.id.login_btn);
		mailField = (EditText) view.findViewById(R.id.login_mail);
		passwordField = (EditText) view.findViewById(R.id.login_pwd); 
		logButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Connectivity is checked before reading the input, so an offline user gets the
				// no-connection message and no validation message.
				if (class_trait.isOnline(index)) {
					mail = mailField.getText().toString() ;
					password = passwordField.getText().toString() ;
					if (security_check()) {
						/*** Served Ok --> Asynchrones Login ***/
						new asyThread_login().execute() ;
					} else { /*** Invalid input Alert pop-up ***/
						Toast.makeText(index, BIBLIO._ALERT, Toast.LENGTH_LONG).show();
					}
				} else { /*** No Connexion pop-up ***/
					Toast.makeText(index, getString(R.string.ALERT_NO_CONNEXION), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Returns true only when the mail passes EMAIL and the password passes LENGTH with bounds 5
	 * and 20; otherwise BIBLIO._ALERT gets the message of the first failing rule, so a bad mail
	 * hides a bad password. Example: a valid mail with password "abc" fails LENGTH and sets the
	 * length message.
	 */
	private boolean security_check() {
		boolean result = false;
		if (!application_index._INPUT_VALIDATOR.EMAIL(mail))
			BIBLIO._ALERT = getString(R.string.INPUT_MAIL);
		else if (!application_index._INPUT_VALIDATOR.LENGTH(password, 5, 20))
			BIBLIO._ALERT = getString(R.string.INPUT_LENGTH_1) + " mot de passe " + getString(R.string.INPUT_LENGTH_2) + " 5 et 20" ; 
		else
			result = true;
		return result ;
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
 
        /***
         * Getting Login from server
         * */
        protected String doInBackground(String... args) { 
        	// Connectivity is checked again because it can drop between the click and this point;
        	// when offline no login is attempted.
        	if (class_trait.isOnline(index))
        		try {
        			// Any exception replaces BIBLIO._ALERT with the ALERT_FAKE_CON text; the
        			// result is then read from the stored login flag, not from a return value.
        			application_index._MODEL_USER.login_from_server(mail, password) ; 
        		} catch (Exception e) { BIBLIO._ALERT = application_index._CONTEXT.getString(R.string.ALERT_FAKE_CON); }
            return null;
        }
 
        /***
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
        	/*** Dismiss the progress dialog after getting all Login ***/
        	pDialog.dismiss(); 
        	// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
        	// once.
        	index.runOnUiThread(new Runnable() { 
                public void run() {
                	// The stored login flag, not the task result, picks the outcome; when it is
                	// false the Toast shows whatever BIBLIO._ALERT last held.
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
