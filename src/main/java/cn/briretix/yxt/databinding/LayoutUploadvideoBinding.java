/*
 * Binds the layout_uploadvideo view tree to typed fields for one ImageView and two TextViews under
 * a RelativeLayout root. inflate inflates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind looks up the three child IDs in order and builds the binding only when
 * all are present; otherwise it throws, naming the first ID that is missing.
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

public final class LayoutUploadvideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageUpload;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvTips;

    private LayoutUploadvideoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageUpload, @NonNull TextView tv, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.imageUpload = imageUpload;
        this.tv = tv;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUploadvideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUploadvideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root itself rather than parent. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.layout_uploadvideo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUploadvideoBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the message after the labeled block can name it.
        int id;
        // A failed lookup breaks out of this block, skipping the return and reaching the throw.
        missingId: {
            id = R.id.image_upload;
            ImageView imageUpload = ViewBindings.findChildViewById(rootView, id);
            if (imageUpload == null) {
                break missingId;
            }

            // Reached only when image_upload was found. If both tv and tv_tips are missing, only
            // tv is reported.
            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new LayoutUploadvideoBinding((RelativeLayout) rootView, imageUpload, tv, tvTips);
        }
        // Turns the numeric ID into its full resource name, for example one ending in id/tv_tips,
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
