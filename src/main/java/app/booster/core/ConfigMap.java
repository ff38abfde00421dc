/*
 * Holds one SceneRule per scene name. The constructor fills it from SCENES, and each default
 * rule's id is that scene's index. get never returns null for a non-null name: a name that is not
 * yet present gets a default rule, which is stored and returned, so later calls see the same
 * object.
 */
package app.booster.core;

import com.app.booster.app.BoostApplication;

import java.util.HashMap;

/** SceneAdConfigManager's rule table, keyed by scene name; every scene starts with the rule's defaults. */
public class ConfigMap extends HashMap<String, SceneAdConfigManager.SceneRule>
{
    public static final String[] SCENES = {"memory_too_much", "ab_native", "package_addnew", "package_del",
            "storage_growth_fast", "unlock_boot_app", "wifi_connection", "low_battery", "low_battery_fast", "app_exit",
            "connect_mobile_network", "install_app", "recharge_protect", "empty_scene", "high_price_unlock_clean"};

    public ConfigMap()
    {
        for (int i = 0; i < SCENES.length; i++)
        {
            put(SCENES[i], defaultRule(i));
        }
    }

    @Override
    public SceneAdConfigManager.SceneRule get(Object scene)
    {
        SceneAdConfigManager.SceneRule rule = super.get(scene);
        if (rule == null && scene != null)
        {
            // The new id is the current map size. The fifteen built-in scenes take ids 0 to 14, so
            // the first unknown scene gets 15 and the next gets 16.
            rule = defaultRule(size());
            // A key that is not a String throws ClassCastException at this cast. A null key skips
            // this branch and returns null without adding anything.
            put((String) scene, rule);
        }
        return rule;
    }

    private static SceneAdConfigManager.SceneRule defaultRule(int id)
    {
        // The supplier calls BoostApplication.isAdBlocked again each time it is invoked, rather
        // than fixing a value when the rule is created.
        return new SceneAdConfigManager.SceneRule(() -> !BoostApplication.isAdBlocked(), 1893427200000L, 60, 30, 30, 2, 2,
                100, true, 3, "50,50,0,0,0", 1, "", 30, id);
    }
}
