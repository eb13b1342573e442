package cn.briretix.yxt.base

import androidx.fragment.app.Fragment

/**
 * Base of the yxt screens' fragments.
 */
open class BaseFragment : Fragment()
