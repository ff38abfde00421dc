/*
 * Builds analytics events for the ad flow and posts each one as an EventRequest through
 * HttpSender. Every event carries two maps: one with the common app parameters, the token and the
 * event key, and one with the event's own key-value pairs. The fixed-arity sendEvent overloads pad
 * with null pairs and pass down to postEvent, which takes up to five pairs; postEventPairs takes
 * any number. initSdk must run first, because appContext feeds the common parameters, the token
 * and the package lookups for deep links.
 */
package app.booster.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AdEventReporter {
    /**
     * The application context set by initSdk; it stays null until then.
     */
    public static Context appContext;

    public static void initSdk(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by this static field.
        appContext = context.getApplicationContext();
        // The init event carries the single pair 1=1.
        AdEventReporter.sendEvent("init", "1", "1");
    }

    public static void reportLoad(AdSession adSession) {
        // adSession must be non-null. Its sessionId goes under sid and is sent even when null,
        // because the first pair is never filtered.
        AdEventReporter.sendEvent("load", "sid", adSession.sessionId);
    }

    public static void reportShow(AdSession adSession, AdUnit adUnit) {
          // adid is dropped when the unit id is empty, since only the first pair is sent without a
          // check.
          AdEventReporter.sendEvent("show", "sid", adSession.sessionId, "adid", adUnit.unitId);
    }

    public static void reportPerformLoad(String sessionId) {
        AdEventReporter.sendEvent("perform_load", "sid", sessionId);
    }

    public static void reportClick(String sessionId, String adId) {
        AdEventReporter.sendEvent("click", "sid", sessionId, "adid", adId);
    }

    public static void sendEvent(String key, String valueKey, String value) {
        AdEventReporter.sendEvent(key, valueKey, value, null, null);
    }

    public static void reportDplLaunch(String link, String sessionId, String adId, String result) {
        // Resolves the link to the component it would open; that component's package is then
        // looked up for its version details.
        ComponentName componentName = ComponentResolver.resolveComponent(appContext, link);
        PackageInfo packageInfo = AppInfoHelper.getPackageInfo(appContext, componentName.getPackageName());
        String versionCode;
        String versionName;
        // When no package info is found, both the version code and the version name are reported
        // as unknown.
        if (packageInfo != null) {
            versionCode = String.valueOf(packageInfo.versionCode);
        } else {
            versionCode = "unknown";
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        } else {
            versionName = "unknown";
        }
        // postEventPairs skips any pair with an empty side, so a null versionName or result simply
        // leaves that field out.
        AdEventReporter.postEventPairs("dpl_launch_suc", Pair.create("sid",sessionId), Pair.create("adid",adId),Pair.create("pkg", componentName.getPackageName()),
                Pair.create("cls",componentName.getClassName()),Pair.create("link",link), Pair.create("vc",versionCode),Pair.create("vn",versionName),
                Pair.create("action", result));
    }

    public static void sendEvent(String key, String k1, String v1, String k2, String v2) {
        AdEventReporter.sendEvent(key, k1, v1, k2, v2, null, null);
    }

    public static void sendEvent(String key, String k1, String v1, String k2, String v2, String k3, String v3) {
        AdEventReporter.sendEvent(key, k1, v1, k2, v2, k3, v3, null, null);
    }

    public static void sendEvent(String key, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4) {
        postEvent(key, k1, v1, k2, v2, k3, v3, k4, v4, null, null);
    }

    // The first pair is always sent; later pairs only when both key and value are non-empty.
    public static void postEvent(String key, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4, String k5, String v5) {
        // otherMap holds what every event shares: the common app parameters from AppInfoHelper,
        // the token under tk and the event name under key.
        ParamMap otherMap = new ParamMap();
        AppInfoHelper.addCommonParams(AdEventReporter.appContext, otherMap);
        otherMap.put("tk", TokenProvider.getToken(AdEventReporter.appContext));
        otherMap.put("key", key);
        ParamMap paramMap = new ParamMap();
        paramMap.put(k1, v1);
        if (!TextUtils.isEmpty(k2) && !TextUtils.isEmpty(v2)) {
            paramMap.put(k2, v2);
        }
        if (!TextUtils.isEmpty(k3) && !TextUtils.isEmpty(v3)) {
            paramMap.put(k3, v3);
        }
        if (!TextUtils.isEmpty(k4) && !TextUtils.isEmpty(v4)) {
            paramMap.put(k4, v4);
        }
        if (!TextUtils.isEmpty(k5) && !TextUtils.isEmpty(v5)) {
            paramMap.put(k5, v5);
        }
        // No callback is passed, so nothing here sees whether the post succeeded.
        EventRequest eventRequest = new EventRequest("https://reports.example/event", otherMap, paramMap);

        HttpSender.send(eventRequest, null);
    }

    public static void postEventPairs(String key, Pair<String, String> ... pairs) {
        ParamMap otherMap = new ParamMap();
        AppInfoHelper.addCommonParams(AdEventReporter.appContext, otherMap);
        otherMap.put("tk", TokenProvider.getToken(AdEventReporter.appContext));
        otherMap.put("key", key);
        ParamMap paramMap = new ParamMap();
        // A null pairs array sends only the common parameters. Unlike postEvent, no pair is forced
        // in; every pair with an empty key or value is skipped.
        if (pairs != null) {
            for (Pair<String, String> pair : pairs) {
                if (TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second))
                    continue;
                paramMap.put(pair.first, pair.second);
            }
        }
        EventRequest eventRequest = new EventRequest("https://reports.example/event", otherMap, paramMap);
        HttpSender.send(eventRequest, null);
    }

    /**
     * Numbers the packages as pkg_0, pkg_1 and so on in list order; three components give pkg_0 to
     * pkg_2. An empty list sends no event.
     */
    public static void reportResolvedApps(List<ComponentName> apps) {
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        for (int i = 0; i < apps.size(); ++i) {
            ComponentName component = apps.get(i);
            pairs.add(Pair.create("pkg_" + i, component.getPackageName()));
        }
        if (pairs.size() > 0) {
            AdEventReporter.postEventPairs("resvd_apps", pairs.toArray(new Pair[0]));
        }
    }

    /**
     * These three launch-outcome events carry only sid and adid; adid is left out when it is
     * empty.
     */
    public static void reportAllLaunchFailed(String sessionId, String adId) {
        AdEventReporter.sendEvent("all_launch_failed", "sid", sessionId, "adid", adId);
    }

    public static void reportFallbackLaunchSuccess(String sessionId, String adId) {
        AdEventReporter.sendEvent("fallbk_launch_suc", "sid", sessionId, "adid", adId);
    }

    public static void reportDirectToApp(String sessionId, String adId) {
        AdEventReporter.sendEvent("direct_to_app", "sid", sessionId, "adid", adId);
    }
}
