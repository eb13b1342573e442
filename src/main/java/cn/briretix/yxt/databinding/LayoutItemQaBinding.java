/*
 * Binds the Q&A list item layout, with a RelativeLayout root, two ImageViews and four TextViews.
 * Both inflate overloads inflate the resource and pass it to bind, the single place that creates
 * instances. bind searches for the six children by id in a fixed order and either returns a
 * binding holding all of them or throws, naming the first missing id.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class LayoutItemQaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView qaDate;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, which passes only non-null views.
   */
  private LayoutItemQaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull ImageView moreImage, @NonNull TextView qaDate, @NonNull TextView status,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.img = img;
    this.moreImage = moreImage;
    this.qaDate = qaDate;
    this.status = status;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemQaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemQaBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // The six checks follow the order of the fields, and whichever child is absent first ends the
    // search; for example, a missing status means the views before it were found but time and
    // title were never searched.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.more_image;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.qa_date;
      TextView qaDate = ViewBindings.findChildViewById(rootView, id);
      if (qaDate == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new LayoutItemQaBinding((RelativeLayout) rootView, img, moreImage, qaDate, status,
          time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
