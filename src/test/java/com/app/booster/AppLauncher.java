/*
 * Resolves the launcher activity through the package manager and sets up each content provider the
 * package declares. It then builds activities one after another, each from the intent the previous
 * one started, idling the main looper 3 s after each. The last activity's decor view is laid out
 * at 1080 × 1920. Its visible texts are printed depth first, and it is drawn into a bitmap saved
 * as PNG.
 */
package com.app.booster;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; surefire runs it only when named): starts the app as Android would, under
 * Robolectric: the manifest's Application, then the activity that answers the launcher intent and the activities it
 * starts, the main looper run until the screen settles; prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher
{
    @Test
    public void start() throws Exception
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first resolved activity is used; an empty result throws here.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // Android installs the manifest's providers at start; Robolectric leaves that to the host
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers)
        {
            // Each provider's class is loaded by name and set up under its declared authority
            // before any activity is built, so activities that use providers at start find them.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        Activity activity = null;
        Intent next = launch;
        // At most five activities are followed. The chain ends when an activity starts nothing or
        // starts an intent with no explicit component.
        for (int i = 0; i < 5 && next != null && next.getComponent() != null; i++)
        {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            // Three seconds of looper time let delayed posts run before the next started intent is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            System.out.println("== started " + cls.getName());
            next = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at exactly the bitmap's 1080 × 1920, so the drawing fills the
        // whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static void printTexts(View view)
    {
        // Views that are not VISIBLE are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Empty TextViews are left out; TextView subclasses such as buttons print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
