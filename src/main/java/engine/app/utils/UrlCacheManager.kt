package engine.app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.MessageDigest

class UrlCacheManager(private val context: Context) {
    private val logTag = "UrlCacheManager"
    private val cacheDirName = "banner_cache"
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The callback always arrives on the main thread, including the blank-URL case, so callers get
     * the same threading either way.
     */
    fun cacheFileAsync(remoteUrl: String, onCacheComplete: (String?) -> Unit) {
        if (remoteUrl.isBlank()) {
            mainHandler.post {
                onCacheComplete.invoke(null)
                Log.d(logTag, "cacheFileAsync: null")
            }
            return
        }

        // A plain thread per call; concurrent calls for the same URL may both download it.
        Thread {
            val cachedPath = cacheFile(remoteUrl)
            mainHandler.post {
                onCacheComplete.invoke(cachedPath)
                Log.d(logTag, "cacheFileAsync: complete")
            }
        }.start()
    }

    fun cacheFile(remoteUrl: String): String? {
        if (remoteUrl.isBlank()) return null

        // The cache key is a digest of the full URL followed by the last path segment, so query
        // strings become part of the name.
        val fileName = sha256Hex(remoteUrl) + "_" + remoteUrl.substringAfterLast('/')
        val cacheDir = File(context.cacheDir, cacheDirName)
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val cachedFile = File(cacheDir, fileName)

        // If the file already exists and is not empty, return it immediately.
        if (cachedFile.exists() && cachedFile.length() > 0) {
            Log.d(logTag, "Cache Hit: File already exists at ${cachedFile.absolutePath}")
            return cachedFile.absolutePath
        }

        var tempFile: File? = null
        return try {
            Log.d(logTag, "Cache Miss: Starting download for $remoteUrl")
            val url = URL(remoteUrl)
            val connection = url.openConnection()
            // Both limits are 15 s each, so a stalled server can hold the thread for roughly 30 s
            // or more across connect and read.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.connect()
            val temp = File.createTempFile("download", ".tmp", cacheDir)
            tempFile = temp
            connection.getInputStream().use { input ->
                FileOutputStream(temp).use { output ->
                    input.copyTo(output)
                }
            }
            if (!temp.renameTo(cachedFile)) {
                throw java.io.IOException("Could not move downloaded file to ${cachedFile.absolutePath}")
            }
            Log.d(logTag, "Download successful, cached at: ${cachedFile.absolutePath}")
            cachedFile.absolutePath
        } catch (e: Exception) {
            // A null result tells the caller to use the remote URL directly.
            Log.e(logTag, "Failed to cache file from $remoteUrl. Falling back to remote URL.", e)
            // If download fails, delete any possibly corrupted partial file.
            if (tempFile?.exists() == true) {
                tempFile?.delete()
            }
            null
        }
    }

    private fun sha256Hex(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
