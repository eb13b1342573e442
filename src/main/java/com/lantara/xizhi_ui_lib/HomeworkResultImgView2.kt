/*
 * A View that shows an answer image as its background and draws result lines with marker icons
 * over it. setResult stores parallel lists of types and start and end coordinates, given as
 * percentages of the view size, then loads the image through Glide. When the bitmap arrives it
 * becomes the background and its pixel size drives onMeasure. It also enables drawing. onDraw
 * walks typeList and takes each line's color and icon from the optional ResultType, defaulting to
 * opaque black with no icon. Every coordinate list must be at least as long as typeList.
 */
package com.lantara.xizhi_ui_lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.jvm.JvmOverloads

class HomeworkResultImgView2 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int =0): View(mContext, attrs, defStyleAttr) {
    /**
     * Supplies per-type line color and marker icon; a null icon draws only the line.
     */
    interface ResultType {
        fun getLineColor(type: Int): Int
        fun getResultTypeIcon(type: Int): Drawable?
    }

    private val linePaint: Paint
    private lateinit var xOriList: ArrayList<Int>
    private lateinit var xDesList: ArrayList<Int>
    private lateinit var yOriList: ArrayList<Int>
    private lateinit var yDesList: ArrayList<Int>
    private lateinit var typeList: ArrayList<Int>
    private var isDataInit = false
    private var resultType: ResultType? = null
    /**
     * Starting at 1 keeps the divisions in onMeasure from dividing by zero before the bitmap
     * loads.
     */
    private var imgWidth = 1
    private var imgHeight = 1
    private var mBackgroundUrl: String? = null
    private var mTarget: CustomTarget<Bitmap>? = null

    init {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Keeps the image's aspect ratio when one side is exact, e.g. width EXACTLY 600 with height
     * AT_MOST and a 1200x800 bitmap gives 600x(800*600/1200)=600x400. Any UNSPECIFIED mode gives
     * 0x0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthMode) {
            MeasureSpec.AT_MOST -> when (heightMode) {
                // Uses the bitmap's pixel size as-is, without comparing it to the spec size.
                MeasureSpec.AT_MOST ->  setMeasuredDimension(imgWidth, imgHeight)
                MeasureSpec.EXACTLY -> setMeasuredDimension(imgWidth * heightSize / imgHeight, heightSize)
                MeasureSpec.UNSPECIFIED -> setMeasuredDimension(0, 0)
            }
            MeasureSpec.EXACTLY -> when(heightMode) {
                MeasureSpec.AT_MOST -> setMeasuredDimension(widthSize, imgHeight * widthSize / imgWidth)
                MeasureSpec.EXACTLY -> setMeasuredDimension(widthSize, heightSize)
                MeasureSpec.UNSPECIFIED -> setMeasuredDimension(0, 0)
            }
            MeasureSpec.UNSPECIFIED -> setMeasuredDimension(0, 0)
        }
    }

    @JvmOverloads
    fun setResult(mBackgroundUrl: String, typeList: ArrayList<Int>, xOriList: ArrayList<Int>, xDesList: ArrayList<Int>
                  , yOriList: ArrayList<Int>, yDesList: ArrayList<Int> = yOriList) {

        this.typeList = typeList
        this.xOriList = xOriList
        this.xDesList = xDesList
        this.yOriList = yOriList
        this.yDesList = yDesList
        this.mBackgroundUrl = mBackgroundUrl
        // Clearing the previous request stops an earlier, slower load from replacing the new
        // background.
        mTarget?.let { Glide.with(mContext).clear(it) }
        mTarget = Glide.with(mContext).asBitmap()
            .load(mBackgroundUrl)
            .into(object: CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide takes the bitmap back once the request is cleared, so it must no
                    // longer be drawn.
                    background = placeholder
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    background = BitmapDrawable(resource)
                    imgWidth = resource.width
                    imgHeight = resource.height
                    requestLayout()
                    // Set only once a bitmap is ready and never reset, so later setResult calls
                    // draw new lists over the old image until the new one arrives.
                    isDataInit = true
                }
            })
        postInvalidate()
    }

    fun setResultType(rt: ResultType) {
        resultType = rt
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!isDataInit || canvas == null) {
            return
        }

        // Coordinates are percentages of the canvas, e.g. x=25 on a 400 px wide canvas gives 100
        // px.
        for (i in typeList.indices) {
            val color = resultType?.getLineColor(typeList[i]) ?: -0x1000000
            linePaint.color = color
            // 答案区域连线
            canvas.drawLine(
                canvas.width * xOriList[i] / 100.0f, canvas.height * yOriList[i] / 100.0f,
                canvas.width * xDesList[i] / 100.0f, canvas.height * yDesList[i] / 100.0f, linePaint
            )

            val icon = resultType?.getResultTypeIcon(typeList[i])
            // The icon box is 35 px square with its bottom-left corner at the line's end, e.g. end
            // (100,200) gives bounds 100,165,135,200; integer division truncates the end point.
            icon?.let {
                // 结果标记图标画在终点左上方
                icon.setBounds(canvas.width * xDesList[i] / 100
                    , canvas.height * yDesList[i] / 100 - 35
                    , canvas.width * xDesList[i] / 100 + 35
                    , canvas.height * yDesList[i] / 100)

                icon.draw(canvas)
            }
        }
    }

}
