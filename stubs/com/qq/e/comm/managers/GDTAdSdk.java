/** Stand-in for the GDT (Tencent) ad SDK manager: it never has a download/install dialog to show. */
package com.qq.e.comm.managers;

public class GDTAdSdk
{
    public interface DialogCallback
    {
        void onResult(int result);
    }

    public static class Manager
    {
        /** Returns 0: no dialog was shown. */
        public int showOpenOrInstallAppDialog(DialogCallback callback)
        {
            return 0;
        }
    }

    private static final Manager MANAGER = new Manager();

    public static Manager getGDTAdManger()
    {
        return MANAGER;
    }
}
