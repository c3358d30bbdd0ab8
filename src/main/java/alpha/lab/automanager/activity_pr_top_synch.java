/*
 * Fragment shown in the R.id.pr_topper slot with three buttons: back swaps the slot to
 * activity_pr_top, down runs model_pr.data_json_sqlite and up runs model_pr.data_sqlite_json, each
 * inside an AsyncTask under a modal progress dialog. Both transfer buttons first check
 * class_trait.isOnline and otherwise toast ALERT_NO_CONNEXION. Results pass through the static
 * BIBLIO._FURTHER and BIBLIO._ALERT fields, and a successful download calls back the host activity
 * through activity_pr_top_synch_Listener, which is stored in onAttach.
 */
package alpha.lab.automanager;

import alpha.lab.am.models.model_pr;
import alpha.lab.tools.BIBLIO;
import alpha.lab.tools.asynch_keeper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import tn.automanager.R;

public class activity_pr_top_synch extends SherlockFragment {
	View view;
	Button backButton,downButton,upButton;
	/**
	 * Written to BIBLIO.context_top when the view is created and passed to
	 * class_trait.fragment_switcher as the fragment tag; adapter_pr compares context_top with it
	 * to decide which fragment to restore.
	 */
	public static int id=32;
	activity_pr_top_synch_Listener pr_synch_ui_callback;
	public ListView pr_list_view;
	public ProgressBar pr_liven;
	TextView text_km;
	activity_index index;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	// The host must implement the listener; the cast fails at attach time rather than
        	// later, when a download completes and calls back.
        	pr_synch_ui_callback = (activity_pr_top_synch_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement activity_pr_top_synch_Listener");
        }

    }

    public interface activity_pr_top_synch_Listener{
    	public void OnUpdateSynchUiListener();
    }
	/**
	 * class_trait.fragment_switcher builds fragments with Class.newInstance, so this public
	 * no-argument constructor must stay.
	 */
	public activity_pr_top_synch() { }
	public static activity_pr_top_synch newInstance() {
		activity_pr_top_synch fragment = new activity_pr_top_synch();
    	return fragment;
    }	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Marking this panel as current lets adapter_pr show it again when the list's first row is
		// rebuilt.
		BIBLIO.context_top=id;
		// The host is assumed to be activity_index; any other activity fails this cast.
		index=(activity_index) getActivity();
		view=inflater.inflate(R.layout.activity_pr_top_synch, container, false);
		// A failure while wiring the buttons is only printed; the inflated view is still returned,
		// possibly with some buttons left without listeners.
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
		backButton=(Button) view.findViewById(R.id.top_sync_back);
		downButton=(Button) view.findViewById(R.id.top_sync_down);
		upButton=(Button) view.findViewById(R.id.top_sync_up);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// replace is true, so switching to activity_pr_top adds no back-stack entry.
					class_trait.fragment_switcher(index, activity_pr_top.class.getName(), R.id.pr_topper, 
							activity_pr_top.id, null,true, R.anim.right_in,R.anim.left_out,R.anim._left_out,R.anim._right_in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		downButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(class_trait.isOnline(index)){
	    			try {
	    				// The task is started first and then handed to asynch_keeper, which runs
	    				// on its own plain thread.
	    				asyThread_pr_down as=new asyThread_pr_down();
	    				as.execute();
	    				asynch_keeper ak=new asynch_keeper(as);
	    				new Thread(ak).start();
	    			}
	    			catch (Exception e) {
	    				Log.e("Logger", e.toString());
					}
				}
				else
					Toast.makeText(index,getString(R.string.ALERT_NO_CONNEXION), Toast.LENGTH_LONG).show();
			}
		});

		upButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(class_trait.isOnline(index)){
	    			asyThread_pr_up as=new asyThread_pr_up();
	    			as.execute();
	    			asynch_keeper ak=new asynch_keeper(as);
	    			new Thread(ak).start();
				}
				else
					Toast.makeText(index,getString(R.string.ALERT_NO_CONNEXION), Toast.LENGTH_LONG).show();
			}
		});
	}

	class asyThread_pr_down extends AsyncTask<String, String, String> {
	    ProgressDialog pDialog;
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog=new ProgressDialog(index);
	        pDialog.setMessage("Connecting...");
	        // Touches outside the dialog do not dismiss it while the transfer runs.
	        pDialog.setCanceledOnTouchOutside(false);
	        pDialog.show();
	    }
	    @Override
	    protected String doInBackground(String... args) {
	    	// Connectivity is checked again on the worker thread; if it dropped after the click,
	    	// nothing is fetched but onPostExecute still runs. Any exception from the download is
	    	// discarded.
	    	if(class_trait.isOnline(index))
					try {
						model_pr.data_json_sqlite();
					} 
					catch (Exception e) {}
			return null;
	    }
	    @Override
	    protected void onPostExecute(String file_url) {
	    	pDialog.dismiss();
	        index.runOnUiThread(new Runnable() {
	            public void run() {
	            	// Only BIBLIO._FURTHER decides the outcome: true calls the host's
	            	// OnUpdateSynchUiListener, false toasts whatever text BIBLIO._ALERT holds.
	            	if(BIBLIO._FURTHER)
			        	pr_synch_ui_callback.OnUpdateSynchUiListener();
	    			else
	    				Toast.makeText(index,BIBLIO._ALERT, Toast.LENGTH_LONG).show();
	            }
	        });
	    }

	    @Override
	    protected void onCancelled() {
	        Log.e("MainAsy",this.getStatus().toString());
	        pDialog.dismiss();
			// Cancellation is reported like a failed connection: _FURTHER is cleared and _ALERT
			// set to ALERT_FAKE_CON, so later readers of these statics see the failure too.
			BIBLIO._FURTHER=false;
			BIBLIO._ALERT=application_index._CONTEXT.getString(R.string.ALERT_FAKE_CON);
			Toast.makeText(index,BIBLIO._ALERT, Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * Upload counterpart of asyThread_pr_down. On completion it dismisses the dialog and shows the
	 * server's message that data_sqlite_json puts in BIBLIO._ALERT, or ALERT_FAKE_CON when it fails.
	 */
	class asyThread_pr_up extends AsyncTask<String, String, String> {
	    ProgressDialog pDialog;
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog=new ProgressDialog(index);
	        pDialog.setMessage("Connecting...");
	        pDialog.setCanceledOnTouchOutside(false);
	        pDialog.show();
	    }
	    @Override
	    protected String doInBackground(String... args) {
	    	// If offline at this point, no upload happens and the toast repeats whatever
	    	// BIBLIO._ALERT already held.
	    	if(class_trait.isOnline(index))
				try {
					model_pr.data_sqlite_json();
				} 
				catch (Exception e) {BIBLIO._ALERT=application_index._CONTEXT.getString(R.string.ALERT_FAKE_CON);}
			return null;
	    }
	    @Override
	    protected void onPostExecute(String file_url) {
	    	pDialog.dismiss();
	        index.runOnUiThread(new Runnable() {
	            public void run() {
	            	Toast.makeText(index,BIBLIO._ALERT, Toast.LENGTH_LONG).show();
	            }
	        });
	    }
	}
	


}
