/*
 * Static helpers shared by the screens. fragment_switcher creates a fragment from its class name
 * and swaps it into a container, and isOnline tests connectivity. generateNotification posts a
 * notification only when enough time has passed since the time stored in
 * application_index._SHARED_PREFERENCER, and it stores the new time on each post.
 */
package alpha.lab.automanager;

import alpha.lab.tools.JSONParser;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import tn.automanager.R;

public final class class_trait {
	public static JSONParser json_parser;
	static long adLast=System.currentTimeMillis();

	/**
	 * Creates _new by reflection, so it needs a public no-argument constructor. id is used as the
	 * fragment tag.
	 */
	public static void fragment_switcher(activity_index index,String _new, int layout,int id,Bundle bdl,boolean replace,
			int enter,int exit,int pop_enter,int pop_exit) throws Exception{
		Fragment fragment = (Fragment) Class.forName(_new).newInstance();
		fragment.setHasOptionsMenu(true);
		fragment.setArguments(bdl);
		
		// Animations are set before replace because they apply only to operations added after the
		// call.
		FragmentTransaction transaction=index.getSupportFragmentManager().beginTransaction() 
				.setCustomAnimations(enter,exit,pop_enter,pop_exit); 
			transaction.replace(layout, fragment,String.valueOf(id));
		// With replace true there is no back-stack entry, so Back does not return to the previous
		// fragment; with false, the entry is recorded under the tag id.
		if(!replace)
			transaction.addToBackStack(String.valueOf(id));

		// commit schedules the change on the main thread rather than running it at once.
		transaction.commit();
	}

	public static boolean isOnline(Context context) {
	    ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A connecting network counts as online; with no active network, netInfo is null and the
	    // result is false.
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public static void initAd(activity_index index){
	}


	@SuppressLint("NewApi")
	public static void  generateNotification(Context context, String message) {
		int icon = R.drawable._logo;
	 	long when = System.currentTimeMillis();
	 	// dif is the time in milliseconds since the last stored notification time.
	 	long dif=(System.currentTimeMillis()-application_index._SHARED_PREFERENCER.get_notif_time());
		// notify at most once every three days
		if(dif<259200000L){
			// A difference of exactly zero only stores the time, and no notification is shown.
			if(dif==0)
				application_index._SHARED_PREFERENCER.set_notif_time();
	 	}
	 	else{
			application_index._SHARED_PREFERENCER.set_notif_time();
	       	NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	     	String title = context.getString(R.string.app_name);
	     	Intent notificationIntent = new Intent(context,activity_index.class);
	     	notificationIntent.putExtra("msg",message);
	     	notificationIntent.putExtra("update","yep");
    	    notificationIntent.setAction("anonyma.lab.automanager.ACTIVITY_INDEX");
    	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	     	// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
	     	// newest msg extra is the one delivered.
	     	PendingIntent intent = PendingIntent.getActivity(context, 0,notificationIntent,
	                     PendingIntent.FLAG_CANCEL_CURRENT);
	     	Notification noti = new Notification.Builder(context).setWhen(when).setContentTitle(title)
	     					.setContentText(message).setSmallIcon(icon).setContentIntent(intent).build();
	     	noti.defaults |= Notification.DEFAULT_SOUND;
	     	noti.flags |= Notification.FLAG_AUTO_CANCEL;
	     	noti.defaults |= Notification.DEFAULT_VIBRATE;
	     	// The current time truncated to int serves as the id, giving each post its own slot
	     	// instead of replacing the previous notification.
	     	int _id=(int)System.currentTimeMillis();
	     	notificationManager.notify(_id, noti);
	   }
	}

}
