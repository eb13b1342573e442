/*
 * Wraps the views of the picture preview layout so callers reach each required child as a typed,
 * non-null field. Both inflate overloads end in bind, which looks up eight child IDs in a fixed
 * order under the root. The first ID that cannot be found stops the lookup and raises a
 * NullPointerException naming that ID. Only when all eight are present does the private
 * constructor store them with the root. The binding holds nothing but these final references.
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
import net.evtatec.image.picturelib.view.ZoomImageView;

public final class PicturePreviewLayoutBinding implements ViewBinding {
  /**
   * The root is the view given to bind, cast to RelativeLayout; it stays private and callers reach
   * it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ImageView bottomSelectIv;

  @NonNull
  public final ZoomImageView imageview;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final TextView textPicSize;

  @NonNull
  public final TextView textSure;

  @NonNull
  public final RelativeLayout titleBar;

  private PicturePreviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull ImageView bottomSelectIv,
      @NonNull ZoomImageView imageview, @NonNull ImageView leftArrow, @NonNull TextView selectTv,
      @NonNull TextView textPicSize, @NonNull TextView textSure,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomSelectIv = bottomSelectIv;
    this.imageview = imageview;
    this.leftArrow = leftArrow;
    this.selectTv = selectTv;
    this.textPicSize = textPicSize;
    this.textSure = textSure;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicturePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicturePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a given parent only supplies layout params during inflation;
    // adding the view by hand afterwards means bind receives the same root whether or not it was
    // attached.
    View root = inflater.inflate(R.layout.picture_preview_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicturePreviewLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the throw with id still set to the missing view. For example, if bottom_layout is found but
    // bottom_select_iv is not, the message names bottom_select_iv and the later IDs are never
    // checked.
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_select_iv;
      ImageView bottomSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomSelectIv == null) {
        break missingId;
      }

      id = R.id.imageview;
      ZoomImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.select_tv;
      TextView selectTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTv == null) {
        break missingId;
      }

      id = R.id.text_pic_size;
      TextView textPicSize = ViewBindings.findChildViewById(rootView, id);
      if (textPicSize == null) {
        break missingId;
      }

      id = R.id.text_sure;
      TextView textSure = ViewBindings.findChildViewById(rootView, id);
      if (textSure == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout; any other root fails
      // here with ClassCastException, after every child lookup has succeeded.
      return new PicturePreviewLayoutBinding((RelativeLayout) rootView, bottomLayout,
          bottomSelectIv, imageview, leftArrow, selectTv, textPicSize, textSure, titleBar);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so the exception text
    // names the exact layout child instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
