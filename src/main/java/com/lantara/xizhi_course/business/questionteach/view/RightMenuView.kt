package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lantara.xizhi_course.R

/**
 * The menu at the right of the question teaching screen: pattern, knowledge points and pictures,
 * each shown once there is something for it. Tapping pattern or knowledge points opens its panel,
 * tapping it again closes it; the pictures item opens the pictures itself.
 */
class RightMenuView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    enum class MenuType { PATTERN, TOPIC, PICS }

    interface Listener {
        fun onMenuDeactivate()

        fun onMenuActivate(activeMenuType: MenuType, activateMenuView: View?)
    }

    private var mListener: Listener? = null
    private var mActiveMenu: MenuType? = null
    private val mMenuViews: Map<MenuType, View>

    init {
        LayoutInflater.from(context).inflate(R.layout.xizhi_course_right_menu_view, this, true)
        mMenuViews = mapOf(
            MenuType.PATTERN to findViewById(R.id.layout_pattern_menu),
            MenuType.TOPIC to findViewById(R.id.layout_topic_menu),
            MenuType.PICS to findViewById(R.id.layout_all_pics)
        )
        for (type in listOf(MenuType.PATTERN, MenuType.TOPIC)) {
            mMenuViews.getValue(type).setOnClickListener {
                if (mActiveMenu == type) deactiveMenu() else activateMenu(type)
            }
        }
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    fun showMenu(menuType: MenuType, show: Boolean) {
        mMenuViews.getValue(menuType).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun activateMenu(menuType: MenuType) {
        mActiveMenu = menuType
        mMenuViews.forEach { (type, view) -> view.isSelected = type == menuType }
        mListener?.onMenuActivate(menuType, mMenuViews[menuType])
    }

    fun deactiveMenu() {
        mActiveMenu = null
        mMenuViews.values.forEach { it.isSelected = false }
        mListener?.onMenuDeactivate()
    }
}
