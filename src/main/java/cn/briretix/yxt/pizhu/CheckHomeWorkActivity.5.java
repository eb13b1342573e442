package cn.briretix.yxt.pizhu;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.collection.QuoteCollectionAcvity;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.NetworkUtil;
import cn.briretix.yxt.util.ToastUtil;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.plasoliveclassandroidsdk.view.AutoDismissDialog;
import com.briretix.student.lib.record.RecordVideo;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    public static boolean label;
    public ZoomLayout zoomDrawLayout;
    public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();
    public ImageLayer imageLayer;
    public PaintColorSizeLayout_Teacher paint_layout;
    public EraserSizeLayout eraserSizeLayout;
    private TextColorSizeLayoutTeacher text_layout;

    ArrayList<VideoImageView> videoImageList = new ArrayList<>();//视频view集合
    ArrayList<String> imagePathList = new ArrayList<>();
    public int currentPage = 1;
    public boolean revisionLabel = false;
    public boolean scoreLabel = true;
    private boolean isAnimating = false;
    private boolean isChecking = false;
    private List<VideoImageView> list_send = new ArrayList<>();
    private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();//判断该班级是否支持视频点评
    public int currentFunction = 1;//0:批注/盖章 1:画笔 2:文字 3:橡皮 4:对号 5:错号
    private File cropFile;
    private boolean jump = false;

    public int grade = -1;
    int currentSelectId = -1;

    public TextView ai_pigai;
    private Button btn_commit;
    private Button btn_jump;
    private EditText et_saySomething;
    private EditText et_score;
    public String evaluate_comment;
    public int evaluate_label2;
    public int evaluate_score;
    public int rightNum;
    public int wrongNum;

    private ImageView imageNotRevison;
    private ImageView image_hard;
    private ImageView image_pass;
    private ImageView image_good;
    private ImageView image_better;
    private ImageView image_best;
    private ImageView image_quote;
    private ImageView image_showdetail;
    JSONArray imageOSSPathList;//图片地址

    Map<Integer, List<AnswerView>> map_ai = new HashMap<Integer, List<AnswerView>>();
    private RelativeLayout rl_layoutAnswer;//答案解析
    private RecyclerView scrollView_contain;
    LinearLayout llGuide;
    RelativeLayout rlGuide;
    RelativeLayout rl_evaluate;
    private RelativeLayout view_hide;
    View view;

    private RecordVideo mRecordVideo;
    private NavigButton micBt;
    private NavigButton mic_icon;
    private NavigButton rotate_bt;
    PopupWindow pMore;

    HomeWorkPopWindow recordPopWindow;//点击语音按钮弹出pop
    //录音方式
    MP3Recorder mp3Recorder;

    /**
     * Central click handler for the marking screen. Every branch that uses currentPage treats it
     * as 1-based, so per-page lists are read at index currentPage - 1.
     */
    @Override
    public void onClick(View view) {
        // While an AI check is running (isChecking), every click except close_page is ignored, so
        // the user can still leave the screen.
        if ((R.id.close_page != view.getId() && isChecking)){
            return;
        }
        int id = view.getId();
        if (id == R.id.tvAdd) {
            try {
                // The crop output goes to one fixed file in the app's external files dir, which
                // each crop overwrites. It is created if absent so the cropper has a target.
                cropFile = new File(getExternalFilesDir("") + "/crop.jpg");
                if (!cropFile.exists()) {
                    cropFile.createNewFile();
                }
                String path = imagePathList.get(currentPage - 1);
                File desFile = new File(path);
                Intent intent = Crop.of(Uri.fromFile(desFile), Uri.fromFile(cropFile)).getIntent(CheckHomeWorkActivity.this);
                // Request code 39321 must match the one checked in onActivityResult.
                startActivityForResult(intent, 39321);
            } catch (Exception e) {
                e.toString();
            }
        } else if (id == R.id.image_showdetail) {
            //显示隐藏答案详情
            if (rl_layoutAnswer.getVisibility() == View.VISIBLE) {
                rl_layoutAnswer.setVisibility(View.GONE);
                // The page strip only matters with more than one image. It is hidden while the
                // answer panel is open and restored when the panel closes.
                if (imagePathList.size() > 1) {
                    scrollView_contain.setVisibility(View.VISIBLE);
                }
                hideTopic();
            } else {
                rl_layoutAnswer.setVisibility(View.VISIBLE);
                if (imagePathList.size() > 1) {
                    scrollView_contain.setVisibility(View.GONE);
                }
                padAnswerInit();
            }
        } else if (id == R.id.view_hide) {
            // Clicks on this overlay are consumed and do nothing.
            return;
        } else if (id == R.id.undo_bt) {
            micSet();
            hideAll(4);
            drawViewList.get(currentPage - 1).undo();
        } else if (id == R.id.paint_bt) {
            hideAll(2);
            // Tapping the tool that is already active toggles its settings panel. Tapping another
            // tool only switches to it.
            if (currentFunction != 1) {
                checkPaint();
            } else {
                if (paint_layout.getVisibility() != View.VISIBLE) {
                    paint_layout.setVisibility(View.VISIBLE);
                } else {
                    paint_layout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.eraser_bt) {
            hideAll(0);
            if (currentFunction != 3) {
                checkEraser();
            } else {
                if (eraserSizeLayout.getVisibility() != View.VISIBLE) {
                    eraserSizeLayout.setVisibility(View.VISIBLE);
                } else {
                    eraserSizeLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.text_bt) {
            hideAll(1);
            if (currentFunction != 2) {
                checkText();
            } else {
                if (text_layout.getVisibility() != View.VISIBLE) {
                    text_layout.setVisibility(View.VISIBLE);
                } else {
                    text_layout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.rotate_bt) {
            // Rotation is blocked while AI results are shown. The button's label, not a flag,
            // records that state, so the label strings and these checks must stay in step.
            if (ai_pigai.getText().toString().equals(getResources().getString(R.string.close_ai))) {
                return;
            }
            checkRotate();
            hideAll(4);
        } else if (id == R.id.pigai_mic) {
            // The mic button toggles. Turning it on sets function 0, resets zoom to 1x, stops
            // playback and opens the record popup. Both paths clear the activated state below.
            if (micBt.getChecked()) {
                micSet();
                if (recordPopWindow != null) {
                    dismissPopWindow();
                    pMore.dismiss();
                }
            } else {
                setChecked(currentSelectId);
                micBt.setChecked(true);
                mic_icon.setChecked(true);
                currentFunction = 0;
                hideAll(4);
                pMore.dismiss();
                zoomDrawLayout.zoomTo(1f, false);
                stopPlayingAudio();
                showRecordPop();
                disableTextBoxOrTag();
            }
            mic_icon.view.setActivated(false);
            micBt.view.setActivated(false);
        } else if (id == R.id.pigai_gaiz) {
            currentFunction = 0;
            hideAll(4);
            pMore.dismiss();
            checkSeal();
        } else if (id == R.id.error_bt) {
            hideAll(4);
            // The check and cross marks have no settings panel, so re-tapping the active one does
            // nothing.
            if (currentFunction != 5) {
                checkErrorSign();
            }
        } else if (id == R.id.right_bt) {
            hideAll(4);
            if (currentFunction != 4) {
                checkRightSign();
            }
        } else if (id == R.id.send_homework) {
            // Sending waits until no video is still being compressed.
            if (mRecordVideo.hasCompressTask()) {
                ToastUtil.showShort(this, getString(R.string.voide_compressing));
                return;
            }
            list_send.clear();
            int size = videoImageList.size();
            VideoImageView videoImageView;
            // Only video views that already hold a non-empty file path are queued for sending.
            for(int i = 0;i < size;i++){//处理视频view
                videoImageView = videoImageList.get(i);
                String videoPath = videoImageView.getPath();
                if(videoPath != null && !videoPath.equals("")){
                    list_send.add(videoImageView);
                }
            }
            hideAll(4);
            if (recordPopWindow != null) {
                dismissPopWindow();
                micSet();
            }
            rl_evaluate.setVisibility(View.VISIBLE);
            // The saved label preselects a grade icon. A value outside 0..4 leaves grade and the
            // icons unchanged.
            switch (evaluate_label2) {
                case 0:
                    evaluateImageInit();
                    image_hard.setImageResource(R.drawable.hard_selected);
                    grade = 0;
                    break;
                case 1:
                    evaluateImageInit();
                    image_pass.setImageResource(R.drawable.pass_selected);
                    grade = 1;
                    break;
                case 2:
                    evaluateImageInit();
                    image_good.setImageResource(R.drawable.good_selected2);
                    grade = 2;
                    break;
                case 3:
                    evaluateImageInit();
                    image_better.setImageResource(R.drawable.better_selected);
                    grade = 3;
                    break;
                case 4:
                    evaluateImageInit();
                    image_best.setImageResource(R.drawable.best_selected);
                    grade = 4;
                    break;
            }
            if (evaluate_score != -1) {
                et_score.setText(evaluate_score + "");
            }
            // The score comes from the tick and cross marks. No marks gives 60 and only crosses
            // give 0. Otherwise the percentage is rounded, e.g. 7 right and 2 wrong gives
            // round(700 / 9) = 78.
            if (wrongNum == 0 && rightNum == 0) {
                et_score.setText("60");
            } else {
                if (rightNum == 0) {
                    et_score.setText("0");
                } else {
                    // The float literal avoids integer division. The divisor is at least 1 because
                    // rightNum is non-zero here.
                    int num = Math.round((rightNum * 100f) / (rightNum + wrongNum));//四舍五入
                    et_score.setText(num + "");
                }
            }
            if (!evaluate_comment.equals("")){
                et_saySomething.setText(evaluate_comment);
            }
        } else if (id == R.id.ai_pigai) {
            // The label decides the action. With the start label, it sends the current page's
            // image path (or "" if there is none) and sets isChecking, which locks other clicks.
            // Otherwise it closes the AI result.
            if (ai_pigai.getText().toString().equals(getResources().getString(R.string.ai_pigai))) {
                int rotate = getRotate();
                try {
                    send_request(AccountManager.INSTANCE.getToken(), imageOSSPathList.optString(currentPage - 1,""),rotate);
                }catch (Exception e){
                    e.printStackTrace();
                }
                translate();
                isAnimating = true;
                isChecking = true;
                imageLayer.setActivity(CheckHomeWorkActivity.this);
                imageLayer.bringToFront();
                imageLayer.setCanTouch(true);
            } else {
                hideAnswerDetail();
                ai_pigai.setText(R.string.ai_pigai);
                setCheck();
                // map_ai is keyed by the 1-based page number. Removing through the iterator clears
                // each view from both the layer and the list.
                List<AnswerView> views = map_ai.get(currentPage);
                if (views != null && views.size() > 0) {
                    Iterator<AnswerView> ite = views.iterator();
                    while (ite.hasNext()) {
                        AnswerView answerView = ite.next();
                        imageLayer.removeView(answerView);
                        ite.remove();
                    }
                }
                if (this.view != null) {
                    imageLayer.removeView(this.view);
                    this.view = null;
                }
            }
        } else if (id == R.id.pre_page) {
            hideAll(4);
            toPrePage();
        } else if (id == R.id.next_page) {
            hideAll(4);
            toNextPage();
        } else if (id == R.id.close_page) {
            hideAll(4);
            showDialog();
        } else if (id == R.id.image_quote) {
            if (pMore.isShowing()) {
                pMore.dismiss();
            }
            hideAll(4);
            if (supportVideo) {
                label = true;
            }
            Intent intent = new Intent(this, QuoteCollectionAcvity.class);
            intent.putExtra("quote_label", "homework");
            startActivity(intent);
            disableTextBoxOrTag();
        } else if (id == R.id.tip_know_rl) {
            hideAll(4);
            rlGuide.setVisibility(View.GONE);
            llGuide.setVisibility(View.GONE);
        } else if (id == R.id.more_bt) {
            hideAll(4);
            checkMore();
        } else if (id == R.id.rl_evaluate_close) {
            clearEvaluate();
            rl_evaluate.setVisibility(View.GONE);
            hideKeyboard();
        } else if (id == R.id.image_hard) {
            // Tapping the selected grade clears it to -1. Tapping another grade resets all icons
            // before highlighting the new one.
            if (grade != 0) {//hard
                grade = 0;
                evaluateImageInit();
                image_hard.setImageResource(R.drawable.hard_selected);
            } else {
                grade = -1;
                image_hard.setImageResource(R.drawable.hard_normal);
            }
        } else if (id == R.id.image_pass) {
            if (grade != 1) {//pass
                grade = 1;
                evaluateImageInit();
                image_pass.setImageResource(R.drawable.pass_selected);
            } else {
                grade = -1;
                image_pass.setImageResource(R.drawable.pass_normal);
            }
        } else if (id == R.id.image_good) {
            if (grade != 2) {//good
                grade = 2;
                evaluateImageInit();
                image_good.setImageResource(R.drawable.good_selected2);
            } else {
                grade = -1;
                image_good.setImageResource(R.drawable.good_normal);
            }
        } else if (id == R.id.image_better) {
            if (grade != 3) {//great
                grade = 3;
                evaluateImageInit();
                image_better.setImageResource(R.drawable.better_selected);
            } else {
                grade = -1;
                image_better.setImageResource(R.drawable.better_normal);
            }
        } else if (id == R.id.image_best) {
            if (grade != 4) {//excellent
                grade = 4;
                evaluateImageInit();
                image_best.setImageResource(R.drawable.best_selected);
            } else {
                grade = -1;
                image_best.setImageResource(R.drawable.best_normal);
            }
        } else if (id == R.id.image_circle) {
            // Toggles whether a score is given, then refreshes the score field.
            scoreLabel = !scoreLabel;
            scoreState();
            setDefaultValue();
        } else if (id == R.id.imageRevision) {
            revisionLabel = !revisionLabel;
            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        } else if (id == R.id.btn_jump) {
            rl_evaluate.setVisibility(View.GONE);
            // The panel is hidden before the network check, so an offline tap closes it and shows
            // the failure dialog.
            if (!NetworkUtil.isNetworkConnected(this)) {
                networkFailedDialog();
                return;
            }
            // Skipping submits the previously saved label (evaluate_label2), not the grade picked
            // in the panel.
            jump = true;
            addEvaluate(evaluate_label2);
            Handler mHandler = new Handler();
            // sendVideo is posted 200 ms later on this thread's looper, so it runs after
            // addEvaluate and the rest of this click have finished.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    sendVideo();
                }
            }, 200);
        } else if (id == R.id.btn_commit) {
            rl_evaluate.setVisibility(View.GONE);
            if (!NetworkUtil.isNetworkConnected(this)) {
                networkFailedDialog();
                return;
            }
            //提交时如果评语、分数和评级都未填写，给一个提示对话框
            if (TextUtils.isEmpty(et_saySomething.getText().toString().trim()) && !scoreLabel && TextUtils.isEmpty(et_score.getText().toString().trim()) && grade == -1) {
                AutoDismissDialog dialog = new AutoDismissDialog(this, R.style.customDialog, R.layout.layout_sendtip);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                addEvaluate(grade);
                Handler mHandler1 = new Handler();
                mHandler1.postDelayed(new Runnable() {
                    public void run() {
                        sendVideo();
                    }
                }, 200);
            }
        } else if (id == R.id.quote_bt) {
            // Opening quotes is skipped while an MP3 recording is in progress, but
            // disableTextBoxOrTag runs either way.
            if (mp3Recorder == null || !mp3Recorder.isRecording()) {
                pMore.dismiss();
                hideAll(4);
                if (supportVideo) {
                    label = true;
                }
                Intent intent1 = new Intent(this, QuoteCollectionAcvity.class);
                intent1.putExtra("quote_label", "homework");
                startActivity(intent1);
            }
            disableTextBoxOrTag();
        } else if (id == R.id.luke_mic) {
            // Audio recording cannot be started again while a recording is already running.
            if (mp3Recorder == null || !mp3Recorder.isRecording()) {
                pMore.dismiss();
                recordUpime();
            }
            disableTextBoxOrTag();
        } else if (id == R.id.video_mic) {
            pMore.dismiss();
            mRecordVideo.execute(this, mCallback);
        } else if (id == R.id.tag) {
            hideAll(6);
            checkTag();
            pMore.dismiss();
            Intent tagIntent = new Intent(this,TagActivity.class);
            // Request code 13107 must match the TagActivity result handling in onActivityResult.
            startActivityForResult(tagIntent, 13107);
        }
    }
}
