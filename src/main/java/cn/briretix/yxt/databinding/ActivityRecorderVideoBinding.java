/*
 * Wraps the activity_recorder_video layout, whose only bound view is its own ConstraintLayout
 * root, exposed both through getRoot and as clContainer. bind needs no child lookup: it checks
 * rootView for null and casts it.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.briretix.yxt.R;

public final class ActivityRecorderVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  private ActivityRecorderVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer) {
    this.rootView = rootView;
    this.clContainer = clContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recorder_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderVideoBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass both casts, since casting null succeeds, and
    // would produce a binding that holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clContainer and rootView refer to the same object, so changes made through either field
    // affect that one view.
    ConstraintLayout clContainer = (ConstraintLayout) rootView;

    return new ActivityRecorderVideoBinding((ConstraintLayout) rootView, clContainer);
  }
}
