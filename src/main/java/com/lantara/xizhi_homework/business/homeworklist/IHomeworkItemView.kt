/*
 * Contract for homework row views that render one UserHomeworkData item.
 */
package com.lantara.xizhi_homework.business.homeworklist

import com.lantara.xizhi_common.bean.homework.UserHomeworkData

interface IHomeworkItemView {

    fun setData(userHomeworkData: UserHomeworkData)
}
