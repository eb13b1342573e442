/*
 * Binds the video_image_layout tree, a RelativeLayout root holding a LinearLayout and two
 * TextViews, and exposes those children as final fields. The inflate overloads build the tree and
 * pass its root to bind. bind finds each child by id in a fixed order and throws
 * NullPointerException naming the first id not found.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class VideoImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCompress;

  @NonNull
  public final TextView videoProgress;

  @NonNull
  public final TextView videoText;

  /**
   * Only reached from bind, after all three lookups succeed.
   */
  private VideoImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCompress, @NonNull TextView videoProgress,
      @NonNull TextView videoText) {
    this.rootView = rootView;
    this.llCompress = llCompress;
    this.videoProgress = videoProgress;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the inflater never attaches the view; attachToParent
    // adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoImageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup so that after a break it still holds the id that failed, e.g.
    // R.id.video_progress when that TextView is absent.
    missingId: {
      id = R.id.ll_compress;
      LinearLayout llCompress = ViewBindings.findChildViewById(rootView, id);
      if (llCompress == null) {
        break missingId;
      }

      id = R.id.video_progress;
      TextView videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.video_text;
      TextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new VideoImageLayoutBinding((RelativeLayout) rootView, llCompress, videoProgress,
          videoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
