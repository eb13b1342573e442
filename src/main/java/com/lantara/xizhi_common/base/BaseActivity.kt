/*
 * Base activity giving subclasses a lazy loading dialog, a disposable bag cleared in onDestroy,
 * and a permission helper. requestPermission runs the callback at once when all permissions are
 * held; otherwise it stores the callback and asks EasyPermissions with code 201. Results reach
 * EasyPermissions through onRequestPermissionsResult, and a full grant calls
 * onPermissionsGranted201, which runs and drops the stored callback.
 */
package com.lantara.xizhi_common.base

import androidx.appcompat.app.AppCompatActivity
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    protected val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Built on the first showLoading or dismissLoading call, so activities that never use it
     * create no dialog.
     */
    private val mLoadingDialog by lazy { LoadingDialog(this) }

    open fun showLoading() {
        mLoadingDialog.show()
    }

    open fun dismissLoading() {
        mLoadingDialog.dismiss()
    }

    override fun onDestroy() {
        // Disposes every subscription added through addDisposable so none outlives the activity.
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    protected fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }


    /**
     * Kept until the user grants request 201; EasyPermissions then runs onPermissionsGranted201.
     */
    private var mPermissionSuccess: (() -> Unit)? = null

    /**
     * The request code below and onPermissionsGranted201's annotation value must both be 201.
     */
    fun requestPermission(
        perms: Array<String>,
        success: () -> Unit
    ) {
        if (EasyPermissions.hasPermissions(this, *perms))
            success()
        else {
            // Only one pending callback is kept; a second request before the first is answered
            // replaces it.
            mPermissionSuccess = success
            EasyPermissions.requestPermissions(
                this,
                "如果缺少权限，某些功能可能无法使用",
                201,
                *perms
            )
        }
    }

    /**
     * EasyPermissions runs the method annotated with the request code once all its permissions
     * are granted; it must take no parameters.
     */
    @AfterPermissionGranted(201)
    private fun onPermissionsGranted201() {
        mPermissionSuccess?.invoke()
        mPermissionSuccess = null
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog shows only when some permission is marked never ask again; a plain
        // denial does nothing and leaves the callback stored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("缺少必要权限")
                .setRationale("缺少必要的权限，功能无法使用。请到 app 设置页面打开权限。")
                .build()
                .show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
