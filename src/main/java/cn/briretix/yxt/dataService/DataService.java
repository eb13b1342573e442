/*
 * Wraps the app's server API behind one shared OkHttp client. Each public method builds a JSON or
 * multipart POST against AccountManager's server URL and enqueues it. It then reports the outcome
 * as a broadcast Intent named by one of the class's string constants, usually as a success and
 * failure pair. Screens learn results through receivers, with the raw reply body or a parsed field
 * as an extra. A few methods hand replies to a caller's callback instead, and two run
 * synchronously and return the Response. Replies arrive on OkHttp worker threads, which is why
 * every groupMap access is locked, and init must set mContext before broadcasting replies arrive.
 */
package cn.briretix.yxt.dataService;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.YxtSDK;
import cn.briretix.yxt.model.QAListEntity;
import cn.briretix.yxt.util.CookieJarImpl;
import cn.briretix.yxt.util.PersistentCookieStore;
import cn.briretix.yxt.util.SendVideoMessage;

import com.google.gson.Gson;
import com.briretix.util.SSL;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
    /**
     * Each constant is an Intent action string that the request methods below broadcast. Receivers
     * match actions as exact strings, so spacing and case matter: several values, such as "group
     * code", contain spaces and must stay exactly as written.
     */
    public static final String PUNCH_CLOCK_UPIME = "punch_clock_upime";
    public static final String SEND_VIDEO_SUCCESS = "send_video_success";
    public static final String GET_TOKEN_SUCCESS = "get_token_success";
    public static final String GET_TOKEN_FAIL = "get_token_fail";
    public static final String REFLECT_SUCCESS = "reflect_success";
    public static final String REFLECT_FAIL = "reflect_fail";
    public static final String AI_PIGAI_GET_SUCCESS = "ai_pigai_get_success";
    public static final String AI_PIGAI_GET_FAIL = "ai_pigai_get_fail";

    public static final String ACTION_GROUP_CODE = "group code";
    public static final String ACTION_GET_LOCATIONPATH_FAIL = "get_locationpath_fail";
    public static final String ACTION_JOIN_GROUP = "join group";
    public static final String ACTION_JOIN_GROUP_FAIL = "join group fail";
    public static final String ACTION_GET_PROGRESS = "get_progress";
    public static final String ACTION_GET_PROGRESS_FAIL = "get_progress_fail";
    public static final String ACTION_GROUP_DEL_FAIL = "group del fail";
    public static final String ACTION_UPLOAD_NEWZY_UPIME = "upload_newzy_upime";
    public static final String ACTION_UPLOAD_ASSIGN_UPIME = "assign_newzy_upime";

    public static final String TIME_DIFFERENT = "time_different";
    public static final String HIDE_QA = "hide_qa";
    public static final String HIDE_QA_FAIL = "hide_qa_fail";
    /**
     * Equals the literal 9 that many reply handlers below test, together with 2 and 7, to route a
     * reply to dealError instead of the success broadcast. The handlers compare literals, so
     * editing this constant alone changes nothing there.
     */
    public static final int OLD_INTERFACE = 9;
    public static final String SEND_IP_FAIL = "send_ip_fail";
    public static final String SEND_IP_OK = "send_ip_ok";

    public static final String ACTION_GET_BIR_CONTENT = "get_bir_content";
    public static final String ACTION_GET_BIR_CONTENT_FAIL = "get_bir_content_fail";

    public static final String ACTION_GET_MYCOUPONS = "get_mycoupons";
    public static final String ACTION_GET_MYCOUPONS_FAIL = "get_mycoupons_fail";

    public static final String ACTION_GET_MYCOUPON_NEWS = "get_mycoupon_news";
    public static final String ACTION_GET_MYCOUPON_NEWS_FAIL = "get_mycoupon_news_fail";

    public static final String ACTION_GET_XFILE_GROUP = "get_xfile_group";
    public static final String ACTION_GET_XFILE_GROUP_FAIL = "get_xfile_group_fail";

    public static final String ACTION_GET_XFILE_GROUP_INFO = "get_xfile_group_info";
    public static final String ACTION_GET_XFILE_GROUP_INFO_FAIL = "get_xfile_group_info_fail";

    public static final String ACTION_GET_USERINFO = "get_user_info";
    public static final String ACTION_GET_USERINFO_FAIL = "get_user_info_fail";

    public static final String ACTION_GET_UPDATENUMS = "get_updatenums";

    public static final String ACTION_UPDATA_USER_INFO = "updata_user_info";
    public static final String ACTION_UPDATA_USER_INFO_FAIL = "updata_user_info_fail";

    public static final String ACTION_UPDATA_STU_GRADE = "updata_stu_grade";
    public static final String ACTION_UPDATA_STU_GRADE_FAIL = "updata_stu_grade_fail";

    public static final String ACTION_GET_WEEKPAPER = "get_weekpaper";
    public static final String ACTION_GET_WEEKPAPER_ERROR = "get_weekpaper_error";

    public static final String ACTION_GET_RECORD = "get record";
    public static final String ACTION_GET_RECORD_ERROR = "get_record_error";
    public static final String ACTION_QA_SUCCESS = "get_qa_success";
    public static final String ACTION_QA_ERROR = "get_qa_error";
    public static final String ACTION_QA_QUOTE_SUCCESS = "qa_quote_success";
    public static final String ACTION_QA_QUOTE_ERROR = "qa_quote_error";
    public static final String ACTION_CHECK_SUCC = "zy_pigai_succ";
    public static final String ACTION_SUBMIT_SUCC = "zy_submit_succ";
    public static final String ACTION_SUBMIT_FAIL = "zy_submit_fail";
    public static final String ACTION_PUBLISH_ANSWER_SUCC = "publish_answer_succ";

    public static final String ACTION_GET_GROUP_BY_TEACHER = "get_group_by_teacher";
    public static final String ACTION_GET_TEACHER_NAME = "get_teacher_name";
    public static final String PUNCH_CLOCK_REQUEST_SUCCESS = "punch_clock_request_success";
    public static final String PUNCH_CLOCK_REQUEST_FAIL = "punch_clock_request_fail";

    public static final String ACTION_GET_SCHEDULE = "get_stu_schedule";
    public static final String ACTION_GET_SCHEDULE_FAIL = "get_stu_schedule_fail";

    public static final String ACTION_GET_MY_ORDER = "get_my_order";
    public static final String ACTION_GET_MY_ORDER_FAIL = "get_my_order_fail";

    public static final String ACTION_DELETE_ORDER = "delete_stu_order";
    public static final String ACTION_DELETE_ORDER_FAIL = "delete_stu_order_fail";

    public static final String ACTION_CANCLE_ORDER = "cancle_stu_order";
    public static final String ACTION_CANCLE_ORDER_FAIL = "cancle_stu_order_fail";

    public static final String ACTION_RESET_PWD_BY_EMAIL = "reset_pwd_by_email";
    public static final String ACTION_RESET_PWD_BY_EMAIL_FAIL = "reset_pwd_by_email_fail";

    public static final String ACTION_SEND_MSG = "send_msg";
    public static final String ACTION_SEND_MSG_FAIL = "send_msg_fail";

    public static final String ACTION_GET_RECEIVE_MSG = "get_receive_msg";
    public static final String ACTION_GET_RECEIVE_MSG_FAIL = "get_receive_msg_fail";

    public static final String ACTION_GET_SEND_MSG = "get_send_msg";
    public static final String ACTION_GET_SEND_MSG_FAIL = "get_send_msg_fail";

    public static final String ACTION_DEL_MSG = "del_msg";
    public static final String ACTION_DEL_MSG_FAIL = "del_msg_fail";

    public static final String ACTION_DELETE_ORDER_DETAIL = "delete_stu_order_detail";
    public static final String ACTION_DELETE_ORDER_DETAIL_FAIL = "delete_stu_order_detail_fail";

    public static final String ACTION_CANCLE_ORDER_DETAIL = "cancle_stu_order_detail";
    public static final String ACTION_CANCLE_ORDER_DETAIL_FAIL = "cancle_stu_order_detail_fail";

    public static final String ACTION_GET_LIVEINFO = "get_liveinfo";
    public static final String ACTION_FILE_INFO = "file get info";

    public static final String ACTION_REMOVE_STUDENT = "remove student";
    public static final String ACTION_REMOVE_STUDENT_FAIL = "remove student fail";

    public static final String ACTION_GROUP_DEL = "group del";

    public static final String ACTION_SET_STUDENT_BZ = "set student bz";
    public static final String ACTION_SET_STUDENT_BZ_FAIL = "set student bz fail";

    public static final String ACTION_GET_GROUP_BY_CODE = "get group by code";
    public static final String ACTION_GET_GROUP_BY_CODE_FAIL = "get group by code fail";

    public static final String ACTION_GET_MOBILE = "get mobile";

    public static final String ACTION_GROUP_ADD = "group add";
    public static final String ACTION_GROUP_ADD_FAIL = "group add fail";

    public static final String ACTION_GROUP_UPDATE = "group update";
    public static final String ACTION_GROUP_UPDATE_FAIL = "group update fail";

    public static final String ACTION_GROUP_IS_STUDENT_IN = "group is student in";

    public static final String ACTION_GROUP_GET_STUDENT = "group get student";
    public static final String ACTION_GROUP_GET_STUDENT_FAIL = "group get student fail";

    public static final String ACTION_GROUP_CODE_FAIL = "group code fail";

    public static final String ACTION_RESETPWD_STUDENT = "reset pwd student";
    public static final String ACTION_RESETPWD_STUDENT_FAIL = "reset pwd student fail";

    public static final String GET_EVALUATE_FAIL = "get_evaluate_fail";
    public static final String GET_EVALUATE_SUCCESS = "get_evaluate_success";

    public static final String SEND_HOMEWORK_FAIL = "send_homework_fail";

    public static final String CANCEL_COLLECTION_FAILED = "cancel_collection_failed";
    public static final String CANCEL_COLLECTION_SUCCESS = "cancel_collection_success";
    public static final String COLLECTION_FAILED = "collection_failed";
    public static final String COLLECTION_SUCCESS = "collection_success";
    public static final String GET_ALI_SUCCESS = "get_ali_success";
    public static final String GET_MY_COLLECTION_DETAIL_FAILED = "get_my_collection_detail_failed";
    public static final String GET_MY_COLLECTION_DETAIL_SUCCESS = "get_my_collection_detail_success";
    public static final String GET_MY_COLLECTION_FAILED = "get_my_collection_failed";
    public static final String GET_MY_COLLECTION_SUCCESS22 = "get_my_collection_success22";
    public static final String GET_RULE_FAIL = "get_rule_fail";
    public static final String GET_RULE_SUCCESS = "get_rule_success";
    public static final String OBTAIN_COLLECTION_FAILED = "obtain_collection_failed";
    public static final String OBTAIN_COLLECTION_SUCCESS = "obtain_collection_success";
    public static final String RECENT_BROWSE_FAILED = "recent_browse_failed";
    public static final String RECENT_BROWSE_SUCCESS = "recent_browse_success";
    public static final String SC_CANCEL_COLLECTION_FAILED = "sc_cancel_collection_failed";
    public static final String SC_CANCEL_COLLECTION_SUCCESS = "sc_cancel_collection_success";
    public static final String SC_GET_MY_COLLECTION_DETAIL_FAILED = "sc_get_my_collection_detail_failed";
    public static final String SC_GET_MY_COLLECTION_DETAIL_SUCCESS = "sc_get_my_collection_detail_success";
    public static final String SC_GET_MY_COLLECTION_FAILED = "sc_get_my_collection_failed";
    public static final String SC_GET_MY_COLLECTION_SUCCESS22 = "sc_get_my_collection_success22";
    public static final String SC_RECENT_BROWSE_FAILED = "sc_recent_browse_failed";
    public static final String SC_RECENT_BROWSE_SUCCESS = "sc_recent_browse_success";
    public static final String SELECT_TIME_HISTORYLESSON = "select_time_historylesson";

    /**
     * Has the same value as the bit that setDataNew tests in a thread's status to file an entry
     * under dataNewA. That method uses the literal 1, not this constant.
     */
    static final int TEACHER_REPLIED = 1;
    /**
     * TOKEN_ERROR and TOKEN_SEVEN equal the codes 2 and 7 that most handlers calling dealError
     * check. Those handlers compare against literals, not these names.
     */
    public static final int TOKEN_ERROR = 2;
    public static final int TOKEN_SEVEN = 7;

    /**
     * Created lazily by getService and then shared across the process, so the client, cookie jar
     * and caches below exist once per process.
     */
    static DataService service;
    /**
     * Content type of every body built by getRequsetBody and of getRandomCode's body. The charset
     * parameter makes OkHttp encode the JSON text as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    Context mContext;          // 仅用来发广播
    private ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    Gson gson = new Gson();
    /**
     * Written by setDataNew in this class. dataNew holds the de-duplicated list, and dataNewQ and
     * dataNewA split it by the low bit of each thread status. The lists are refilled in place, so
     * anyone holding a reference sees the new contents.
     */
    public ArrayList<QAListEntity> dataNew = new ArrayList<>();
    public ArrayList<QAListEntity> dataNewQ = new ArrayList<>();
    public ArrayList<QAListEntity> dataNewA = new ArrayList<>();
    /**
     * Emptied by clear(). Unlike groupMap, it is not locked.
     */
    HashMap<Integer, Object> dataD = new HashMap<>();
    HashMap<Integer, Object> dataNewD = new HashMap<>();
    /**
     * Caches the parsed student-list reply per group id. getGroupStudent(token, groupId) stores an
     * entry when its reply arrives, removeStudnet evicts the group, and clear empties the map.
     * Each access synchronizes on the map itself, because writes come from OkHttp callback threads
     * while other calls run on the caller's thread.
     */
    HashMap<Integer, HttpResp> groupMap = new HashMap<>();
    /**
     * Built once in the constructor and used by every request except getIp. getHttpClient exposes
     * it so other code shares its connection pool, cookies and dispatcher limits.
     */
    OkHttpClient httpClient;

    /**
     * The first call constructs the instance, which reads YxtSDK.INSTANCE.getContext() for the
     * cookie store, so that context must be available before anything calls this. If
     * systemTrustManager throws, IllegalStateException surfaces here and service stays null, so
     * the next call tries construction again.
     */
    public static DataService getService() {
        if (service == null) {
            service = new DataService();
        }
        return service;
    }

    private DataService() {
        // 使用系统默认的证书信任管理器校验服务端证书
        final X509TrustManager trustManager = systemTrustManager();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();   // 日志拦截器
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Keeps at most five idle connections and closes any that stay idle for 30 seconds.
        // Connections that are in use are not capped by this pool.
        ConnectionPool connectionPool = new ConnectionPool(5, 30, TimeUnit.SECONDS);
        // Connect, read and write timeouts are each 600 seconds, ten minutes, so a stalled upload
        // or download holds its dispatcher slot that long before reaching onFailure. Cookies
        // persist through CookieJarImpl backed by PersistentCookieStore. The socket factory is
        // built around the same system trust manager that OkHttp receives beside it.
        // TestInterceptor is added as an application interceptor, so it runs once per call.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(600, TimeUnit.SECONDS)
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(YxtSDK.INSTANCE.getContext())))
                .connectionPool(connectionPool)
                .sslSocketFactory(new SSL(trustManager), trustManager)
                .addInterceptor(new TestInterceptor()).build();

        // Raises the dispatcher's global limit on concurrent asynchronous calls to 15. The
        // per-host limit keeps OkHttp's default of five, and nearly every call here targets the
        // one server URL, so in practice about five requests to it run at once while later ones
        // wait in the queue.
        httpClient.dispatcher().setMaxRequests(15);
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default CA set, and the
     * first X509TrustManager the factory offers is returned. Lookup or init failures are wrapped
     * in IllegalStateException, and a factory with no X509 manager also throws, so DataService
     * construction stops there instead of building a client.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    // 记录请求耗时，拼出的日志字符串未输出
    private class TestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long timeStart = System.currentTimeMillis();
            // chain.proceed returns as soon as the response headers arrive, and the body is read
            // later by the caller. The span measured here therefore excludes body transfer time
            // but, for an application interceptor, includes any redirects and retries.
            Response response = chain.proceed(request);
            long timeEnd = System.currentTimeMillis();
            long timeSpend = timeEnd - timeStart;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = format.format(new Date(timeStart));
            String log = date + "    " + response.request().url() + "    " + timeSpend;
            return response;
        }
    }

    /**
     * Resets only dataD and groupMap; the QA lists and dataNewD keep their contents. groupMap is
     * cleared under its lock so that a getGroupStudent reply writing from a callback thread cannot
     * interleave with the clear.
     */
    public void clear() {
        dataD.clear();
        synchronized (groupMap) {
            groupMap.clear();
        }
    }

    /**
     * Call this with a live Context before starting requests that report by broadcast, since every
     * such callback sends through mContext. Passing null clears mContext instead of wrapping
     * anything.
     */
    public void init(Context context) {
        if (context == null) {
            mContext = null;
            return;
        }
        // 广播只投递给本应用内的接收者
        mContext = new ContextWrapper(context) {
            @Override
            public void sendBroadcast(Intent intent) {
                // Setting the package changes the caller's Intent object itself before delivery.
                // Because every broadcast in this class goes through mContext, each one gets this
                // restriction without the call sites repeating it.
                intent.setPackage(getPackageName());
                super.sendBroadcast(intent);
            }
        };
    }

    public void dealError(int code) {

    }

    /**
     * Exposes the shared client so callers outside this class reuse its cookie jar, 600-second
     * timeouts, trust manager and 15-call dispatcher limit instead of building their own.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public interface DataCallback {
        void isStudentInGroup(boolean result);
    }

    public interface StudentInGroupWhenGroupIsValidCallback {
        void inGroupOrGroupExits(boolean inGroup, boolean groupValid);
    }

    /**
     * Used by getMp3Path. fail is called on a network error, a nonzero or missing code, an empty
     * or malformed reply, or an exception thrown from getMp3Path itself. getMp3Path receives the
     * first location's path, or an empty string when that entry has none.
     */
    public interface GetMP3PathInterface {
        void fail();

        void getMp3Path(String path);
    }

    /**
     * Used by getImageCode. onSuccess receives a Bitmap, which is null when BitmapFactory cannot
     * decode the bytes, and onFail receives the exception message. Both run on an OkHttp worker
     * thread, not the main thread.
     */
    public interface CallBack {
        void onFail(String message);

        void onSuccess(Object result);
    }

    /**
     * The token travels in the JSON body and the header argument is empty, so getRequsetBody adds
     * no access-token header. Every oldgroup endpoint in this class is called this way. Reply
     * parsing and broadcasting are left to MyCallback with the reset-password action pair.
     */
    public void resetStudentPwd(final String token, int studentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("studentId", studentId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/resetstudentpwd", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_RESETPWD_STUDENT, ACTION_RESETPWD_STUDENT_FAIL));
    }

    /**
     * Success and failure share ACTION_GET_MOBILE and the mobileInfo extra. On a network error the
     * extra holds the exception message; otherwise it holds the raw reply body, whatever its HTTP
     * status. No token is sent, only loginName.
     */
    public void getMobile(String loginName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginName", loginName);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/nc/getMobile", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_MOBILE).putExtra("mobileInfo", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                mContext.sendBroadcast(new Intent(ACTION_GET_MOBILE).putExtra("mobileInfo", result));
            }
        });
    }

    /**
     * The cached entry for pid is evicted before the request is even sent, so the next
     * getGroupStudent reply repopulates it. The eviction stands whether or not the removal
     * succeeds on the server.
     */
    public void removeStudnet(final String token, final int pid, int studentId) {
        synchronized (groupMap) {
            groupMap.remove(pid);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", pid);
            jsonObject.put("studentId", studentId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/removestudent", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_REMOVE_STUDENT, ACTION_REMOVE_STUDENT_FAIL));
    }

    /**
     * Reports through MyCallback, which broadcasts ACTION_GROUP_DEL with the parsed reply as data,
     * or ACTION_GROUP_DEL_FAIL with no extras on a network error. groupMap is not touched here.
     */
    public void delGroup(final String token, final int groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", groupId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/delgroup", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_GROUP_DEL, ACTION_GROUP_DEL_FAIL));
    }

    /**
     * A null bz makes JSONObject.put remove the key, so the body then carries only token and
     * studentId. Replies reach the set-student-bz action pair through MyCallback.
     */
    public void setStudentBz(final String token, final int studentId, String bz) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("studentId", studentId);
            jsonObject.put("bz", bz);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/updatestudentbz", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_SET_STUDENT_BZ, ACTION_SET_STUDENT_BZ_FAIL));
    }

    /**
     * Runs on the calling thread and blocks until the reply headers arrive, so it cannot be called
     * from the Android main thread. JSON and network errors propagate to the caller. The caller
     * also owns the returned Response and must read or close its body.
     */
    public Response getStudentsByGroupId(final String token, int pid) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("groupId", pid);
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/getgroupstudent", "");
        return httpClient.newCall(request).execute();
    }

    /**
     * Wraps the single id in an array, so pid 42 gives a body of the token plus "ids":[42],
     * because the groupInfo endpoint takes a list. The blocking and ownership rules of
     * getStudentsByGroupId apply here too.
     */
    public Response getGroupInfoByGroupId(final String token, int pid) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(pid);
        jsonObject.put("ids", jsonArray);
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/group/groupInfo", "");
        return httpClient.newCall(request).execute();
    }

    /**
     * Default reply handler. The success action receives the body parsed into HttpResp, and the
     * failure action is sent bare on a network error. Subclasses, such as the caching one in
     * getGroupStudent, override onResponse and reuse the action field.
     */
    class MyCallback implements Callback {

        String action;
        String actionFail;
        /**
         * Set to HttpResp by the constructor. putExtra accepts the parsed object only because
         * HttpResp is Serializable or Parcelable.
         */
        Class responseClass;

        MyCallback(String action, String actionFail) {
            this.action = action;
            this.actionFail = actionFail;
            this.responseClass = HttpResp.class;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The failure Intent carries no extras, so receivers learn only that the call failed,
            // not why.
            mContext.sendBroadcast(new Intent(actionFail));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The HTTP status is not examined, so any body Gson can parse is delivered as success.
            // string() reads the whole body and closes it, which releases the connection. An empty
            // body parses to null and goes out as a null data extra.
            String resultStr = response.body().string();
            HttpResp resp = (gson != null && responseClass != null) ? (HttpResp) gson.fromJson(resultStr, responseClass) : null;
            mContext.sendBroadcast(new Intent(action).putExtra("data", resp));
        }
    }

    /**
     * Overload that lets the caller supply the handler, so variants such as the caching one below
     * reuse this request shape: token plus groupId to the getgroupstudent endpoint.
     */
    public void getGroupStudent(final String token, int groupId, MyCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", groupId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/getgroupstudent", "");
        httpClient.newCall(request).enqueue(callback);
    }

    public void getGroupStudent(final String token, final int groupId) {
        // The broadcast goes out before the cache write. A receiver that reads groupMap as soon as
        // it is notified may therefore still find the previous entry for this group, or none.
        getGroupStudent(token, groupId, new MyCallback(ACTION_GROUP_GET_STUDENT, ACTION_GROUP_GET_STUDENT_FAIL) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                HttpResp resp = gson.fromJson(resultStr, HttpResp.class);
                mContext.sendBroadcast(new Intent(action).putExtra("data", resp));

                synchronized (groupMap) {
                    groupMap.put(groupId, resp);
                }
            }
        });
    }

    /**
     * Both updateGroup overloads post to the same endpoint and report with the same actions, so a
     * receiver cannot tell which kind of update finished. This overload sends only the two quota
     * values.
     */
    public void updateGroup(final String token, final int groupId, int questionPerDay, int questionTotal) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", groupId);
            jsonObject.put("questionPerDay", questionPerDay);
            jsonObject.put("questionTotal", questionTotal);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/updategroup", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_GROUP_UPDATE, ACTION_GROUP_UPDATE_FAIL));
    }

    public void updateGroup(final String token, int groupId, String groupName, String groupRemarks) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            jsonObject.put("groupRemarks", groupRemarks);
            // isCheckRepeat is set only in this overload, fixed at 1; the quota overload leaves it
            // out.
            jsonObject.put("isCheckRepeat", 1);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/updategroup", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_GROUP_UPDATE, ACTION_GROUP_UPDATE_FAIL));
    }

    /**
     * Through MyCallback, a reply with any server code, error codes included, is parsed and
     * broadcast as ACTION_GET_GROUP_BY_CODE. Only a network failure uses the fail action.
     */
    public void getGroupByCode(final String token, String groupCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupCode", groupCode);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/getgroupbycode", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_GET_GROUP_BY_CODE, ACTION_GET_GROUP_BY_CODE_FAIL));
    }

    /**
     * Sends the same body shape as getGroupByCode, token plus groupCode, to the joingroup
     * endpoint, and reports with the join-group action pair.
     */
    public void joinGroup(final String token, String groupCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupCode", groupCode);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/joingroup", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_JOIN_GROUP, ACTION_JOIN_GROUP_FAIL));
    }

    /**
     * The token goes both in the body and in the access-token header. The fileId is echoed in the
     * broadcast so receivers can match a reply to its request when several are in flight. Network
     * failures, and replies without an obj object, produce no broadcast.
     */
    public void getFileInfo(final String token, final String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fileId", fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/file/getfileinfo", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    // optInt falls back to -1, so a reply whose obj has no numeric status reaches
                    // receivers as status -1.
                    int status = new JSONObject(result).getJSONObject("obj").optInt("status", -1);
                    Intent intent = new Intent(ACTION_FILE_INFO);
                    intent.putExtra("status", status);
                    intent.putExtra("fileId", fileId);
                    mContext.sendBroadcast(intent);
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
    }

    /**
     * Reports through MyCallback with the group-code action pair. The parsed HttpResp goes out as
     * data, even for a server-side error code.
     */
    public void getGroupCode(final String token, final int pId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("groupId", pId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/getgroupcode", "");
        httpClient.newCall(request).enqueue(new MyCallback(ACTION_GROUP_CODE, ACTION_GROUP_CODE_FAIL));
    }

    /**
     * dateFrom and dateTo are sent exactly as given, with no unit conversion here, and pageStart
     * with pageSize select the page. The raw reply body is broadcast as data without checking its
     * code.
     */
    public void getRecord(String token, int pageSize, int pageStart, long dateFrom, long dateTo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageStart", pageStart);
            jsonObject.put("dateFrom", dateFrom);
            jsonObject.put("dateTo", dateTo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/record/getRecord", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_RECORD_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                mContext.sendBroadcast(new Intent(ACTION_GET_RECORD).putExtra("data", result));
            }
        });
    }

    /**
     * The raw body is logged at error level and then broadcast as data under GET_EVALUATE_SUCCESS,
     * whatever code it carries.
     */
    public void getEvaluate(String token, String id, int liveClassId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            jsonObject.put("liveClassId", liveClassId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/evaluate/getList", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(GET_EVALUATE_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("xxxx", result);
                mContext.sendBroadcast(new Intent(GET_EVALUATE_SUCCESS).putExtra("data", result));
            }
        });
    }

    /**
     * Copies entity into dataNew, then removes any entry whose thread id equals that of the entry
     * kept just before it; only neighbours are compared. For thread ids 5, 5, 7, 5 the second 5 is
     * removed, and 7 and the last 5 stay, giving 5, 7, 5. The index steps back after each removal
     * so the element that shifted into place is also checked.
     */
    private void setDataNew(List<QAListEntity> entity) {
        dataNew.clear();
        dataNew.addAll(entity);
        // 去掉相邻的同一会话的重复项
        if (dataNew.size() >= 2) {
            int id = dataNew.get(0).getThread().getId();
            for (int i = 1; i < dataNew.size(); i++) {
                int currentId = dataNew.get(i).getThread().getId();
                if (id == currentId) {
                    dataNew.remove(i);
                    i--;
                } else {
                    id = currentId;
                }
            }
        }
        // Both lists are rebuilt from scratch, so after each call they split dataNew between them.
        // An entry whose thread status has the 1 bit set goes to dataNewA and any other goes to
        // dataNewQ: status 3 lands in dataNewA, status 2 in dataNewQ.
        dataNewQ.clear();
        dataNewA.clear();
        for (int i = 0; i < dataNew.size(); i++) {
            QAListEntity entity2 = dataNew.get(i);

            if ((entity2.getThread().getStatus() & 1) == 1) {
                dataNewA.add(entity2);
            } else {
                dataNewQ.add(entity2);
            }
        }
    }

    /**
     * Uploads a zip and an optional thumbnail as a multipart form, with the token in the
     * access-token header. The zip part carries the filename p403.zip whatever zipPath is called.
     * The outcome shares ACTION_QA_SUCCESS and ACTION_QA_ERROR with the question methods below, so
     * receivers cannot tell which upload finished.
     */
    public void uploadMini(String token, String groupId, float duration, String fileName,
                           String zipPath, String thumbPath, boolean hasMedia, String refFiles) {

        File file = new File(zipPath);
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("groupId", groupId)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("fileName", fileName)
                .addFormDataPart("hasMedia", "" + hasMedia)
                .addFormDataPart("refFiles", refFiles)
                .addFormDataPart("zip", "p403.zip", zipBody);
        if (thumbPath != null && !thumbPath.isEmpty()) {
            // Attached only when thumbPath is non-empty, under the part name file, matching the
            // other upload methods, which send the image under file and the archive under zip.
            builder.addFormDataPart("file", "thumbnail.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), new File(thumbPath)));
        }
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/uploadUpime2")
                .addHeader("access-token", token)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = null;
                try {
                    String responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    // optInt returns 0 when code is missing or not a number, so a JSON reply
                    // without a code counts as success. A body that is not JSON throws
                    // JSONException and is reported as an error.
                    if (jsonObject.optInt("code") != 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_SUCCESS));
                    }
                } catch (JSONException e) {
                    mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * head and path must both name files, since new File throws on a null path before any request
     * is built. Numeric fields are sent as text; groupId goes out under the key gId and title2
     * under topic.
     */
    public void askQuestion(final String token1, int source, float duration, final String title2, int teacherId, int studentId, int groupId, String path, String head) {
        RequestBody head1 = RequestBody.create(MediaType.parse("image/jpeg"), new File(head));
        RequestBody zip = RequestBody.create(MediaType.parse("application/zip"), new File(path));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("qaType", "" + source)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("topic", title2)
                .addFormDataPart("teacherId", "" + teacherId)
                .addFormDataPart("studentId", "" + studentId)
                .addFormDataPart("gId", "" + groupId)
                .addFormDataPart("file", "thumbnail.jpg", head1)
                .addFormDataPart("zip", "p403.zip", zip)
                .build();

        // askQuestion, teacherReply and questionAgain all post to this uploadqa endpoint. The
        // server tells them apart only by which form fields are present, such as qaId for replies
        // and follow-ups.
        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/uploadqa")
                .addHeader("access-token", token1)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult;
                int resultCode = -1;
                JSONObject jsonObject;
                try {
                    responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    if (resultCode == 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    }
                } catch (JSONException e) {
                    mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like askQuestion, but identifies the thread by qaId and sends title under fileName instead
     * of topic. groupId is already a String, so the concatenation only turns a null into the text
     * null.
     */
    public void teacherReply(final String token1, int source, String groupId, float duration, int studentId, int qaId, String title, String path, String head) {
        RequestBody head1 = RequestBody.create(MediaType.parse("image/jpeg"), new File(head));
        RequestBody zip = RequestBody.create(MediaType.parse("application/zip"), new File(path));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("qaType", "" + source)
                .addFormDataPart("groupId", "" + groupId)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("studentId", "" + studentId)
                .addFormDataPart("qaId", "" + qaId)
                .addFormDataPart("fileName", title)
                .addFormDataPart("file", "thumbnail.jpg", head1)
                .addFormDataPart("zip", "p403.zip", zip)
                .build();

        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/uploadqa")
                .addHeader("access-token", token1)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult;
                int resultCode = -1;
                JSONObject jsonObject;
                try {
                    responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    // Code 0 means success and anything else is reported as an error. The code is
                    // also logged at debug level, including the 0 read from a reply that has no
                    // code.
                    resultCode = jsonObject.optInt("code");
                    Log.d("zh", "teacherReply:" + resultCode);
                    if (resultCode == 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    }
                } catch (JSONException e) {
                    mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * qaId is sent twice, under qaId and under qaThread, both as text. hasAQudio goes out under
     * hasMedia as the text true or false.
     */
    public void questionAgain(final String token1, int source, float duration, int qaId, int teacherId, String path, String head, boolean hasAQudio, String refFiles) {
        RequestBody head1 = RequestBody.create(MediaType.parse("image/jpeg"), new File(head));
        RequestBody zip = RequestBody.create(MediaType.parse("application/zip"), new File(path));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("qaType", "" + source)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("qaId", "" + qaId)
                .addFormDataPart("qaThread", "" + qaId)
                .addFormDataPart("teacherId", "" + teacherId)
                .addFormDataPart("hasMedia", "" + hasAQudio)
                .addFormDataPart("refFiles", refFiles)
                .addFormDataPart("file", "thumbnail.jpg", head1)
                .addFormDataPart("zip", "p403.zip", zip)
                .build();

        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/uploadqa")
                .addHeader("access-token", token1)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult;
                int resultCode = -1;
                JSONObject jsonObject;
                try {
                    responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    Log.d("zh", "askQuestionAgain:" + resultCode);
                    if (resultCode == 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    }
                } catch (JSONException e) {
                    mContext.sendBroadcast(new Intent(ACTION_QA_ERROR));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * threadId and duration are put as strings, so the body carries them quoted, for example
     * "threadId":"12", while replyQuoteFile sends threadId as a number. A reply that is not JSON
     * only prints a stack trace; no broadcast follows.
     */
    public void replyQuote(final String token1, int qaId, float duration, String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token1);
            jsonObject.put("threadId", "" + qaId);
            jsonObject.put("duration", "" + duration);
            jsonObject.put("fileId", fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/refQaF", "");

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = null;
                JSONObject jsonObject = null;
                int resultCode = -1;
                try {
                    responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    if (resultCode == 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_ERROR));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same actions as replyQuote but a different path, and carries only the numeric
     * threadId and fileId besides the token. Receivers of ACTION_QA_QUOTE_SUCCESS cannot tell
     * which of the two requests answered.
     */
    public void replyQuoteFile(final String token, int qaId, String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("threadId", qaId);
            jsonObject.put("fileId", fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/refQaf", "");

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = null;
                JSONObject jsonObject = null;
                int resultCode = -1;
                try {
                    responeResult = response.body().string();
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    if (resultCode == 0) {
                        mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_QA_QUOTE_ERROR));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports a patch outcome and ignores the result. Closing the response matters because its
     * body is never read, and an unclosed response keeps its pooled connection from being reused.
     */
    public void patchResult(final String token, final String device, String oVersion, String patchVersion, int code) {
        Log.d("zh", "patchCode_" + code);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("device", device);
            jsonObject.put("oVersion", oVersion);
            jsonObject.put("patchVersion", patchVersion);
            jsonObject.put("patchCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/androidPatchLog", "");

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * path is not a file path but a JSON object of form fields: every key except requireUrl
     * becomes a text part, and requireUrl is appended to the server URL. For
     * {"zyId":12,"requireUrl":"a/b"} the form gets zyId=12 and is posted to serverUrl + "a/b". A
     * malformed string throws JSONException here, before anything is sent, and a missing
     * requireUrl gives an empty suffix.
     */
    public void submitHomeWork(String token, String filePath, String path) throws JSONException {

        File file = new File(filePath);
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("zip", "zip", zipBody);
        JSONObject jsonObject = new JSONObject(path);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            // Values are stringified with toString, so a nested object or array goes out as its
            // JSON text and a number as its decimal form.
            String value = jsonObject.get(next).toString();
            if (!next.equals("requireUrl"))
                builder.addFormDataPart(next, value);
        }

        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + jsonObject.optString("requireUrl"))
                .addHeader("access-token", token)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_SUBMIT_FAIL).putExtra("finish_editor", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Log.d("zh", "submitData_" + responeResult);
                JSONObject jsonObject = null;
                int resultCode = -1;
                try {
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    // Codes 2 and 7 go to dealError. Every other code, nonzero ones included, is
                    // broadcast as ACTION_SUBMIT_SUCC with the raw body under finish_editor, so
                    // receivers must read the code themselves. A body that is not JSON produces no
                    // broadcast.
                    if (resultCode == 2 || resultCode == 7) {
                        dealError(resultCode);
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_SUBMIT_SUCC).putExtra("finish_editor", responeResult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads its form fields from paramterJson with the opt getters, so absent keys become 0 or an
     * empty string and are still sent; requireUrl picks the endpoint. dirPath must name a readable
     * directory, because its files are scanned for attachments. Malformed JSON throws before any
     * request is built.
     */
    public void punch_clock_request(String token, String dirPath, File audioFile, String paramterJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(paramterJson);
        int productId = jsonObject.optInt("productId");
        String xfgId = jsonObject.optString("xfgId");
        int isPublic = jsonObject.optInt("isPublic");
        String upimeId = jsonObject.optString("upimeId");
        String requireUrl = jsonObject.optString("requireUrl");
        String taskId = jsonObject.optString("taskId");

        // The scalars are stringified by concatenation. A missing upimeId arrives as an empty
        // string and is still sent as an empty part.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("productId", "" + productId);
        builder.addFormDataPart("xfgId", "" + xfgId);
        builder.addFormDataPart("isPublic", "" + isPublic);
        builder.addFormDataPart("taskId", "" + taskId);
        builder.addFormDataPart("upimeId", upimeId);

        // The optional audioFile goes under the part name file with the filename info.plist,
        // whatever its real name, and with the generic multipart/form-data content type.
        if (audioFile != null) {
            builder.addFormDataPart("file", "info.plist",
                    RequestBody.create(MediaType.parse("multipart/form-data"), audioFile));
        }
        // Only the suffix decides, and the match is case-sensitive except for GIF: a.mp3 goes
        // under audio, c.gif and C.GIF under image, while b.JPG, x.MP3 and every other file are
        // skipped. Parts follow listFiles order, which the platform does not sort.
        File[] files = new File(dirPath).listFiles();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".mp3")) {
                builder.addFormDataPart("audio", name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
            } else if (name.endsWith(".jpg")) {
                builder.addFormDataPart("image", name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
            } else if (name.endsWith(".gif") || name.endsWith(".GIF")) {
                builder.addFormDataPart("image", name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + requireUrl)
                .addHeader("access-token", token)
                .post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(PUNCH_CLOCK_REQUEST_FAIL).putExtra("punch_clock_request", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responeResult);
                    // Code 0, including a missing code read as 0, sends the success action; any
                    // other code sends the fail action. Both carry the raw body under
                    // punch_clock_request, and a body that is not JSON sends nothing.
                    if (jsonObject.optInt("code") != 0) {
                        mContext.sendBroadcast(new Intent(PUNCH_CLOCK_REQUEST_FAIL).putExtra("punch_clock_request", responeResult));
                    } else {
                        mContext.sendBroadcast(new Intent(PUNCH_CLOCK_REQUEST_SUCCESS).putExtra("punch_clock_request", responeResult.toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // submitType 为 true 时走 zyj 批改接口，否则拼接 zuoye 下的 urlSuffix
    public void checkHomeWork(String token, String zipPath, String zuoyesId, int grade, int errNum, int correctNum,
                              String fileId, String urlSuffix, int bitStatus, String refFiles, Boolean submitType,
                              String cover, long pgDuration, int voiceDuration, int score, String comment,
                              boolean needRevise, boolean revise, List<String> videoInfo) {
        // duration is fixed at 0 and type at 5 in every submission, while grade, the counts and
        // the two durations travel as decimal text. comment is concatenated with an empty string,
        // so a null comment is sent as the word null.
        Log.d("zh", "coverPath_" + cover);
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), new File(zipPath));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("zip", "zip", zipBody);
        builder.addFormDataPart("duration", "0");
        builder.addFormDataPart("zuoyesId", zuoyesId);
        builder.addFormDataPart("type", "5");
        builder.addFormDataPart("grade", "" + grade);
        builder.addFormDataPart("errNum", "" + errNum);
        builder.addFormDataPart("correctNum", "" + correctNum);
        builder.addFormDataPart("fileId", fileId);
        builder.addFormDataPart("bitStatus", "" + bitStatus);
        builder.addFormDataPart("refFiles", refFiles);
        builder.addFormDataPart("cover", cover);
        builder.addFormDataPart("pgDuration", "" + pgDuration);//白板的时间
        builder.addFormDataPart("voiceDuration", "" + voiceDuration);//录音的时间

        // Unboxing submitType here means a null value throws before the request is sent. revise
        // goes out only on the zuoye route and only when needRevise is set: submitType false,
        // needRevise true and revise false add revise=false.
        if (!submitType && needRevise) {
            builder.addFormDataPart("revise", String.valueOf(revise));
        }
        builder.addFormDataPart("score", String.valueOf(score));
        builder.addFormDataPart("comment", "" + comment);

        // A non-empty videoInfo becomes one text part holding a JSON array, for example
        // ["v1","v2"]. A null or empty list leaves the videos part out.
        if (videoInfo != null && videoInfo.size() != 0) {
            JSONArray array_ = new JSONArray();
            for (String str : videoInfo) {
                array_.put(str);
            }
            builder.addFormDataPart("videos", array_.toString());
        }

        MultipartBody body = builder.build();
        String url;
        // false appends urlSuffix under yxt/servlet/zuoye/, and true uses the fixed zyj/zy/pigai
        // path no matter what urlSuffix holds.
        if (!submitType.booleanValue()) {
            url = AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/zuoye/" + urlSuffix;
        } else {
            url = AccountManager.INSTANCE.getServerUrl() + "zyj/zy/pigai";
        }
        Request request = new Request.Builder().url(url)
                .addHeader("access-token", token)
                .post(body).build();

        Log.d("zh", "pigaiUrl_" + request.url().toString());
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                JSONObject jsonObject;
                int resultCode = -1;
                try {
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    // 2 and 7 match TOKEN_ERROR and TOKEN_SEVEN. Unlike the 2/9/7 handlers, code 9
                    // here falls through to the success action with the raw body.
                    if (resultCode == 2 || resultCode == 7) {
                        dealError(resultCode);
                    } else {
                        // Code 2207 is forwarded as the bare text 2207 in the pigai extra instead
                        // of the body, so receivers compare that extra against the string. Every
                        // other code except 2 and 7 carries the raw body under the same success
                        // action.
                        if (resultCode == 2207) {
                            mContext.sendBroadcast(new Intent(ACTION_CHECK_SUCC).putExtra("pigai", "2207"));
                        } else {
                            mContext.sendBroadcast(new Intent(ACTION_CHECK_SUCC).putExtra("pigai", responeResult));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-grading counterpart of checkHomeWork, sending the same base fields. Score, comment and
     * type go out as score_dz, comment_dz and grade_dz, with grade_dz taking revise_type while the
     * plain grade field still carries grade. The zuoye route is the fixed zaipigai path.
     */
    public void revisionHomeWork(String token, String zipPath, String zuoyesId, int grade, int errNum, int correctNum,
                                 String fileId, String urlSuffix, int bitStatus, String refFiles, Boolean submitType,
                                 String cover, long pgDuration, int voiceDuration, int revise_score, String revise_comment,
                                 int revise_type, boolean needRevise, boolean revise, List<String> videoInfo) {
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), new File(zipPath));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("zip", "zip", zipBody);
        builder.addFormDataPart("duration", "0");
        builder.addFormDataPart("zuoyesId", zuoyesId);
        builder.addFormDataPart("type", "5");
        builder.addFormDataPart("grade", "" + grade);
        builder.addFormDataPart("errNum", "" + errNum);
        builder.addFormDataPart("correctNum", "" + correctNum);
        builder.addFormDataPart("fileId", fileId);
        builder.addFormDataPart("bitStatus", "" + bitStatus);
        builder.addFormDataPart("refFiles", refFiles);
        builder.addFormDataPart("cover", cover);
        builder.addFormDataPart("pgDuration", "" + pgDuration);//白板的时间
        builder.addFormDataPart("voiceDuration", "" + voiceDuration);//录音的时间

        if (!submitType && needRevise) {
            builder.addFormDataPart("revise", String.valueOf(revise));
        }
        builder.addFormDataPart("score_dz", String.valueOf(revise_score));
        builder.addFormDataPart("comment_dz", "" + revise_comment);
        builder.addFormDataPart("grade_dz", "" + revise_type);

        if (videoInfo != null && videoInfo.size() != 0) {
            JSONArray array_ = new JSONArray();
            for (String str : videoInfo) {
                array_.put(str);
            }
            builder.addFormDataPart("videos", array_.toString());
        }

        MultipartBody body = builder.build();
        String url;
        if (!submitType.booleanValue()) {
            url = AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/zuoye/zaipigai";
        } else {
            url = AccountManager.INSTANCE.getServerUrl() + "zyj/zy/pigai";
        }
        Request request = new Request.Builder().url(url)
                .addHeader("access-token", token)
                .post(body).build();

        Log.d("zh", "pigaiUrl_" + request.url().toString());
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                JSONObject jsonObject;
                int resultCode = -1;
                try {
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    if (resultCode == 2 || resultCode == 7) {
                        dealError(resultCode);
                    } else if (resultCode == 2207) {
                        mContext.sendBroadcast(new Intent(ACTION_CHECK_SUCC).putExtra("pigai", "2207"));
                    } else if (resultCode == 2205) {
                        mContext.sendBroadcast(new Intent(ACTION_CHECK_SUCC).putExtra("pigai", "2205"));
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_CHECK_SUCC).putExtra("pigai", responeResult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both the zip and the thumbnail must exist as files; type is fixed at 4 and duration goes as
     * text. A network failure and a reply share ACTION_PUBLISH_ANSWER_SUCC, with the answer extra
     * holding either the exception message or the reply body.
     */
    public void publishAnswer(String token, String zipPath, String zipThumb, String newzyId, int duration) {
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), new File(zipPath));
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(zipThumb));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("zip", "zip", zipBody)
                .addFormDataPart("file", "image", fileBody)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("zuoyeId", newzyId)
                .addFormDataPart("type", "4")
                .build();

        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/zuoye/luzhianswer")
                .addHeader("access-token", token)
                .post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_PUBLISH_ANSWER_SUCC).putExtra("answer", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                JSONObject jsonObject;
                int resultCode = -1;
                try {
                    jsonObject = new JSONObject(responeResult);
                    resultCode = jsonObject.optInt("code");
                    if (resultCode == 2 || resultCode == 7) {
                        dealError(resultCode);
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_PUBLISH_ANSWER_SUCC).putExtra("answer", responeResult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * dirId is nested as a JSON array inside the body next to the single fileId. The token goes in
     * the body, not the header.
     */
    public void getVedioProgress(String token, JSONArray dirId, String fileId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("dirId", dirId);
            jsonObject.put("fileId", fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/getWKProgress", "");

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_PROGRESS_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                JSONObject jsonObject;
                int resultCode = -1;
                try {
                    jsonObject = new JSONObject(responeResult);
                    // Unlike the optInt used elsewhere, getInt throws when code is absent, so such
                    // a reply sends nothing. Code 0 with an empty obj array also sends nothing;
                    // only a non-empty array reaches ACTION_GET_PROGRESS, serialised back to text.
                    resultCode = jsonObject.getInt("code");
                    if (resultCode == 0) {
                        JSONArray array = jsonObject.getJSONArray("obj");
                        if (array.length() > 0) {
                            mContext.sendBroadcast(new Intent(ACTION_GET_PROGRESS).putExtra("progress", jsonObject.getJSONArray("obj").toString()));
                        }
                    } else if (resultCode == 2 || resultCode == 9 || resultCode == 7) {
                        dealError(resultCode);
                    } else {
                        mContext.sendBroadcast(new Intent(ACTION_GET_PROGRESS_FAIL));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fire-and-forget: failures are dropped, and the reply is closed unread so its connection
     * returns to the pool.
     */
    public void unBindDevice(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/unBindDevice", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Same fire-and-forget handling as unBindDevice. deviceToken is sent beside the session token
     * in the body.
     */
    public void bindDevice(String token, String deviceToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("deviceToken", deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/bindDevice", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Network failures are dropped. Any reply body is broadcast under groupByTeacher without
     * checking its code.
     */
    public void getMyGroupsById(final String token, int myid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("myid", myid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/oldgroup/getMyGroups", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                if (responeResult != null) {
                    mContext.sendBroadcast(new Intent(ACTION_GET_GROUP_BY_TEACHER).putExtra("groupByTeacher", responeResult));
                }
            }
        });
    }

    /**
     * userid is nested as a JSON array under the key userId, so several ids go in one call. The
     * reply is broadcast unchecked, and network failures are dropped.
     */
    public void getTeacherName(final String token, JSONArray userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("userId", userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/nc/getTeacherInfo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                mContext.sendBroadcast(new Intent(ACTION_GET_TEACHER_NAME).putExtra("getTeacherName", responeResult));
            }
        });
    }

    /**
     * packageSize, createAt and the other scalars are sent as text, and refFiles is concatenated,
     * so a null becomes the text null. isAssignUpime only selects which success action the reply
     * uses. A network failure is only logged, so listeners hear nothing in that case.
     */
    public void uploadZyUpime(final String token, int duration, final int packageSize, final String fileName, long createAt, boolean hasMedia, String filespath, String refFiles, final boolean isAssignUpime) {
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), new File(filespath));
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("zip", "zip", zipBody)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("size", "" + packageSize)
                .addFormDataPart("fileName", "" + fileName)
                .addFormDataPart("createAt", "" + createAt)
                .addFormDataPart("hasMedia", "" + hasMedia)
                .addFormDataPart("refFiles", "" + refFiles).build();

        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/uploadZuoyeUpime").addHeader("access-token", token).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("zh", "zyError_" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();

                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    // Codes 2, 9 and 7 go to dealError. Every other code, success or not, is
                    // broadcast with the raw body under zyUpime.
                    if (code != 2 && code != 9 && code != 7) {
                        if (isAssignUpime) {
                            mContext.sendBroadcast(new Intent(ACTION_UPLOAD_ASSIGN_UPIME).putExtra("zyUpime", responeResult));
                        } else {
                            mContext.sendBroadcast(new Intent(ACTION_UPLOAD_NEWZY_UPIME).putExtra("zyUpime", responeResult));
                        }
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is 4 for assigned work and 3 otherwise. cover must name a file, which is attached as
     * thumbnail.jpg. Unlike most handlers here, any nonzero code goes to dealError, and only code
     * 0, or a missing code, broadcasts PUNCH_CLOCK_UPIME with the body. A network failure is only
     * logged.
     */
    public void punchClockUploadUpime(final String token, int duration, boolean isAssignWork, String filespath, String refFiles, String cover) {
        int type = isAssignWork ? 4 : 3;
        RequestBody zipBody = RequestBody.create(MediaType.parse("application/zip"), new File(filespath));
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("zip", "zip", zipBody)
                .addFormDataPart("duration", "" + duration)
                .addFormDataPart("refFiles", "" + refFiles)
                .addFormDataPart("file", "thumbnail.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), new File(cover)))
                .addFormDataPart("type", "" + type).build();
        Request request = new Request.Builder().url(AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/daka/upime").
                addHeader("access-token", token).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("zh", "zyError_" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responeResult);
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        dealError(code);
                    } else {
                        mContext.sendBroadcast(new Intent(PUNCH_CLOCK_UPIME).putExtra("punch_clock_data", responeResult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reply pattern shared by this and many methods below: codes 2, 9 and 7 (TOKEN_ERROR,
     * OLD_INTERFACE, TOKEN_SEVEN) go to dealError, and anything else, other error codes included,
     * is broadcast as success with the raw body. A reply with code 5 therefore reaches
     * ACTION_GET_SCHEDULE, while a body that is not JSON sends nothing.
     */
    public void getScheduleInfo(String token, long startTime, long endTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/timeTable", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_SCHEDULE_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_SCHEDULE).putExtra("scheduleData", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * pageStart and pageSize are sent as given, and the reply follows the 2/9/7 pattern with the
     * body under myOrderData.
     */
    public void getMyOrder(String token, int pageStart, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageStart", pageStart);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/mall/order/student/list", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_MY_ORDER_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_MY_ORDER).putExtra("myOrderData", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * isDetailPage chooses between two action families for both outcomes, so the list screen and
     * the detail screen each receive only their own broadcasts. The body goes under deleteOrder.
     */
    public void deleteOrder(String token, String orderSn, final boolean isDetailPage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderSn", orderSn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/mall/order/student/delete", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(isDetailPage ? new Intent(ACTION_DELETE_ORDER_DETAIL_FAIL)
                        : new Intent(ACTION_DELETE_ORDER_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        if (isDetailPage) {
                            mContext.sendBroadcast(new Intent(ACTION_DELETE_ORDER_DETAIL).putExtra("deleteOrder", responeResult));
                        } else {
                            mContext.sendBroadcast(new Intent(ACTION_DELETE_ORDER).putExtra("deleteOrder", responeResult));
                        }
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors deleteOrder for cancellation, with the cancel endpoint, the cancleOrder extra and
     * the CANCLE action pairs chosen by isDetailPage.
     */
    public void cancleOrder(String token, String orderSn, final boolean isDetailPage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("orderSn", orderSn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/mall/order/student/cancel", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(isDetailPage ? new Intent(ACTION_CANCLE_ORDER_DETAIL_FAIL)
                        : new Intent(ACTION_CANCLE_ORDER_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        if (isDetailPage) {
                            mContext.sendBroadcast(new Intent(ACTION_CANCLE_ORDER_DETAIL).putExtra("cancleOrder", responeResult));
                        } else {
                            mContext.sendBroadcast(new Intent(ACTION_CANCLE_ORDER).putExtra("cancleOrder", responeResult));
                        }
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No token is sent, and languageCode is fixed to zh. The raw reply is broadcast unchecked
     * under resetResult, and only a network error sends the fail action.
     */
    public void resetPwdByEmail(String loginName, int userType, String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginName", loginName);
            jsonObject.put("userType", userType);
            jsonObject.put("email", email);
            jsonObject.put("languageCode", "zh");
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/public/resetPwdByEmail", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_RESET_PWD_BY_EMAIL_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                mContext.sendBroadcast(new Intent(ACTION_RESET_PWD_BY_EMAIL).putExtra("resetResult", responeResult));
            }
        });
    }

    /**
     * id and token go in the body. The raw reply is broadcast under get_bir_content unless its
     * code is 2, 9 or 7.
     */
    public void getBirContent(String token, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/getContent", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_BIR_CONTENT_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_BIR_CONTENT).putExtra("get_bir_content", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two-step lookup: the location id is resolved first, and only when that reply has code 0 is
     * getStsInfo sent with the same id, passing the caller's callback through. When the first step
     * fails, callback is never invoked. getMP3PathInterface must not be null, since every outcome
     * reaches it.
     */
    public void getMp3Path(final String token, final String locationPath, final Callback callback,
                           final GetMP3PathInterface getMP3PathInterface) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lpId", locationPath);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/file/getlocationpath", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getMP3PathInterface.fail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    JSONObject result = new JSONObject(responeResult);
                    if (result.getInt("code") == 0) {
                        // Only the first obj entry is read, and an empty array makes get(0) throw,
                        // which the catch turns into fail(). An exception from the listener's own
                        // getMp3Path also lands there, so fail can follow a path already
                        // delivered, and getStsInfo is then skipped.
                        JSONObject location = (JSONObject) result.getJSONArray("obj").get(0);
                        location.optString("provider", "");
                        getMP3PathInterface.getMp3Path(location.optString("path", ""));
                        getStsInfo(token, locationPath, callback);
                    } else {
                        getMP3PathInterface.fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getMP3PathInterface.fail();
                }
            }
        });
    }

    /**
     * The id goes in the body and the token in the access-token header. The caller's raw Callback
     * handles both outcomes, so nothing is broadcast.
     */
    public void getStsInfo(String token, String id, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/stsInfo", token);
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * The token travels only in the header here. A reply that is not JSON sends
     * ACTION_GET_RECEIVE_MSG_FAIL, which the outbox and delete variants do not do.
     */
    public void getInBoxMessageIncByMaxId(String token, int maxId, int maxReturn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("max_id", maxId);
            jsonObject.put("max_return", maxReturn);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/boxMessage/getInBoxMessageIncByMaxId", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_RECEIVE_MSG_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_RECEIVE_MSG).putExtra("receivedMsg", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    mContext.sendBroadcast(new Intent(ACTION_GET_RECEIVE_MSG_FAIL));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as the inbox version, but a reply that is not JSON only prints a stack
     * trace. Otherwise the 2/9/7 pattern applies, with the body under sendMsg.
     */
    public void getOutBoxMessageIncByMaxId(String token, int maxId, int maxReturn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("max_id", maxId);
            jsonObject.put("max_return", maxReturn);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/boxMessage/getOutBoxMessageIncByMaxId", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_SEND_MSG_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_SEND_MSG).putExtra("sendMsg", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * my_id is sent as a long. Codes 2, 9 and 7 go to dealError, and other replies reach
     * ACTION_DEL_MSG under delMsg.
     */
    public void delInBoxMessage(String token, long myId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_id", myId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/boxMessage/delInBoxMessage", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_DEL_MSG_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_DEL_MSG).putExtra("delMsg", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * targetIds is nested as a JSON array, so one call addresses every id in it; the token is only
     * in the header. Replies follow the 2/9/7 pattern under send_msg.
     */
    public void sendMessage(String token, int msgType, JSONArray targetIds, String content, String fromName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
            jsonObject.put("targetIds", targetIds);
            jsonObject.put("content", content);
            jsonObject.put("fromName", fromName);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/boxMessage/sendMessage", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_SEND_MSG_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_SEND_MSG).putExtra("send_msg", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies each list element into a JSONArray, so ids 3 and 8 give a body of {"ids":[3,8]}. The
     * token goes in the header even though this is a gt/servlet path. Network failures are
     * dropped.
     */
    public void getLiveInfo(String token, List list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ids", array);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "gt/servlet/liveClass/liveInfo", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_LIVEINFO).putExtra("get_liveinfo", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * The four counters travel in the body and the token in the header. Network failures are
     * dropped, and replies follow the 2/9/7 pattern under updateNums.
     */
    public void getUpdateNums(String token, int qaNum, long inBoxMessageId, long outBoxMessageId, long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qaNum", qaNum);
            jsonObject.put("inBoxMessageId", inBoxMessageId);
            jsonObject.put("outBoxMessageId", outBoxMessageId);
            jsonObject.put("timeStamp", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/getUpdateNums", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_UPDATENUMS).putExtra("updateNums", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Success and network failure use different actions but the same weekPaper key, holding the
     * reply body or the exception message respectively.
     */
    public void getStudentWeekReport(String token, long weekTime, int studentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("weekTime", weekTime);
            jsonObject.put("studentId", studentId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/getStudentWeekReport", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_WEEKPAPER_ERROR).putExtra("weekPaper", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_WEEKPAPER).putExtra("weekPaper", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * qaId and token go in the body. Replies follow the 2/9/7 pattern with the body under hideQa,
     * and network errors send HIDE_QA_FAIL.
     */
    public void hideQa(String token, int qaId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("qaId", qaId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/qa/HideQAThread", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(HIDE_QA_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(HIDE_QA).putExtra("hideQa", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a GET to an absolute URL, not a server-relative path, through the shared client, so
     * its cookie jar stores any cookies this response sets. The whole body is read into memory
     * before decoding.
     */
    public void getImageCode(String url, final CallBack callBack) {
        Request request = new Request.Builder().url(url).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] bytes = response.body().bytes();
                    // decodeByteArray returns null instead of throwing on undecodable bytes, so
                    // onSuccess can receive null. onFail covers read errors and exceptions thrown
                    // by the listener's own onSuccess.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    callBack.onSuccess(bitmap);
                } catch (Exception e) {
                    callBack.onFail(e.getMessage());
                }
            }
        });
    }

    /**
     * role and userId go in the body and the token only in the header. Replies follow the 2/9/7
     * pattern under get_user_info.
     */
    public void getUserInfo(String token, int userId, String role) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("role", role);
            jsonObject.put("userId", userId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/getUserInfo", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_USERINFO_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_USERINFO).putExtra("get_user_info", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests page 0 with pageSize 999999 and an empty searchName, so a single page can hold
     * every group. Replies follow the 2/9/7 pattern under get_xfile_group.
     */
    public void getXFileGroup(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("searchName", "");
            jsonObject.put("pageStart", 0);
            jsonObject.put("pageSize", 999999);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/xfilegroup/getTeacherGroupXFiles", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_XFILE_GROUP_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_XFILE_GROUP).putExtra("get_xfile_group", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null callback returns before any request is built. The body is a Gson-serialised map of
     * four strings with type fixed to bind. HashMap gives no key order, which JSON does not need.
     */
    public void getRandomCode(String token, String mobile, String orgCode, String random, Callback callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orgCode", orgCode);
        map.put("random", random);
        map.put("type", "bind");
        String content = new Gson().toJson(map);
        RequestBody body = RequestBody.create(JSON, content);
        Request request = new Request.Builder()
                .url(AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/public/randomCode")
                .addHeader("access-token", token).post(body).build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * fileGroupId goes in the body and the token in the header. Replies follow the 2/9/7 pattern
     * under get_xfile_group_info.
     */
    public void getXFileList(String token, String fileGroupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileGroupId", fileGroupId);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/xfilegroup/getXFileGroupInfo", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_XFILE_GROUP_INFO_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_XFILE_GROUP_INFO).putExtra("get_xfile_group_info", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * As in getRandomCode, nothing is sent when callback is null. type is fixed to bind, and the
     * caller's Callback receives the raw outcome with no broadcast.
     */
    public void bindPhone(String token, String phone, String smsCode, Callback callback) {
        if (callback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("type", "bind");
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "briretix/servlet/json/bindUserPhone", token);
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * type is passed through as given, with the token in the header. Replies follow the 2/9/7
     * pattern under get_mycoupons.
     */
    public void getMyCoupons(String token, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (Exception e) {
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "coupon/servlet/user/myCoupons", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_MYCOUPONS_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_MYCOUPONS).putExtra("get_mycoupons", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an empty JSON object, {}, as the body, so the access-token header is the only request
     * data.
     */
    public void getMyCouponNews(String token) {
        Request request = getRequsetBody(new JSONObject().toString(), AccountManager.INSTANCE.getServerUrl() + "coupon/servlet/user/myCouponNews", token);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(ACTION_GET_MYCOUPON_NEWS_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    int code = new JSONObject(responeResult).optInt("code");
                    if (code != 2 && code != 9 && code != 7) {
                        mContext.sendBroadcast(new Intent(ACTION_GET_MYCOUPON_NEWS).putExtra("get_mycoupon_news", responeResult));
                    } else {
                        dealError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * sourceWay is fixed at 3 and meetingId is sent as given. On code 0 the new record's obj._id
     * is broadcast as collectionId, and any other code sends COLLECTION_FAILED.
     */
    public void collection(String token, String fileId, String meetingId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fileId", fileId);
            jsonObject.put("sourceWay", 3);
            jsonObject.put("meetingId", meetingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/saveInfo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    // optInt reads a missing code as 0, so such a reply takes the success branch,
                    // throws at getJSONObject, and sends nothing.
                    if (result.optInt("code") == 0) {
                        String collectionId = result.getJSONObject("obj").getString("_id");
                        Intent intent = new Intent(COLLECTION_SUCCESS);
                        intent.putExtra("collectionId", collectionId);
                        mContext.sendBroadcast(intent);
                    } else {
                        mContext.sendBroadcast(new Intent(COLLECTION_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * cancelCollection and cancelCollection2 send identical requests and differ only in which
     * action family, plain or SC_, they broadcast, so two screens can each listen for their own
     * result.
     */
    public void cancelCollection(String token, String favId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("favId", favId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/remove", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(CANCEL_COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (new JSONObject(response.body().string()).optInt("code") == 0) {
                        mContext.sendBroadcast(new Intent(CANCEL_COLLECTION_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(CANCEL_COLLECTION_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 0 sends SC_CANCEL_COLLECTION_SUCCESS and any other code the failed action. A body that
     * is not JSON sends nothing.
     */
    public void cancelCollection2(String token, String favId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("favId", favId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/remove", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SC_CANCEL_COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (new JSONObject(response.body().string()).optInt("code") == 0) {
                        mContext.sendBroadcast(new Intent(SC_CANCEL_COLLECTION_SUCCESS));
                    } else {
                        mContext.sendBroadcast(new Intent(SC_CANCEL_COLLECTION_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * fileIds is nested as an array, and sourceWay is fixed at 3. On code 0 the obj array is
     * broadcast as text under hasCollection; getInt makes a reply without code send nothing.
     */
    public void hasCollection(String token, JSONArray fileIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fileIds", fileIds);
            jsonObject.put("sourceWay", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/filesFav", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(OBTAIN_COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.getInt("code") == 0) {
                        mContext.sendBroadcast(new Intent(OBTAIN_COLLECTION_SUCCESS)
                                .putExtra("hasCollection", result.getJSONArray("obj").toString()));
                    } else {
                        mContext.sendBroadcast(new Intent(OBTAIN_COLLECTION_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The reply is broadcast as data with no code check, so server error replies also reach
     * GET_MY_COLLECTION_SUCCESS22. getMyCollection2 repeats this with the SC_ actions.
     */
    public void getMyCollection(String token, int pageSize, int pageStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageStart", pageStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/list", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(GET_MY_COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(GET_MY_COLLECTION_SUCCESS22);
                intent.putExtra("data", responeResult);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Identical request to getMyCollection, reported through the SC_ actions so a second screen
     * gets its own broadcast.
     */
    public void getMyCollection2(String token, int pageSize, int pageStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageStart", pageStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/fav/list", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SC_GET_MY_COLLECTION_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(SC_GET_MY_COLLECTION_SUCCESS22);
                intent.putExtra("data", responeResult);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * ids is nested as an array, and on code 0 the obj array goes out as text under detail.
     * hasCollectionDetail2 repeats this with the SC_ actions.
     */
    public void hasCollectionDetail(String token, JSONArray ids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("ids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/getContentInfo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(GET_MY_COLLECTION_DETAIL_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.getInt("code") == 0) {
                        Intent intent = new Intent(GET_MY_COLLECTION_DETAIL_SUCCESS);
                        intent.putExtra("detail", result.getJSONArray("obj").toString());
                        mContext.sendBroadcast(intent);
                    } else {
                        mContext.sendBroadcast(new Intent(GET_MY_COLLECTION_DETAIL_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Identical request to hasCollectionDetail. getInt throws on a missing code or obj, which
     * sends nothing.
     */
    public void hasCollectionDetail2(String token, JSONArray ids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("ids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/getContentInfo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SC_GET_MY_COLLECTION_DETAIL_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.getInt("code") == 0) {
                        Intent intent = new Intent(SC_GET_MY_COLLECTION_DETAIL_SUCCESS);
                        intent.putExtra("detail", result.getJSONArray("obj").toString());
                        mContext.sendBroadcast(intent);
                    } else {
                        mContext.sendBroadcast(new Intent(SC_GET_MY_COLLECTION_DETAIL_FAILED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // sourceWay 为 1、2 时带目录信息，为 3 时带会议 id
    public void addBrowse(String fileId, int sourceWay, String meetingId, String token, String dirId, String xfgId, int experTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("fileId", fileId);
            jsonObject.put("sourceWay", sourceWay);
            // Any other sourceWay, such as 0 or 4, sends only token, fileId and sourceWay. For 1
            // and 2 the body also gains experTime beside dirId and xfgId.
            if (sourceWay != 1 && sourceWay != 2) {
                if (sourceWay == 3) {
                    jsonObject.put("meetingId", meetingId);
                }
            } else {
                jsonObject.put("dirId", dirId);
                jsonObject.put("xfgId", xfgId);
                jsonObject.put("experTime", experTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fire-and-forget: failures are dropped, and the reply is closed unread to release its
        // connection.
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/watch/saveInfo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * The reply is broadcast as data without a code check. getRecentBrowse2 does the same with the
     * SC_ actions.
     */
    public void getRecentBrowse(String token, int pageSize, int pageStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageStart", pageStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/watch/list", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(RECENT_BROWSE_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(RECENT_BROWSE_SUCCESS);
                intent.putExtra("data", responeResult);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Identical request to getRecentBrowse. Only a network error uses SC_RECENT_BROWSE_FAILED.
     */
    public void getRecentBrowse2(String token, int pageSize, int pageStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageStart", pageStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/watch/list", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SC_RECENT_BROWSE_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(SC_RECENT_BROWSE_SUCCESS);
                intent.putExtra("data", responeResult);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Success needs code 0 on the envelope and errorCode 0 inside obj; only then is obj.result
     * broadcast as data, as an empty string if it is absent. Either nonzero code sends
     * AI_PIGAI_GET_FAIL, while a missing obj or a body that is not JSON sends nothing.
     */
    public void ai_pigai(String token, String imgPath, int rotate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("imgPath", imgPath);
            jsonObject.put("rotate", rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/aiTools/questionRecognition", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(AI_PIGAI_GET_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.optInt("code") == 0) {
                        JSONObject obj = result.getJSONObject("obj");
                        if (obj.optInt("errorCode") == 0) {
                            Intent intent = new Intent(AI_PIGAI_GET_SUCCESS);
                            intent.putExtra("data", obj.optString("result"));
                            mContext.sendBroadcast(intent);
                        } else {
                            mContext.sendBroadcast(new Intent(AI_PIGAI_GET_FAIL));
                        }
                    } else {
                        mContext.sendBroadcast(new Intent(AI_PIGAI_GET_FAIL));
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
    }

    /**
     * Broadcasts REFLECT_SUCCESS with the raw body whatever its code; only a network error sends
     * REFLECT_FAIL.
     */
    public void sendRefelect(String token, String question, String reasons) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("question", question);
            jsonObject.put("reasons", reasons);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/zuoye/feedback", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(REFLECT_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(REFLECT_SUCCESS);
                intent.putExtra("data", responeResult);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * Uses a new default OkHttpClient, not httpClient, so the shared cookie jar, long timeouts,
     * trust manager and dispatcher limits do not apply; OkHttp's 10-second defaults do. On code 0
     * it chains to sendIP with obj.ip, or an empty string if that is missing. Other outcomes are
     * only logged.
     */
    public void getIp(final String token) {
        Request request = new Request.Builder().url("https://ip.service.example/").get().build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xxxx", "onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responeResult = response.body().string();
                    Log.e("xxxx", responeResult);
                    JSONObject result = new JSONObject(responeResult);
                    // The default of -1 means a reply without code is not treated as success here,
                    // unlike the optInt("code") calls elsewhere, which default to 0.
                    if (result.optInt("code", -1) == 0) {
                        String ip = result.getJSONObject("obj").optString("ip", "");
                        Log.e("xxxx", ip);
                        sendIP(token, ip);
                    }
                } catch (Exception e) {
                    Log.e("xxxx", e.toString());
                }
            }
        });
    }

    /**
     * Sends the address through the shared client. The reply and any failure are only logged, so
     * nothing is broadcast.
     */
    private void sendIP(String token, String ip) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("ip", ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/user/uploadRemoteIp", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xxxxx", "Wrong" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("xxxxx", response.body().string());
            }
        });
    }

    /**
     * Posts the file to the external video host's upload URL with the caller's write token, sign
     * and JSONRPC text. cataid is read from the static SendVideoMessage.cataid when the body is
     * built. On success, the first data entry's vid and size feed saveVideoFile under appToken,
     * which broadcasts SEND_VIDEO_SUCCESS. A network error sends SEND_HOMEWORK_FAIL.
     */
    public void sendVideoToPolyv(final String appToken, String writeToken, String jsonrpc, final File file, String sign) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("writetoken", writeToken)
                .addFormDataPart("JSONRPC", jsonrpc)
                .addFormDataPart("Filedata", file.getName(), fileBody)
                .addFormDataPart("sign", sign)
                .addFormDataPart("cataid", SendVideoMessage.cataid).build();
        Request request = new Request.Builder().url("http://v.polyv.net/uc/services/rest?method=uploadfile").post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Log.e("xxxxx", responeResult);
                try {
                    JSONObject result = new JSONObject(responeResult);
                    // The host signals success with error 0, and optInt also reads a missing error
                    // field as 0. An empty data array makes getJSONObject(0) throw, which is only
                    // logged. A missing vid becomes an empty string and a missing size 0.
                    if (result.optInt("error") == 0) {
                        JSONObject data = result.getJSONArray("data").getJSONObject(0);
                        String vid = data.optString("vid");
                        int size = data.optInt("source_filesize");
                        saveVideoFile(appToken, file.getName(), vid, size);
                    }
                } catch (Exception e) {
                    Log.e("xxxxx", e.toString());
                }
            }
        });
    }

    /**
     * location carries the video id returned by the upload in sendVideoToPolyv. The reply is
     * broadcast as sendSuccess without a code check, and failures are only logged.
     */
    public void saveVideoFile(String token, String name, String location, int size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("name", name);
            jsonObject.put("location", location);
            jsonObject.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/saveVideoFile", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xxxxx", "Wrong" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(SEND_VIDEO_SUCCESS);
                intent.putExtra("sendSuccess", responeResult);
                mContext.sendBroadcast(intent);
                Log.e("xxxxxxx", responeResult);
            }
        });
    }

    /**
     * On code 0 the obj fields token, sign and cataid are broadcast under GET_TOKEN_SUCCESS. A
     * missing obj makes optJSONObject return null, the next call throws, and the catch absorbs it.
     * Nonzero codes send nothing, while a network error sends SEND_HOMEWORK_FAIL.
     */
    public void getPolyvSign(String token, long time, String jsonrpc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("jsonrpc", jsonrpc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/file/getPolyvSign", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Log.e("xxxxx", responeResult);
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.optInt("code", -1) == 0) {
                        String polyvToken = result.optJSONObject("obj").optString("token");
                        String sign = result.optJSONObject("obj").optString("sign");
                        String cataid = result.optJSONObject("obj").optString("cataid");
                        Intent intent = new Intent(GET_TOKEN_SUCCESS);
                        intent.putExtra("token", polyvToken);
                        intent.putExtra("sign", sign);
                        intent.putExtra("cataid", cataid);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On code 0 the obj fields UploadAddress, UploadAuth and VideoId are broadcast under
     * GET_ALI_SUCCESS. Nonzero codes send nothing, and a network error sends SEND_HOMEWORK_FAIL,
     * the same failure action the other video methods use.
     */
    public void getAliYunMessage(String token, String title, String fileName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("title", title);
            jsonObject.put("fileName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/ali/videoKey", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Log.e("zzzzzz", responeResult);
                try {
                    JSONObject result = new JSONObject(responeResult);
                    if (result.optInt("code", -1) == 0) {
                        String uploadAddress = result.optJSONObject("obj").optString("UploadAddress");
                        String uploadAuth = result.optJSONObject("obj").optString("UploadAuth");
                        String videoId = result.optJSONObject("obj").optString("VideoId");
                        Intent intent = new Intent(GET_ALI_SUCCESS);
                        intent.putExtra("uploadAddress", uploadAddress);
                        intent.putExtra("uploadAuth", uploadAuth);
                        intent.putExtra("videoId", videoId);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The reply goes out under the same SEND_VIDEO_SUCCESS action and sendSuccess key as
     * saveVideoFile, so receivers cannot tell which save finished. There is no code check.
     */
    public void saveAli(String token, String name, String location, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("name", name);
            jsonObject.put("location", location);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = getRequsetBody(jsonObject.toString(), AccountManager.INSTANCE.getServerUrl() + "yxt/servlet/bigDir/saveAliVideo", "");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.sendBroadcast(new Intent(SEND_HOMEWORK_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeResult = response.body().string();
                Intent intent = new Intent(SEND_VIDEO_SUCCESS);
                intent.putExtra("sendSuccess", responeResult);
                mContext.sendBroadcast(intent);
                Log.e("zzzzzz", responeResult);
            }
        });
    }

    /**
     * Builds the JSON POST used by most methods, with content sent as UTF-8 JSON to the given
     * absolute URL. Callers that pass an empty token1 put the token in the body instead;
     * getFileInfo sends it both ways. The URL is logged at error level on every call.
     */
    private Request getRequsetBody(String content, String url, String token1) {
        Log.e("\u6d4b\u8bd5", url);
        RequestBody body = RequestBody.create(JSON, content);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the
        // access-token header off.
        if (!TextUtils.isEmpty(token1)) {
            builder.addHeader("access-token", token1);
        }
        return builder.build();
    }
}
