/*
 * Binds the five children of collect_search_layout to typed fields over a LinearLayout root.
 * inflate builds the hierarchy and passes its root to bind, which checks each child by ID and only
 * then calls the private constructor, so every field is set once and is non-null.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.collection.searchView;

public final class CollectSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finish;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final searchView searchCollect;

  @NonNull
  public final RelativeLayout titleRl;

  private CollectSearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView finish,
      @NonNull ImageView finishIv, @NonNull RecyclerView recyclerView,
      @NonNull searchView searchCollect, @NonNull RelativeLayout titleRl) {
    this.rootView = rootView;
    this.finish = finish;
    this.finishIv = finishIv;
    this.recyclerView = recyclerView;
    this.searchCollect = searchCollect;
    this.titleRl = titleRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root; the parent, if any, only
    // supplies layout parameters, and it must be non-null when attachToParent is true because
    // addView is called on it.
    View root = inflater.inflate(R.layout.collect_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectSearchLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_collect;
      // The lookup is typed by this assignment, so a view under search_collect that is not a
      // searchView fails here with a ClassCastException.
      searchView searchCollect = ViewBindings.findChildViewById(rootView, id);
      if (searchCollect == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five lookups pass, so a root of another
      // class fails here rather than at the first check.
      return new CollectSearchLayoutBinding((LinearLayout) rootView, finish, finishIv, recyclerView,
          searchCollect, titleRl);
    }
    // If finish is present but finish_iv is absent, id is still R.id.finish_iv and the thrown
    // message names id/finish_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
