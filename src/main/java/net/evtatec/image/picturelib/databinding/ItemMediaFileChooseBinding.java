/*
 * Gives typed fields for the views of one picture-grid cell. bind finds six of the seven fields by
 * id under the root and takes rl_root straight from the root without a lookup. It throws naming
 * the first id it can't find; inflate builds the cell and always goes through bind.
 */
package net.evtatec.image.picturelib.databinding;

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

import net.evtatec.image.picturelib.R;

/**
 * Typed references to the views of R.layout.item_media_file_choose, one cell of the picture grid.
 * The root itself is rl_root, so rlRoot and getRoot() return the same object.
 */
public final class ItemMediaFileChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSelectArea;

  @NonNull
  public final RelativeLayout rlSelected;

  @NonNull
  public final RelativeLayout rlUnselected;

  @NonNull
  public final TextView tvCount;

  private ItemMediaFileChooseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivMask, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlSelectArea, @NonNull RelativeLayout rlSelected,
      @NonNull RelativeLayout rlUnselected, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivMask = ivMask;
    this.rlRoot = rlRoot;
    this.rlSelectArea = rlSelectArea;
    this.rlSelected = rlSelected;
    this.rlUnselected = rlUnselected;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaFileChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params at inflation. Attaching happens
    // afterwards when attachToParent is true, and parent must then not be null.
    View root = inflater.inflate(R.layout.item_media_file_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaFileChooseBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the code after the block can name whichever id failed.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      // There is no lookup here: the root view is rl_root, so it can't be missing. A root that is
      // not a RelativeLayout fails this cast with ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_select_area;
      RelativeLayout rlSelectArea = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectArea == null) {
        break missingId;
      }

      id = R.id.rl_selected;
      RelativeLayout rlSelected = ViewBindings.findChildViewById(rootView, id);
      if (rlSelected == null) {
        break missingId;
      }

      id = R.id.rl_unselected;
      RelativeLayout rlUnselected = ViewBindings.findChildViewById(rootView, id);
      if (rlUnselected == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlRoot.
      return new ItemMediaFileChooseBinding((RelativeLayout) rootView, ivCover, ivMask, rlRoot,
          rlSelectArea, rlSelected, rlUnselected, tvCount);
    }
    // Only reached through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying the resource name; no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
