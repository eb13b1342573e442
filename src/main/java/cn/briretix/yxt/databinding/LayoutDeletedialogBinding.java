/*
 * Binds the views of the layout_deletedialog layout to typed fields: four text views, a
 * LinearLayout and two plain Views. inflate builds the tree and forwards the root to bind. bind
 * looks up all seven ids in a fixed order and returns an instance only when each is found.
 * Otherwise it throws an exception naming the first absent id.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutDeletedialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView tip;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * Private, so only bind constructs instances, and only after all seven lookups return non-null.
   */
  private LayoutDeletedialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull TextView content, @NonNull LinearLayout ll, @NonNull TextView ok,
      @NonNull TextView tip, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.ll = ll;
    this.ok = ok;
    this.tip = tip;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeletedialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it is not attached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeletedialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is off so the layout's root, not the parent, is returned. The parent is used only for
    // layout params and, if requested, the addView below.
    View root = inflater.inflate(R.layout.layout_deletedialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeletedialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the single error path can report which of the seven
    // views was absent.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.view;
      // Unlike the typed lookups, this one cannot fail by class mismatch; only an absent id
      // reaches the break.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException.
      return new LayoutDeletedialogBinding((RelativeLayout) rootView, cancel, content, ll, ok, tip,
          view, view1);
    }
    // Example: if ok is absent, cancel, content and ll are discarded, id equals R.id.ok, and the
    // message ends with id/ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
