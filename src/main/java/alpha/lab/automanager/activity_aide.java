/*
 * Fragment that only inflates R.layout.activity_aide; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package alpha.lab.automanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import tn.automanager.R;

public class activity_aide extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_aide, container, false);
	}
}
