package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.MyUMNotificationService;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import app.booster.core.Logger;
import app.booster.core.StatsManager;
import app.booster.core.StringDecoder;
import app.booster.core.UrlNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class UMPushNotificationBroadcast extends BroadcastReceiver {

    public static final int TYPE_NONE = -1;

    public static final int TYPE_CLICK = 10;

    public static final int TYPE_DISMISS = 11;

    public static final String EXTRA_MESSAGE = StringDecoder.decode("");
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    public static final String EXTRA_SOURCE = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(UMPushNotificationBroadcast.EXTRA_MESSAGE);
        int mType = intent.getIntExtra(EXTRA_TYPE, TYPE_NONE);

        try {
            JSONObject json = new JSONObject(message);
            UMessage msg = new UMessage(json);
            switch (mType) {
                case TYPE_CLICK: {
                    StatsManager.getInstance(BoostApplication.getInstance()).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger.log(EXTRA_MESSAGE, StringDecoder.decode("") + msg.title + StringDecoder.decode("") + msg.url);
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    MyUMNotificationService.currentMessage = null;
                    UTrack.getInstance(context).trackMsgClick(msg);
                    UrlNavigator.openUrl(context, msg.title, msg.url);
                    break;
                }
                case TYPE_DISMISS: {
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
