package com.app.booster.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A package removal reaches PackageChangeReceiver through the manifest and is handled there. It goes no further:
 * the receiver's actions, the JobScheduler service name (in PackageChangeReceiver.onReceive) and the
 * extra keys that carry the event on to CommonJobService / CommonIntentService and AppManager's status table are
 * hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest
{
    @Test
    public void removalReachesTheManifestReceiver()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));

        boolean found = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(removed, 0))
        {
            found |= PackageChangeReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);

        new PackageChangeReceiver().onReceive(app, removed); // as Android delivers it to a manifest receiver
    }
}
