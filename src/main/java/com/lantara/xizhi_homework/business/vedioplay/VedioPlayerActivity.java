/*
 * Plays one video full screen, taken from the data URI of the launching intent, with a standard
 * media controller. Playback starts as soon as the player is prepared. A white cover view and a
 * progress bar stay visible until the first video frame is drawn, and then both are hidden.
 * Reaching the end or hitting a playback error closes the activity. Every finish reports RESULT_OK
 * to the caller, and playback pauses when the activity pauses.
 */
package com.lantara.xizhi_homework.business.vedioplay;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.lantara.xizhi_common.base.BasePresenterActivity;
import com.lantara.xizhi_homework.R;
import com.lorvora.xizhi_media.ToastUtil;

/**
 * - @Description: 功能描述：视频讲解播放页面
 */
public class VedioPlayerActivity extends BasePresenterActivity<IVedioPlayerView, VedioPlayerPresenter<IVedioPlayerView>> implements IVedioPlayerView, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {


    private VideoView videoView;
    private Uri uri;
    private View whiteView;
    private ProgressBar progressbar;

    @Override
    protected VedioPlayerPresenter<IVedioPlayerView> initPresenter() {
        return new VedioPlayerPresenter<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        Window window = getWindow();
        // The status bar is hidden twice: once through the window fullscreen flag and once through
        // the decor view's system UI visibility.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.xizhi_hw_activity_vedioplayer);

        // The URI may be null if the intent carries no data; it is passed to setVideoURI
        // unchanged.
        uri = getIntent().getData();

        initView();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.videoview);

        // The listeners are registered before setVideoURI, so they are in place when preparation
        // starts.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);

        whiteView = findViewById(R.id.view_white);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only pauses; nothing here restarts playback on resume, so the user resumes through
        // the media controller.
        if (videoView !=null && videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    public void finish() {
        // Every exit path reports RESULT_OK, including completion, error and back navigation, so
        // the caller cannot tell these apart.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.shortToast(this, "视频播放出错了");
        finish();
        // Returning true marks the error as handled, so VideoView neither shows its own error
        // dialog nor calls onCompletion, which would finish a second time.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
        // The info listener goes on the prepared MediaPlayer. MEDIA_INFO_VIDEO_RENDERING_START
        // fires when the first frame is drawn, which is when the overlays are removed. Other info
        // codes return false.
        mp.setOnInfoListener((mp1, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                whiteView.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                return true;
            }
            return false;
        });
    }
}
