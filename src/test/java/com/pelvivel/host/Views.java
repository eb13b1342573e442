package com.pelvivel.host;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class Views {
  private Views() {
  }

  /** The first view of that type in the tree, depth first; for views a page makes without ids. */
  @Nullable
  public static <T extends View> T first(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = first(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
