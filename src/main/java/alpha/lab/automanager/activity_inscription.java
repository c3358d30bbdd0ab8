/*
 * Registration screen. A click checks connectivity, copies the form into fields, validates them in
 * security_check and then runs asyThread_inscription. The background task calls
 * subscribe_from_server with the copied values. onPostExecute then reads the login flag that a
 * successful registration writes to shared preferences: if it is set, the screen switches to
 * activity_pr; if not, BIBLIO._ALERT is shown. BIBLIO._ALERT is the shared message slot, filled by
 * validation, the server reply or a caught exception.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tn.automanager.R;

public class activity_inscription extends SherlockFragment {

	/** variables **/
	activity_index index;
	View view;
	static int id = 1;
	EditText mailField, passwordField, passwordConfirmField, nameField,
			townField;
	RadioGroup sexGroup;
	/**
	 * Snapshot of the form taken on each click; the background task reads these fields, so they
	 * must be set before it starts.
	 */
	String email = "", password = "", name = "", passwordConfirm = "",
			town = "", sex = "";
	ProgressDialog pDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}
    // Return a new instance of this fragment
    public static activity_inscription newInstance() {
    	activity_inscription fragment = new activity_inscription();
        return fragment;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_inscription, container, false);
		setupUI();
		return view;
	}

	private void setupUI() {
		index = (activity_index) getActivity();
		Button btn = (Button) view.findViewById(R.id.inscription_btn);
		// les fields
		mailField = (EditText) view.findViewById(R.id.inscription_mail);
		passwordField = (EditText) view.findViewById(R.id.inscription_password);
		passwordConfirmField = (EditText) view
				.findViewById(R.id.inscription__password);
		nameField = (EditText) view.findViewById(R.id.inscription_name);
		townField = (EditText) view.findViewById(R.id.inscription_town);
		sexGroup = (RadioGroup) view.findViewById(R.id.inscription_sex);
		// listener
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(class_trait.isOnline(index) == true){
				email = mailField.getText().toString();
				password = passwordField.getText().toString();
				passwordConfirm = passwordConfirmField.getText().toString();
				name = nameField.getText().toString();
				town = townField.getText().toString();
				int selectedId = sexGroup.getCheckedRadioButtonId();
				View radioButton = sexGroup.findViewById(selectedId);
				// The sex value sent to the server is the tag of the checked radio button, not its
				// text.
				sex = (String) radioButton.getTag();
				// Only a form that passes every check starts the task; otherwise the message left
				// by the first failing check is shown.
				if (security_check() == true) {
					new asyThread_inscription().execute(new String[0]);
				} else {
					Toast.makeText(index, BIBLIO._ALERT, Toast.LENGTH_LONG)
							.show();
				}}else{
					Toast.makeText(index, getString(R.string.ALERT_NO_CONNEXION), Toast.LENGTH_LONG)
					.show();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.inscription, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item pops the whole back stack, its bottom entry included, before the default
		// handling.
		index.getSupportFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		return super.onOptionsItemSelected(item);
	}

	/**** SECURITY CHECK ****/
	private boolean security_check() {
		// Checks run in a fixed order and stop at the first failure, which writes its message to
		// BIBLIO._ALERT. The order is: email, password length with bounds 5 and 20, password
		// equals confirmation, name length, name letters and spaces, town length, town letters.
		// For example, a password that passes LENGTH but differs from the confirmation stops at
		// the third check with INPUT_PWD_CONFIRME, and name and town are never examined.
		Log.e("C1", email);
		if (application_index._INPUT_VALIDATOR.EMAIL(email) == false) {
			BIBLIO._ALERT = getString(R.string.INPUT_MAIL);
			return false;
		} else {
			if (application_index._INPUT_VALIDATOR.LENGTH(password, 5, 20) == false) {
				BIBLIO._ALERT = getString(R.string.INPUT_LENGTH_1)
						+ " mot de passe " + getString(R.string.INPUT_LENGTH_2)
						+ " 5 et 20";
				return false;
			} else {
				if (password.equals(passwordConfirm) == false) {
					BIBLIO._ALERT = getString(R.string.INPUT_PWD_CONFIRME);
					return false;
				} else {
					Log.e("C4", name);
					if (application_index._INPUT_VALIDATOR.LENGTH(name, 5, 20) == false) {
						BIBLIO._ALERT = getString(R.string.INPUT_LENGTH_1)
								+ " nom " + getString(R.string.INPUT_LENGTH_2)
								+ " 5 et 20";
						return false;
					} else {
						Log.e("C4-2", name);
						if (application_index._INPUT_VALIDATOR
								.ALPHA_SPACE(name) == false) {
							BIBLIO._ALERT = "Le nom " + getString(R.string.INPUT_ALPHABET);
							return false;
						} else {
							Log.e("C4", name);
							if (application_index._INPUT_VALIDATOR.LENGTH(town,
									5, 20) == false) {
								BIBLIO._ALERT = getString(R.string.INPUT_LENGTH_1)
										+ " ville "
										+ getString(R.string.INPUT_LENGTH_2)
										+ " 5 et 20";
								return false;
							} else {
								Log.e("C5", town);
								if (application_index._INPUT_VALIDATOR
										.ALPHA(town) == false) {
									BIBLIO._ALERT = "La ville " + getString(R.string.INPUT_ALPHABET);
									return false;
								} else {
									Log.e("C1", email);
									return true;
								}
							}
						}
					}
				}
			}
		}
	}

	/* thread async pour l'inscription */
	class asyThread_inscription extends AsyncTask<String, String, String> {
		// SHOW PROGRESS DIALLOG
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created here and dismissed in onPostExecute, pairing one dialog with
			// each run of the task.
			pDialog = new ProgressDialog(index);
			pDialog.setMessage("Connecting...");
			pDialog.show();
		}

		// REGISTRATION IN BACKGROUND THREAD
		protected String doInBackground(String... f_url) {
			// PERFORM REGISTRATION
			if(class_trait.isOnline(index) == true){
			// Connectivity is checked again on the worker thread. When offline, nothing is sent
			// and BIBLIO._ALERT keeps whatever it held, which onPostExecute then shows. Any
			// exception from the request is turned into the connection alert.
			try {
				application_index._MODEL_USER.subscribe_from_server(email,
						password, passwordConfirm, name, town, sex);
			} catch (Exception e) {
				BIBLIO._ALERT = application_index._CONTEXT.getString(R.string.ALERT_FAKE_CON);
			}}
			return null;
		}

		// AFTER THE REGISTRATION RESPONSE
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the UI thread, so the runnable given to runOnUiThread
			// runs straight away there.
			pDialog.dismiss();
			index.runOnUiThread(new Runnable() {
				public void run() {
					if (application_index._SHARED_PREFERENCER.get_is_login() == true) {
						/* Si le user est loggué... on change le fragment affiché */
						try {
							// Replaces the content of R.id.template with activity_pr, using its id
							// and the given slide animations.
							class_trait.fragment_switcher(index,
									activity_pr.class.getName(),
									R.id.template, activity_pr.id, null, true,
									R.anim._left_out, R.anim._right_in,
									R.anim.right_in, R.anim.left_out);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(index, BIBLIO._ALERT, Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}
}
