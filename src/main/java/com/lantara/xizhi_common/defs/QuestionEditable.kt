package com.lantara.xizhi_common.defs

import androidx.annotation.IntDef

/** A question view's status: 0 takes answers, 1 only shows them. */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class QuestionEditable
