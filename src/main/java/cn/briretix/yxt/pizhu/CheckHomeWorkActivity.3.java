package cn.briretix.yxt.pizhu;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.pizhu.adapter.CheckWorkAdapter;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.CmdsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看作业页面<br/>
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    TextView sendHomeWork;

    ImageView prePage, nextPage;
    private ImageView image_quote;

    public TextView ai_pigai;

    /**
     * 页数
     */
    int pageSize;

    /**
     * 每页的画板
     */
    public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();

    public ArrayList<Integer> pidList = new ArrayList<Integer>();

    public Map<Integer, Integer> eachAudioMap = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> eachVideoMap = new HashMap<Integer, Integer>();

    ImageView undoBg;//撤销
    public NavigButton paintBg;//画笔
    private NavigButton eraserBg;//橡皮
    NavigButton moreBg;//更多
    NavigButton moreBgIcon;//更多
    private NavigButton textBg;// 插入文字
    NavigButton textIcon;// 插入文字
    public NavigButton rightSignBg;
    public NavigButton errorSignBg;
    NavigButton paintIcon;//画笔
    NavigButton rightSignIcon;//对
    NavigButton errorSignIcon;//错
    NavigButton eraserIcon;//橡皮
    private NavigButton micBt;// 语音批改
    private NavigButton mic_icon;// 语音批改
    private NavigButton rotate_bt;// 旋转
    private NavigButton tagBt;//标签
    private NavigButton tagIcon;// 标签

    private ImageView image_hard, image_pass, image_good, image_better, image_best, image_not_scoring;

    private ImageView imageNotRevison;
    private RelativeLayout rlNoRevise;
    private boolean enableRevise = false;
    public boolean revisionLabel = false;
    /**
     * Read once when the activity is constructed; it decides whether the video entry in the "more"
     * popup is shown.
     */
    private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();
    RelativeLayout bottomLayout;//底部工具栏
    public int currentPage = 1;

    public ImageLayer imageLayer;

    public ZoomLayout zoomDrawLayout;

    private ImageView undo_bt_icon;
    CheckWorkAdapter mCheckWorkAdapter;

    public MediaPlayer mediaPlayer;
    String currentplayingName = "";
    PopupWindow pMore;

    View view_text;
    View view_paint;
    private RelativeLayout textbox_parent;
    private TextColorSizeLayoutTeacher text_layout;
    public PaintColorSizeLayout_Teacher paint_layout;
    RelativeLayout rl_evaluate;
    private RelativeLayout rl_close;
    public EraserSizeLayout eraserSizeLayout;
    LinearLayout llGuide;
    RelativeLayout rlGuide;
    String plistPath;
    View view;

    private RecyclerView scrollView_contain;
    private RelativeLayout rl_layoutAnswer;
    private RelativeLayout rl_answerContainer;
    private ImageView image_showdetail;
    private RelativeLayout view_hide;
    private EditText et_score;
    private EditText et_saySomething;
    private boolean isFirst;

    /**
     * 添加标记对和错
     */
    public int signLayoutHeight, signLayoutWidth;
    TextView errorCountText, accuracyText;

    ArrayList<String> imagePathName = new ArrayList<String>();
    ArrayList<String> imagePathList = new ArrayList<String>();
    ArrayList<RotateWH> layoutParamList = new ArrayList<RotateWH>();
    ArrayList<Boolean> isAddSign = new ArrayList<Boolean>();
    RelativeLayout tipKnow;
    ImageView image_ai;
    private RelativeLayout rl_aiScan;

    public void initData() {

        // With fewer than two pages the thumbnail list is hidden.
        int count = imagePathName.size();
        if (count < 2) {
            scrollView_contain.setVisibility(View.GONE);
        }
        SavedMessage.getInstance(this).getShared().edit().
                putInt("current_select_tag_index", 0).apply();
        // Each pass appends one entry to imagePathList, list_width, list_height, layoutParamList
        // (via dealWidthRation), drawViewList and isAddSign, so index i in every list is page i +
        // 1.
        for (int i = 0; i < count; i++) {
            String screenPath = plistPath + "/rcmds/" +
                    imagePathName.get(i);
            DrawingView drawView_default = new DrawingView(this);
            imagePathList.add(screenPath);
            Bitmap screenBitmap = BitmapFactory.decodeFile(screenPath);
            list_width.add(screenBitmap.getWidth());
            list_height.add(screenBitmap.getHeight());
            drawView_default.setLayoutParams(dealWidthRation(screenBitmap));
            drawView_default.setImagePath(screenPath);
            drawViewList.add(drawView_default);
            isAddSign.add(false);
        }
        // Reads layoutParamList at currentPage - 1, so it must follow the loop, and at least one
        // page must have been loaded.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(params);
        imageLayer.setX(100);
        // Equals the number of image names processed above.
        pageSize = drawViewList.size();
        initPageSize();

    }

    /**
     * Returns MATCH_PARENT params; the fitted size is stored in layoutParamList instead, one
     * RotateWH per call, so this must run exactly once per page and in page order. Width is the
     * screen width less 30dp; height keeps the bitmap's aspect ratio. Example: a 1000x2000 bitmap
     * with a 1000px fitted width gives oWidth 1000, oHeight 2000, rWidth 1000, rHeight 500.
     */
    public LinearLayout.LayoutParams dealWidthRation(Bitmap decodeByteArray) {
        Display display = this.getWindowManager().getDefaultDisplay();
        int screenBitmapWidth = decodeByteArray.getWidth();
        int screenBitmapHeight = decodeByteArray.getHeight();
        // Horizontal margin of 30dp; the vertical margin below is 170dp.
        float screenWidth = display.getWidth() - CmdsUtils.dip2px(this, 30);//margin
        float screenHeight = display.getHeight() - CmdsUtils.dip2px(this, 170);//margin
        RotateWH rotateWH;
        if ((screenBitmapWidth / screenBitmapHeight) >= screenWidth / screenHeight) {
            rotateWH = new RotateWH((int) screenWidth, (int) (screenBitmapHeight * screenWidth / screenBitmapWidth), (int) screenWidth, (int) (screenBitmapWidth * screenWidth / screenBitmapHeight));
        } else {
            rotateWH = new RotateWH((int) screenWidth, (int) (screenBitmapHeight * screenWidth / screenBitmapWidth), (int) screenWidth, (int) (screenBitmapWidth * screenWidth / screenBitmapHeight));
        }
        layoutParamList.add(rotateWH);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

    /**
     * 初始化音频和视频数组，初始状态是0，对应的就是没有流<br/>
     */
    private void initAudioVideoMap() {
        // Keys are 0-based page indexes, so this must run after drawViewList is filled.
        for (int i = 0; i < drawViewList.size(); i++) {
            eachAudioMap.put(i, 0);
            eachVideoMap.put(i, 0);
        }
    }

    private List<Integer> list_width = new ArrayList<>();
    private List<Integer> list_height = new ArrayList<>();

    public int[] getCurrentWH() {
        float rotatex = drawViewList.get(currentPage - 1).getRotatex();
        RotateWH rotateWH = layoutParamList.get(currentPage - 1);
        // A rotation that is a multiple of 180 keeps the original size; 90 or 270 uses the rotated
        // size.
        if (rotatex % 180 == 0) {
            return new int[]{rotateWH.oWidth, rotateWH.oHeight};
        } else {
            return new int[]{rotateWH.rWidth, rotateWH.rHeight};
        }
    }

    public int getCurrentWidth() {
        float rotatex = getRotate();
        RotateWH rotateWH = layoutParamList.get(currentPage - 1);
        if (rotatex % 180 == 0) {
            return rotateWH.oWidth;
        } else {
            return rotateWH.rWidth;
        }
    }

    /**
     * currentPage is 1-based; when that page has no DrawingView yet, the rotation is 0. The float
     * is truncated to int.
     */
    public int getRotate() {
        float rotatex = 0;
        if (drawViewList.size() > currentPage - 1) {
            rotatex = drawViewList.get(currentPage - 1).getRotatex();
        }
        return (int) rotatex;
    }


    /**
     * oWidth and oHeight are the fitted size unrotated; rWidth and rHeight are the size when the
     * page is turned a quarter turn.
     */
    class RotateWH {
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

    public int getCurrentHeight() {
        float rotatex = getRotate();
        RotateWH rotateWH = layoutParamList.get(currentPage - 1);
        if (rotatex % 180 == 0) {
            return rotateWH.oHeight;
        } else {
            return rotateWH.rHeight;
        }

    }

    int down_x, down_y, up_x, up_y;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the page leaves the foreground.
        stopPlayingAudio();
    }

    /**
     * The player is stopped before release and nulled afterwards, so calling this again does
     * nothing to it; the playing name is cleared even when no player exists.
     */
    public void stopPlayingAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopAllAudio();
        }
        currentplayingName = "";
    }

    private TextView tvAddToWrong;
    public void initView() {
        tvAddToWrong = findViewById(R.id.tvAdd);
        tvAddToWrong.setOnClickListener(this);
        rl_layoutAnswer = (RelativeLayout) findViewById(R.id.rl_layout_answer);
        //加载答案
        image_showdetail = (ImageView) findViewById(R.id.image_showdetail);
        image_showdetail.setOnClickListener(this);
        view_hide = (RelativeLayout) findViewById(R.id.view_hide);
        view_hide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = (int) event.getX();
                        down_y = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = (int) event.getX();
                        up_y = (int) event.getY();
                        // 下滑或轻点时收起答案
                        if ((up_y - down_y) < 30 && (Math.abs(up_y - down_y) > 3 || Math.abs(up_x - down_x) > 3)) {
                            break;
                        } else {
                            rl_layoutAnswer.setVisibility(View.GONE);
                            hideTopic();

                        }
                        break;
                }
                // Returning false leaves the gesture unconsumed, so the click listener set on
                // view_hide still receives it.
                return false;
            }
        });
        view_hide.setOnClickListener(this);

        rl_answerContainer = (RelativeLayout) findViewById(R.id.rl_answerContainer);
        tagBt = (NavigButton) findViewById(R.id.tag);
        tagIcon = (NavigButton) findViewById(R.id.tag_icon);
        rotate_bt = (NavigButton) findViewById(R.id.rotate_bt);
        rotate_bt.setOnClickListener(this);
        image_quote = (ImageView) findViewById(R.id.image_quote);
        image_quote.setOnClickListener(this);
        scrollView_contain = (RecyclerView) findViewById(R.id.scroll_view);
        eraserSizeLayout = (EraserSizeLayout) findViewById(R.id.layout_eraserSize);//橡皮
        eraserSizeLayout.setmActivity(this);
        textbox_parent = (RelativeLayout) findViewById(R.id.textbox_parent);//输入框
        paint_layout = (PaintColorSizeLayout_Teacher) findViewById(R.id.teacher_paint_layout);//画笔
        text_layout = (TextColorSizeLayoutTeacher) findViewById(R.id.teacher_text_layout);//文字
        paint_layout.setmActivity(this);
        text_layout.setmActivity(this);
        view_paint = (View) findViewById(R.id.paint_color);
        view_text = (View) findViewById(R.id.text_color);

        rl_evaluate = (RelativeLayout) findViewById(R.id.layout_evaluate);//评语
        rl_close = (RelativeLayout) findViewById(R.id.rl_evaluate_close);
        image_hard = (ImageView) findViewById(R.id.image_hard);
        image_pass = (ImageView) findViewById(R.id.image_pass);
        image_good = (ImageView) findViewById(R.id.image_good);
        image_better = (ImageView) findViewById(R.id.image_better);
        image_best = (ImageView) findViewById(R.id.image_best);
        image_not_scoring = (ImageView) findViewById(R.id.image_circle);
        imageNotRevison = findViewById(R.id.imageRevision);
        rlNoRevise = (RelativeLayout) findViewById(R.id.rlNoRevise);
        enableRevise = AccountManager.INSTANCE.getOrgConfig().getEnableZuoyeRevise();
        rlNoRevise.setVisibility(enableRevise ? View.VISIBLE : View.GONE);
        imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);

        et_score = (EditText) findViewById(R.id.et_score);
        scoreState();
        et_score.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting text inside afterTextChanged fires this watcher again; the new length is
                // 1 or 3, so neither branch repeats.
                String string = s.toString();
                int length = string.length();
                // Two characters starting with "0" collapse to "0", e.g. "05" becomes "0".
                if (length == 2) {
                    if (string.startsWith("0")) {
                        et_score.setText("0");
                        et_score.setSelection(1);
                    }
                } else if (length == 4) {
                    String substring = string.substring(0, 3);
                    et_score.setText(substring);
                    et_score.setSelection(3);
                }
            }
        });
        et_saySomething = (EditText) findViewById(R.id.et_saySomething);
        btn_jump = (Button) findViewById(R.id.btn_jump);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        rl_close.setOnClickListener(this);
        image_hard.setOnClickListener(this);
        image_pass.setOnClickListener(this);
        image_good.setOnClickListener(this);
        image_better.setOnClickListener(this);
        image_best.setOnClickListener(this);
        image_not_scoring.setOnClickListener(this);
        imageNotRevison.setOnClickListener(this);
        btn_jump.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout_icon);
        ImageView close_page = (ImageView) findViewById(R.id.close_page);//关闭
        undoBg = (ImageView) findViewById(R.id.undo_bt);//撤销
        paintBg = (NavigButton) findViewById(R.id.paint_bt);//画笔
        eraserBg = (NavigButton) findViewById(R.id.eraser_bt);//橡皮
        textBg = (NavigButton) findViewById(R.id.text_bt);//输入框
        textBg.setOnClickListener(this);
        eraserBg.setOnClickListener(this);
        moreBg = (NavigButton) findViewById(R.id.more_bt);//更多
        moreBgIcon = (NavigButton) findViewById(R.id.more_bt_icon);//更多
        rightSignBg = (NavigButton) findViewById(R.id.right_bt);//对
        errorSignBg = (NavigButton) findViewById(R.id.error_bt);//错
        paintIcon = (NavigButton) findViewById(R.id.paint_bt_icon);
        rightSignIcon = (NavigButton) findViewById(R.id.right_bt_icon);
        errorSignIcon = (NavigButton) findViewById(R.id.error_bt_icon);
        eraserIcon = (NavigButton) findViewById(R.id.eraser_bt_icon);
        textIcon = (NavigButton) findViewById(R.id.text_bt_icon);
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        llGuide = (LinearLayout) findViewById(R.id.ll_guide);
        rlGuide.setOnClickListener(this);

        tipKnow = (RelativeLayout) findViewById(R.id.tip_know_rl);
        sendHomeWork = (TextView) findViewById(R.id.send_homework);

        ai_pigai = (TextView) findViewById(R.id.ai_pigai);
        image_ai = findViewById(R.id.image_ai);
        rl_aiScan = (RelativeLayout) findViewById(R.id.rl_jianbianse);

        prePage = (ImageView) findViewById(R.id.pre_page);
        nextPage = (ImageView) findViewById(R.id.next_page);
        undo_bt_icon = (ImageView) findViewById(R.id.undo_bt_icon);
        imageLayer = (ImageLayer) findViewById(R.id.image_layer);

        errorCountText = (TextView) findViewById(R.id.error_count);
        accuracyText = (TextView) findViewById(R.id.accuracy_text);
        zoomDrawLayout = (ZoomLayout) findViewById(R.id.zoom_draw_layout);

        // Zoom ranges from 1x to 3x.
        zoomDrawLayout.setMinZoom(1f, 0);
        zoomDrawLayout.setMaxZoom(3f, 0);
        undoBg.setOnClickListener(this);
        paintBg.setOnClickListener(this);
        moreBg.setOnClickListener(this);
        errorSignBg.setOnClickListener(this);
        rightSignBg.setOnClickListener(this);
        sendHomeWork.setOnClickListener(this);
        ai_pigai.setOnClickListener(this);
        prePage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
        close_page.setOnClickListener(this);

        tipKnow.setOnClickListener(this);
        // 首次进入时显示操作引导
        if (SavedMessage.getInstance(this).getShared().getBoolean("isShowZyTip", true)) {
            SavedMessage.getInstance(this).getShared().edit().
                    putBoolean("isShowZyTip", false).apply();
            rlGuide.setVisibility(View.VISIBLE);
            llGuide.setVisibility(View.VISIBLE);
        }
        pMore = new PopupWindow();
        View moreView = LinearLayout.inflate(this, R.layout.pop_zypigai_more, null);
        pMore.setContentView(moreView);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it; the dismiss
        // listener then unchecks both "more" buttons.
        pMore.setFocusable(true);
        pMore.setOutsideTouchable(true);
        pMore.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pMore.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pMore.setAnimationStyle(R.style.popwindow_zypigai_more_style);
        mic_icon = (NavigButton) moreView.findViewById(R.id.pigai_mic_icon);
        micBt = (NavigButton) moreView.findViewById(R.id.pigai_mic);
        // These replace the tagBt and tagIcon found in the activity layout, so from here on both
        // fields refer to the popup's views.
        tagBt = (NavigButton) moreView.findViewById(R.id.tag);
        tagIcon = (NavigButton) moreView.findViewById(R.id.tag_icon);
        moreView.findViewById(R.id.rotate_bt).setOnClickListener(this);
        moreView.findViewById(R.id.quote_bt).setOnClickListener(this);
        micBt.setOnClickListener(this);
        moreView.findViewById(R.id.luke_mic).setOnClickListener(this);
        if (!supportVideo) {
            moreView.findViewById(R.id.video_layout).setVisibility(View.GONE);
        }
        moreView.findViewById(R.id.video_mic).setOnClickListener(this);
        moreView.findViewById(R.id.pigai_gaiz).setOnClickListener(this);
        moreView.findViewById(R.id.tag).setOnClickListener(this);
        pMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreBgIcon.setChecked(false);
                moreBg.setChecked(false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scrollView_contain.setLayoutManager(linearLayoutManager);
        mCheckWorkAdapter = new CheckWorkAdapter(this);
        scrollView_contain.setAdapter(mCheckWorkAdapter);


    }

    public float getZoom() {
        return zoomDrawLayout.getZoom();
    }

    private Button btn_jump, btn_commit;

    int widthOffset, heightOffset;

    /**
     * 初始化要批改的页面
     */
    public void initCanvas() {
        // Requires initData to have run; page 1 is shown first.
        imageLayer.addView(drawViewList.get(0));
        widthOffset = CmdsUtils.dip2px(this, 12);
        heightOffset = CmdsUtils.dip2px(this, 30);
        signLayoutHeight = CmdsUtils.dip2px(this, 50);
        signLayoutWidth = CmdsUtils.dip2px(this, 25);
        // isFirst is true only while page 1's signs are set up.
        isFirst = true;
        initSign(pidList.get(0), true);
        isFirst = false;
        // Page 1 is recorded as having its signs added.
        isAddSign.set(0, true);
        setChecked(R.id.paint_bt);
    }

}
