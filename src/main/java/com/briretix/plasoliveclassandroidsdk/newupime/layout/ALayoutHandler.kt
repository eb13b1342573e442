/*
 * Sizes a container view, its camera area and its whiteboard area by fitting aspect ratios into
 * the screen. Subclasses supply the ratios through initRataion and the whiteboard layout through
 * layoutWhiteContainer. layoutMain must run first: it fits the container at mainRatio and stores
 * mContinerSize, which the camera step needs. showCamera and hideCamera then toggle the camera
 * view and re-lay out the whiteboard at whiteExpand or whiteFull, followed by dealWhiteLocation.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.layout

import android.util.Size
import android.view.View
import android.view.ViewGroup
import cn.briretix.Globals
import cn.briretix.bridge.msg.TopSizeMessage
import com.briretix.plasoliveclassandroidsdk.R
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.plogger.upime.UpimeLog

/**
 * 布局处理对象
 */
abstract class ALayoutHandler(var contatiner: View) : ILayoutHandler {

    /**
     * Set by layoutMain and null until then; layoutCameraContainer does nothing while it is null.
     */
    protected var mContinerSize: Size? = null // 容器的大小 （父布局大小，跟随手机大小

    var TAG = javaClass.simpleName

    var mFunctionContatiner: View? = null

    var mTop: View? = null

    var mFContainer: View? = null

    var mScreenSize: Size? = null

    protected var mCameraSize: Size? = null

    protected var mWhiteSize: Size? = null

    //是否仅仅是音频
    private val audioFlag: Boolean by lazy {
        // Read once, on the first isAudio call, so later changes to the live params are not seen.
        UpimeApp.mLiveParams?.isAudioModel ?: false
    }

    /**
     * Filled by initRataion inside this base constructor, before subclass properties are
     * initialized, so an override must not read them.
     */
    protected var mRatio: Ratio

    var mWhiteContainer: View

    var mCameraContainer: View


    init {
        mTop = contatiner.findViewById(R.id.fl_top)
        mFContainer = contatiner.findViewById(R.id.fl_container)
        mFunctionContatiner = contatiner.findViewById(R.id.cl_function_container)
        mRatio = initRataion()

        // The same fl_container view as mFContainer.
        mWhiteContainer = contatiner.findViewById(R.id.fl_container)
        mCameraContainer = contatiner.findViewById(R.id.cl_camera)
    }

    /**
     * @return 如果外层是音频教室 返回True 否则返回False
     */
    fun isAudio() = audioFlag;

    /**
     * 布局比例
     */
    protected data class Ratio(
        var mainRatio: Double,
        var cameraRatio: Double,
        var whiteFull: Double = (16.0 / 9.0),
        var whiteExpand: Double = (2.0 / 1.0)
    )

    /**
     * 初始化布局比例
     */
    protected abstract fun initRataion(): Ratio;


    /**
     * Returns the largest size of aspect rationStan inside width x height by keeping one side and
     * shrinking the other. Example: 2400x1080 at 16/9 gives 2.22 > 1.78, so width becomes 1080 x
     * 1.78 = 1920 and the result is 1920x1080. For 1080x2400 the aspect is 0.45, so height becomes
     * 1080 / 1.78 ≈ 607. A ratio of zero or below throws.
     */
    protected fun calcularRationSize(width: Int, height: Int, rationStan: Double): Size {
        if (rationStan <= 0) {
            throw RuntimeException("异常比例");
        }
        val widthd = width.toDouble() / height
        var rwidth = width
        var rheight = height
        if (widthd > rationStan) {
            rwidth = (height * rationStan).toInt()
        } else {
            rheight = (width / rationStan).toInt()
        }
        return Size(rwidth, rheight)
    }


    //区域编辑
    override fun layoutMain() {
        val rationStan = mRatio.mainRatio;// 目标比例
        val screenWidth = Res.getScreenWidth(contatiner.context)
        val screenHeight = Res.getScreenHeight(contatiner.context)
        mScreenSize = Size(screenWidth, screenHeight)
        mContinerSize = calcularRationSize(screenWidth, screenHeight, rationStan)
        //布局外层
        val params: ViewGroup.LayoutParams = contatiner.layoutParams
        mContinerSize?.let {
            params.width = it.width
            params.height = it.height
            contatiner.layoutParams = params
        }

        // 相机区域适配 （wmratio
        layoutCameraContainer(mRatio.cameraRatio)

        // 白板适配
        layoutWhiteContainer(mRatio.whiteFull, false)
    }


    /**
     * Converts a dp rectangle to pixels and hands it to Globals.setWhiteBoard.
     */
    fun dealLayoutLocation(left: Double, top: Double, width: Double, height: Double) {
        val l = Res.dp2px(contatiner.context, left.toFloat())
        val t = Res.dp2px(contatiner.context, top.toFloat())
        val w = Res.dp2px(contatiner.context, width.toFloat())
        val h = Res.dp2px(contatiner.context, height.toFloat())
        Globals.setWhiteBoard(l, t, w, h)
    }

    abstract fun layoutWhiteContainer(rationStan: Double, showCamera: Boolean)

    override fun dealWhiteLocation(showCamera: Boolean) {

    }

    /**
     * 相机区域适配 （wmratio
     */
    private fun layoutCameraContainer(rationStan: Double) {
        if (mContinerSize == null || isAudio()) {
            return;
        }
        // The camera area is fitted inside the container, not the screen.
        mCameraSize = calcularRationSize(mContinerSize!!.width, mContinerSize!!.height, rationStan)
        val params: ViewGroup.LayoutParams = mCameraContainer.layoutParams
        params.width = mCameraSize!!.width
        params.height = mCameraSize!!.height
        mCameraContainer.layoutParams = params
    }


    override fun showCamera() {
        if (isAudio()) {
            return
        }
        mCameraContainer.visibility = View.VISIBLE
        remeasureWhiteSize(mRatio.whiteExpand, true)
    }

    override fun hideCamera() {
        // Runs in audio mode too; remeasureWhiteSize then returns without any layout.
        mCameraContainer.visibility = View.GONE
        remeasureWhiteSize(mRatio.whiteFull, false)
    }

    open fun remeasureWhiteSize(rationStan: Double, showCamera: Boolean) {
        // Returning on a ratio of zero or below avoids the exception calcularRationSize would
        // throw.
        if (isAudio() || rationStan <= 0) {
            return
        }
        // Layout runs before dealWhiteLocation, so the location step sees the new size.
        layoutWhiteContainer(rationStan, showCamera);
        dealWhiteLocation(showCamera)
    }


    /**
     * 通知插件sdk白板区域
     */
    protected fun setFlutterTopSize(isCameraShow: Boolean) {
        UpimeLog.d(TAG, "setFlutterTopSize " + Globals.cameraHeight())
        if (isCameraShow) {
            // The camera height becomes the top offset when the camera shows, and 0.0 otherwise.
            TopSizeMessage(Globals.cameraHeight()).send()
        } else {
            TopSizeMessage(0.0).send()
        }
    }


    /**
     * Null until layoutMain has run outside audio mode.
     */
    override fun getCameraSize(): Size? {
        return mCameraSize
    }

    override fun getWhiteSize(): Size? {
        return mWhiteSize
    }
}
