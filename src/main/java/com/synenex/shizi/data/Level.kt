/*
 * Serializable level record whose nullable type has two named values, TYPE_NORMAL and TYPE_SIMPLE.
 */
package com.synenex.shizi.data

import java.io.Serializable

class Level: Serializable {
    companion object {
        const val TYPE_NORMAL=1
        const val TYPE_SIMPLE=2
    }

    lateinit var name: String
    //等级
    lateinit var level: String
    var type: Int? = null
    lateinit var desc: String
    lateinit var sub_name: String
    /**
     * offset and length start at 0 but are nullable, so a reader must handle null.
     */
    var offset: Int? = 0
    var length: Int? = 0
}
