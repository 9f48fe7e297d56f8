/*
 * Value record pairing a resource url with its optional md5 and cache path.
 */
package com.elretec.agora.beauty.bean

data class SenseMEEntity(var url: String, var md5: String?, var cachePath: String?)
