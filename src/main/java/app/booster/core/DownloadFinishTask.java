/*
 * Runnable that reports a finished download to the owning DownloadService as a progress update
 * fixed at 100, with the finish string as its message.
 */
package app.booster.core;

import com.malaanonang.DownloadService;
import com.olsspace.R;
import com.olsspace.core.TTInfo;

/**
 * 下载完成时以100%进度回调下载完成状态
 *
 */
public class DownloadFinishTask implements Runnable {
    public final DownloadService owner;
    public final TTInfo info;

    public DownloadFinishTask(DownloadService owner, TTInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null) {
            owner.updateProgress(info, info.getDl_name(), owner.getString(R.string.win_wdownload_download_finish), 100);
        } else {
            // With no info, the finish string also fills the name slot, while the null info itself
            // is still passed through.
            owner.updateProgress(info, owner.getString(R.string.win_wdownload_download_finish), owner.getString(R.string.win_wdownload_download_finish), 100);
        }
    }
}
