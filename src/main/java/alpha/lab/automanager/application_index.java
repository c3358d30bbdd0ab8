/*
 * Application subclass that, at process start, builds the shared helpers and publishes them as
 * static fields, so any class can reach them without a Context. The database helper runs
 * DATA_BASER_INI before model_pr is created.
 */
package alpha.lab.automanager;

import alpha.lab.am.models.model_pr;
import alpha.lab.am.models.model_user;
import alpha.lab.tools.DATA_BASER;
import alpha.lab.tools.input_validator;
import alpha.lab.tools.shared_preferencer;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

public class application_index extends Application{
	public static model_user _MODEL_USER;
	public static shared_preferencer _SHARED_PREFERENCER;
	public static DATA_BASER _DATA_BASER;
	public static Context _CONTEXT;
	public static LayoutInflater _INFLATER;
	public static model_pr _MODEL_PR;
	public static input_validator _INPUT_VALIDATOR;
	    @Override
	    public void onCreate() {
	         // _CONTEXT and _INFLATER are read by adapter_pr and the synch fragment to inflate
	         // rows and load strings.
	         _CONTEXT=getApplicationContext(); 
        	 _INFLATER = (LayoutInflater)_CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	         _SHARED_PREFERENCER=new shared_preferencer(this);
	         _MODEL_USER=new model_user(this);
	         _DATA_BASER=new DATA_BASER(this);
	         _DATA_BASER.DATA_BASER_INI();
	         _MODEL_PR=new model_pr(this);
	         _INPUT_VALIDATOR=new input_validator();

	    }
}
