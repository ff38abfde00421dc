/** Stand-in for the olsspace ad SDK's download service: no ad fills, so nothing is downloaded; progress is logged. */
package com.malaanonang;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.olsspace.core.TTInfo;

public class DownloadService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void updateProgress(TTInfo info, String title, String text, int progress)
    {
        Log.i("DownloadService", title + ": " + text + " " + progress + "%");
    }
}
