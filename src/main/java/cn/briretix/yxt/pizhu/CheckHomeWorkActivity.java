/*
 * Marks a homework package and writes the marks into it. The folder at plistPath holds info.plist
 * and page images under rcmds; getIntentData reads picture commands and saved marks from it,
 * initData builds one DrawingView per page, and a page's saved marks become views the first time
 * it is shown. Ticks, crosses, seals, audio and video record commands in the CmdsUtils lists,
 * while text boxes, tags and AI bubbles wait in per-page maps. On send, videos upload one by one,
 * each step resumed by a broadcast to the receiver, then writeCmds rewrites info.plist, zips the
 * folder and submits it through DataService.
 */
package cn.briretix.yxt.pizhu;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.SingleUrlGetter;
import cn.briretix.yxt.api.RetrofitHelper;
import cn.briretix.yxt.api.request.BasicReq;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.business.h5.PlayerActivity;
import cn.briretix.yxt.business.h5.RecorderActivity;
import cn.briretix.yxt.collection.CommonFileEntity;
import cn.briretix.yxt.collection.QuoteCollectionAcvity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.adapter.CheckWorkAdapter;
import cn.briretix.yxt.pizhu.adapter.TagAdapter;
import cn.briretix.yxt.pizhu.bean.AddTagReq;
import cn.briretix.yxt.pizhu.bean.Ai_AnswerBean;
import cn.briretix.yxt.pizhu.bean.AnnotationTagResp;
import cn.briretix.yxt.pizhu.bean.DeleteTagReq;
import cn.briretix.yxt.pizhu.bean.ErrorResp;
import cn.briretix.yxt.pizhu.bean.TeacherSetReq;
import cn.briretix.yxt.pizhu.bean.ZuoyeDetailReq;
import cn.briretix.yxt.pizhu.tag.EasyPopup;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.AudioImageView;
import cn.briretix.yxt.pizhu.view.CustomDialogUtil;
import cn.briretix.yxt.pizhu.view.DeleteView;
import cn.briretix.yxt.pizhu.view.DragView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.ExitOperationDialog;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.MyToast;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.NetworkFailDialog;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.ReasonDialog;
import cn.briretix.yxt.pizhu.view.SetTextDialog;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.pizhu.view.UploadVideoDialog;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.CmdsUtils;
import cn.briretix.yxt.util.FileUtil;
import com.lantara.xizhi_common.utils.NetworkUtil;
import cn.briretix.yxt.util.SendVideoMessage;
import cn.briretix.yxt.util.ToastUtil;
import cn.briretix.yxt.view.LoadingDialog;
import cn.briretix.yxt.view.progressDialog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.plasoliveclassandroidsdk.view.AutoDismissDialog;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.record.VideoFile;
import com.briretix.util.Permission;
import com.briretix.util.ZIP;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 查看作业页面<br/>
 *
 * Screen for marking homework pages. Per-page state uses one rule throughout. The lists are
 * indexed by currentPage - 1, and the maps are keyed by the 1-based currentPage.
 *
 * 批注页面
 *
 * 布置作业 老师批注文件
 *
 * Homework-checking screen. Pages are numbered from 1 by currentPage; map_ai is keyed by that
 * number and pidList is read at currentPage - 1.
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each value repeats a literal that the code matches directly. The receiver filters on
	 * "zoom_to_origin" and "checked_collection", and initVideoStatus reads the "video_status"
	 * extra by its literal. Changing a constant alone therefore changes neither place, so both
	 * sides must be edited together.
	 */
	public static final String ZOOM_TO_ORIGIN = "zoom_to_origin";
	public static final String CHECKED_COLLECTION = "checked_collection";
	public static final String VIDEO_STATUS = "video_status";

	/**
	 * Keys of the commentInfo object inside info.plist. getCurrentMessage reads the same three
	 * keys and writeCmds writes them, both as string literals, so these constants and those
	 * literals must agree if either is changed.
	 */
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
	/**
	 * Root of the unpacked homework folder. info.plist sits directly under it, and the page images
	 * and recorded mp3 files sit under its rcmds folder. sendCheckHomeWork overwrites those images
	 * and writeCmds zips the whole folder, so everything written here ends up in the submitted
	 * archive.
	 */
	String plistPath;

	// 作业filesId
	//语音在文件夹服务器上的id用于取得文件
	public static String fileId = "";

	/**
	 * Static, so the last values outlive this activity and are shared by every instance. The mp3
	 * branch of the collection broadcast and initAudioImage both overwrite them right before
	 * passing them to addQuoteAudioImage.
	 */
	public static String location = "";
	public static String locationPath = "";

	//撤销
	ImageView undoBg;

	/**
	 * Grade picker images. Their order hard, pass, good, better, best matches the grade values 0
	 * to 4 used in onClick and in the switch on evaluate_label2 when the send panel opens.
	 */
	private ImageView image_good;
	private ImageView image_better;
	private ImageView image_best;
	private ImageView image_hard;
	private ImageView image_not_scoring;
	private ImageView image_pass;
	private ImageView image_quote;
	private ImageView image_showdetail;

	// 插入文字
	NavigButton textIcon;

	// 下一页的按钮
	ImageView nextPage;
	// 上一页的按钮
	ImageView prePage;
	// 撤销
	private ImageView undo_bt_icon;
	// 旋转
	private NavigButton rotate_bt;
	// 语音批改
	private NavigButton mic_icon;
	// 语音批改
	private NavigButton micBt;
	//标签
	private NavigButton tagBt;
	// 标签
	private NavigButton tagIcon;

	//更多
	NavigButton moreBgIcon;

	//橡皮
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
	/**
	 * Toolbar buttons whose checked state setChecked computes; the matching Icon buttons only copy
	 * that state.
	 */
	public NavigButton rightSignBg;
	public NavigButton errorSignBg;

	// 画笔图标
	//画笔
	NavigButton paintIcon;

	//画笔
	public NavigButton paintBg;

	// 画笔的颜色和大小布局
	public PaintColorSizeLayout_Teacher paint_layout;

	/**
	 * Supplies the colour and the size that addText gives a newly placed text box.
	 */
	private TextColorSizeLayoutTeacher text_layout;

	//更多
	NavigButton moreBg;

	// 定义底部栏 正确标记 错误标记 画笔 等等
	//底部工具栏
	RelativeLayout bottomLayout;

	/**
	 * Eraser width panel; hideAll(0) is the one call that leaves it open.
	 */
	public EraserSizeLayout eraserSizeLayout;
	//错
	NavigButton errorSignIcon;

	//对
	NavigButton rightSignIcon;

	//橡皮
	private NavigButton eraserBg;


	// 插入文字
	private NavigButton textBg;

	/**
	 * Strip over the answer panel; its touch listener in initView decides from the gesture whether
	 * the panel closes.
	 */
	private RelativeLayout view_hide;

	/**
	 * btn_commit sends with the grade, score and comment from the form; btn_jump sends with the
	 * values the homework already had, through the jump flag.
	 */
	private Button btn_commit;
	private Button btn_jump;

	/**
	 * Output of the crop screen, created in the app's external files folder when tvAdd is pressed
	 * and read back when request 39321 returns.
	 */
	private File cropFile;

	/**
	 * Add-tag dialog, built on first use and reused afterwards; only its text field is cleared
	 * each time it opens.
	 */
	CustomDialogUtil customDialogUtil;

	/**
	 * Finger positions recorded by view_hide's touch listener on press and release, compared when
	 * the finger lifts.
	 */
	int down_x;
	int down_y;
	int up_x;
	int up_y;

	private EditText et_saySomething;
	private EditText et_score;

	/**
	 * Values the homework had before this session. getIntentData fills them from the intent,
	 * getCurrentMessage then replaces them with info.plist's commentInfo when that object is
	 * present, and the jump path submits them unchanged.
	 */
	public String evaluate_comment;
	public int evaluate_label2;
	public int evaluate_score;

	// 第一次运行的标记
	private boolean isFirst;

	// 对应学生作业的Id
	String pizhuFileId;

	//图片地址
	JSONArray imageOSSPathList;
	JSONArray rcmdsInfoPlist;
	// 数据为空的时候展示
	private ImageView imageNotRevison;

	private RelativeLayout rlNoRevise;

	// 作业的状态
	private int zyStatus;
	/**
	 * Set once btn_jump is pressed; writeCmds and get305Command then take grade, score and comment
	 * from the evaluate_ fields instead of the form.
	 */
	private boolean jump = false;
	RelativeLayout rl_evaluate;
	/**
	 * Same singleton that onCreate clears. Every mark, audio or video added or deleted here
	 * records or removes its command in it, and writeCmds reads its cmdsList when building rcmds.
	 */
	CmdsUtils mCmdUtilds;
	CheckWorkAdapter mCheckWorkAdapter;

	/**
	 * initVideoStatus counts only status 1 as passed: a single video with any other status makes
	 * isAllPassed false.
	 */
	public final static int EXAMINING_PASSED = 1;

	// 用于动画的Animation
	private Animation animation;

	// 用于存放addView的set合集
	//用于批注布局
	/**
	 * 每页的画板
	 */
	public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();

	// 标记整体图片布局
	//章子
	public ImageLayer imageLayer;

	/**
	 * Pinch-zoom container around the page. initView limits it to 1x through 3x, and every page
	 * change resets it to 1 before the layer is resized.
	 */
	public ZoomLayout zoomDrawLayout;

	// 标记的类型
	public static final int RIGHT_SIGN = 0;
	/**
	 * Sign values passed to addSign. 0 and 1 become marks of type 206; the seals 2 to 6 become
	 * type 300 seals, and setFileInfo sets grade to the sign minus 2, so SEAL_GOOD (5) gives grade
	 * 3 and the file name grade_3.png.
	 */
	public static final int ERROR_SIGN = 1;

	// 标记点的类型 对或错
	public static final int RIGHT_INDEX = 0;
	/**
	 * Index stored on a type 206 mark: addAccuracy counts index 0 in rightNum and index 1 in
	 * wrongNum.
	 */
	public static final int ERROR_INDEX = 1;

	// 印章的类型
	public static final int SEAL_HARD = 2;
	public static final int SEAL_PASS = 3;
	public static final int SEAL_NOT_BAD = 4;
	public static final int SEAL_GOOD = 5;
	public static final int SEAL_PERFERT = 6;

	//录音
	public MediaPlayer mediaPlayer;


	// 音频标记的索引
	public static final int AUDIO_IMAGE = 7;

	// 音频标记集合
	public ArrayList<AudioImageView> audioImageList = new ArrayList<AudioImageView>();

	// 删除录音的标志
	public ArrayList<DeleteView> deleteAudioList = new ArrayList<DeleteView>();

	/**
	 * Command code of the per-page picture entries that dealInfoPlist collects into cmdPic and
	 * pidList.
	 */
	public static final int PIC_TYPE = 201;

	/**
	 * Request code shared by takeVideo and the first branch of onActivityResult.
	 */
	public static final int TAKE_VIDEO = 17;

	/**
	 * 0X3333 and 0X9999 equal 13107 and 39321, the literal request codes used for the tag screen
	 * and the crop screen; INSERT_UPIME equals the 300 that recordUpime passes. The code uses the
	 * literals, so these constants must stay equal to them. RESULT_OK repeats Activity's value of
	 * -1.
	 */
	private static final int ADD_TAG = 0X3333;
	private static final int CROP_IMAGE = 0X9999;
	private static final int INSERT_UPIME = 300;
	private static final int RESULT_OK = -1;

	/**
	 * Time sendCheckHomeWork started; the success broadcast logs the elapsed milliseconds since
	 * then.
	 */
	long start;

	/**
	 * widthOffset and heightOffset (12 and 30 dp, set in initCanvas) shift a mark's view up and
	 * left of the touched point. marginRignt and marginTop (60 and 40 dp, set in onCreate) place
	 * the grade seal measured from the top-right corner in addEvaluate.
	 */
	int heightOffset;
	int widthOffset;
	int marginRignt;
	int marginTop;
	/**
	 * 添加标记对和错
	 */
	public int signLayoutWidth;

	/**
	 * signLayoutWidth and signLayoutHeight (25 and 50 dp, from initCanvas) are the room drawImage
	 * keeps free at the right and bottom edges when it places a mark.
	 */
	public int signLayoutHeight;
	// 一个页面的时间
	//作业时长
	long pgDuration = 0;

	/**
	 * 页数
	 *
	 * The last page number, used to hide the next button.
	 */
	int pageSize;

	// 当前页面
	//当前页码
	//当前页码，从1开始
	//当前操作页
	/**
	 * 1-based. List access subtracts 1, while map keys use it directly.
	 *
	 * One-based; lists kept per page are read at currentPage - 1.
	 */
	public int currentPage = 1;

	/**
	 * eachAudioMap and eachVideoMap are keyed by currentPage - 1 starting at 0, unlike map, mapTag
	 * and map_ai. initAudioVideoMap seeds each page with 0, which the get-then-add in
	 * addQuoteVideo, addCollectionVideo and addLocalVideo relies on to avoid unboxing null.
	 */
	public Map<Integer, Integer> eachAudioMap = new HashMap<Integer, Integer>();
	//每一页添加的视频个数
	public Map<Integer, Integer> eachVideoMap = new HashMap<Integer, Integer>();

	// 录音实例
	//录音方式
	MP3Recorder mp3Recorder;

	/**
	 * Plain sending progress dialog opened by sendVideo when no video upload is needed; the
	 * receiver dismisses it when a result or failure arrives.
	 */
	LoadingDialog myDialog;

	/**
	 * The "more" popup built in initView, holding the rotate, quote, voice, video, seal and tag
	 * entries.
	 */
	PopupWindow pMore;

	//点击语音按钮弹出pop
	HomeWorkPopWindow recordPopWindow;
	/**
	 * Each is non-null only while its popup is shown: checkSeal and showRecordPop create it, and
	 * dismissPopWindow or the popup's dismiss listener resets it to null, so a second click closes
	 * instead of opening.
	 */
	HomeWorkPopWindow sealPopWindow;

	/**
	 * Target file of takeVideo, read when request 17 returns.
	 */
	public String videoPath;
	/**
	 * 随着更换版本而升级
	 * **/
	private String supportCode = "8.1";
	//判断该班级是否支持视频点评
	/**
	 * This runs when the activity object is built, before onCreate, so the org config must already
	 * be loaded by then.
	 *
	 * Read once when the activity is constructed; it decides whether the video entry in the "more"
	 * popup is shown.
	 *
	 * Read once when the activity is constructed, so later org config changes do not apply to this
	 * screen.
	 */
	private boolean supportVideo = AccountManager.INSTANCE.getOrgConfig().getEnableZyVideo();

	//添加视频列表
	//视频view集合
	ArrayList<VideoImageView> videoImageList = new ArrayList<VideoImageView>();
	/**
	 * Parallel to videoImageList: each video icon and its delete icon are appended together, and
	 * deleteVideo reads both lists at the same index, so they must be added and removed in step.
	 * deleteAudioList has the same tie to audioImageList through deleteAudio.
	 */
	ArrayList<DeleteView> videoDeleteImageList = new ArrayList<DeleteView>();
	//图片pid
	//页的id列表
	//存放需要批注的页数（从1开始）
	/**
	 * Page ids share the index of drawViewList; overlays are matched to a page by these ids.
	 *
	 * Indexed by currentPage - 1, so page 1 uses pidList.get(0).
	 */
	public ArrayList<Integer> pidList = new ArrayList<Integer>();


	//老师是否批改
	// 0
	int bitStatus = 0;
	// 是否可以修改的标记
	//是否打开了作业重批开关
	private boolean enableRevise = false;

	// 表示作业是否可以修改
	//是否修改
	//是否选择了为重批后再次提交
	public boolean revisionLabel = false;
	public boolean workSetRevision = false;

	//是否是使用了一键修改
	//是否是第一次进入评分界面
	public boolean scoreLabel = true;
	public int score_index = 0;
	public String ss_score = "";
	public String ss_something = "";

	WebView webView;


	TextView sendHomeWork;

	public static float pointOffsetX;
	public static float pointOffsetY;


	//批注图片列表
	ArrayList<ImageViewSign> imageSignList = new ArrayList<ImageViewSign>();

	BroadcastReceiver receiver;

	UploadVideoDialog uploadVideoDialog;
	// 图片地址名称 用于更替批注
	//编辑照片名称
	ArrayList<String> imagePathName = new ArrayList<String>();
	ArrayList<String> imagePathList = new ArrayList<String>();

	/**
	 * Holds two sizes, the o pair then the r pair. The constructor takes them in the order ow, oh,
	 * rw, rh.
	 *
	 * oWidth and oHeight are the fitted size unrotated; rWidth and rHeight are the size when the
	 * page is turned a quarter turn.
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

	/**
	 * One RotateWH per page in page order, appended by dealWidthRation. After a crop,
	 * onActivityResult moves the newly appended entry into the current page's slot, so the list
	 * length stays equal to the page count.
	 */
	ArrayList<RotateWH> layoutParamList = new ArrayList<CheckHomeWorkActivity.RotateWH>();
	/**
	 * Per page, whether its saved commands have been turned into views yet; initCanvas sets page 1
	 * and the page-change methods set the others on first visit.
	 */
	ArrayList<Boolean> isAddSign = new ArrayList<Boolean>();
	/**
	 * cmdPic holds the picture entries read from info.plist; changePic holds copies re-coded to
	 * 207 for each page visited, added once per pid as tracked by changePidId. writeCmds appends
	 * them unless rcmds already has a 207 entry for that pid.
	 */
	JSONArray cmdPic = new JSONArray();
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<Integer>();

	/**
	 * Static; set true when the quote collection opens with video support, and false when an mp4
	 * is picked and in onDestroy.
	 */
	public static boolean label;

	// oss  | "zaipigai" 重批
	String pizhuUrl;
	String pigaiCb;
	//录音帮助类
	private RecordVideo mRecordVideo;
	/**
	 * While true, the scan animation restarts itself each time it ends; both AI result broadcasts
	 * set it false.
	 */
	private boolean isAnimating = false;//动画执行中
	/**
	 * File ids sent with the submission. initVideoStatus seeds it with ids of videos already
	 * attached, send_video_success adds each new upload, deleteVideo drops removed ones, and a
	 * success result resets it to null.
	 */
	private List<String> listVideoIds;
	/**
	 * True while an AI request is pending; onClick then ignores every button except close_page.
	 */
	private boolean isChecking = false;

	/**
	 * Loaded once by initArray; element 0 is the dp gap from an audio or video icon to its delete
	 * icon.
	 */
	private int[] int_distance;

	private LinearLayout ll_contain;
	LinearLayout llGuide;
	RelativeLayout rlGuide;
	RelativeLayout tipKnow;
	private RelativeLayout rl_answerContainer;
	private RelativeLayout rl_close;
	//答案解析
	private RelativeLayout rl_layoutAnswer;
	private RelativeLayout textbox_parent;
	private RecyclerView scrollView_contain;
	private TextView tvAddToWrong;

	/**
	 * videoStatus is the raw JSON from the intent; videoStatus_map holds its id-to-status pairs.
	 */
	private String videoStatus;
	private Map<String, Integer> videoStatus_map;

	/**
	 * view is the highlight rectangle drawn by showTopicZone and removed by hideTopic or by
	 * closing AI mode; view_paint and view_text are the colour swatches updated by setPaintColor
	 * and setTextColor.
	 */
	View view;
	View view_paint;
	View view_text;

	/**
	 * From the is_zyj extra. When true the revise row is hidden, and the flag goes to DataService
	 * with the submission.
	 */
	public Boolean isZyj;

	/**
	 * Video icons that still have a local path when send is pressed. They upload in list order,
	 * and index_send points at the one in progress.
	 */
	private List<VideoImageView> list_send = new ArrayList<VideoImageView>();
	private int x = 0;
	private int y = 0;
	/**
	 * Cleared by initVideoStatus as soon as one existing video has a status other than 1; while
	 * false, each new video icon gets setVideoImageStatus.
	 */
	private boolean isAllPassed = true;


	/**
	 * Receives the video recorder's results. onSuccess and onCompress share mCompressVide, keyed
	 * by the compressed file's destination path, to route progress to the right icon.
	 */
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
			// Progress for a file still compressing goes to the icon registered under its
			// destination path; paths that are not registered are ignored.
			VideoImageView dragView = mCompressVide.get(videoFile.getDestPath());
			if (dragView != null) {
				dragView.onCompress(videoFile.getProgress());
			}

		}
	};

	// 压缩中的视频，以目标路径为键
	private Map<String, VideoImageView> mCompressVide = new HashMap<String, VideoImageView>();
	private Map<String, DragView> mCompressDragView = new HashMap<String, DragView>();
	/**
	 * Pixel width and height of each page bitmap in page order; parseData uses them to scale AI
	 * boxes, and a crop replaces the current page's pair.
	 */
	private List<Integer> list_width = new ArrayList<Integer>();
	private List<Integer> list_height = new ArrayList<Integer>();
	//0:批注/盖章 1:画笔 2:文字 3:橡皮 4:对号 5:错号
	//当前功能（画笔:1,文字:2 。。。。）
	public int currentFunction = 1;
	//评星个数
	public int grade = -1;
	/**
	 * Id of the last tool button passed to setChecked; setUnTouchAble re-applies it after a page
	 * change so the tool stays selected.
	 */
	int currentSelectId = -1;
	/**
	 * Name of the clip loaded in mediaPlayer; playMp3Process compares against it to choose pause
	 * or resume over starting a new clip.
	 */
	String currentplayingName = "";
	/**
	 * map holds text boxes and mapTag holds tags per page, keyed by currentPage from 1. initMap
	 * creates an empty list for every page so later get calls find a list, and get302Command and
	 * get220Command turn them into commands at send time.
	 */
	private Map<Integer, List<MyText>> map = new HashMap<Integer, List<MyText>>();
	private Map<Integer, List<MyText>> mapTag = new HashMap<Integer, List<MyText>>();
	/**
	 * AI answer bubbles per page, keyed by currentPage. initMapAnswer seeds a list per page, but
	 * parseData and deleteAnswer can remove a key, so readers check for null.
	 */
	Map<Integer, List<AnswerView>> map_ai = new HashMap<Integer, List<AnswerView>>();
	/**
	 * padAnswerInit rebuilds the WebView only while this is true; it clears the flag after
	 * building and toPage sets it again.
	 */
	public boolean isFirstLoading = true;
	/**
	 * JSON result handed to window.analysisOCR when the answer page reports it is ready.
	 */
	public String ss = "";
	/**
	 * Page loaded by initWebView; isPageOrigin grants web permission requests only to this URL's
	 * origin.
	 */
	String url = "";
	/**
	 * Filled from the page's feedback call and sent with sendRefelect; the reason dialog can
	 * replace reason with typed text first.
	 */
	private String question = "";
	private String reason = "";
	private boolean dialog_label = false;
	/**
	 * Index into list_send of the video being uploaded; sendVideo and get_token_success reset it
	 * to 0 and send_video_success advances it.
	 */
	private int index_send = -1;
	String uploadAuth = "";


	ImageView image_ai;
	public TextView ai_pigai;
	private RelativeLayout rl_aiScan;
	/**
	 * Third value of the last feedback call, echoed back to the page in window.__record_callback.
	 */
	private String nc_label;
	/**
	 * Text of the selected tag, set by the tag popup or by TagActivity's result. addText refuses
	 * to place a tag while it is empty.
	 */
	private String tagText;
	/**
	 * Name to record under once the audio permission request (code 666) is granted.
	 */
	private String pendingRecordName;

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
		// Order matters: initView finds the views getIntentData touches, getIntentData fills
		// pidList and the picture names initData loads, initCanvas needs the pages and
		// rcmdsInfoPlist, and initAudioVideoMap needs the page count.
		initView();
		initBroadCast();
		getIntentData();
		initData();
		initCanvas();
		initAudioVideoMap();
		marginRignt = CmdsUtils.dip2px(this, 60.0F);
		marginTop = CmdsUtils.dip2px(this, 40.0F);

		//没有ai判分的机构
		if (!AccountManager.INSTANCE.getOrgConfig().getSupportZyPigaiOcr()) {
			ai_pigai.setVisibility(View.GONE);
			image_ai.setVisibility(View.GONE);
		}

		// Not for "zaipigai", which hides the AI buttons. map_ai has a list for page 1 from
		// initMapAnswer; it is non-empty when initCanvas restored saved answers for that page, and
		// the layer is then brought forward and made touchable so the bubbles respond.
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
		// getTeacherSet and getZyDetail run asynchronously; their replies only adjust the revise
		// checkbox, the score field and the AI buttons.
		getTeacherSet();
		getZyDetail();
		getZyjOrgSetting();
		mRecordVideo = new RecordVideo();
		// Video recorder with compression on; mCallback receives its results and is passed again
		// when the video entry is clicked.
		mRecordVideo.needCompress().maxLength(5).addCallback(mCallback);
	}

	/**
	 * Handles a recorder report. The first report for a destination path adds an icon for the
	 * source file, points its path at the compressed file and registers it in mCompressVide; a
	 * later report at progress 100 for that path marks the icon done and unregisters it.
	 */
	protected void solveVideoSuccess(VideoFile videoFile) {
		// 已在压缩中的视频，只更新进度
		VideoImageView dragView = mCompressVide.get(videoFile.getDestPath());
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

    /**
     * Builds and registers the receiver that drives most asynchronous steps: collection picks, AI
     * results, feedback replies and each stage of the upload chain (credentials, per-video
     * success, upload address, failure and final result). It is registered once from onCreate and
     * unregistered in onDestroy.
     */
    public void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
              // The zyUpime extra holds the JSON that parseZyUpime turns into a video icon.
              if ("upload_newzy_upime".equals(action)) {//上传最新的批注
                    String upimeJson = intent.getStringExtra("zyUpime");
                    parseZyUpime(upimeJson);
                } else if ("zy_pigai_succ".equals(action)) {//批改作业成功
                    listVideoIds = null;
                    String result = intent.getStringExtra("pigai");
                    // Two result strings end the screen with their own toast; any other result is
                    // forwarded as pizhu_succ with the raw value. Every path closes the dialogs
                    // and resets the static paint before finishing.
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
                    // A file picked in the quote collection is saved locally, then dispatched by
                    // extension: mp4 becomes a quote video, mp3 an audio icon using the duration
                    // SavedMessage cached for its id, and anything else a video carrying the
                    // entity's duration.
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
                        // Stacks new icons down the page: this page's count times 100, plus a
                        // quarter of the layer height converted to dp, plus 5 per video already on
                        // this pid. With count 2, layer height 1200 px at density 2 and 2 videos
                        // shown: 200 + 150 + 10 = 360. If that plus 100 passes the layer height it
                        // restarts at the quarter mark.
                        int eachDy = eachVideoMap.get(currentPage - 1) * 100 + px2dp
                                (CheckHomeWorkActivity.this, imageLayer.getHeight() / 4) +
                                getPageVideo() * 5;
                        if (eachDy + 100 > imageLayer.getHeight()) {
                            eachDy = px2dp(CheckHomeWorkActivity.this, imageLayer.getHeight() / 4);
                        }
                        // Integer division happens first: a width of 1000 gives 333 * 2 = 666.
                        int x = imageLayer.getWidth() / 3 * 2;
                        int time = SavedMessage.getInstance(CheckHomeWorkActivity.this).getMP3Duration(fileId);
                        addQuoteAudioImage(x, eachDy, location, fileId, locationPath, time);
                    } else {
                        addCollectionVideo(entity);
                    }
                } else if ("ai_pigai_get_fail".equals(action)) {
                    // AI recognition failed: show a notice, stop the scan loop and accept clicks
                    // again.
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
                    // The feedback was stored; the page's callback gets nc_label and the reply,
                    // each passed through JSONObject.quote so both arrive as JavaScript string
                    // literals.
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
                    // Upload credentials are kept in static fields, so later uploadVideo calls
                    // skip the request; the first queued video then starts uploading.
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
                        // The tip gets the finished count and the list size plus one; after the
                        // first of two videos it receives 1 and 3.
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
                        // The reply may carry the id as _id or as myId.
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
                        // The icon's sign locates its command through indexPoint, which must stay
                        // index-aligned with cmdsList. Element 4 is replaced with a JSON array
                        // string of location, name, duration, file id and location path, so the
                        // submitted command points at the uploaded copy.
                        int index = utils.indexPoint.indexOf(view.getSign());
                        ArrayList localCmds = (ArrayList) utils.cmdsList.get(index);
                        localCmds.set(4, "[\"" + location + "\",\"" + videoName + "\"," + view
                                .getTime() + ",\"" + fileId + "\",\"" +
                                locationPath + "\"" + "]");

                        utils.cmdsList.set(index, localCmds);
                    } catch (Exception e) {
                        Log.e("zzz", e.toString());
                    }
                    // Uploads the next queued video with the provider chosen by the org config, or
                    // submits once the last one is done.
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
                    // Status 0 and 2 only show a toast; status 1, or no status at all (-1), plays
                    // the video.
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
                    // The address reply belongs to list_send[index_send].
                    String uploadAddress = intent.getStringExtra("uploadAddress");
                    String uploadAuth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");
                    VideoImageView view = list_send.get(index_send);
                    aliUpload(uploadAddress,uploadAuth,videoId,view.getPath());

                } else if ("send_homework_fail".equals(action)){
                    // Dialogs are set to null as well as dismissed, so sendVideo builds a new
                    // upload dialog next time.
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
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }

    /**
     * 把拿到的文件存入本地
     */
    public void saveLocalFile(CommonFileEntity entity) {
        FileUtil.getInstance().saveLocalFile(this, entity);
    }

    /**
     * Places a collection mp4 at two thirds of the layer width with the same stacking rule as the
     * mp3 branch, then counts it for this page in eachVideoMap.
     */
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

    /**
     * As addQuoteVideo, but builds the icon through addVideoImage with the entity's duration
     * truncated to int.
     */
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

    /**
     * Counts video icons whose page id equals the current page's pid; icons of other pages live in
     * the same list and are skipped.
     */
    public int getPageVideo() {
        int count = 0;
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a video icon from a recorder reply. A non-zero code shows an error toast. Otherwise
     * icons stack 100 per video already in videoImageList, counted across all pages, below a third
     * of the layer height, and restart at that third when the next one would pass the bottom.
     */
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
        // Reads the extras, then the package's info.plist, then sizes the per-page maps from
        // pidList, which dealInfoPlist fills. rlNoRevise must already exist here, so initView has
        // to run first.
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
        // grade starts equal to the saved label; getCurrentMessage may later change
        // evaluate_label2 but not grade.
        evaluate_label2 = grade = intent.getIntExtra("evaluate_label", 0);
        evaluate_score = intent.getIntExtra("evaluate_score", 0);
        evaluate_comment = intent.getStringExtra("evaluate_comment");

        // Status defaults to 12. Values of 99 and above preselect the revise option; getTeacherSet
        // may replace that choice only when the status is below 12.
        zyStatus = intent.getIntExtra("zy_status",12);
        studentId = intent.getIntExtra("student_id",0);

        initVideoStatus();

        revisionLabel = zyStatus >= 99 ? true : false;

        // plistPath must be known before this, since info.plist is read straight from it.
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
        // upgrade runs first and may close the screen. The rcmds array is kept as rcmdsInfoPlist
        // for later per-page loading, and isCommented sets bitStatus from it. Each cmds entry with
        // code 201 contributes, in page order, its pid at index 2 and the picture name from index
        // 0 of its content array at index 4. A JSONException stops parsing silently, keeping
        // whatever was collected.
        try {
            JSONObject infoPlist = new JSONObject(infoPlistString);
            getCurrentMessage(infoPlist);
            upgrade(infoPlist,supportCode);
            String cmds = infoPlist.optString("cmds");
            // An absent rcmds key is read as an empty array.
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
        // Values present in commentInfo replace the intent's; absent keys keep the intent values
        // through the optInt and optString fallbacks.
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
        // bitStatus becomes 1 if any saved entry has code 205, 302, 220 or 201, and nothing here
        // sets it back to 0.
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

    public void initData() {

        // For each picture: the image path under rcmds, its bitmap size, a fitted RotateWH and a
        // DrawingView, plus a false isAddSign flag, all appended in the same order. The thumbnail
        // list is hidden for fewer than two pages, and the saved tag choice is reset to the first
        // tag.
        int count = imagePathName.size();
        if (count < 2) {
            scrollView_contain.setVisibility(View.GONE);
        }
        SavedMessage.getInstance(this).getShared().edit().
                putInt("current_select_tag_index", 0).apply();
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
        // The layer starts at page 1's fitted size, since currentPage is 1 here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(params);
        imageLayer.setX(100);
        mCheckWorkAdapter.setData(imagePathList);
        // pageSize is both the page count and the last page number, which changeNextPreImage
        // compares with.
        pageSize = drawViewList.size();
        initPageSize();

    }

    /**
     * Fits a page to the display width minus 30 dp. oWidth and rWidth both get that width; oHeight
     * scales the bitmap height by it and rHeight scales the bitmap width as if the sides were
     * swapped. A 1000x1500 bitmap with a 990 px fit width gives oHeight 1485 and rHeight 660. The
     * pair is appended to layoutParamList, so the call order decides its page index; the returned
     * params are MATCH_PARENT.
     */
    public LinearLayout.LayoutParams dealWidthRation(Bitmap decodeByteArray) {
        Display display = this.getWindowManager().getDefaultDisplay();
        int screenBitmapWidth = decodeByteArray.getWidth();
        int screenBitmapHeight = decodeByteArray.getHeight();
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
        // Keys 0 to page count - 1, matching the currentPage - 1 keys these two maps use.
        for (int i = 0; i < drawViewList.size(); i++) {
            eachAudioMap.put(i, 0);
            eachVideoMap.put(i, 0);
        }
    }

    /**
     * Rotation multiples of 180 use the upright pair, others the quarter-turn pair; after one
     * rotate click (270) a page uses rWidth and rHeight.
     */
    public int[] getCurrentWH() {
        float rotatex = drawViewList.get(currentPage - 1).getRotatex();
        RotateWH rotateWH = layoutParamList.get(currentPage - 1);
        if (rotatex % 180 == 0) {
            return new int[]{rotateWH.oWidth, rotateWH.oHeight};
        } else {
            return new int[]{rotateWH.rWidth, rotateWH.rHeight};
        }
    }

    /**
     * dealWidthRation stores the same width in both pairs, so only the height actually depends on
     * the rotation.
     */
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
     * Rotation of the current page truncated to int, or 0 before its DrawingView exists.
     */
    public int getRotate() {
        float rotatex = 0;
        if (drawViewList.size() > currentPage - 1) {
            rotatex = drawViewList.get(currentPage - 1).getRotatex();
        }
        return (int) rotatex;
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen stops playback and resets the play animations.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayingAudio();
    }

    /**
     * Stops and frees the player, resets play animations, and forgets the current clip name so the
     * next play starts fresh.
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

    public void initView() {
        tvAddToWrong = findViewById(R.id.tvAdd);
        tvAddToWrong.setOnClickListener(this);
        rl_layoutAnswer = (RelativeLayout) findViewById(R.id.rl_layout_answer);
        //加载答案
        image_showdetail = (ImageView) findViewById(R.id.image_showdetail);
        image_showdetail.setOnClickListener(this);
        view_hide = (RelativeLayout) findViewById(R.id.view_hide);
        // Returns false so the strip's click listener still receives the gesture.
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
        // The org switch decides whether the revise row is visible; isZyj can hide it again in
        // getIntentData.
        enableRevise = AccountManager.INSTANCE.getOrgConfig().getEnableZuoyeRevise();
        rlNoRevise.setVisibility(enableRevise ? View.VISIBLE : View.GONE);
        // revisionLabel is still false here because getIntentData runs after initView;
        // getTeacherSet refreshes this image later.
        imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);

        et_score = (EditText) findViewById(R.id.et_score);
        // scoreLabel starts true, so the score field starts grey and unfocusable.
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
                // Caps the score at three digits and removes a leading zero: "05" becomes "0" and
                // "1000" becomes "100". setText triggers this watcher again, but the new lengths
                // (1 and 3) change nothing, so it stops there.
                String string = s.toString();
                int length = string.length();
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

        // Zoom is limited to between 1x and 3x.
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
        pMore.setFocusable(true);
        pMore.setOutsideTouchable(true);
        pMore.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pMore.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pMore.setAnimationStyle(R.style.popwindow_zypigai_more_style);
        mic_icon = (NavigButton) moreView.findViewById(R.id.pigai_mic_icon);
        micBt = (NavigButton) moreView.findViewById(R.id.pigai_mic);
        // Replaces the tag buttons found in the main layout with those inside the popup, so
        // setChecked and setUnTouchAble act on the popup's copies.
        tagBt = (NavigButton) moreView.findViewById(R.id.tag);
        tagIcon = (NavigButton) moreView.findViewById(R.id.tag_icon);
        moreView.findViewById(R.id.rotate_bt).setOnClickListener(this);
        moreView.findViewById(R.id.quote_bt).setOnClickListener(this);
        micBt.setOnClickListener(this);
        moreView.findViewById(R.id.luke_mic).setOnClickListener(this);
        // Without video support the popup's video row is hidden.
        if (!supportVideo) {
            moreView.findViewById(R.id.video_layout).setVisibility(View.GONE);
        }
        moreView.findViewById(R.id.video_mic).setOnClickListener(this);
        moreView.findViewById(R.id.pigai_gaiz).setOnClickListener(this);
        moreView.findViewById(R.id.tag).setOnClickListener(this);
        // Closing the popup in any way unchecks both "more" buttons.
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

    /**
     * 初始化要批改的页面
     */
    public void initCanvas() {
        // Shows page 1 and loads its saved marks, counting marks over every page first. The
        // offsets used by the mark methods must be set before initSign runs. isFirst is true only
        // during this load, and the pen tool is selected last.
        imageLayer.addView(drawViewList.get(0));
        widthOffset = CmdsUtils.dip2px(this, 12);
        heightOffset = CmdsUtils.dip2px(this, 30);
        signLayoutHeight = CmdsUtils.dip2px(this, 50);
        signLayoutWidth = CmdsUtils.dip2px(this, 25);
        isFirst = true;
        initSign(pidList.get(0), true);
        isFirst = false;
        isAddSign.set(0, true);
        setChecked(R.id.paint_bt);
    }

	/**
	 * Despite its name, the currentPage parameter receives a pid, as every caller passes
	 * pidList.get(...). Code 303 entries go to initAnswerView, which filters by pid itself; other
	 * entries with more than four elements and this pid at index 3 are dispatched by code, with
	 * unknown codes treated as marks. Stored coordinates use a space 500 units wide: a 990 px wide
	 * page gives ratio 1.98, so a stored x of 100 becomes 198 px. Handled entries are then removed
	 * by deleteSignCmds.
	 */
	public void initSign( int currentPage,boolean needAccuracy) {
		if(needAccuracy){
			initAccuracy(rcmdsInfoPlist);
		}
		float ratio = getCurrentWidth()/500.0f;
		CmdsUtils.dip2px(this, 60.0f);
		CmdsUtils.dip2px(this, 40.0f);
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			JSONArray object;
			try {
				object = new JSONArray(rcmdsInfoPlist.get(i).toString());
				Integer.parseInt(object.get(1).toString());
				if(Integer.parseInt(object.get(1).toString()) == 303){
					initAnswerView(object,currentPage);
				}
				
				if(object.length()>4){
					if(Integer.parseInt(object.get(3).toString()) == currentPage){
						JSONArray pointArr = new JSONArray(object.get(5).toString());
						if(Integer.parseInt(object.get(1).toString()) == 203){
							initAudioImage(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 209){
							initAudioImage(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 210){
						     initVideoImage210(pointArr, object, ratio);
						}else if(Integer.parseInt(object.get(1).toString()) == 208){
							 initVideoImage(pointArr, object, ratio);
						
						}else if(Integer.parseInt(object.get(1).toString()) == 220){
							initTag(object, Integer.parseInt(object.get(1).toString()));
						}else if(Integer.parseInt(object.get(1).toString()) == 302){
							initTextBox(object);
						}else{
							initRigntSign(pointArr, object, ratio);					
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		deleteSignCmds(currentPage);
	}

	/**
	 * Index 4 picks the mark kind (0 or 1) and index 2 supplies its id, so the restored mark keeps
	 * the id it was saved with. save is false, as initAccuracy already counted it.
	 */
	public void initRigntSign(JSONArray pointArr,JSONArray object,float ratio){
		try {
			if(Integer.parseInt(object.get(4).toString())==0){
				addSignInit( (int) (Float.parseFloat(pointArr.get(0).toString())*ratio),
						(int) (Float.parseFloat(pointArr.get(1).toString())*ratio),0,false, object.get(2).toString());
			}else if(Integer.parseInt(object.get(4).toString())==1){
				addSignInit( (int) (Float.parseFloat(pointArr.get(0).toString())*ratio), (int) (Float.parseFloat(pointArr.get(1).toString())*ratio), 1,false, object.get(2).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Content at index 4 is an array. If its text contains "oss" it is a remote clip: element 0
	 * location, 2 file id, 3 location path and 5 duration, also stored in the static fields.
	 * Otherwise it is a local mp3 under rcmds named by element 0 before its first dot, and its
	 * millisecond length is divided by 1000, so 12500 ms shows as 12.
	 */
	public void initAudioImage(JSONArray pointArr,JSONArray object,float ratio){
		Log.e("语音参数", object.toString());
		try {		
			 x = (int) (Float.parseFloat(pointArr.get(0).toString())*ratio);
			 y = (int) (Float.parseFloat(pointArr.get(1).toString())*ratio);
			JSONArray array2 = new JSONArray(object.get(4).toString());
			String inmessage = array2.get(0).toString().split("\\.")[0];
			if(array2.toString().contains("oss")){
				 int time = change(array2.get(5).toString());
				location = array2.get(0).toString();
				addQuoteAudioImage(x, y, location, (fileId = array2.get(2).toString()), (locationPath = array2.get(3).toString()), time);
			}else{
				int time = getMp3Duration(plistPath + "/rcmds/"+inmessage+".mp3");
				addAuidoImage(x,y, time/1000, inmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Content elements by position: 3 becomes the icon's file id, 0 and 4 are passed on into the
	 * saved command, and 2 is the duration.
	 */
	public void initVideoImage(JSONArray pointArr,JSONArray object,float ratio){
		try {
			float x =  Float.parseFloat(pointArr.get(0).toString())*ratio;
			float y = Float.parseFloat(pointArr.get(1).toString())*ratio;
			JSONArray array = new JSONArray(object.get(4).toString());
			String videinmessage = array.opt(3).toString();
			String resUrl = array.opt(0).toString();
			String smallPicUrl = array.opt(4).toString();
			addVideoImage((int)x, (int)y, array.optInt(2), videinmessage, resUrl, smallPicUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same content layout as initVideoImage, rebuilt as a local video with an empty path: element
	 * 0 as location, 4 as location path, 2 as duration and 3 as file id.
	 */
	public void initVideoImage210(JSONArray pointArr,JSONArray object,float ratio){
		
		try {
			float x =  Float.parseFloat(pointArr.get(0).toString())*ratio;
			float y = Float.parseFloat(pointArr.get(1).toString())*ratio;
			JSONArray array = new JSONArray(object.get(4).toString());
			String videinmessage = array.opt(3).toString();
			String resUrl = array.opt(0).toString();
			String smallPicUrl = array.opt(4).toString();
			addLocalVideoImage((int)x,(int)y, "", resUrl, smallPicUrl, array.optInt(2), videinmessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	//返回音频文件的时长（毫秒）
	public int getMp3Duration(String path) {
	    File file = new File(path);
		MediaPlayer mp = new MediaPlayer();
		try {

			mp.setDataSource(file.getAbsolutePath());
            mp.prepare();

		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		double duration = mp.getDuration();
		mp.release();	
		return (int) duration;
	}

	/**
	 * Counts code 206 entries by index 4 across the whole rcmds array. It runs once, from
	 * initCanvas, before deleteSignCmds removes any page's entries, so marks on pages not yet
	 * shown are included.
	 */
	public void initAccuracy(JSONArray rcmdsInfoPlist ){
		
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			JSONArray object;
			try {
				object = new JSONArray(rcmdsInfoPlist.get(i).toString());
				if((Integer)object.get(1) == 206 && (Integer)object.get(4) == 0){
					rightNum++;
				}else if((Integer)object.get(1) == 206 && (Integer)object.get(4) == 1){
					wrongNum++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		if(wrongNum == 0 && rightNum == 0){
			errorCountText.setText("--");
			accuracyText.setText("--");
		}else{
			errorCountText.setText(wrongNum +"");
			// Rounded like dealAccuracy: 2 right and 1 wrong gives "67%". The check above keeps the
			// divisor from being zero.
			double even = (rightNum*100.0)/(rightNum + wrongNum);
			accuracyText.setText( Math.round(even) + "%");
		}
		
	}

	/**
	 * Removes from rcmdsInfoPlist every entry this screen now represents itself: three-element
	 * entries, entries whose index 3 equals the given pid, and every 300 or 301 entry whatever its
	 * page. Kept entries are later copied unchanged by writeCmds; removed ones come back as
	 * commands saved by the recreated views. Matching is by string, and ArrayList.toString joins
	 * with ", ", which parses back as a JSON array.
	 */
	public void deleteSignCmds(int page){
		int k = 0;
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				arrayList.add(rcmdsInfoPlist.get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		for (int i = k; i < rcmdsInfoPlist.length(); i++) {
			try {
				JSONArray jsonArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
				if(jsonArray.length() == 3){
					arrayList.remove(rcmdsInfoPlist.get(i).toString());
					continue;
				}
				if(page == (Integer)jsonArray.get(3) ||(Integer)jsonArray.get(1) == 301 || (Integer)jsonArray.get(1) ==300){
					arrayList.remove(rcmdsInfoPlist.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		try {
			rcmdsInfoPlist = new JSONArray(arrayList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
	}

	/**
	 * Shows "1/N", hides the back arrow, hides the forward arrow for a one-page homework, and
	 * marks page 1's picture for resubmission.
	 */
	public void initPageSize(){
		pageSign = (TextView) findViewById(cn.briretix.yxt.R.id.page_sign);
		pageSign.setText(currentPage + "/" + pageSize);
		prePage.setVisibility(View.GONE);
		if(pageSize == 1){
			nextPage.setVisibility(View.GONE);
		}
		
		setChangePic(pidList.get(0));
	}

	public void setPageSize(int nextPage){
		pageSign.setText(nextPage + "/" + pageSize);
	}

	/**
	 * Takes a pid. Copies the matching picture entry with its code changed to 207 into changePic,
	 * once per pid; the copy is parsed from a string, so cmdPic keeps code 201.
	 */
	public void setChangePic(int page){
		for (int i = 0; i < cmdPic.length(); i++) {
			try {
				JSONArray obj = new JSONArray(cmdPic.get(i).toString());
				
				if(obj.optInt(2)== page){
					obj.put(1, 207);
					if(!changePidId.contains(page)){
						changePidId.add(page);
						changePic.put(obj);
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 
		}
	} 

    @Override
    public void onClick(View view) {
        // While an AI request is running, only close_page gets through.
        if ((R.id.close_page != view.getId() && isChecking)){
            return;
        }
        int id = view.getId();
        if (id == R.id.tvAdd) {
            // Crops the current page image into cropFile; onActivityResult with 39321 writes the
            // result back over the page.
            try {
                cropFile = new File(getExternalFilesDir("") + "/crop.jpg");
                if (!cropFile.exists()) {
                    cropFile.createNewFile();
                }
                String path = imagePathList.get(currentPage - 1);
                File desFile = new File(path);
                Intent intent = Crop.of(Uri.fromFile(desFile), Uri.fromFile(cropFile)).getIntent(CheckHomeWorkActivity.this);
                startActivityForResult(intent, 39321);
            } catch (Exception e) {
                e.toString();
            }
        } else if (id == R.id.image_showdetail) {
            //显示隐藏答案详情
            if (rl_layoutAnswer.getVisibility() == View.VISIBLE) {
                rl_layoutAnswer.setVisibility(View.GONE);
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
            return;
        } else if (id == R.id.undo_bt) {
            // Undo acts on the current page's DrawingView.
            micSet();
            hideAll(4);
            drawViewList.get(currentPage - 1).undo();
        } else if (id == R.id.paint_bt) {
            // The first click on a tool selects it; a click on the tool already active toggles its
            // settings panel. hideAll keeps only that tool's own panel. Eraser and text below
            // follow the same pattern.
            hideAll(2);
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
            // Rotation is refused while the AI button shows its close label.
            if (ai_pigai.getText().toString().equals(getResources().getString(R.string.close_ai))) {
                return;
            }
            checkRotate();
            hideAll(4);
        } else if (id == R.id.pigai_mic) {
            // A checked mic button closes the recording popup and the "more" popup; otherwise it
            // clears the other tools, resets zoom to 1, stops playback and opens the recording
            // popup with currentFunction 0.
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
            if (currentFunction != 5) {
                checkErrorSign();
            }
        } else if (id == R.id.right_bt) {
            hideAll(4);
            if (currentFunction != 4) {
                checkRightSign();
            }
        } else if (id == R.id.send_homework) {
            // Sending waits for compression to finish. Only videos with a local path are queued
            // for upload; collection videos have no path and keep their existing ids.
            if (mRecordVideo.hasCompressTask()) {
                ToastUtil.showShort(this, getString(R.string.voide_compressing));
                return;
            }
            list_send.clear();
            int size = videoImageList.size();
            VideoImageView videoImageView;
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
            // Preselects the saved grade in the panel; a value outside 0 to 4, such as -1, leaves
            // the images as they are and grade unchanged.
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
            // Without a saved score it comes from the tick and cross marks. No marks gives 60 and
            // only crosses give 0. Otherwise the percentage is rounded, e.g. 7 right and 2 wrong
            // gives round(700 / 9) = 78.
            } else if (wrongNum == 0 && rightNum == 0) {
                et_score.setText("60");
            } else {
                if (rightNum == 0) {
                    et_score.setText("0");
                } else {
                    int num = Math.round((rightNum * 100f) / (rightNum + wrongNum));//四舍五入
                    et_score.setText(num + "");
                }
            }
            if (!evaluate_comment.equals("")){
                et_saySomething.setText(evaluate_comment);
            }
        } else if (id == R.id.ai_pigai) {
            // The button's label tells the two modes apart. Starting sends the current page's
            // image path and rotation, starts the scan animation and blocks other clicks until a
            // result broadcast arrives; closing removes this page's bubbles and the highlight,
            // keeping the page's now empty list in map_ai.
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
            // Opens the collection picker; the picked file returns through the checked_collection
            // broadcast.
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
            // Closing the panel discards the form: no grade, empty comment, score 60.
            clearEvaluate();
            rl_evaluate.setVisibility(View.GONE);
            hideKeyboard();
        } else if (id == R.id.image_hard) {
            // Each grade image toggles: picking it selects that grade alone, picking it again sets
            // grade to -1.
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
            // Toggles whether a score is given and stores the choice on the server at once.
            scoreLabel = !scoreLabel;
            scoreState();
            setDefaultValue();
        } else if (id == R.id.imageRevision) {
            revisionLabel = !revisionLabel;
            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        } else if (id == R.id.btn_jump) {
            rl_evaluate.setVisibility(View.GONE);
            if (!NetworkUtil.isNetworkConnected(this)) {
                networkFailedDialog();
                return;
            }
            // Skip path: the previous grade's seal is added and the stored values are reused;
            // sendVideo runs 200 ms later on the main thread.
            jump = true;
            addEvaluate(evaluate_label2);
            Handler mHandler = new Handler();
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
            // Ignored while a voice recording is running.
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
            if (mp3Recorder == null || !mp3Recorder.isRecording()) {
                pMore.dismiss();
                recordUpime();
            }
            disableTextBoxOrTag();
        } else if (id == R.id.video_mic) {
            // Starts the recorder; its results come back through mCallback and onActivityResult.
            pMore.dismiss();
            mRecordVideo.execute(this, mCallback);
        } else if (id == R.id.tag) {
            // hideAll(6) matches none of the panel modes, so all three panels close. The chosen
            // tag returns from TagActivity with request 13107.
            hideAll(6);
            checkTag();
            pMore.dismiss();
            Intent tagIntent = new Intent(this,TagActivity.class);
            startActivityForResult(tagIntent, 13107);
        }
    }

    /**
     * Result of deleteTag; exactly one of the two methods is called per request.
     */
    public interface DeleteTagCallback {
        void deleteTagSuccess();

        void deleteTagFailed();
    }

    /**
     * Loads the tag list and shows it in a popup next to tagBt. The index saved in preferences is
     * reset to 0 when it no longer fits the list, for example 5 with three tags. The delete icon
     * shows only for tags that carry a teacherId, and tagText follows the selection.
     */
    private void showTagPopupWindow() {
        RetrofitHelper.INSTANCE.getYxtService()
                .getAnnotationTag(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(tagResps -> {
                    EasyPopup mCirclePop = EasyPopup.create()
                            .setContentView(this, R.layout.popupwindow_tag)
                            .setAnimationStyle(R.style.popwindow_select_pen_style)
                            .setFocusAndOutsideEnable(true)
                            .setBackgroundDimEnable(false)
                            .setDimValue(0.2f)
                            .apply();
                    View childView = mCirclePop.getContentView();
                    RecyclerView rvTag = childView.findViewById(R.id.rcv);
                    ImageView ivAddTag = childView.findViewById(R.id.iv_add_tag);
                    ImageView ivDelete = childView.findViewById(R.id.iv_delete);
                    ivAddTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddTagDialog(tagResps.obj);
                            mCirclePop.dismiss();
                        }
                    });


                    GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    rvTag.setLayoutManager(layoutManager);
                    TagAdapter adapter = new TagAdapter(this);
                    rvTag.setAdapter(adapter);
                    adapter.setData(tagResps.obj);
                    int currentSelectIndex = SavedMessage.getInstance(this).getShared().getInt("current_select_tag_index", 0);
                    if (tagResps != null && tagResps.obj.size() != 0) {
                        if (currentSelectIndex >= tagResps.obj.size()) {
                            SavedMessage.getInstance(this).getShared().edit().putInt("current_select_tag_index", 0).apply();
                            currentSelectIndex = 0;
                        }
                        AnnotationTagResp tagResp = tagResps.obj.get(currentSelectIndex);
                        if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                            ivDelete.setVisibility(View.VISIBLE);
                        } else {
                            ivDelete.setVisibility(View.GONE);
                        }
                    }
                    adapter.setCurrentSelectPostion(currentSelectIndex);
                    tagText = adapter.getCurrentSelectTag();
                    mCirclePop
                            .showAtAnchorView(tagBt, 0, 2, 0, 0);
                    // Reads the index at click time, since item clicks change it while the popup
                    // is open. On success the index is reset to 0, and the delete icon and tagText
                    // follow the new first tag.
                    ivDelete.setOnClickListener(v -> {
                                int currentSelectIndex1 = SavedMessage.getInstance(this).getShared().getInt("current_select_tag_index", 0);
                                deleteTag(adapter.getDataList().get(currentSelectIndex1).id, new DeleteTagCallback() {
                                    @Override
                                    public void deleteTagSuccess() {
                                        // set currentSelectIndex = 0;
                                        SavedMessage.getInstance(CheckHomeWorkActivity.this).getShared().edit().putInt("current_select_tag_index", 0).apply();
                                        adapter.getDataList().remove(currentSelectIndex1);
                                        if (adapter.getDataList() != null && adapter.getDataList().size() <= 0) {
                                            ivDelete.setVisibility(View.GONE);
                                        } else {
                                            AnnotationTagResp tagResp = adapter.getDataList().get(SavedMessage.getInstance(CheckHomeWorkActivity.this).getShared().getInt("current_select_tag_index", 0));
                                            if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                                                ivDelete.setVisibility(View.VISIBLE);
                                            } else {
                                                ivDelete.setVisibility(View.GONE);
                                            }
                                            tagText = tagResp.tag;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void deleteTagFailed() {

                                    }
                                });

                            }
                    );


                    // Clicking the tag already chosen closes the popup; every click stores the new
                    // index and tagText.
                    adapter.setOnItemClickListener((s, position, isTeachertag) -> {
                        if (!TextUtils.isEmpty(tagText) && tagText.equalsIgnoreCase(s)) {
                            //如果与当前选择的相同，关闭窗口就行了。
                            mCirclePop.dismiss();

                        }
                        SavedMessage.getInstance(this).getShared().edit().putInt("current_select_tag_index", position).apply();
                        tagText = s;
                        if (isTeachertag) {
                            ivDelete.setVisibility(View.VISIBLE);
                        } else {
                            ivDelete.setVisibility(View.GONE);
                        }
                    });
                }, e -> {
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                    }
                });


    }

    /**
     * Shows a loading dialog, deletes the tag by id and reports through the callback; code 0
     * counts as success, any other code or an error as failure.
     */
    private void deleteTag(String id, DeleteTagCallback callback) {
        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        DeleteTagReq req = new DeleteTagReq();
        req.id = id;
        RetrofitHelper.INSTANCE.getYxtService()
                .delAnnotationTag(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    dialog.dismiss();
                    if (resp.code == 0) {
                        if (callback != null) {
                            callback.deleteTagSuccess();
                        }
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_successfully),
                                MyToast.InfoType.Success).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed),
                                MyToast.InfoType.Error).show();
                        if (callback != null) {
                            callback.deleteTagFailed();
                        }
                    }
                }, throwable -> {
                    dialog.dismiss();
                    MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed),
                            MyToast.InfoType.Error).show();
                    if (callback != null) {
                        callback.deleteTagFailed();
                    }
                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) throwable).getCode());
                    }
                });
    }

    /**
     * Empty input is refused with a toast; otherwise goToAddTag checks and submits the trimmed
     * text.
     */
    private void showAddTagDialog(List<AnnotationTagResp> tagRespList) {
        if (customDialogUtil == null) {
            customDialogUtil = new CustomDialogUtil.Builder()
                    .setCancelable(false)
                    .setContentView(R.layout.dialog_add_tag, Res.getScreenWidth(this) / 2, Res.dp2px(this, 232))
                    .setOnClickListener(R.id.btnOk, v -> {
                        customDialogUtil.dismiss();
                        String tag = ((EditText) customDialogUtil.findViewById(R.id.etTag)).getText().toString().trim();
                        if (TextUtils.isEmpty(tag)) {
                            MyToast.makeText(this, getResources().getString(R.string.tag_empty_tip), MyToast.InfoType.Error).show();
                        } else {

                            goToAddTag(tagRespList, tag);
                        }

                    })
                    .setOnClickListener(R.id.btnCancel, v -> customDialogUtil.dismiss())
                    .build(this);
        }
        if (!customDialogUtil.isShowing()) {
            ((EditText) customDialogUtil.findViewById(R.id.etTag)).setText("");
            customDialogUtil.show();
        }
    }

    /**
     * Refuses a tag equal, ignoring case, to one in the given list. After the request, code 0
     * shows a toast and finishes this activity; other codes show the server's message.
     */
    private void goToAddTag(List<AnnotationTagResp> tagRespList, String tag) {
        for (AnnotationTagResp temp : tagRespList) {
            if (tag.equalsIgnoreCase(temp.tag)) {
                MyToast.makeText(this, "该标签已存在", MyToast.InfoType.Error).show();
                return;
            }
        }
        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        AddTagReq addTagReq = new AddTagReq();
        addTagReq.tag = tag;
        RetrofitHelper.INSTANCE.getYxtService()
                .addAnnotationTag(addTagReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    Log.e("测试标签", resp.toString());
                    if (resp.code != 0) {
                        MyToast.makeText(this, resp.message,
                                MyToast.InfoType.Error).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_add_failed),
                                MyToast.InfoType.Success).show();
                        finish();

                    }

                }, throwable -> {
                    MyToast.makeText(this, "新增标签失败", MyToast.InfoType.Error).show();

                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) throwable).getCode());
                    }
                });
    }

    /**
     * Grade 0 to 4 becomes seal sign 2 to 6 at the top-right corner (width minus 60 dp, 40 dp
     * down); grade 3 gives sign 5. Other values, such as -1, add no seal.
     */
    private void addEvaluate(int i) {
        switch (i) {
            case 0:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 2, false);
                break;
            case 1:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 3, false);
                break;
            case 2:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 4, false);
                break;
            case 3:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 5, false);
                break;
            case 4:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 6, false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the recorder for the current page image; request 300 brings its result to
     * parseZyUpime.
     */
    public void recordUpime() {
        RecorderActivity.Companion.pizhuRecordUpime(this, imagePathList.get(currentPage - 1), 300);
    }

    /**
     * Confirming cancels pending compressions, broadcasts close_check_homework, resets the static
     * paint and closes without submitting.
     */
    public void showDialog() {
        ExitOperationDialog.OnClickListener onClickListener = new ExitOperationDialog.OnClickListener() {
            @Override
            public void onOk(ExitOperationDialog dialog) {
                mRecordVideo.closeAllCompress();
                sendBroadcast(new Intent("close_check_homework"));
                dialog.dismiss();
                initPaint();
                finish();


            }

            @Override
            public void onCancel(ExitOperationDialog dialog) {
                dialog.dismiss();
            }
        };

        ExitOperationDialog dialog = new ExitOperationDialog(this, R.string.confirm_to_out, R.string.ok, R.string.cancel);
        dialog.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Back asks for confirmation instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Overlays of the old page are removed while currentPage still has the old value, since map,
     * mapTag and map_ai use it as key. setUnTouchAble rebuilds the layer from the drawing and the
     * pid-matched marks, so text, tags and bubbles must be re-added after it. A page's saved
     * commands load only on its first visit.
     */
    public void toNextPage() {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage++;
        setChangePic(pidList.get(currentPage - 1));
        setLayoutParams();
        setUnTouchAble();
        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }


        changeNextPreImage();
        setPageSize(currentPage);

        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int i = 0, len = myTextList1.size(); i < len; i++) {
                imageLayer.addView(myTextList1.get(i));
            }
        }
        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int i = 0, len = myTextListTag1.size(); i < len; i++) {
                imageLayer.addView(myTextListTag1.get(i));
            }
        }
        // The undo icon shows green when the new page has strokes or marks to undo.
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        }
        // The AI button follows whether the new page has bubbles.
        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();

        }
    }

    /**
     * Mirror of toNextPage, one page back.
     */
    public void toPrePage() {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage--;
        setLayoutParams();
        setUnTouchAble();

        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }


        changeNextPreImage();
        setPageSize(currentPage);
        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int i = 0, len = myTextList1.size(); i < len; i++) {
                imageLayer.addView(myTextList1.get(i));
            }
        }

        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int i = 0, len = myTextListTag1.size(); i < len; i++) {
                imageLayer.addView(myTextListTag1.get(i));
            }
        }

        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }

        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();

        }
    }

    /**
     * Jump from the thumbnail list to page i (1-based) with the same steps as toNextPage. It also
     * re-arms the WebView build in padAnswerInit and shows the detail button only when the page
     * has AI bubbles.
     */
    public void toPage(int i) {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();
        currentPage = i;
        setChangePic(pidList.get(currentPage - 1));
        zoomDrawLayout.zoomTo(1.0f, false);

        setLayoutParams();
        setUnTouchAble();

        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }
        // the arrows and the counter follow a jump from the thumbnails too
        changeNextPreImage();
        setPageSize(currentPage);

        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int iii = 0, len = myTextList1.size(); iii < len; iii++) {
                imageLayer.addView(myTextList1.get(iii));
            }
        }
        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int iii = 0, len = myTextListTag1.size(); iii < len; iii++) {
                imageLayer.addView(myTextListTag1.get(iii));
            }
        }
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }
        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
            isFirstLoading = true;
            image_showdetail.setVisibility(View.VISIBLE);
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            image_showdetail.setVisibility(View.GONE);

        }

    }

    /**
     * Page 3 of 5 shows both arrows; page 1 hides back and the last page hides forward.
     */
    public void changeNextPreImage() {
        if (currentPage == 1) {
            prePage.setVisibility(View.GONE);
            nextPage.setVisibility(View.VISIBLE);
        } else if (currentPage == pageSize) {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.GONE);
        } else {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resizes the layer to the current page's fitted size for its rotation.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams layoutParams = imageLayer.getLayoutParams();
        layoutParams.width = getCurrentWidth();
        layoutParams.height = getCurrentHeight();
        imageLayer.requestLayout();
    }

	/**
	 * Clears the layer and adds the current page's DrawingView, then every mark, audio and video
	 * icon whose pid matches. setChecked toggles the button it selects, so every tool is unchecked
	 * first for the chosen one to end up checked.
	 */
	public void setUnTouchAble() {
		imageLayer.removeAllViews();
		imageLayer.addView(drawViewList.get(currentPage - 1));
		imageLayer.setCanTouch(false);
		drawImage();
		drawAudioImage();
		drawDeleteAudio();
		drawVideoImage();
		drawDeleteVedio();
		if (currentSelectId == R.id.paint_bt
				|| currentSelectId == R.id.error_bt
				|| currentSelectId == R.id.right_bt
				|| currentSelectId == R.id.text_bt
				|| currentSelectId == R.id.tag
				|| currentSelectId == R.id.eraser_bt) {
			paintBg.setChecked(false);
			rightSignBg.setChecked(false);
			errorSignBg.setChecked(false);
			textBg.setChecked(false);
			eraserBg.setChecked(false);
			tagBt.setChecked(false);
			setChecked(currentSelectId);
		}
	}

	/**
	 * A mark not yet dragged stores the touched point and is drawn shifted by the offsets, as in
	 * addSign; a moved one uses its position as is. Left is clamped when less than signLayoutWidth
	 * remains: width 990 px, signLayoutWidth 75 and left 950 give 990 - 37 = 953.
	 */
	public void drawImage() {
		for (int i = 0; i < imageSignList.size(); i++) {
			ImageViewSign imgSign = imageSignList.get(i);
			if (imgSign.getPid() == pidList.get(currentPage - 1)) {
				int left_2 = 0;
				int top_2 = 0;
				if (!imgSign.isMove()) {
					left_2 = imgSign.getxPosition() - widthOffset;
					top_2 = imgSign.getyPosition() - heightOffset;
				} else {
					left_2 = imgSign.getxPosition();
					top_2 = imgSign.getyPosition();
				}
				int[] currentWH = getCurrentWH();
				if (signLayoutWidth + left_2 > currentWH[0]) {
					left_2 = currentWH[0] - signLayoutWidth / 2;
				}
				if (signLayoutHeight + top_2 > currentWH[1]) {
					top_2 = currentWH[1] - signLayoutHeight / 2;
				}
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(left_2).setDefaultTop(top_2)
						.setNeedNearEdge(false).setView(imgSign, 10);
				mBuilder.build();
			}
		}
	}

	/**
	 * Each kind is rebuilt with the same DragView number used when it was first added: 10 marks,
	 * 11 audio, 12 audio delete icons, 13 video, 14 video delete icons.
	 */
	public void drawAudioImage() {
		for (int i = 0; i < audioImageList.size(); i++) {
			if (audioImageList.get(i).pageId == pidList.get(currentPage - 1)) {
				AudioImageView audioImg = audioImageList.get(i);
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(audioImg.xPosition)
						.setDefaultTop(audioImg.yPosition)
						.setMaxWH(getCurrentWidth(), getCurrentHeight())
						.setView(audioImg, 11);
				mBuilder.build();
			}
		}
	}

	public void drawDeleteAudio() {
		for (int i = 0; i < deleteAudioList.size(); i++) {
			DeleteView deleteImg = deleteAudioList.get(i);
			if (deleteImg.getPageId() == pidList.get(currentPage - 1)) {
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(deleteImg.getxPosition())
						.setDefaultTop(deleteImg.getyPosition())
						.setMaxWH(getCurrentWidth(), getCurrentHeight())
						.setView(deleteImg, 12);
				mBuilder.build();
			}
		}
	}

	public void drawVideoImage() {
		for (int i = 0; i < videoImageList.size(); i++) {
			if (videoImageList.get(i).getPageId() == pidList
					.get(currentPage - 1)) {
				VideoImageView videoImg = videoImageList.get(i);
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(videoImg.getxPosition())
						.setDefaultTop(videoImg.getyPosition())
						.setMaxWH(getCurrentWidth(), getCurrentHeight())
						.setView(videoImg, 13);
				mBuilder.build();
			}
		}
	}

	public void drawDeleteVedio() {
		for (int i = 0; i < videoDeleteImageList.size(); i++) {
			DeleteView deleteImg = videoDeleteImageList.get(i);
			if (deleteImg.getPageId() == pidList.get(currentPage - 1)) {
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(deleteImg.getxPosition())
						.setDefaultTop(deleteImg.getyPosition())
						.setMaxWH(getCurrentWidth(), getCurrentHeight())
						.setView(deleteImg, 14);
				mBuilder.build();
			}
		}
	}

	/**
	 * Switches DrawingView to pen mode; setChecked is skipped if the pen is already checked, so it
	 * is not toggled off.
	 */
	public void checkPaint() {
		dismissDeleteIcon();
		dismissPopWindow();
		if (!paintBg.getChecked()) {
			setChecked(R.id.paint_bt);
		}
		setMode(1);
		currentFunction = 1;
		micSet();
		disableTextBoxOrTag();
	}

	/**
	 * Eraser is mode 2. onClick calls this only when the eraser is not already active, since
	 * setChecked toggles.
	 */
	public void checkEraser() {
		setChecked(R.id.eraser_bt);
		setMode(2);
		currentFunction = 3;
		micSet();
		disableTextBoxOrTag();
	}

	/**
	 * Text mode makes the layer the touch target; setChecked closes any text box still being
	 * edited.
	 */
	public void checkText() {
		currentFunction = 2;
		dismissDeleteIcon();
		dismissPopWindow();
		if (!textBg.getChecked()) {
			setChecked(R.id.text_bt);
		}
		imageLayer.setActivity(CheckHomeWorkActivity.this);
		micSet();
	}

	/**
	 * Tag mode is function 6, which addText reads to place a tag instead of a text box.
	 */
	public void checkTag() {
		currentFunction = 6;
		dismissDeleteIcon();
		dismissPopWindow();
		if (!tagBt.getChecked())
			setChecked(R.id.tag);
		imageLayer.setActivity(CheckHomeWorkActivity.this);
		micSet();
		disableTextBoxOrTag();
	}

	/**
	 * Each click adds 270 modulo 360, a quarter turn: 0, 270, 180, 90, then 0 again. The layer is
	 * then resized for the new height.
	 */
	public void checkRotate() {
		dismissDeleteIcon();
		float rotatex = (drawViewList.get(currentPage - 1).getRotatex() + 270) % 360;
		drawViewList.get(currentPage - 1).rotatex(rotatex);
		setLayoutParams();
		drawViewList.get(currentPage - 1).invalidate();
		currentFunction = 0;
		disableTextBoxOrTag();
	}

	/**
	 * The popup sits 55 dp above the button while the recording popup is open, otherwise 1 dp.
	 */
	public void checkMore() {
		dismissDeleteIcon();
		int[] location = new int[2];
		moreBg.getLocationInWindow(location);
		if (recordPopWindow != null) {
			pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT,
					location[0], moreBg.getHeight()
							+ Res.dp2px(CheckHomeWorkActivity.this, 55));
		} else {
			pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT,
					location[0], moreBg.getHeight()
							+ Res.dp2px(CheckHomeWorkActivity.this, 1));
		}

	}

	/**
	 * The layer gets sign type 0, is brought to the front and takes this activity, so it can add
	 * marks of this kind.
	 */
	public void checkRightSign() {
		setChecked(R.id.right_bt);
		imageLayer.setSignType(0);
		imageLayer.bringToFront();
		imageLayer.setActivity(CheckHomeWorkActivity.this);
		micSet();
		currentFunction = 4;
		disableTextBoxOrTag();
	}

	/**
	 * Same as checkRightSign with sign type 1 and function 5.
	 */
	public void checkErrorSign() {
		setChecked(R.id.error_bt);
		imageLayer.setSignType(1);
		imageLayer.bringToFront();
		imageLayer.setActivity(CheckHomeWorkActivity.this);
		micSet();
		currentFunction = 5;
		disableTextBoxOrTag();
	}

	/**
	 * Adds a mark or seal at (px, py) with a new random id. A seal first removes earlier seals
	 * through checkHasSeal, keeping one. A tick or cross with save true joins the page's
	 * drawPathList so undo can remove it and counts toward the accuracy figures. realZoom stores
	 * the position in 500-unit coordinates, the scale initSign uses to restore it.
	 */
	public void addSign(int px, int py, int sign, boolean save) {
		// While isFirst is set and evaluate_label2 is -1, seal signs 2 to 6 are ignored.
		if (evaluate_label2 == -1) {
			if (sign >= 2 && sign <= 6 && isFirst) {
				return;
			}
		}
		if (!(sign == 0 || sign == 1)) {
			checkHasSeal();
		}

		String id = CmdsUtils.getRandomId();
		final ImageViewSign imgSign = new ImageViewSign(
				CheckHomeWorkActivity.this);

		if ((sign == 0 || sign == 1)) {
			if (save) {
				dismissDeleteIcon();
				drawViewList.get(currentPage - 1).drawPathList.add(imgSign);
			}
		}
		imgSign.setClickable(true);
		setFileInfo(imgSign, sign);
		imgSign.setmyId(id);
		imgSign.setPid(pidList.get(currentPage - 1));

		// pointOffsetX and pointOffsetY hold the view offsets in 500-unit coordinates: 90 px with
		// a 990 px width gives 90 / 1.98, about 45.5.
		float realZoom = getCurrentWidth() / 500f;
		pointOffsetY = heightOffset / realZoom;
		pointOffsetX = widthOffset / realZoom;
		imgSign.setxPosition(px);
		imgSign.setyPosition(py);
		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(px - widthOffset)
				.setDefaultTop(py - heightOffset)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imgSign, 10);
		mBuilder.build();
		mCmdUtilds.saveCmds(imgSign, realZoom);
		imageSignList.add(imgSign);
		if (save) {
			addAccuracy(imgSign);
		}
		if ((sign == 0 || sign == 1) && !save) {
			dismissDeleteIcon();
		}
		if ((sign == 0 || sign == 1)) {
			setUndo2();
		}
		disableTextBoxOrTag();
	}

	/**
	 * Restore variant of addSign: keeps the saved id and skips the isFirst check, the undo icon
	 * and the text-box reset.
	 */
	public void addSignInit(int px, int py, int sign, boolean save, String id) {
		if (!(sign == 0 || sign == 1)) {
			checkHasSeal();
		}
		final ImageViewSign imgSign = new ImageViewSign(
				CheckHomeWorkActivity.this);

		if ((sign == 0 || sign == 1)) {
			if (save) {
				dismissDeleteIcon();
				drawViewList.get(currentPage - 1).drawPathList.add(imgSign);
			}
		}
		imgSign.setClickable(true);
		setFileInfo(imgSign, sign);
		imgSign.setmyId(id);
		imgSign.setPid(pidList.get(currentPage - 1));

		float realZoom = getCurrentWidth() / 500f;
		pointOffsetY = heightOffset / realZoom;
		pointOffsetX = widthOffset / realZoom;
		imgSign.setxPosition(px);
		imgSign.setyPosition(py);
		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(px - widthOffset)
				.setDefaultTop(py - heightOffset)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imgSign, 10);
		mBuilder.build();

		mCmdUtilds.saveCmds(imgSign, realZoom);
		imageSignList.add(imgSign);
		if (save) {
			addAccuracy(imgSign);
		}
		if ((sign == 0 || sign == 1) && !save) {
			dismissDeleteIcon();
		}
	}

	public float getRatio() {
		return zoomDrawLayout.getRealZoom();
	}

	/**
	 * Removes the first mark with this id from the layer and the list, adjusts the counters and
	 * deletes its command.
	 */
	public void deleteRightSign(String s) {
		for (int i = 0; i < imageSignList.size(); i++) {
			ImageViewSign imgSign2 = imageSignList.get(i);
			if (imgSign2.getmyId().equals(s)) {
				imageLayer.removeView(imgSign2);
				imageSignList.remove(i);
				refreshAccuracy(imgSign2);
				break;
			}
		}
		mCmdUtilds.deleteCmds(s);
	}

	/**
	 * Only type 206 marks count; seals leave the figures alone.
	 */
	public void addAccuracy(ImageViewSign imgSign2) {
		if (imgSign2.getIndex() == 1
				&& imgSign2.getType() == 206) {
			wrongNum = wrongNum + 1;
			dealAccuracy();
		} else if (imgSign2.getIndex() == 0
				&& imgSign2.getType() == 206) {
			rightNum = rightNum + 1;
			dealAccuracy();
		}
	}

	/**
	 * Besides the image and file name, seals 2 to 6 also overwrite grade with the sign minus 2.
	 */
	public void setFileInfo(ImageViewSign imageView, int signIndex) {
		if (signIndex == 0) {
			imageView.setFileName("pigajieguo_0.png");
			imageView.setIndex(0);
			imageView.setImageSrc(0);
			imageView.setType(206);
		} else if (signIndex == 1) {
			imageView.setFileName("pigajieguo_1.png");
			imageView.setType(206);
			imageView.setImageSrc(1);
			imageView.setIndex(1);
		} else if (signIndex == 2) {
			imageView.setSealImage(R.drawable.seal_hard);
			imageView.setFileName("grade_0.png");
			imageView.setIndex(0);
			grade = 0;
			imageView.setType(300);
		} else if (signIndex == 3) {
			imageView.setSealImage(R.drawable.seal_pass);
			imageView.setType(300);
			imageView.setIndex(1);
			imageView.setFileName("grade_1.png");
			grade = 1;
		} else if (signIndex == 4) {
			imageView.setSealImage(R.drawable.seal_not_bad);
			imageView.setIndex(2);
			imageView.setFileName("grade_2.png");
			imageView.setType(300);
			grade = 2;
		} else if (signIndex == 5) {
			imageView.setSealImage(R.drawable.seal_good);
			imageView.setIndex(3);
			imageView.setFileName("grade_3.png");
			imageView.setType(300);
			grade = 3;
		} else if (signIndex == 6) {
			imageView.setSealImage(R.drawable.seal_excellent);
			imageView.setIndex(4);
			imageView.setFileName("grade_4.png");
			imageView.setType(300);
			grade = 4;
		}
	}

	private void initArray() {
		if (int_distance == null) {
			int_distance = this.getResources().getIntArray(
					R.array.detete_icon_distance);
		}
	}

	/**
	 * Adds a local recording's icon. Its file is rcmds/<sign>.mp3 and its command is saved under
	 * that name with the given time, then a delete icon is added int_distance[0] dp to the right.
	 */
	public void addAuidoImage(int left, int top, int time, String sign) {
		disableTextBoxOrTag();
		dismissDeleteIcon();
		AudioImageView imageView = new AudioImageView(
				CheckHomeWorkActivity.this);
		imageView.setSign(sign);
		imageView.setPageId(pidList.get(currentPage - 1));
		imageView.setxPosition(left);
		imageView.setyPosition(top);
		float realZoom = getCurrentWidth() / 500f;

		mCmdUtilds.saveAudioCmds(sign, pidList.get(currentPage - 1), sign + ".mp3",
				left, top, realZoom, time);

		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imageView, 11);
		mBuilder.build();

		imageView.showDuration(time);
		imageView.setTime(time);
		imageView.setFile(new File(plistPath + "/rcmds/" + sign + ".mp3"));
		audioImageList.add(imageView);
		initArray();
		addDeleteAudioImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
	}

	/**
	 * Adds an icon for a remote clip under a new random sign. Only a non-zero duration is cached
	 * by file id and saved as a command; with 0 the icon is shown without a command.
	 */
	public void addQuoteAudioImage(int left, int top, String location, String fileId, String locationPath, int dur) {
		String sign = CmdsUtils.getRandomId();
		disableTextBoxOrTag();
		dismissDeleteIcon();

		AudioImageView imageView = new AudioImageView(
				CheckHomeWorkActivity.this);
		imageView.setSign(sign);
		imageView.setPageId(pidList.get(currentPage - 1));
		imageView.setxPosition(left);
		imageView.setyPosition(top);
		imageView.setLocation(location);
		imageView.setLocationPath(locationPath);
		imageView.setFileId(fileId);
		if (dur != 0) {
			imageView.showDuration(dur);
			imageView.setTime(dur);
			SavedMessage.getInstance(this).setMP3Duration(fileId, dur);
			mCmdUtilds.saveAudioCmdsFromData(sign, pidList.get(currentPage - 1), sign + ".mp3",
					left, top, getCurrentWidth() / 500f, dur, location, fileId, locationPath);
		}

		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imageView, 11);
		mBuilder.build();

		imageView.setFile(new File(plistPath + "/rcmds/" + sign + ".mp3"));
		audioImageList.add(imageView);
		imageView.getMP3Path();
		initArray();
		addDeleteAudioImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
	}

	/**
	 * Must follow the matching append to audioImageList so both lists keep the same index.
	 */
	public void addDeleteAudioImage(int left, int top, String string) {

		DeleteView dImage = new DeleteView(CheckHomeWorkActivity.this);
		dImage.setSign(string);
		dImage.setxPosition(left);
		dImage.setyPosition(top);
		dImage.setPageId(pidList.get(currentPage - 1));
		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setNeedNearEdge(false).setView(dImage, 12);
		mBuilder.build();
		deleteAudioList.add(dImage);
	}

	/**
	 * time is in seconds and shown as minutes and seconds from 60 on: 75 shows 1'15" and 45 shows
	 * 45". The command gets a new random .upime name.
	 */
	public void addVideoImage(int left, int top, int time, String number,
			String fileId, String locationPath) {
		dismissDeleteIcon();
		String sign = CmdsUtils.getRandomId();

		float realZoom = getCurrentWidth() / 500f;
		VideoImageView imageView = new VideoImageView(
				CheckHomeWorkActivity.this);
		imageView.setSign(sign);
		imageView.setxPosition(left);
		imageView.setyPosition(top);
		imageView.setPageId(pidList.get(currentPage - 1));
		imageView.setFileId(number);

		mCmdUtilds.saveVideoCmds(left, top, realZoom,
				CmdsUtils.getRandomId() + ".upime", sign,
				pidList.get(currentPage - 1), number, fileId, locationPath, time);

		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setNeedNearEdge(false)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imageView, 13);
		mBuilder.build();

		imageView.setTime(time);
		int videoMin = time / 60;
		int videoSec = time % 60;
		if (videoMin > 0) {
			imageView.setVideoText(videoMin + "'" + videoSec + "\"");
		} else {
			imageView.setVideoText(time + "\"");
		}
		videoImageList.add(imageView);
		initArray();
		addDeleteVideoImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
		if (!isAllPassed) {
			setVideoImageStatus(imageView);
		}
	}

	/**
	 * Adds an icon for a freshly recorded file, stacked with the same rule as collection videos;
	 * getVideoDuration gives whole seconds. The page's count in eachVideoMap rises by one.
	 */
	public VideoImageView addLocalVideo(final String path) {
		int height = px2dp(this, imageLayer.getHeight() / 4);
		int eachVideo = eachVideoMap.get(currentPage - 1);
		height += (eachVideo * 100 + getPageVideo() * 5);
		if (height + 100 > imageLayer.getHeight()) {
			height = px2dp(this, imageLayer.getHeight() / 4 * 1);
		}
		int time = getVideoDuration(path);
		VideoImageView imageView = addLocalVideoImage(imageLayer.getWidth()
				/ 3 * 2, height, path, "", "", time, "");
		eachVideoMap.put(currentPage - 1, ++eachVideo);
		return imageView;
	}

	/**
	 * Local video icon with a new sign and a random .mp4 command name; the command saves location,
	 * location path, duration and file id as given.
	 */
	public VideoImageView addLocalVideoImage(int left, int top, String path, String location, String locationPath,
			int time, String fileId) {
		dismissDeleteIcon();
		String sign = CmdsUtils.getRandomId();

		VideoImageView imageView = new VideoImageView(
				CheckHomeWorkActivity.this);
		imageView.setSign(sign);
		imageView.setxPosition(left);
		imageView.setyPosition(top);
		imageView.setPageId(pidList.get(currentPage - 1));
		imageView.setPath(path);
		imageView.setFileId(fileId);

		mCmdUtilds.saveLocalVideoCmds(left, top, getCurrentWidth() / 500f,
				CmdsUtils.getRandomId() + ".mp4", sign,
				pidList.get(currentPage - 1), location, locationPath, time, fileId);

		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setNeedNearEdge(false)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imageView, 13);
		mBuilder.build();
		imageView.setTime(time);
		int videoMin = time / 60;
		int videoSec = time % 60;
		if (videoMin > 0) {
			imageView.setVideoText(videoMin + "'" + videoSec + "\"");
		} else {
			imageView.setVideoText(time + "\"");
		}
		if (!isAllPassed) {
			setVideoImageStatus(imageView);
		}
		videoImageList.add(imageView);
		initArray();
		addDeleteVideoImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
		return imageView;
	}

	/**
	 * Icon for an mp4 picked from the collection; it gets no local path, so send does not queue it
	 * for upload.
	 */
	public void addQuoteVideoImage(int left, int top, CommonFileEntity entity) {
		dismissDeleteIcon();
		String sign = CmdsUtils.getRandomId();

		VideoImageView imageView = new VideoImageView(
				CheckHomeWorkActivity.this);
		imageView.setSign(sign);
		imageView.setxPosition(left);
		imageView.setyPosition(top);
		imageView.setPageId(pidList.get(currentPage - 1));
		imageView.setFileId(entity.getMyId());
		int time = (int) entity.getDuration();
		mCmdUtilds.saveLocalVideoCmds(left, top, getCurrentWidth() / 500f,
				CmdsUtils.getRandomId() + ".mp4", sign,
				pidList.get(currentPage - 1), entity.getLocation(),
				entity.getLocationPath(), time, entity.getMyId());

		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setNeedNearEdge(false)
				.setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(imageView, 13);
		mBuilder.build();
		imageView.setTime(time);
		int videoMin = time / 60;
		int videoSec = time % 60;
		if (videoMin > 0) {
			imageView.setVideoText(videoMin + "'" + videoSec + "\"");
		} else {
			imageView.setVideoText(time + "\"");
		}
		videoImageList.add(imageView);
		initArray();
		addDeleteVideoImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
	}

	/**
	 * Pairs with the video icon just appended, keeping both lists index-aligned.
	 */
	public void addDeleteVideoImage(int left, int top, String v) {
		DeleteView videoDeleteView = new DeleteView(CheckHomeWorkActivity.this);
		videoDeleteView.setSign(v);
		videoDeleteView.setxPosition(left);
		videoDeleteView.setyPosition(top);
		videoDeleteView.setPageId(pidList.get(currentPage - 1));
		DragView.Builder mBuilder = new DragView.Builder()
				.setActivity(CheckHomeWorkActivity.this)
				.setDefaultLeft(left).setDefaultTop(top)
				.setNeedNearEdge(false).setView(videoDeleteView, 14);
		mBuilder.build();
		videoDeleteImageList.add(videoDeleteView);
	}

    /**
     * Stops playback if this clip is playing, deletes its file, removes the icon and the delete
     * icon at the same index, then deletes the command.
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
        mCmdUtilds.deleteCmds(sign);
    }

    public DeleteView getDeleteAudio(String sign) {
        for (int k = 0; k < deleteAudioList.size(); k++) {
            if (deleteAudioList.get(k).getSign().equals(sign)) {
                return deleteAudioList.get(k);
            }
        }
        return null;
    }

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
     * Removes the icon and its delete icon at the same index, cancels any compression of its file,
     * and drops its id from listVideoIds and the status map so it is not resubmitted.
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

    /**
     * Hides every visible delete icon on all pages.
     */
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
            if (audioImageList.get(i).pageId == pidList.get(currentPage - 1)) {
                num++;
            }
        }
        return num;
    }

    /**
     * The player receives a JSON array of zyId and the file id.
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
     * Inverse of addAccuracy.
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
            int countNum = rightNum + wrongNum;
            long accuracy = Math.round((rightNum * 100.0) / countNum);
            accuracyText.setText(accuracy + "%");
            errorCountText.setText(wrongNum + "");
        }

    }

    /**
     * Toggles the seal popup.
     */
    public void checkSeal() {
        if (sealPopWindow != null) {
            dismissPopWindow();
        } else {
            sealPopWindow = HomeWorkPopWindow.getInstance();
            sealPopWindow.showPopWindwo(CheckHomeWorkActivity.this, bottomLayout, 1);
            sealPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sealPopWindow = null;
                }
            });
        }
    }

    //删除非对错号的印章及其命令
    public void checkHasSeal() {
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

    /**
     * Toggles the recording popup. Its dismiss listener stops a running recording and keeps it
     * through addDismissAudio, then cancels the shared timer.
     */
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

    //录音权限
    public void startRecordMp3(String name) {
        boolean boo = Permission.permissionAudio(this);
        if (boo) {
            startRecordMp3Again(name);
        } else {
            pendingRecordName = name;
            request();
        }
    }

    /**
     * Records to rcmds/<name>.mp3, the path addAuidoImage and playMp3 expect.
     */
    public void startRecordMp3Again(String name) {
        mp3Recorder = new MP3Recorder(new File(plistPath + "/rcmds/" + name + ".mp3"));
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a recorder created by startRecordMp3Again.
     */
    public void stopRecordMp3() {
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
    }

    /**
     * Frees any previous player first. An empty path plays the local rcmds/<name>.mp3. Playback
     * starts once async preparation finishes, and the player is freed when the clip ends.
     */
    public void playMp3(String path, String name, AudioImageView audio) {
        if (mediaPlayer != null) {
            stopAllAudio();
            audio.stopAnim();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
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
                audio.stopAnim();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });

    }

    /**
     * The same clip with a live player pauses or resumes; otherwise a new clip starts.
     */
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

    /**
     * Writes each page that has been laid out (width above 0) over its image file; pages never
     * shown keep their existing image. Then the current info.plist text goes to writeCmds.
     */
    public void sendCheckHomeWork() {
        start = System.currentTimeMillis();
        for (int i = 0; i < drawViewList.size(); i++) {
            String path = imagePathList.get(i);
            if (drawViewList.get(i).getWidth() > 0) {
                DrawingView drawingView = drawViewList.get(i);
                drawingView.loadBackground();
                viewSaveToImage(drawingView, path);
                drawingView.releaseBackground();
            }
        }
        String filePath = plistPath + "/info.plist";
        final String string = readInfoPlist(filePath);
        writeCmds(string);
    }

    /**
     * Saves the view as JPEG at quality 50, overwriting the page image that gets zipped.
     */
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
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        view.destroyDrawingCache();
    }

    /**
     * RGB_565 on white; layout(0, 0, w, h) places the view at the origin before drawing.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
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
            // Versions below 8.0 are raised to 8.0; with video support the version becomes the
            // string "8.1" from supportCode.
            double version = Float.parseFloat(json.opt("version").toString());

            if (version < accurateVersion) {
                json.put("version", accurateVersion);
            }
            //根据机构配置判断是否支持视频批注，支持时改用supportCode作为版本号
            if (supportVideo) {
                json.put("version", supportCode);
            }
            int label;
            String saySomething;
            // Score: the stored one on the skip path; otherwise the field, with an empty field or
            // no scoring (scoreLabel) giving -1.
            if (jump) {
                label = evaluate_score;
                saySomething = evaluate_comment;
            } else {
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

            // rcmds is rebuilt in this order: CmdsUtils commands, the rcmdsInfoPlist entries still
            // left, text boxes, tags, AI bubbles, the score, then picture entries.
            json.put("rcmds", new JSONArray());
            test = json.optJSONArray("rcmds");
            // Counts go to CmdsUtils before its list is read below.
            CmdsUtils.getInstance().addRightAndWrong(rightNum, wrongNum);


            for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
                JSONArray plistJson = new JSONArray(rcmdsInfoPlist.get(i).toString());
                // Four-element 301 entries are dropped.
                if (plistJson.length() == 4 && (Integer) plistJson.get(1) == 301) {
                    rcmdsInfoPlist = CmdsUtils.removeJson(i, rcmdsInfoPlist);
                }
            }

            ArrayList<Object> list = CmdsUtils.getInstance().cmdsList;

            for (int i = 0; i < list.size(); i++) {
                // Entries containing "oss" are parsed from their text; the rest are lists of
                // numbers converted through their string form.
                if (list.get(i).toString().contains("oss")) {
                    test.put(new JSONArray(list.get(i).toString()));
                } else {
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
            // A 207 picture entry is added only for pids without one already.
            for (int i = 0; i < test.length(); i++) {
                JSONArray allJson = new JSONArray(test.get(i).toString());
                if (allJson.length() >= 2 && allJson.getInt(1) == 207) {
                    picTempList.add(allJson.getInt(2));
                }
            }
            for (int i = 0; i < changePic.length(); i++) {
                JSONArray changePicData = new JSONArray(changePic.get(i).toString());
                if (changePicData.optInt(1) == 207 && !picTempList.contains(changePicData.optInt(2))) {
                    test.put(changePicData);
                }
            }

            // info.plist is overwritten before zipping so the archive holds the new commands.
            File file = new File(plistPath + "/info.plist");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(json.toString().getBytes());

            fileOutputStream.close();
            // The archive gets a random name under the app's files directory, in the 12138 folder,
            // with a .briretix extension.
            String zipFileName = CmdsUtils.getRandomId();
            String filesPath = this.getFilesDir() + "/12138/" + zipFileName + ".briretix";
            zipFile(plistPath, filesPath);

            // icon lists the file ids of every video icon; iconId points at the first picture
            // inside the archive.
            String icon = getRefFiles();
            String iconId = "";
            if (imagePathName.size() > 0) {
                iconId = "rcmds/" + imagePathName.get(0);
            }

            long pgDurationTime = 0;
            // pg_duration holds a start time in milliseconds; 125000 ms before now gives 125
            // seconds.
            if (pgDuration > 0) {
                long end = new Date().getTime();
                pgDurationTime = (end - pgDuration) / 1000;
            }
            // Total media seconds over the commands, from getDuration.
            int Duration = getDuration(test.toString());

            // The "zaipigai" value takes the revision call, which also gets the grade as
            // revisionLevel; every other value takes the normal submission.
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


            // Any failure while building closes the dialogs and shows a network error toast.
            if (uploadVideoDialog!=null)
                uploadVideoDialog.dismiss();
            if (myDialog != null) {
                myDialog.dismiss();
            }
            ToastUtil.Companion.showNetErrorShort();
            e.printStackTrace();
        }

    }

    public String getRefFiles() {
        JSONArray refFiles = new JSONArray();
        for (int i = 0; i < videoImageList.size(); i++) {
            refFiles.put(videoImageList.get(i).getFileId());
        }
        return refFiles.toString();
    }

    /**
     * An absent file has length 0, which yields an empty string.
     */
    public String readInfoPlist(String infoPlistURL) {
        File fInfo = new File(infoPlistURL);
        Long filelength = fInfo.length();
        byte[] filecontent = new byte[filelength.intValue()];
        try {
            FileInputStream in = new FileInputStream(fInfo);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return new String(filecontent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 压缩
     *
     * @param folder
     * @param targetFilePath
     */


    public void zipFile(String folder, String targetFilePath) {
        try {
            ZIP.ZipFolder(folder, targetFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the static label and unregisters the receiver.
     */
    @Override
    protected void onDestroy() {
        label = false;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 获得zip包时长
     *
     * @param str
     * @return
     */
    private int getDuration(String str) {
        int duration = 0;
        try {
            JSONArray jsonArray_座 = new JSONArray(str);
            for (int i = 0; i < jsonArray_座.length(); i++) {
                //得到 每一个列的子元素；
                JSONArray child = (JSONArray) jsonArray_座.get(i);
                if (child.length() > 5) {
                    //得到 每一个列的子元素的数组；
                    int command = (int) child.get(1);
                    switch (command) {
                        case 209:
                        case 208:
                        case 210:
                            duration += change("" + ((JSONArray) child.get(4)).get(2));
                            break;
                        case 204:
                        case 203:
                            duration += change("" + ((JSONArray) child.get(4)).get(5));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Whole numbers, including negative ones, parse as int; anything else is read as a double and
     * truncated, so "12.7" gives 12.
     */
    private int change(String time) {
        if (time.matches("^\\d+$|-\\d+$")) {
            return Integer.parseInt(time);
        } else {
            return (int) (Double.parseDouble(time));
        }
    }

    /**
     * 评分图片初始化
     */
    private void evaluateImageInit() {
        image_hard.setImageResource(R.drawable.hard_normal);
        image_pass.setImageResource(R.drawable.pass_normal);
        image_good.setImageResource(R.drawable.good_normal);
        image_better.setImageResource(R.drawable.better_normal);
        image_best.setImageResource(R.drawable.best_normal);
    }

    /**
     * 评分置空
     */
    private void clearEvaluate() {
        grade = -1;
        evaluateImageInit();
        et_saySomething.setText("");
        et_score.setText("60");
    }

    /**
     * 改变画笔的颜色
     *
     * @param color
     */
    public void setPaintColor(int color) {
        DrawingView.mPaint.setColor(color);
        view_paint.setBackgroundColor(color);
    }

    /**
     * 改变画笔的宽度
     *
     * @param width
     */
    public void setPaintWidth(int width) {
        DrawingView.mPaint.setStrokeWidth(width);// 设置线宽
    }

    /**
     * 设置橡皮大小
     *
     * @param width
     */
    public void setEraserSize(int width) {
        DrawingView.mEraserPaint.setStrokeWidth(width);// 设置橡皮大小
    }

    /**
     * 初始化画笔和橡皮
     */
    public void initPaint() {
        DrawingView.mPaint.setColor(Color.rgb(251, 40, 2));// 设置红色
        view_paint.setBackgroundColor(Color.rgb(251, 40, 2));
        DrawingView.mPaint.setStrokeWidth(2);// 设置线宽
        DrawingView.mEraserPaint.setStrokeWidth(25);// 设置橡皮大小
        DrawingView.mMode = 1;// 设置为画笔模式
    }

    /**
     * 设置画笔、橡皮、文字模式 1为画笔模式，2为橡皮模式，3为批注模式
     *
     * @param mode
     */
    private void setMode(int mode) {
        DrawingView.mMode = mode;
    }

    /**
     * 改变文字的颜色
     */
    public void setTextColor(int color) {
        if (view_text != null)
            view_text.setBackgroundColor(color);
    }

    /**
     * 关闭画笔的子菜单
     */
    public void setPaintLayoutGone() {
        if (paint_layout != null) {
            if (paint_layout.getVisibility() == View.VISIBLE)
                paint_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭文字输入的菜单
     */
    public void setTextLayoutGone() {
        if (text_layout != null) {
            if (text_layout.getVisibility() == View.VISIBLE) {
                text_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param mode 处理右下角框框，保留 mode 对应的框框，关闭其余的  0 橡皮，1文字，2画笔
     */
    public void hideAll(int mode) {
        resetBubble();
        if (mode != 0) {
            if (eraserSizeLayout != null) {
                if (eraserSizeLayout.getVisibility() == View.VISIBLE)
                    eraserSizeLayout.setVisibility(View.GONE);
            }
        }
        if (mode != 1) {
            if (text_layout != null) {
                if (text_layout.getVisibility() == View.VISIBLE) {
                    text_layout.setVisibility(View.GONE);
                }
            }
        }
        if (mode != 2) {
            if (paint_layout != null) {
                if (paint_layout.getVisibility() == View.VISIBLE)
                    paint_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Function 2 places a text box at the touch point; function 6 places a tag, refused while no
     * tag is chosen. A tag is measured first and kept inside the page: past the right or bottom
     * edge it is pushed back by its size, otherwise its top is raised 73.5 dp, the offset
     * get220Command adds back when saving.
     */
    public void addText(int x, int y) {
        disableTextBoxOrTag();

        String textID = CmdsUtils.getRandomId();
        int id = currentFunction;
        MyText text = null;
        if (id == 2) {
            text = new MyText(this, MyText.TextType.TEXT);// 设置是批注型的文字
        } else if (id == 6) {
            if (TextUtils.isEmpty(tagText)) {
                MyToast.makeText(this, getResources().getString(R.string.tag_please_select), Toast.LENGTH_LONG).show();
                return;
            }
            text = new MyText(this, MyText.TextType.TAG);// 设置为角标
            text.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));
        }


        text.setActivity(this);
        text.setClickable(true); //设置这个范围内可以响应
        text.setMyId(textID);
        text.setPid(pidList.get(currentPage - 1));
        text.setCanEdited(true);


        text.setxPosition(x);
        text.setyPosition(y);
        text.setCurrentWH(getCurrentWH()); //设置所有可被移动的控件范围，不能移动到该范围外

        if (id == 2) {
            if (!map.containsKey(currentPage)) {
                List<MyText> list = new ArrayList<MyText>();
                map.put(currentPage, list);
            }
            if (text_layout != null) {
                text.setTextColor(text_layout.getText_color());// 设置文字颜色
                text.setTextSize(text_layout.getText_size());// 设置文字大小
            }
            map.get(currentPage).add(text);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            params.leftMargin = x;
            params.topMargin = y;
            imageLayer.addView(text, params);

        } else if (id == 6) {
            if (!mapTag.containsKey(currentPage)) {
                List<MyText> list = new ArrayList<MyText>();
                mapTag.put(currentPage, list);
            }
            text.setTextContent(tagText);
            mapTag.get(currentPage).add(text);

            text.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            int width = text.getMeasuredWidth();
            int height = text.getMeasuredHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            //防止添加角标时，角标在画布之外
            if (x > getCurrentWidth() - width) {
                params.leftMargin = getCurrentWidth() - width;
            } else {
                params.leftMargin = x;
            }
            if (y > getCurrentHeight() - height) {
                params.topMargin = getCurrentHeight() - height;
            } else   {
                params.topMargin = y- Res.dp2px(this, 73.5F);
            }

            imageLayer.addView(text, params);
        }
    }

    public void micSet() {
        if (micBt != null) {
            micBt.setChecked(false);
            mic_icon.setChecked(false);
        }
    }

    /**
     * One entry per text box on every page: [0, 302, id, pid, text, [font size], [r, g, b, 1],
     * [left, top], [width, height]], positions and size divided by width/500. top gains 10 dp and
     * the size loses 10 dp, the adjustments initTextBox reverses.
     */
    private void get302Command(JSONArray JsonArray_base) throws JSONException {
        int pid;
        float zoom = getCurrentWidth() / 500.0f;
        Set<Integer> keys = map.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            List<MyText> list = map.get(pid);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MyText my = list.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0);// 0
                    array.put(302);// 1
                    array.put(Integer.parseInt(my.getMyId()));// 2
                    array.put(my.getPid());// 3
                    array.put(my.getTv().getText().toString());// 4

                    JSONArray font = new JSONArray();
                    try {
                        font.put(my.getFontSize());// 5-0
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    array.put(font);// 5
                    JSONArray color = new JSONArray();
                    color.put(Color.red(my.getColor()));
                    color.put(Color.green(my.getColor()));
                    color.put(Color.blue(my.getColor()));
                    color.put(1);
                    array.put(color);// 6
                    JSONArray orc = new JSONArray();
                    int left = my.getLeft();// 左上角距离左边边界下的距离
                    int top = (my.getTop() + Res.dp2px(this, 10f));// 左上角距离顶部的距离
                    orc.put(left / zoom);
                    orc.put(top / zoom);
                    array.put(orc);// 7
                    JSONArray size = new JSONArray();
                    int width = my.getWidth(); // 宽度
                    int height = my.getHeight(); // 高度
                    width -= Res.dp2px(this, 10f);// 宽度
                    height -= Res.dp2px(this, 10f);
                    size.put(width / zoom);
                    size.put(height / zoom);
                    array.put(size);// 8
                    JsonArray_base.put(array);
                }

            }

        }
    }

    /**
     * Tags use [0, 220, id, pid, text, [left, top], [width, height], [r, g, b], font]. The added
     * 23.5 dp and 73.5 dp undo the offsets initTag subtracts, and both axes scale by width/500.
     */
    private void get220Command(JSONArray JsonArray_base, int i) throws JSONException {
        int pid;

        float scaleWidth = getCurrentWidth() / 500.0f;
        float scaleHeight = getCurrentWidth() / 500.0f;
        Map<Integer, List<MyText>> paramMap = null;
        if (i == 220) {
            paramMap = mapTag;
        } else {
            paramMap = map;
        }

        Set<Integer> keys = paramMap.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            List<MyText> list = paramMap.get(pid);
            if (list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    MyText my = list.get(j);
                    JSONArray array = new JSONArray();
                    array.put(0);// 0
                    array.put(i);// 1
                    array.put(Integer.parseInt(my.getMyId()));// 2
                    array.put(my.getPid());// 3
                    array.put(my.getTv().getText().toString());// 4
                    JSONArray orc = new JSONArray();
                    int left = my.getLeft() + Res.dp2px(this, 23.5F);
                    int top = my.getTop() + Res.dp2px(this, 73.5F);
                    orc.put(left / scaleWidth);
                    orc.put(top / scaleHeight);
                    array.put(orc);// 5
                    JSONArray size = new JSONArray();
                    int width = my.getWidth(); // 宽度
                    int height = my.getHeight(); // 高度
                    width -= Res.dp2px(this, 10f);// 宽度
                    height -= Res.dp2px(this, 10f);
                    size.put(width / scaleWidth);
                    size.put(height / scaleHeight);
                    array.put(size);// 6
                    JSONArray color = new JSONArray();
                    color.put(Color.red(my.getColor()));
                    color.put(Color.green(my.getColor()));
                    color.put(Color.blue(my.getColor()));
                    array.put(color);// 7
                    if (i == 220) {
                        array.put("zcoolhappyfont");
                    }
                    JsonArray_base.put(array);
                }

            }

        }
    }

    /**
     * Each AI bubble becomes [0, 303, id, pid, answer, result object, [s0..s7], [left, top],
     * [width, 24]]. The localized detail label is stored as the fixed string that initAnswerView
     * maps back. Width is answer length * 14 + 20, so "AB" gives 48.
     */
    private void get303Command(JSONArray JsonArray_base) {

        int pid;
        Set<Integer> keys = map_ai.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            getRotate();
            float zoom = getCurrentWidth() / 500.0f;
            List<AnswerView> list = map_ai.get(pid);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        AnswerView my = list.get(i);
                        JSONArray array = new JSONArray();
                        array.put(0);// 0
                        array.put(303);// 1
                        array.put(Integer.parseInt(my.getMyId()));// 2
                        array.put(my.getPid());// 3
                        if (my.getAnswer().equals(getResources().getString(R.string.goto_detail))) {
                            array.put("查看详情");
                        } else {
                            array.put(my.getAnswer());// 4
                        }
                        JSONObject result = new JSONObject(my.getResult());
                        array.put(result);
                        JSONArray color = new JSONArray();
                        color.put(my.getS0());
                        color.put(my.getS1());
                        color.put(my.getS2());
                        color.put(my.getS3());
                        color.put(my.getS4());
                        color.put(my.getS5());
                        color.put(my.getS6());
                        color.put(my.getS7());
                        array.put(color);
                        JSONArray orc = new JSONArray(); // 7
                        orc.put((my.getLeftMargin() / zoom));
                        orc.put(my.getTopMargin() / zoom + Res.dp2px(this, 9f) / zoom);
                        array.put(orc);// 7
                        JSONArray size = new JSONArray(); // 8
                        size.put(my.tv_answer.getText().toString().length() * 14 + 20);
                        size.put(24);
                        array.put(size);
                        JsonArray_base.put(array);
                    } catch (Exception e) {
                        Log.e("xx", e.toString());
                    }
                }
            }
        }
    }

    /**
     * An empty score field gives 101 and no scoring gives -1; both are written as -1, as in [0,
     * 305, -1].
     */
    private void get305Command(JSONArray JsonArray_base) {
        int score;
        if (jump) {
            score = evaluate_score;
        } else {
            String s = et_score.getText().toString();
            if (!s.equals("")) {
                score = Integer.parseInt(s);
            } else {
                score = 101;
            }
            if (scoreLabel) {
                score = -1;
            }
        }
        JSONArray array = new JSONArray();
        array.put(0);// 0
        array.put(305);// 1
        if (score == -1 || score == 101) {
            array.put(-1);// 2
        } else {
            array.put(score);// 2
        }
        JsonArray_base.put(array);
    }

    //显示恢复撤销按钮（橘色样式）
    public void setUndo1() {
        undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        if (recordPopWindow != null)
            recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg2);
    }

    //显示可撤销按钮（绿色样式）
    public void setUndo2() {
        undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        if (recordPopWindow != null)
            recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg_green);

    }

    /**
     * 判断软键盘是否弹出
     *
     * @return
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (isSoftShowing()) {
            View view = CheckHomeWorkActivity.this.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Edits the text box with this id; empty text keeps the dialog open with a hint.
     */
    public void showTextWidow(String content, String myId) {

        final SetTextDialog dialog = new SetTextDialog(this, content);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {

            @Override
            public void onOk() {
                String textContent = dialog.edit_content.getText().toString().trim();
                if (textContent.equals("")) {
                    Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.null_tip), Toast.LENGTH_SHORT).show();
                } else {
                    setText(myId, textContent);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * Looks only in the current page's text boxes.
     */
    public void setText(String myId, String content) {

        for (MyText myText1 : map.get(currentPage)) {
            if (myText1.getMyId().equals(myId)) {
                myText1.setTextContent(content);
            }
        }
    }

    //在map/mapTag删除相应ID的批注
    public void deleteTextOrTag(String myId) {
        deleteTextOrTag(map.get(currentPage), myId);
        deleteTextOrTag(mapTag.get(currentPage), myId);
    }

    public void deleteTextOrTag(List<MyText> list, String myId) {
        Iterator<MyText> iterator = list.iterator();
        while (iterator.hasNext()) {
            MyText next = iterator.next();
            if (next.getMyId().equals(myId)) {
                iterator.remove();
                imageLayer.removeView(next);
            }
        }
    }

    //使所有批注型TextBox+Tag不可编辑（由于保证目前只有一个可编辑的批注TextBox/Tag）
    public void disableTextBoxOrTag() {
        List<MyText> myTextList;
        List<MyText> myTagList;
        myTagList = mapTag.get(currentPage);
        disableTextOrTag(myTagList);
        myTextList = map.get(currentPage);
        disableTextOrTag(myTextList);
    }

    private void disableTextOrTag(List<MyText> list) {
        if (list != null && list.size() > 0) {
            for (MyText text : list) {
                if (text.getCanEdited()) {
                    text.setCanEdited(false);
                    text.setGone();
                    text.disableActive();
                }
            }
        }
    }

    //判断是否允许TextBox/Tag这两种类型的输入(如果有一个可编辑TextBox/Tag，则不允许继续输入)
    public boolean canAddTextBoxOrTag() {
        List<MyText> list = null;
        if (currentFunction == 2) {
            list = map.get(currentPage);
        } else if (currentFunction == 6) {
            list = mapTag.get(currentPage);
        }
        boolean flag = false;
        if (list != null && list.size() > 0) {
            for (MyText text : list) {
                if (text.getCanEdited()) {
                    text.setCanEdited(false);
                    text.setGone();
                    text.disableActive();
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Keys 1 to N, the currentPage values these maps use.
     */
    private void initMap(List<Integer> pageList) {
        int page_ = pageList.size();
        if (page_ != 0)
            for (int i = 0; i < page_; i++) {
                map.put(i + 1, new ArrayList<MyText>());
                mapTag.put(i + 1, new ArrayList<MyText>());
            }
    }

    private void initMapAnswer(List<Integer> pageList) {
        int page = pageList.size();
        if (page != 0)
            for (int i = 0; i < page; i++) {
                List<AnswerView> list = new ArrayList<AnswerView>();
                map_ai.put(i + 1, list);
            }
    }

  /**
   * 初始化tag
   */
  private void initTag(JSONArray json, int type) {
    final float s = getCurrentWidth() / 500f;
    final float t = getCurrentWidth() / 500f;
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      String tag = json.getString(4);
      double boxs = ((JSONArray) json.get(5)).getDouble(0);
      double boxt = ((JSONArray) json.get(5)).getDouble(1);
      double boxw = ((JSONArray) json.get(6)).getDouble(0);
      double boxh = ((JSONArray) json.get(6)).getDouble(1);
      JSONArray cd = (JSONArray) json.get(7);
      int str_color = Color.rgb(cd.getInt(0), cd.getInt(1), cd.getInt(2));

      MyText myText = new MyText(CheckHomeWorkActivity.this, type == 220 ? MyText.TextType.TAG : MyText.TextType.TEXT);
      myText.setPid(pid);
      myText.setMyId(oId + "");
      myText.setCurrentWH(getCurrentWH());
      myText.setGone();

      myText.setCanEdited(false);
      myText.setActivity(CheckHomeWorkActivity.this);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (s * boxs - Res.dp2px(this, 23.5f));
      layoutParams.topMargin = (int) (t * boxt - Res.dp2px(this, 73.5f));
      myText.setLayoutParams(layoutParams);
      myText.setTextColor(str_color);

      if (type == 220) {
        myText.setfontStyle(json.getString(8));

        myText.tag_tv_tagView.setText(tag);
        myText.setTextColor(ContextCompat.getColor(CheckHomeWorkActivity.this, R.color.color_FFFA2524));
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.tag_parent.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        myText.tag_parent.setLayoutParams(layoutParams1);
      } else {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.text_parent.getLayoutParams();
        layoutParams1.width = (int) (s * boxw + Res.dp2px(this, 20f));
        layoutParams1.height = (int) (t * boxh + Res.dp2px(this, 20f));
        myText.text_parent.setLayoutParams(layoutParams1);
      }

      int i = pidList.indexOf(pid);
      if (type == 220) {
        mapTag.get(i + 1).add(myText);
      } else if (type == 302) {
        map.get(i + 1).add(myText);
      }

      if (i == 0) {
        imageLayer.addView(myText);
      }


    } catch (Exception e) {
      Log.e("xxxxxx", e.toString());
    }
  }

  /**
   * Reads [.., id, pid, text, [font size], [r, g, b], [x, y], [w, h]], the layout get302Command
   * writes, and undoes its 10 dp adjustments. t converts the width to dp and is used only for the
   * line spacing.
   */
  private void initTextBox(JSONArray json) {
    Log.e("xxxxxx", "信息--" + json.toString());

    final double s = getCurrentWidth() / 500f;
    final double t = px2dp2(CheckHomeWorkActivity.this, (float) getCurrentWidth()) / 500f;
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      String tag = json.getString(4);
      int textSi = ((JSONArray) json.get(5)).getInt(0);
      JSONArray cd = (JSONArray) json.get(6);
      int str_color = Color.rgb(cd.getInt(0), cd.getInt(1), cd.getInt(2));
      double boxs = ((JSONArray) json.get(7)).getDouble(0);
      double boxt = ((JSONArray) json.get(7)).getDouble(1);
      double boxw = ((JSONArray) json.get(8)).getDouble(0);
      double boxh = ((JSONArray) json.get(8)).getDouble(1);

      MyText myText = new MyText(CheckHomeWorkActivity.this, MyText.TextType.TEXT);
      myText.setPid(pid);
      myText.setMyId(oId + "");

      myText.tv.setLineSpacing((float) (8 * t), 1.0f);
      myText.setTextColor(str_color);
      myText.tv.setText(tag);
      myText.tv.setTextColor(str_color);
      myText.setGone();
      myText.setCanEdited(false);
      myText.setActivity(CheckHomeWorkActivity.this);

      Log.e("xxxxxx", "字体--" + t + "," + (float) (textSi * t));
      myText.setTextSize(textSi);
      myText.setFontSize(textSi);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (boxs * s);
      layoutParams.topMargin = (int) (boxt * s - Res.dp2px(this, 10f));
      myText.setLayoutParams(layoutParams);


      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.text_parent.getLayoutParams();
      layoutParams1.width = (int) (s * boxw + Res.dp2px(this, 10f));
      layoutParams1.height = (int) (s * boxh + Res.dp2px(this, 10f));
      myText.text_parent.setLayoutParams(layoutParams1);


      int index = pidList.indexOf(pid);
      List<MyText> list = map.get(index + 1);
      list.add(myText);

      if (index == 0)
        imageLayer.addView(myText);

    } catch (Exception e) {
      Log.e("xxxxxx", e.toString());
    }


  }

  /**
   * Restores one saved AI bubble for pidnow; entries of other pids are skipped. Margins come from
   * the saved position minus 28 dp and 9 dp. Each restored bubble also rebuilds the WebView with
   * its own result.
   */
  private void initAnswerView(JSONArray json, int pidnow) {
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      if (pid != pidnow) return;
      int index = pidList.indexOf(pidnow);
      final float s = getCurrentWidth() / 500f;
      String answer = json.getString(4);
      String result = json.getString(5);
      double s0 = ((JSONArray) json.get(6)).getDouble(0);
      double s1 = ((JSONArray) json.get(6)).getDouble(1);
      double s2 = ((JSONArray) json.get(6)).getDouble(2);
      double s3 = ((JSONArray) json.get(6)).getDouble(3);
      double s4 = ((JSONArray) json.get(6)).getDouble(4);
      double s5 = ((JSONArray) json.get(6)).getDouble(5);
      double s6 = ((JSONArray) json.get(6)).getDouble(6);
      double s7 = ((JSONArray) json.get(6)).getDouble(7);

      double offX = ((JSONArray) json.get(7)).getDouble(0);
      double offY = ((JSONArray) json.get(7)).getDouble(1);

      AnswerView answerView = new AnswerView(CheckHomeWorkActivity.this);
      answerView.setmActivity(CheckHomeWorkActivity.this);
      answerView.setPid(pid);
      answerView.setMyId(oId + "");
      if (answer.equals("查看详情")) {
        answerView.setAnswer(getResources().getString(R.string.goto_detail));
      } else {
        answerView.setAnswer(answer);
      }
      answerView.setResult(result);

      answerView.setS0((float) s0);
      answerView.setS1((float) s1);
      answerView.setS2((float) s2);
      answerView.setS3((float) s3);
      answerView.setS4((float) s4);
      answerView.setS5((float) s5);
      answerView.setS6((float) s6);
      answerView.setS7((float) s7);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (offX * s - Res.dp2px(this, 28f));
      layoutParams.topMargin = (int) (s * offY) - Res.dp2px(this, 9f);

      answerView.setLeftMargin(layoutParams.leftMargin);
      answerView.setTopMargin(layoutParams.topMargin);

      answerView.setLayoutParams(layoutParams);
      JSONObject jsonObject = new JSONObject(answerView.getResult());
      ss = jsonObject.toString();
      initWebView();

      List<AnswerView> list = map_ai.get(index + 1);
      list.add(answerView);
      sort(map_ai.get(index + 1));

      if (index == 0)
        imageLayer.addView(answerView);

    } catch (Exception e) {
      Log.e("xx", e.toString());

    }
  }

  /**
   * Code 666 comes from request(); a grant starts the recording postponed in startRecordMp3.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 666) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startRecordMp3Again(pendingRecordName);
      }
    }
  }

  private void request() {
    ActivityCompat.requestPermissions(CheckHomeWorkActivity.this, new String[]{
      Manifest.permission.RECORD_AUDIO

    }, 666);
  }

  /**
   * 解析json数据
   */
  private void parseData(String answer) {

    if (map_ai.get(currentPage) != null) {
      map_ai.remove(currentPage);
    }
    if (answer.equals("")) {
      return;
    }
    try {

      org.json.JSONObject jsonObject = new org.json.JSONObject(answer);
      JSONArray jsonArr = jsonObject.getJSONArray("regions");

      Gson gson = new Gson();
      Ai_AnswerBean bean;
      int jsonArrlen = jsonArr.length();
      if (jsonArrlen > 0) {
        for (int i = 0; i < jsonArrlen; i++) {
          bean = gson.fromJson(jsonArr.get(i).toString(), Ai_AnswerBean.class);
          int rotate = getRotate();

          float s = rotate == 0 || rotate == 180 ? list_width.get(currentPage - 1) / 500f : list_height.get(currentPage - 1) / 500f;
          AnswerView answerView = new AnswerView(CheckHomeWorkActivity.this);
          answerView.setmActivity(CheckHomeWorkActivity.this);

          String box = bean.getBoundingBox();
          String[] str = box.split(",");
          answerView.setS0(Float.parseFloat(str[0]) / s);
          answerView.setS1(Float.parseFloat(str[1]) / s);
          answerView.setS2(Float.parseFloat(str[2]) / s);
          answerView.setS3(Float.parseFloat(str[3]) / s);
          answerView.setS4(Float.parseFloat(str[4]) / s);
          answerView.setS5(Float.parseFloat(str[5]) / s);
          answerView.setS6(Float.parseFloat(str[6]) / s);
          answerView.setS7(Float.parseFloat(str[7]) / s);
          String id = CmdsUtils.getRandomId();
          answerView.setMyId(id);
          answerView.setPid(pidList.get(currentPage - 1));

          answerView.setBean(bean);
          List<Ai_AnswerBean.Candidates> list_candidate = bean.getCandidates();
          if (list_candidate != null && list_candidate.size() >= 1) {
            Ai_AnswerBean.Candidates candidates = bean.getCandidates().get(0);
            candidates.setErrorCode(bean.getErrorCode());
            answerView.setResult(gson.toJson(candidates));
            if (candidates.getAnswer().equals("")) {
              answerView.setAnswer("?");
            } else {
              String str2 = candidates.getAnswer();
              Pattern pxPattern = Pattern.compile("\\u9009.*([A-Z]+).*$");
              Matcher m = pxPattern.matcher(str2);
              if (m.find()) {
                char[] strAnswer = str2.split("\\u9009")[str2.split("\\u9009").length - 1].toCharArray();
                StringBuilder stringBuilder = new StringBuilder();

                for (int k = 0; k < strAnswer.length; k++) {
                  char chr = strAnswer[k];
                  if ('A' <= chr && 'Z' >= chr) {
                    stringBuilder.append(chr);
                    break;
                  }
                }
                answerView.setAnswer(stringBuilder.toString());
                Log.e("xxxxxxx", "答案为" + stringBuilder.toString());

              } else {
                Log.e("xxxxxxx", "答案详情为" + str2);
                String info;

                // Otherwise images give the detail label; text keeps its first line as plain text,
                // uses the detail label when empty or holding a backslash, parenthesis, dollar or
                // bracket, and is cut to four characters, so "12345" shows "1234".
                if (str2.contains("<img")) {
                  info = getResources().getString(R.string.goto_detail);
                } else {
                  String[] strArray = str2.replaceAll("<br\\s*/>", "<br>").replaceAll("<p><br\\s*/></p>", "").split("<br>");
                  info = Html.fromHtml(strArray[0]).toString().trim();
                  //包含公式判断
                  Pattern p = Pattern.compile("[\\\\($\\[]");
                  Matcher ma = p.matcher(info);
                  if (TextUtils.isEmpty(info) || ma.find()) {
                    info = getResources().getString(R.string.goto_detail);
                  }
                  if (info.length() > 4) {
                    info = info.substring(0, 4);
                  }
                }
                answerView.setAnswer(info);
              }
            }
          } else {
            Ai_AnswerBean.Candidates candidates = new Ai_AnswerBean.Candidates();
            candidates.setErrorCode(bean.getErrorCode());
            answerView.setResult(gson.toJson(candidates));
            answerView.setAnswer("?");

          }
          Log.i("xx", String.format("%s %s", answerView.getAnswer(), jsonArr.get(i).toString()));
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          int left = (int) answerView.getS0();
          int top = (int) answerView.getS1();
          int textWidth = (int) (answerView.getS2() - answerView.getS0());
          answerView.getS5();

          answerView.getS3();
          float scale = getCurrentWidth() / 500f;
          // measure(0, 0) gives the bubble's natural size before it is placed.
          answerView.measure(0, 0);
          // Right-aligns the bubble with the box's right edge in 500-unit space: box left 100,
          // width 50 and a 40 px bubble at scale 2 give (150 - 20) * 2 = 260.
          int margin = (int) (((int) (left + textWidth - answerView.getMeasuredWidth() / scale)) * scale);
          layoutParams.leftMargin = margin;
          layoutParams.topMargin = (int) (scale * top);
          if (bean.getCandidates() != null && bean.getCandidates().size() > 0) {
            String content = bean.getCandidates().get(0).getContent();
            Log.i("xx", String.format("cont:%s,left:%d,top:%d", content, layoutParams.leftMargin, layoutParams.topMargin));
          }

          answerView.setLeftMargin(layoutParams.leftMargin);
          // A bubble that would pass the bottom is moved up to end at the page edge.
          if (answerView.getMeasuredHeight() + layoutParams.topMargin > getCurrentHeight()) {
            layoutParams.topMargin = (int) (getCurrentHeight() - answerView.getMeasuredHeight());
            answerView.setTopMargin(layoutParams.topMargin);
          } else {
            answerView.setTopMargin(layoutParams.topMargin);
          }

          answerView.setLayoutParams(layoutParams);
          imageLayer.addView(answerView);

          if (map_ai.get(currentPage) != null) {
            List<AnswerView> list_ai = map_ai.get(currentPage);
            list_ai.add(answerView);
          } else {
            List<AnswerView> list_ai = new ArrayList<AnswerView>();
            list_ai.add(answerView);
            map_ai.put(currentPage, list_ai);
          }
        }

        sort(map_ai.get(currentPage));

      }

    } catch (Exception e) {
      Log.e("xx", e.getMessage());
    }
  }

  //动画
  private void translate() {
    animation = AnimationUtils.loadAnimation(CheckHomeWorkActivity.this, R.anim.translate_scan);
    if (rl_aiScan.getVisibility() != View.VISIBLE)
      rl_aiScan.setVisibility(View.VISIBLE);

    rl_aiScan.startAnimation(animation);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

        if (isAnimating) {
          translate();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

  }

  //请求服务器
  private void send_request(String oId, String json, int pid) {
    Log.e("xxxx", json);
    DataService.getService().ai_pigai(oId, json, pid);
  }

  /**
   * 删除当前页指定编号的答案，如果所有答案全被删除就重置批改状态
   *
   * @param myId 答案编号
   */
  public void deleteAnswer(String myId) {
    List<AnswerView> list = map_ai.get(currentPage);
    Iterator<AnswerView> iterator = list.iterator();
    while (iterator.hasNext()) {
      AnswerView view = iterator.next();
      if (view.getMyId().equals(myId)) {
        iterator.remove();
        imageLayer.removeView(view);
      }
    }
    if (list.size() == 0) {
      ai_pigai.setText(R.string.ai_pigai);
      setCheck();
      map_ai.remove(currentPage);
    }

  }

  /**
   * Shades the box of the chosen bubble, replacing any earlier shading. Corners s0 to s5 are in
   * 500-unit space and scaled by width/500, so a box 100 wide at 1.98 is 198 px wide.
   */
  public void showTopicZone(String myId) {
    List<AnswerView> list = map_ai.get(currentPage);
    for (AnswerView view : list) {
      if (view.getMyId().equals(myId)) {
        if (this.view != null) {
          imageLayer.removeView(this.view);
        }

        this.view = new View(this);
        this.view.setBackgroundColor(Color.argb(34, 3, 199, 119));
        float s = getCurrentWidth() / 500f;
        int xwidth = (int) (view.getS2() - view.getS0());
        int yh = (int) (view.getS5() - view.getS3());
        int m_x = Math.round(xwidth * s);
        int m_y = Math.round(yh * s);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(m_x, m_y);
        int left = (int) (view.getS0());
        int top = (int) (view.getS1());
        mParams.leftMargin = Math.round(left * s);
        mParams.topMargin = Math.round(top * s);
        this.view.setLayoutParams(mParams);
        imageLayer.addView(this.view);
      }
    }
  }

  public void hideAllDeleteLabel() {
    List<AnswerView> list = map_ai.get(currentPage);
    for (int i = 0; i < list.size(); i++) {
      list.get(i).hide();
    }
  }

  /**
   * 显示答案详情
   */
  public void showDetailAnswer() {
    rl_layoutAnswer.setVisibility(View.VISIBLE);

  }

  public void hideTopic() {
    if (view != null && view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
      view = null;
    }
  }

  /**
   * Loads the answer page for the user type (key "t" for teachers, "s" otherwise), replacing any
   * earlier WebView. The activity itself is the JavaScript bridge under two names, and web
   * permission requests are granted only to the page's own origin. The page calls pageReady, which
   * passes ss to window.analysisOCR.
   */
  public void initWebView() {
    String key = "s";
    String type = AccountManager.INSTANCE.getUserInfo().userTypeString();
    if (type.equals("t"))
      key = "t";
    url = SingleUrlGetter.checkHomeworkUrl(key);

    if (webView != null) {
      rl_answerContainer.removeView(webView);
      webView.destroy();
    }
    webView = new WebView(this);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // 文件访问
    webSettings.setAllowFileAccess(true);
    // 内容访问权限
    webSettings.setAllowContentAccess(true);
    // 禁止file协议页面访问其他文件
    webSettings.setAllowFileAccessFromFileURLs(false);
    // 禁止跨域访问
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    // 文本缩放
    webSettings.setTextZoom(100);

    // 是否允许混合http与https内容
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    webSettings.setMediaPlaybackRequiresUserGesture(false);// 播放不需要手势
    webSettings.setUseWideViewPort(true);
    String ua = webSettings.getUserAgentString() + "\t/briretix";
    webSettings.setUserAgentString(ua);
    // 移除系统默认注入的 JS 接口
    {
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.removeJavascriptInterface("accessibility");
      webView.removeJavascriptInterface("accessibilityTraversal");
    }
    WebView.setWebContentsDebuggingEnabled(true);

    webView.addJavascriptInterface(this, "upimeNative_");
    webView.addJavascriptInterface(this, "p403");
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onPermissionRequest(PermissionRequest request) {
        if (isPageOrigin(request.getOrigin())) {
          request.grant(request.getResources());
        } else {
          request.deny();
        }
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage cm) {
        return super.onConsoleMessage(cm);
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript("console.log('onPageFinished')", null);
        super.onPageFinished(view, url);
        view.evaluateJavascript("console.log('onPageFinished2')", null);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.setBackgroundColor(0);
        view.evaluateJavascript("console.log('onPageStarted')", null);
        super.onPageStarted(view, url, favicon);
        view.evaluateJavascript("console.log('onPageStarted2')", null);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });

    rl_answerContainer.addView(webView,
      RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT);

    webView.loadUrl(url);
  }

  /**
   * Scheme and host match ignoring case and ports must be equal; both are -1 when neither URI
   * names one.
   */
  private boolean isPageOrigin(Uri origin) {
    if (origin == null || TextUtils.isEmpty(url)) {
      return false;
    }
    Uri base = Uri.parse(url);
    return base.getScheme() != null && base.getScheme().equalsIgnoreCase(origin.getScheme())
      && base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
      && base.getPort() == origin.getPort();
  }

  /**
   * JavaScript bridge calls arrive off the main thread, so the WebView is used through
   * runOnUiThread.
   */
  @JavascriptInterface
  public void pageReady(String mess) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showDetail(ss);
      }
    });
  }

  /**
   * page加载完成之后调用该方法
   */
  public void showDetail(String json) {
    String format = String.format("window.analysisOCR(%s);", json);
    webView.evaluateJavascript(format, null);
  }

  /**
   * Expects an array of an object with question and reasons, a show-dialog flag and a label. With
   * the flag the reason dialog opens on the main thread; without it the feedback is sent straight
   * away. Parse errors are only logged.
   */
  @JavascriptInterface
  public void feedback(String message) {
    try {
      JSONArray jsonArray = new JSONArray(message);
      JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
      question = jsonObject.optString("question");
      reason = jsonObject.optString("reasons");
      dialog_label = jsonArray.getBoolean(1);
      nc_label = jsonArray.getString(2);
      if (dialog_label) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showReasonWidow();
          }
        });
      } else {
        DataService.getService().sendRefelect(AccountManager.INSTANCE.getToken(), question, reason);

      }

    } catch (Exception e) {
      Log.e("xx", e.toString());
    }
  }

    /**
     * Empty reasons are refused; otherwise the typed text replaces reason and is sent.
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
     * Restores every bubble on the current page to its normal look.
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
     * On a press outside the answer panel, the panel and highlight close before normal dispatch;
     * other events go straight to the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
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
     * Compares raw event coordinates with the view's window position; true means the touch is
     * outside it.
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
     * Highlights the page's first bubble and opens the panel; the WebView is built only on the
     * first opening after isFirstLoading was set.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17) {
            // 录像
            Log.e("xxx","录制成功");
            addLocalVideo(videoPath);
        } else if (requestCode == 39321 && resultCode == RESULT_OK) {
            // 裁剪后的图片替换当前页，按其宽高重新排版
            Bitmap cropped = BitmapFactory.decodeFile(cropFile.getPath());
            try (FileOutputStream page = new FileOutputStream(imagePathList.get(currentPage - 1))) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, page);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // dealWidthRation appends a fresh RotateWH; moving it into this page's slot keeps one
            // entry per page. Width, height and the page background are then refreshed and the
            // layer resized to the cropped size.
            dealWidthRation(cropped);
            layoutParamList.set(currentPage - 1, layoutParamList.remove(layoutParamList.size() - 1));
            list_width.set(currentPage - 1, cropped.getWidth());
            list_height.set(currentPage - 1, cropped.getHeight());
            drawViewList.get(currentPage - 1).releaseBackground();
            setLayoutParams();
            drawViewList.get(currentPage - 1).invalidate();
        } else if (requestCode == 13107) {
            // 标注
            if (data != null) {
                tagText = data.getStringExtra("TAG");
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            String zyUpime = data.getStringExtra("zyUpimeResult");
            parseZyUpime(zyUpime);
        }
        // The recorder sees every result, whatever the request code.
        mRecordVideo.onActivtyResult(requestCode, data);
    }

    /**
     * Whole seconds; 0 when the file cannot be read.
     */
    private int getVideoDuration(String path){
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration / 1000;
    }

    /**
     * Asks a camera app for up to 60 s at quality 1, written to a timestamped mp4 in the app's
     * video folder; the path waits in videoPath for request 17.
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
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 17);
    }

    /**
     * Picks the dialog: plain progress without video support or without videos, else one upload
     * dialog, reused while it exists. With no videos the submission starts at once; otherwise the
     * first video uploads and the receiver chains the rest.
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
            // The tip starts at 0 of the list size plus one.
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
     * Without a stored token only the credentials are requested; get_token_success then uploads
     * list_send[0], so path is not used in that branch.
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

    /**
     * Only requests an address; the get_ali_success branch then starts aliUpload for
     * list_send[index_send].
     */
    private void getAliAddress(){
        DataService.getService().getAliYunMessage(AccountManager.INSTANCE.getToken(), "title", "video.mp4");
    }

    /**
     * One upload client per file. Auth and address are attached when the upload starts; success
     * registers the file name and video id through saveAli, failure broadcasts SEND_HOMEWORK_FAIL.
     */
    public void aliUpload(final String address, final String  auth, final String vodeoId, String path){
        final VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                Log.e("zzzzzz", "onsucceed --" + uploadFileInfo.getFilePath());
                File file = new File(uploadFileInfo.getFilePath());
                DataService.getService().saveAli(AccountManager.INSTANCE.getToken(), file.getName(), vodeoId, 3);
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String s, String s1) {
                Log.e("zzzzzz", "onfailed --" + uploadFileInfo.getFilePath() + " " + s + " " + s1);
                // The receiver's send_homework_fail branch closes the dialogs on the main thread.
                sendBroadcast(new Intent(DataService.SEND_HOMEWORK_FAIL));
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
     * Closes the screen with a notice when the package version exceeds version: 8.2 against "8.1"
     * closes, 8.0 does not. finish only schedules closing, so the caller goes on.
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

    /**
     * Saves an audio command with its answer position and layout data for the current pid in
     * 500-unit scale.
     */
    public void addAudioCmd(String content, int voiceTime, int siteInAnswerX, int siteInAnswerY,
                            String siteX, String siteY, String lineParams) {

        int containW = getCurrentWidth();
        float zoom = containW / 500f;
        mCmdUtilds.saveAudioCmdsFromData(content,pidList.get(currentPage - 1),content + ".mp3",
                voiceTime,siteInAnswerX,zoom,siteInAnswerY,siteX,siteY,lineParams);
    }

    /**
     * Server defaults: revise is preselected from them only when the homework status is below 12,
     * and workSetRevision keeps the server value for setDefaultValue. The error path and a code 0
     * reply both refresh the score and revise controls.
     */
    private void getTeacherSet(){
        RetrofitHelper.INSTANCE.getYxtService().getHomeworkSet(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    if(resp.code == 0){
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
                    scoreState();
                    Log.e("测试value", "出错了");
                    imageNotRevison.setImageResource(revisionLabel? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                });
    }

    /**
     * A non-zero dingzhengTime hides the AI buttons; errors are ignored.
     */
    private void getZyDetail(){
        RetrofitHelper.INSTANCE.getYxtService().getZuoyeDetail(new ZuoyeDetailReq(zyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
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
     * Rounds to nearest: 300 px at density 2.75 is 109.09 + 0.5, truncated to 109.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Same as px2dp with the 0.5 added but no truncation.
     */
    public static float px2dp2(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return  pxValue / scale + 0.5f;
    }

    private void setCheck(){

    }

    private void setClose(){

    }

    /**
     * scoreLabel true means no score: the field is grey and cannot take focus.
     */
    private void scoreState(){
        image_not_scoring.setImageResource(scoreLabel? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        et_score.setFocusable(!scoreLabel);
        et_score.setFocusableInTouchMode(!scoreLabel);
        et_score.setTextColor(scoreLabel? getResources().getColor(R.color.senddialog_text_grey) : getResources().getColor(R.color.senddialog_text_black));
    }

    private void sort(List<AnswerView> list){

    }

    /**
     * Parses an object of id to status. Any status other than 1 clears isAllPassed. Each id is
     * also added to listVideoIds so it goes with the submission unless deleted.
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
     * Forgets a removed video's id in both places.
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
     * Callers check videoIdIsContained first.
     */
    private int getVideoStatus(String videoId){
        return videoStatus_map.get(videoId);
    }

    private boolean videoIdIsContained(String videoId){
        if(listVideoIds == null || listVideoIds.size() == 0) return false;
        return listVideoIds.contains(videoId);
    }

    /**
     * Shows the stored examine state on an icon whose file id is known.
     */
    private void setVideoImageStatus(VideoImageView item){
        String id = item.getFileId();
        if(videoIdIsContained(id)){
            item.setExamineState(getVideoStatus(id));
        }
    }

    /**
     * Layer position in the window, followed by its width and height.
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

    /**
     * Stores the scoring choice and the server's revise value as defaults; only errors are
     * handled.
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
}
