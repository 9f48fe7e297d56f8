/*
 * Serializable, open holder of payment popup settings whose default values apply until a field is
 * assigned.
 */
package com.mz.tandoo.club.love.pay

import com.bradavel.keep.bean.MyIcon
import java.io.Serializable

open class PayConfig : Serializable {
    var jumpInfo: MyIcon? = null
    var is_support_official_p:Boolean = true // 官方支付：默认支持

    var daily_show_times: Int = 1 // 每天弹窗次数，默认=1
    var discount:String = "+35%"  // 打折显示
}
