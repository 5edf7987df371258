/*
 * Finishes an encoded score download: once the .exml file arrives, JNI.decodeFile writes the .xml
 * file, and true is posted under "DownloadXmlFile" only when decoding returned true and
 * getFolderOrFileSize with argument 2 gives at least 1 for the xml file. A failed download posts
 * false and progress is ignored.
 */
package com.misavex.android.musicscore.ui

import com.example.baselibrary.utils.FileSizeUtil
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.util.OnDownloadListener
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import java.io.File

class XmlScoreDownloadListener(private val exmlFile: File, private val xmlFile: File) :
    OnDownloadListener {
    override fun onDownloadSuccess(path: String) {
//开始解码
        val decoded = JNI.decodeFile(exmlFile.absolutePath, xmlFile.absolutePath)
        val size = FileSizeUtil.getFolderOrFileSize(xmlFile.absolutePath, 2)
        // A size below 1 posts false even when decoding returned true.
        if (size < 1) {
            MuseRxBus.get().post("DownloadXmlFile", false)
        } else {
            // When the xml file has content but decoding returned false, false is posted.
            if (decoded) {
                MuseRxBus.get().post("DownloadXmlFile", true)
            } else {
                MuseRxBus.get().post("DownloadXmlFile", false)
            }
        }
    }

    override fun onDownloading(progress: Int) {

    }

    override fun onDownloadFailed() {
        MuseRxBus.get().post("DownloadXmlFile", false)
    }

}
