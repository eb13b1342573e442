/*
 * Binds schedule_item_layout: a RelativeLayout root holding four TextViews and two LinearLayouts.
 * Both inflate overloads end in bind. bind looks up the six ids in order and jumps to the shared
 * error path on the first null; otherwise it casts the root and builds a holder whose fields are
 * all final.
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

public final class ScheduleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classNameTv;

  @NonNull
  public final TextView dateHourTv;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llLookback;

  @NonNull
  public final TextView tvClassTeacher;

  @NonNull
  public final TextView tvWait;

  private ScheduleItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classNameTv, @NonNull TextView dateHourTv, @NonNull LinearLayout llImage,
      @NonNull LinearLayout llLookback, @NonNull TextView tvClassTeacher,
      @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.classNameTv = classNameTv;
    this.dateHourTv = dateHourTv;
    this.llImage = llImage;
    this.llLookback = llLookback;
    this.tvClassTeacher = tvClassTeacher;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.schedule_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because the freshly inflated root is bound right away, a layout change that removes or
    // renames any of the six ids fails here at runtime with the NullPointerException from bind.
    return bind(root);
  }

  @NonNull
  public static ScheduleItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    // Example: if ll_lookback is missing, class_name_tv, date_hour_tv and ll_image resolve first
    // and the break leaves id at ll_lookback. The message then reads "Missing required view with
    // ID: " followed by that id's resource name.
    missingId: {
      id = R.id.class_name_tv;
      TextView classNameTv = ViewBindings.findChildViewById(rootView, id);
      if (classNameTv == null) {
        break missingId;
      }

      id = R.id.date_hour_tv;
      TextView dateHourTv = ViewBindings.findChildViewById(rootView, id);
      if (dateHourTv == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.ll_lookback;
      LinearLayout llLookback = ViewBindings.findChildViewById(rootView, id);
      if (llLookback == null) {
        break missingId;
      }

      id = R.id.tv_classTeacher;
      TextView tvClassTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvClassTeacher == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // The cast runs only after all six children were found, so a root that is not a
      // RelativeLayout gives ClassCastException only for an otherwise complete layout.
      return new ScheduleItemLayoutBinding((RelativeLayout) rootView, classNameTv, dateHourTv,
          llImage, llLookback, tvClassTeacher, tvWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix with the resource name. The thrown type is
    // NullPointerException even though nothing was dereferenced, so callers catching it see a
    // missing view, not a null access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
