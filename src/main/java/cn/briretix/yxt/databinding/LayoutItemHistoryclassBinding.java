/*
 * Binds the history-class list item layout, giving typed access to its ConstraintLayout root,
 * three ImageViews and four TextViews. The inflate overloads inflate the layout resource and hand
 * the root to bind, which resolves the seven children by id one after another. The binding is
 * built only once all seven are found; the first absent id stops the search and is reported in a
 * NullPointerException. Each field is final and set once in the private constructor, so a binding
 * keeps pointing to the same views for its lifetime.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutItemHistoryclassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTimeline;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views it is given without checks; bind, its only caller, guarantees the arguments
   * are non-null.
   */
  private LayoutItemHistoryclassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover, @NonNull ImageView ivFavorite, @NonNull ImageView ivMenu,
      @NonNull TextView tvDuration, @NonNull TextView tvTeacherName, @NonNull TextView tvTimeline,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivFavorite = ivFavorite;
    this.ivMenu = ivMenu;
    this.tvDuration = tvDuration;
    this.tvTeacherName = tvTeacherName;
    this.tvTimeline = tvTimeline;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemHistoryclassBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemHistoryclassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_historyclass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemHistoryclassBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // The seven lookups run in field order and the first null one ends the block, so with ivMenu
    // and tvTitle both missing the error names ivMenu and the later views are never searched.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvTeacherName;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tvTimeline;
      TextView tvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeline == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven checks pass; the cast requires the layout root to be a
      // ConstraintLayout.
      return new LayoutItemHistoryclassBinding((ConstraintLayout) rootView, ivCover, ivFavorite,
          ivMenu, tvDuration, tvTeacherName, tvTimeline, tvTitle);
    }
    // Builds the message from the id left behind by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
