package com.misavex.android.musicscore.ui.fragment;

import android.view.View;

/**
 * One shared stateless instance serves every order row.
 */
final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    // Item clicks are consumed without any action
    @Override
    public final void onClick(View view) {
    }

    NoOpClickListener() {
    }
}
