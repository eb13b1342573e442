/*
 * Binds the views of the activity_tag layout to typed fields so callers can reach them without
 * their own lookups. Callers either use an inflate overload, which inflates the layout and hands
 * the root to bind, or call bind directly on a root that is already inflated. bind looks up each
 * child id in a fixed order and builds the binding only once every view is found. The fields are
 * final, and getRoot returns the same root view that was passed to bind.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class ActivityTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddTag;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgBtnBack;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and only after every view has been found non-null.
   */
  private ActivityTagBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddTag,
      @NonNull Button btnOk, @NonNull View divider, @NonNull ImageView imgBtnBack,
      @NonNull RecyclerView rcv, @NonNull RelativeLayout rlHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddTag = btnAddTag;
    this.btnOk = btnOk;
    this.divider = divider;
    this.imgBtnBack = imgBtnBack;
    this.rcv = rcv;
    this.rlHeader = rlHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root take layout params generated by parent
    // without being added to it, so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_tag, parent, false);
    // The attach is done here by hand, so attachToParent true needs a non-null parent or addView
    // fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view's id, so
    // the error names the first absent id in lookup order. For example, if btnOk is absent,
    // btnAddTag is found, id becomes R.id.btnOk, and the message ends with that resource's name.
    missingId: {
      id = R.id.btnAddTag;
      Button btnAddTag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTag == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgBtnBack;
      ImageView imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // the lookups have already succeeded.
      return new ActivityTagBinding((RelativeLayout) rootView, btnAddTag, btnOk, divider,
          imgBtnBack, rcv, rlHeader, tvTitle);
    }
    // getResourceName gives the full "package:type/entry" form of the saved id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
