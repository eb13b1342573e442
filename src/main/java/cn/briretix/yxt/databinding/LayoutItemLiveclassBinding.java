/*
 * Binds the live-class list item layout: a ConstraintLayout root and four TextViews. Either
 * inflate overload inflates the resource and calls bind, which finds the four TextViews by id in
 * order. bind returns a binding with all of them, or throws a NullPointerException carrying the
 * resource name of the first id it could not find.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

/**
 * Holds no state besides the five final view references set in the constructor.
 */
public final class LayoutItemLiveclassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvClassTime;

  @NonNull
  public final TextView tvEnterClass;

  @NonNull
  public final TextView tvTimeStarted;

  private LayoutItemLiveclassBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvClassName, @NonNull TextView tvClassTime, @NonNull TextView tvEnterClass,
      @NonNull TextView tvTimeStarted) {
    this.rootView = rootView;
    this.tvClassName = tvClassName;
    this.tvClassTime = tvClassTime;
    this.tvEnterClass = tvEnterClass;
    this.tvTimeStarted = tvTimeStarted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that was passed to bind, so adding it to a parent attaches the
    // bound views along with it.
    return rootView;
  }

  @NonNull
  public static LayoutItemLiveclassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLiveclassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given attachToRoot false, so the result is the item's own root;
    // attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.layout_item_liveclass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLiveclassBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Each step sets id before its lookup so the failure path can report it; for example, a
    // missing tvEnterClass breaks out with id equal to R.id.tvEnterClass, leaving tvTimeStarted
    // unsearched.
    missingId: {
      id = R.id.tvClassName;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvClassTime;
      TextView tvClassTime = ViewBindings.findChildViewById(rootView, id);
      if (tvClassTime == null) {
        break missingId;
      }

      id = R.id.tvEnterClass;
      TextView tvEnterClass = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterClass == null) {
        break missingId;
      }

      id = R.id.tvTimeStarted;
      TextView tvTimeStarted = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStarted == null) {
        break missingId;
      }

      return new LayoutItemLiveclassBinding((ConstraintLayout) rootView, tvClassName, tvClassTime,
          tvEnterClass, tvTimeStarted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
