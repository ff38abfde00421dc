package app.booster.core;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\u001a\u001d\u0010\u0003\u001a\u00020\u0002*\u000e\u0012\n\b\u0001\u0012\u0006\u0012\u0002\b\u00030\u00010\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\"\u0016\u0010\u0006\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0005\u00a8\u0006\u0007"},
   d2 = {"Ljava/lang/Class;", "Ljpql/Cb0;", "", "a", "(Ljava/lang/Class;)Ljava/lang/String;", "Ljava/lang/String;", "DEFAULT_KEY", "android-startup_release"},
   k = 2,
   mv = {1, 4, 0}
)
public final class StartupKeysKt {
   @NotNull
   public static final String DEFAULT_KEY = "com.rousetime.android_startup.defaultKey";

   @NotNull
   public static final String getUniqueKey(@NotNull Class<? extends Startup<?>> startupClass) {
      Intrinsics.checkNotNullParameter(startupClass, "$this$getUniqueKey");
      String canonicalName = startupClass.getCanonicalName();
      if (canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be Startup".toString());
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("com.rousetime.android_startup.defaultKey");
         builder.append(':');
         builder.append(canonicalName);
         return builder.toString();
      }
   }
}
