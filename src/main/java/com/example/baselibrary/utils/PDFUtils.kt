/*
 * Writes a minimal PDF 1.4 file by hand into the cache folder. It emits a catalog, a page tree,
 * and three objects per bitmap (page, drawing stream, JPEG image), then a cross-reference table
 * and trailer. obj numbers each object by its position in offsets and records its byte offset. The
 * objects must therefore be written in exactly the order the fixed numbers in the dictionaries
 * assume.
 */
package com.example.baselibrary.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File

object PDFUtils {
    /** Writes one page per bitmap (a JPEG image filling a page of the bitmap's size) to [name] in the cache folder. */
    fun saveBitmapForPdf(bitmaps: List<Bitmap>, name: String): File {
        val out = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(head: String, stream: ByteArray? = null) {
            offsets.add(out.size())
            out.write("${offsets.size} 0 obj\n$head\n".toByteArray())
            if (stream != null) out.write("stream\n".toByteArray() + stream + "\nendstream\n".toByteArray())
            out.write("endobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i is object 3 + 3i, so two bitmaps give the kids "3 0 R 6 0 R".
        obj("<< /Type /Pages /Kids [${bitmaps.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count ${bitmaps.size} >>")
        bitmaps.forEachIndexed { i, bitmap ->
            val w = bitmap.width
            val h = bitmap.height
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            // Scales the unit image to w by h points at the origin, so the JPEG fills the MediaBox
            // exactly.
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im ${5 + i * 3} 0 R >> >> /Contents ${4 + i * 3} 0 R >>")
            obj("<< /Length ${draw.size} >>", draw)
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
        }
        val xref = out.size()
        out.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        // Each entry must be exactly 20 bytes; %010d pads an offset of 15 to 0000000015.
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        val file = File(FilePath.getAppCachePath(), name)
        file.writeBytes(out.toByteArray())
        return file
    }
}
