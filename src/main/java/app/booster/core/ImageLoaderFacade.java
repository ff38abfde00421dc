/*
 * Thin static wrapper over Glide, so callers reach the image loader through one class instead of
 * calling Glide directly. Each method forwards its arguments unchanged to the matching Glide
 * static call and returns its result. There is no state of its own: the singleton, the disk cache
 * directories and the request managers all come from Glide. The getManager overloads are chosen by
 * the static type of the argument, so an Activity, Fragment, Context, View or FragmentActivity
 * each reaches its own Glide.with variant.
 */
package app.booster.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class ImageLoaderFacade {
  private ImageLoaderFacade() {
  }

  @NonNull
  public static Glide getLoader(@NonNull Context context) {
    return Glide.get(context);
  }

  @Nullable
  public static File getDiskCacheDir(@NonNull Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getDiskCacheFile(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Installs a Glide instance built from the given builder; it is meant for tests and must run
   * before anything else calls into Glide.
   */
  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void initialize(@NonNull Context context,
      @NonNull GlideBuilder imageLoaderConfig) {
    Glide.init(context, imageLoaderConfig);
  }

  @Deprecated
  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void setLoader(Glide imageLoader) {
    Glide.init(imageLoader);
  }

  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void teardown() {
    Glide.tearDown();
  }

  @NonNull
  public static RequestManager getManager(@NonNull Activity activity) {
    return Glide.with(activity);
  }

  @Deprecated
  @NonNull
  public static RequestManager getManager(@NonNull Fragment fragment) {
    return Glide.with(fragment);
  }

  @NonNull
  public static RequestManager getManager(@NonNull Context context) {
    return Glide.with(context);
  }

  @NonNull
  public static RequestManager getManager(@NonNull View view) {
    return Glide.with(view);
  }

  @NonNull
  public static RequestManager getManagerForSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
    return Glide.with(fragment);
  }

  @NonNull
  public static RequestManager getManager(@NonNull FragmentActivity fragmentActivity) {
    return Glide.with(fragmentActivity);
  }
}
