// Stand-in for the kotlin-android-extensions synthetic views of xizhi_homework_homework_list_fragment (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.xizhi_homework_homework_list_fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView

val Fragment.rv: XizhiRefreshRecyclerView get() = requireView().findViewById(R.id.rv)
val Fragment.error_view: View get() = requireView().findViewById(R.id.error_view)
