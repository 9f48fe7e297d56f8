/*
 * Gives one reading interface over either an app asset or a file on disk, serving both raw byte
 * reads and MediaExtractor input. The asset constructor opens a file descriptor and a streaming
 * input at once, while the file constructor only checks the file and leaves opening to
 * startRandomRead. In file mode, read and skip act only after startRandomRead has opened the file,
 * and closeRandomRead ends that reading. close releases the asset descriptor and stream.
 */
package com.tencent.qgame.animplayer

import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaExtractor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile

class FileContainer {
    private var assetsInputStream: AssetManager.AssetInputStream? = null
    private var assetFd: AssetFileDescriptor? = null
    private var randomAccessFile: RandomAccessFile? = null

    private var isAssets: Boolean = false
    private var file: File? = null

    @Throws(IOException::class)
    constructor(assetManager: AssetManager, assetsPath: String) {
        isAssets = true
        // The descriptor is kept for setDataSource, while the stream opened next serves read and
        // skip.
        assetFd = assetManager.openFd(assetsPath)
        assetsInputStream = assetManager.open(assetsPath, AssetManager.ACCESS_STREAMING) as AssetManager.AssetInputStream
    }

    @Throws(FileNotFoundException::class)
    constructor(file: File) {
        isAssets = false
        this.file = file
        // Rejects a missing path, a directory or an unreadable file before any read is attempted.
        if (!file.exists() || !file.isFile || !file.canRead()) {
            throw FileNotFoundException("Unable to read $file")
        }
    }

    fun close() {
        if (isAssets) {
            assetFd?.close()
            assetsInputStream?.close()
        }
    }

    @Throws(IOException::class)
    fun closeRandomRead() {
        if (isAssets) {
            assetsInputStream?.close()
        } else {
            randomAccessFile?.close()
        }
    }

    @Throws(IOException::class)
    fun read(b: ByteArray, off: Int, count: Int): Int {
        // Stays -1, the end-of-stream value, when no source has been opened yet.
        var readCount = -1
        if (isAssets) {
            assetsInputStream?.also {
                readCount = it.read(b, off, count)
            }
        } else {
            randomAccessFile?.also {
                readCount = it.read(b, off, count)
            }
        }
        return readCount
    }

    @Throws(IOException::class)
    fun setDataSource(extractor: MediaExtractor) {
        if (isAssets) {
            assetFd?.also {
                // A negative declared length means the asset's length is unknown, so the whole
                // descriptor is handed over.
                if (it.declaredLength < 0) {
                    extractor.setDataSource(it.fileDescriptor)
                } else {
                    extractor.setDataSource(it.fileDescriptor, it.startOffset, it.declaredLength)
                }
            }
        } else {
            file?.also { extractor.setDataSource(it.toString()) }
        }
    }

    @Throws(IOException::class)
    fun skip(offset: Long) {
        if (isAssets) {
            assetsInputStream?.skip(offset)
        } else {
            randomAccessFile?.skipBytes(offset.toInt())
        }
    }

    @Throws(FileNotFoundException::class)
    fun startRandomRead() {
        if (isAssets) {

        } else {
            file?.also { randomAccessFile = RandomAccessFile(it, "r") }
        }
    }
}
