/*
 * Wraps the seal_layout view tree and holds typed references to its ten child views, so callers
 * reach them without their own findViewById calls. Either inflate overload builds the tree and
 * hands the root to bind. bind looks up every child by id and stops at the first one missing,
 * throwing with that id's resource name; when all are found it builds the binding. The root must
 * be a LinearLayout, since bind casts it to one and getRoot returns that type.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

/**
 * Implements ViewBinding so generic code can reach the inflated root through getRoot.
 */
public final class SealLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout excellentLayout;

  @NonNull
  public final ImageView goodImage;

  @NonNull
  public final LinearLayout goodLayout;

  @NonNull
  public final ImageView hardImage;

  @NonNull
  public final LinearLayout hardLayout;

  @NonNull
  public final ImageView normalImage;

  @NonNull
  public final LinearLayout notBadLayout;

  @NonNull
  public final ImageView okImage;

  @NonNull
  public final LinearLayout passLayout;

  @NonNull
  public final ImageView perfectImage;

  /**
   * Private so instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private SealLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout excellentLayout,
      @NonNull ImageView goodImage, @NonNull LinearLayout goodLayout,
      @NonNull ImageView hardImage, @NonNull LinearLayout hardLayout,
      @NonNull ImageView normalImage, @NonNull LinearLayout notBadLayout,
      @NonNull ImageView okImage, @NonNull LinearLayout passLayout,
      @NonNull ImageView perfectImage) {
    this.rootView = rootView;
    this.excellentLayout = excellentLayout;
    this.goodImage = goodImage;
    this.goodLayout = goodLayout;
    this.hardImage = hardImage;
    this.hardLayout = hardLayout;
    this.normalImage = normalImage;
    this.notBadLayout = notBadLayout;
    this.okImage = okImage;
    this.passLayout = passLayout;
    this.perfectImage = perfectImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SealLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SealLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params from the
    // parent without adding the view; attaching is done just below instead. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.seal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SealLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view not found.
    // For example, if good_image is absent, the block exits with id equal to R.id.good_image and
    // the later lookups never run.
    missingId: {
      id = R.id.excellent_layout;
      LinearLayout excellentLayout = ViewBindings.findChildViewById(rootView, id);
      if (excellentLayout == null) {
        break missingId;
      }

      id = R.id.good_image;
      ImageView goodImage = ViewBindings.findChildViewById(rootView, id);
      if (goodImage == null) {
        break missingId;
      }

      id = R.id.good_layout;
      LinearLayout goodLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodLayout == null) {
        break missingId;
      }

      id = R.id.hard_image;
      ImageView hardImage = ViewBindings.findChildViewById(rootView, id);
      if (hardImage == null) {
        break missingId;
      }

      id = R.id.hard_layout;
      LinearLayout hardLayout = ViewBindings.findChildViewById(rootView, id);
      if (hardLayout == null) {
        break missingId;
      }

      id = R.id.normal_image;
      ImageView normalImage = ViewBindings.findChildViewById(rootView, id);
      if (normalImage == null) {
        break missingId;
      }

      id = R.id.not_bad_layout;
      LinearLayout notBadLayout = ViewBindings.findChildViewById(rootView, id);
      if (notBadLayout == null) {
        break missingId;
      }

      id = R.id.ok_image;
      ImageView okImage = ViewBindings.findChildViewById(rootView, id);
      if (okImage == null) {
        break missingId;
      }

      id = R.id.pass_layout;
      LinearLayout passLayout = ViewBindings.findChildViewById(rootView, id);
      if (passLayout == null) {
        break missingId;
      }

      id = R.id.perfect_image;
      ImageView perfectImage = ViewBindings.findChildViewById(rootView, id);
      if (perfectImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new SealLayoutBinding((LinearLayout) rootView, excellentLayout, goodImage, goodLayout,
          hardImage, hardLayout, normalImage, notBadLayout, okImage, passLayout, perfectImage);
    }
    // Turns the numeric id into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
