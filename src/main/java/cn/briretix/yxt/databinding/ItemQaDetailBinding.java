/*
 * Binds the views of the item_qa_detail layout to typed fields: a header layout, two images, three
 * text views and a CircleImage for the user. inflate creates the tree and hands the root to bind.
 * bind looks up the seven ids in order and returns a fully populated instance or throws on the
 * first one not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import com.briretix.plasoliveclassandroidsdk.view.CircleImage;

public final class ItemQaDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView ivZhuiwen;

  @NonNull
  public final TextView time;

  @NonNull
  public final CircleImage userImg;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView zhuiwen;

  /**
   * Only bind calls this private constructor, after every argument has passed a null check.
   */
  private ItemQaDetailBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout headerRl,
      @NonNull ImageView img, @NonNull ImageView ivZhuiwen, @NonNull TextView time,
      @NonNull CircleImage userImg, @NonNull TextView userName, @NonNull TextView zhuiwen) {
    this.rootView = rootView;
    this.headerRl = headerRl;
    this.img = img;
    this.ivZhuiwen = ivZhuiwen;
    this.time = time;
    this.userImg = userImg;
    this.userName = userName;
    this.zhuiwen = zhuiwen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater returns this layout's root. A non-null parent is still
    // used to generate layout params, then addView attaches the root when asked.
    View root = inflater.inflate(R.layout.item_qa_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQaDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, id names the failing view for the message
    // below.
    int id;
    missingId: {
      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.iv_zhuiwen;
      ImageView ivZhuiwen = ViewBindings.findChildViewById(rootView, id);
      if (ivZhuiwen == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.user_img;
      // The result is cast to CircleImage at this assignment, so a view of another class with this
      // id throws ClassCastException.
      CircleImage userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.zhuiwen;
      TextView zhuiwen = ViewBindings.findChildViewById(rootView, id);
      if (zhuiwen == null) {
        break missingId;
      }

      // A non-LinearLayout root makes this cast throw ClassCastException.
      return new ItemQaDetailBinding((LinearLayout) rootView, headerRl, img, ivZhuiwen, time,
          userImg, userName, zhuiwen);
    }
    // Example: if only user_name is absent, id equals R.id.user_name when the block is left, and
    // the message ends with id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
