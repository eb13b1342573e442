/*
 * Binds the quote_zy_layout tree, whose RelativeLayout root holds eleven required views: two
 * AppCompatImageViews, two LinearLayouts, three TextViews, a FrameLayout, a nested RelativeLayout,
 * an ImageView and a plain View. An instance comes either from inflate, which creates the tree and
 * then calls bind, or from bind alone on an existing view. bind checks all eleven ids in
 * declaration order before the private constructor is reached, so no instance exists with a
 * missing view.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class QuoteZyLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView browseIv;

  @NonNull
  public final LinearLayout browseLayout;

  @NonNull
  public final TextView browseTv;

  @NonNull
  public final FrameLayout collectionContainer;

  /**
   * Typed as plain View, so the divider lookup accepts any widget class with that id, and callers
   * get only View methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView finish;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final AppCompatImageView recentIv;

  @NonNull
  public final LinearLayout recentLayout;

  @NonNull
  public final TextView recentTv;

  @NonNull
  public final RelativeLayout titleRl;

  private QuoteZyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView browseIv, @NonNull LinearLayout browseLayout,
      @NonNull TextView browseTv, @NonNull FrameLayout collectionContainer, @NonNull View divider,
      @NonNull TextView finish, @NonNull ImageView finishIv, @NonNull AppCompatImageView recentIv,
      @NonNull LinearLayout recentLayout, @NonNull TextView recentTv,
      @NonNull RelativeLayout titleRl) {
    this.rootView = rootView;
    this.browseIv = browseIv;
    this.browseLayout = browseLayout;
    this.browseTv = browseTv;
    this.collectionContainer = collectionContainer;
    this.divider = divider;
    this.finish = finish;
    this.finishIv = finishIv;
    this.recentIv = recentIv;
    this.recentLayout = recentLayout;
    this.recentTv = recentTv;
    this.titleRl = titleRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteZyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteZyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false and the view is added by hand so that the inflater returns the
    // layout root itself, which bind needs as rootView. With attachToRoot true the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.quote_zy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteZyLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    // All eleven lookups share one failure exit, and the first null stops the scan. Example: a
    // layout missing divider and title_rl fails at divider, the fifth lookup, so title_rl is never
    // checked.
    missingId: {
      id = R.id.browse_iv;
      // The generic return is cast on assignment, so a view with this id but of another class
      // throws ClassCastException here instead of reaching the missing-id path.
      AppCompatImageView browseIv = ViewBindings.findChildViewById(rootView, id);
      if (browseIv == null) {
        break missingId;
      }

      id = R.id.browse_layout;
      LinearLayout browseLayout = ViewBindings.findChildViewById(rootView, id);
      if (browseLayout == null) {
        break missingId;
      }

      id = R.id.browse_tv;
      TextView browseTv = ViewBindings.findChildViewById(rootView, id);
      if (browseTv == null) {
        break missingId;
      }

      id = R.id.collection_container;
      FrameLayout collectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (collectionContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.finish_iv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.recent_iv;
      AppCompatImageView recentIv = ViewBindings.findChildViewById(rootView, id);
      if (recentIv == null) {
        break missingId;
      }

      id = R.id.recent_layout;
      LinearLayout recentLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentLayout == null) {
        break missingId;
      }

      id = R.id.recent_tv;
      TextView recentTv = ViewBindings.findChildViewById(rootView, id);
      if (recentTv == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      // The root cast comes after all child lookups, so a wrong root type is reported only when
      // every child was found.
      return new QuoteZyLayoutBinding((RelativeLayout) rootView, browseIv, browseLayout, browseTv,
          collectionContainer, divider, finish, finishIv, recentIv, recentLayout, recentTv, titleRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
