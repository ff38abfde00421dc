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

import java.io.File;

public final class ImageLoaderFacade {
  private ImageLoaderFacade() {
  }

  @NonNull
  public static ImageLoader getLoader(@NonNull Context context) {
    return ImageLoader.get(context);
  }

  @Nullable
  public static File getDiskCacheDir(@NonNull Context context) {
    return ImageLoader.getDiskCacheDir(context);
  }

  @Nullable
  public static File getDiskCacheFile(@NonNull Context context, @NonNull String str) {
    return ImageLoader.getDiskCacheFile(context, str);
  }

  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void initialize(@NonNull Context context,
      @NonNull ImageLoaderConfig imageLoaderConfig) {
    ImageLoader.initialize(context, imageLoaderConfig);
  }

  @Deprecated
  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void setLoader(ImageLoader imageLoader) {
    ImageLoader.setLoader(imageLoader);
  }

  @SuppressLint({"VisibleForTests"})
  @VisibleForTesting
  public static void teardown() {
    ImageLoader.teardown();
  }

  @NonNull
  public static RequestManager getManager(@NonNull Activity activity) {
    return (RequestManager) ImageLoader.getManager(activity);
  }

  @Deprecated
  @NonNull
  public static RequestManager getManager(@NonNull Fragment fragment) {
    return (RequestManager) ImageLoader.getManager(fragment);
  }

  @NonNull
  public static RequestManager getManager(@NonNull Context context) {
    return (RequestManager) ImageLoader.getManager(context);
  }

  @NonNull
  public static RequestManager getManager(@NonNull View view) {
    return (RequestManager) ImageLoader.getManager(view);
  }

  @NonNull
  public static RequestManager getManagerForSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
    return (RequestManager) ImageLoader.getManagerForSupportFragment(fragment);
  }

  @NonNull
  public static RequestManager getManager(@NonNull FragmentActivity fragmentActivity) {
    return (RequestManager) ImageLoader.getManager(fragmentActivity);
  }
}
