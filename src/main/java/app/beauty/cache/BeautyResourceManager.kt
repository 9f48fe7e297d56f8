/*
 * Keeps one lazily created manager that turns remote filter, makeup and sticker entries into local
 * file paths, reusing a cached file only when its md5 still matches the entry's md5. Filters and
 * makeups that miss the cache are downloaded in the background into their own subfolder under the
 * base path. Each finished file is hashed: a mismatch deletes it, and a match records the path in
 * the DAO so the next prepare call reuses it. Stickers are only marked by the prepare step and are
 * downloaded one at a time through downloadSticker. init must run first, because the DAOs are
 * lateinit.
 */
package app.beauty.cache

import android.content.Context
import android.text.TextUtils
import com.bradavel.live.club.love.util.FileUtils
import com.elretec.agora.beauty.bean.FilterItem
import com.elretec.agora.beauty.bean.MakeupsItem
import com.elretec.agora.beauty.bean.StickBean
import com.elretec.agora.beauty.bean.StickerItem
import com.elretec.agora.beauty.bean.StickerState
import com.elretec.agora.beauty.db.SenseDatabase
import com.elretec.agora.beauty.db.sticker.BeautyDao
import com.elretec.agora.beauty.db.sticker.MakeupDao
import com.elretec.agora.beauty.db.sticker.SenseMeDao
import com.elretec.agora.beauty.db.sticker.StickerDao
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.util.UUID

/** Downloads sticker, filter and makeup resources into a local folder and reuses cached files whose md5 still matches. */
class BeautyResourceManager private constructor() {
    private lateinit var senseMEDao: SenseMeDao
    private lateinit var senseStickerDao: StickerDao
    private lateinit var senseFilterDao: BeautyDao
    private lateinit var senseMakeupDao: MakeupDao
    /**
     * Folder names are appended directly to this, so it must end with a separator: "/data/x/"
     * gives "/data/x/senseSticker/".
     */
    private var basePath: String? = null
    private val stickerDir = "senseSticker"
    private val filterDir = "senseFilter"
    private val makeupDir = "senseMakeup"

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still build a single
     * instance.
     */
    companion object { private val lazyInstance: Lazy<BeautyResourceManager> = lazy { BeautyResourceManager() };
    val instance: BeautyResourceManager by lazyInstance }

    fun init(context: Context, fileFolderPath: String) {
        basePath = fileFolderPath
        FileDownloader.setup(context)
        // The !! throws a NullPointerException if the database or the DAO comes back null, so init
        // fails rather than leaving a DAO unset.
        senseMEDao = SenseDatabase.getDatabase(context)?.getStickerDao()!!
        senseFilterDao = SenseDatabase.getDatabase(context)?.getBeautyDao()!!
        senseStickerDao = SenseDatabase.getDatabase(context)?.getFilterDao()!!
        senseMakeupDao = SenseDatabase.getDatabase(context)?.getMakeupsDao()!!
    }

    /**
     * Returns null both when no row exists and when the row's cache path is empty.
     */
    fun getMeCachePath(): String? = senseMEDao.queryEntity()?.takeUnless { TextUtils.isEmpty(it.cachePath) }?.cachePath

    fun downloadSticker(stickerItem: StickerItem, successMethod: () -> Unit) {
        val dir = basePath + stickerDir + File.separator
        File(dir).takeUnless { it.exists() }?.mkdirs()
        FileDownloader.getImpl().create(stickerItem.url).also {
            // The millisecond timestamp keeps successive sticker downloads from writing to the
            // same file.
            it.setPath(dir + System.currentTimeMillis() + ".bin")
            it.setListener(object : CallbackAdapter() { override fun completed(task: BaseDownloadTask?) {
                // On a missing path or a hash mismatch the file is dropped and the success
                // callback never fires.
                val path = verifiedPath(task?.path, stickerItem.md5) ?: return
                stickerItem.cachePath = path; senseStickerDao.insert(stickerItem); successMethod()
            }})
        }.start()
    }

    private fun downloadFilter(filterItem: FilterItem) {
        val dir = basePath + filterDir + File.separator
        FileDownloader.getImpl().create(filterItem.url).also {
            // The UUID is needed because prepareFilters can start several downloads within the
            // same millisecond, which a timestamp alone would not tell apart.
            it.setPath(dir + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".bin")
            it.setListener(object : CallbackAdapter() { override fun completed(task: BaseDownloadTask?) {
                val path = verifiedPath(task?.path, filterItem.md5) ?: return
                filterItem.cachePath = path; senseFilterDao.insert(filterItem)
            }})
        }.start()
    }

    private fun downloadMakeup(makeupsItem: MakeupsItem) {
        val dir = basePath + makeupDir + File.separator
        FileDownloader.getImpl().create(makeupsItem.url).also {
            it.setPath(dir + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".zip")
            it.setListener(object : CallbackAdapter() { override fun completed(task: BaseDownloadTask?) {
                val path = verifiedPath(task?.path, makeupsItem.md5) ?: return
                makeupsItem.cachePath = path; senseMakeupDao.insert(makeupsItem)
            }})
        }.start()
    }

    /**
     * The comparison ignores case, and a null hash from FileUtils counts as a mismatch.
     */
    private fun matchesMd5(path: String?, md5: String?) = FileUtils.getFileMd5(path)?.equals(md5, true) ?: false

    /**
     * Returns the path only after its content hash checks out; otherwise it deletes any file on
     * disk so unverified bytes are never reused.
     */
    private fun verifiedPath(path: String?, md5: String?): String? {
        if (path != null && matchesMd5(path, md5)) return path
        path?.let { File(it).delete() }
        return null
    }

    /**
     * Returns the same list, or null. A null md5 throws. An item whose row exists but whose file
     * has changed gets its cachePath cleared and is downloaded again. The listener later sets
     * cachePath on this same item object, so callers see it fill in asynchronously.
     */
    fun prepareFilters(list: MutableList<FilterItem>?) = list?.onEach { item ->
        val cached = senseFilterDao.findByMd5(item.md5!!)
        if (cached?.cachePath != null && matchesMd5(cached.cachePath, item.md5)) item.cachePath = cached.cachePath else { item.cachePath = null; downloadFilter(item) }
    }

    fun prepareMakeups(list: MutableList<MakeupsItem>?) = list?.onEach { item ->
        val cached = senseMakeupDao.findByMd5(item.md5!!)
        if (cached?.cachePath != null && matchesMd5(cached.cachePath, item.md5)) item.cachePath = cached.cachePath else { item.cachePath = null; downloadMakeup(item) }
    }

    fun prepareStickers(list: MutableList<StickBean>?) = list?.onEach { bean ->
        val cached = senseStickerDao.findByMd5(bean.md5!!)
        // Unlike filters and makeups, a sticker that misses the cache is not downloaded here;
        // NORMAL_STATE leaves that to downloadSticker.
        if (cached?.cachePath != null && matchesMd5(cached.cachePath, bean.md5)) { bean.state = StickerState.DONE_STATE; bean.cachePath = cached.cachePath }
        else { bean.state = StickerState.NORMAL_STATE; bean.cachePath = null }
    }
}
