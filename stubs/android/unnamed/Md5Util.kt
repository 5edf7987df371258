// Stand-in for the MD5 helper the app links (not served): lower-case hex MD5 of a file's bytes.
package unnamed

import java.io.File
import java.security.MessageDigest

object Md5Util {
    @JvmStatic
    fun getMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
