/*
 * Binds the views of the item_tag layout, a delete image and a CustomFontTextView, to typed
 * fields. It also exposes the root a second time as rlRoot. inflate builds the tree and passes its
 * root to bind, which returns an instance only when both children are found.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.CustomFontTextView;

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Refers to the same object as rootView, which getRoot also returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final CustomFontTextView tvTag;

  private ItemTagBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete,
      @NonNull RelativeLayout rlRoot, @NonNull CustomFontTextView tvTag) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.rlRoot = rlRoot;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the layout's own root comes back for bind; attaching is done
    // explicitly next.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // No lookup is done: the root view itself is used. If the root is not a RelativeLayout, this
      // cast throws ClassCastException before tv_tag is even checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_tag;
      // The assignment casts the result to CustomFontTextView, so a view of another class under
      // tv_tag throws ClassCastException.
      CustomFontTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemTagBinding((RelativeLayout) rootView, ivDelete, rlRoot, tvTag);
    }
    // Example: if iv_delete is found but tv_tag is not, id holds R.id.tv_tag and the message ends
    // with id/tv_tag. rlRoot never causes this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
