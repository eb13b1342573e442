/*
 * Binds the activity_question layout: a ConstraintLayout root with a Button, an EditText, an
 * ImageView, a RecyclerView, a LinearLayout and a TextView registered under the id tabLayout.
 * inflate creates the tree, and bind checks each of the six views in turn, throwing a
 * NullPointerException with the resource name of the first one missing. The private constructor
 * runs only when all six exist.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class ActivityQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final RecyclerView rvGroupList;

  /**
   * Despite its name, this field is typed TextView, which matches what bind looks up under
   * R.id.tabLayout.
   */
  @NonNull
  public final TextView tabLayout;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Private: bind is the only caller, and it passes six non-null views.
   */
  private ActivityQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull EditText etTitle, @NonNull ImageView ivNavBack, @NonNull RecyclerView rvGroupList,
      @NonNull TextView tabLayout, @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etTitle = etTitle;
    this.ivNavBack = ivNavBack;
    this.rvGroupList = rvGroupList;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the root comes back unattached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is the next step, and it
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call and falls through to the error path,
    // with id set to the view that was not found. For example, a layout lacking etTitle yields a
    // message naming etTitle's resource, and rvGroupList and the later ids are never looked up.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivNavBack;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The view under R.id.tabLayout must be a TextView, or the assignment throws
      // ClassCastException.
      TextView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityQuestionBinding((ConstraintLayout) rootView, btnNext, etTitle, ivNavBack,
          rvGroupList, tabLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
