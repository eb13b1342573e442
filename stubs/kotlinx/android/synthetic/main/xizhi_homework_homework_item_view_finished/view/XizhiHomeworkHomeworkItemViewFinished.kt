// Stand-in for the kotlin-android-extensions synthetic views of xizhi_homework_homework_item_view_finished (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_homework_homework_item_view_finished.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.xizhiview.XiZhiHWRingProgressBar

/**
 * Non-null types make a missing id throw here; the plugin's platform-typed properties would give
 * null.
 */
val View.tv_homework_name: TextView get() = findViewById(R.id.tv_homework_name)
val View.tv_class_name: TextView get() = findViewById(R.id.tv_class_name)
val View.tv_timestamp: TextView get() = findViewById(R.id.tv_timestamp)
val View.tv_accuracy: TextView get() = findViewById(R.id.tv_accuracy)
val View.tv_timer_name: TextView get() = findViewById(R.id.tv_timer_name)
val View.tv_time_right: TextView get() = findViewById(R.id.tv_time_right)
val View.rpb_accuracy: XiZhiHWRingProgressBar get() = findViewById(R.id.rpb_accuracy)
val View.iv_timer: ImageView get() = findViewById(R.id.iv_timer)
val View.img_expired: ImageView get() = findViewById(R.id.img_expired)
val View.fl_accuracy: View get() = findViewById(R.id.fl_accuracy)
