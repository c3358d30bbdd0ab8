/*
 * List adapter for the pr screen that builds every row itself rather than through SimpleAdapter's
 * binding. Row 0 is a frame whose R.id.pr_topper slot gets a fragment chosen from the static
 * BIBLIO.context_top and related flags. The last row is a fixed bottom layout, and each row in
 * between shows one map of data with a colour-coded progress bar.
 */
package alpha.lab.automanager;

import alpha.lab.tools.BIBLIO;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import tn.automanager.R;

public class adapter_pr extends SimpleAdapter {
	TextView labelMiniView,prcPView,livenView,lifeView;
	ImageButton logoButton;
	View rowView;
	ProgressBar progressBar;
	/**
	 * The list given to the constructor is kept and read by position, so refreshListView edits the
	 * same maps the rows are built from.
	 */
	ArrayList<? extends Map<String, String>>data;
	activity_index index;

	public adapter_pr(Context context, ArrayList<? extends Map<String, String>> data, int resource, 
			String[] from,int[] to) {
		super(context, data,resource, from, to);
		// context must be an activity_index, since row 0 uses it for fragment switching and item
		// rows use it for resources.
		index=(activity_index) context;
		this.data=data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// A pending manual request (context_top_manuelle) opens activity_pr_top_synch with slide
		// animations and clears the flag. Otherwise, the recorded context_top is restored without
		// animation: the synch panel while BIBLIO.perf is false, or the edit panel; anything else
		// falls back to activity_pr_top.
		if (position == 0){
			if(BIBLIO.context_top_manuelle){ 
					rowView=application_index._INFLATER.inflate(R.layout.activity_pr_top_frame, parent, false);
					BIBLIO.context_top_manuelle=false;
					// Recording the synch id before switching makes later redraws of row 0 take
					// the restore path below instead of the manual one, as long as BIBLIO.perf is
					// false.
					BIBLIO.context_top=activity_pr_top_synch.id;
					try {
						class_trait.fragment_switcher(index, activity_pr_top_synch.class.getName(), R.id.pr_topper, 
								activity_pr_top_synch.id, null,true, R.anim.right_in,R.anim.left_out,R.anim._left_out,R.anim._right_in);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			else{
				// Example: after the synch fragment's onCreateView sets context_top to 32 and with
				// BIBLIO.perf false, a redraw reloads that fragment here with R.anim.init.
				if(BIBLIO.context_top==activity_pr_top_synch.id&&!BIBLIO.perf){
						rowView=application_index._INFLATER.inflate(R.layout.activity_pr_top_frame, parent, false);
						try {
							class_trait.fragment_switcher(index, activity_pr_top_synch.class.getName(), R.id.pr_topper, 
									activity_pr_top_synch.id, null,true, R.anim.init,R.anim.init,R.anim.init,R.anim.init);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}else{
					if(BIBLIO.context_top==activity_pr_top_edit.id){
						rowView=application_index._INFLATER.inflate(R.layout.activity_pr_top_frame, parent, false);
						try {
							class_trait.fragment_switcher(index, activity_pr_top_edit.class.getName(), R.id.pr_topper, 
									activity_pr_top_edit.id, null,true, R.anim.init,R.anim.init,R.anim.init,R.anim.init);
						} catch (Exception e1) {
							e1.printStackTrace();
						}										
					}
					else{
						rowView=application_index._INFLATER.inflate(R.layout.activity_pr_top_frame, parent, false);
						try {
							class_trait.fragment_switcher(index, activity_pr_top.class.getName(), R.id.pr_topper, 
									activity_pr_top.id, null,true, R.anim._top_out,R.anim._bottom_in,R.anim.bottom_in,R.anim.top_out);
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			Log.e("Top",String.valueOf(BIBLIO.context_top));
		}
		else{
			// The last position is the bottom layout, so with n maps only positions 1 to n-2 show
			// items; a list of one map has only row 0.
			if(position+1==data.size()){
				Log.e("s",String.valueOf(data.size()));
				rowView=application_index._INFLATER.inflate(R.layout.activity_pr_bottom, parent, false);
				rowView.setBackgroundResource(R.color.white);
			}
			else{
				rowView = application_index._INFLATER.inflate(R.layout.item_pr, parent, false);
				
				labelMiniView = (TextView) rowView.findViewById(R.id.pr_item_label_mini);
				labelMiniView.setText(data.get(position).get("label_mini"));

				TextView prcPView = (TextView) rowView.findViewById(R.id.pr_item_prc_p);
				prcPView.setText(data.get(position).get("prc_p"));

				lifeView = (TextView) rowView.findViewById(R.id.pr_item_life);
				lifeView.setText(data.get(position).get("life"));
				
				livenView = (TextView) rowView.findViewById(R.id.pr_item_liven);
				livenView.setText(data.get(position).get("liven"));

				logoButton = (ImageButton) rowView.findViewById(R.id.pr_item_logo);
				// Logos are indexed position-1 because row 0 holds the frame, so the item at
				// position 1 takes BIBLIO.PRL[0].
				logoButton.setBackgroundResource(BIBLIO.PRL[position-1]);
				progressBar=(ProgressBar) rowView.findViewById(R.id.pr_item_prc);
				// prc must parse as an integer, or Integer.valueOf throws NumberFormatException.
				progressBar.setProgress(Integer.valueOf(data.get(position).get("prc")));

				Resources res = index.getResources();
			    // The old drawable's bounds are saved so that the replacement can be given the
			    // same size below.
			    Rect bounds= progressBar.getProgressDrawable().getBounds();
			    // Colour band by prc: below 80 uses progressbar1, 80 to 98 uses progressbar2, and
			    // 99 and above uses progressbar3; for example, prc 85 gives progressbar2.
			    if(Integer.valueOf(data.get(position).get("prc")).intValue()<80){
				    progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar1));
			    }
			    else{
			    	if(Integer.valueOf(data.get(position).get("prc")).intValue()<99){
					    progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar2));
			    	}
			    	else{
					    progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar3));
			    	}
			    }
			    progressBar.getProgressDrawable().setBounds(bounds);

			    // Progress is set again after the drawable swap so that the new drawable shows the
			    // current level.
			    progressBar.setProgress(Integer.valueOf(data.get(position).get("prc")));
		    }
		}
		return rowView;
	}
	
	/**
	 * Sets liven, prc and prc_p of the map at pos to zero values in place; the rows show them once
	 * they are next rebuilt.
	 */
	public void refreshListView(int pos){
		data.get(pos).put("liven","0");
		data.get(pos).put("prc","0");
		data.get(pos).put("prc_p","0%");
	}
}
