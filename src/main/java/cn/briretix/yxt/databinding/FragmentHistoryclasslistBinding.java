/*
 * Binds the fragment_historyclasslist layout, exposing its swipe-to-refresh container, history
 * RecyclerView, StateLayout, top LinearLayout and the class-count and time text views. inflate
 * creates the tree and passes its root to bind. bind looks up the six ids in a fixed order and
 * builds the binding only when all are present; otherwise it throws a NullPointerException naming
 * the first missing id. The root must be a ConstraintLayout.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.view.StateLayout;

public final class FragmentHistoryclasslistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public views are final and non-null once construction succeeds, since bind rejects any
   * null before calling the constructor.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHistoryList;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvClassCount;

  @NonNull
  public final TextView tvTime;

  private FragmentHistoryclasslistBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvHistoryList,
      @NonNull StateLayout stateLayout, @NonNull LinearLayout topLayout,
      @NonNull TextView tvClassCount, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvHistoryList = rvHistoryList;
    this.stateLayout = stateLayout;
    this.topLayout = topLayout;
    this.tvClassCount = tvClassCount;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryclasslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryclasslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so bind sees the layout root; attaching, if requested, is
    // done by addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.fragment_historyclasslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryclasslistBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed check skip the return, and id always holds the id of the lookup
    // that failed.
    missingId: {
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvHistoryList;
      RecyclerView rvHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      // StateLayout comes from the app's own view package; the lookup needs a view of that type,
      // or a subclass, under this id.
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvClassCount;
      TextView tvClassCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClassCount == null) {
        break missingId;
      }

      // tvTime is checked last, so if both it and an earlier id are missing, the earlier one is
      // reported.
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new FragmentHistoryclasslistBinding((ConstraintLayout) rootView, refreshLayout,
          rvHistoryList, stateLayout, topLayout, tvClassCount, tvTime);
    }
    // Example: a layout missing only rvHistoryList breaks out at the second check and reports that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
