/*
 * Displays a voice note on the homework-checking screen, resolving the audio's download URL and
 * its length. The caller sets locationPath and calls getMP3Path; DataService gets this object as
 * both the HTTP callback and the path receiver. The response's obj is parsed into StsInfo to build
 * onLinePath. The duration comes from the time field, otherwise from the SavedMessage cache,
 * otherwise from MediaPlayer on a worker thread. After measuring, the result is cached, shown and
 * reported through addAudioCmd. The host context must be a CheckHomeWorkActivity.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.util.StsInfo;
import cn.briretix.yxt.util.ToastUtil;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class AudioImageView extends RelativeLayout implements Callback, DataService.GetMP3PathInterface {


	View view;

	TextView audioText;

	ImageView audioIcon;

	ImageView audioAnimImage;

	AnimationDrawable audioAnim;

	ImageView rlAudio;

	String text;

	public File file;

	public int xPosition,yPosition;

	public int pageId;

	public String sign;

	/**
	 * 录音时长
	 */
	int time;

	String location = "";

	String locationPath = "";


	String fileId;

	ProgressBar progressBar;

	public boolean isPlaying;

	public String onLinePath = "";

	CheckHomeWorkActivity mActivity;


	public AudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioImageView);
		text = typedArray.getString(R.styleable.AudioImageView_audio_text);
		typedArray.recycle();
		initView(context);
	}

	public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public AudioImageView(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		// The cast throws ClassCastException unless the view lives in a CheckHomeWorkActivity.
		mActivity = (CheckHomeWorkActivity) context;
		view = LayoutInflater.from(context).inflate(R.layout.audio_image_layout, this);
		audioText = findViewById(R.id.audio_text);
		audioIcon = findViewById(R.id.audio_icon);
		audioAnimImage = findViewById(R.id.audio_anim);
		// The layout must give audio_anim an animation-list background, or this cast fails.
		audioAnim = (AnimationDrawable) audioAnimImage.getBackground();
		rlAudio = findViewById(R.id.rl_audio);
		progressBar = findViewById(R.id.progressBar);
	}


	/**
	 * Swaps the static icon for the running animation; isPlaying tracks which one is shown.
	 */
	public void startAnim() {
		audioIcon.setVisibility(View.INVISIBLE);
		audioAnim.start();
		isPlaying = true;
	}

	public void stopAnim() {
		audioIcon.setVisibility(View.VISIBLE);
		audioAnim.stop();
		isPlaying = false;
	}

	public void setText(String text) {
		audioText.setText(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
		}
		return true;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// OkHttp calls this off the main thread, so the toast is posted to mainHandler.
		mainHandler.post(() -> ToastUtil.showShort(mActivity, mActivity.getResources().getString(R.string.dialog_content_network_err)));
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		try {
			String result = response.body().string();
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				parse(json.optString("obj", ""));
				// For example, time 0 with a cached 37 shows 37" and makes no network probe. If
				// both are 0, the online file is measured.
				int duration = time;
				if (duration == 0) {
					duration = SavedMessage.getInstance(getContext()).getMP3Duration(fileId);
				}
				time = duration;
				if (time == 0) {
					getDuration(onLinePath);
				} else {
					mainHandler.post(() -> {
						showDuration(time);
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMP3Path() {
		DataService.getService().getMp3Path(AccountManager.INSTANCE.getToken(), locationPath, this, this);
	}

	private void parse(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {

			TypeAdapter<StsInfo> stsAdapter = new Gson().getAdapter(StsInfo.class);
			StsInfo stsInfo = stsAdapter.fromJson(result);

			OSSFederationToken oss = new OSSFederationToken(stsInfo.getId(), stsInfo.getSecret(), stsInfo.getToken(),
					stsInfo.getExpire());

			// parse reads mp3Path, so getMp3Path(String) must already have stored it. For example,
			// "/bkt/a/b.mp3" gives bucketName "bkt" and objectKey "a/b.mp3". With the default
			// empty path, str[1] is out of range and onResponse's catch ends the lookup.
			String str[] = mp3Path.split("/");

			String bucketName = str[1];
			String objectKey = "";
			for (int i = 2; i < str.length; i++) {
				if (i == str.length-1) {
					objectKey += str[i];
				} else {
					objectKey += str[i] + "/";
				}
			}
			// The resulting URL path is objectKey + "/" + location under the bucket from stsInfo.
			setOnLinePath(ossPath(oss, objectKey, location, stsInfo));


		} catch (IOException e) {}
	}


	private void getDuration(String place) {
		// The blocking probe runs on subHandler, which is created only in onAttachedToWindow, so
		// the view must be attached first. isLoading stays true until the main thread hides the
		// spinner.
		isLoading = true;
		mainHandler.post(() -> {
			progressBar.setVisibility(View.VISIBLE);
		});
		subHandler.post(() -> {
			time = duration(place);
			mainHandler.post(() -> {
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				// The measured value is cached and reported with the note's position, location and
				// ids. A failed probe gives 0, so the next lookup measures again.
				SavedMessage.getInstance(getContext()).setMP3Duration(fileId, time);
				showDuration(time);
				mActivity.addAudioCmd(sign, xPosition, yPosition, time, location, fileId, locationPath);
			});
		});
	}

	/**
	 * Seconds are not zero-padded: 75 shows 1'15", 62 shows 1'2", and 42 shows 42".
	 */
	public void showDuration(int duration) {
		int minute = duration / 60;
		if (minute > 0) {
			int second = duration % 60;
			String text = minute + "'" + second + "\"";
			setText(text);
		} else {
			setText(duration % 60 + "\"");
		}
	}

	public boolean isLoading = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh worker thread starts on every attach and quits on detach.
		handlerThread = new HandlerThread("duration");
		handlerThread.start();
		subHandler = new Handler(handlerThread.getLooper());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handlerThread.quit();
	}

	private Handler subHandler;
	/**
	 * This handler is bound to the looper of the thread that constructs the view. The UI updates
	 * posted to it rely on that thread being the main thread.
	 */
	private Handler mainHandler = new Handler();
	private HandlerThread handlerThread = new HandlerThread("time");


	@Override
	public void fail() {
		mainHandler.post(() -> ToastUtil.showShort(mActivity, mActivity.getResources().getString(R.string.dialog_content_network_err)));
	}

	public static String ossPath(OSSFederationToken token, String sign, String name, StsInfo stsInfo) {


		String bucketName = stsInfo.getBucket();

		String objectKey = sign + "/" + name;

		Map<String, String> map = new HashMap<>();
		String canonicalizedResource = "/" + bucketName + "/" + objectKey;
		Map<String, String> signSubResource = new HashMap<>();
		signSubResource.putAll(map);
		if (token.getSecurityToken() != null) {
			signSubResource.put("security-token", token.getSecurityToken());
		}
		canonicalizedResource += "?" + OSSUtils.paramToQueryString(signSubResource, "utf-8");

		String flag = "GET";
		long expiredTime = 500;
		String canonicalizedOSSHeaders = "";

		String stringToSign = flag + "\n\n\n" + expiredTime + "\n" + canonicalizedOSSHeaders + canonicalizedResource;
		String signature = OSSUtils.sign(token.getTempAK(), token.getTempSK(), stringToSign);
		String[] keys = signature.split(":");
		String accessId = keys[0].substring(4);
		signature = keys[1];
		String scheme = "https://";
		String ossOriginHost = Uri.parse(String.format(scheme)).getHost();
		String host = ossOriginHost;
		if (OSSUtils.isOssOriginHost(ossOriginHost)) {
			host = bucketName + "." + ossOriginHost;
		}
		map.put("Signature", signature);
		map.put("OSSAccessKeyId", accessId);
		map.put("Expires", expiredTime + "");

		String epurl = String.format("https://%s.%s.%s/%s", stsInfo.getBucket(), stsInfo.getRegion(), stsInfo.getDomain(), objectKey);

		return epurl;

	}

	/**
	 * 得到本地或者网络上的音频文件总时长
	 */
	public static int duration(String url) {
		// Blocks while MediaPlayer prepares the source and returns whole seconds, truncated, so
		// 59800 ms gives 59. It returns 0 on IOException, and the player is released in every
		// case.
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(url);
			mp.prepare();

			duration = mp.getDuration() / 1000;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			mp.release();
		}
		return duration;
	}

	public String mp3Path = "";

	@Override
	public void getMp3Path(String mp3Path) {
		this.mp3Path = mp3Path;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationPath(String locationPath) {
		this.locationPath = locationPath;
	}

	public void setOnLinePath(String onLinePath) {
		this.onLinePath = onLinePath;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setxPosition(int xPosition) {
		this.xPosition = xPosition;
	}

	public void setyPosition(int yPosition) {
		this.yPosition = yPosition;
	}
}
