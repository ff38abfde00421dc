/*
 * Shows a short toast with the app's own toast layout. The work is posted to the main looper, so
 * show can be called from any thread. Each call inflates a new ToastViewBinding from the
 * application instance and puts the message into its text view.
 */
package app.booster.core;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.app.booster.app.BoostApplication;

/** Shows a short message in the app's toast view, from any thread. */
public final class Toaster
{
    /**
     * A single handler on the main looper is shared by all calls. Every posted runnable runs on
     * the UI thread in the order it was posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster()
    {
    }

    public static void show(String message)
    {
        MAIN.post(() ->
        {
            // The inflation and the Toast creation happen inside the posted runnable, so they run
            // on the main thread whatever thread called show.
            ToastViewBinding binding = ToastViewBinding.inflate(LayoutInflater.from(BoostApplication.getInstance()));
            binding.messageText.setText(message);
            Toast toast = new Toast(BoostApplication.getInstance());
            toast.setView(binding.getRoot());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
