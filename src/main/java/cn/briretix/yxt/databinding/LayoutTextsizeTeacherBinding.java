/*
 * Wraps the view tree inflated from layout_textsize_teacher so callers reach its child views
 * through typed final fields instead of repeated lookups. Both inflate overloads inflate the
 * layout and hand the root to bind, and a caller can also pass an existing root straight to bind.
 * bind looks up each of the seventeen child IDs in turn and calls the private constructor only
 * when every one is found, so a constructed binding never holds a null field. A root that lacks
 * any of the IDs makes bind throw instead of returning.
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

/**
 * Instances cannot change: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class LayoutTextsizeTeacherBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is kept private and exposed through getRoot, and it is typed
     * as RelativeLayout because bind casts the root to that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llTextSize;

    @NonNull
    public final TextView textsize18;

    @NonNull
    public final TextView textsize24;

    @NonNull
    public final TextView textsize32;

    /**
     * The thirteen fields view through view12 are typed only as View, so a caller that needs a
     * subclass method must cast the value itself.
     */
    @NonNull
    public final View view;

    @NonNull
    public final View view1;

    @NonNull
    public final View view10;

    @NonNull
    public final View view11;

    @NonNull
    public final View view12;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    @NonNull
    public final View view5;

    @NonNull
    public final View view6;

    @NonNull
    public final View view7;

    @NonNull
    public final View view8;

    @NonNull
    public final View view9;

    /**
     * Only stores the references. All null checking has already happened in bind before this runs.
     */
    private LayoutTextsizeTeacherBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llTextSize, @NonNull TextView textsize18,
            @NonNull TextView textsize24, @NonNull TextView textsize32, @NonNull View view,
            @NonNull View view1, @NonNull View view10, @NonNull View view11, @NonNull View view12,
            @NonNull View view2, @NonNull View view3, @NonNull View view4, @NonNull View view5,
            @NonNull View view6, @NonNull View view7, @NonNull View view8, @NonNull View view9) {
        this.rootView = rootView;
        this.llTextSize = llTextSize;
        this.textsize18 = textsize18;
        this.textsize24 = textsize24;
        this.textsize32 = textsize32;
        this.view = view;
        this.view1 = view1;
        this.view10 = view10;
        this.view11 = view11;
        this.view12 = view12;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTextsizeTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root gets no LayoutParams built from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTextsizeTeacherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which is
        // the view bind needs. parent is still used to build the root's LayoutParams.
        View root = inflater.inflate(R.layout.layout_textsize_teacher, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTextsizeTeacherBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the code after the labeled block can name the
        // one that was not found.
        int id;
        // Each failed lookup breaks out of this block, which skips the return and falls through to
        // the throw below.
        missingId: {
            id = R.id.ll_text_size;
            // findChildViewById searches the views beneath rootView and returns null when none
            // carries the ID. Its result is assigned to the declared type, so a view of another
            // class raises ClassCastException here instead of reaching the null check.
            LinearLayout llTextSize = ViewBindings.findChildViewById(rootView, id);
            if (llTextSize == null) {
                break missingId;
            }

            id = R.id.textsize18;
            TextView textsize18 = ViewBindings.findChildViewById(rootView, id);
            if (textsize18 == null) {
                break missingId;
            }

            id = R.id.textsize24;
            TextView textsize24 = ViewBindings.findChildViewById(rootView, id);
            if (textsize24 == null) {
                break missingId;
            }

            id = R.id.textsize32;
            TextView textsize32 = ViewBindings.findChildViewById(rootView, id);
            if (textsize32 == null) {
                break missingId;
            }

            // The view IDs are checked in string order, so view10 to view12 come before view2.
            // Only the first missing ID is reported: if view2 and view5 are both absent, the error
            // names view2.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view10;
            View view10 = ViewBindings.findChildViewById(rootView, id);
            if (view10 == null) {
                break missingId;
            }

            id = R.id.view11;
            View view11 = ViewBindings.findChildViewById(rootView, id);
            if (view11 == null) {
                break missingId;
            }

            id = R.id.view12;
            View view12 = ViewBindings.findChildViewById(rootView, id);
            if (view12 == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view5;
            View view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            id = R.id.view6;
            View view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            id = R.id.view7;
            View view7 = ViewBindings.findChildViewById(rootView, id);
            if (view7 == null) {
                break missingId;
            }

            id = R.id.view8;
            View view8 = ViewBindings.findChildViewById(rootView, id);
            if (view8 == null) {
                break missingId;
            }

            id = R.id.view9;
            View view9 = ViewBindings.findChildViewById(rootView, id);
            if (view9 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a RelativeLayout.
            return new LayoutTextsizeTeacherBinding((RelativeLayout) rootView, llTextSize, textsize18,
                    textsize24, textsize32, view, view1, view10, view11, view12, view2, view3,
                    view4, view5, view6, view7, view8, view9);
        }
        // getResourceName returns the full package:type/entry form, so a missing textsize24 yields
        // a message ending in id/textsize24.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
