/*
 * Binds the thirteen children of collection_folder_layout to typed fields over a RelativeLayout
 * root. inflate creates the hierarchy and passes its root to bind. bind looks up each child by ID
 * and, once all are found, calls the private constructor. Fields are assigned once and not
 * refreshed, so they keep the views present at bind time. Three of the children are types from
 * outside the Android framework: a RecyclerView, the app's searchView and a SegmentedGroup.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.collection.searchView;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class CollectionFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so any view class under divider is accepted and this entry fails
   * only when the ID is absent, never on type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView finishIv;

  @NonNull
  public final TextView finishTv;

  @NonNull
  public final ImageView imgSwitchStyle;

  @NonNull
  public final RelativeLayout layoutSwitchStyle;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final RelativeLayout noDataRl;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final searchView search;

  /**
   * SegmentedGroup comes from the info.hoang8f segmented-control library; bind's result is cast to
   * it at the assignment, so a view of another class under segmented throws a ClassCastException
   * there.
   */
  @NonNull
  public final SegmentedGroup segmented;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so instances come only from bind (directly or through inflate), which guarantees all
   * thirteen arguments were found. The parameter order matters: finishIv, imgSwitchStyle and
   * noDataImage are all ImageView, so a swap would compile and silently bind the wrong views.
   */
  private CollectionFolderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView finishIv, @NonNull TextView finishTv, @NonNull ImageView imgSwitchStyle,
      @NonNull RelativeLayout layoutSwitchStyle, @NonNull ImageView noDataImage,
      @NonNull RelativeLayout noDataRl, @NonNull RecyclerView recycleView,
      @NonNull searchView search, @NonNull SegmentedGroup segmented,
      @NonNull LinearLayout sortLayout, @NonNull RelativeLayout titleRl,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.finishIv = finishIv;
    this.finishTv = finishTv;
    this.imgSwitchStyle = imgSwitchStyle;
    this.layoutSwitchStyle = layoutSwitchStyle;
    this.noDataImage = noDataImage;
    this.noDataRl = noDataRl;
    this.recycleView = recycleView;
    this.search = search;
    this.segmented = segmented;
    this.sortLayout = sortLayout;
    this.titleRl = titleRl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view; the parent, if given, is used
    // only to build layout parameters for that root.
    View root = inflater.inflate(R.layout.collection_folder_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true is not allowed, as addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionFolderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.finish_iv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.finish_tv;
      TextView finishTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTv == null) {
        break missingId;
      }

      id = R.id.img_switch_style;
      ImageView imgSwitchStyle = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchStyle == null) {
        break missingId;
      }

      id = R.id.layout_switch_style;
      RelativeLayout layoutSwitchStyle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchStyle == null) {
        break missingId;
      }

      id = R.id.no_data_image;
      ImageView noDataImage = ViewBindings.findChildViewById(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      id = R.id.no_data_rl;
      RelativeLayout noDataRl = ViewBindings.findChildViewById(rootView, id);
      if (noDataRl == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.search;
      searchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.segmented;
      SegmentedGroup segmented = ViewBindings.findChildViewById(rootView, id);
      if (segmented == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.title_rl;
      RelativeLayout titleRl = ViewBindings.findChildViewById(rootView, id);
      if (titleRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups succeed; the cast to RelativeLayout is the last
      // check, so a root of another class with every child present fails here.
      return new CollectionFolderLayoutBinding((RelativeLayout) rootView, divider, finishIv,
          finishTv, imgSwitchStyle, layoutSwitchStyle, noDataImage, noDataRl, recycleView, search,
          segmented, sortLayout, titleRl, titleTv);
    }
    // For example, if every lookup up to no_data_rl succeeds but recycleView is absent, id holds
    // R.id.recycleView and the message ends in id/recycleView.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
