package com.fenvetra.newkannadastatus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.i;
import android.view.View;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

import java.io.File;

/**
 * Static entry point that forwards every call to e_2 and casts request managers to GlideRequests.
 */
public final class GlideApp {
  /**
   * Private constructor so the class is never instantiated.
   */
  private GlideApp() { }

  public static File getPhotoCacheDir(Context context) {
    return e_2.a(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return e_2.a(context, cacheName);
  }

  public static e_2 get(Context context) {
    return e_2.b(context);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(e_2 glide) {
    e_2.a(glide);
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, f_2 builder) {
    e_2.a(context, builder);
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    e_2.a();
  }

  /**
   * Each with overload casts the result, so the registered request manager must really be a
   * GlideRequests or the call throws ClassCastException.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) e_2.c(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) e_2.a(activity);
  }

  public static GlideRequests with(i activity) {
    return (GlideRequests) e_2.a(activity);
  }

  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) e_2.a(fragment);
  }

  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    return (GlideRequests) e_2.a(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) e_2.a(view);
  }
}
