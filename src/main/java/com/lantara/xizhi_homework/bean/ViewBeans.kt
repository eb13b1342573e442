package com.lantara.xizhi_homework.bean

import android.graphics.drawable.Drawable
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.QuestionBean

/** What the result screen shows: counts, accuracy or score, time label and the per-question ids and results. */
class AnswerSheetResultBean {
    var homeworkId: String? = null
    var correctNum = 0
    var totalNum = 0
    var wrongNum = 0
    var accuracy = 0
    var duration = 0
    var isShowScore = false
    var userScore = 0f
    var totalScore = 0f
    var timeName: String? = null
    var timeNameVisibility = 0
    var timeNameColorResID = 0
    var timeImgResID = 0
    var wrongQuestionHistoryIds: List<String> = emptyList()
    var questionHistoryIds: Array<String> = emptyArray()
    var result = IntArray(0)

    override fun toString() = "AnswerSheetResultBean(homeworkId=$homeworkId, correct=$correctNum/$totalNum, accuracy=$accuracy, score=$userScore/$totalScore)"
}

/** The result grid's card colours, one per question. */
class AnswerSheetResultViewBean {
    var cardBackgroundColors = IntArray(0)
}

/** The analysis page's content, converted from AnalysisData. */
class AnalysisActivityViewBean {
    var questionPattern: String? = null
    var questionBean: QuestionBean? = null
    var analysisList: List<AnalysisDto>? = null
    var stepImgs: List<ImageData>? = null
    var corpusData: CorpusData? = null
    var isRecommend = false
    var isTeachable = false
}

/** How one analysis row looks: every property is set on every bind, so the colours have valid defaults. */
class AnalysisViewBean {
    var blockPaddingLeftTopRightBottom = IntArray(4)
    var ideaBlockVisibility = 0
    var stepBlockVisibility = 0
    var methodVisibility = 0
    var markErrorIconVisibility = 0
    var stepImageVisibility = 0
    var topicVisibility = 0
    var ideaTextSize = 0f
    var methodTextSize = 0f
    var stepNameTextSize = 0f
    var stepDescTextSize = 0f
    var topicTextSize = 0f
    var ideaTextColor = DEFAULT_COLOR
    var methodTextColor = DEFAULT_COLOR
    var stepNameTextColor = DEFAULT_COLOR
    var stepDescTextColor = DEFAULT_COLOR
    var topicTextColor = DEFAULT_COLOR
    var ideaText: String? = null
    var methodText: String? = null
    var stepNameText: String? = null
    var markErrorText: String? = null
    var stepDescText: String? = null
    var topicText: String? = null
    var imagePickerImage: List<ImageData>? = null
    var topicLeftIconBg: Drawable? = null
    var topicLeftIconTextColor = 0
    var topicRightIconImageResource = 0

    companion object {
        const val DEFAULT_COLOR = "#333333"
    }
}

/** A popup's title, content and buttons (parallel arrays: background, icon, name). */
class TitleContentButtonsBean {
    var title: String? = null
    var content: String? = null
    var buttonsBackground = IntArray(0)
    var buttonsIcon = IntArray(0)
    var buttonsName: Array<String> = emptyArray()
}

/** How one option row looks. */
class OptionsViewBean {
    var alphaOrder: String? = null
    var text: String? = null
    var imgName: String? = null
    var imgUrl: String? = null
    var alphaBackground: Drawable? = null
    var optionBackground: Drawable? = null
    var textColor = 0
    var optionIconVisibility = 0
    var rightOrWrongVisibility = 0
    var rightOrWrongImageResource = 0
}

/** What a finished row of the homework list shows. */
class FinishedHomeworkViewBean {
    var name: String? = null
    var className: String? = null
    var finishedTime: String? = null
    var timeName: String? = null
    var durationFEN_MIAO: String? = null
    var expiredImage: String? = null
    var accuracy = 0
    var timeImgResID = 0
    var timeNameVisibility = 0
    var timeNameColorResID = 0
    var visibilityOfFinished = 0
    var visibilityOfExpired = 0
}

/** One question of a practice: its history id, time spent (s), index, result and the user's answers and photos. */
class QuestionHistoryBean {
    var questionHistoryId: String? = null
    var duration = 0
    var index = 0
    var result = 0
    var userAnswers: Array<String>? = null
    var pics: Array<String>? = null
}
