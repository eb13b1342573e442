/*
 * Binds the ask-group list item layout, a LinearLayout root with two state ImageViews and a
 * teacher-name TextView. Both inflate overloads inflate the resource and defer to bind. bind looks
 * up the three children by id and builds the binding only when all are present, otherwise throwing
 * with the missing id's resource name.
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

public final class LayoutItemAskGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot(); its declared type matches the cast in bind, so the layout root must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupState;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final TextView tvTeacherName;

  private LayoutItemAskGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupState, @NonNull ImageView ivSelectState,
      @NonNull TextView tvTeacherName) {
    this.rootView = rootView;
    this.ivGroupState = ivGroupState;
    this.ivSelectState = ivSelectState;
    this.tvTeacherName = tvTeacherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAskGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAskGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachToParent true adds the view right away, so
    // passing a null parent with true fails at addView.
    View root = inflater.inflate(R.layout.layout_item_ask_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAskGroupBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivGroupState;
      ImageView ivGroupState = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupState == null) {
        break missingId;
      }

      id = R.id.ivSelectState;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.tvTeacherName;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      return new LayoutItemAskGroupBinding((LinearLayout) rootView, ivGroupState, ivSelectState,
          tvTeacherName);
    }
    // getResourceName turns the numeric id into its package:type/name form, ending in
    // id/tvTeacherName if that view was the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
