// Stand-in for the kotlin-android-extensions synthetic views of xizhi_homework_homework_item_view_unfinished (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_homework_homework_item_view_unfinished.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lantara.xizhi_homework.R

/**
 * A missing id throws here, unlike the plugin, whose platform-typed properties give null.
 */
val View.tv_homework_name: TextView get() = findViewById(R.id.tv_homework_name)
val View.tv_class_name: TextView get() = findViewById(R.id.tv_class_name)
val View.tv_time_left: TextView get() = findViewById(R.id.tv_time_left)
val View.tv_time_right: TextView get() = findViewById(R.id.tv_time_right)
val View.tv_continue_do: TextView get() = findViewById(R.id.tv_continue_do)
val View.progress_bar_course: ProgressBar get() = findViewById(R.id.progress_bar_course)
val View.iv_left: ImageView get() = findViewById(R.id.iv_left)
val View.card_view: View get() = findViewById(R.id.card_view)
val View.v_content: View get() = findViewById(R.id.v_content)
