/*
 * Base fragment with the same loading dialog, disposable bag and code-201 permission flow as
 * BaseActivity, plus a view lifecycle. onCreateView inflates getContentViewId(), then
 * onViewCreated calls initView and initData in that order. Permission results pass through
 * onRequestPermissionsResult to EasyPermissions, which calls onPermissionsGranted201 on a full
 * grant to run the stored callback.
 */
package com.lantara.xizhi_common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lantara.xizhi_ui_lib.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    protected val mCompositeSubscription: CompositeDisposable = CompositeDisposable()

    /**
     * The fragment must be attached when the dialog is first used; otherwise activity is null and
     * the !! throws.
     */
    private val mLoadingDialog by lazy { LoadingDialog(activity!!) }

    open fun showLoading() {
        mLoadingDialog.show()
    }

    open fun dismissLoading() {
        mLoadingDialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getContentViewId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can rely on views set up there.
        initView()
        initData()
    }

    override fun onDestroy() {
        // Runs in onDestroy, not when the view goes, so subscriptions live until the fragment
        // itself is destroyed.
        mCompositeSubscription.clear()
        super.onDestroy()
    }

    /**
     * Kept until the user grants request 201; EasyPermissions then runs onPermissionsGranted201.
     */
    private var mPermissionSuccess: (() -> Unit)? = null

    fun requestPermission(
        perms: Array<String>,
        success: () -> Unit
    ) {
        if (EasyPermissions.hasPermissions(requireContext(), *perms))
            success()
        else {
            // A new request before an answer replaces the stored callback.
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
        // The settings dialog shows only if some permission is marked never ask again; otherwise
        // nothing happens.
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

    /**
     * Layout resource of the current page
     *
     * @return layout id
     */
    protected open fun getContentViewId(): Int {
        // 0 names no layout, so a subclass must override this for onCreateView to inflate
        // anything.
        return 0
    }

    /**
     * Called after the view is created, before initData
     */
    protected open fun initView() {}

    /**
     * Called after initView
     */
    protected open fun initData() {}
}
