/*
 * Serializable pairing of image URL strings with an integer result_img list; nothing checks that
 * their lengths match.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class FirstStepPic(var img_urls:List<String>, var result_img:List<Int>):Serializable{

}
