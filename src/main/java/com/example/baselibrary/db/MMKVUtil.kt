/*
 * Hands out one MMKVStore per MMKVType, made on first request and cached in a map guarded by its
 * own lock. Each store wraps the private SharedPreferences file "mmkv_" plus the lowercased type
 * name, so APP uses "mmkv_app". init must run before the first get, because making a store reads
 * the lateinit context; calling init again empties the cache. Store writes and deletes commit
 * synchronously and return whether they succeeded.
 */
package com.example.baselibrary.db

import android.content.Context
import android.content.SharedPreferences

/**
 * One key-value store per [MMKVType]. MMKV's native library cannot load everywhere the app runs,
 * so each store is a SharedPreferences file of the application with MMKV's decode/encode calls.
 */
object MMKVUtil {
    private lateinit var context: Context
    private val stores = HashMap<MMKVType, MMKVStore>()

    fun init(context: Context) {
        this.context = context.applicationContext
        synchronized(stores) { stores.clear() }
    }

    @JvmStatic
    operator fun get(type: MMKVType): MMKVStore = synchronized(stores) {
        stores.getOrPut(type) {
            MMKVStore(context.getSharedPreferences("mmkv_" + type.name.lowercase(), Context.MODE_PRIVATE))
        }
    }

    fun clear(type: MMKVType) {
        get(type).sp.edit().clear().commit()
    }
}

class MMKVStore(internal val sp: SharedPreferences) {
    fun decodeBoolean(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long) = sp.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float) = sp.getFloat(key, defaultValue)
    /**
     * getString can yield null when null was stored under the key, so the default covers that case
     * too.
     */
    fun decodeString(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

    fun encode(key: String, value: Boolean) = sp.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = sp.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = sp.edit().putLong(key, value).commit()
    fun encode(key: String, value: Float) = sp.edit().putFloat(key, value).commit()
    fun encode(key: String, value: String?) = sp.edit().putString(key, value).commit()

    fun delete(key: String) = sp.edit().remove(key).commit()
}
