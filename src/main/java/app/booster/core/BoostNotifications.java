package app.booster.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.activity.JPBatterySaverActivity;
import com.app.booster.activity.JPCleanActivity;
import com.app.booster.activity.JPCpuCoolActivity;
import com.app.booster.activity.JPMainActivity;
import com.app.booster.activity.JPMemBoostActivity;
import com.app.booster.activity.JPSplashActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.service.FlashLightService;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

public class BoostNotifications {
    private static final int BATTERY_REQUEST_CODE=5005;
    private static final int SPARE_REQUEST_CODE_1=5006;
    private static final int SPARE_REQUEST_CODE_2=5007;
    private static final int TINY_VIDEO_REQUEST_CODE=5008;
    private static final int CPU_REQUEST_CODE=5009;
    private static final int CLEAN_ACTION_REQUEST_CODE=5010;
    private static final int MEM_REQUEST_CODE=5011;
    private static final int TEMP_REQUEST_CODE=5012;
    public static final int PRIORITY_DEFAULT =100;
    public static final int ALERT_NOTIFICATION_ID =10086;
    public static final int SPARE_NOTIFICATION_ID =10087;
    public static final int CLEAN_NOTIFICATION_ID =10088;
    public static final int TINY_VIDEO_NOTIFICATION_ID =10089;

    public static final String NOTIFICATION_SERVICE =StringStore.get("");
    public static final String SPARE_STRING =StringStore.get("");
    private static final String CHANNEL_ID =StringStore.get("");
    private static final String TINY_VIDEO_CHANNEL_ID =StringStore.get("");
    private static final String CHANNEL_NAME=StringStore.get("");
    private static final String TINY_VIDEO_CHANNEL_NAME=StringStore.get("");

    public static final String ACTION_NOTIFICATION_COUNT=StringStore.get("");
    public static final String TEMP_ACTION_SUFFIX =StringStore.get("");
    public static final String CPU_ACTION_SUFFIX =StringStore.get("");
    public static final String MEM_ACTION_SUFFIX =StringStore.get("");
    public static final String CLEAN_ACTION_SUFFIX =StringStore.get("");
    public static final String MAIN_ACTION_SUFFIX =StringStore.get("");
    public static final String TINY_VIDEO_ACTION=StringStore.get("");
    private static final String SPARE_PRIVATE_STRING =StringStore.get("");
    private static final int MAIN_REQUEST_CODE =5000;
    private static final int SHORT_VIDEO_REQUEST_CODE =5001;
    private static final int BOOST_REQUEST_CODE =5002;
    private static final int CLEAN_REQUEST_CODE =5003;
    private static final int CPU_COOL_REQUEST_CODE =5004;
    private static final String TAG=BoostNotifications.class.getSimpleName();
    public static int priority= PRIORITY_DEFAULT;

    private static final ConcurrentHashMap<String, StatusBarNotification> notifications=new ConcurrentHashMap<>();

    public static boolean cancelNotification(String key){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        return notifications.remove(key)!=null;
    }

    public static void clearNotifications(){
        notifications.clear();
    }

    public static String buildKey(String packageName, String appName, String tickerText, long postTime){
        return Digests.stringDigest(TextUtils.join(StringStore.get(""),new String[]{packageName,appName,tickerText,String.valueOf(postTime)}));
    }

    @Nullable
    public static StatusBarNotification getNotification(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return notifications.get(key);
    }

    public static void putNotification(String key, StatusBarNotification sbn){
        if(TextUtils.isEmpty(key)||sbn==null){
            return;
        }
        notifications.put(key,sbn);
    }

