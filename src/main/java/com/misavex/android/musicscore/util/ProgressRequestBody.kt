/*
 * Passes content type and length through from the wrapped body, and counts bytes as writeTo
 * streams them through a ForwardingSink.
 */
package com.misavex.android.musicscore.util

import com.misavex.android.musicscore.itf.ProgressListener
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * Wraps a request body and reports the bytes written so far to the listener.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val listener: ProgressListener
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Read once; it is -1 when the wrapped body's length is unknown, and it is passed to every
        // progress call.
        val length = contentLength()
        val counting = object : ForwardingSink(sink as Sink) {
            var written = 0L
            override fun write(source: okio.Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                listener.onProgress(length, written)
            }
        }.buffer()
        body.writeTo(counting)
        // Pushes the buffer's last bytes through the counting sink, so they are both written and
        // reported.
        counting.flush()
    }
}
