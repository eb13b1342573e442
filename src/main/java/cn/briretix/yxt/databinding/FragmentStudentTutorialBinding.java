/*
 * Binds the views of the fragment_student_tutorial layout to typed fields. inflate builds the view
 * tree and hands its root to bind. bind looks up six child views by id, wraps the search child in
 * its own ViewSearchBinding, and returns an instance holding them all. If any lookup fails, bind
 * throws instead of returning a partly filled object, so every public field of an instance is
 * non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.view.StateLayout;

public final class FragmentStudentTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView lvQa;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Holds the binding built from the found search view rather than the raw View, so that view's
   * children are reached through this object's fields.
   */
  @NonNull
  public final ViewSearchBinding searchLayout;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ImageView tutorBack;

  @NonNull
  public final TextView tvAsk;

  /**
   * Private, so bind is the only way to get an instance. It stores the views it is given without
   * checking them, relying on bind's null checks.
   */
  private FragmentStudentTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lvQa, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ViewSearchBinding searchLayout, @NonNull StateLayout stateLayout,
      @NonNull ImageView tutorBack, @NonNull TextView tvAsk) {
    this.rootView = rootView;
    this.lvQa = lvQa;
    this.refreshLayout = refreshLayout;
    this.searchLayout = searchLayout;
    this.stateLayout = stateLayout;
    this.tutorBack = tutorBack;
    this.tvAsk = tvAsk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater returns the layout's own root rather than
    // the parent. The parent is still passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.fragment_student_tutorial, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentTutorialBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the id being looked up, so after a break it names the first
    // view not found. The order of lookups below therefore decides which name is reported when
    // several views are absent.
    int id;
    missingId: {
      id = R.id.lv_qa;
      RecyclerView lvQa = ViewBindings.findChildViewById(rootView, id);
      if (lvQa == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so ViewSearchBinding.bind always receives a found view.
      ViewSearchBinding binding_searchLayout = ViewSearchBinding.bind(searchLayout);

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tutor_back;
      ImageView tutorBack = ViewBindings.findChildViewById(rootView, id);
      if (tutorBack == null) {
        break missingId;
      }

      id = R.id.tv_ask;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, for instance when bind is
      // given the root of another layout.
      return new FragmentStudentTutorialBinding((RelativeLayout) rootView, lvQa, refreshLayout,
          binding_searchLayout, stateLayout, tutorBack, tvAsk);
    }
    // Example: if refreshLayout is absent, id still equals R.id.refreshLayout. The message then
    // ends with that id's resource name in package:type/entry form, ending id/refreshLayout, and
    // the lvQa found earlier is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
