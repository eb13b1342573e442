/*
 * Wraps the qa_stu_qa layout so callers get typed references to its root LinearLayout and two
 * child views. Either inflate overload builds the view tree and then hands it to bind. bind finds
 * each child by id and fails with a NullPointerException naming the first id not found; if both
 * are found, it builds the instance through the private constructor.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class QaStuQaBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the LinearLayout type
   * given by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomMoreImage;

  @NonNull
  public final TextView delete;

  private QaStuQaBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomMoreImage,
      @NonNull TextView delete) {
    this.rootView = rootView;
    this.bottomMoreImage = bottomMoreImage;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaStuQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaStuQaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and attachment is
    // left to the addView below. Passing attachToParent true with a null parent therefore fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.qa_stu_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaStuQaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    missingId: {
      id = R.id.bottom_more_image;
      ImageView bottomMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomMoreImage == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The root is cast only after both children were found, so a root that is not a LinearLayout
      // shows up as a ClassCastException only for an otherwise complete tree.
      return new QaStuQaBinding((LinearLayout) rootView, bottomMoreImage, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
