package cn.briretix.yxt.pizhu;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.api.RetrofitHelper;
import cn.briretix.yxt.api.request.BasicReq;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.bean.ErrorResp;
import cn.briretix.yxt.pizhu.bean.TeacherSetReq;
import cn.briretix.yxt.pizhu.bean.ZuoyeDetailReq;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.NetworkFailDialog;
import cn.briretix.yxt.pizhu.view.ReasonDialog;
import cn.briretix.yxt.pizhu.view.SetTextDialog;
import cn.briretix.yxt.pizhu.view.UploadVideoDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.util.SendVideoMessage;
import cn.briretix.yxt.util.ToastUtil;
import cn.briretix.yxt.view.LoadingDialog;
import cn.briretix.yxt.view.progressDialog;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.briretix.student.lib.record.RecordVideo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Homework-checking screen. Pages are numbered from 1 by currentPage; map_ai is keyed by that
 * number and pidList is read at currentPage - 1.
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed by currentPage - 1, so page 1 uses pidList.get(0).
     */
    public ArrayList<Integer> pidList = new ArrayList<>();
    public int currentPage = 1;
    CmdsUtils mCmdUtilds;

    public boolean revisionLabel = false;
    public boolean workSetRevision = false ;
    public boolean scoreLabel = true;

    private List<VideoImageView> list_send = new ArrayList<>();
    /**
     * Read once when the activity is constructed, so later org config changes do not apply to this
     * screen.
     */
    private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();
    /**
     * Stays true when there is no video_status extra or its JSON has no keys.
     */
    private boolean isAllPassed = true;
    private Map<String, Integer> videoStatus_map;
    Map<Integer,List<AnswerView>> map_ai = new HashMap<>();

    /**
     * Lets padAnswerInit parse the answer and call initWebView only once per activity.
     */
    public boolean isFirstLoading = true;
    public String ss = "";
    LoadingDialog myDialog;

    private int zyStatus;
    private List<String> listVideoIds;
    private RecordVideo mRecordVideo;

    /**
     * Blank input after trimming shows a toast and keeps the dialog open. Otherwise the reason is
     * stored and sent together with the current question.
     */
    public void showReasonWidow() {
        ReasonDialog dialog = new ReasonDialog(this);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {
            @Override
            public void onOk() {
                String s = dialog.edit_content.getText().toString().trim();
                if(s.equals("")){
                    Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.null_tip), Toast.LENGTH_SHORT).show();
                }else{
                    dialog.dismiss();
                    reason = s;
                    DataService.getService().sendRefelect(AccountManager.INSTANCE.getToken(), question, reason);
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the current page's answer views are recovered. A missing or empty list does nothing.
     */
    public void resetBubble() {
        List<AnswerView> answerViewsList = map_ai.get(currentPage);
        if (answerViewsList != null && answerViewsList.size() > 0) {
            for (AnswerView answerView : answerViewsList) {
                answerView.recover();
            }
        }
    }

    public void hideAnswerDetail() {
        rl_layoutAnswer.setVisibility(View.GONE);
        hideTopic();
    }

    /**
     * Only ACTION_DOWN goes through super, after the answer panel may be hidden. Every other
     * action goes straight to the window and falls back to onTouchEvent when no view consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            // Any down outside the answer panel hides it, even when the panel is already gone.
            if (isShouldHideAnswerDetail(rl_layoutAnswer,ev)) {
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Bounds are exclusive, so a touch exactly on an edge counts as outside. For a view at
     * (100,200) sized 300x150, it is inside only when 100<x<400 and 200<y<350. A null view never
     * hides.
     */
    public boolean isShouldHideAnswerDetail(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = { 0, 0 };
            //获取控件当前的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击在控件区域内，不隐藏
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first answer view of the current page. Parsing and initWebView happen only on the
     * first call; if parsing fails, ss keeps its old value and the flag is still cleared, so it is
     * not retried.
     */
    public void padAnswerInit(){
        List<AnswerView> answerViewsList = map_ai.get(currentPage);
        if(answerViewsList != null && answerViewsList.size() > 0){
            AnswerView ai = answerViewsList.get(0);
            showTopicZone(ai.getMyId());
            showDetailAnswer();
            if(isFirstLoading){
                try {
                    JSONObject json = new JSONObject(ai.getResult());
                    ss = json.toString();
                } catch (Exception e) {
                    Log.e("xx", e.toString());
                }
                isFirstLoading = false;
                initWebView();
            }
        }
    }

    /**
     * Request code 17 matches the one passed by takeVideo. For 300 with RESULT_OK, data is read
     * without a null check. mRecordVideo receives every result after these branches, including
     * unrelated codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17) {
            // 录像
            Log.e("xxx","录制成功");
            addLocalVideo(videoPath);
        } else if (requestCode == 39321) {
        } else if (requestCode == 13107) {
            // 标注
            if (data != null) {
                tagText = data.getStringExtra("TAG");
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            String zyUpime = data.getStringExtra("zyUpimeResult");
            parseZyUpime(zyUpime);
        }
        mRecordVideo.onActivtyResult(requestCode, data);
    }

    private String tagText;
    class RotateWH{
        int oWidth;
        int oHeight;
        int rWidth;
        int rHeight;

        public RotateWH(int oWidth, int oHeight, int rWidth, int rHeight) {
            this.oWidth = oWidth;
            this.oHeight = oHeight;
            this.rWidth = rWidth;
            this.rHeight = rHeight;
        }
    }

    /**
     * Returns whole seconds, truncated. For example, 59800 ms gives 59. Any failure, such as a bad
     * path or missing metadata, gives 0.
     */
    private int getVideoDuration(String path){
        int duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            duration = 0;
        }
        return duration / 1000;
    }

    public String videoPath;
    /**
     * videoPath must be set before the capture starts so that result 17 can find the file. mkdir
     * creates only the last directory level. The name carries the current milliseconds to keep
     * each capture distinct.
     */
    private void takeVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE, null);
        String dir = getExternalFilesDir("") + "/video";
        File file = new File(dir);
        if(!file.exists()){
            file.mkdir();
        }
        videoPath = dir + "/" + System.currentTimeMillis() + "_video.mp4";
        File file1 = new File(videoPath);
        if(!file1.exists()){
            try {
                file1.createNewFile();
            } catch (Exception e) {
                e.toString();
            }
        }
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Video.Media.DATA, videoPath);
        Uri uri = getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // MediaStore reads this limit in seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        // 1 selects high quality in MediaStore.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 17);
    }

    /**
     * -1 means no upload has started; sendVideo sets it to 0 for the first video.
     */
    private int index_send = -1;
    /**
     * The upload dialog is built only once. Only the video at index 0 is started here.
     */
    private void sendVideo(){
        int count = list_send.size();
        if(!supportVideo){
            myDialog = progressDialog.getMyDialog(this,R.string.sending_homework,false);
            myDialog.show();
        }else if(count == 0){
            myDialog = progressDialog.getMyDialog(this,R.string.sending_homework,false);
            myDialog.show();
        }else if(uploadVideoDialog == null){
            uploadVideoDialog = new UploadVideoDialog(this);
            Window dialogWindow = uploadVideoDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            uploadVideoDialog.show();
            // With 2 videos, this passes 0 and 3 to the uploadTip format.
            uploadVideoDialog.setTip(String.format(getResources().getString(R.string.uploadTip),0,list_send.size()+1));
        }
        if(count == 0){
            sendCheckHomeWork();
        }else{
            index_send = 0;
            VideoImageView img = list_send.get(index_send);
            //根据配置，选择相应的上传
            if (AccountManager.INSTANCE.getOrgConfig().getVideoISP().equals("POLYV")) {
                uploadVideo(img.getPath());
            } else {
                getAliAddress();
            }
        }

    }

    /**
     * Without a write token, this only requests a sign, and the given path is not kept, so the
     * upload has to be started again once a token exists.
     */
    private void uploadVideo(String path){
        if(SendVideoMessage.writetoken == null){
            try {
                JSONObject json = new JSONObject();
                json.put("title","");
                json.put("tag","");
                json.put("desc","");
                Log.e("xxxxx",json.toString());
                DataService.getService().getPolyvSign(AccountManager.INSTANCE.getToken(),11L,json.toString());
            } catch (Exception e) {
                Log.e("xxxxx",e.toString());
            }

        }else{

            try {

                File file = new File(path);
                JSONObject json = new JSONObject();
                json.put("title","");
                json.put("tag","");
                json.put("desc","");

                DataService.getService().sendVideoToPolyv(AccountManager.INSTANCE.getToken(), SendVideoMessage.writetoken, json.toString(),file, SendVideoMessage.sign);
            } catch (Exception e) {
                Log.e("xxxxx",e.toString());
            }
       }
    }

    private void getAliAddress(){
        // Only a fixed title and file name are sent; the local path is not passed.
        DataService.getService().getAliYunMessage(AccountManager.INSTANCE.getToken(), "title", "video.mp4");
    }


    String uploadAuth = "";

    /**
     * A new client is made per call. Failures are only logged, and progress is ignored.
     */
    public void aliUpload(final String address, final String  auth, final String vodeoId, String path){
        final VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                Log.e("zzzzzz", "onsucceed --" + uploadFileInfo.getFilePath());
                File file = new File(uploadFileInfo.getFilePath());
                // Saves the record with the local file name and the given video id.
                DataService.getService().saveAli(AccountManager.INSTANCE.getToken(), file.getName(), vodeoId, 3);
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String s, String s1) {
                Log.e("zzzzzz", "onfailed --" + uploadFileInfo.getFilePath() + " " + s + " " + s1);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long l, long l1) {

            }

            @Override
            public void onUploadTokenExpired() {
                Log.e("zzzzzz", "onExpired --");
                uploadAuth = "此处需要设置重新刷新凭证之后的值";
                uploader.resumeWithAuth(uploadAuth);
            }

            @Override
            public void onUploadRetry(String s, String s1) {
                Log.e("zzzzzz", "onUploadRetry --");

            }

            @Override
            public void onUploadRetryResume() {
                Log.e("zzzzzz", "onUploadRetryResume -");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                Log.e("zzzzzz", "onUploadStarted -");
                // The client takes the address and auth for each file when it starts. Without this
                // call, the file has no upload credentials.
                uploader.setUploadAuthAndAddress(uploadFileInfo, auth, address);
            }
        };
        uploader.init(callback);
        VodInfo info = new VodInfo();
        info.setTitle("标题");
        info.setDesc("描述");
        uploader.addFile(path,info);
        uploader.start();
    }

    /**
     * Versions are compared as floats: "1.10" becomes 1.1 and ranks below "1.9". A missing server
     * version counts as 0. A non-numeric local version throws NumberFormatException.
     */
    private void upgrade(JSONObject jsonObject, String version){
        float d = (float) jsonObject.optDouble("version", 0);

        Float a = Float.parseFloat(version);

        if(d > a){
            ToastUtil.Companion.showLong(getResources().getString(R.string.upgrade_tip));
            finish();
        }

    }

    private void networkFailedDialog(){
        final NetworkFailDialog networkFailDialog = new NetworkFailDialog(this);
        networkFailDialog.setCanceledOnTouchOutside(false);
        networkFailDialog.show();
    }

    public void addAudioCmd(String content, int voiceTime, int siteInAnswerX, int siteInAnswerY,
                            String siteX, String siteY, String lineParams) {

        // The scale is relative to a 500-wide base: a 1000 px container gives zoom 2.0.
        int containW = getCurrentWidth();
        float zoom = containW / 500f;
        mCmdUtilds.saveAudioCmdsFromData(content,pidList.get(currentPage - 1),content + ".mp3",
                voiceTime,siteInAnswerX,zoom,siteInAnswerY,siteX,siteY,lineParams);
    }

    /**
     * AutoDispose ends the subscription with the lifecycle, so these callbacks do not run on a
     * finished screen.
     */
    private void getTeacherSet(){
        RetrofitHelper.INSTANCE.getYxtService().getHomeworkSet(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    if(resp.code == 0){
                        // The server value replaces revisionLabel only while zyStatus is below 12.
                        // workSetRevision always takes it.
                        if(zyStatus < 12) {
                            revisionLabel = resp.obj.revise;
                        }
                        workSetRevision = resp.obj.revise;
                        scoreState();
                        imageNotRevison.setImageResource(revisionLabel? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                        Log.e("测试value",scoreLabel + "   " + revisionLabel);
                    }
                },(Throwable e) -> {
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                    }
                    // On error, the controls still refresh from the current local labels.
                    scoreState();
                    Log.e("测试value", "出错了");
                    imageNotRevison.setImageResource(revisionLabel? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                });
    }

    /**
     * Errors are ignored, so the AI controls stay visible.
     */
    private void getZyDetail(){
        RetrofitHelper.INSTANCE.getYxtService().getZuoyeDetail(new ZuoyeDetailReq(zyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    // A nonzero dingzhengTime hides the AI controls.
                    if(resp.zuoyes.dingzhengTime != 0L){
                        hideAIOperation();
                    }
                },(Throwable e) -> {

                });
    }

    private void hideAIOperation(){
        ai_pigai.setVisibility(View.GONE);
        image_ai.setVisibility(View.GONE);
    }

    private void getZyjOrgSetting(){

    }

    /**
     * Adding 0.5 before the cast rounds half up for non-negative input: 301 px at density 2.0
     * gives 151.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * scaledDensity follows the user's font size setting.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Not rounded: 300 px at density 2.0 returns 150.5.
     */
    public static float px2dp2(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return  pxValue / scale + 0.5f;
    }

    public interface DeleteTagCallback{
        void deleteTagSuccess();
        void deleteTagFailed();
    }



    private void setCheck(){

    }

    private void setClose(){

    }

    /**
     * scoreLabel true means no score, so the score field cannot take focus and turns grey.
     */
    private void scoreState(){
        image_not_scoring.setImageResource(scoreLabel? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        et_score.setFocusable(!scoreLabel);
        et_score.setFocusableInTouchMode(!scoreLabel);
        et_score.setTextColor(scoreLabel? getResources().getColor(R.color.senddialog_text_grey) : getResources().getColor(R.color.senddialog_text_black));
    }

    private String videoStatus;
    private String question = "";
    private String reason = "";

    private void sort(List<AnswerView> list){

    }

    /**
     * Expects a JSON object of video id to status. A parse error stops the loop but keeps the
     * entries already read. The map and list stay null when nothing is read.
     */
    private void initVideoStatus() {
        videoStatus = getIntent().getStringExtra("video_status");
        if(TextUtils.isEmpty(videoStatus)) return;
        try {
            JSONObject json = new JSONObject(videoStatus);
            Iterator<String> it = json.keys();
            while(it.hasNext()){
                String key = it.next();
                int status = json.getInt(key);
                if(status != 1) isAllPassed = false; //只有当全部视频都审核通过的时候，isAllPassed才是true
                if(videoStatus_map == null) videoStatus_map = new HashMap<>();
                videoStatus_map.put(key,status);
                if(listVideoIds == null) listVideoIds = new ArrayList<>();
                listVideoIds.add(key);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ids come from JSON keys, so each appears at most once in the list.
     */
    private void deleteVideoIds(String id){
        if(listVideoIds != null && listVideoIds.size() != 0){
            if(listVideoIds.contains(id)) listVideoIds.remove(id);
        }
        if(videoStatus_map != null && videoStatus_map.size() != 0){
            if(videoStatus_map.keySet().contains(id)) videoStatus_map.remove(id);
        }
    }

    /**
     * Unboxes the map value, so call it only for ids known to be present.
     */
    private int getVideoStatus(String videoId){
        return videoStatus_map.get(videoId);
    }

    private boolean videoIdIsContained(String videoId){
        if(listVideoIds == null || listVideoIds.size() == 0) return false;
        return listVideoIds.contains(videoId);
    }

    private void setVideoImageStatus(VideoImageView item){
        String id = item.getFileId();
        // listVideoIds and videoStatus_map are filled and cleared together, so this check covers
        // the map lookup.
        if(videoIdIsContained(id)){
            item.setExamineState(getVideoStatus(id));
        }
    }

    /**
     * Returns [x, y, width, height] of imageLayer in window coordinates, always in that order.
     */
    public List<Integer> getParentLocation(){
        List<Integer> list_location = new ArrayList<>();
        int[] location = new int[2];
        imageLayer.getLocationInWindow(location);
        list_location.add(location[0]);
        list_location.add(location[1]);
        list_location.add(imageLayer.getWidth());
        list_location.add(imageLayer.getHeight());
        return list_location;
    }

    public ImageLayer imageLayer;
    String zyId;

    private RelativeLayout rl_layoutAnswer;
    private EditText et_score;
    private ImageView imageNotRevison;
    private ImageView image_not_scoring;
    public TextView ai_pigai;
    ImageView image_ai;
    View view;
    /**
     * Sends workSetRevision, not revisionLabel, along with scoreLabel. A success reply is ignored.
     */
    private void setDefaultValue(){
        RetrofitHelper.INSTANCE.getYxtService().homeworkSetting(new TeacherSetReq(scoreLabel,workSetRevision))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(o -> {

                },(Throwable e) -> {
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                    }
                });
    }

    long start;
    UploadVideoDialog uploadVideoDialog;
}
