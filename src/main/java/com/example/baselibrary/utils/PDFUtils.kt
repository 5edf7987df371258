package com.example.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import java.io.File

object PDFUtils {
    /** Writes one page per bitmap, each page the bitmap's size, to [name] in the cache folder. */
    fun saveBitmapForPdf(bitmaps: List<Bitmap>, name: String): File {
        val document = PdfDocument()
        bitmaps.forEachIndexed { i, bitmap ->
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, i + 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
        }
        val file = File(FilePath.getAppCachePath(), name)
        file.outputStream().use { document.writeTo(it) }
        document.close()
        return file
    }
}
