package com.misavex.android.musicscore.service;

import com.igexin.sdk.PushService;

/** 个推SDK服务 */
public final class MusePushService extends PushService {}
