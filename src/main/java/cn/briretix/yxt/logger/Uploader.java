/*
 * Compresses the log folder into a zip beside it and uploads it through Remote, showing a loading
 * dialog and result toasts only when an activity is given. The single shared instance uses its
 * remote field as an in-progress marker. doUpload sets it before the upload, the callback or the
 * error path clears it, and any call made while it is set returns at once. Dialog and toast work
 * is posted to the main looper so doUpload can run on a background thread. After a successful
 * upload the log files and the zip are removed.
 */
package cn.briretix.yxt.logger;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.briretix.yxt.R;
import cn.briretix.yxt.logger.remote.PRemoteUploadCallback;
import cn.briretix.yxt.logger.remote.Remote;
import cn.briretix.yxt.view.LoadingDialog;

import com.briretix.util.ZIP;
import com.briretix.xlog.LogUtils;

import java.io.File;

public class Uploader {
    private static final String TAG = Uploader.class.getName();
    public static final Uploader instance = new Uploader();
    /**
     * Non-null only while an upload is under way.
     */
    private Remote remote;
    private LoadingDialog loadingDlg;
    private boolean uploading;

    /**
     * 日志服务器
     */
    static String SERVER = "https://log.example";

    /**
     * 日志动态控制配置
     */
    public static String CONFIG_URL() {
        // SERVER is read at each call, so a change made by changeLogServer affects later URLs.
        return SERVER + "/api/getConfig";
    }


    static String UPLOAD_URL() {
        return SERVER + "/api/upload";
    }

    private Uploader() {

    }

    private void showLoadingDialog(final Activity activity) {
        if(activity == null) {
            return;
        }

        // Posted to the main looper because the dialog is a UI object. showToast posts to the same
        // looper later, so its dismiss runs after this creation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadingDlg = new LoadingDialog(activity, R.style.MyDialogStyle);
                loadingDlg.show();
            }
        });
    }

    private void showToast(final Activity activity, final int resID) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog is cleared before the null check, so every result path closes it when
                // one was shown.
                if(loadingDlg != null) {
                    loadingDlg.dismiss();
                    loadingDlg = null;
                }
                if(activity == null) {
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(resID), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void doUpload(final Activity activity) {
        // Any call, silent or with an activity, is dropped while an upload runs.
        if (remote != null) {
            //uploading
            Log.e(TAG, "Uploading return");
            return;
        }

        String logFolder = YXTLog.getLogPath();
        if (TextUtils.isEmpty(logFolder)) {
            return;
        }

        final boolean showTips = activity != null;
        try {

            long compressTime = System.currentTimeMillis();

            File log = new File(logFolder);
            if(!log.exists()){
                return;
            }
            // The archive goes in the log folder's parent, outside the folder that is compressed
            // and later cleared.
            final File zipFile= new File(log.getParent(),"upload_log.zip");
            final String uploadZipPath = zipFile.getPath();
            if (showTips) {
                showLoadingDialog(activity);
            }
            //压缩
            ZIP.ZipFolder(logFolder, uploadZipPath);

            // Elapsed milliseconds divided by 1000.0 gives seconds, e.g. 2500 ms logs as 2.5.
            Log.d(TAG,"compress time "+(System.currentTimeMillis() - compressTime)/1000.0+"秒");

            if (!zipFile.exists()) {
                showToast(activity,R.string.upload_log_fail);
                return;
            }

            final long uploadTime = System.currentTimeMillis();

            // Set before the upload starts so overlapping calls hit the guard at the top.
            remote = new Remote();
            remote.uploadZipLog(UPLOAD_URL(), uploadZipPath, new PRemoteUploadCallback() {
                @Override
                public void completionHandler(Boolean success, String msg, Object response) {
                    try {
                        Log.d(TAG,"upload time "+(System.currentTimeMillis() - uploadTime) / 1000.0+"秒");

                        // Cleared first so a new upload can start whatever the outcome.
                        remote = null;
                        Log.i(TAG, response == null ?"":response.toString());
                        if (success) {
                            LogUtils.clearFolderFiles(logFolder);
                            zipFile.delete();
                            YXTLog.resetMarkedLevel(-1);
                            if (showTips) {
                                showToast(activity,R.string.upload_log_success);
                            }
                        } else {
                            if (showTips) {
                                showToast(activity,R.string.upload_log_fail);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reset here too, otherwise a failure before the callback would block every later
            // upload.
            remote = null;
            showToast(activity,R.string.upload_log_fail);
        }
    }

    public static void changeLogServer() {
        SERVER = "https://log.example";
    }
}
