/*
 * Holds the current sticker, makeup and filter choices and fetches the remote sticker, makeup and
 * filter catalogues. Paths and strengths live in fields on one shared instance, and the makeup and
 * filter setters also write them to BeautyParamStore. Face-shaping values go straight to the store
 * by integer key. Each fetch sends auth headers to a config endpoint and hands a successful,
 * non-empty list to BeautyResourceManager for preparation. It then passes the prepared list to the
 * caller's IDataHandler.
 */
package com.elretec.agora.beauty.bean

import com.loopj.android.http.RequestParams
import com.bradavel.keep.bean.FilterList
import com.bradavel.keep.bean.MakeupList
import com.bradavel.keep.bean.StickersList
import com.bradavel.live.R
import com.bradavel.live.club.love.http.api.ApiUrls
import com.bradavel.live.club.love.device.ApiClient
import com.bradavel.live.club.love.util.LoveClubUtils
import com.mt.http.net.JsonResponseHandler
import core.media.beauty.data.callback.IDataHandler
import core.media.beauty.data.store.BeautyParamStore
import app.beauty.cache.BeautyResourceManager
import app.net.response.BaseResponse

/**
 * The private constructor and the companion instance give a single shared object, so every caller
 * reads and writes the same fields.
 */
class BeautyInfoDepository private constructor() {

    /**
     * Starts null and is changed only through setStickerPath. Unlike the makeup and filter
     * setters, that method does not write to BeautyParamStore.
     */
    private var mStickerPath: String? = null
    private var mMakeupsPath : String? = null
    private var mFilterPath : String? = null
    /**
     * These defaults apply until a setter runs: 0.5 for makeup and 0.7 for filter. The fields are
     * not read from BeautyParamStore when the instance is built.
     */
    private var mMakeupsStrength  = 0.5f
    private var mFilterStrength  = 0.7f

    fun setStickerPath(path : String?){
        mStickerPath = path
    }

    fun getStickerPath() = mStickerPath

    /**
     * Calls back only when the server reports result 1 with a non-empty data list. A failed
     * request, another result code or an empty list leaves iDataHandler uncalled, so the caller
     * gets no signal in those cases.
     */
    fun getStickerItems(iDataHandler: IDataHandler<MutableList<StickBean>>){
        val requestParams: MutableMap<String, String> = LoveClubUtils.buildAuthHeaders()
        val url = ApiUrls.buildUrl("/cfg/stickersCfg")
        ApiClient.sendRequestWithoutInterceptor(url,
            RequestParams(requestParams),
            object : JsonResponseHandler<Any?>(StickersList::class.java) {
                override fun onSuccess(baseResponse: BaseResponse) {
                    if (1 == baseResponse.result) {
                        val list = baseResponse as StickersList
                        if (null != list.data && !list.data.isEmpty()) {
                            // BeautyResourceManager turns the raw server entries into StickBean
                            // items before they reach the handler.
                            val data = BeautyResourceManager.instance.prepareStickers(list.data)
                            iDataHandler.onData(data!!)
                        }
                    }
                }
            })
    }

    /**
     * Here path is the integer key that getBeautyValue reads back in getBeautyItems, not a file
     * path.
     */
    fun saveBeautyItems(path: Int, value: Float){
        BeautyParamStore.saveBeautyValue(path, value)
    }

