/*
 * Hosts the recording fragment and hands it the launching intent's extras, which must be present.
 */
package com.briretix.student.lib.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.briretix.yxt.R

/**
 * 录视频页面
 **/
class RecorderVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recorder_video)
        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.cl_container, Camera2RecorderFragment.newInstance(intent.extras!!))
                .commit()
        }
    }

}
