/*
 * Replaces the library's handling of a refusal with a long toast, and still reports the refusal
 * onward.
 */
package net.evtatec.image.picturelib.permission

import android.app.Activity
import android.widget.Toast

import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

import net.evtatec.image.picturelib.R

/**
 * Tells the user when a permission the picker asked for is refused.
 */
class XXPermissionInterceptor : IPermissionInterceptor {
    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback
    ) {
        Toast.makeText(activity, R.string.ps_permission_denied, Toast.LENGTH_LONG).show()
        // Without this call the caller's callback would never hear of the refusal; doNotAskAgain
        // tells it whether the refusal is permanent.
        callback.onDenied(deniedPermissions, doNotAskAgain)
    }
}
