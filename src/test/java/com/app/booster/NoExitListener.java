package com.app.booster;

import org.junit.runner.notification.RunListener;

import java.security.Permission;

/**
 * Keeps the test JVM alive: the crash reporter that the app starts (Bugly) ends the process (non-zero status) after an
 * uncaught exception on a background thread, which would end the whole test run. Surefire installs this listener.
 */
public class NoExitListener extends RunListener
{
    static
    {
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkPermission(Permission permission, Object context)
            {
            }

            @Override
            public void checkExit(int status)
            {
                if (status == 0)
                {
                    return;
                }
                throw new SecurityException("exit(" + status + ") refused in tests");
            }
        });
    }
}
