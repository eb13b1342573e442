/*
 * Binds the fragment_question layout, giving typed access to its DeckView, default FrameLayout,
 * StateLayout, back ImageView, the LinearLayout held in tvNoContent and the hint text. inflate
 * builds the tree and bind resolves each of the six ids in turn. It builds the binding only if all
 * are present and otherwise throws with the name of the first missing id. The root must be a
 * LinearLayout.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.view.DeckView;
import cn.briretix.yxt.view.StateLayout;

public final class FragmentQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeckView dvQa;

  @NonNull
  public final FrameLayout fLDefault;

  @NonNull
  public final StateLayout slError;

  @NonNull
  public final ImageView tutorBack;

  /**
   * Typed as LinearLayout; the view under tv_no_content must be a LinearLayout or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout tvNoContent;

  @NonNull
  public final TextView tvQuestionHint;

  /**
   * Only bind calls this, after checking every view against null.
   */
  private FragmentQuestionBinding(@NonNull LinearLayout rootView, @NonNull DeckView dvQa,
      @NonNull FrameLayout fLDefault, @NonNull StateLayout slError, @NonNull ImageView tutorBack,
      @NonNull LinearLayout tvNoContent, @NonNull TextView tvQuestionHint) {
    this.rootView = rootView;
    this.dvQa = dvQa;
    this.fLDefault = fLDefault;
    this.slError = slError;
    this.tutorBack = tutorBack;
    this.tvNoContent = tvNoContent;
    this.tvQuestionHint = tvQuestionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Failed checks break to the error path with id holding the id just looked up.
    missingId: {
      id = R.id.dv_qa;
      DeckView dvQa = ViewBindings.findChildViewById(rootView, id);
      if (dvQa == null) {
        break missingId;
      }

      id = R.id.fL_default;
      FrameLayout fLDefault = ViewBindings.findChildViewById(rootView, id);
      if (fLDefault == null) {
        break missingId;
      }

      id = R.id.sl_error;
      StateLayout slError = ViewBindings.findChildViewById(rootView, id);
      if (slError == null) {
        break missingId;
      }

      id = R.id.tutor_back;
      ImageView tutorBack = ViewBindings.findChildViewById(rootView, id);
      if (tutorBack == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      LinearLayout tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tv_question_hint;
      TextView tvQuestionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and getRoot later returns this same object.
      return new FragmentQuestionBinding((LinearLayout) rootView, dvQa, fLDefault, slError,
          tutorBack, tvNoContent, tvQuestionHint);
    }
    // Example: with dv_qa absent the first check fails and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
