package app.booster.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The scene rules under the names the scene engine knows them by. */
public class SceneRuleRegistry
{
    private static final Map<String, SceneConfig.SceneRule> RULES = new ConcurrentHashMap<>();

    public static void register(String name, SceneConfig.SceneRule rule)
    {
        RULES.put(name, rule);
    }
}
