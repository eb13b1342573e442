/*
 * Binds the empty-state layout, whose ConstraintLayout root holds a retry Button, an ImageView and
 * a description TextView. The inflate overloads inflate the layout resource and pass it to bind.
 * bind finds the three children by id and returns them together with the root, or throws naming
 * the first id it could not find.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final TextView tvDefaultDsc;

  /**
   * Only reachable through bind, which calls it after every lookup has returned non-null.
   */
  private LayoutEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ImageView ivDefault, @NonNull TextView tvDefaultDsc) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivDefault = ivDefault;
    this.tvDefaultDsc = tvDefaultDsc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root rather than the parent, which
    // is what bind must receive; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.tv_default_dsc;
      TextView tvDefaultDsc = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultDsc == null) {
        break missingId;
      }

      return new LayoutEmptyBinding((ConstraintLayout) rootView, btnRetry, ivDefault,
          tvDefaultDsc);
    }
    // Reached only via break, so id still holds the last value assigned, the one whose lookup
    // returned null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
