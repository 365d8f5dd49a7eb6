package com.fenvetra.newkannadastatus.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The request manager that GlideApp.with returns; Glide builds it through the app's module.
 */
public class GlideRequests extends RequestManager {
    /**
     * The parameters match Glide's RequestManagerFactory, so GlideRequests::new can serve as one.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
