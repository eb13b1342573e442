/*
 * Holds a feedback's text and img list; both may be null.
 */
package com.lantara.xizhi_common.bean.feedback

import java.util.ArrayList

data class UtilFeedback(val text: String?, val img: ArrayList<String>?)
