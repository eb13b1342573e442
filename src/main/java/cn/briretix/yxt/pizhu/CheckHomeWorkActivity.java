package cn.briretix.yxt.pizhu;

import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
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
import cn.briretix.yxt.pizhu.adapter.CheckWorkAdapter;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.AudioImageView;
import cn.briretix.yxt.pizhu.view.CustomDialogUtil;
import cn.briretix.yxt.pizhu.view.DeleteView;
import cn.briretix.yxt.pizhu.view.DragView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.pizhu.view.UploadVideoDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.view.LoadingDialog;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.record.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

	public static final String ZOOM_TO_ORIGIN = "zoom_to_origin";
	public static final String CHECKED_COLLECTION = "checked_collection";
	public static final String VIDEO_STATUS = "video_status";

	private static final String CURRENT_GRADE = "currentGrade";
	private static final String CURRENT_COMMMENT = "currentComment";
	private static final String CURRENT_SCORE = "currentScore";
	private static final String COMMENT_INFO = "commentInfo";


	// 重新批改的学生班级Id
	private int studentId;

	/**
	 * 传递的intentData数据解析 作业id
	 */
	String zyId;
	String plistPath;

	// 作业filesId
	public static String fileId = "";

	public static String location = "";
	public static String locationPath = "";

	ImageView undoBg;

	private ImageView image_good;
	private ImageView image_better;
	private ImageView image_best;
	private ImageView image_hard;
	private ImageView image_not_scoring;
	private ImageView image_pass;
	private ImageView image_quote;
	private ImageView image_showdetail;

	NavigButton textIcon;

	// 下一页的按钮
	ImageView nextPage;
	// 上一页的按钮
	ImageView prePage;
	private ImageView undo_bt_icon;
	private NavigButton rotate_bt;
	private NavigButton mic_icon;
	private NavigButton micBt;
	private NavigButton tagBt;
	private NavigButton tagIcon;

	NavigButton moreBgIcon;

	NavigButton eraserIcon;

	// 页码
	TextView pageSign;
	// 正确打过的记数
	public int rightNum;
	// 错误打过的记数
	public int wrongNum;
	// 显示正确记数
	TextView accuracyText;
	// 错误记数显示
	TextView errorCountText;
	public NavigButton rightSignBg;
	public NavigButton errorSignBg;

	// 画笔图标
	NavigButton paintIcon;

	public NavigButton paintBg;

	// 画笔的颜色和大小布局
	public PaintColorSizeLayout_Teacher paint_layout;

	private TextColorSizeLayoutTeacher text_layout;

	NavigButton moreBg;

	// 定义底部栏 正确标记 错误标记 画笔 等等
	RelativeLayout bottomLayout;

	public EraserSizeLayout eraserSizeLayout;
	NavigButton errorSignIcon;

	NavigButton rightSignIcon;

	private NavigButton eraserBg;


	private NavigButton textBg;

	private RelativeLayout view_hide;

	private Button btn_commit;
	private Button btn_jump;

	private File cropFile;

	CustomDialogUtil customDialogUtil;

	int down_x;
	int down_y;
	int up_x;
	int up_y;

	private EditText et_saySomething;
	private EditText et_score;

	public String evaluate_comment;
	public int evaluate_label2;
	public int evaluate_score;

	// 第一次运行的标记
	private boolean isFirst;

	// 对应学生作业的Id
	String pizhuFileId;

	JSONArray imageOSSPathList;
	JSONArray rcmdsInfoPlist;
	// 数据为空的时候展示
	private ImageView imageNotRevison;

	private RelativeLayout rlNoRevise;

	// 作业的状态
	private int zyStatus;
	private boolean jump = false;
	RelativeLayout rl_evaluate;
	CmdsUtils mCmdUtilds;
	CheckWorkAdapter mCheckWorkAdapter;

	public final static int EXAMINING_PASSED = 1;

	// 用于动画的Animation
	private Animation animation;

	public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();

	// 标记整体图片布局
	public ImageLayer imageLayer;

	public ZoomLayout zoomDrawLayout;

	// 标记的类型
	public static final int RIGHT_SIGN = 0;
	public static final int ERROR_SIGN = 1;

	// 标记点的类型 对或错
	public static final int RIGHT_INDEX = 0;
	public static final int ERROR_INDEX = 1;

	// 印章的类型
	public static final int SEAL_HARD = 2;
	public static final int SEAL_PASS = 3;
	public static final int SEAL_NOT_BAD = 4;
	public static final int SEAL_GOOD = 5;
	public static final int SEAL_PERFERT = 6;

	public MediaPlayer mediaPlayer;


	// 音频标记的索引
	public static final int AUDIO_IMAGE = 7;

	// 音频标记集合
	public ArrayList<AudioImageView> audioImageList = new ArrayList<AudioImageView>();

	// 删除录音的标志
	public ArrayList<DeleteView> deleteAudioList = new ArrayList<DeleteView>();

	public static final int PIC_TYPE = 201;

	public static final int TAKE_VIDEO = 17;

	private static final int ADD_TAG = 0X3333;
	private static final int CROP_IMAGE = 0X9999;
	private static final int INSERT_UPIME = 300;
	/**
	 * Same value as Activity.RESULT_OK. Inside this class, this private constant hides the
	 * inherited one.
	 */
	private static final int RESULT_OK = -1;

	long start;

	int heightOffset;
	int widthOffset;
	int marginRignt;
	int marginTop;
	public int signLayoutWidth;

	public int signLayoutHeight;
	// 一个页面的时间
	long pgDuration = 0;

	int pageSize;

	// 当前页面
	public int currentPage = 1;

	public Map<Integer, Integer> eachAudioMap = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> eachVideoMap = new HashMap<Integer, Integer>();

	// 录音实例
	MP3Recorder mp3Recorder;

	LoadingDialog myDialog;

	PopupWindow pMore;

	HomeWorkPopWindow recordPopWindow;
	HomeWorkPopWindow sealPopWindow;

	public String videoPath;
	/**
	 * 随着更换版本而升级
	 * **/
	private String supportCode = "8.1";
	/**
	 * This runs when the activity object is built, before onCreate, so the org config must already
	 * be loaded by then.
	 */
	private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();

	ArrayList<VideoImageView> videoImageList = new ArrayList<VideoImageView>();
	ArrayList<DeleteView> videoDeleteImageList = new ArrayList<DeleteView>();
	public ArrayList<Integer> pidList = new ArrayList<Integer>();


	int bitStatus = 0;
	// 是否可以修改的标记
	private boolean enableRevise = false;

	// 表示作业是否可以修改
	public boolean revisionLabel = false;
	public boolean workSetRevision = false;

	public boolean scoreLabel = true;
	public int score_index = 0;
	public String ss_score = "";
	public String ss_something = "";

	WebView webView;


	TextView sendHomeWork;

	/**
	 * Static and shared across instances like fileId, so a new activity starts with whatever the
	 * last one left here.
	 */
	public static float pointOffsetX;
	public static float pointOffsetY;


	ArrayList<ImageViewSign> imageSignList = new ArrayList<ImageViewSign>();

	BroadcastReceiver receiver;

	UploadVideoDialog uploadVideoDialog;
	// 图片地址名称 用于更替批注
	ArrayList<String> imagePathName = new ArrayList<String>();
	ArrayList<String> imagePathList = new ArrayList<String>();

	/**
	 * Holds two sizes, the o pair then the r pair. The constructor takes them in the order ow, oh,
	 * rw, rh.
	 */
	class RotateWH {
		int oWidth;
		int oHeight;
		int rWidth;
		int rHeight;

		public RotateWH(int ow, int oh, int rw, int rh) {
			oWidth = ow;
			oHeight = oh;
			rWidth = rw;
			rHeight = rh;
		}
	}

	ArrayList<RotateWH> layoutParamList = new ArrayList<CheckHomeWorkActivity.RotateWH>();
	ArrayList<Boolean> isAddSign = new ArrayList<Boolean>();
	JSONArray cmdPic = new JSONArray();
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<Integer>();

	/**
	 * Static, so the value survives between instances of this activity.
	 */
	public static boolean label;

	String pizhuUrl;
	String pigaiCb;
	private RecordVideo mRecordVideo;
	private boolean isAnimating = false;//动画执行中
	private List<String> listVideoIds;
	private boolean isChecking = false;

	private int[] int_distance;

	private LinearLayout ll_contain;
	LinearLayout llGuide;
	RelativeLayout rlGuide;
	RelativeLayout tipKnow;
	private RelativeLayout rl_answerContainer;
	private RelativeLayout rl_close;
	private RelativeLayout rl_layoutAnswer;
	private RelativeLayout textbox_parent;
	private RecyclerView scrollView_contain;
	private TextView tvAddToWrong;

	private String videoStatus;
	private Map<String, Integer> videoStatus_map;

	View view;
	View view_paint;
	View view_text;

	/**
	 * Boxed Boolean, so it may be null, and unboxing it in a condition would throw.
	 */
	public Boolean isZyj;

	private List<VideoImageView> list_send = new ArrayList<VideoImageView>();
	private int x = 0;
	private int y = 0;
	private boolean isAllPassed = true;


	private RecordVideo.Callback mCallback = new RecordVideo.Callback() {
		@Override
		public void onSuccess(VideoFile videoFile) {
			solveVideoSuccess(videoFile);
		}

		@Override
		public void onCompressMultiSucess(List<VideoFile> videoFiles) {

		}

		@Override
		public void onCompress(VideoFile videoFile) {
			// Progress for a destination path that is not in the map is ignored, so a view must be
			// registered before its compress callbacks arrive.
			VideoImageView dragView = mCompressVide.get(videoFile.getDestPath());
			if (dragView != null) {
				dragView.onCompress(videoFile.getProgress());
			}

		}
	};

	// 压缩中的视频，以目标路径为键
	private Map<String, VideoImageView> mCompressVide = new HashMap<String, VideoImageView>();
	private Map<String, DragView> mCompressDragView = new HashMap<String, DragView>();
	private List<Integer> list_width = new ArrayList<Integer>();
	private List<Integer> list_height = new ArrayList<Integer>();
	public int currentFunction = 1;
	public int grade = -1;
	int currentSelectId = -1;
	String currentplayingName = "";
	private Map<Integer, List<MyText>> map = new HashMap<Integer, List<MyText>>();
	private Map<Integer, List<MyText>> mapTag = new HashMap<Integer, List<MyText>>();
	Map<Integer, List<AnswerView>> map_ai = new HashMap<Integer, List<AnswerView>>();
	public boolean isFirstLoading = true;
	public String ss = "";
	String url = "";
	private String question = "";
	private String reason = "";
	private boolean dialog_label = false;
	private int index_send = -1;
	String uploadAuth = "";


	ImageView image_ai;
	public TextView ai_pigai;
	private RelativeLayout rl_aiScan;
	private String nc_label;
	private String tagText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不熄屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.check_homework_layout);
		mCmdUtilds = CmdsUtils.getInstance();
		// 将历史数据清空
		CmdsUtils.getInstance().cmdsList.clear();
		CmdsUtils.getInstance().indexPoint.clear();
		initView();
		initBroadCast();
		getIntentData();
		initData();
		initCanvas();
		initAudioVideoMap();
		// These are set after the init calls above, so anything those calls read from these fields
		// still sees 0.
		marginRignt = CmdsUtils.dip2px(this, 60.0F);
		marginTop = CmdsUtils.dip2px(this, 40.0F);

		//没有ai判分的机构
		if (!AccountManager.INSTANCE.getOrgConfig().getSupportZyPigaiOcr()) {
			ai_pigai.setVisibility(View.GONE);
			image_ai.setVisibility(View.GONE);
		}

		// pizhuUrl and the map_ai list for currentPage must be set by the init calls above. A null
		// there throws before the rest of onCreate runs.
		if (!pizhuUrl.equals("zaipigai")) {
			if (map_ai.get(currentPage).size() > 0) {
				imageLayer.bringToFront();
				imageLayer.setActivity(this);
				imageLayer.setCanTouch(true);
				ai_pigai.setText(getResources().getString(R.string.close_ai));
			}
		} else {
			hideAIOperation();
		}
		getTeacherSet();
		getZyDetail();
		getZyjOrgSetting();
		// Created last, so no recording callback can reach solveVideoSuccess before the views and
		// maps above exist.
		mRecordVideo = new RecordVideo();
		mRecordVideo.needCompress().maxLength(5).addCallback(mCallback);
	}

	protected void solveVideoSuccess(VideoFile videoFile) {
		// 已在压缩中的视频，只更新进度
		VideoImageView dragView = mCompressVide.get(videoFile.getDestPath());
		// Only a view already registered under this destination path and reporting 100 is finished
		// and dropped from the map. Any other callback adds a new view from the source path and
		// puts it in the map under the destination path, replacing any earlier entry for that
		// path.
		if (dragView != null && videoFile.getProgress() == 100) {
			dragView.onCompress(100);
			mCompressVide.remove(videoFile.getDestPath());
			return;
		}
		VideoImageView videoView = addLocalVideo(videoFile.getSrcPath());
		videoView.setPath(videoFile.getDestPath());
		mCompressVide.put(videoFile.getDestPath(), videoView);
		videoView.onCompress(videoFile.getProgress());
	}

}
