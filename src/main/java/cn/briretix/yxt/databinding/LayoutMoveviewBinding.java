/*
 * Binds the movable-view layout, a RelativeLayout root with a background RelativeLayout, two
 * ImageViews and a TextView. The inflate overloads inflate the resource and call bind. bind takes
 * the root itself as the parent field, looks up the other four children by id, and throws with the
 * name of the first missing id. In a returned binding, getRoot() and parent are one and the same
 * object.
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

public final class LayoutMoveviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view rather than a child, so changes made through parent apply to the whole
   * layout.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final ImageView scale;

  @NonNull
  public final ImageView textClose;

  @NonNull
  public final TextView tvMove;

  private LayoutMoveviewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout parent,
      @NonNull RelativeLayout rlBg, @NonNull ImageView scale, @NonNull ImageView textClose,
      @NonNull TextView tvMove) {
    this.rootView = rootView;
    this.parent = parent;
    this.rlBg = rlBg;
    this.scale = scale;
    this.textClose = textClose;
    this.tvMove = tvMove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoveviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoveviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The method parameter named parent is the container view, not the binding's parent field.
    View root = inflater.inflate(R.layout.layout_moveview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoveviewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      // parent is the root view itself, so it is not looked up by id
      RelativeLayout id_parent = (RelativeLayout) rootView;
      // Only the four ids below are searched; the root cast above runs first, so a root of the
      // wrong type throws ClassCastException before any lookup.
      id = R.id.rl_bg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.scale;
      ImageView scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.text_close;
      ImageView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.tv_move;
      TextView tvMove = ViewBindings.findChildViewById(rootView, id);
      if (tvMove == null) {
        break missingId;
      }

      return new LayoutMoveviewBinding(id_parent, id_parent, rlBg, scale, textClose, tvMove);
    }
    // Here id is the id of the first child whose lookup failed, for example R.id.scale if rl_bg
    // was found but scale was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
