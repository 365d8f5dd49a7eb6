/*
 * Bottom-sheet dialog offering two actions on a bitmap passed in its arguments: sharing it through
 * ShareUtil together with a share url, or writing it as a JPEG to external storage and offering it
 * through a "Set As" chooser. setupDialog reads the arguments, inflates the content and binds both
 * buttons, each of which dismisses the dialog once it has acted. onSaveInstanceState strips the
 * bitmap from the arguments. A BottomSheetBehavior callback logs state changes and dismisses the
 * fragment once the sheet is hidden.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.utils.ShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FragmentModalBottomSheet extends BottomSheetDialogFragment {
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FragmentModalBottomSheet() {
    }

    View contentView;
    Dialog dialogMy;
    LinearLayout imgUpload, imageUpload, gifUpload, backButton;
    Bitmap bitmap;
    /**
     * Request code sent with the "Set As" chooser.
     */
    int Image_Request_Code = 200;
    /**
     * These defaults of 1 are replaced in setupDialog, where Bundle.getInt yields 0 for a missing
     * key.
     */
    int color = 1;
    int pattern = 1;

    /**
     * Both getters return null until setupDialog has run.
     */
    public View getBottomView() {
        return contentView;
    }

    public Dialog getDialogView() {
        return dialogMy;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_modal_bottomsheet, null);
        dialog.setContentView(contentView);
        dialogMy = dialog;
        Bundle bundle = getArguments();
        // Requires arguments; a missing bundle throws here. A sheet without its bitmap, as one
        // rebuilt from saved state, has nothing to share and closes.
        bitmap = bundle.getParcelable("bitmap");
        if (bitmap == null) dismissAllowingStateLoss();
        // Captured by the share listener below, so it must stay effectively final.
        String shareurl = bundle.getString("share");
        String message = bundle.getString("message");
        color = bundle.getInt("color");
        pattern = bundle.getInt("pattern");
        // Looked up after setContentView, when the content's parent is the sheet container; the
        // cast needs that parent's layout params to be CoordinatorLayout.LayoutParams.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        imageUpload = (LinearLayout) contentView.findViewById(R.id.image_button);
        gifUpload = (LinearLayout) contentView.findViewById(R.id.gif_button);

        imageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareImage(bitmap, getContext(), shareurl);
                dialog.dismiss();
            }
        });


        gifUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri bmpUri = null;
                // Folder at the root of external storage, created on first use; if mkdirs fails
                // nothing happens and the sheet stays open.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaVideoStatus");
                boolean success = true;
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                if (success) {
                    // Fixed file name, so each use overwrites the image saved by the previous one.
                    File file = new File(folder, "KS_Share" + ".jpg");
                    String filePath = file.getAbsolutePath();
                    OutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG quality.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws into the catch below.
                        bmpUri = FileProvider.getUriForFile(getContext(), "com.fenvetra.newkannadastatus", file);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(bmpUri, "image/*");
                    // The app that takes the image must be allowed to read the content uri.
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(Intent.createChooser(setAs, "Set As"), Image_Request_Code);
                    dialog.dismiss();
                }
            }
        });
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }

    /**
     * The bitmap is too large for the saved state, which goes through a binder transaction when
     * the app leaves the screen, so it is dropped from the arguments; this sheet keeps it in its
     * field.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getArguments().remove("bitmap");
    }

    /**
     * Besides logging, its only effect is that reaching STATE_HIDDEN, for example when the sheet
     * is swiped down, dismisses the fragment rather than leaving an invisible dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING: {
                    Log.d("BSB", "dragging");
                    break;
                }
                case BottomSheetBehavior.STATE_SETTLING: {
                    Log.d("BSB", "settling");
                    break;
                }
                case BottomSheetBehavior.STATE_EXPANDED: {
                    Log.d("BSB", "expanded");
                    break;
                }
                case BottomSheetBehavior.STATE_COLLAPSED: {
                    Log.d("BSB", "collapsed");
                    break;
                }
                case BottomSheetBehavior.STATE_HIDDEN: {
                    Log.d("BSB", "hidden");
                    dismiss();
                    break;
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // slideOffset runs from -1 at hidden to 1 at expanded, with 0 at collapsed.
            Log.d("BSB", "sliding " + slideOffset);
        }
    };


}
