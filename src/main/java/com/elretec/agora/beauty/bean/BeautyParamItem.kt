package com.elretec.agora.beauty.bean

/**
 * 美颜参数
 */
class BeautyParamItem(
    var resId: Int,
    var selectResId: Int,
    var name: String,
    var beauty_type: Int,
    var value: Float,
    var defaultValue: Float,

    /**
     *  微整形特有的属性
     */
    val isMicroType: Boolean,
)
