/*
 * Placement-keyed rule table that returns null for a null key instead of letting ConcurrentHashMap
 * throw.
 */
package app.booster.core;

import java.util.concurrent.ConcurrentHashMap;

/** SceneConfig's rule table: placement to rule. */
public class RuleMap extends ConcurrentHashMap<AdConstants.AdPlacement, SceneConfig.SceneRule>
{
    @Override
    public SceneConfig.SceneRule get(Object placement)
    {
        return placement == null ? null : super.get(placement);
    }
}
