/*
 * A full-screen activity that plays one video URI without playback controls and closes itself when
 * the video ends or fails. launch puts the URI and an orientation flag into the Intent; onCreate
 * locks the orientation, hides the status bar and passes the URI to a VideoView. A white cover and
 * a progress spinner stay visible until the player reports that the first video frame has been
 * rendered.
 */
package com.lorvora.xizhi_media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 播放视频界面，全屏播放
 */
public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private View whiteView;
    private ProgressBar progressbar;
    private VideoView videoView;
    private static final String KEY_URI = "VideoPlayerActivity.URI";
    private static final String KEY_PORTRAIT = "VideoPlayerActivity.PORTRAIT";

    public static void launch(Activity activity, Uri uri) {
        // Without the flag the player opens in landscape.
        launch(activity, uri, false);
    }

    public static void launch(Activity activity, Uri uri, boolean portrait) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.setData(uri);
        // The URI goes in both as Intent data and as an extra; onCreate reads only the extra.
        intent.putExtra(KEY_URI, uri);
        intent.putExtra(KEY_PORTRAIT, portrait);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isPortrait = getIntent().getBooleanExtra(KEY_PORTRAIT, false);
        // The orientation is fixed for the whole session, so turning the device does not rotate
        // the video.
        setRequestedOrientation(isPortrait ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window flag and the decor view flag both request hiding the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.xizhi_vedio_activity_vedioplayer);
        Uri uri = getIntent().getParcelableExtra(KEY_URI);
        initView(uri);
    }

    private void initView(Uri uri) {
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // A null controller means no on-screen play, pause or seek controls.
        videoView.setMediaController(null);
        videoView.setVideoURI(uri);
        whiteView = (View)findViewById(R.id.view_white);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        ToastUtil.shortToast(this, "视频播放出错了");
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.start();
        // The cover is removed on the first rendered frame rather than on prepare, so it hides the
        // gap before any video appears; every other info event is left unhandled.
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    whiteView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }
}
