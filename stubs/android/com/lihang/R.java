// Stand-in for ShadowLayout's R class (not served): the ids the generated bindings read from it, mapped to the app's ids.
package com.lihang;

public final class R {
    public static final class id {
        public static final int image = com.misavex.android.musicscore.R.id.image;
        public static final int title = com.misavex.android.musicscore.R.id.title;
    }
}
