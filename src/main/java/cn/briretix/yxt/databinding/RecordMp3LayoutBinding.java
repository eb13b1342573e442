/*
 * Binds record_mp3_layout: a RelativeLayout root with three ImageViews, three TextViews, a
 * NavigButton and a nested sub-tree. The sub-tree is not stored as a raw view; bind finds it by
 * bottom_layout, wraps it in a CheckHomeworkBottomLayoutBinding, and the bottomLayout field
 * exposes that wrapper. The other seven ids are then resolved in order, and the first one missing
 * ends the scan with a NullPointerException naming it. inflate only creates the tree and leaves
 * all lookups to bind.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.NavigButton;

public final class RecordMp3LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the wrapper built by CheckHomeworkBottomLayoutBinding.bind, not the bottom_layout View
   * itself.
   */
  @NonNull
  public final CheckHomeworkBottomLayoutBinding bottomLayout;

  @NonNull
  public final ImageView imageRecordClose;

  @NonNull
  public final ImageView recordAnimLeft;

  @NonNull
  public final ImageView recordAnimRight;

  @NonNull
  public final NavigButton recordImage;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final TextView recordTip;

  @NonNull
  public final TextView startRecord;

  private RecordMp3LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckHomeworkBottomLayoutBinding bottomLayout,
      @NonNull ImageView imageRecordClose, @NonNull ImageView recordAnimLeft,
      @NonNull ImageView recordAnimRight, @NonNull NavigButton recordImage,
      @NonNull TextView recordTime, @NonNull TextView recordTip, @NonNull TextView startRecord) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.imageRecordClose = imageRecordClose;
    this.recordAnimLeft = recordAnimLeft;
    this.recordAnimRight = recordAnimRight;
    this.recordImage = recordImage;
    this.recordTime = recordTime;
    this.recordTip = recordTip;
    this.startRecord = startRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordMp3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordMp3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_mp3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordMp3LayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    // Example: with bottom_layout present but record_time absent, the nested bind runs and four
    // more lookups succeed. The error then names record_time, and record_tip and start_record are
    // never checked.
    missingId: {
      id = R.id.bottom_layout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The nested bind is called as soon as bottom_layout is found, before any of the other seven
      // ids are checked. Its result, not the found view, is what the constructor receives.
      CheckHomeworkBottomLayoutBinding binding_bottomLayout = CheckHomeworkBottomLayoutBinding.bind(bottomLayout);

      id = R.id.image_record_close;
      ImageView imageRecordClose = ViewBindings.findChildViewById(rootView, id);
      if (imageRecordClose == null) {
        break missingId;
      }

      id = R.id.record_anim_left;
      ImageView recordAnimLeft = ViewBindings.findChildViewById(rootView, id);
      if (recordAnimLeft == null) {
        break missingId;
      }

      id = R.id.record_anim_right;
      ImageView recordAnimRight = ViewBindings.findChildViewById(rootView, id);
      if (recordAnimRight == null) {
        break missingId;
      }

      id = R.id.record_image;
      // The generic lookup is cast to NavigButton on assignment, so a view of another class under
      // record_image throws ClassCastException instead of taking the missing-id path.
      NavigButton recordImage = ViewBindings.findChildViewById(rootView, id);
      if (recordImage == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.record_tip;
      TextView recordTip = ViewBindings.findChildViewById(rootView, id);
      if (recordTip == null) {
        break missingId;
      }

      id = R.id.start_record;
      TextView startRecord = ViewBindings.findChildViewById(rootView, id);
      if (startRecord == null) {
        break missingId;
      }

      return new RecordMp3LayoutBinding((RelativeLayout) rootView, binding_bottomLayout,
          imageRecordClose, recordAnimLeft, recordAnimRight, recordImage, recordTime, recordTip,
          startRecord);
    }
    // Only a break reaches this point, so id is the last one assigned, which is the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
