/*
 * Shows a short toast telling the user that the camera could not be opened.
 */
package cn.briretix.yxt.business.h5

import android.widget.Toast

import cn.briretix.yxt.R

//提示相机错误
suspend fun RecorderFragment.cameraOpenErrorTask() {
    Toast.makeText(context, R.string.err_open_camera, Toast.LENGTH_SHORT).show()
}