    /**
     * Builds a fresh list of 14 items in a fixed display order. Each item pairs a plain and a
     * selected icon with a label, an integer key, the value saved under that key and the default
     * used when nothing is saved. The last argument is true only for keys 21, 23, 22 and 25.
     */
    fun getBeautyItems(): MutableList<BeautyParamItem> {
        val list = ArrayList<BeautyParamItem>()
        var name = LoveClubUtils.getString3(R.string.live_beauty_grind)
        // For example, if nothing is stored under key 3, this item gets the value 0.6, the same
        // number passed as its default.
        var value = BeautyParamStore.getBeautyValue(3, 0.6f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_mopi, R.drawable.icon_beautify_beautify_mopi_sel, name, 3, value, 0.6f, false))
        name = LoveClubUtils.getString3(R.string.live_beauty_white)
        value = BeautyParamStore.getBeautyValue(4, 0.5f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_white, R.drawable.icon_beautify_beautify_white_sel, name, 4, value, 0.5f, false))
        name = LoveClubUtils.getString3(R.string.live_beauty_red)
        value = BeautyParamStore.getBeautyValue(1, 0.5f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_hongrun, R.drawable.icon_beautify_beautify_hongrun_sel, name, 1, value,  0.5f, false))
        name = LoveClubUtils.getString3(R.string.live_beauty_bigEye)
        value = BeautyParamStore.getBeautyValue(5, 0.5f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_eye, R.drawable.icon_beautify_beautify_eye_sel, name, 5, value, 0.5f, false))
        name = LoveClubUtils.getString3(R.string.live_beauty_thinFace)
        value = BeautyParamStore.getBeautyValue(6, 0.3f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_soulian, R.drawable.icon_beautify_beautify_soulian_sel, name, 6, value,  0.3f, false))
        name = LoveClubUtils.getString3(R.string.beauty_small_face)
        value = BeautyParamStore.getBeautyValue(7, 0.3f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_xiaolian, R.drawable.icon_beautify_beautify_xiaolian_sel, name, 7, value,  0.3f, false))
        name = LoveClubUtils.getString3(R.string.beauty_thin_face)
        value = BeautyParamStore.getBeautyValue(11, 0.2f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_zhailian, R.drawable.icon_beautify_beautify_zhailian_sel, name, 11, value, 0.2f, false))
        name = LoveClubUtils.getString3(R.string.beauty_thin_cheekbones)
        value = BeautyParamStore.getBeautyValue(13, 0.1f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_quangu, R.drawable.icon_beautify_beautify_quangu_sel, name, 13, value, 0.1f, false))
        name = LoveClubUtils.getString3(R.string.beauty_thin_nose)
        value = BeautyParamStore.getBeautyValue(20, 0.2f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_shoubi, R.drawable.icon_beautify_beautify_shoubi_sel, name, 20, value, 0.2f, false))
        name = LoveClubUtils.getString3(R.string.beauty_long_nose)
        value = BeautyParamStore.getBeautyValue(21, 0f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_changbi, R.drawable.icon_beautify_beautify_changbi_sel, name, 21, value, 0f, true))
        name = LoveClubUtils.getString3(R.string.live_beauty_mouth)
        value = BeautyParamStore.getBeautyValue(23, 0f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_mouth, R.drawable.icon_beautify_beautify_mouth_sel, name, 23, value, 0f, true))
        name = LoveClubUtils.getString3(R.string.live_beauty_chin)
        value = BeautyParamStore.getBeautyValue(22, 0f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_xiaba, R.drawable.icon_beautify_beautify_xiaba_sel, name, 22, value, 0f, true))
        name = LoveClubUtils.getString3(R.string.beauty_forehead)
        value = BeautyParamStore.getBeautyValue(25, 0f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_fajixian, R.drawable.icon_beautify_beautify_fajixian_sel, name, 25, value, 0f, true))
        name = LoveClubUtils.getString3(R.string.beauty_law_lines)
        value = BeautyParamStore.getBeautyValue(33, 0f)
        list.add(BeautyParamItem(R.drawable.icon_beautify_beautify_falingwen,  R.drawable.icon_beautify_beautify_falingwen_sel, name, 33, value, 0f, false))
        return list
    }

    // Stores every beauty item's default value again.
    fun saveBeautyItemsReset() {
        // Building the list also reads the current stored values, but only defaultValue is written
        // back. Afterwards getBeautyItems returns 0.6 for key 3 and 0 for key 21.
        for (item in getBeautyItems()) {
            BeautyParamStore.saveBeautyValue(item.beauty_type, item.defaultValue)
        }
    }

    fun setMakeupsPath(path: String?) {
        // Updates the field and BeautyParamStore together.
        mMakeupsPath = path
        BeautyParamStore.saveMakeupsPath(path)
    }

    fun getMakeupsPath() = mMakeupsPath

    fun setMakeupsStrength(strength : Float) {
        mMakeupsStrength = strength
        // The strength is saved under the current mMakeupsPath, so setMakeupsPath must run first.
        // Otherwise it goes under whatever makeup was set earlier, or under null if none was set.
        BeautyParamStore.saveStrength(mMakeupsPath, strength)
    }

    fun getMakeupsStrength() = mMakeupsStrength

    /**
     * Follows the same flow as getStickerItems against the makeups endpoint: no callback on a
     * failed request, a result other than 1, or empty data.
     */
    fun getMakeupsItems(iDataHandler: IDataHandler<MutableList<MakeupsItem>>) {
        val requestParams: MutableMap<String, String> = LoveClubUtils.buildAuthHeaders()
        val url = ApiUrls.buildUrl("/cfg/makeupsCfg")
        ApiClient.sendRequestWithoutInterceptor(url,
            RequestParams(requestParams),
            object : JsonResponseHandler<Any?>(MakeupList::class.java) {
                override fun onSuccess(baseResponse: BaseResponse) {
                    if (1 == baseResponse.result) {
                        val list = baseResponse as MakeupList
                        if (null != list.data && !list.data.isEmpty()) {
                            val data = BeautyResourceManager.instance.prepareMakeups(list.data)
                            iDataHandler.onData(data!!)
                        }
                    }
                }
            })
    }

    fun setFilterPath(path: String?) {
        mFilterPath = path
        BeautyParamStore.saveFilterPath(path)
    }

    fun getFilterPath() = mFilterPath

    /**
     * Updates the in-memory path too, but unlike setFilterPath it does not call saveFilterPath.
     * The strength is saved under the path passed in.
     */
    fun setFilterStrenth(path : String?, strength : Float) {
        mFilterStrength = strength
        mFilterPath = path
        BeautyParamStore.saveStrength(path, strength)
    }

    /**
     * Returns the single in-memory strength last set by setFilterStrenth, or 0.7 before any call.
     */
    fun getFilterStrenth(path : String?) = mFilterStrength

    /**
     * Follows the same flow as the other fetches, using the filter endpoint and prepareFilters.
     */
    fun getFilterItems(iDataHandler: IDataHandler<MutableList<FilterItem>>) {
        val requestParams: MutableMap<String, String> = LoveClubUtils.buildAuthHeaders()
        val url = ApiUrls.buildUrl("/cfg/filterCfg")
        ApiClient.sendRequestWithoutInterceptor(url,
            RequestParams(requestParams),
            object : JsonResponseHandler<Any?>(FilterList::class.java) {
                override fun onSuccess(baseResponse: BaseResponse) {
                    if (1 == baseResponse.result) {
                        val list = baseResponse as FilterList
                        if (null != list.data && !list.data.isEmpty()) {
                            val data = BeautyResourceManager.instance.prepareFilters(list.data)
                            iDataHandler.onData(data!!)
                        }
                    }
                }
            })
    }


    /**
     * Created when the companion is first used. Nothing here resets it, so its fields last for the
     * life of the process.
     */
    companion object {
        val instance = BeautyInfoDepository()
    }
}
