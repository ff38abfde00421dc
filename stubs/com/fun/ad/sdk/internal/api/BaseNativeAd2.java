/** Stand-in for the Fun ad SDK's internal native ad base type. No ad ever fills. */
package com.fun.ad.sdk.internal.api;

public interface BaseNativeAd2
{
}
