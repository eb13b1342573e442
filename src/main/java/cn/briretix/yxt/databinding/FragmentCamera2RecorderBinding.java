/*
 * Binds the fragment_camera2_recorder layout, giving typed access to its record button,
 * camera-switch image, control and record-time containers, the TextureView surface and the time
 * text. inflate builds the tree from that layout and passes its root to bind. bind looks up all
 * six child ids in turn and either returns a binding holding every view or throws naming the first
 * id it could not find. The layout root must be a ConstraintLayout.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class FragmentCamera2RecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVideoRecoder;

  @NonNull
  public final ConstraintLayout clControl;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayout llRecordTime;

  @NonNull
  public final TextureView tvSurface;

  @NonNull
  public final TextView tvTime;

  /**
   * Reached only from bind, after each view has been found and checked against null.
   */
  private FragmentCamera2RecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnVideoRecoder, @NonNull ConstraintLayout clControl,
      @NonNull ImageView ivSwitchCamera, @NonNull LinearLayout llRecordTime,
      @NonNull TextureView tvSurface, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnVideoRecoder = btnVideoRecoder;
    this.clControl = clControl;
    this.ivSwitchCamera = ivSwitchCamera;
    this.llRecordTime = llRecordTime;
    this.tvSurface = tvSurface;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamera2RecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamera2RecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so bind gets the layout root rather than the parent LayoutInflater
    // would return when attaching; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera2_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamera2RecorderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup and breaks out on null, leaving id set to the
    // missing view for the error message below.
    missingId: {
      id = R.id.btn_video_recoder;
      Button btnVideoRecoder = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoRecoder == null) {
        break missingId;
      }

      id = R.id.cl_control;
      ConstraintLayout clControl = ViewBindings.findChildViewById(rootView, id);
      if (clControl == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ll_record_time;
      LinearLayout llRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (llRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_surface;
      // Typed as TextureView; a view of another type under this id makes the assignment throw
      // ClassCastException rather than take the missing-id path.
      TextureView tvSurface = ViewBindings.findChildViewById(rootView, id);
      if (tvSurface == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and getRoot later returns that same object.
      return new FragmentCamera2RecorderBinding((ConstraintLayout) rootView, btnVideoRecoder,
          clControl, ivSwitchCamera, llRecordTime, tvSurface, tvTime);
    }
    // Example: a layout without tv_time reaches here with id equal to R.id.tv_time, and the
    // message ends with its full resource name, package and id type included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
