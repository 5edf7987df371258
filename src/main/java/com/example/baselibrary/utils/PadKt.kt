package com.example.baselibrary.utils

import android.content.res.Configuration

/** True on a large or extra-large screen. */
fun isPad(): Boolean =
    (getContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE
