/*
 * Base activity that installs an XXPermissions interceptor on creation and gives subclasses a TAG,
 * a picture size limit and warning toasts for too many or too large pictures.
 */
package net.evtatec.image.picturelib.ui

import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

import com.hjq.permissions.XXPermissions

import net.evtatec.image.picturelib.R
import net.evtatec.image.picturelib.permission.XXPermissionInterceptor
import net.evtatec.image.picturelib.view.dialog.ToastDialog

open class NewBaseActivity() : AppCompatActivity() {

    /**
     * MAX_PICTURE_SIZE equals 20 × 1024 × 1024, matching its 20M comment.
     */
    companion object {

        /**
         * 最大图片大小为20M
         */
        const val MAX_PICTURE_SIZE = 20971520

        const val PAYLOAD_SELECTED = 1

        const val PAYLOAD_UNSELECTED = 2

        /**
         * 少于最大数目
         */
        const val PAYLOAD_LESS_MAX_COUNT = 5

        /**
         * 超过或者等于最大数据
         */
        const val PAYLOAD_OVER_MAX_COUNT = 4

    }


    /**
     * Uses the runtime class, so each subclass gets its own simple name.
     */
    protected var TAG: String = this::class.java.simpleName

    open var spanCount: Int = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setInterceptor is a static call on XXPermissions, so the interceptor set here is shared
        // by every request until it is replaced.
        XXPermissions.setInterceptor(XXPermissionInterceptor())
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The persistent-state overload sets it too, so whichever onCreate the system calls
        // installs it.
        XXPermissions.setInterceptor(XXPermissionInterceptor())
    }

    /**
     * 达到最大图片数目
     */
    protected fun onOverLimit() {
        // The message is formatted with maxPictureCount, which stays 0 unless a subclass sets it
        // first.
        ToastDialog(
            this@NewBaseActivity,
            ToastDialog.InfoType.Warning,
            getString(R.string.ps_select_up_count, maxPictureCount),
            true
        ).show()
    }

    /**
     * 最大图片数目
     */
    protected var maxPictureCount: Int = 0

    /**
     * 超过最大尺寸
     */
    protected fun onOverSize() {
        ToastDialog(
            this@NewBaseActivity,
            ToastDialog.InfoType.Close,
            getString(R.string.ps_max_size),
            true
        ).show()
    }



}
