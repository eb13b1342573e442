/*
 * Gives typed access to the quote_zy_item_layout view tree: a RelativeLayout root holding three
 * TextViews, a RoundImageView, a nested RelativeLayout and an ImageView. The one-argument inflate
 * delegates to the three-argument one, which inflates the layout and passes the result to bind.
 * bind resolves the six ids in a fixed order and either builds the instance or throws. Once built,
 * every public field is final and refers to a view found inside the root that getRoot returns.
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

public final class QuoteZyItemLayoutBinding implements ViewBinding {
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

  private QuoteZyItemLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static QuoteZyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes are not turned into params; use the three-argument form with a parent when
    // those are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteZyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quote_zy_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteZyItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    // The labeled block lets any failed lookup break to the shared error path below with id still
    // set. For example, if cover_iv and date_tv are both absent, the break happens at cover_iv and
    // date_tv is never looked up, so the message names cover_iv only.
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

      return new QuoteZyItemLayoutBinding((RelativeLayout) rootView, collectDurationTv,
          collectTitleTv, coverIv, coverRl, dateTv, ivDetail);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
