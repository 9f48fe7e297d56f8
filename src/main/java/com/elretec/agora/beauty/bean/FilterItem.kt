/*
 * Mutable filter record: url, name, optional thumbnail, md5 and cache path.
 */
package com.elretec.agora.beauty.bean

open class FilterItem {
    var url: String = ""
    var name: String = ""
    var thumbnail: String? = null
    var md5: String? = null
    var cachePath: String? = null

}
