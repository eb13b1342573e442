/*
 * Binds the check_homework_bottom_layout views to typed fields: a RelativeLayout root, also
 * exposed as bottomLayout, and beneath it buttons, icons, colour views and RelativeLayout groups
 * for eraser, paint, text, rotate and undo, plus error, right and more buttons. inflate creates
 * the tree and hands its root to bind. bind casts the root first, then looks up twenty-three child
 * ids in a fixed order, stopping at the first absent one and throwing a NullPointerException that
 * carries that id's resource name. The private constructor runs only after every lookup succeeds,
 * so every field of a built binding is non-null.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.NavigButton;

public final class CheckHomeworkBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child, so getRoot and this field refer to one view.
   */
  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View divider;

  /**
   * Each NavigButton field takes a lookup result of that project view type, so each of these ids
   * must name a NavigButton in the layout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NavigButton eraserBt;

  @NonNull
  public final NavigButton eraserBtIcon;

  @NonNull
  public final RelativeLayout eraserLayout;

  @NonNull
  public final NavigButton errorBt;

  @NonNull
  public final NavigButton errorBtIcon;

  @NonNull
  public final NavigButton moreBt;

  @NonNull
  public final NavigButton moreBtIcon;

  @NonNull
  public final NavigButton paintBt;

  @NonNull
  public final NavigButton paintBtIcon;

  /**
   * paintColor and textColor are plain View fields, so any view type carrying those ids is
   * accepted.
   */
  @NonNull
  public final View paintColor;

  @NonNull
  public final RelativeLayout paintLayout;

  @NonNull
  public final NavigButton rightBt;

  @NonNull
  public final NavigButton rightBtIcon;

  @NonNull
  public final NavigButton rotateBt;

  @NonNull
  public final RelativeLayout rotateLayout;

  @NonNull
  public final NavigButton textBt;

  @NonNull
  public final NavigButton textBtIcon;

  @NonNull
  public final View textColor;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final ImageView undoBt;

  @NonNull
  public final ImageView undoBtIcon;

  @NonNull
  public final RelativeLayout undoLayout;

  /**
   * Private and reached only from bind, after all twenty-three lookups have returned non-null
   * views; the argument order must match the order used in the call at the end of bind, since many
   * parameters share a type and a swap would still compile.
   */
  private CheckHomeworkBottomLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull View divider,
      @NonNull NavigButton eraserBt, @NonNull NavigButton eraserBtIcon,
      @NonNull RelativeLayout eraserLayout, @NonNull NavigButton errorBt,
      @NonNull NavigButton errorBtIcon, @NonNull NavigButton moreBt,
      @NonNull NavigButton moreBtIcon, @NonNull NavigButton paintBt,
      @NonNull NavigButton paintBtIcon, @NonNull View paintColor,
      @NonNull RelativeLayout paintLayout, @NonNull NavigButton rightBt,
      @NonNull NavigButton rightBtIcon, @NonNull NavigButton rotateBt,
      @NonNull RelativeLayout rotateLayout, @NonNull NavigButton textBt,
      @NonNull NavigButton textBtIcon, @NonNull View textColor,
      @NonNull RelativeLayout textLayout, @NonNull ImageView undoBt,
      @NonNull ImageView undoBtIcon, @NonNull RelativeLayout undoLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.eraserBt = eraserBt;
    this.eraserBtIcon = eraserBtIcon;
    this.eraserLayout = eraserLayout;
    this.errorBt = errorBt;
    this.errorBtIcon = errorBtIcon;
    this.moreBt = moreBt;
    this.moreBtIcon = moreBtIcon;
    this.paintBt = paintBt;
    this.paintBtIcon = paintBtIcon;
    this.paintColor = paintColor;
    this.paintLayout = paintLayout;
    this.rightBt = rightBt;
    this.rightBtIcon = rightBtIcon;
    this.rotateBt = rotateBt;
    this.rotateLayout = rotateLayout;
    this.textBt = textBt;
    this.textBtIcon = textBtIcon;
    this.textColor = textColor;
    this.textLayout = textLayout;
    this.undoBt = undoBt;
    this.undoBtIcon = undoBtIcon;
    this.undoLayout = undoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckHomeworkBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckHomeworkBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; the attach is done by addView below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.check_homework_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckHomeworkBottomLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child is checked.
      RelativeLayout bottomLayout = (RelativeLayout) rootView;

      // Each lookup sets id before searching, so when a search returns null, the break leaves id
      // naming that view. For example, with eraser_layout missing, divider, eraser_bt and
      // eraser_bt_icon are found, id becomes R.id.eraser_layout, and the error reports it.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eraser_bt;
      NavigButton eraserBt = ViewBindings.findChildViewById(rootView, id);
      if (eraserBt == null) {
        break missingId;
      }

      id = R.id.eraser_bt_icon;
      NavigButton eraserBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (eraserBtIcon == null) {
        break missingId;
      }

      id = R.id.eraser_layout;
      RelativeLayout eraserLayout = ViewBindings.findChildViewById(rootView, id);
      if (eraserLayout == null) {
        break missingId;
      }

      id = R.id.error_bt;
      NavigButton errorBt = ViewBindings.findChildViewById(rootView, id);
      if (errorBt == null) {
        break missingId;
      }

      id = R.id.error_bt_icon;
      NavigButton errorBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorBtIcon == null) {
        break missingId;
      }

      id = R.id.more_bt;
      NavigButton moreBt = ViewBindings.findChildViewById(rootView, id);
      if (moreBt == null) {
        break missingId;
      }

      id = R.id.more_bt_icon;
      NavigButton moreBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreBtIcon == null) {
        break missingId;
      }

      id = R.id.paint_bt;
      NavigButton paintBt = ViewBindings.findChildViewById(rootView, id);
      if (paintBt == null) {
        break missingId;
      }

      id = R.id.paint_bt_icon;
      NavigButton paintBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (paintBtIcon == null) {
        break missingId;
      }

      id = R.id.paint_color;
      View paintColor = ViewBindings.findChildViewById(rootView, id);
      if (paintColor == null) {
        break missingId;
      }

      id = R.id.paint_layout;
      RelativeLayout paintLayout = ViewBindings.findChildViewById(rootView, id);
      if (paintLayout == null) {
        break missingId;
      }

      id = R.id.right_bt;
      NavigButton rightBt = ViewBindings.findChildViewById(rootView, id);
      if (rightBt == null) {
        break missingId;
      }

      id = R.id.right_bt_icon;
      NavigButton rightBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightBtIcon == null) {
        break missingId;
      }

      id = R.id.rotate_bt;
      NavigButton rotateBt = ViewBindings.findChildViewById(rootView, id);
      if (rotateBt == null) {
        break missingId;
      }

      id = R.id.rotate_layout;
      RelativeLayout rotateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.text_bt;
      NavigButton textBt = ViewBindings.findChildViewById(rootView, id);
      if (textBt == null) {
        break missingId;
      }

      id = R.id.text_bt_icon;
      NavigButton textBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (textBtIcon == null) {
        break missingId;
      }

      id = R.id.text_color;
      View textColor = ViewBindings.findChildViewById(rootView, id);
      if (textColor == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // undo_bt and undo_bt_icon are read as ImageView, unlike the other tool buttons, which are
      // NavigButton, so the layout must declare these two with an ImageView type.
      id = R.id.undo_bt;
      ImageView undoBt = ViewBindings.findChildViewById(rootView, id);
      if (undoBt == null) {
        break missingId;
      }

      id = R.id.undo_bt_icon;
      ImageView undoBtIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoBtIcon == null) {
        break missingId;
      }

      id = R.id.undo_layout;
      RelativeLayout undoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoLayout == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in bottomLayout, so the
      // first two arguments are identical.
      return new CheckHomeworkBottomLayoutBinding((RelativeLayout) rootView, bottomLayout, divider,
          eraserBt, eraserBtIcon, eraserLayout, errorBt, errorBtIcon, moreBt, moreBtIcon, paintBt,
          paintBtIcon, paintColor, paintLayout, rightBt, rightBtIcon, rotateBt, rotateLayout, textBt,
          textBtIcon, textColor, textLayout, undoBt, undoBtIcon, undoLayout);
    }
    // Reached only through a break; getResourceName turns the saved id into its full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
