package cn.briretix.yxt.pizhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.collection.CommonFileEntity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.UploadVideoDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.util.FileUtil;
import cn.briretix.yxt.util.SendVideoMessage;
import cn.briretix.yxt.util.ToastUtil;
import cn.briretix.yxt.view.LoadingDialog;
import com.briretix.plasoliveclassandroidsdk.view.AutoDismissDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    public static boolean label = false;
    public static String fileId = "";
    public static String location = "";
    public static String locationPath = "";
    private String supportCode = "8.1";
    public ImageLayer imageLayer;
    public ZoomLayout zoomDrawLayout;

    JSONArray imageOSSPathList;
    String zyId;
    String pigaiCb, plistPath;
    String pizhuFileId, pizhuUrl;

    BroadcastReceiver receiver;
    ArrayList<VideoImageView> videoImageList = new ArrayList<>();//添加视频列表
    public ArrayList<Integer> pidList = new ArrayList();//图片pid
    ArrayList<String> imagePathName = new ArrayList<>();//编辑照片名称
    JSONArray cmdPic = new JSONArray();
    public Map<Integer, Integer> eachVideoMap = new HashMap<>();//每一页添加的视频个数
    public int currentPage = 1;//当前页码
    long pgDuration = 0;//作业时长
    int bitStatus = 0;//老师是否批改
    JSONArray rcmdsInfoPlist;
    public Boolean isZyj;

    public int grade = -1;
    public String evaluate_comment;
    public int evaluate_label2;
    public int evaluate_score;
    public boolean revisionLabel = false;//是否修改

    public TextView ai_pigai;
    private List<String> listVideoIds;
    private RelativeLayout rlNoRevise;
    private RelativeLayout rl_aiScan;
    private int studentId;
    UploadVideoDialog uploadVideoDialog;
    View view;
    WebView webView;
    private int zyStatus;
    private boolean isAnimating = false;
    private boolean isChecking = false;
    private List<VideoImageView> list_send = new ArrayList<>();
    private int index_send = -1;
    long start;
    private String nc_label;
    LoadingDialog myDialog;

    public void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
              if ("upload_newzy_upime".equals(action)) {//上传最新的批注
                    String upimeJson = intent.getStringExtra("zyUpime");
                    parseZyUpime(upimeJson);
                } else if ("zy_pigai_succ".equals(action)) {//批改作业成功
                    listVideoIds = null;
                    String result = intent.getStringExtra("pigai");
                    if (result != null && result.equals("2207")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.check_tips), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();
                    } else if (result != null && result.equals("2205")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.cannot_check), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();

                    } else {
                        Log.e("zzz", "耗时--" +
                                "" + (System.currentTimeMillis() - start));
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        sendBroadcast(new Intent("pizhu_succ").putExtra("data", intent.getStringExtra("pigai")));
                        initPaint();
                        finish();
                    }
                } else if ("zoom_to_origin".equals(action)) {//缩放到原比例
                    zoomDrawLayout.zoomTo(1.0f, true);
                } else if ("checked_collection".equals(action)) {//添加收藏视频
                    CommonFileEntity entity = (CommonFileEntity) intent.getSerializableExtra
                            ("collection");
                    saveLocalFile(entity);
                    String name = entity.getName();
                    if (name.endsWith(".mp4") || name.endsWith(".MP4")) {
                        label = false;
                        addQuoteVideo(entity);
                    } else if (name.endsWith(".mp3") || name.endsWith(".MP3")) {
                        fileId = entity.getMyId();
                        location = entity.getLocation();
                        locationPath = entity.getLocationPath();
                        int eachDy = eachVideoMap.get(currentPage - 1) * 100 + px2dp
                                (CheckHomeWorkActivity.this, imageLayer.getHeight() / 4) +
                                getPageVideo() * 5;
                        if (eachDy + 100 > imageLayer.getHeight()) {
                            eachDy = px2dp(CheckHomeWorkActivity.this, imageLayer.getHeight() / 4);
                        }
                        int x = imageLayer.getWidth() / 3 * 2;
                        int time = SavedMessage.getInstance(CheckHomeWorkActivity.this).getMP3Duration(fileId);
                        addQuoteAudioImage(x, eachDy, location, fileId, locationPath, time);
                    } else {
                        addCollectionVideo(entity);
                    }
                } else if ("ai_pigai_get_fail".equals(action)) {
                    AutoDismissDialog dialog = new AutoDismissDialog(CheckHomeWorkActivity.this,
                            R.style.customDialog, R.layout.layout_unrecognize);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    isChecking = false;
                } else if ("ai_pigai_get_success".equals(action)) {
                    isChecking = false;
                    ai_pigai.setText(R.string.close_ai);
                    setClose();
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    String data = intent.getStringExtra("data");
                    parseData(data);
                } else if ("reflect_fail".equals(action)) {
                    Log.e("xx", "网络问题");
                } else if ("reflect_success".equals(action)) {
                    AutoDismissDialog dialog = new AutoDismissDialog(CheckHomeWorkActivity.this,
                            R.style.customDialog, R.layout.dialog_reflect);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    String data = intent.getStringExtra("data");
                    JSONObject dataObject = null;
                    try {
                        dataObject = new JSONObject(data);
                    } catch (Exception e) {
                        e.toString();
                    }
                    webView.evaluateJavascript(String.format("window.__record_callback(%s,%s);"
                            , JSONObject.quote(String.valueOf(nc_label)),
                            JSONObject.quote(dataObject.toString())), null);
                } else if ("get_token_success".equals(action)) {
                    SendVideoMessage.writetoken = intent.getStringExtra("token");
                    SendVideoMessage.sign = intent.getStringExtra("sign");
                    try {
                        index_send = 0;
                        String fp = list_send.get(index_send).getPath();
                        File file = new File(fp);
                        JSONObject js = new JSONObject();
                        js.put("title", "");
                        js.put("tag", "");
                        js.put("desc", "");
                        DataService.getService().sendVideoToPolyv(AccountManager.INSTANCE.getToken
                                (), SendVideoMessage.writetoken, js.toString(), file,
                                SendVideoMessage.sign);
                    } catch (Exception e) {
                        Log.e("xxxxx", e.toString());
                    }
                } else if ("send_video_success".equals(action)) {//获取视频发送保利威成功
                    if (uploadVideoDialog != null) {
                        uploadVideoDialog.setTip(String.format(getResources().getString(R.string
                                        .uploadTip), (index_send + 1),
                                (list_send.size() + 1)));
                    }
                    String sendResult = intent.getStringExtra("sendSuccess");
                    try {
                        JSONObject obj = new JSONObject(sendResult);
                        JSONObject jsonV = obj.getJSONObject("obj");
                        String location = jsonV.optString("location", "");
                        String locationPath = jsonV.optString("locationPath", "");
                        String videoName = jsonV.optString("name", "");
                        String fileId = jsonV.optString("_id", "");
                        if (fileId.equals("")) {
                            fileId = jsonV.optString("myId", "");
                        }
                        if (!TextUtils.isEmpty(fileId)) {
                            if (listVideoIds == null) {
                                listVideoIds = new ArrayList<>();
                            }
                            listVideoIds.add(fileId);
                        }
                        CmdsUtils utils = CmdsUtils.getInstance();
                        VideoImageView view = list_send.get(index_send);
                        view.setFileId(fileId);
                        int index = utils.indexPoint.indexOf(view.getSign());
                        ArrayList localCmds = (ArrayList) utils.cmdsList.get(index);
                        localCmds.set(4, "[\"" + location + "\",\"" + videoName + "\"," + view
                                .getTime() + ",\"" + fileId + "\",\"" +
                                locationPath + "\"" + "]");

                        utils.cmdsList.set(index, localCmds);
                    } catch (Exception e) {
                        Log.e("zzz", e.toString());
                    }
                    if (index_send < list_send.size() - 1) {
                        index_send++;
                        if (!AccountManager.INSTANCE.getOrgConfig().getVideoISP().equals
                                ("POLYV")) {//阿里云
                            getAliAddress();
                        } else {
                            VideoImageView view = list_send.get(index_send);
                            uploadVideo(view.getPath());
                        }
                    } else {
                        sendCheckHomeWork();
                    }
                } else if ("file get info".equals(action)) {
                    int status = intent.getIntExtra("status", -1);
                    String fileId = intent.getStringExtra("fileId");
                    if (status == 0) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R
                                .string.examining_video), Toast.LENGTH_SHORT).show();
                    } else if (status == 2) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R
                                .string.refuse_video), Toast.LENGTH_SHORT).show();
                    } else if (status == 1 || status == -1) {
                        playUpime(fileId);
                    }
                } else if ("get_ali_success".equals(action)){
                    String uploadAddress = intent.getStringExtra("uploadAddress");
                    String uploadAuth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");
                    VideoImageView view = list_send.get(index_send);
                    aliUpload(uploadAddress,uploadAuth,videoId,view.getPath());

                } else if ("send_homework_fail".equals(action)){
                    if (myDialog != null) {
                        myDialog.dismiss();
                        myDialog = null;
                    }
                    if (uploadVideoDialog != null) {
                        uploadVideoDialog.dismiss();
                        uploadVideoDialog = null;
                    }
                    networkFailedDialog();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload_newzy_upime");
        filter.addAction("zy_pigai_succ");
        filter.addAction("zoom_to_origin");
        filter.addAction("checked_collection");
        filter.addAction("ai_pigai_get_fail");
        filter.addAction("ai_pigai_get_success");
        filter.addAction("reflect_fail");
        filter.addAction("reflect_success");
        filter.addAction("get_token_success");
        filter.addAction("send_video_success");
        filter.addAction("file get info");
        filter.addAction("get_ali_success");
        filter.addAction("send_homework_fail");
        registerReceiver(receiver, filter);

    }

    /**
     * 把拿到的文件存入本地
     */
    public void saveLocalFile(CommonFileEntity entity) {
        FileUtil.getInstance().saveLocalFile(this, entity);
    }

    private void addQuoteVideo(CommonFileEntity entity) {
        //计算当前页新增视频的纵坐标
        int page = eachVideoMap.get(currentPage - 1) * 100 + px2dp(CheckHomeWorkActivity.this,
                imageLayer
                        .getHeight() / 4) + getPageVideo() * 5;

        if (page + 100 > imageLayer.getHeight()) {
            page = px2dp(CheckHomeWorkActivity.this, imageLayer.getHeight() / 4);
        }
        addQuoteVideoImage(imageLayer.getWidth() / 3 * 2, page, entity);
        eachVideoMap.put(currentPage - 1, eachVideoMap.get(currentPage - 1) + 1);
    }

    public void addCollectionVideo(final CommonFileEntity entity) {
        //计算当前页新增视频的纵坐标
        int page = eachVideoMap.get(currentPage - 1) * 100 + px2dp(CheckHomeWorkActivity.this,
                imageLayer
                        .getHeight() / 4) + getPageVideo() * 5;
        if (page + 100 > imageLayer.getHeight()) {
            page = px2dp(CheckHomeWorkActivity.this, imageLayer.getHeight() / 4);
        }
        int vd = (int) entity.getDuration();
        String fileId = entity.getMyId();
        String location = entity.getLocation();
        String locationPath = entity.getLocationPath();
        addVideoImage(imageLayer.getWidth() / 3 * 2, page, vd, fileId, location, locationPath);
        eachVideoMap.put(currentPage - 1, eachVideoMap.get(currentPage - 1) + 1);
    }

    public int getPageVideo() {
        int count = 0;
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                count++;
            }
        }
        return count;
    }

    public void parseZyUpime(String upimeJson) {
        try {
            JSONObject jsonObject = new JSONObject(upimeJson);
            if (jsonObject.optInt("code") != 0) {
                ToastUtil.showShort(CheckHomeWorkActivity.this, getString(R.string
                        .insert_upime_error));
            } else {
                JSONObject obj = jsonObject.optJSONObject("obj");
                String fileId = obj.optString("_id");
                int duration = obj.optInt("duration");
                String location = obj.optString("location");
                String locationPath = obj.optString("locationPath");
                int eachDy = videoImageList.size() * 100 + px2dp(CheckHomeWorkActivity.this,
                        imageLayer
                                .getHeight() / 3);

                if (eachDy + 100 > imageLayer.getHeight()) {
                    eachDy = px2dp(CheckHomeWorkActivity.this, imageLayer.getHeight() / 3);
                }
                addVideoImage(imageLayer.getWidth() / 3 * 2, eachDy, duration, fileId, location,
                        locationPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取intent传来的值
     */
    public void getIntentData() {
        Intent intent = getIntent();
        String imagePathList = intent.getStringExtra("image_path_list");
        if (!TextUtils.isEmpty(imagePathList)) {
            try {
                imageOSSPathList = new JSONArray(imagePathList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pigaiCb = intent.getStringExtra("pigai_cb");
        zyId = intent.getStringExtra("zyId");

        plistPath = intent.getStringExtra("plist_path");

        pizhuFileId = intent.getStringExtra("pizhu_file_id");
        pizhuUrl = intent.getStringExtra("pizhu_url");
        isZyj = intent.getBooleanExtra("is_zyj", false);
        if (isZyj) {
            rlNoRevise.setVisibility(View.GONE);
        }
        pgDuration = intent.getLongExtra("pg_duration", 0l);
        evaluate_label2 = grade = intent.getIntExtra("evaluate_label", 0);
        evaluate_score = intent.getIntExtra("evaluate_score", 0);
        evaluate_comment = intent.getStringExtra("evaluate_comment");

        zyStatus = intent.getIntExtra("zy_status",12);
        studentId = intent.getIntExtra("student_id",0);

        initVideoStatus();

        revisionLabel = zyStatus >= 99 ? true : false;

        String infoPlistString = readInfoPlist(plistPath + "/info.plist");
        dealInfoPlist(infoPlistString);
        initMap(pidList);
        initMapAnswer(pidList);
    }

    /**
     * 解析info.plist文件
     *
     * @param infoPlistString
     */
    public void dealInfoPlist(String infoPlistString) {
        try {
            JSONObject infoPlist = new JSONObject(infoPlistString);
            getCurrentMessage(infoPlist);
            upgrade(infoPlist,supportCode);
            String cmds = infoPlist.optString("cmds");
            JSONArray rcmds = new JSONArray(infoPlist.optString("rcmds", "[]"));
            rcmdsInfoPlist = rcmds;
            isCommented(rcmds);
            JSONArray cmdsArray = new JSONArray(cmds);
            for (int i = 0; i < cmdsArray.length(); i++) {
                JSONArray localCmds = new JSONArray(cmdsArray.get(i).toString());
                int cmdCode = (int) localCmds.get(1);
                if (cmdCode == 201) {
                    //如果是 编辑照片的状态
                    cmdPic.put(localCmds);
                    pidList.add((int) localCmds.get(2));
                    JSONArray contentArray = new JSONArray(localCmds.get(4).toString());
                    String picName = contentArray.get(0).toString();
                    imagePathName.add(picName);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 获取commentInfo中当前的评级、分数和评语
     *
     * @param infoPlist
     */
    private void getCurrentMessage(JSONObject infoPlist) {
        if (infoPlist.has("commentInfo")) {
            try {
                JSONObject cmd = infoPlist.getJSONObject("commentInfo");
                evaluate_label2 = cmd.optInt("currentGrade", evaluate_label2);
                evaluate_score = cmd.optInt("currentScore", evaluate_score);
                evaluate_comment = cmd.optString("currentComment", evaluate_comment);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 判断是否批阅过
     *
     * @param rcmds
     */
    public void isCommented(JSONArray rcmds) {
        for (int i = 0; i < rcmds.length(); i++) {
            int rcmdFunc = 0;
            try {
                JSONArray cmdArray = new JSONArray(rcmds.get(i).toString());
                rcmdFunc = cmdArray.optInt(1);

                if (rcmdFunc == 205 || rcmdFunc == 302 || rcmdFunc == 220 || rcmdFunc == 201) {
                    bitStatus = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
