/*
 * Holds one analysis card as plain mutable fields, and derives a list item type from the card's
 * type and level.
 */
package com.lantara.xizhi_course.bean.analysis

import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean

class CQTAnalysisBean {
    var id = ""
    var type = 0 // 0、思维卡片， 1、答案卡片
    var level = 0 // 等级, 只有0情况下有值
    var text: String? = null
    var hidden_content: String? = null
    var score: Int? = null

    //当type=0、level=0时存在
    var topic: CQTTopicBean? = null
    var simple_description: String? = null
    var method: CQTMethonBean? = null

    /**
     * Gives 1 when type is 0 and level is 1, 2 when type is 0 with any other level, and 3 for any
     * other type; for example, type 0 with level 0 gives 2.
     */
    val itemType: Int
        get() {
            if (type == 0) {
                if (level != 1) {
                    return 2
                }
                return 1
            }
            return 3
        }

}
