/*
 * Holds the home tab's views, each looked up by id once when the binding is built and kept in a
 * final public field. inflate creates the layout without attaching it, adds it to the parent only
 * on request, then wraps the root; getRoot hands that root back for the fragment to return as its
 * view. Each field is a plain findViewById lookup, so an id absent from the layout leaves its
 * field null, and views added to the tree later are never picked up.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/** View binding of R.layout.fragment_home, the home tab. */
public final class HomeBinding implements ViewBinding
{
    /**
     * The inflated layout's root; every field below is searched for under it.
     */
    @NonNull
    private final ScrollView rootView;
    /**
     * Fields are typed View where only clicks or visibility are needed, and TextView or ImageView
     * where text or images are set; the declared type must match the view the layout holds, since
     * findViewById's generic result is cast on assignment.
     */
    public final View statusBarView;
    public final ScrollView scrollView;
    public final View headerBackground;
    public final View popupAreaView;
    public final TextView tvTrashSize;
    public final TextView tvTrashUnit;
    public final TextView tvClean;
    public final View ivCleanIndicator;
    public final View btnClean;
    public final View drawerMenu;
    public final ImageView permissionTips;
    public final View tvPermissionTip;
    public final View ivPermissionTip;
    public final View clWechatClean;
    public final View clShortVideoClean;
    public final View clAppsManager;
    public final View llPhoneBoost;
    public final View llPhoneCool;
    public final View llBatterySaver;
    public final View llNotificationClean;
    public final View llNetworkDetect;
    public final View llVirusKill;
    public final View clAppLock;
    public final View llImageSimilar;
    public final View llImageRecovery;
    public final View newInstallTip;
    public final View appLockGuide;
    public final ImageView ivNotificationClean;
    public final TextView tvNotificationClean;
    public final View ivNotificationWarning;
    public final TextView notificationBadge;
    public final TextView virusBadge;
    public final ImageView ivVirusKill;
    public final TextView tvVirusKill;
    public final View batteryBadge;
    public final ImageView ivBatterySaver;
    public final TextView tvBatterySaver;
    public final ImageView ivPhoneCool;
    public final TextView tvPhoneCool;
    public final TextView tvPhoneCoolDesc;
    public final TextView tvAppLockCount;
    public final TextView tvGuideTime;

    /**
     * Private, so instances come only from inflate, which passes the freshly inflated root.
     */
    private HomeBinding(@NonNull ScrollView rootView)
    {
        this.rootView = rootView;
        // Lookups run in declaration order, each searching the whole tree under the root.
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        scrollView = rootView.findViewById(R.id.scroll_view);
        headerBackground = rootView.findViewById(R.id.header_background);
        popupAreaView = rootView.findViewById(R.id.popup_area_view);
        tvTrashSize = rootView.findViewById(R.id.tv_trash_size);
        tvTrashUnit = rootView.findViewById(R.id.tv_trash_unit);
        tvClean = rootView.findViewById(R.id.tv_clean);
        ivCleanIndicator = rootView.findViewById(R.id.iv_clean_indicator);
        btnClean = rootView.findViewById(R.id.btn_clean);
        drawerMenu = rootView.findViewById(R.id.drawer_menu);
        permissionTips = rootView.findViewById(R.id.permission_tips);
        tvPermissionTip = rootView.findViewById(R.id.tv_permission_tip);
        ivPermissionTip = rootView.findViewById(R.id.iv_permission_tip);
        clWechatClean = rootView.findViewById(R.id.cl_wechat_clean);
        clShortVideoClean = rootView.findViewById(R.id.cl_short_video_clean);
        clAppsManager = rootView.findViewById(R.id.cl_apps_manager);
        llPhoneBoost = rootView.findViewById(R.id.ll_phone_boost);
        llPhoneCool = rootView.findViewById(R.id.ll_phone_cool);
        llBatterySaver = rootView.findViewById(R.id.ll_battery_saver);
        llNotificationClean = rootView.findViewById(R.id.ll_notification_clean);
        llNetworkDetect = rootView.findViewById(R.id.ll_network_detect);
        llVirusKill = rootView.findViewById(R.id.ll_virus_kill);
        clAppLock = rootView.findViewById(R.id.cl_app_lock);
        llImageSimilar = rootView.findViewById(R.id.ll_image_similar);
        llImageRecovery = rootView.findViewById(R.id.ll_image_recovery);
        newInstallTip = rootView.findViewById(R.id.new_install_tip);
        appLockGuide = rootView.findViewById(R.id.app_lock_guide);
        ivNotificationClean = rootView.findViewById(R.id.iv_notification_clean);
        tvNotificationClean = rootView.findViewById(R.id.tv_notification_clean);
        ivNotificationWarning = rootView.findViewById(R.id.iv_notification_warning);
        notificationBadge = rootView.findViewById(R.id.notification_badge);
        virusBadge = rootView.findViewById(R.id.virus_badge);
        ivVirusKill = rootView.findViewById(R.id.iv_virus_kill);
        tvVirusKill = rootView.findViewById(R.id.tv_virus_kill);
        batteryBadge = rootView.findViewById(R.id.battery_badge);
        ivBatterySaver = rootView.findViewById(R.id.iv_battery_saver);
        tvBatterySaver = rootView.findViewById(R.id.tv_battery_saver);
        ivPhoneCool = rootView.findViewById(R.id.iv_phone_cool);
        tvPhoneCool = rootView.findViewById(R.id.tv_phone_cool);
        tvPhoneCoolDesc = rootView.findViewById(R.id.tv_phone_cool_desc);
        tvAppLockCount = rootView.findViewById(R.id.tv_app_lock_count);
        tvGuideTime = rootView.findViewById(R.id.tv_guide_time);
    }

    /**
     * Returns the same ScrollView inflate produced, narrowing ViewBinding's View return type.
     */
    @Override
    @NonNull
    public ScrollView getRoot()
    {
        return rootView;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // With attachToRoot false the parent still supplies the root's layout parameters but the
        // root is not added, so adding happens once below and only when asked.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // When attachToParent is true the parent must be non-null, as addView is called on it.
        if (attachToParent)
        {
            parent.addView(root);
        }
        // The cast needs the layout's root element to be a ScrollView; anything else throws
        // ClassCastException here.
        return new HomeBinding((ScrollView) root);
    }
}
