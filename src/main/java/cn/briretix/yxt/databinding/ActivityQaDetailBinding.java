/*
 * Gives typed access to the activity_qa_detail layout: its LinearLayout root, an ImageView, a
 * TextView and a PullToRefreshListView from the handmark pull-to-refresh library. The inflate
 * overloads create the tree and pass it to bind. bind resolves the three views by id and either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class ActivityQaDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btBack;

  @NonNull
  public final PullToRefreshListView lvQaDetail;

  @NonNull
  public final TextView title;

  private ActivityQaDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btBack,
      @NonNull PullToRefreshListView lvQaDetail, @NonNull TextView title) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.lvQaDetail = lvQaDetail;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_qa_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQaDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_back;
      ImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.lv_qa_detail;
      // Typed as PullToRefreshListView, so the view under R.id.lv_qa_detail must be that class or
      // a subclass, or this throws ClassCastException.
      PullToRefreshListView lvQaDetail = ViewBindings.findChildViewById(rootView, id);
      if (lvQaDetail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityQaDetailBinding((LinearLayout) rootView, btBack, lvQaDetail, title);
    }
    // Reached only through a break, so id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
