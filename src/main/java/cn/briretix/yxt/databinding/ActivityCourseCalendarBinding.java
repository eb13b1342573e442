/*
 * Holds typed references to the fourteen views of the activity_course_calendar layout, whose root
 * must be a LinearLayout. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated tree to bind. Both paths end in bind, which looks up every view by
 * id and calls the private constructor only after all of them are found, so an instance never
 * holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

import com.necer.calendar.Miui9Calendar;

public final class ActivityCourseCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btBack;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageMonth;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final LinearLayout llMonth;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final Miui9Calendar miui9Calendar;

  @NonNull
  public final ConstraintLayout noDataRll;

  @NonNull
  public final TextView noDataTv1;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView selectMonth;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDateShow;

  @NonNull
  public final TextView tvMonth;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null; it stores
   * the references without checking them again.
   */
  private ActivityCourseCalendarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btBack,
      @NonNull View divider, @NonNull ImageView imageMonth, @NonNull ImageView ivDefault,
      @NonNull LinearLayout llMonth, @NonNull RelativeLayout llTitle,
      @NonNull Miui9Calendar miui9Calendar, @NonNull ConstraintLayout noDataRll,
      @NonNull TextView noDataTv1, @NonNull RecyclerView recyclerView,
      @NonNull ImageView selectMonth, @NonNull TextView title, @NonNull TextView tvDateShow,
      @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.divider = divider;
    this.imageMonth = imageMonth;
    this.ivDefault = ivDefault;
    this.llMonth = llMonth;
    this.llTitle = llTitle;
    this.miui9Calendar = miui9Calendar;
    this.noDataRll = noDataRll;
    this.noDataTv1 = noDataTv1;
    this.recyclerView = recyclerView;
    this.selectMonth = selectMonth;
    this.title = title;
    this.tvDateShow = tvDateShow;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the inflater cannot build layout params
   * for the root, and the root comes back unattached.
   */
  @NonNull
  public static ActivityCourseCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // returned view is the layout root itself, which bind needs; passing true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.activity_course_calendar, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block exits at the first lookup that returns null and skips the rest, so the
    // order of lookups decides which id is reported when several are missing. For example, if both
    // divider and title are absent, only divider is named.
    missingId: {
      id = R.id.bt_back;
      // findChildViewById searches beneath rootView, not rootView itself. The result is cast to
      // the declared type, so a view of another class under this id throws ClassCastException
      // here.
      ImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_month;
      ImageView imageMonth = ViewBindings.findChildViewById(rootView, id);
      if (imageMonth == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.ll_month;
      LinearLayout llMonth = ViewBindings.findChildViewById(rootView, id);
      if (llMonth == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.miui9Calendar;
      Miui9Calendar miui9Calendar = ViewBindings.findChildViewById(rootView, id);
      if (miui9Calendar == null) {
        break missingId;
      }

      id = R.id.no_data_rll;
      ConstraintLayout noDataRll = ViewBindings.findChildViewById(rootView, id);
      if (noDataRll == null) {
        break missingId;
      }

      id = R.id.no_data_tv1;
      TextView noDataTv1 = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv1 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_month;
      ImageView selectMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectMonth == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_date_show;
      TextView tvDateShow = ViewBindings.findChildViewById(rootView, id);
      if (tvDateShow == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the layout root to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityCourseCalendarBinding((LinearLayout) rootView, btBack, divider, imageMonth,
          ivDefault, llMonth, llTitle, miui9Calendar, noDataRll, noDataTv1, recyclerView,
          selectMonth, title, tvDateShow, tvMonth);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
