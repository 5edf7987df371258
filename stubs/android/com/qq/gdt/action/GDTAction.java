// Stand-in for the Tencent GDT user-action SDK (not served): stores the ids and logged actions, sends nothing.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GDTAction {
    private static String actionSetId;
    private static String secretKey;
    private static String channel;
    private static final List<String> actions = new ArrayList<>();

    private GDTAction() {}

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        init(context, userActionSetId, appSecretKey, null);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String channelId) {
        actionSetId = userActionSetId;
        secretKey = appSecretKey;
        channel = channelId;
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }
}
