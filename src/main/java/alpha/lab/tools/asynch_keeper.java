/*
 * Watchdog for one AsyncTask: run() schedules a check BIBLIO.asy_keeper milliseconds later, which
 * cancels the task, with interruption, if it is still pending or running. The Handler is created
 * at construction, so construction needs a thread with a Looper.
 */
package alpha.lab.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

public class asynch_keeper implements Runnable {

    Context context;
    Handler mHandler = new Handler();

    AsyncTask<Void, Void, Boolean> mAT;

    public asynch_keeper(AsyncTask mAT) {
        this.mAT = mAT;

    }

    Runnable runnable = new Runnable() {
        public void run() {
            if (mAT.getStatus() == AsyncTask.Status.RUNNING || mAT.getStatus() == AsyncTask.Status.PENDING) {
                Log.e("asy", mAT.getStatus().toString());
                mAT.cancel(true);
            }
        }
    };

    @Override
    public void run() {
        mHandler.postDelayed(runnable, BIBLIO.asy_keeper);
    }

}
