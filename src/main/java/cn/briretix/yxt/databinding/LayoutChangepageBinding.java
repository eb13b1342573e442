/*
 * Binds the views of the layout_changepage layout: one image looked up by id, plus the root,
 * exposed both by getRoot and as rlChangepage. inflate builds the tree and passes the root to
 * bind. bind throws if the image cannot be found.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutChangepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageChangepage;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlChangepage;

  private LayoutChangepageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageChangepage, @NonNull RelativeLayout rlChangepage) {
    this.rootView = rootView;
    this.imageChangepage = imageChangepage;
    this.rlChangepage = rlChangepage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root, which bind requires. The parent, if any,
    // only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.layout_changepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangepageBinding bind(@NonNull View rootView) {
    // Only one lookup can fail, so when the error path runs, id is always R.id.image_changepage.
    int id;
    missingId: {
      id = R.id.image_changepage;
      ImageView imageChangepage = ViewBindings.findChildViewById(rootView, id);
      if (imageChangepage == null) {
        break missingId;
      }

      // The root is reused instead of searched for. This cast throws ClassCastException if the
      // root is not a RelativeLayout.
      RelativeLayout rlChangepage = (RelativeLayout) rootView;

      return new LayoutChangepageBinding((RelativeLayout) rootView, imageChangepage, rlChangepage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with id/image_changepage, the only id that can reach this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
