// Stand-in for the Getui push SDK (not served): keeps the on/off switch and alias, connects to no push server; the
// app's PushService declared in its manifest runs while push is on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private boolean pushOn;
    private String alias;

    private PushManager() {}

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        Intent service = pushService(context);
        if (service != null) context.startService(service);
    }

    public void turnOffPush(Context context) {
        pushOn = false;
        Intent service = pushService(context);
        if (service != null) context.stopService(service);
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /** The manifest's service that extends PushService, or null. */
    private static Intent pushService(Context context) {
        try {
            for (ServiceInfo s : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services)
                if (PushService.class.isAssignableFrom(Class.forName(s.name, false, PushManager.class.getClassLoader()))) return new Intent().setClassName(context, s.name);
        } catch (Exception | LinkageError e) {
            return null;
        }
        return null;
    }
}
