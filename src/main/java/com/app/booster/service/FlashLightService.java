/*
 * Toggles the torch each time the service is started. It flips the stored flashlight flag and
 * drives the first camera that reports a flash. The new state is saved only if switching worked.
 * The toolbar notification is then refreshed through ToolbarService.update, and the service stops
 * itself.
 */
package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;

import app.booster.core.PreferenceStore;

/** The toolbar's flashlight button: switches the torch, keeps its state and redraws the toolbar. */
public class FlashLightService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The target is the opposite of the stored flag, not of the hardware state, so the flag is
        // the only record of whether the torch is on.
        boolean on = !PreferenceStore.getInstance().isFlashlightOn();
        if (setTorch(this, on))
        {
            PreferenceStore.getInstance().setFlashlightOn(on);
        }
        // The toolbar is redrawn even when switching failed, so it keeps showing the unchanged
        // stored state.
        ToolbarService.update(this);
        // stopSelf(startId) ends the service only if no later start request has arrived since this
        // one.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static boolean setTorch(Context context, boolean on)
    {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try
        {
            // Only the first camera with a flash is switched. The method returns false when no
            // camera has a flash or the camera service throws.
            for (String id : cameraManager.getCameraIdList())
            {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash))
                {
                    cameraManager.setTorchMode(id, on);
                    return true;
                }
            }
        }
        catch (CameraAccessException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
