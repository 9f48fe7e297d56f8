/*
 * Mutable makeup record with an id, url, name, thumbnail, md5 and cache path.
 */
package com.elretec.agora.beauty.bean

/**
 * 美妆
 */
open class MakeupsItem {
    var id: Int = 0
    var url: String = ""
    var name: String = ""
    var thumbnail: String = ""
    var md5: String? = ""
    var cachePath: String? = null
}
