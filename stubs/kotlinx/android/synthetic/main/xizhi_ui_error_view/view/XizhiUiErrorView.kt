// Stand-in for the kotlin-android-extensions synthetic views of xizhi_ui_error_view (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_ui_error_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_ui_lib.R

val View.iv_error: ImageView get() = findViewById(R.id.iv_error)
val View.tv_error: TextView get() = findViewById(R.id.tv_error)
val View.tv_retry: TextView get() = findViewById(R.id.tv_retry)
