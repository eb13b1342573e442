// Stand-in for the kotlin-android-extensions synthetic views of xizhi_hw_fragment_do_homework (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_hw_fragment_do_homework

import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.lantara.xizhi_common.views.XizhiQuestionView
import com.lantara.xizhi_homework.R

/**
 * Throws without a view and never caches, whereas the plugin caches and returns null.
 */
val Fragment.nested_scroll_view: NestedScrollView get() = requireView().findViewById(R.id.nested_scroll_view)
val Fragment.tv_homework_name: TextView get() = requireView().findViewById(R.id.tv_homework_name)
val Fragment.tv_current_num: TextView get() = requireView().findViewById(R.id.tv_current_num)
val Fragment.tv_total_num: TextView get() = requireView().findViewById(R.id.tv_total_num)
val Fragment.xizhi_hw_do_homework_question_view: XizhiQuestionView get() = requireView().findViewById(R.id.xizhi_hw_do_homework_question_view)
