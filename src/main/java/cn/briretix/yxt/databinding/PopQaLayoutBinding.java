/*
 * Binds the pop_qa_layout view tree, rooted at a LinearLayout, to typed fields for two ImageViews
 * and three TextViews. inflate inflates the layout, optionally attaches it to a parent, and passes
 * the root to bind. bind looks up the five child IDs in a fixed order and constructs the binding
 * only after all are found, so no field is ever null. The first missing ID stops the lookups and
 * is named in the thrown exception.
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

public final class PopQaLayoutBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bottomMoreImage;

    @NonNull
    public final TextView teacherDeleteTv;

    @NonNull
    public final TextView teacherQuoteTv;

    @NonNull
    public final TextView teacherReplyTv;

    @NonNull
    public final ImageView topMoreImage;

    /**
     * Private, so bind is the only path that creates a binding, and it passes only non-null views.
     */
    private PopQaLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomMoreImage,
            @NonNull TextView teacherDeleteTv, @NonNull TextView teacherQuoteTv,
            @NonNull TextView teacherReplyTv, @NonNull ImageView topMoreImage) {
        this.rootView = rootView;
        this.bottomMoreImage = bottomMoreImage;
        this.teacherDeleteTv = teacherDeleteTv;
        this.teacherQuoteTv = teacherQuoteTv;
        this.teacherReplyTv = teacherReplyTv;
        this.topMoreImage = topMoreImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopQaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopQaLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root; parent only supplies LayoutParams
        // here. Attaching goes through addView, which needs parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.pop_qa_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopQaLayoutBinding bind(@NonNull View rootView) {
        // Records the ID of each lookup before it runs, so the failure path can name the one that
        // failed.
        int id;
        missingId: {
            // Lookups stop at the first miss. If teacher_quote_tv and top_more_image are both
            // absent, the exception names teacher_quote_tv, because it is checked first.
            id = R.id.bottom_more_image;
            // Returns null when no view beneath rootView has this ID. A view of another class
            // fails with ClassCastException at this assignment instead.
            ImageView bottomMoreImage = ViewBindings.findChildViewById(rootView, id);
            if (bottomMoreImage == null) {
                break missingId;
            }

            id = R.id.teacher_delete_tv;
            TextView teacherDeleteTv = ViewBindings.findChildViewById(rootView, id);
            if (teacherDeleteTv == null) {
                break missingId;
            }

            id = R.id.teacher_quote_tv;
            TextView teacherQuoteTv = ViewBindings.findChildViewById(rootView, id);
            if (teacherQuoteTv == null) {
                break missingId;
            }

            id = R.id.teacher_reply_tv;
            TextView teacherReplyTv = ViewBindings.findChildViewById(rootView, id);
            if (teacherReplyTv == null) {
                break missingId;
            }

            id = R.id.top_more_image;
            ImageView topMoreImage = ViewBindings.findChildViewById(rootView, id);
            if (topMoreImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PopQaLayoutBinding((LinearLayout) rootView, bottomMoreImage, teacherDeleteTv,
                    teacherQuoteTv, teacherReplyTv, topMoreImage);
        }
        // getResourceName gives the full package:type/entry name used in the message, for example
        // one ending in id/teacher_reply_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
