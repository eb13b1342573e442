/*
 * Binds the fragment_liveclasslist layout, with typed fields for its SwipeRefreshLayout, class
 * RecyclerView, StateLayout and class-count text. inflate builds the tree and passes the root to
 * bind. bind checks the four ids in order and either returns a binding holding all of them or
 * throws naming the first absent one. The root must be a ConstraintLayout for the cast in bind to
 * succeed.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentLiveclasslistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvClassList;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvClassCount;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentLiveclasslistBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvClassList,
      @NonNull StateLayout stateLayout, @NonNull TextView tvClassCount) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvClassList = rvClassList;
    this.stateLayout = stateLayout;
    this.tvClassCount = tvClassCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveclasslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveclasslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout's own; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_liveclasslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveclasslistBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path can report which view was missing.
    missingId: {
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvClassList;
      RecyclerView rvClassList = ViewBindings.findChildViewById(rootView, id);
      if (rvClassList == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvClassCount;
      TextView tvClassCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClassCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentLiveclasslistBinding((ConstraintLayout) rootView, refreshLayout,
          rvClassList, stateLayout, tvClassCount);
    }
    // Example: without stateLayout, control breaks out at the third check and the message names
    // the full resource name of R.id.stateLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
