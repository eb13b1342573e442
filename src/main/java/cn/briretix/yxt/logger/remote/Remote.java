/*
 * Talks to a remote logging service over OkHttp: getConfig posts user and device metadata to fetch
 * a Config, and uploadZipLog posts the same metadata with an existing zip file as a multipart
 * form. Both build that metadata through metaData, which reads the current user from
 * AccountManager and the device id from DeviceUUIDUtils. Requests are asynchronous, and the
 * listener hears from OkHttp's callback thread; when input checks fail, it hears synchronously
 * before any request is made. Nothing is shared between calls, since every request creates its own
 * OkHttpClient.
 */
package cn.briretix.yxt.logger.remote;

import android.text.TextUtils;
import android.util.Log;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.model.UserInfo;
import cn.briretix.yxt.util.DeviceUUIDUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Remote {
    /**
     * Builds a JSON object with uId, appId and device, where uId is loginName-userType. With no
     * signed-in user it falls back to the fixed default name with type 0; for example, a user "li"
     * of type 2 gives "li-2". A JSONException is printed, and the partly filled object is still
     * returned.
     */
    private JSONObject metaData() {
        JSONObject json = new JSONObject();
        try {
            String name = "体验学生";
            UserInfo userInfo = null;
            // The singleton and its user are both null-checked, so a missing account just keeps
            // the default name.
            AccountManager manager = AccountManager.INSTANCE;
            if (manager != null) {
                userInfo = manager.getUserInfo();
            }
            int type = 0;
            if (userInfo != null) {
                name = userInfo.getLoginName();
                type = userInfo.getUserType();
            }
            String uId = name + "-" + type;
            String device = DeviceUUIDUtils.getDeviceUUID(YxtSDK.context);
            if (uId != null) {
                json.put("uId", uId);
            }
            // appId is a constant and is sent with both the config request and the upload.
            json.put("appId", "briretix");
            if (uId != null) {
                json.put("device", device);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * POSTs the metadata JSON to url and reports the parsed Config through the listener. A null or
     * empty url fails at once, without a request.
     */
    public void getConfig(String url, final PRemoteConfigCallback listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.completionHandler(false, "url not exist", null);
            }
            return;
        }
        // DataService.JSON supplies the media type for the JSON body.
        RequestBody requestBody = RequestBody.create(metaData().toString(), DataService.JSON);
        OkHttpClient client = new OkHttpClient();
        // enqueue returns immediately, and the callbacks run later on an OkHttp worker thread, so
        // listeners must hop to the main thread before touching UI.
        client.newCall(new Request.Builder().url(url).method("POST", requestBody).build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // Connection errors, timeouts and cancellations arrive here, with the
                    // exception text as the message.
                    listener.completionHandler(false, e.toString(), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only HTTP 200 is read; any other status, such as 404 or 500, closes the
                    // response and reports "failed".
                    if (response.code() == 200) {
                        String string = response.body().string();
                        Log.i("Remote", "onResponse: " + string);
                        // Invalid JSON makes Gson throw, and the catch below turns that into a
                        // failure carrying the exception text.
                        ResponseConfig responseS = new Gson().fromJson(string, ResponseConfig.class);
                        // Success needs code 0 and a present obj, so a reply like {"code":0}
                        // without obj still counts as failed.
                        if (responseS == null || responseS.obj == null || responseS.code != 0) {
                            if (listener != null) {
                                listener.completionHandler(false, "failed", null);
                            }
                        } else {
                            if (listener != null) {
                                listener.completionHandler(true, "success", responseS.obj);
                            }
                        }
                    } else {
                        response.close();
                        if (listener != null) {
                            listener.completionHandler(false, "failed", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.completionHandler(false, e.toString(), null);
                    }
                }
            }
        });
    }

    /**
     * Uploads the zip at zipPath as the form field "logFile" together with the metadata, adding
     * the user's organization short name under "dir". A null or empty url or path fails at once.
     */
    public void uploadZipLog(String url, String zipPath, final PRemoteUploadCallback listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(zipPath)) {
            if (listener != null) {
                listener.completionHandler(false, "url or zip file not exist", null);
            }
            return;
        }
        File zipFile = new File(zipPath);
        // Existence is checked before building the request, so a missing file fails synchronously
        // with its own message.
        if (!zipFile.exists()) {
            if (listener != null) {
                listener.completionHandler(false, "zip file not exist", null);
            }
            return;
        }
        try {
            OkHttpClient client = new OkHttpClient();
            // The content type is guessed from the file name's extension.
            RequestBody fileBody = RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(zipFile.getName())), new File(zipPath));
            JSONObject json = metaData();
            UserInfo userInfo = null;
            AccountManager manager = AccountManager.INSTANCE;
            if (manager != null) {
                userInfo = manager.getUserInfo();
            }
            if (userInfo != null) {
                // dir is only added when a user is signed in; if getMyOrg() returns null, the
                // exception lands in the outer catch.
                json.put("dir", userInfo.getMyOrg().getShortName());
            }
            // The metadata part is added first and has no Content-Disposition name; the named file
            // part follows it.
            RequestBody meta = RequestBody.create(MediaType.parse("application/json"), json.toString());
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addPart(meta)
                    .addFormDataPart("logFile", zipFile.getName(), fileBody)
                    .build();
            Request request = new Request.Builder().url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) {
                        listener.completionHandler(false, e.toString(), null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.code() == 200) {
                            String string = response.body().string();
                            Log.i("Remote", "onResponse: " + string);
                            ResponseS responseS = new Gson().fromJson(string, ResponseS.class);
                            // Unlike getConfig, only code 0 is required here, and no payload is
                            // passed on, so success delivers a null result.
                            if (responseS == null || responseS.code != 0) {
                                if (listener != null) {
                                    listener.completionHandler(false, "failed", null);
                                }
                            } else {
                                if (listener != null) {
                                    listener.completionHandler(true, "success", null);
                                }
                            }
                        } else {
                            response.close();
                            if (listener != null) {
                                listener.completionHandler(false, "failed", null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.completionHandler(false, e.toString(), null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Handles failures while building the request, before anything is sent, so the
            // listener hears synchronously.
            e.printStackTrace();
            if (listener != null) {
                listener.completionHandler(false, e.toString(), null);
            }
        }
    }
}
