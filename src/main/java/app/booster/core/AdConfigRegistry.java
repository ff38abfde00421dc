package app.booster.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Placement registry: the scene engine's scene ids (here the placement names) to their AdPlacement,
 * and the ad positions of the result pages. AdPlacement is AdConstants.AdPlacement.
 */
public class AdConfigRegistry extends AdConstants
{
    public static final Map<String, AdPlacement> PLACEMENTS = new HashMap<>();
    public static final Map<String, AdPlacement> configs = PLACEMENTS;
    public static final Map<String, String> adPositions = new HashMap<>();

    static
    {
        for (AdPlacement p : AdPlacement.values())
        {
            PLACEMENTS.put(p.name(), p);
        }
    }
}
