package app.booster.core;

import java.util.LinkedHashMap;

/** Parameters of an ad-SDK event, in the order they were put. */
public class ParamMap extends LinkedHashMap<String, String>
{
}
