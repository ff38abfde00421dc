/*
 * Builds the key for a Startup class from the default key, a colon and the class's canonical name,
 * so a class a.b.C gives "com.rousetime.android_startup.defaultKey:a.b.C".
 */
package app.booster.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StartupKeysKt {
   @NotNull
   public static final String DEFAULT_KEY = "com.rousetime.android_startup.defaultKey";

   @NotNull
   public static final String getUniqueKey(@NotNull Class<? extends Startup<?>> startupClass) {
      Intrinsics.checkNotNullParameter(startupClass, "$this$getUniqueKey");
      String canonicalName = startupClass.getCanonicalName();
      // Local and anonymous classes have no canonical name and are rejected.
      if (canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be Startup");
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("com.rousetime.android_startup.defaultKey");
         builder.append(':');
         builder.append(canonicalName);
         return builder.toString();
      }
   }
}
