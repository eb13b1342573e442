/*
 * Binds the popup_menu_history_class view tree, rooted at a LinearLayout, to typed fields for
 * three TextViews. inflate inflates the layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up tvEvaluate, tvReport and tvWriting in that order and builds the
 * binding only when all three are present; otherwise it throws, naming the first missing ID.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class PopupMenuHistoryClassBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvEvaluate;

    @NonNull
    public final TextView tvReport;

    @NonNull
    public final TextView tvWriting;

    private PopupMenuHistoryClassBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvEvaluate, @NonNull TextView tvReport, @NonNull TextView tvWriting) {
        this.rootView = rootView;
        this.tvEvaluate = tvEvaluate;
        this.tvReport = tvReport;
        this.tvWriting = tvWriting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupMenuHistoryClassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMenuHistoryClassBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than parent. When attachToParent is
        // true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.popup_menu_history_class, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupMenuHistoryClassBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the throw after the labeled block reports the ID that was
        // missing.
        int id;
        missingId: {
            // Lookups stop at the first miss. If tvReport and tvWriting are both absent, only
            // tvReport is named.
            id = R.id.tvEvaluate;
            // A view with this ID but not of class TextView fails with ClassCastException at this
            // assignment, not at the null check.
            TextView tvEvaluate = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluate == null) {
                break missingId;
            }

            id = R.id.tvReport;
            TextView tvReport = ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            id = R.id.tvWriting;
            TextView tvWriting = ViewBindings.findChildViewById(rootView, id);
            if (tvWriting == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PopupMenuHistoryClassBinding((LinearLayout) rootView, tvEvaluate, tvReport,
                    tvWriting);
        }
        // Produces the full resource name, for example one ending in id/tvWriting, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
