/*
 * Wraps the root of layout_unrecognize, which exposes no child views, so the binding carries only
 * that root. inflate inflates the layout, optionally adds it to a parent, and forwards it to bind,
 * which rejects null and casts.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.briretix.yxt.R;

public final class LayoutUnrecognizeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private LayoutUnrecognizeBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutUnrecognizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutUnrecognizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root. Attaching happens through addView
        // below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_unrecognize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUnrecognizeBinding bind(@NonNull View rootView) {
        // With no child lookups, this check is the only place a null root is rejected, since
        // casting null below would succeed without error.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for a root that is not a RelativeLayout.
        return new LayoutUnrecognizeBinding((RelativeLayout) rootView);
    }
}
