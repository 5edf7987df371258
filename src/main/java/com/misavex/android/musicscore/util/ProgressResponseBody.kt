/*
 * Wraps a response body so that reading it posts the whole-number percent read on the bus. The
 * lazily built counting source is shared by every read, and a body whose content length is zero or
 * unknown posts nothing.
 */
package com.misavex.android.musicscore.util

import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Wraps a download body and posts the percent read so far on "DOWNLOAD_PROGRESS".
 */
class ProgressResponseBody(private val body: ResponseBody) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var read = 0L
            /**
             * Starts at -1 so the first read posts, even at 0 percent; later reads post only when
             * the percent changes.
             */
            var percent = -1L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val n = super.read(sink, byteCount)
                if (n != -1L) read += n
                val length = contentLength()
                if (length > 0) {
                    // End of stream posts 100; otherwise 250 of 1000 bytes read gives 25.
                    val p = if (n == -1L) 100L else read * 100 / length
                    if (p != percent) {
                        percent = p
                        MuseRxBus.get().post("DOWNLOAD_PROGRESS", p)
                    }
                }
                return n
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
