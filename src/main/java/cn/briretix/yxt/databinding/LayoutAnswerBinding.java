/*
 * Binds the views of the layout_answer layout, a delete image and an answer text, to typed fields,
 * and exposes the root again as rlAnswer. inflate creates the tree and passes the root to bind.
 * bind returns an instance only when both child lookups succeed and otherwise throws with the
 * missing id's name.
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

public final class LayoutAnswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageDelete;

  /**
   * Refers to the same view as rootView and getRoot.
   */
  @NonNull
  public final RelativeLayout rlAnswer;

  @NonNull
  public final TextView tvAnswer;

  private LayoutAnswerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageDelete,
      @NonNull RelativeLayout rlAnswer, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.rlAnswer = rlAnswer;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the root of this layout is returned. A passed parent only shapes
    // its layout params before the optional addView.
    View root = inflater.inflate(R.layout.layout_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      // Takes the root itself rather than looking it up. A root that is not a RelativeLayout
      // throws ClassCastException at this cast, before tv_answer is checked.
      RelativeLayout rlAnswer = (RelativeLayout) rootView;

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      return new LayoutAnswerBinding((RelativeLayout) rootView, imageDelete, rlAnswer, tvAnswer);
    }
    // id holds the id of the lookup that broke out, e.g. R.id.tv_answer when the answer text is
    // absent, giving a message ending id/tv_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
