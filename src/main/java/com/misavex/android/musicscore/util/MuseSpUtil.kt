/*
 * Keeps the signed-in user's token, id, free-user flag, image and name in the USER MMKV store.
 * Each getter and setter goes straight to that store, with no copy held in memory. Keys that are
 * missing read back as an empty string, 0 or false. exitUser wipes the whole store before it posts
 * the login-state change, so any listener that reads these properties then sees those defaults.
 */
package com.misavex.android.musicscore.util

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.ui.login.postLoginStatesChanged

object MuseSpUtil {
    var token : String
    get() {
        return MMKVUtil.get(MMKVType.USER).decodeString("U_TOKEN","")
    }
    set(value) {
        MMKVUtil.get(MMKVType.USER).encode("U_TOKEN",value)
    }


    var userID : Int
    get() {
        // 0 means no id is stored, which is the case after exitUser.
        return MMKVUtil.get(MMKVType.USER).decodeInt("U_ID",0)
    }
    set(value) {
        MMKVUtil.get(MMKVType.USER).encode("U_ID",value)
    }

    var isFreeUser : Boolean
        get() {
            return MMKVUtil.get(MMKVType.USER).decodeBoolean("isFreeUser",false)
        }
        set(value) {
            MMKVUtil.get(MMKVType.USER).encode("isFreeUser",value)
        }

    fun exitUser(){
        MMKVUtil.clear(MMKVType.USER)
        postLoginStatesChanged()
    }

    var userImage : String
    get() {
        return MMKVUtil.get(MMKVType.USER).decodeString("U_IMAGE","")
    }
    set(value) {
        MMKVUtil.get(MMKVType.USER).encode("U_IMAGE",value)
    }

    var userName : String
    get() {
        return MMKVUtil.get(MMKVType.USER).decodeString("U_NAME","")
    }
    set(value) {
        MMKVUtil.get(MMKVType.USER).encode("U_NAME",value)
    }
}
