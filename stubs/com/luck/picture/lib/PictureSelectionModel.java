// Stand-in for PictureSelector v2's option builder (not served): the options only shape the
// gallery's own screens, so forResult asks the system picker for images.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private boolean multiple;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    /**
     * A count of one turns multiple picking off even after selectionMode(MULTIPLE), whichever call
     * comes last wins; in PictureSelector the count and the mode are set apart.
     */
    public PictureSelectionModel maxSelectNum(int count) { multiple = count > 1; return this; }
    public PictureSelectionModel selectionMode(int mode) { multiple = mode == PictureConfig.MULTIPLE; return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean direct) { return this; }
    public PictureSelectionModel previewImage(boolean preview) { return this; }
    public PictureSelectionModel isCamera(boolean camera) { return this; }
    public PictureSelectionModel theme(int themeId) { return this; }
    public PictureSelectionModel enableCrop(boolean crop) { return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean free) { return this; }

    /**
     * The system picker answers, so the result intent carries picked URIs rather than
     * PictureSelector's own media list.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
