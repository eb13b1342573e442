/*
 * Binds the pop_zypigai_more view tree to fifteen typed fields, six RelativeLayouts and nine
 * NavigButtons, under a RelativeLayout root. inflate inflates the layout, optionally attaches it
 * to a parent, and passes the root to bind. bind looks up each child ID in a fixed order and calls
 * the private constructor only when all fifteen are found, so every field of a constructed binding
 * is non-null. A missing ID ends the lookups and is named in the thrown exception.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.NavigButton;

/**
 * All fields are final and assigned once in the private constructor, so a binding always refers to
 * the same views for its whole life.
 */
public final class PopZypigaiMoreBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed through getRoot. It is typed as RelativeLayout because
     * bind casts the root to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout lukeLayout;

    /**
     * The NavigButton fields are assigned straight from findChildViewById, so the layout must
     * declare each of these IDs on a NavigButton or a subclass, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final NavigButton lukeMic;

    @NonNull
    public final NavigButton pigaiGaiz;

    @NonNull
    public final NavigButton pigaiMic;

    @NonNull
    public final NavigButton pigaiMicIcon;

    @NonNull
    public final RelativeLayout pigaiMicLayout;

    @NonNull
    public final NavigButton quoteBt;

    @NonNull
    public final RelativeLayout quoteLayout;

    @NonNull
    public final NavigButton rotateBt;

    @NonNull
    public final RelativeLayout rotateLayout;

    @NonNull
    public final NavigButton tag;

    @NonNull
    public final NavigButton tagIcon;

    @NonNull
    public final RelativeLayout tagLayout;

    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final NavigButton videoMic;

    /**
     * Only stores the references. bind has already checked every argument for null before calling
     * this.
     */
    private PopZypigaiMoreBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout lukeLayout, @NonNull NavigButton lukeMic,
            @NonNull NavigButton pigaiGaiz, @NonNull NavigButton pigaiMic,
            @NonNull NavigButton pigaiMicIcon, @NonNull RelativeLayout pigaiMicLayout,
            @NonNull NavigButton quoteBt, @NonNull RelativeLayout quoteLayout,
            @NonNull NavigButton rotateBt, @NonNull RelativeLayout rotateLayout,
            @NonNull NavigButton tag, @NonNull NavigButton tagIcon,
            @NonNull RelativeLayout tagLayout, @NonNull RelativeLayout videoLayout,
            @NonNull NavigButton videoMic) {
        this.rootView = rootView;
        this.lukeLayout = lukeLayout;
        this.lukeMic = lukeMic;
        this.pigaiGaiz = pigaiGaiz;
        this.pigaiMic = pigaiMic;
        this.pigaiMicIcon = pigaiMicIcon;
        this.pigaiMicLayout = pigaiMicLayout;
        this.quoteBt = quoteBt;
        this.quoteLayout = quoteLayout;
        this.rotateBt = rotateBt;
        this.rotateLayout = rotateLayout;
        this.tag = tag;
        this.tagIcon = tagIcon;
        this.tagLayout = tagLayout;
        this.videoLayout = videoLayout;
        this.videoMic = videoMic;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopZypigaiMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the root gets no LayoutParams derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopZypigaiMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than parent, which bind needs. parent
        // still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.pop_zypigai_more, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopZypigaiMoreBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the code after the labeled block can name the
        // one that failed.
        int id;
        // Every failed lookup breaks out of this block, which skips the return and falls through
        // to the throw below.
        missingId: {
            // Lookups follow the order written here, and only the first miss is reported. If
            // luke_mic and video_mic are both absent, the exception names luke_mic.
            id = R.id.luke_layout;
            // Returns null when no view beneath rootView has the ID, which triggers the break on
            // the next line.
            RelativeLayout lukeLayout = ViewBindings.findChildViewById(rootView, id);
            if (lukeLayout == null) {
                break missingId;
            }

            id = R.id.luke_mic;
            NavigButton lukeMic = ViewBindings.findChildViewById(rootView, id);
            if (lukeMic == null) {
                break missingId;
            }

            id = R.id.pigai_gaiz;
            NavigButton pigaiGaiz = ViewBindings.findChildViewById(rootView, id);
            if (pigaiGaiz == null) {
                break missingId;
            }

            id = R.id.pigai_mic;
            NavigButton pigaiMic = ViewBindings.findChildViewById(rootView, id);
            if (pigaiMic == null) {
                break missingId;
            }

            id = R.id.pigai_mic_icon;
            NavigButton pigaiMicIcon = ViewBindings.findChildViewById(rootView, id);
            if (pigaiMicIcon == null) {
                break missingId;
            }

            id = R.id.pigai_mic_layout;
            RelativeLayout pigaiMicLayout = ViewBindings.findChildViewById(rootView, id);
            if (pigaiMicLayout == null) {
                break missingId;
            }

            id = R.id.quote_bt;
            NavigButton quoteBt = ViewBindings.findChildViewById(rootView, id);
            if (quoteBt == null) {
                break missingId;
            }

            id = R.id.quote_layout;
            RelativeLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (quoteLayout == null) {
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

            id = R.id.tag;
            NavigButton tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.tag_icon;
            NavigButton tagIcon = ViewBindings.findChildViewById(rootView, id);
            if (tagIcon == null) {
                break missingId;
            }

            id = R.id.tag_layout;
            RelativeLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = R.id.video_layout;
            RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            id = R.id.video_mic;
            NavigButton videoMic = ViewBindings.findChildViewById(rootView, id);
            if (videoMic == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
            return new PopZypigaiMoreBinding((RelativeLayout) rootView, lukeLayout, lukeMic,
                    pigaiGaiz, pigaiMic, pigaiMicIcon, pigaiMicLayout, quoteBt, quoteLayout, rotateBt,
                    rotateLayout, tag, tagIcon, tagLayout, videoLayout, videoMic);
        }
        // getResourceName returns the full package:type/entry name, so a missing quote_bt gives a
        // message ending in id/quote_bt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
