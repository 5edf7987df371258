/*
 * Supplies app-wide Glide defaults: when Glide builds its instance it calls applyOptions, which
 * installs the request options that every load starts from.
 */
package com.misavex.android.musicscore.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Makes Glide decode images as RGB_565 by default.
 */
public final class MuseGlideModule extends AppGlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // PREFER_RGB_565 uses two bytes per pixel and no alpha; it is only a preference, so Glide may
    // still decode some images in another format.
    RequestOptions requestOptions = new RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565);
    builder.setDefaultRequestOptions(requestOptions);
  }
}