    public static NotificationCompat.Builder buildBoostNotification(Context context) {
        RemoteViews rv;
        rv = new RemoteViews(context.getPackageName(), R.layout.boost_notification_layout);

        final List<String> allowed=SceneConfig.getSceneGroup().getItems();
        if(BoostApplication.isScanMode()||(!SceneConfig.getSceneGroup().isEnabled()||allowed.isEmpty()||!allowed.contains(StringStore.get("")))){
            rv.setViewVisibility(R.id.boost_notification_short_video,View.GONE);
            rv.setViewVisibility(R.id.boost_notification_battery_page,View.VISIBLE);
        }else{
            rv.setViewVisibility(R.id.boost_notification_short_video,View.VISIBLE);
            rv.setViewVisibility(R.id.boost_notification_battery_page,View.GONE);
        }
        rv.setImageViewResource(R.id.boost_notification_flashlight_page_image,PreferenceStore.getInstance().isFlashlightOn()?R.drawable.flashlight_on: R.drawable.flashlight_off);

        Intent flIntent = new Intent();
        flIntent.setAction(StringStore.get(""));
        flIntent.addCategory(StringStore.get(""));
        flIntent.setPackage(context.getPackageName());

        List<ResolveInfo> flList = context.getPackageManager().queryIntentActivities(flIntent, 0);

        ResolveInfo flInfo = null;
        for (ResolveInfo info : flList) {
            flInfo = info;
            break;
        }
        String flashlightPackageName = context.getPackageName(), flashlightClassName = "";
        if (flInfo != null) {
            flashlightPackageName = flInfo.activityInfo.packageName;
            flashlightClassName = flInfo.activityInfo.name;
        }

        Intent secondIntent = new Intent(context,JPSplashActivity.class);
        Intent mainAction = new Intent(context,JPMainActivity.class);
        mainAction.setAction(context.getPackageName()+ MAIN_ACTION_SUFFIX);
        secondIntent.putExtra(StringStore.get(""),mainAction);

        PendingIntent mainIntent = PendingIntent.getActivity(context, MAIN_REQUEST_CODE, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent seventhIntent = new Intent(context, JPSplashActivity.class);
        Intent jumpShortVideoAction = new Intent(context,JPMainActivity.class);
        jumpShortVideoAction.setAction(context.getPackageName()+ MAIN_ACTION_SUFFIX);
        seventhIntent.putExtra(StringStore.get(""),jumpShortVideoAction);
        PendingIntent jumpShortVideo = PendingIntent.getActivity(context, SHORT_VIDEO_REQUEST_CODE, seventhIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_short_video, jumpShortVideo);

        Intent thirdIntent = new Intent(context, JPSplashActivity.class);
        Intent boostIntent = new Intent(context, JPMemBoostActivity.class);
        boostIntent.putExtra(StringStore.get(""),StringStore.get(""));
        thirdIntent.putExtra(StringStore.get(""),boostIntent);
        PendingIntent boostPending = PendingIntent.getActivity(context, BOOST_REQUEST_CODE, thirdIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_boost_page, boostPending);

        Intent forthIntent = new Intent(context, JPSplashActivity.class);
        Intent cleanIntent = new Intent(context, JPCleanActivity.class);
        cleanIntent.putExtra(StringStore.get(""),StringStore.get(""));
        forthIntent.putExtra(StringStore.get(""),cleanIntent);
        PendingIntent cleanPending = PendingIntent.getActivity(context, CLEAN_REQUEST_CODE, forthIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_clean_page, cleanPending);

        Intent fifthIntent = new Intent(context, JPSplashActivity.class);
        Intent cpuCoolIntent = new Intent(context, JPCpuCoolActivity.class);
        cpuCoolIntent.putExtra(StringStore.get(""),StringStore.get(""));
        fifthIntent.putExtra(StringStore.get(""),cpuCoolIntent);
        PendingIntent cpuCoolPending = PendingIntent.getActivity(context, CPU_COOL_REQUEST_CODE, fifthIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_cpucool_page, cpuCoolPending);

        Intent sixthIntent = new Intent(context, JPSplashActivity.class);
        Intent batterIntent = new Intent(context, JPBatterySaverActivity.class);
        batterIntent.putExtra(StringStore.get(""),StringStore.get(""));
        sixthIntent.putExtra(StringStore.get(""),batterIntent);
        PendingIntent batterPending = PendingIntent.getActivity(context, BATTERY_REQUEST_CODE, sixthIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_battery_page, batterPending);

        Intent lightIntent = new Intent(context, FlashLightService.class);
        PendingIntent pendingIntent1 = PendingIntent.getService(context, 0, lightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.boost_notification_flashlight_page, pendingIntent1);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContent(rv)
                .setContentIntent(mainIntent)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setAutoCancel(false)
                .setOngoing(true);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,NotificationManager.IMPORTANCE_LOW));
        }
        return notificationBuilder;
    }

    public static void showCpuNotification(Context context, String title, String subTitle, String subTitle2, String subTitle3) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cpu_guard_notification);
        views.setTextViewText(R.id.cpu_notification_title_des, title);
        views.setTextViewText(R.id.cpu_notification_content_des, subTitle);
        views.setTextViewText(R.id.cpu_notification_temp_num, subTitle2);
        views.setTextViewText(R.id.cpu_notification_temp_unit, subTitle3);

        Intent secondIntent = new Intent(context, JPSplashActivity.class);
        Intent jumpCpuIntent = new Intent(context,JPMainActivity.class);
        jumpCpuIntent.setAction(context.getPackageName()+ CPU_ACTION_SUFFIX);
        jumpCpuIntent.putExtra(StringStore.get(""),NOTIFICATION_SERVICE);
        secondIntent.putExtra(StringStore.get(""),jumpCpuIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, CPU_REQUEST_CODE, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.cpu_notification_btn, pendingIntent);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.cpu_notification_small_icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContent(views)
                .setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(context.getString(R.string.notify_bar_cool),ALERT_NOTIFICATION_ID, notificationBuilder.build());
    }

    public static void showCleanNotification(Context context, String title, String subTitle, String subTitle2, String subTitle3) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);
        views.setTextViewText(R.id.cpu_notification_title_des, title);
        views.setTextViewText(R.id.cpu_notification_content_des, subTitle);
        if (subTitle2!=null&&subTitle2.length() > 2&&subTitle2.length()<5) {
            views.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (subTitle2!=null&&subTitle2.length()>=5){
            views.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        views.setTextViewText(R.id.cpu_notification_temp_num, subTitle2);
        views.setTextViewText(R.id.cpu_notification_temp_unit, subTitle3);

        Intent secondIntent = new Intent(context, JPSplashActivity.class);
        Intent jumpTempIntent = new Intent(context, JPMainActivity.class);
        jumpTempIntent.setAction(context.getPackageName()+ TEMP_ACTION_SUFFIX);
        jumpTempIntent.putExtra(StringStore.get(""),NOTIFICATION_SERVICE);
        secondIntent.putExtra(StringStore.get(""),jumpTempIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, TEMP_REQUEST_CODE, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.cpu_notification_btn, pendingIntent);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.qingchu)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContent(views)
                .setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(context.getString(R.string.notify_bar_clean),ALERT_NOTIFICATION_ID, notificationBuilder.build());
    }

    public static void showMemNotification(Context context, String title, String subTitle, String subTitle2, String subTitle3) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mem_notification_layout);
        views.setTextViewText(R.id.cpu_notification_title_des, title);
        views.setTextViewText(R.id.cpu_notification_content_des, subTitle2);
        if (subTitle!=null&&subTitle.length()>2&&subTitle.length()<5) {
            views.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (subTitle!=null&&subTitle.length()>=5){
            views.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        views.setTextViewText(R.id.cpu_notification_temp_num, subTitle);
        views.setTextViewText(R.id.cpu_notification_temp_unit, subTitle3);

        Intent secondIntent = new Intent(context, JPSplashActivity.class);
        Intent jumpMemIntent = new Intent(context, JPMainActivity.class);
        jumpMemIntent.setAction(context.getPackageName()+ MEM_ACTION_SUFFIX);
        jumpMemIntent.putExtra(StringStore.get(""),NOTIFICATION_SERVICE);
        secondIntent.putExtra(StringStore.get(""),jumpMemIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, MEM_REQUEST_CODE, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.cpu_notification_btn, pendingIntent);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.mem_notification_small_icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContent(views)
                .setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        notificationManager.notify(context.getString(R.string.notify_bar_mem_boost),ALERT_NOTIFICATION_ID, notificationBuilder.build());
    }

    public static void showHiddenNotifications(Context context){
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            List<?> hiddenNotification = StatusStore.getInstance(context).getRecords();

            String contentTitle;
            String actionTitle;
            String hiddenNotifications = context.getResources().getString(R.string.hidden_notifications);
            AppManager.loadPrefixList(context);
            List<AppGroup> appGroups=AppManager.groupAppsByPackage(context);
            final int size = appGroups.size();
            PackageManager pm=context.getPackageManager();
            if (size == 0) {//没有被隐藏的消息
                contentTitle = context.getResources().getString(R.string.no_notifications);
                actionTitle = context.getResources().getString(R.string.enter);
                views.setViewVisibility(R.id.notification_icon_layout, View.GONE);
            } else {
                contentTitle = String.format(hiddenNotifications, hiddenNotification.size() + "");
                actionTitle = context.getResources().getString(R.string.remove);
                if(size>0){
                    AppGroup appGroup=appGroups.get(0);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_1, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_1, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>1){
                    AppGroup appGroup=appGroups.get(1);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_2, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_2, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>2){
                    AppGroup appGroup=appGroups.get(2);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_3, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_3, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>3){
                    AppGroup appGroup=appGroups.get(3);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_4, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_4, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>4){
                    AppGroup appGroup=appGroups.get(4);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_5, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_5, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>5){
                    AppGroup appGroup=appGroups.get(5);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_6, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_6, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>6){
                    AppGroup appGroup=appGroups.get(6);
                    PackageInfo packageInfo=pm.getPackageInfo(appGroup.getPackageName(),0);
                    Drawable drawable=packageInfo.applicationInfo.loadIcon(pm);
                    views.setViewVisibility(R.id.app_icon_7, View.VISIBLE);
                    views.setImageViewBitmap(R.id.app_icon_7, BitmapUtils.drawableToBitmap(drawable));
                }
                if(size>7){
                    views.setViewVisibility(R.id.app_icon_8, View.VISIBLE);
                }
            }
            views.setTextViewText(R.id.notification_title, contentTitle);

            Intent intent = new Intent(ACTION_NOTIFICATION_COUNT);
            intent.putExtra(StringStore.get(""),hiddenNotification.size());
            context.sendBroadcast(intent);

            Intent secondIntent = new Intent(context,JPSplashActivity.class);
            Intent jumpNotificationIntent = new Intent(context,JPMainActivity.class);
            jumpNotificationIntent.setAction(context.getPackageName()+CLEAN_ACTION_SUFFIX);
            secondIntent.putExtra(StringStore.get(""),jumpNotificationIntent);

            PendingIntent pendingIntent =PendingIntent.getActivity(context,CLEAN_ACTION_REQUEST_CODE,secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setTextViewText(R.id.action_button, actionTitle);
            views.setOnClickPendingIntent(R.id.action_button, pendingIntent);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notice_clean_icon)
                    .setContentTitle(contentTitle)
                    .setAutoCancel(false)
                    .setContent(views)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setOngoing(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            }
            notificationManager.notify(context.getString(R.string.notify_bar_notification_clean),CLEAN_NOTIFICATION_ID, notificationBuilder.build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showTinyVideoNotification(Context context, String title, String subTitle) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tiny_video_notification_layout);
        views.setTextViewText(R.id.tx_title, title);
        views.setTextViewText(R.id.tx_info, subTitle);

        Intent secondIntent = new Intent(context, JPSplashActivity.class);
        Intent jumpTempIntent = new Intent(context, JPMainActivity.class);
        jumpTempIntent.setAction(TINY_VIDEO_ACTION);
        secondIntent.putExtra(StringStore.get(""),jumpTempIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, TINY_VIDEO_REQUEST_CODE, secondIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,TINY_VIDEO_CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_ting_video)
                .setAutoCancel(true)
                .setContent(views)
                .setContentIntent(pendingIntent)
                .setOngoing(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上系统
            notificationManager.createNotificationChannel(new NotificationChannel(TINY_VIDEO_CHANNEL_ID, TINY_VIDEO_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(context.getString(R.string.notify_bar_tiny_video),TINY_VIDEO_NOTIFICATION_ID, notificationBuilder.build());
    }
}
