package com.fenvetra.newkannadastatus.Fragments;

import android.app.Dialog;
import android.view.View;

import com.fenvetra.newkannadastatus.utils.ShareUtil;

/**
 * The share-as-image sheet: the same sheet, but sharing first puts the app's icon, name and badge
 * on the image.
 */
public class FragmentModalBottomSheetOverlay extends FragmentModalBottomSheet {
    public FragmentModalBottomSheetOverlay() {
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Read once at setup; with no arguments set, getArguments() is null and this line throws.
        final String shareurl = getArguments().getString("share");
        // Any listener the base sheet set on imageUpload is replaced, so only the overlay share
        // runs.
        imageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareImageWithOverlay(bitmap, getContext(), shareurl);
                dialog.dismiss();
            }
        });
    }
}
