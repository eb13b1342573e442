/*
 * Runs Uploader.instance.doUpload on the AsyncTask background thread with the held activity, which
 * may be null for a silent upload.
 */
package cn.briretix.yxt.logger;

import android.app.Activity;
import android.os.AsyncTask;

public class UploaderAsyncTask extends AsyncTask<Void, Void, Void> {

    private final Activity activity;

    public UploaderAsyncTask(Activity activity){
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Uploader.instance.doUpload(activity);
        return null;
    }
}
