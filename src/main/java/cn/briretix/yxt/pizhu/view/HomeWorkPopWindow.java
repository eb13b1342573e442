/*
 * Shows a popup at the bottom of a CheckHomeWorkActivity that holds either a voice-recording panel
 * or a row of stamps, plus a shared toolbar, and sends each click back to that activity.
 * showPopWindwo must run first: it stores the context, builds a fresh inner PopupWindow, inflates
 * the layout for the requested type, shows it, and then wires up the panel views and the toolbar.
 * recordMp3 starts or stops a recording, and a five-minute TimeCount updates the elapsed-time
 * label and ends the recording when time runs out. The file name and duration left behind are then
 * used to place an audio marker on the current page.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.util.CmdsUtils;

public class HomeWorkPopWindow extends PopupWindow implements View.OnClickListener {

	public static final int RECORD = 0;
	public static final int SEAL = 1;

	/**
	 * These are shared across the process: getInstance hands out one instance, and the running
	 * timer is static so a later recordMp3 call can cancel it.
	 */
	public static TimeCount timeCount;
	public static HomeWorkPopWindow recordPopWindow;

	private CheckHomeWorkActivity mActivity;
	public PopupWindow popupWindow;
	private Display display;
	private NavigButton recordImage;
	private ImageView image_record_close;
	private TextView startRecord, recordTip, recordTime;
	Context mContext;
	/**
	 * Elapsed whole seconds of the current recording. TimeCount.onTick writes it, and it is passed
	 * as the duration of the audio marker. It stays 1 until the first tick.
	 */
	private int time = 1;// MP3时长
	/**
	 * Stamp offsets, converted from 60 dp and 40 dp on the first click, because the context is
	 * only known after showPopWindwo.
	 */
	private int marginTop;
	private int marginRignt;
	private String mp3Name;

	/** 印章 **/
	private LinearLayout hardLayout, passLayout, notBadLayout, goodLayout, excellentLayout;

	/** 录音或者印章弹窗 **/
	private int popType = 0;

	/** 动画 **/
	private ImageView animLeftImage, animRightImage;
	/**
	 * Frame animations taken from the backgrounds of the two side images. They run only while a
	 * recording is in progress.
	 */
	private AnimationDrawable animLeft, animRight;

	public ImageView undo_bt;

	private HomeWorkPopWindow() {
	}

	/**
	 * Creates the single instance on the first call, with no locking.
	 */
	public static HomeWorkPopWindow getInstance() {
		if (recordPopWindow == null) {
			recordPopWindow = new HomeWorkPopWindow();
		}
		return recordPopWindow;
	}

	/**
	 * The context must be a CheckHomeWorkActivity, because it is cast and then used for every
	 * action. Each call replaces popupWindow with a new window, and views are looked up only after
	 * showAtLocation.
	 */
	public void showPopWindwo(Context context, View view, int popType) {
		this.popType = popType;
		this.mContext = context;
		this.mActivity = (CheckHomeWorkActivity) context;

		View contentView = null;
		WindowManager windowManager = mActivity.getWindowManager();
		display = windowManager.getDefaultDisplay();
		popupWindow = new PopupWindow();
		// The popup is not focusable and outside touches do not dismiss it, so the activity
		// beneath keeps getting input while the panel stays open.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

		if (popType == RECORD) {
			contentView = (View) RelativeLayout.inflate(context, R.layout.record_mp3_layout, null);
			popupWindow.setContentView(contentView);
		} else {// 印章
			contentView = (View) RelativeLayout.inflate(context, R.layout.seal_layout, null);
			popupWindow.setContentView(contentView);
		}

		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// Only the chosen panel is wired, so fields of the other panel keep whatever an earlier
		// call assigned.
		if (popType == RECORD) {
			initRecordView(contentView);
		} else {
			initSealView(contentView);
		}

		initTitleView(contentView);
	}

	public void initRecordView(View parentView) {
		recordImage = (NavigButton) parentView.findViewById(R.id.record_image);
		recordImage.hideText();
		recordImage.setOnClickListener(this);
		image_record_close = (ImageView) parentView.findViewById(R.id.image_record_close);
		image_record_close.setOnClickListener(this);
		recordTip = (TextView) parentView.findViewById(R.id.record_tip);
		startRecord = (TextView) parentView.findViewById(R.id.start_record);

		recordTime = (TextView) parentView.findViewById(R.id.record_time);

		animLeftImage = (ImageView) parentView.findViewById(R.id.record_anim_left);
		animRightImage = (ImageView) parentView.findViewById(R.id.record_anim_right);
		// Both images need animation-list backgrounds, or these casts throw.
		animLeft = (AnimationDrawable) animLeftImage.getBackground();
		animRight = (AnimationDrawable) animRightImage.getBackground();
	}

	public void initSealView(View parentView) {
		hardLayout = (LinearLayout) parentView.findViewById(R.id.hard_layout);
		passLayout = (LinearLayout) parentView.findViewById(R.id.pass_layout);
		notBadLayout = (LinearLayout) parentView.findViewById(R.id.not_bad_layout);
		goodLayout = (LinearLayout) parentView.findViewById(R.id.good_layout);
		excellentLayout = (LinearLayout) parentView.findViewById(R.id.excellent_layout);

		hardLayout.setOnClickListener(this);
		passLayout.setOnClickListener(this);
		notBadLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		excellentLayout.setOnClickListener(this);

	}

	/**
	 * All eight toolbar ids are looked up without null checks, so every layout passed here must
	 * define them.
	 */
	public void initTitleView(View parentView) {
		undo_bt = (ImageView) parentView.findViewById(R.id.undo_bt_icon);
		undo_bt.setOnClickListener(this);
		parentView.findViewById(R.id.paint_bt).setOnClickListener(this);
		parentView.findViewById(R.id.error_bt).setOnClickListener(this);
		parentView.findViewById(R.id.right_bt).setOnClickListener(this);
		parentView.findViewById(R.id.more_bt).setOnClickListener(this);
		parentView.findViewById(R.id.rotate_bt).setOnClickListener(this);
		parentView.findViewById(R.id.text_bt).setOnClickListener(this);
		parentView.findViewById(R.id.eraser_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One-time conversion; zero means the offsets have not been computed yet.
		if (marginRignt == 0) {
			marginRignt = CmdsUtils.dip2px(mContext, 60f);
			marginTop = CmdsUtils.dip2px(mContext, 40f);
		}
		int id = view.getId();
		if (id == R.id.undo_bt_icon) {
			// Undoes on the drawing of the current page. currentPage is 1-based, so page 1 maps to
			// index 0.
			mActivity.drawViewList.get(mActivity.currentPage - 1).undo();
		} else if (id == R.id.paint_bt) {
			// micSet runs before these tool switches, but not before more or eraser.
			mActivity.micSet();
			mActivity.checkPaint();
		} else if (id == R.id.rotate_bt) {
			mActivity.micSet();
			mActivity.checkRotate();
		} else if (id == R.id.error_bt) {// 错号
			mActivity.micSet();
			mActivity.checkErrorSign();
		} else if (id == R.id.right_bt) {// 对号
			mActivity.micSet();
			mActivity.checkRightSign();
		} else if (id == R.id.text_bt) {
			mActivity.micSet();
			mActivity.checkText();
		} else if (id == R.id.more_bt) {
			mActivity.checkMore();
		} else if (id == R.id.eraser_bt) {
			mActivity.checkEraser();
		} else if (id == R.id.hard_layout) {
			// Each stamp enlarges itself and asks for stamp type 2 to 6 in the order hard, pass,
			// not bad, good, excellent. It is placed near the top right: if 60 dp comes to 180 px,
			// a 1080 px wide layer gives x = 900.
			scaleTo(1.1f, R.id.hard_layout);
			mActivity.addSign(
					mActivity.imageLayer.getWidth() - marginRignt, marginTop,
					2, false);
		} else if (id == R.id.pass_layout) {
			scaleTo(1.1f, R.id.pass_layout);
			mActivity.addSign(
					mActivity.imageLayer.getWidth() - marginRignt, marginTop,
					3, false);
		} else if (id == R.id.not_bad_layout) {
			scaleTo(1.1f, R.id.not_bad_layout);
			mActivity.addSign(
					mActivity.imageLayer.getWidth() - marginRignt, marginTop,
					4, false);
		} else if (id == R.id.good_layout) {
			scaleTo(1.1f, R.id.good_layout);
			mActivity.addSign(
					mActivity.imageLayer.getWidth() - marginRignt, marginTop,
					5, false);
		} else if (id == R.id.excellent_layout) {
			scaleTo(1.1f, R.id.excellent_layout);
			mActivity.addSign(
					mActivity.imageLayer.getWidth() - marginRignt, marginTop,
					6, false);
		} else if (id == R.id.record_image) {
			recordMp3();
			// 因为单击事件自动切换了mp3的选中状态，所以这里再切换一次
			recordImage.view.setActivated(false);
		} else if (id == R.id.image_record_close) {
			// Closing dismisses the popup through the activity, then resets the mic state and
			// turns off text box or tag input.
			mActivity.dismissPopWindow();
			mActivity.micSet();
			mActivity.disableTextBoxOrTag();
		}
	}

	/**
	 * 放大印章
	 * 
	 * @param scale
	 * @param id
	 */
	private void scaleTo(float scale, int id) {
		// Sets the chosen stamp to the given scale and all others to 1, so only one stamp looks
		// selected.
		hardLayout.setScaleX(R.id.hard_layout == id ? scale : 1f);
		hardLayout.setScaleY(R.id.hard_layout == id ? scale : 1f);
		passLayout.setScaleX(R.id.pass_layout == id ? scale : 1f);
		passLayout.setScaleY(R.id.pass_layout == id ? scale : 1f);
		notBadLayout.setScaleX(R.id.not_bad_layout == id ? scale : 1f);
		notBadLayout.setScaleY(R.id.not_bad_layout == id ? scale : 1f);
		goodLayout.setScaleX(R.id.good_layout == id ? scale : 1f);
		goodLayout.setScaleY(R.id.good_layout == id ? scale : 1f);
		excellentLayout.setScaleX(R.id.excellent_layout == id ? scale : 1f);
		excellentLayout.setScaleY(R.id.excellent_layout == id ? scale : 1f);
	}

	/**
	 * Checks the state of recordImage: if it is checked, a recording is running and this call
	 * stops it; otherwise it starts one. TimeCount also calls this when time runs out.
	 */
	public void recordMp3() {
		if (recordImage.getChecked()) {
			animLeft.stop();
			animRight.stop();
			animLeftImage.setVisibility(View.INVISIBLE);
			animRightImage.setVisibility(View.INVISIBLE);
			// eachAudioMap counts the markers placed per 0-based page. It must already hold an
			// entry for this page, because the value is unboxed.
			int eachTop = mActivity.eachAudioMap.get(mActivity.currentPage - 1);
			// Markers are stacked 100 apart, plus 5 for each audio on the page, below a
			// quarter-height offset. For example, count 2, page audio size 3 and an offset of 150
			// give 200 + 15 + 150 = 365. If that plus 100 exceeds the layer height, it restarts at
			// the offset.
			int audioTop = eachTop * 100
					+ mActivity.getPageAudioSize()
					* 5
					+ CheckHomeWorkActivity.px2dp(mActivity,
							mActivity.imageLayer.getHeight() / 4);
			if (audioTop + 100 > mActivity.imageLayer.getHeight()) {
				audioTop = CheckHomeWorkActivity.px2dp(mActivity,
						mActivity.imageLayer.getHeight() / 4);
			}
			recordTime.setVisibility(View.INVISIBLE);
			startRecord.setVisibility(View.VISIBLE);
			recordImage.setChecked(false);
			mActivity.stopRecordMp3();
			// Stops the ticks and the finish callback of this recording's timer; the next start
			// creates a new one.
			timeCount.cancel();
			// The marker is centred horizontally and carries the last tick's duration and this
			// recording's name.
			mActivity.addAuidoImage(
					CheckHomeWorkActivity.px2dp(mActivity,
							mActivity.imageLayer.getWidth() / 2), audioTop,
					time, mp3Name);

			// Incremented after placing, so the next marker on this page sits lower.
			mActivity.eachAudioMap.put(mActivity.currentPage - 1, eachTop + 1);
		} else {
			animRight.start();
			animLeft.start();
			animLeftImage.setVisibility(View.VISIBLE);
			animRightImage.setVisibility(View.VISIBLE);
			// A new random name for each recording; it goes to the activity and is kept for the
			// marker.
			mp3Name = CmdsUtils.getRandomId();
			recordTime.setVisibility(View.VISIBLE);
			startRecord.setVisibility(View.INVISIBLE);
			recordImage.setChecked(true);
			mActivity.startRecordMp3(mp3Name);
			// Five-minute limit with one-second ticks.
			timeCount = new TimeCount(300000, 1000);
			timeCount.start();
		}
	}

	/**
	 * Adds a marker for the latest recording using the stored time and mp3Name. It starts at half
	 * height, moves 100 lower for each marker already in audioImageList, and wraps back to half
	 * height if it would pass the layer's bottom. eachAudioMap is left unchanged.
	 */
	public void addDismissAudio() {
		int audioTop = CheckHomeWorkActivity.px2dp(mActivity,
				mActivity.imageLayer.getHeight() / 2)
				+ mActivity.audioImageList.size() * 100;
		if (audioTop + 100 > mActivity.imageLayer.getHeight()) {
			audioTop = CheckHomeWorkActivity.px2dp(mActivity,
					mActivity.imageLayer.getHeight() / 2);
		}
		mActivity.addAuidoImage(
				CheckHomeWorkActivity.px2dp(mActivity,
						mActivity.imageLayer.getWidth() / 2), audioTop, time,
				mp3Name);
	}

	/**
	 * Countdown that drives the elapsed-time label. CountDownTimer delivers its callbacks on the
	 * looper of the thread that created it.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			Log.d("zh", "time_on_finish:" + time);
			recordMp3(); // 结束录音
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Turns remaining time into elapsed seconds: 299000 ms left gives 300 - 299 - 1 = 0,
			// and 240000 ms gives 59.
			time = (int) (300 - millisUntilFinished / 1000) - 1;
			// The label is mm:ss with one-digit minutes: 7 gives 00:07, 65 gives 01:05, 130 gives
			// 02:10.
			if (time < 10) {
				recordTime.setText("00:0" + time);
			} else if (time >= 10 && time < 60) {
				recordTime.setText("00:" + time);
			} else if (time % 60 < 10) {
				recordTime.setText("0" + time / 60 + ":0" + time % 60);
			} else if (time == 299) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						recordMp3(); // 结束录音
					}
				});

			} else {
				recordTime.setText("0" + time / 60 + ":" + time % 60);
			}
		}

	}
}
