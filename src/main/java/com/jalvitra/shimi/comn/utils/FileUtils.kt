package com.jalvitra.shimi.comn.utils

import android.content.Context
import java.io.File
import java.io.InputStream

object FileUtils {
    /**
     * The app's cache folder: the external one when there is one.
     */
    fun getCachePath(context: Context): String = (context.externalCacheDir ?: context.cacheDir).absolutePath

    /**
     * The folder at path, made with its parents if missing; null when it can't be made.
     */
    fun createDir(path: String): File? = File(path).takeIf { it.isDirectory || it.mkdirs() }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    fun deleteFile(file: File) {
        file.deleteRecursively()
    }

    /**
     * Writes the stream into the file and closes the stream.
     */
    fun writeStreamToFile(file: File, input: InputStream) {
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}
