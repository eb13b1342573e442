/*
 * Provides a finger-drawing surface that keeps finished strokes in an offscreen ARGB bitmap and
 * shows it with the stroke in progress on top. Touch events build a Path. When the finger lifts,
 * the path is painted into the bitmap through mCanvas and recorded in savePathArrayList. Undo
 * rebuilds a blank bitmap and replays the remaining strokes, moving the last one to
 * deletePathArrayList; redo paints that stroke back. The bitmap exists only after onSizeChanged
 * has run initCanvas, so drawing, undo, clear and store need the view to be laid out first, and an
 * optional listener is told when undo, redo and store become available.
 */
package com.lantara.xizhi_common.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lantara.xizhi_common.R
import java.io.File
import java.io.FileOutputStream

/**
 * 画布
 */
class XizhiCanvas @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defValueAttr: Int = 0
) :
    View(context, attributeSet, defValueAttr) {
    /**
     * 保存的路径
     */
    private val savePathArrayList: MutableList<DrawPath> = ArrayList()

    /**
     * 撤回、移除过的路径
     */
    private val deletePathArrayList: MutableList<DrawPath> = ArrayList()

    /**
     * 将触摸轨迹绘制在Bitmap上
     */
    private lateinit var baseBitmap: Bitmap

    /**
     * 路径
     */
    private var drawPath: DrawPath? = null

    /**
     * 绘制上View的Paint，把baseBitmap上绘制好的内容绘制在View上，相当于双缓冲
     */
    private val mBitmapPaint: Paint = Paint(Paint.DITHER_FLAG)

    /**
     * 路径绘制的Paint
     */
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws into baseBitmap; initCanvas replaces it with a new Canvas each time it rebuilds the
     * bitmap.
     */
    private var mCanvas: Canvas? = null
    private var lineColor = Color.BLACK
    private var lineStroke = 3f

    /**
     * 对View的大小赋值
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    /**
     * Last accepted touch point, used as the quad control point while moving and as the final
     * lineTo target on lift.
     */
    private var startX = 0f
    private var startY = 0f

    /**
     * 当前path，手指移动的时保存画笔路径
     */
    private var mPath: Path? = Path()
    private var canvasBackgound = Color.WHITE

    /**
     * 读取xml属性
     */
    init {
        // Attributes missing from the XML keep the field defaults: black lines, 3f stroke width
        // and a white background.
        context.obtainStyledAttributes(attributeSet, R.styleable.XizhiCanvas).apply {
            lineColor = getColor(R.styleable.XizhiCanvas_line_color, lineColor)
            lineStroke = getFloat(R.styleable.XizhiCanvas_line_stroke, lineStroke)
            canvasBackgound = getColor(R.styleable.XizhiCanvas_canvas_background, canvasBackgound)
        }.recycle()
    }

    /**
     * 初始化画笔，在onSizeChanged中调用
     */
    private fun initCanvas() {
        /*路径颜料*/
        linePaint.apply {
            color = lineColor
            strokeWidth = lineStroke
            isAntiAlias = true//抗锯齿
            isDither = true
            style = Paint.Style.STROKE//线样式
            strokeJoin = Paint.Join.ROUND//拐角风格 圆角
            strokeCap = Paint.Cap.ROUND
            alpha = 0xff
        }
        // A new bitmap discards everything drawn so far, which is why undo and clear call this
        // before replaying strokes or resetting the lists.
        baseBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(baseBitmap)
        /* 背景 */
        mCanvas?.drawColor(canvasBackgound)
        //按键状态更新
        listener?.redoEnable(false)
        // All three buttons are disabled here; callers such as redo, undo and onTouchEvent
        // re-enable whatever applies afterwards.
        listener?.undoEnable(false)
        listener?.storeEnable(false)
    }

    /**
     * 重做
     */
    fun redo() {
        // Only the most recently undone stroke comes back; it is painted over the current bitmap
        // without a full replay, because it was last in drawing order anyway.
        if (deletePathArrayList.size > 0) {
            val drawPathBack = deletePathArrayList[deletePathArrayList.size - 1]
            savePathArrayList.add(drawPathBack)
            mCanvas?.drawPath(drawPathBack.path, drawPathBack.paint)
            invalidate()
            deletePathArrayList.removeAt(deletePathArrayList.size - 1)
            listener?.let {
                it.undoEnable(true)
                it.storeEnable(true)
                if (deletePathArrayList.size == 0) it.redoEnable(false)
            }
        }
    }

    /**
     * 撤销
     */
    fun undo() {
        if (savePathArrayList.size > 0) {
            // A single stroke cannot be erased from the bitmap, so undo starts from a blank bitmap
            // and replays every saved stroke except the last. Example: with strokes A, B and C
            // saved, C moves to the delete list and A then B are redrawn.
            initCanvas()
            /*刷新屏幕*/
            invalidate()
            val drawPathBack = savePathArrayList[savePathArrayList.size - 1]
            deletePathArrayList.add(drawPathBack)
            savePathArrayList.removeAt(savePathArrayList.size - 1)
            for (drawPath in savePathArrayList) {
                mCanvas?.drawPath(drawPath.path, drawPath.paint)
            }
            listener?.let {
                it.redoEnable(true)
                // When no strokes remain, undo and store stay disabled as initCanvas left them.
                if (savePathArrayList.size == 0) return
                it.undoEnable(true)
                it.storeEnable(true)
            }
        }
    }

    /**
     * 清空画布
     */
    fun clear() {
        // Both history lists are emptied, so neither undo nor redo can bring strokes back after a
        // clear.
        initCanvas()
        /*刷新屏幕*/
        invalidate()
        deletePathArrayList.clear()
        savePathArrayList.clear()
    }

    /**
     * 存图，返回路径
     */
    @JvmOverloads
    fun store(pathName: String = ""): String {
        // Writes to the app's external cache directory. An empty pathName gives a timestamped file
        // name; otherwise the name is pathName plus .png, and any existing file with that name is
        // replaced.
        val file = File(context.externalCacheDir!!.absolutePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val filePath = StringBuilder().run {
            append(file.absolutePath)
            append(
                if (pathName == "") {
                    "/xizhi_canvas_${System.currentTimeMillis()}.png"
                } else {
                    "/$pathName.png"
                }
            )
        }.toString()
        File(filePath).apply {
            if (exists()) delete()
            // The PNG is written before the path is returned, while no stroke can change the bitmap.
            FileOutputStream(this@apply).apply {
                baseBitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
                flush()
                close()
            }
        }

        return filePath
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // Only EXACTLY specs keep their size; wrap_content and unspecified dimensions become 0, so
        // the view needs match_parent or a fixed size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = 0
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = 0
        }
        /*设置宽高*/
        setMeasuredDimension(width, height)
    }

    /**
     * Every size change reallocates the bitmap through initCanvas, which wipes the visible drawing
     * but keeps both history lists.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bitmapWidth = w
        bitmapHeight = h
        /*初始化*/
        initCanvas()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            //多指触控禁用绘图
            if (pointerCount > 1) return true
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    //手指按下的时候
                    mPath = Path()
                    drawPath = DrawPath(mPath!!, linePaint)
                    mPath!!.reset()
                    mPath!!.moveTo(x, y)
                    startX = x
                    startY = y
                    // Starting a new stroke throws away the redo history.
                    deletePathArrayList.clear()
                    listener?.redoEnable(false)
                    invalidate()
                }
                // A point within 5 px of the last accepted point on both axes is skipped. Example:
                // from (10,10), a move to (13,14) is ignored, while a move to (16,12) adds a quad
                // segment ending there with (10,10) as its control point.
                MotionEvent.ACTION_MOVE -> if (Math.abs(x - startX) > 5 || Math.abs(y - startY) > 5) {
                    mPath!!.quadTo(startX, startY, x, y)
                    startX = x
                    startY = y
                    invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    listener?.let {
                        it.storeEnable(true)
                        it.undoEnable(true)
                    }
                    // The finished path is committed into the bitmap and recorded; setting mPath
                    // to null then stops onDraw from drawing it a second time over the bitmap.
                    mPath!!.lineTo(startX, startY)
                    mCanvas?.drawPath((mPath!!), linePaint)
                    savePathArrayList.add(drawPath!!)
                    mPath = null //清空path
                }
            }
        }
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Stops parent containers such as scroll views from intercepting the gesture while the
        // user draws.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    /**
     * draw在touch后调用，所以invalidate后会刷新Paint
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // The bitmap holds the committed strokes. The live mPath, which is non-null only
            // between finger down and up, is layered on top of it.
            drawBitmap(baseBitmap, 0f, 0f, mBitmapPaint)
            mPath?.run {
                drawPath(this, linePaint)
            }
        }
    }

    /**
     * One recorded stroke, used when undo and redo replay drawing history.
     */
    data class DrawPath(val path: Path, val paint: Paint)

    private var listener: FunctionEnableCheckListener? = null

    fun setListener(listener: FunctionEnableCheckListener) {
        this.listener = listener
    }

    /**
     * 回调接口
     */
    interface FunctionEnableCheckListener {
        fun undoEnable(enable: Boolean)
        fun redoEnable(enable: Boolean)
        fun storeEnable(enable: Boolean)
    }
}
