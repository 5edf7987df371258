/*
 * Holds a score's images, coordinates, text, audio and timing segments.
 */
package com.misavex.android.musicscore.bean

/**
 * Only musical_id has a default (1), so every other field must be passed when building one.
 */
data class ScoreData(
    var version: Int, // 使用哪一版本
    var coordinate: HashMap<String, IntArray>,
    var img_url: List<String>, // url列表
    var fp_txt: String?, // 乐谱文件内容
    var new_metronome: Int, // 是否新节奏器
    var musical: String, // 音调
    var audio_url: String?, // 音频文件
    var beat_speed: Int, // 节拍速度
    var time_node: List<Array<Any>>, // 乐谱模块的分段
    var turning_time_node: List<Array<Any>>?,
    var musical_id: Int? = 1
)
