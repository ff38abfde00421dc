/*
 * Callback for a scan that reports status codes, found items and images.
 */
package app.booster.core;

import android.graphics.Bitmap;

public interface ScanCallback2 {
	void onStatus(int status);
	
	void onItemReady(ScanItem item);

	void onImageReady(Bitmap image);

}
