/*
 * Extends Glide's RequestOptions so that every chained call keeps returning GlideOptions. Each
 * override calls the superclass and casts the result, which works because the superclass returns
 * either this object or a clone of it. Factories that take an argument start a new instance with
 * that one setting applied. The six parameterless factories (fit-centre, centre-inside,
 * centre-crop, circle-crop, no transformation, no animation) instead build one shared instance
 * lazily in a static field and mark it autoClone, so a caller who chains more settings onto it
 * gets a modified copy while the shared one stays as built.
 */
package com.fenvetra.newkannadastatus.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Cache slots for the shared instances; each stays null until its factory first runs and is then
   * reused for the rest of the process.
   */
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions centerCropTransform2;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions noTransformation4;
  private static GlideOptions noAnimation5;

  /**
   * RequestOptions enforces a range of 0 to 1 and throws IllegalArgumentException outside it; 0.5
   * loads at half the target size.
   */
  public static GlideOptions sizeMultiplierOf(float value) {
    return new GlideOptions().sizeMultiplier(value);
  }

  public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy value) {
    return new GlideOptions().diskCacheStrategy(value);
  }

  public static GlideOptions priorityOf(com.bumptech.glide.Priority value) {
    return new GlideOptions().priority(value);
  }

  public static GlideOptions placeholderOf(Drawable value) {
    return new GlideOptions().placeholder(value);
  }

  public static GlideOptions placeholderOf(int value) {
    return new GlideOptions().placeholder(value);
  }

  public static GlideOptions errorOf(Drawable value) {
    return new GlideOptions().error(value);
  }

  public static GlideOptions errorOf(int value) {
    return new GlideOptions().error(value);
  }

  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  /**
   * Sets a fixed pixel size instead of the target view's size; overrideOf(200) is the same as
   * overrideOf(200, 200).
   */
  public static GlideOptions overrideOf(int width, int height) {
    return new GlideOptions().override(width, height);
  }

  public static GlideOptions overrideOf(int value) {
    return new GlideOptions().override(value);
  }

  public static GlideOptions signatureOf(Key value) {
    return new GlideOptions().signature(value);
  }

  public static GlideOptions fitCenterTransform() {
    if (GlideOptions.fitCenterTransform0 == null) {
      // autoClone locks the instance but makes later mutations act on a copy, so reuse from the
      // static slot cannot leak one caller's changes to another.
      GlideOptions.fitCenterTransform0 = new GlideOptions()
          .fitCenter()
          .autoClone();
    }

    return GlideOptions.fitCenterTransform0;
  }

  public static GlideOptions centerInsideTransform() {
    if (GlideOptions.centerInsideTransform1 == null) {
      GlideOptions.centerInsideTransform1 = new GlideOptions()
          .centerInside()
          .autoClone();
    }

    return GlideOptions.centerInsideTransform1;
  }

  public static GlideOptions centerCropTransform() {
    if (GlideOptions.centerCropTransform2 == null) {
      GlideOptions.centerCropTransform2 = new GlideOptions()
          .centerCrop()
          .autoClone();
    }

    return GlideOptions.centerCropTransform2;
  }

  public static GlideOptions circleCropTransform() {
    if (GlideOptions.circleCropTransform3 == null) {
      GlideOptions.circleCropTransform3 = new GlideOptions()
          .circleCrop()
          .autoClone();
    }

    return GlideOptions.circleCropTransform3;
  }

  /**
   * Not cached, because the result depends on the transformation passed in.
   */
  public static GlideOptions bitmapTransform(Transformation<Bitmap> value) {
    return new GlideOptions().transform(value);
  }

  public static GlideOptions noTransformation() {
    if (GlideOptions.noTransformation4 == null) {
      // dontTransform clears any transformation, including defaults Glide would otherwise pick
      // from the view's scale type.
      GlideOptions.noTransformation4 = new GlideOptions()
          .dontTransform()
          .autoClone();
    }

    return GlideOptions.noTransformation4;
  }

  /**
   * T ties the value to the option's type, so a mismatched value fails to compile.
   */
  public static <T> GlideOptions option(Option<T> option, T value) {
    return new GlideOptions().set(option, value);
  }

  public static GlideOptions decodeTypeOf(Class<?> value) {
    return new GlideOptions().decode(value);
  }

  public static GlideOptions formatOf(DecodeFormat value) {
    return new GlideOptions().format(value);
  }

  /**
   * The frame time is in microseconds and picks which video frame is decoded.
   */
  public static GlideOptions frameOf(long value) {
    return new GlideOptions().frame(value);
  }

  public static GlideOptions downsampleOf(DownsampleStrategy value) {
    return new GlideOptions().downsample(value);
  }

  /**
   * The timeout is in milliseconds.
   */
  public static GlideOptions timeoutOf(int value) {
    return new GlideOptions().timeout(value);
  }

  /**
   * Quality runs from 0 to 100 and applies when Glide encodes bitmaps for the disk cache.
   */
  public static GlideOptions encodeQualityOf(int value) {
    return new GlideOptions().encodeQuality(value);
  }

  public static GlideOptions encodeFormatOf(Bitmap.CompressFormat value) {
    return new GlideOptions().encodeFormat(value);
  }

  public static GlideOptions noAnimation() {
    if (GlideOptions.noAnimation5 == null) {
      // dontAnimate asks decoders for a static resource, so animated GIFs decode as still images.
      GlideOptions.noAnimation5 = new GlideOptions()
          .dontAnimate()
          .autoClone();
    }

    return GlideOptions.noAnimation5;
  }

  @Override
  public final GlideOptions sizeMultiplier(float value) {
    return (GlideOptions) super.sizeMultiplier(value);
  }

  @Override
  public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public final GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public final GlideOptions onlyRetrieveFromCache(boolean flag) {
    // With this flag set, a load that misses the memory and disk caches fails instead of fetching
    // the source.
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public final GlideOptions priority(com.bumptech.glide.Priority value) {
    return (GlideOptions) super.priority(value);
  }

  @Override
  public final GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  public final GlideOptions placeholder(int id) {
    return (GlideOptions) super.placeholder(id);
  }

  @Override
  public final GlideOptions fallback(Drawable drawable) {
    // The fallback drawable shows when the model passed to load is null; this is separate from the
    // error drawable shown on a failed load.
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  public final GlideOptions fallback(int id) {
    return (GlideOptions) super.fallback(id);
  }

  @Override
  public final GlideOptions error(Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  public final GlideOptions error(int id) {
    return (GlideOptions) super.error(id);
  }

  @Override
  public final GlideOptions theme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  public final GlideOptions skipMemoryCache(boolean flag) {
    // Skips the memory cache for both reads and writes of this load; the disk cache still follows
    // diskCacheStrategy.
    return (GlideOptions) super.skipMemoryCache(flag);
  }

  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public final GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @Override
  public final GlideOptions signature(Key key) {
    // The key becomes part of the cache key, so changing it makes earlier cached results miss.
    return (GlideOptions) super.signature(key);
  }

  @Override
  public final GlideOptions clone() {
    // The copy comes back unlocked and without autoClone, so it can be changed freely even when
    // cloned from a shared instance.
    return (GlideOptions) super.clone();
  }

  @Override
  public final <T> GlideOptions set(Option<T> option, T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public final GlideOptions decode(Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  public final GlideOptions encodeFormat(Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @Override
  public final GlideOptions encodeQuality(int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  @Override
  public final GlideOptions frame(long value) {
    return (GlideOptions) super.frame(value);
  }

  @Override
  public final GlideOptions format(DecodeFormat value) {
    return (GlideOptions) super.format(value);
  }

  @Override
  public final GlideOptions disallowHardwareConfig() {
    // Keeps Glide from decoding into hardware bitmaps, whose pixels cannot be read by the CPU.
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @Override
  public final GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public final GlideOptions timeout(int value) {
    return (GlideOptions) super.timeout(value);
  }

  @Override
  public final GlideOptions optionalCenterCrop() {
    // Optional transforms skip resource types they cannot handle, whereas centerCrop and the other
    // non-optional forms throw for those types.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  public final GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public final GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public final GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  public final GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  public final GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @Override
  public final GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @SafeVarargs
  @Override
  public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
    // @SafeVarargs is allowed because the method is final; the transformations are chained, so
    // each runs on the previous one's output.
    return (GlideOptions) super.transforms(transformations);
  }

  @Override
  public final GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  public final <T> GlideOptions optionalTransform(Class<T> resourceClass,
      Transformation<T> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  public final <T> GlideOptions transform(Class<T> resourceClass,
      Transformation<T> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @Override
  public final GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @Override
  public final GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @Override
  public final GlideOptions apply(RequestOptions options) {
    // Copies the other options' set values onto this one, with the other side winning on
    // conflicts; the result is this instance or, under autoClone, a copy.
    return (GlideOptions) super.apply(options);
  }

  @Override
  public final GlideOptions lock() {
    // After lock, any further mutation throws IllegalStateException; call clone first to change
    // the options.
    return (GlideOptions) super.lock();
  }

  @Override
  public final GlideOptions autoClone() {
    // Also locks the instance; calls that would change it then return a changed clone.
    return (GlideOptions) super.autoClone();
  }
}
