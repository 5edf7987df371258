// Stand-in for the Shanyan one-key login SDK (not served): authorisation-page look, kept as given (no page is shown).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values;
    public final List<Object[]> customViews;

    private ShanYanUIConfig(Builder b) {
        values = b.values;
        customViews = b.customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();

        /**
         * Setters only store their arguments under a fixed key, one argument as itself and several
         * as an Object[], so setCheckBoxWH(30, 30) stores {30, 30} under "checkBoxWH". The SDK's
         * builder applies them to the authorisation page it draws.
         */
        private Builder put(String key, Object... v) {
            values.put(key, v.length == 1 ? v[0] : v);
            return this;
        }

        public Builder setAuthNavHidden(boolean v) { return put("authNavHidden", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoImgPath(Drawable v) { return put("logoImg", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setLogBtnImgPath(Drawable v) { return put("logBtnImg", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setNumberBold(boolean v) { return put("numberBold", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setSloganTextSize(int v) { return put("sloganTextSize", v); }
        public Builder setSloganOffsetX(int v) { return put("sloganOffsetX", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }
        public Builder setCheckBoxWH(int w, int h) { return put("checkBoxWH", w, h); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", x, y); }
        public Builder setPrivacyOffsetY(int v) { return put("privacyOffsetY", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", base, link); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setPrivacyText(String t1, String t2, String t3, String t4, String t5) { return put("privacyText", t1, t2, t3, t4, t5); }
        public Builder setPrivacySmhHidden(boolean v) { return put("privacySmhHidden", v); }
        public Builder setCheckedImgPath(Drawable v) { return put("checkedImg", v); }
        public Builder setUncheckedImgPath(Drawable v) { return put("uncheckedImg", v); }
        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) { return put("dialogTheme", dialog, width, height, x, y, bottom); }
        public Builder setActivityTranslateAnim(String enter, String exit) { return put("activityTranslateAnim", enter, exit); }
        public Builder setAuthBGImgPath(Drawable v) { return put("authBGImg", v); }
        public Builder setNavReturnImgPath(Drawable v) { return put("navReturnImg", v); }
        public Builder setPrivacyOffsetGravityLeft(boolean v) { return put("privacyOffsetGravityLeft", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setPrivacyCustomToast(Toast v) { return put("privacyCustomToast", v); }

        /**
         * This keeps the view and its flags as a raw array, and nothing places the view on a
         * screen, unlike the SDK, which adds it to the authorisation page.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inTitleBar, ShanYanCustomInterface listener) {
            customViews.add(new Object[]{view, finishOnClick, inTitleBar, listener});
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
