// Stand-in for the kotlin-android-extensions synthetic views of xizhi_topic_topic_fragment_question_answer_view (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_topic_topic_fragment_question_answer_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_common.views.XizhiOptionView
import com.lantara.xizhi_common.views.XizhiRightAnswerView
import com.lantara.xizhi_common.views.XizhiSortedView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.business.questionteach.view.PostOptionView
import com.lantara.xizhi_course.business.questionteach.view.TopicImagesViewPagerView
import com.lantara.xizhi_course.business.questionteach.view.TopicView
import com.lantara.xizhi_course.business.questionteach.view.TopicWrapperView

/**
 * Each getter is declared non-null, so an id not found under the receiver throws here; the
 * plugin's properties have platform types and give null instead.
 */
val View.qa_topic_wrapper: TopicWrapperView get() = findViewById(R.id.qa_topic_wrapper)
val View.qa_content: View get() = findViewById(R.id.qa_content)
val View.qa_topic_list: LinearLayout get() = findViewById(R.id.qa_topic_list)
val View.sv_qa_root: ScrollView get() = findViewById(R.id.sv_qa_root)
val View.qa_post_option_view: PostOptionView get() = findViewById(R.id.qa_post_option_view)
val View.qa_question: XizhiLateXTextView get() = findViewById(R.id.qa_question)
val View.qa_topic: TopicView get() = findViewById(R.id.qa_topic)
val View.qa_tip: TextView get() = findViewById(R.id.qa_tip)
val View.qa_images: TopicImagesViewPagerView get() = findViewById(R.id.qa_images)
val View.qa_blank_right_answer: XizhiRightAnswerView get() = findViewById(R.id.qa_blank_right_answer)
val View.qa_options: XizhiOptionView get() = findViewById(R.id.qa_options)
val View.qa_sort: XizhiSortedView get() = findViewById(R.id.qa_sort)
