/*
 * Tells whether a component belongs to this app by comparing its package name with the package
 * name of the app context.
 */
package app.booster.core;

import android.content.ComponentName;
import android.content.Context;

/** Whether a component belongs to this app. */
public class ComponentRegistry
{
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public static ComponentRegistry getInstance()
    {
        return INSTANCE;
    }

    public boolean contains(ComponentName componentName)
    {
        Context context = AppContextHolder.getContext();
        // A null component gives false. Only the package is compared, not the class.
        return componentName != null && context.getPackageName().equals(componentName.getPackageName());
    }
}
