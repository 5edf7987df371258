/*
 * Selects one of MMKVUtil's stores; each constant gets its own preferences file.
 */
package com.example.baselibrary.db

enum class MMKVType { APP, USER }
