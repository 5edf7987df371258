/*
 * Handles callbacks from the push SDK. A received client id is stored as the application channel
 * and, for a signed-in user, bound as an alias to the user id. Each arriving notification for a
 * signed-in user raises a counter kept in the application and posts it on the event bus under
 * "message_center_count". The remaining callbacks are empty.
 */
package com.misavex.android.musicscore.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.misavex.android.musicscore.MainApplication;
import com.misavex.android.musicscore.util.AccountUtil;
import com.misavex.android.musicscore.util.bus.EventBus;

public final class MuseGTPushService extends GTIntentService {

    /**
     * 接受 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {

        // A null client id is ignored, so neither the channel nor the alias changes.
        if (clientId != null) {
            MainApplication.Companion.getInstance().setChannel(clientId);
            int id = AccountUtil.AccountHolder.getInstance().getUserId();
            // A user id above 0 means someone is signed in; the alias is its decimal text, so user
            // 42 binds as "42".
            if (id > 0) {
                PushManager.getInstance().bindAlias(MainApplication.Companion.getInstance(),String.valueOf(id));
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        int id = AccountUtil.AccountHolder.getInstance().getUserId();
        // Notifications that arrive while no one is signed in (id 0 or less) are not counted.
        if (id > 0) {
            MainApplication instance = MainApplication.Companion.getInstance();
            // The counter lives in the launchCount property, so 3 becomes 4 and 4 is what
            // observers receive.
            instance.setLaunchCount(instance.getLaunchCount()+1);
            EventBus.getDefault().put("message_center_count", MainApplication.Companion.getInstance().getLaunchCount());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }
}
