/*
 * Binds the popupwindow_tag view tree to typed fields under a RelativeLayout root: a divider View,
 * two ImageViews, a RecyclerView, a RelativeLayout header and a CustomFontTextView. inflate
 * inflates the layout, optionally attaches it to a parent, and passes the root to bind. bind looks
 * up the six child IDs in a fixed order and calls the private constructor only when all are found,
 * so no field is null. The first missing ID stops the lookups and is named in the thrown
 * exception.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.CustomFontTextView;

public final class PopupwindowTagBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed only as View, so any divider class in the layout is accepted without a cast failure.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivAddTag;

    @NonNull
    public final ImageView ivDelete;

    /**
     * bind only finds this RecyclerView and sets neither adapter nor layout manager on it, so
     * callers must supply both before it shows items.
     */
    @NonNull
    public final RecyclerView rcv;

    @NonNull
    public final RelativeLayout rlTagHeader;

    /**
     * Assigned straight from findChildViewById, so the layout must declare tv_tag on a
     * CustomFontTextView or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final CustomFontTextView tvTag;

    /**
     * Private, so bind is the only way to create a binding, and it passes only views it has
     * already checked for null.
     */
    private PopupwindowTagBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
            @NonNull ImageView ivAddTag, @NonNull ImageView ivDelete, @NonNull RecyclerView rcv,
            @NonNull RelativeLayout rlTagHeader, @NonNull CustomFontTextView tvTag) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivAddTag = ivAddTag;
        this.ivDelete = ivDelete;
        this.rcv = rcv;
        this.rlTagHeader = rlTagHeader;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root itself rather than parent. parent only
        // supplies LayoutParams here.
        View root = inflater.inflate(R.layout.popupwindow_tag, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowTagBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the failure path after the labeled block can
        // name it.
        int id;
        // A failed lookup breaks out of this block, which skips the return and reaches the throw.
        missingId: {
            // Lookups follow the order written. If divider and rcv are both absent, only divider
            // is reported.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.iv_add_tag;
            ImageView ivAddTag = ViewBindings.findChildViewById(rootView, id);
            if (ivAddTag == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.rcv;
            RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
            if (rcv == null) {
                break missingId;
            }

            id = R.id.rl_tag_header;
            RelativeLayout rlTagHeader = ViewBindings.findChildViewById(rootView, id);
            if (rlTagHeader == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            CustomFontTextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a RelativeLayout.
            return new PopupwindowTagBinding((RelativeLayout) rootView, divider, ivAddTag, ivDelete,
                    rcv, rlTagHeader, tvTag);
        }
        // getResourceName gives the full package:type/entry name, so a missing rl_tag_header
        // yields a message ending in id/rl_tag_header.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
