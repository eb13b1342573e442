/*
 * Binds the views of the item_my_doc_file_list layout to typed fields: three text views, a
 * RoundImageView, an inner RelativeLayout and a detail image. inflate builds the tree and passes
 * its root to bind. bind checks the six ids in a fixed order and builds an instance only when all
 * are present. The first absent view ends the search and raises an exception naming it.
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
import cn.briretix.yxt.collection.RoundImageView;

public final class ItemMyDocFileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView collectDurationTv;

  @NonNull
  public final TextView collectTitleTv;

  @NonNull
  public final RoundImageView coverIv;

  @NonNull
  public final RelativeLayout coverRl;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView ivDetail;

  /**
   * Private, so instances come only from bind after all six lookups succeeded; the arguments are
   * stored as given.
   */
  private ItemMyDocFileListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView collectDurationTv, @NonNull TextView collectTitleTv,
      @NonNull RoundImageView coverIv, @NonNull RelativeLayout coverRl, @NonNull TextView dateTv,
      @NonNull ImageView ivDetail) {
    this.rootView = rootView;
    this.collectDurationTv = collectDurationTv;
    this.collectTitleTv = collectTitleTv;
    this.coverIv = coverIv;
    this.coverRl = coverRl;
    this.dateTv = dateTv;
    this.ivDetail = ivDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDocFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDocFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the value returned is the layout root itself. A passed
    // parent only provides layout params for that root.
    View root = inflater.inflate(R.layout.item_my_doc_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDocFileListBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. It is what lets the single error path after the block name
    // whichever of the six views was absent.
    int id;
    missingId: {
      id = R.id.collect_duration_tv;
      TextView collectDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (collectDurationTv == null) {
        break missingId;
      }

      id = R.id.collect_title_tv;
      TextView collectTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (collectTitleTv == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      // The lookup's result is cast to RoundImageView at this assignment, so a view of another
      // class under this id throws ClassCastException rather than producing null.
      RoundImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.cover_rl;
      RelativeLayout coverRl = ViewBindings.findChildViewById(rootView, id);
      if (coverRl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ItemMyDocFileListBinding((RelativeLayout) rootView, collectDurationTv,
          collectTitleTv, coverIv, coverRl, dateTv, ivDetail);
    }
    // Example: if date_tv cannot be found, the four earlier views are discarded, id equals
    // R.id.date_tv, and the message ends with id/date_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
