/*
 * Serializable lesson record holding its title, VIP, finish and lock flags, a nullable type and
 * its ordered steps.
 */
package com.synenex.shizi.data

import java.io.Serializable

class Lesson : Serializable {

    lateinit var title: String
    var isVip: Boolean = false
    var type: Int? = null
    var isFinish: Boolean = false//是否完成
    var isLock: Boolean = false
    lateinit var steps: List<Step>

}
