package cn.briretix.yxt.pizhu;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.collection.CommonFileEntity;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.AudioImageView;
import cn.briretix.yxt.pizhu.view.DeleteView;
import cn.briretix.yxt.pizhu.view.DragView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.ImageViewSign;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.VideoImageView;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.CmdsUtils;
import com.briretix.plasoliveclassandroidsdk.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

	public NavigButton paintBg;
	public NavigButton rightSignBg;
	public NavigButton errorSignBg;
	private NavigButton textBg;
	private NavigButton tagBt;
	private NavigButton eraserBg;

	public ZoomLayout zoomDrawLayout;

	public ImageLayer imageLayer;
	public ArrayList<DrawingView> drawViewList = new ArrayList<>();// 用于存放addView的set合集
	ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
	public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
	public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();

	ArrayList<VideoImageView> videoImageList = new ArrayList<>();
	ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();

	/**
	 * Page ids share the index of drawViewList; overlays are matched to a page by these ids.
	 */
	public ArrayList<Integer> pidList = new ArrayList<>();
	/**
	 * Keyed by 0-based page index; counts local videos added to that page.
	 */
	public Map<Integer, Integer> eachVideoMap = new HashMap<>();

	/**
	 * One-based; lists kept per page are read at currentPage - 1.
	 */
	public int currentPage = 1;

	private boolean isAllPassed = true;
	public int currentFunction = 1;

	public int grade = -1;
	public int evaluate_label2;

	public int signLayoutWidth, signLayoutHeight;
	int widthOffset;
	int heightOffset;
	public static float pointOffsetX, pointOffsetY;

	NavigButton moreBg;
	PopupWindow pMore;
	CmdsUtils mCmdUtilds;

	int currentSelectId = -1;
	public int rightNum;
	public int wrongNum;
	private int[] int_distance;
	private boolean isFirst;

	String plistPath;

	HomeWorkPopWindow recordPopWindow;
	View view;

	/**
	 * Rebuilds the layer for the current page: the page's drawing view first, then its overlays.
	 * The six tool buttons are cleared and only the saved one is re-checked, and only when the
	 * saved selection is one of those tools.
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
	 * Places the current page's signs. Unmoved signs still carry widthOffset/heightOffset and are
	 * shifted back; moved ones are used as they are.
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
				// Pulls a sign back when it would run past the page edge: width 1000,
				// signLayoutWidth 100 and left 960 give left 950.
				if (signLayoutWidth + left_2 > currentWH[0]) {
					left_2 = currentWH[0] - signLayoutWidth / 2;
				}
				if (signLayoutHeight + top_2 > currentWH[1]) {
					top_2 = currentWH[1] - signLayoutHeight / 2;
				}
				// Tags 10 to 14 go one per kind (sign, audio, audio delete, video, video delete),
				// and the add methods use the same tag as the redraw methods.
				DragView.Builder mBuilder = new DragView.Builder()
						.setActivity(CheckHomeWorkActivity.this)
						.setDefaultLeft(left_2).setDefaultTop(top_2)
						.setNeedNearEdge(false).setView(imgSign, 10);
				mBuilder.build();
			}
		}
	}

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
	 * currentFunction codes: 1 paint, 2 text, 3 eraser, 4 right mark, 5 wrong mark, 6 tag, 0 after
	 * a rotation.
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

	public void checkEraser() {
		setChecked(R.id.eraser_bt);
		setMode(2);
		currentFunction = 3;
		micSet();
		disableTextBoxOrTag();
	}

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
	 * Adding 270 modulo 360 steps the page through 0, 270, 180, 90 and back to 0. Layout params
	 * are reset before the redraw so the view is measured with the new angle.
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

	public void checkMore() {
		dismissDeleteIcon();
		int[] location = new int[2];
		moreBg.getLocationInWindow(location);
		// The popup sits 55 dp higher while recordPopWindow exists, 1 dp otherwise.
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

	public void checkRightSign() {
		setChecked(R.id.right_bt);
		// Sign type 0 is the right mark and 1 the wrong mark. bringToFront draws the layer above
		// its siblings.
		imageLayer.setSignType(0);
		imageLayer.bringToFront();
		imageLayer.setActivity(CheckHomeWorkActivity.this);
		micSet();
		currentFunction = 4;
		disableTextBoxOrTag();
	}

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
	 * Adds a right or wrong mark (sign 0 or 1) or a grade seal (2 to 6) at (px, py). Only with
	 * save set is a 0/1 mark added to the page's drawPathList and counted in rightNum or wrongNum;
	 * setUndo2 runs for every 0/1 mark.
	 */
	public void addSign(int px, int py, int sign, boolean save) {
		// While evaluate_label2 is -1 and isFirst is set, seals are dropped before anything is
		// created or saved; marks 0 and 1 still go through.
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

		// Commands are stored against a 500-unit page width: a 1000 px page gives realZoom 2.0,
		// and a widthOffset of 40 then gives pointOffsetX 20. These static offsets are rewritten
		// on every added sign.
		float realZoom = getCurrentWidth() / 500f;
		pointOffsetY = heightOffset / realZoom;
		pointOffsetX = widthOffset / realZoom;
		// The stored position keeps the offset; only the on-screen left/top subtract it, which is
		// why drawImage subtracts it again for signs that have not been moved.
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
	 * Same as addSign but with a caller-supplied id, no evaluate_label2/isFirst gate and no
	 * setUndo2, so rebuilding saved signs does not touch undo.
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
	 * Removes only the first sign whose id matches and updates the counts for it. deleteCmds runs
	 * even when no sign matched.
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
	 * Only type-206 marks are counted (index 0 right, index 1 wrong); type-300 seals leave both
	 * counts unchanged.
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
	 * Indexes outside 0 to 6 leave the view unset. Each seal overwrites grade, so the last seal
	 * placed sets it.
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

	/**
	 * Loads the distance table once; later calls reuse it.
	 */
	private void initArray() {
		if (int_distance == null) {
			int_distance = this.getResources().getIntArray(
					R.array.detete_icon_distance);
		}
	}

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
		// The delete icon sits int_distance[0] dp right of the icon and shares its sign, which
		// links the two. initArray must run before the array is read.
		addDeleteAudioImage(left + CmdsUtils.dip2px(this, int_distance[0]), top,
				sign);
	}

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
		// With a duration of 0, no duration is shown or cached and no audio command is saved; the
		// icon is still added.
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

		// The stored file name uses a fresh random id, separate from the sign that links the icon
		// to its delete icon.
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
		// Text for a time of 125 is 2'5" (seconds are not zero-padded); under 60 only seconds are
		// shown, e.g. 45".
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
		// Only while isAllPassed is false does the new icon get setVideoImageStatus.
		if (!isAllPassed) {
			setVideoImageStatus(imageView);
		}
	}

	/**
	 * Stacks local video icons down the page, 100 per earlier video on this page plus 5 per
	 * getPageVideo(): a base of 100, 2 earlier videos and 3 page videos give 100 + 200 + 15 = 315.
	 * When that would leave less than 100 above the layer bottom, it goes back to the first slot.
	 */
	public VideoImageView addLocalVideo(final String path) {
		int height = px2dp(this, imageLayer.getHeight() / 4);
		// Unboxing fails unless eachVideoMap already holds an entry for this 0-based page index.
		int eachVideo = eachVideoMap.get(currentPage - 1);
		height += (eachVideo * 100 + getPageVideo() * 5);
		if (height + 100 > imageLayer.getHeight()) {
			height = px2dp(this, imageLayer.getHeight() / 4 * 1);
		}
		int time = getVideoDuration(path);
		// The integer division runs first: a 900 px wide layer gives left 600.
		VideoImageView imageView = addLocalVideoImage(imageLayer.getWidth()
				/ 3 * 2, height, path, "", "", time, "");
		eachVideoMap.put(currentPage - 1, ++eachVideo);
		return imageView;
	}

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

}
