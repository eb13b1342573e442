/*
 * Binds the activity_tutorial layout, whose root is a ConstraintLayout, to its single required
 * child, a FrameLayout container. inflate builds the view tree and hands its root to bind. bind
 * throws a NullPointerException naming the id if the container is absent.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tutorialFragmentContainer;

  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tutorialFragmentContainer) {
    this.rootView = rootView;
    this.tutorialFragmentContainer = tutorialFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; addView does the attaching below and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tutorialFragmentContainer;
      // The generic result is cast to FrameLayout on assignment, so a view with this id of another
      // type throws ClassCastException instead of yielding null.
      FrameLayout tutorialFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialFragmentContainer == null) {
        break missingId;
      }

      // The root is not looked up, only cast, so a root that is not a ConstraintLayout fails here.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, tutorialFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
