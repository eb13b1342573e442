package cn.briretix.yxt.pizhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.business.h5.PlayerActivity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.view.AudioImageView;
import cn.briretix.yxt.pizhu.view.DeleteView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.UploadVideoDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.util.ToastUtil;
import cn.briretix.yxt.view.LoadingDialog;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.util.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批注页面
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    public String evaluate_comment;
    public int evaluate_label2;
    public int evaluate_score;
    private EditText et_saySomething;
    private EditText et_score;


    private NavigButton eraserBg, textBg, tagBt;
    public NavigButton paintBg, errorSignBg, rightSignBg;
    NavigButton paintIcon, errorSignIcon, rightSignIcon, eraserIcon, textIcon;
    private NavigButton tagIcon;

    //用于批注布局
    public ArrayList<DrawingView> drawViewList = new ArrayList<>();
    //批注图片列表
    ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
    public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
    public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
    ArrayList<VideoImageView> videoImageList = new ArrayList<>();

    ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();
    //页的id列表
    public ArrayList<Integer> pidList = new ArrayList<>();
    ArrayList<String> imagePathName = new ArrayList<>();
    JSONArray changePic = new JSONArray();
    public Boolean isZyj;
    ArrayList<String> imagePathList = new ArrayList<>();


    JSONArray rcmdsInfoPlist;
    //当前页码，从1开始
    public int currentPage = 1;
    String zyId;
    TextView errorCountText, accuracyText;
    LoadingDialog myDialog;

    UploadVideoDialog uploadVideoDialog;
    //章子
    public ImageLayer imageLayer;
    public int rightNum, wrongNum;
    RelativeLayout bottomLayout;
    HomeWorkPopWindow sealPopWindow, recordPopWindow;
    String plistPath;
    CmdsUtils mCmdUtilds;
    private RecordVideo mRecordVideo;
    View view;



    String pizhuFileId;
    String pizhuUrl;  // oss  | "zaipigai" 重批
    long pgDuration;
    int bitStatus;   // 0
    //录音
    public MediaPlayer mediaPlayer;


    private boolean enableRevise = false;//是否打开了作业重批开关
    public boolean revisionLabel = false;//是否选择了为重批后再次提交
    public boolean scoreLabel = true;//是否是使用了一键修改
    private String supportCode = "8.1";
    private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();
    private boolean jump=false;

    private List<String> listVideoIds;
    public int grade=-1;

    /**
     * audioImageList and deleteAudioList are parallel lists; index k in one must match index k in
     * the other. Playback is stopped before its file is deleted.
     */
    public void deleteAudio(String sign) {
        for (int k = 0; k < audioImageList.size(); k++) {
            if (audioImageList.get(k).sign.equals(sign)) {
                if (audioImageList.get(k).isPlaying) {
                    stopPlayingAudio();
                }
                audioImageList.get(k).file.delete();
                imageLayer.removeView(audioImageList.get(k));
                imageLayer.removeView(deleteAudioList.get(k));
                audioImageList.remove(k);
                deleteAudioList.remove(k);
            }
        }
        // The commands for this sign are removed even when no view matched.
        mCmdUtilds.deleteCmds(sign);
    }

    /**
     * Returns null when no delete view carries this sign.
     */
    public DeleteView getDeleteAudio(String sign) {
        for (int k = 0; k < deleteAudioList.size(); k++) {
            if (deleteAudioList.get(k).getSign().equals(sign)) {
                return deleteAudioList.get(k);
            }
        }
        return null;
    }
    /**
     * Returns null when no video delete view carries this sign.
     */
    public DeleteView getDeleteVideo(String sign) {
        for (int k = 0; k < videoDeleteImageList.size(); k++) {
            DeleteView view = videoDeleteImageList.get(k);
            if (view.getSign().equals(sign)) {
                return view;
            }
        }
        return null;
    }


    /**
     * videoImageList and videoDeleteImageList are kept parallel by index. A match also cancels its
     * compression and drops its file id from the upload list.
     */
    public void deleteVideo(String sign) {
        for (int k = 0; k < videoImageList.size(); k++) {
            VideoImageView view = videoImageList.get(k);
            DeleteView delete = videoDeleteImageList.get(k);
            if (view.getSign().equals(sign)) {
                imageLayer.removeView(view);
                imageLayer.removeView(delete);
                videoImageList.remove(view);
                videoDeleteImageList.remove(delete);
                //删除 压缩包以及 对应的fileId;
                mRecordVideo.cancleCompress(view.getPath());
                deleteVideoIds(view.getFileId());
            }
        }
        mCmdUtilds.deleteCmds(sign);
    }

    public void dismissDeleteIcon() {

        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            if (imageViewSign.deleteIconVisible) {
                imageViewSign.dismissDeleteIcon();
            }
        }


        for (int k = 0; k < deleteAudioList.size(); k++) {
            DeleteView view = deleteAudioList.get(k);
            if (view.deleteIsVisible) {
                view.dismissDeleteIcon();
            }
        }

        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView view = videoDeleteImageList.get(i);
            if (view.deleteIsVisible) {
                view.dismissDeleteIcon();
            }
        }
    }


    public int getPageAudioSize() {
        int num = 0;
        for (int i = 0; i < audioImageList.size(); i++) {
            // Counts only audio items on the current page; pidList must hold an id for
            // currentPage.
            if (audioImageList.get(i).pageId == pidList.get(currentPage - 1)) {
                num++;
            }
        }
        return num;
    }

    /**
     * The player receives a JSON array of the assignment id and file id, with false marking a
     * remote file.
     */
    public void playUpime(String upmiefileId) {
        Intent intent = new Intent();
        JSONArray json = new JSONArray();
        json.put(zyId);
        json.put(upmiefileId);
        PlayerActivity.Companion.playPizhuUpime(this, json.toString(), false);
    }

    //播放本地视频
    public void playLocalVideo(String path) {
        Intent intent = new Intent();
        PlayerActivity.Companion.playPizhuUpime(this, path, true);
    }


    /**
     * Only type 206 items are counted; index 0 counts as right and index 1 as wrong.
     */
    public void refreshAccuracy(ImageViewSign item) {
        if (item.getType() == 206 && item.getIndex() == 0) {
            rightNum = rightNum - 1;
            dealAccuracy();
        } else if (item.getType() == 206 && item.getIndex() == 1) {
            wrongNum = wrongNum - 1;
            dealAccuracy();
        }
    }

    //计算准确率及错题数
    public void dealAccuracy() {
        if (wrongNum == 0 && rightNum == 0) {
            errorCountText.setText("--");
            accuracyText.setText("--");
        } else if (rightNum == 0) {
            errorCountText.setText(wrongNum + "");
            accuracyText.setText("0%");
        } else {
            // Example: 3 right and 1 wrong gives round(300.0 / 4) = 75%. Both zero is handled
            // above, so countNum is never 0 here.
            int countNum = rightNum + wrongNum;
            long accuracy = Math.round((rightNum * 100.0) / countNum);
            accuracyText.setText(accuracy + "%");
            errorCountText.setText(wrongNum + "");
        }

    }

    public void checkSeal() {
        if (sealPopWindow != null) {
            dismissPopWindow();
        } else {
            sealPopWindow = HomeWorkPopWindow.getInstance();
            sealPopWindow.showPopWindwo(CheckHomeWorkActivity.this, bottomLayout, 1);
            sealPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field on dismiss lets the next call open the popup again
                    // instead of closing it.
                    sealPopWindow = null;
                }
            });
        }
    }

    //删除非对错号的印章及其命令
    public void checkHasSeal() {
        // Every item whose type is not 206 is dropped along with its commands. Only items on the
        // current page are removed from imageLayer.
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            if (imageViewSign.getType() != 206) {
                if (imageViewSign.getPid() == pidList.get(currentPage - 1)) {
                    imageLayer.removeView(imageViewSign);
                    imageSignList.remove(i);
                } else {
                    imageSignList.remove(i);
                }
                mCmdUtilds.deleteCmds(imageViewSign.getmyId());
            }
        }
    }

    int currentSelectId = -1;

    //判断哪个按钮处于选中状态
    public void setChecked(int id) {
        dismissDeleteIcon();
        dismissPopWindow();

        currentSelectId = id;
        //判断按钮是否处于选中状态
        paintBg.setChecked(!paintBg.getChecked() && currentSelectId == R.id.paint_bt);
        eraserBg.setChecked(!eraserBg.getChecked() && currentSelectId == R.id.eraser_bt);
        textBg.setChecked(!textBg.getChecked() && currentSelectId == R.id.text_bt);
        tagBt.setChecked(!tagBt.getChecked() && currentSelectId == R.id.tag);
        errorSignBg.setChecked(!errorSignBg.getChecked() && currentSelectId == R.id.error_bt);
        rightSignBg.setChecked(!rightSignBg.getChecked() && currentSelectId == R.id.right_bt);
        disableTextBoxOrTag();

        //判断是否需要给Layer设置屏幕触摸
        boolean boo2 = (currentSelectId == R.id.right_bt || currentSelectId == R.id.error_bt || currentSelectId == R.id.text_bt || currentSelectId == R.id.tag) &&
                (rightSignBg.getChecked() || errorSignBg.getChecked() || textBg.getChecked() || tagBt.getChecked());
        imageLayer.setCanTouch(boo2);
        //判断是否给DrawingView设置画笔或者橡皮
        boolean boo3 = (currentSelectId == R.id.paint_bt && paintBg.getChecked()) || (currentSelectId == R.id.eraser_bt && eraserBg.getChecked());
        drawViewList.get(currentPage - 1).setPaintAble(boo3);

        //给当前处于被选中状态的按钮设置状态
        paintIcon.setChecked(paintBg.getChecked());
        errorSignIcon.setChecked(errorSignBg.getChecked());
        rightSignIcon.setChecked(rightSignBg.getChecked());
        eraserIcon.setChecked(eraserBg.getChecked());
        textIcon.setChecked(textBg.getChecked());
        tagIcon.setChecked(tagBt.getChecked());

        //先将所有imageview的active状态设为false
        paintBg.view.setActivated(false);
        eraserBg.view.setActivated(false);
        textBg.view.setActivated(false);
        tagBt.view.setActivated(false);
        errorSignBg.view.setActivated(false);
        rightSignBg.view.setActivated(false);

        paintIcon.view.setActivated(false);
        errorSignIcon.view.setActivated(false);
        rightSignIcon.view.setActivated(false);
        eraserIcon.view.setActivated(false);
        textIcon.view.setActivated(false);
        tagIcon.view.setActivated(false);
    }

    public void showRecordPop() {
        if (recordPopWindow != null) {
            dismissPopWindow();
        } else {
            recordPopWindow = HomeWorkPopWindow.getInstance();
            recordPopWindow.showPopWindwo(CheckHomeWorkActivity.this, bottomLayout, 0);
            if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg_green);
            } else {
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg2);
            }
            recordPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup mid-recording stops the recorder and keeps the clip,
                    // then cancels the shared countdown.
                    if (mp3Recorder != null && mp3Recorder.isRecording()) {
                        mp3Recorder.stop();
                        recordPopWindow.addDismissAudio();
                    }
                    recordPopWindow = null;
                    if (HomeWorkPopWindow.timeCount != null) {
                        HomeWorkPopWindow.timeCount.cancel();
                    }
                }
            });
        }

    }

    /**
     * Both fields are nulled so the next checkSeal or showRecordPop opens a popup again.
     */
    public void dismissPopWindow() {
        if (sealPopWindow != null) {
            sealPopWindow.popupWindow.dismiss();
            sealPopWindow = null;
        }
        if (recordPopWindow != null) {
            recordPopWindow.popupWindow.dismiss();
            recordPopWindow = null;
        }
    }


    MP3Recorder mp3Recorder;

    //录音权限
    public void startRecordMp3(String name) {
        // Without audio permission only the request is made; recording is not started.
        boolean boo = Permission.permissionAudio(this);
        if (boo) {
            startRecordMp3Again(name);
        } else {
            request();
        }
    }

    public void startRecordMp3Again(String name) {
        // Recordings go to plistPath/rcmds/<name>.mp3, the same path playMp3 reads when path is
        // empty.
        mp3Recorder = new MP3Recorder(new File(plistPath + "/rcmds/" + name + ".mp3"));
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires startRecordMp3Again to have created the recorder first, or mp3Recorder is null.
     */
    public void stopRecordMp3() {
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
    }


    public void playMp3(String path, String name, AudioImageView audio) {
        // Any previous player is stopped and released first, so only one clip plays at a time.
        if (mediaPlayer != null) {
            stopAllAudio();
            audio.stopAnim();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            // An empty path means a local recording stored under the plist directory.
            if (path.equals("")) {
                mediaPlayer.setDataSource(plistPath + "/rcmds/" + name + ".mp3");
            } else {
                mediaPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        audio.startAnim();
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                audio.startAnim();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released and nulled on completion, so playMp3Process creates a new
                // one on the next tap.
                audio.stopAnim();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });

    }

    String currentplayingName = "";

    public void playMp3Process(String path, String name, AudioImageView audio) {
        //播放结束后播放器已释放，需重新创建
        if (currentplayingName.equals(name) && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                audio.stopAnim();
            } else {
                mediaPlayer.start();
                audio.startAnim();
            }
        } else {
            playMp3(path, name, audio);
            currentplayingName = name;
        }
    }


    //关闭所有的音频播放动画
    private void stopAllAudio() {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).isPlaying) {
                audioImageList.get(i).stopAnim();
            }
        }
    }

    long start;


    public void sendCheckHomeWork() {
        start = System.currentTimeMillis();
        // imagePathList is indexed in step with drawViewList. Pages with zero width were never
        // laid out and are skipped.
        for (int i = 0; i < drawViewList.size(); i++) {
            String path = imagePathList.get(i);
            if (drawViewList.get(i).getWidth() > 0) {
                DrawingView drawingView = drawViewList.get(i);
                // The background is loaded only for the snapshot and released right after.
                drawingView.loadBackground();
                viewSaveToImage(drawingView, path);
                drawingView.releaseBackground();
            }
        }
        String filePath = plistPath + "/info.plist";
        final String string = readInfoPlist(filePath);
        writeCmds(string);
    }


    private void viewSaveToImage(View view, String path) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(view);
        try {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("创建文件失败!");
            }
            File file = new File(path);

            FileOutputStream outStream = new FileOutputStream(file);
            // JPEG at quality 50; the file is written only when external storage is mounted.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        view.destroyDrawingCache();
    }

    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // RGB_565 has no alpha, so the canvas is filled white first. The view is laid out at the
        // origin so it draws from the canvas corner.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }


    public void writeCmds(String string) {
        try {
            JSONArray test;
            //读取info.plist文件写入新的cmds
            JSONObject json = new JSONObject(string);
            double accurateVersion = 8.0;
            double version = Float.parseFloat(json.opt("version").toString());

            // The version is raised to at least 8.0; a video-enabled org then overwrites it with
            // the string "8.1".
            if (version < accurateVersion) {
                json.put("version", accurateVersion);
            }
            //根据机构配置判断是否支持视频批注，支持时改用supportCode作为版本号
            if (supportVideo) {
                json.put("version", supportCode);
            }
            int label;
            String saySomething;
            if (jump) {
                label = evaluate_score;
                saySomething = evaluate_comment;
            } else {
                // An empty score field gives -1. A non-numeric one throws, and the catch below
                // shows the network error toast.
                String score = et_score.getText().toString().trim();
                if (TextUtils.isEmpty(score)) {
                    label = -1;
                } else {
                    label = Integer.parseInt(score);
                }
                //使用了一键批改
                if (scoreLabel) {
                    label = -1;
                }
                saySomething = et_saySomething.getText().toString();
            }

            JSONObject commentJson = new JSONObject();
            commentJson.put("currentGrade", jump ? evaluate_label2: grade);
            commentJson.put("currentScore", label);
            commentJson.put("currentComment",saySomething);
            json.put("commentInfo", commentJson);

            json.put("module", "rcmds");

            // The array is put in empty and fetched back as the same instance, so every test.put
            // below fills json's "rcmds" before json is written to info.plist.
            json.put("rcmds", new JSONArray());
            test = json.optJSONArray("rcmds");
            CmdsUtils.getInstance().addRightAndWrong(rightNum, wrongNum);


            // Entries of length 4 whose type at index 1 is 301 are dropped from the saved plist
            // commands before the merge, so they are not carried into the new rcmds.
            for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
                JSONArray plistJson = new JSONArray(rcmdsInfoPlist.get(i).toString());
                if (plistJson.length() == 4 && (Integer) plistJson.get(1) == 301) {
                    rcmdsInfoPlist = CmdsUtils.removeJson(i, rcmdsInfoPlist);
                }
            }

            ArrayList<Object> list = CmdsUtils.getInstance().cmdsList;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).toString().contains("oss")) {
                    test.put(new JSONArray(list.get(i).toString()));
                } else {
                    // Entries without "oss" are lists of floats; their toString form, e.g. "[1.0,
                    // 2.0]", is valid JSON array text.
                    ArrayList<Float> jsonList = (ArrayList<Float>) list.get(i);
                    JSONArray jsonArray = new JSONArray(jsonList.toString());
                    test.put(jsonArray);
                }
            }
            for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
                test.put(new JSONArray(rcmdsInfoPlist.get(i).toString()));
            }

            get302Command(test);
            get220Command(test, 220);
            get303Command(test);
            get305Command(test);

            ArrayList<Integer> picTempList = new ArrayList<>();
            for (int i = 0; i < test.length(); i++) {
                JSONArray allJson = new JSONArray(test.get(i).toString());
                if (allJson.length() >= 2 && allJson.getInt(1) == 207) {
                    picTempList.add(allJson.getInt(2));
                }
            }
            // A 207 entry from changePic is appended only if its id at index 2 is not already
            // among the merged 207 commands, so no picture command appears twice.
            for (int i = 0; i < changePic.length(); i++) {
                JSONArray changePicData = new JSONArray(changePic.get(i).toString());
                if (changePicData.optInt(1) == 207 && !picTempList.contains(changePicData.optInt(2))) {
                    test.put(changePicData);
                }
            }

            // info.plist must be rewritten before zipping so the archive carries the merged
            // commands and comment info.
            File file = new File(plistPath + "/info.plist");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(json.toString().getBytes());

            fileOutputStream.close();
            // The archive gets a random name under the app's files directory, in the 12138 folder,
            // with a .briretix extension.
            String zipFileName = CmdsUtils.getRandomId();
            String filesPath = this.getFilesDir() + "/12138/" + zipFileName + ".briretix";
            zipFile(plistPath, filesPath);

            String icon = getRefFiles();
            String iconId = "";
            // The first saved image name, under rcmds/, serves as the icon id; with no images it
            // stays empty.
            if (imagePathName.size() > 0) {
                iconId = "rcmds/" + imagePathName.get(0);
            }

            long pgDurationTime = 0;
            // pgDuration holds a start time in milliseconds; 0 means none was set. Example: 90500
            // ms elapsed gives 90 seconds.
            if (pgDuration > 0) {
                long end = new Date().getTime();
                pgDurationTime = (end - pgDuration) / 1000;
            }
            int Duration = getDuration(test.toString());

            // "zaipigai" selects the re-mark upload. There grade is passed raw, while
            // revisionLevel follows jump like the normal path.
            if (!pizhuUrl.equals("zaipigai")) {
                    DataService.getService().checkHomeWork(AccountManager.INSTANCE.getToken(), filesPath, zyId, jump ? evaluate_label2: grade, wrongNum, rightNum, pizhuFileId,
                            pizhuUrl, bitStatus, icon, isZyj, iconId, pgDurationTime, Duration, label, saySomething,
                            enableRevise, revisionLabel, listVideoIds);


            } else {
                int revisionLevel = jump ? evaluate_label2: grade;
                DataService.getService().revisionHomeWork(AccountManager.INSTANCE.getToken(), filesPath, zyId, grade, wrongNum, rightNum, pizhuFileId,
                        pizhuUrl, bitStatus, icon, isZyj, iconId, pgDurationTime, Duration, label, saySomething,
                        revisionLevel,enableRevise, revisionLabel, listVideoIds);

            }
        } catch (Exception e) {


            // Any failure while building, zipping or uploading closes both dialogs and shows the
            // network error toast.
            if (uploadVideoDialog!=null)
                uploadVideoDialog.dismiss();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            ToastUtil.Companion.showNetErrorShort();
            e.printStackTrace();
        }

    }

    /**
     * Video file ids are returned as a JSON array in list order; an empty list gives "[]".
     */
    public String getRefFiles() {
        JSONArray refFiles = new JSONArray();
        for (int i = 0; i < videoImageList.size(); i++) {
            refFiles.put(videoImageList.get(i).getFileId());
        }
        return refFiles.toString();
    }
}
