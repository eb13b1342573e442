/*
 * Gives typed access to the newer title bar layout, whose root LinearLayout doubles as the bar
 * container. Both inflate overloads pass the inflated root to bind. Bind looks up ll_title,
 * pi_title_bar_right, rl_back and tv_title in that order. The first one missing ends the lookup
 * with a NullPointerException naming its ID. Otherwise the private constructor keeps the five
 * views together with the root.
 */
package net.evtatec.image.picturelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evtatec.image.picturelib.R;

public final class PlTitleBarLayoutNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout piTitleBar;

  @NonNull
  public final ImageView piTitleBarRight;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvTitle;

  private PlTitleBarLayoutNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout piTitleBar, @NonNull ImageView piTitleBarRight,
      @NonNull RelativeLayout rlBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.piTitleBar = piTitleBar;
    this.piTitleBarRight = piTitleBarRight;
    this.rlBack = rlBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlTitleBarLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlTitleBarLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only provides layout params; attaching is done explicitly
    // below so bind always sees the detached-then-added root.
    View root = inflater.inflate(R.layout.pl_title_bar_layout_new, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlTitleBarLayoutNewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    missingId: {
      // ll_title is checked before the root cast, so a missing ll_title is reported even when the
      // root is not a LinearLayout.
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // piTitleBar is the root itself, so it needs no lookup or null check. A root of any other
      // type fails this cast with ClassCastException once ll_title has been found.
      LinearLayout piTitleBar = (LinearLayout) rootView;

      id = R.id.pi_title_bar_right;
      ImageView piTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (piTitleBarRight == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as piTitleBar, so both getRoot and
      // piTitleBar return the same view.
      return new PlTitleBarLayoutNewBinding((LinearLayout) rootView, llTitle, piTitleBar,
          piTitleBarRight, rlBack, tvTitle);
    }
    // Only the ID of the first failed lookup reaches the message, because the break skips every
    // later lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
