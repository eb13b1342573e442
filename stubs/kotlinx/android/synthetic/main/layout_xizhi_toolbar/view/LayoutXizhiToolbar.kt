// Stand-in for the kotlin-android-extensions synthetic views of layout_xizhi_toolbar (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.layout_xizhi_toolbar.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_ui_lib.R

val View.xizhi_toolbar_main_title: TextView get() = findViewById(R.id.xizhi_toolbar_main_title)
val View.xizhi_toolbar_left_icon: ImageView get() = findViewById(R.id.xizhi_toolbar_left_icon)
