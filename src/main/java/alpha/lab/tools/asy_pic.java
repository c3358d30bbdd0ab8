/*
 * AsyncTask that downloads one picture, decodes it off the main thread and sets it on v
 * afterwards. Set v before execute(), and set context as well when pb_active is true. Without a
 * picture, v is left unchanged.
 */
package alpha.lab.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the picture at rooter.root + rooter.adser and shows it in v. When pb_active is set, a
 * progress dialog shows on context while it loads.
 */
public class asy_pic extends AsyncTask<String, Void, Bitmap> {

    public Context context;
    public boolean pb_active;
    public ImageView v;

    /**
     * Stays null unless pb_active was set, and onPostExecute relies on that to know whether there
     * is a dialog to dismiss.
     */
    ProgressDialog pDialog;

    @Override
    protected void onPreExecute() {
        if (pb_active) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Connecting...");
            pDialog.show();
        }
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            InputStream in = new URL(rooter.root + rooter.adser).openStream();
            // decodeStream gives null for data it cannot decode, so a non-image reply also leaves
            // v untouched.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e("asy_pic", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (pDialog != null)
            pDialog.dismiss();
        if (bitmap != null)
            v.setImageBitmap(bitmap);
    }
}
