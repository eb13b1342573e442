/*
 * Gives typed access to the title bar layout: its root RelativeLayout, which also serves as the
 * bar itself, plus a left button, a right button and a title text. Both inflate overloads pass the
 * inflated root to bind. Bind checks the three children in order and throws a NullPointerException
 * naming the first one missing. When all three are present, the private constructor stores them
 * with the root.
 */
package net.evtatec.image.picturelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evtatec.image.picturelib.R;

public final class PlTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout piTitleBar;

  @NonNull
  public final Button piTitleBarLeft;

  @NonNull
  public final Button piTitleBarRight;

  @NonNull
  public final TextView piTitleBarTitle;

  private PlTitleBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout piTitleBar, @NonNull Button piTitleBarLeft,
      @NonNull Button piTitleBarRight, @NonNull TextView piTitleBarTitle) {
    this.rootView = rootView;
    this.piTitleBar = piTitleBar;
    this.piTitleBarLeft = piTitleBarLeft;
    this.piTitleBarRight = piTitleBarRight;
    this.piTitleBarTitle = piTitleBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without container layout params and returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, when given, only shapes the layout params, and the
    // manual addView below handles attaching.
    View root = inflater.inflate(R.layout.pl_title_bar_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes addView throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlTitleBarLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    missingId: {
      // The bar is the root itself, not a looked-up child, so it needs no null check and shares
      // the root's reference. A root that is not a RelativeLayout fails this cast with
      // ClassCastException before any child is looked up.
      RelativeLayout piTitleBar = (RelativeLayout) rootView;

      id = R.id.pi_title_bar_left;
      Button piTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (piTitleBarLeft == null) {
        break missingId;
      }

      id = R.id.pi_title_bar_right;
      Button piTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (piTitleBarRight == null) {
        break missingId;
      }

      id = R.id.pi_title_bar_title;
      TextView piTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (piTitleBarTitle == null) {
        break missingId;
      }

      // piTitleBar and the root argument are the same object, so getRoot and the piTitleBar field
      // return the same view.
      return new PlTitleBarLayoutBinding((RelativeLayout) rootView, piTitleBar, piTitleBarLeft,
          piTitleBarRight, piTitleBarTitle);
    }
    // The exception names the ID left in id by the failed lookup, written in the
    // package:type/entry form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
