/*
 * Binds the activity_select_time layout: a ConstraintLayout root holding one ImageView and nine
 * TextViews. Both inflate overloads end in bind, which looks the ten views up in declaration order
 * and stops at the first one that is absent, reporting it by resource name in a
 * NullPointerException. Only a complete set reaches the private constructor, so every public field
 * is non-null once an instance exists.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class ActivitySelectTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed as TextView, so the view under R.id.tvDivider must be a TextView or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvSelectTimeTitle;

  @NonNull
  public final TextView tvSelfDefineTimeTitle;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvWeek;

  /**
   * Stores references only; it neither checks nor touches the views, leaving that to bind and to
   * callers.
   */
  private ActivitySelectTimeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvConfirm, @NonNull TextView tvDivider, @NonNull TextView tvEndTime,
      @NonNull TextView tvMonth, @NonNull TextView tvSelectTimeTitle,
      @NonNull TextView tvSelfDefineTimeTitle, @NonNull TextView tvStartTime,
      @NonNull TextView tvToday, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
    this.tvDivider = tvDivider;
    this.tvEndTime = tvEndTime;
    this.tvMonth = tvMonth;
    this.tvSelectTimeTitle = tvSelectTimeTitle;
    this.tvSelfDefineTimeTitle = tvSelfDefineTimeTitle;
    this.tvStartTime = tvStartTime;
    this.tvToday = tvToday;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs;
    // inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_select_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block works as a one-way exit: any null lookup breaks to the error path below.
    // For example, if tvToday is absent, the first eight lookups succeed, the ninth breaks with id
    // equal to R.id.tvToday, and tvWeek is never checked.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDivider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvSelectTimeTitle;
      TextView tvSelectTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvSelfDefineTimeTitle;
      TextView tvSelfDefineTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfDefineTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvToday;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new ActivitySelectTimeBinding((ConstraintLayout) rootView, ivClose, tvConfirm,
          tvDivider, tvEndTime, tvMonth, tvSelectTimeTitle, tvSelfDefineTimeTitle,
          tvStartTime, tvToday, tvWeek);
    }
    // getResourceName turns id, still set by the failed step, into its full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
