/*
 * Downloads gift effect files and their optional mp3 tracks into the app's files directory,
 * skipping gifts whose stored version, path or md5 in the download_sp preferences show a current
 * copy. enqueueGifts filters the list and adds an mp3 entry for each gift with mp3_url.
 * downloadBigGiftFlow then launches a producer that sends the gifts into one shared channel and a
 * consumer that downloads each one through an OkHttp flow, either one at a time or on a
 * four-thread pool. Events go to a listener; the built-in one stores successes and parks retryable
 * gifts in pendingGifts, which downloadFailGift resubmits on a new thread for up to three rounds.
 */
package com.bradavel.live.club.love.gift.download

import com.bradavel.keep.bean.http.pay.PayProportionResponse
import com.bradavel.live.club.love.cache.AppContext
import com.bradavel.live.club.love.cache.PrefsStore
import com.mt.http.net.HttpClient
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request

class GiftDownloadManager {
    /**
     * Retry-round counter for downloadFailGift: it starts at 1 and a round runs only while it is
     * at most 3, so there are three rounds in total.
     */
    private var activeCount = 1
    /**
     * Read by downloadBigGiftFlow; each enqueueGifts call overwrites it with its isSerial argument
     * before launching anything.
     */
    private var serial = true
    /**
     * A new retry round starts only when this is null or no longer alive.
     */
    private var retryThread: Thread? = null
    /**
     * Keys per gift: the bare giftid holds the version, giftid_md5 the md5, giftid_path the effect
     * file path and giftid_mp3 the mp3 path.
     */
    private val spCache = PrefsStore.open(AppContext.getContext(), "download_sp")
    /**
     * Counts failure requeues per URL; entries are never removed, so each URL gets one automatic
     * requeue after a failed request for the life of the singleton.
     */
    private var downloadCounts = HashMap<String, Int>()
    /**
     * URLs already requeued once after an md5 mismatch, also kept for the singleton's life.
     */
    private var failedUrls = ArrayList<String>()
    private var dispatcher = Executors.newFixedThreadPool(4).asCoroutineDispatcher()
    /**
     * Gifts reported with retry set, collected by defaultListener and drained by downloadFailGift.
     */
    private val pendingGifts = ArrayList<PayProportionResponse.BigGift>()
    /**
     * Rendezvous channel shared by every producer and consumer of every enqueue call: a send
     * suspends until some consumer takes the gift, and the channel is never closed.
     */
    private val channel = Channel<PayProportionResponse.BigGift>()

    companion object {
        private val instanceLazy = lazy { GiftDownloadManager() }

        fun getInstance(): GiftDownloadManager {
            return instanceLazy.value
        }
    }

    /**
     * onError gets a null gift only for an empty enqueue; retry is true once a gift's automatic
     * requeue is used up and it should wait for a later retry round.
     */
    interface DownloadListener2 {
        fun onProgress(bigGift: PayProportionResponse.BigGift, bytesRead: Long, totalBytes: Long, progress: Float)
        fun onSuccess(bigGift: PayProportionResponse.BigGift)
        fun onError(gift: PayProportionResponse.BigGift?, e: Throwable, retry: Boolean)
    }

    private val defaultListener = object : DownloadListener2 {
        override fun onProgress(bigGift: PayProportionResponse.BigGift, bytesRead: Long, totalBytes: Long, progress: Float) {
        }

        override fun onSuccess(bigGift: PayProportionResponse.BigGift) {
            // mp3 entries copy the parent's giftid, version and md5, so they write the same
            // version and md5 keys; only the path key differs.
            spCache.put(bigGift.giftid, bigGift.version)
            spCache.put(bigGift.giftid + "_md5", bigGift.md5_file ?: "")
            if (bigGift.fileEffectType == GiftFileType.GIFT_FILE.type) {
                spCache.put(bigGift.giftid + "_path", bigGift.downloadFilePath)
            } else {
                spCache.put(bigGift.giftid + "_mp3", bigGift.downloadFilePath)
            }
        }

        override fun onError(gift: PayProportionResponse.BigGift?, e: Throwable, retry: Boolean) {
            gift?.let {
                // The contains check stops a gift that is reported twice from being queued twice
                // for the same round.
                if (retry && !pendingGifts.contains(it)) {
                    pendingGifts.add(it)
                }
            }
        }
    }

    sealed class DownloadEvent {
        class Progress(val bigGift: PayProportionResponse.BigGift, val bytesRead: Long, val totalBytes: Long, val progress: Float) : DownloadEvent()
        class Failure(val bigGift: PayProportionResponse.BigGift, val e: Throwable) : DownloadEvent()
        class RetryGift(val bigGift: PayProportionResponse.BigGift) : DownloadEvent()
    }

