/**
 * Stand-in for the olsspace ad SDK's ad wrapper type, the one NativeAdWrapper implements (app.booster.core.AdWrapper
 * is another thing: the feed slot's Fun ad). No ad ever fills.
 */
package com.olsspace;

public interface AdWrapper
{
}
