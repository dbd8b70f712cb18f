package cybemex.project.common.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a picked image's Uri into a file-system path. Document Uris from the external storage,
 * downloads and media providers are resolved through their ids; other content Uris are looked up
 * by their _data column; file Uris give their path. Anything else, or a failed lookup, gives null.
 */
object ImageFilePath {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                when (uri.authority) {
                    "com.android.externalstorage.documents" -> {
                        // "primary:DCIM/a.jpg" is under the primary external storage.
                        val split = docId.split(":")
                        if (split.size > 1 && "primary".equals(split[0], ignoreCase = true)) {
                            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }
                        return null
                    }
                    "com.android.providers.downloads.documents" -> {
                        // "raw:/storage/..." already holds the path.
                        if (docId.startsWith("raw:")) {
                            return docId.substring(4)
                        }
                        val id = docId.toLongOrNull() ?: return null
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), id)
                        return getDataColumn(context, contentUri, null, null)
                    }
                    "com.android.providers.media.documents" -> {
                        // "image:123" names the media table and the row id.
                        val split = docId.split(":")
                        if (split.size < 2) {
                            return null
                        }
                        val contentUri = when (split[0]) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> return null
                        }
                        return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                    }
                }
                return null
            }
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                return getDataColumn(context, uri, null, null)
            }
            if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex("_data")
                if (index >= 0) {
                    return cursor.getString(index)
                }
            }
        }
        return null
    }
}
