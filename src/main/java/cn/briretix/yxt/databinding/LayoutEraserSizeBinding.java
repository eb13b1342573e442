/*
 * Binds the eraser-size layout: a RelativeLayout root, three plain Views for the sizes, a
 * LinearLayout and a second RelativeLayout. Code gets an instance from either inflate overload, or
 * from bind on an existing view. bind resolves the five children by id in declaration order and
 * throws a NullPointerException naming the first one absent, so every field of a returned binding
 * refers to a view found under the root.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutEraserSizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as View rather than a subclass, so the binding requires no particular widget type for
   * the three size entries.
   */
  @NonNull
  public final View erasersize10;

  @NonNull
  public final View erasersize20;

  @NonNull
  public final View erasersize30;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RelativeLayout rlErasersize10;

  private LayoutEraserSizeBinding(@NonNull RelativeLayout rootView, @NonNull View erasersize10,
      @NonNull View erasersize20, @NonNull View erasersize30, @NonNull LinearLayout ll,
      @NonNull RelativeLayout rlErasersize10) {
    this.rootView = rootView;
    this.erasersize10 = erasersize10;
    this.erasersize20 = erasersize20;
    this.erasersize30 = erasersize30;
    this.ll = ll;
    this.rlErasersize10 = rlErasersize10;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEraserSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEraserSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_eraser_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEraserSizeBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Each lookup overwrites id before searching, so when a check breaks out, id names exactly the
    // failing child; for example, a missing ll leaves id set to R.id.ll after the three size views
    // were found.
    missingId: {
      id = R.id.erasersize_10;
      View erasersize10 = ViewBindings.findChildViewById(rootView, id);
      if (erasersize10 == null) {
        break missingId;
      }

      id = R.id.erasersize_20;
      View erasersize20 = ViewBindings.findChildViewById(rootView, id);
      if (erasersize20 == null) {
        break missingId;
      }

      id = R.id.erasersize_30;
      View erasersize30 = ViewBindings.findChildViewById(rootView, id);
      if (erasersize30 == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rl_erasersize_10;
      RelativeLayout rlErasersize10 = ViewBindings.findChildViewById(rootView, id);
      if (rlErasersize10 == null) {
        break missingId;
      }

      return new LayoutEraserSizeBinding((RelativeLayout) rootView, erasersize10, erasersize20,
          erasersize30, ll, rlErasersize10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