    /**
     * Without md5 the version decides: a cached 2 against gift version 3 downloads, while a cached
     * 3 downloads only if the path is missing. With md5, the stored path must exist on disk and
     * the stored md5 must match, ignoring case.
     */
    private fun needsDownload(gift: PayProportionResponse.BigGift): Boolean {
        val md5 = gift.md5_file
        if (md5.isNullOrEmpty()) {
            val cachedVersion = spCache.get(gift.giftid, 0) as Int
            val path = spCache.get(gift.giftid + "_path", "") as String
            return cachedVersion <= 0 || cachedVersion < gift.version || path.isEmpty()
        } else {
            val path = spCache.get(gift.giftid + "_path", "") as String
            val cachedMd5 = spCache.get(gift.giftid + "_md5", "") as String
            return path.isEmpty() || cachedMd5.isEmpty() || !File(path).exists() || !cachedMd5.equals(md5, true)
        }
    }

    private fun createLocalFile(path: String): File {
        val file = File(path)
        file.parentFile?.let { dir ->
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        file.deleteOnExit()
        return file
    }

    /**
     * Returns the suffix from the last dot, dot included: .../a/fx.svga gives .svga. The string
     * must contain a dot or substring throws.
     */
    private fun getFileExtension(path: String): String = path.substring(path.lastIndexOf("."), path.length)

    /**
     * Runs the request synchronously on Dispatchers.IO and reports every outcome as an event
     * rather than a thrown exception; RetryGift marks a fully read stream.
     */
    private fun okHttpDownloadFile(mGift: PayProportionResponse.BigGift): Flow<DownloadEvent> = flow {
        try {
            val request = Request.Builder().url(mGift.url).build()
            val response = HttpClient.getInstance().okHttpClient.newCall(request).execute()
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var bufferedStream: BufferedInputStream? = null
            try {
                val body = response.body()
                if (body != null && response.isSuccessful) {
                    val totalBytes = body.contentLength()
                    val contentType = body.contentType().toString()
                    inputStream = body.byteStream()
                    val localFile = createLocalFile(mGift.downloadFilePath)
                    outputStream = FileOutputStream(localFile)
                    var bytesRead = 0
                    val buffer = ByteArray(8192)
                    bufferedStream = BufferedInputStream(inputStream, 8192)
                    var count: Int
                    while ((bufferedStream.read(buffer, 0, buffer.size).also { count = it }) != -1) {
                        outputStream.write(buffer, 0, count)
                        bytesRead += count
                        // progress is a fraction: 4096 of 16384 bytes gives 0.25. If the server
                        // sends no length, contentLength is -1 and the fraction is negative.
                        emit(DownloadEvent.Progress(mGift, bytesRead.toLong(), totalBytes, bytesRead.toFloat() / totalBytes))
                    }
                    emit(DownloadEvent.RetryGift(mGift))
                } else {
                    emit(DownloadEvent.Failure(mGift, RuntimeException("下载出错")))
                }
            } catch (e: IOException) {
                emit(DownloadEvent.Failure(mGift, RuntimeException("下载出错")))
                e.printStackTrace()
            } finally {
                // Each close is guarded on its own, so a failure in one still lets the others run.
                try {
                    bufferedStream?.close()
                } catch (e: Exception) {
                }
                try {
                    outputStream?.close()
                } catch (e: Exception) {
                }
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            emit(DownloadEvent.Failure(mGift, RuntimeException("下载出错")))
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun downloadFile(mGift: PayProportionResponse.BigGift, listener: DownloadListener2?) {
        // Example: giftid 12 with url .../fx.svga is saved as filesDir/gift/12.svga. The mp3 entry
        // shares the giftid but has another extension, so the two files stay apart.
        val fileName = mGift.giftid + getFileExtension(mGift.url)
        mGift.downloadFileName = fileName
        mGift.downloadFilePath = "${AppContext.getContext().filesDir}/gift/${mGift.downloadFileName}"
        okHttpDownloadFile(mGift).collect { event ->
            when (event) {
                is DownloadEvent.Progress -> {
                    listener?.onProgress(event.bigGift, event.bytesRead, event.totalBytes, event.progress)
                }
                is DownloadEvent.Failure -> {
                    val url = event.bigGift.url
                    // Trace: the first failure finds no count, requeues the gift and sets the
                    // count to 1. The next failure of that URL finds 1 and reports retry=true
                    // without requeueing.
                    if (downloadCounts[url] == 1) {
                        listener?.onError(event.bigGift, event.e, true)
                    } else {
                        listener?.onError(event.bigGift, event.e, false)
                        delay(1000L)
                        // Sent from a separate coroutine because a rendezvous send suspends until
                        // a consumer takes the gift, and in serial mode the only consumer may be
                        // this very coroutine.
                        GlobalScope.launch { channel.send(event.bigGift) }
                        downloadCounts[url] = (downloadCounts[url] ?: 0) + 1
                    }
                }
                is DownloadEvent.RetryGift -> {
                    // RetryGift is emitted when the stream is fully read, so here it means the
                    // download finished. The gift file is checked against md5_file when one is given.
                    val giftMd5 = event.bigGift.md5_file
                    if (giftMd5.isNullOrEmpty() || event.bigGift.fileEffectType == GiftFileType.MUSCI_FILE.type) {
                        listener?.onSuccess(event.bigGift)
                    } else {
                        val fileMd5 = Md5Utils.calc(event.bigGift.downloadFilePath)
                        if (fileMd5.equals(giftMd5, true)) {
                            listener?.onSuccess(event.bigGift)
                        } else {
                            // On a mismatch the gift is requeued once per URL; a second mismatch
                            // is reported with retry=true so it waits for a later round.
                            val url = event.bigGift.url
                            if (!failedUrls.contains(url)) {
                                GlobalScope.launch {
                                    delay(1000L)
                                    channel.send(event.bigGift)
                                }
                                failedUrls.add(url)
                            } else {
                                listener?.onError(event.bigGift, RuntimeException("校验文件md5失败"), true)
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun downloadGift(gift: PayProportionResponse.BigGift, listener: DownloadListener2?) {
        downloadFile(gift, listener)
    }

    fun enqueueGifts(gifts: List<PayProportionResponse.BigGift>?, listener: DownloadListener2?, isSerial: Boolean) {
        serial = isSerial
        if (gifts.isNullOrEmpty()) {
            val exception = if (listener != null) Exception() else Exception("下载队列为空")
            (listener ?: defaultListener).onError(null, exception, false)
            return
        }
        val needDownload = ArrayList<PayProportionResponse.BigGift>()
        for (gift in gifts) {
            if (needsDownload(gift)) {
                needDownload.add(gift)
                if (!gift.mp3_url.isNullOrEmpty()) {
                    // The mp3 goes through the queue as its own BigGift that copies the parent's
                    // giftid, version and md5. Its download skips the md5 check.
                    val mp3Gift = PayProportionResponse.BigGift()
                    mp3Gift.version = gift.version
                    mp3Gift.giftid = gift.giftid
                    mp3Gift.url = gift.mp3_url
                    mp3Gift.fileEffectType = GiftFileType.MUSCI_FILE.type
                    mp3Gift.md5_file = gift.md5_file
                    needDownload.add(mp3Gift)
                }
            }
        }
        if (needDownload.isNotEmpty()) {
            downloadBigGiftFlow(needDownload, listener ?: defaultListener)
        }
    }

    fun enqueueGiftsDefault(gifts: List<PayProportionResponse.BigGift>?, isSerial: Boolean) {
        enqueueGifts(gifts, null, isSerial)
    }

    private fun downloadBigGiftFlow(gifts: ArrayList<PayProportionResponse.BigGift>, listener: DownloadListener2) {
        // Every call launches a new consumer, and earlier ones stay alive on the shared channel. A
        // gift sent here may reach any of them and be handled with that consumer's listener and
        // mode.
        if (serial) {
            GlobalScope.launch {
                // Serial: each download, its requeue delay included, finishes before the next gift
                // is taken.
                for (gift in channel) {
                    downloadGift(gift, listener)
                }
            }
        } else {
            GlobalScope.launch {
                for (gift in channel) {
                    // Parallel: the loop does not wait for async, so downloads overlap.
                    async(dispatcher) {
                        downloadGift(gift, listener)
                    }
                }
            }
        }
        // The producer runs on its own because each send waits for a consumer.
        GlobalScope.launch {
            for (gift in gifts) {
                channel.send(gift)
            }
        }
    }

    fun downloadFailGift() {
        // Trace: activeCount values 1, 2 and 3 each allow a round and the count ends at 4; after
        // that, pending gifts stay parked.
        if (activeCount <= 3 && pendingGifts.size > 0 && retryThread?.isAlive != true) {
            // Copying and then clearing means failures during this round are parked for the next
            // one.
            val copy = ArrayList(pendingGifts)
            pendingGifts.clear()
            activeCount++
            val thread = Thread(RetryTask(copy))
            thread.start()
            retryThread = thread
        }
    }

    private inner class RetryTask(private val refList: List<PayProportionResponse.BigGift>) : Runnable {
        override fun run() {
            // enqueueGifts only launches coroutines, so the thread ends right after enqueueing,
            // not when downloads finish. Retries always run in parallel mode with the default
            // listener, and needsDownload drops gifts that are already current.
            runBlocking {
                enqueueGiftsDefault(refList, false)
            }
        }
    }
}
