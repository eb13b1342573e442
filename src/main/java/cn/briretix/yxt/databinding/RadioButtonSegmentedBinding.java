/*
 * Wraps the radio_button_segmented layout, whose root is itself a RadioButton with no children
 * looked up, so the binding holds only that root.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.briretix.yxt.R;

public final class RadioButtonSegmentedBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private RadioButtonSegmentedBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonSegmentedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonSegmentedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_button_segmented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonSegmentedBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. The only checks are this one for a null
    // root, reported with the parameter name, and the cast below, which throws ClassCastException
    // for a root that is not a RadioButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RadioButtonSegmentedBinding((RadioButton) rootView);
  }
}
