/*
 * Broadcast receiver that, when class_trait.isOnline reports a connection, posts a notification
 * asking the user to update the car's mileage; otherwise it does nothing.
 */
package alpha.lab.tools;

import alpha.lab.automanager.class_trait;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class myReceiver extends BroadcastReceiver {

    int state = 1;
    AsyncTask<Void, Void, Void> asy;

    String id;

    List<NameValuePair> param;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (class_trait.isOnline(context)) class_trait.generateNotification(context, "Actualisez le kilom\u00e9trage de votre auto.");
    }
}
