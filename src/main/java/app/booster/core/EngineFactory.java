/*
 * Builds Engine instances by numeric type and keeps one shared instance for type 2.
 */
package app.booster.core;

import java.util.HashMap;

public class EngineFactory {

    /**
     * Only getDefaultEngine writes here, so the map holds at most the type 2 entry.
     */
    private static final HashMap<Integer, Engine> engineCache = new HashMap<>();

    public static Engine getDefaultEngine() {
        if (engineCache.containsKey(2)) {
            return engineCache.get(2);
        }
        Engine engine = createEngine(2);
        engineCache.put(2, engine);
        return engine;
    }

    public static Engine createEngine(final int type) {
        switch (type) {
            case 1 : {
                return new SecurityEngine();
            }
            case 3: {
                return new SlowEngine();
            }
            // Any type other than 1 or 3, including 2, yields a DefaultEngine.
            default: {
                return new DefaultEngine();
            }
        }
    }
}
