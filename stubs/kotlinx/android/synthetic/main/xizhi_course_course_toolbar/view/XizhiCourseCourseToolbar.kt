// Stand-in for the kotlin-android-extensions synthetic views of xizhi_course_course_toolbar (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_course_course_toolbar.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.ibooker.richtext.RichTextView
import com.lantara.xizhi_course.R

/**
 * A missing id throws here, since each getter is non-null; the plugin's platform-typed properties
 * give null instead.
 */
val View.course_toolbar_iv_expand_question: ImageView get() = findViewById(R.id.course_toolbar_iv_expand_question)
val View.course_toolbar_tv_question: RichTextView get() = findViewById(R.id.course_toolbar_tv_question)
val View.iv_utils_stretch: ImageView get() = findViewById(R.id.iv_utils_stretch)
val View.tv_timer: TextView get() = findViewById(R.id.tv_timer)
val View.tv_link_name: TextView get() = findViewById(R.id.tv_link_name)
val View.layout_img_draft: LinearLayout get() = findViewById(R.id.layout_img_draft)
val View.layout_img_setting: LinearLayout get() = findViewById(R.id.layout_img_setting)
val View.layout_back: LinearLayout get() = findViewById(R.id.layout_back)
val View.course_toolbar_menus_vg: LinearLayout get() = findViewById(R.id.course_toolbar_menus_vg)
