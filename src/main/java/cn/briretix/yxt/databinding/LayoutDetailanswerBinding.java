/*
 * Binds the answer-detail layout to typed references of its root and two child RelativeLayouts.
 * Callers either inflate the layout resource through one of the inflate overloads, which both end
 * in bind, or hand an already inflated view straight to bind. bind looks up each child by id and
 * throws if any is absent, so a returned binding always holds all three views.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutDetailanswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlAnswerContainer;

  @NonNull
  public final RelativeLayout viewHide;

  /**
   * Private so every instance comes from bind, which passes only views it has already found.
   */
  private LayoutDetailanswerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlAnswerContainer, @NonNull RelativeLayout viewHide) {
    this.rootView = rootView;
    this.rlAnswerContainer = rlAnswerContainer;
    this.viewHide = viewHide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailanswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailanswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout params; the attach happens below only when asked, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_detailanswer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailanswerBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rl_answerContainer;
      RelativeLayout rlAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswerContainer == null) {
        break missingId;
      }

      id = R.id.view_hide;
      RelativeLayout viewHide = ViewBindings.findChildViewById(rootView, id);
      if (viewHide == null) {
        break missingId;
      }

      return new LayoutDetailanswerBinding((RelativeLayout) rootView, rlAnswerContainer, viewHide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
