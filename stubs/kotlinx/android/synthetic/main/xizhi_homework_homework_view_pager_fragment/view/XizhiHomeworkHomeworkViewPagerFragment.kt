// Stand-in for the kotlin-android-extensions synthetic views of xizhi_homework_homework_view_pager_fragment (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_homework_homework_view_pager_fragment.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_ui_lib.tabview.TabView

val View.viewpager: ViewPager get() = findViewById(R.id.viewpager)
val View.tab_view: TabView get() = findViewById(R.id.tab_view)
