package com.lantara.xizhi_common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tianshaokai.mathkeyboard.getBitmapFromLatex

/**
 * Text with LaTeX formulas between $ signs and fill-in blanks marked #@#. Formulas and blanks are
 * drawn as images over their source text, so getText() still returns the source. Blanks are
 * numbered from 0 in reading order; while the view is clickable, tapping blank i calls
 * Listener.click(i), and setAnswer fills it, calling Listener.full once every blank has text.
 */
class XizhiLateXTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface Listener {
        fun full(b: Boolean)
        fun click(position: Int)
    }

    // null while TextView's constructor sets the first text
    private val mBlanks: ArrayList<Blank>? = arrayListOf()
    private var mSource = ""
    private var mText = ""
    private var mQuestionType = -1
    private var mClickable = false
    private var mShowStatus = false
    private var mRendering = false
    private var mListener: Listener? = null

    private class Blank(var text: String = "", var answer: String = "", var editing: Boolean = false, var right: Boolean? = null)

    /** Number of blanks in the current text. */
    val blankCount: Int
        get() = mBlanks?.size ?: 0

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (mRendering || mBlanks == null) {
            super.setText(text, type)
            return
        }
        setText(text?.toString(), "", -1)
    }

    /**
     * Shows a question stem: the source first, in full-width parentheses and its own colour, then
     * the stem. Blanks are clickable only in a fill-in question (type 1).
     */
    fun setText(stem: String?, source: String, questionType: Int) {
        mSource = if (source.isEmpty()) "" else "（$source）"
        mText = stem ?: ""
        mQuestionType = questionType
        mBlanks?.clear()
        repeat(BLANK.toRegex(RegexOption.LITERAL).findAll(mText).count()) { mBlanks?.add(Blank()) }
        render()
    }

    fun setTextColor(color: String) {
        setTextColor(Color.parseColor(color))
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        render()
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        render()
    }

    fun setBold(bold: Boolean) {
        val style = if (bold) Typeface.BOLD else Typeface.NORMAL
        setTypeface(Typeface.create(typeface, style), style)
    }

    @JvmOverloads
    fun setLatexClickable(clickable: Boolean = true) {
        mClickable = clickable
        render()
    }

    fun setIsShowStatus(showStatus: Boolean) {
        mShowStatus = showStatus
        render()
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    /** Marks blank position as the one being answered. */
    fun onEdit(position: Int) {
        mBlanks?.forEachIndexed { index, blank -> blank.editing = index == position }
        render()
    }

    fun quitEdit(position: Int) {
        mBlanks?.getOrNull(position)?.editing = false
        render()
    }

    /** Fills blank position with the text shown and the answer it stands for. */
    @JvmOverloads
    fun setAnswer(position: Int, text: String, answer: String = text, notify: Boolean = true) {
        val blanks = mBlanks ?: return
        blanks.getOrNull(position)?.apply {
            this.text = text
            this.answer = answer
            editing = false
        } ?: return
        render()
        if (notify) {
            mListener?.full(blanks.none { it.text.isEmpty() })
        }
    }

    /** Marks blank position right or wrong. */
    fun chkAnswer(position: Int, right: Boolean) {
        mBlanks?.getOrNull(position)?.right = right
        render()
    }

    private fun render() {
        val blanks = mBlanks ?: return
        val builder = SpannableStringBuilder(mSource)
        if (mSource.isNotEmpty()) {
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#2ABDB2")), 0, mSource.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val sizeSp = textSize / resources.displayMetrics.scaledDensity
        var blankIndex = 0
        TOKEN.findAll(mText).forEach { match ->
            val start = builder.length
            builder.append(match.value)
            when {
                match.value == BLANK -> {
                    val position = blankIndex++
                    val blank = blanks[position]
                    builder.setSpan(ImageSpan(context, blankBitmap(blank, sizeSp)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (mClickable && mQuestionType == 1) {
                        builder.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                mListener?.click(position)
                            }
                        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                match.value.length > 1 && match.value.startsWith("$") && match.value.endsWith("$") -> {
                    val formula = match.value.getBitmapFromLatex(sizeSp, currentTextColor)
                    builder.setSpan(ImageSpan(context, formula), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        movementMethod = if (mClickable && mQuestionType == 1 && blanks.isNotEmpty()) LinkMovementMethod.getInstance() else null
        mRendering = true
        super.setText(builder, BufferType.SPANNABLE)
        mRendering = false
    }

    private fun blankBitmap(blank: Blank, sizeSp: Float): Bitmap {
        val view = XizhiLatexUnderlineView(context)
        view.setIsShowStatus(mShowStatus)
        view.setIsEditing(blank.editing)
        view.setText(blank.text, sizeSp.toInt(), currentTextColor)
        blank.right?.let { view.chkAnswer(it) }
        return view.getBitmap()?.copy(Bitmap.Config.ARGB_8888, false)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private const val BLANK = "#@#"
        /** A blank, a $formula$, or a run of text without either. */
        private val TOKEN = Regex("#@#|\\$[^$]*\\$|[^#$]+|[#$]")
    }
}
