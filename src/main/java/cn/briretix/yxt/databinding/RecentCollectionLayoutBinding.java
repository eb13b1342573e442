/*
 * Binds recent_collection_layout: a RelativeLayout root with an ImageView, a nested
 * RelativeLayout, a RecyclerView and a searchView child. inflate always produces the tree and
 * delegates to bind. bind resolves the four ids in order and throws a NullPointerException naming
 * the first absent one. Only when all four are present does it cast the root and call the private
 * constructor.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.collection.searchView;

public final class RecentCollectionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final RelativeLayout noDataRl;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final searchView search;

  private RecentCollectionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noDataImage, @NonNull RelativeLayout noDataRl,
      @NonNull RecyclerView recycleView, @NonNull searchView search) {
    this.rootView = rootView;
    this.noDataImage = noDataImage;
    this.noDataRl = noDataRl;
    this.recycleView = recycleView;
    this.search = search;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCollectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentCollectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_collection_layout, parent, false);
    // attachToParent is applied only after inflation returns, so bind always receives the inflated
    // RelativeLayout rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCollectionLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that failed so the error can name it.
    int id;
    // Example: if the layout lacks recycleView, the first two lookups succeed and the third breaks
    // out, so the message names recycleView and search is never looked up.
    missingId: {
      id = R.id.no_data_image;
      ImageView noDataImage = ViewBindings.findChildViewById(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      id = R.id.no_data_rl;
      RelativeLayout noDataRl = ViewBindings.findChildViewById(rootView, id);
      if (noDataRl == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.search;
      searchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root cast happens only after all four children were found, so a root of another type
      // fails with ClassCastException only for an otherwise complete tree.
      return new RecentCollectionLayoutBinding((RelativeLayout) rootView, noDataImage, noDataRl,
          recycleView, search);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
