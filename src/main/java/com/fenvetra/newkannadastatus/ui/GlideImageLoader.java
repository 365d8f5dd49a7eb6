/*
 * Loads a URL into an image view through Glide with a cross-fade and a 20% thumbnail, optionally
 * driving a circular progress bar. Each constructor fills either the PhotoView field or the plain
 * imageView field. load draws into the PhotoView, while loadSimpleProgress and loadSimple draw
 * into imageView. The two progress variants register a byte-count listener with
 * ProgressAppGlideModule under the URL and show the bar; on success or failure they drop that
 * listener and hide the bar.
 */
package com.fenvetra.newkannadastatus.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.github.chrisbanes.photoview.PhotoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlideImageLoader {
    private PhotoView mImageView;
    private CircleImageView circleImageView;
    private ImageView imageView;
    private CircularProgressBar mProgressBar;

    public GlideImageLoader(PhotoView mImageView, CircularProgressBar mProgressBar) {
        this.mImageView = mImageView;
        this.mProgressBar = mProgressBar;
    }
    public GlideImageLoader(ImageView imageView, CircularProgressBar mProgressBar) {
        this.imageView = imageView;
        this.mProgressBar = mProgressBar;
    }
    public GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }
    /**
     * Stores the circle view in imageView, not circleImageView, so it pairs with loadSimple or
     * loadSimpleProgress, and no progress bar is attached.
     */
    public GlideImageLoader(CircleImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Only for the PhotoView constructor, because it reads mImageView.
     */
    public void load(final String url, RequestOptions mOptions) {
        // A null URL or null options returns without touching the views or the progress bar.
        if(url==null || mOptions ==null)return;
        // The bar is shown before the load starts; onFinished hides it again.
        onConnecting();
        ProgressAppGlideModule.expect(url, new ProgressAppGlideModule.UIonProgressListener() {
            @Override
            public float getGranualityPercentage() {
                return 1.0f;
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                if (mProgressBar != null) {
                    // Long arithmetic, multiplied before dividing so the fraction is not
                    // truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    mProgressBar.setProgress((int) (100 * bytesRead / expectedLength));
                }
            }
        });
        // thumbnail(0.2f) requests a copy at 20% of the target size that can show while the full
        // image loads.
        Glide.with(mImageView.getContext())
                .load(url)
                .apply(mOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.2f)

                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Drops the listener registered by expect, on failure just as on success.
                        ProgressAppGlideModule.forget(url);
                        onFinished();
                        // Returning false lets Glide continue its normal handling and place the
                        // error drawable or the image in the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        onFinished();
                        return false;
                    }
                })
                .into(mImageView);
    }
    public void loadSimpleProgress(final String url, RequestOptions mOptions) {
        if(url==null || mOptions==null)return;

        onConnecting();
        ProgressAppGlideModule.expect(url, new ProgressAppGlideModule.UIonProgressListener() {
            @Override
            public float getGranualityPercentage() {
                return 1.0f;
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress((int) (100 * bytesRead / expectedLength));
                }
            }
        });

        // Requires a loader built with an ImageView or CircleImageView constructor, because only
        // those fill imageView.
        Glide.with(imageView.getContext())
                .load(url)
                .thumbnail(0.2f)
                .apply(mOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(mOptions)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        // onFinishedSimple reveals imageView rather than the PhotoView.
                        onFinishedSimple();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        onFinishedSimple();
                        return false;
                    }
                })
                .into(imageView);

    }
    /**
     * No progress tracking here: the bar is neither shown nor updated, and no listener is
     * registered through expect.
     */
    public void loadSimple(final String url, RequestOptions mOptions) {
        if(url==null || mOptions==null)return;

        Glide.with(imageView.getContext())
                .load(url)
                .thumbnail(0.2f)
                .apply(mOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        // Failures are logged under the tag Glide; Glide still shows any error
                        // drawable because the listener returns false.
                        Log.e("Glide",e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.forget(url);
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * Only the bar is made visible; the image view's visibility is left unchanged until a finish
     * helper runs.
     */
    private void onConnecting() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void onFinishedSimple() {
        // Both the bar and imageView must be set; otherwise neither visibility changes.
        if (mProgressBar != null && imageView != null) {
            mProgressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }
    private void onFinished() {
        if (mProgressBar != null && mImageView != null) {
            mProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }
    }
}
