/*
 * Mutable sticker record with a url; md5, name, thumbnail, id, group id and cache path may be
 * null.
 */
package com.elretec.agora.beauty.bean

open class StickerItem {
    var md5: String? = null
    var url: String = ""
    var cachePath: String? = null
    var name: String? = null
    var thumbnail: String? = null
    var id: Int? = 0
    var groupId: Int? = 0
}
