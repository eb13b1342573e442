/*
 * Holds the cover image and border view of one preview-strip thumbnail after a single lookup by
 * id. inflate builds the thumbnail and passes it to bind. bind returns a binding only when both
 * ids are found, and otherwise throws with the name of the first one missing.
 */
package net.evtatec.image.picturelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evtatec.image.picturelib.R;

/**
 * Typed references to the views of R.layout.item_picture_preview_list, one thumbnail of the
 * preview strip.
 */
public final class ItemPicturePreviewListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final View vBorder;

  private ItemPicturePreviewListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
      @NonNull View vBorder) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicturePreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false at inflation so the thumbnail itself is returned; it is added to parent
    // afterwards when asked.
    View root = inflater.inflate(R.layout.item_picture_preview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicturePreviewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      // The root has to be a FrameLayout for this cast to succeed.
      return new ItemPicturePreviewListBinding((FrameLayout) rootView, ivCover, vBorder);
    }
    // id is whatever was last looked up, which is the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
