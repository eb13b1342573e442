package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.regex.Pattern

/**
 * InnerImageHelper
 *
 * 内联图片处理帮助类
 *
 */

/**
 * 替换text中的内联图片
 *
 * @param context
 * @param text （将要被替换的文本）
 * @param start
 * @param end
 * @param drawableResId （需要添加的图片资源）
 * @param width （图片宽（px））
 * @param height （图片高（px））
 * @param id （用于扩展，将图片设置id）
 */
fun replaceTextWithInnerImage(context: Context,
                              text: String,
                              start: Int, end: Int,
                              drawableResId: Int,
                              width: Int,
                              height: Int,
                              id: Int? = 0): String {
    return replace(text, start, end, getInnerImage(context, drawableResId, width, height, id, start, text)).replace("\$\$","")
}

/**
 * 替换text中的内联图片
 *
 * @param context
 * @param text （将要被替换的文本）
 * @param oldString
 * @param drawableResId （需要添加的图片资源）
 * @param width （图片宽（px））
 * @param height （图片高（px））
 * @param id （用于扩展，将图片设置id）
 */
fun replaceTextWithInnerImage(context: Context,
                              text: String,
                              oldString: String,
                              drawableResId: Int,
                              width: Int,
                              height: Int,
                              id: Int? = 0): String {
    val startSelection = text.indexOf(oldString)
    return replace(text, oldString, getInnerImage(context, drawableResId, width, height, id, if (startSelection == -1) 0 else startSelection, text)).replace("\$\$","")
}

private fun getInnerImage(context: Context,
                          drawableResId: Int,
                          w: Int,
                          h: Int,
                          id: Int?,
                          start: Int,
                          text: String): String {
    var innerImage = "[inner-img]android.resource://${context.applicationInfo.packageName}/${drawableResId}?width=${w}&height=${h}&id=${id}[/inner-img]"
    // 位于公式内部（前面的 $ 为奇数个）时用 $ 包裹
    var dollarCount = 0
    for (i in 0 until start) {
        if ("\$" == (text[i].toString())) {
            dollarCount++
        }
    }
    if ((dollarCount % 2) == 1) {
        innerImage = "\$${innerImage}\$"
    }
    return innerImage
}

//替换text中的内联图片
private fun replace(text: String, start: Int, end: Int, newValue: String): String {
    var text2 = StringBuffer(text)
    text2.replace(start, end, newValue)
    return text2.toString()
}

private fun replace(text: String, oldValue: String, newValue: String): String {
    return text.replace(oldValue, newValue)
}

//tokenizer inner image labels
fun tokenizerInnerImageLabels(text: CharSequence,tokenList:MutableList<QTokenizer.TOKEN>,innerImageLabels:List<String>){
    for(i in 0 until innerImageLabels.size){
        val pattern=Pattern.compile(innerImageLabels[i])
        val matcher= pattern.matcher(text)

        while (matcher.find()){
            val width=Uri.parse(matcher.group(1)).getQueryParameter("width")?.toInt()?:0
            val height=Uri.parse(matcher.group(1)).getQueryParameter("height")?.toInt()?:0

            tokenList.add(QTokenizer.INNER_IMAGE(matcher.start(),matcher.group(1),matcher.group(),width,height))
        }
    }
}

fun getBitmap(context: Context, drawableResId: Int, width: Int, height: Int): Bitmap? {
    val drawable = context.resources.getDrawable(drawableResId)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height);
    drawable.draw(canvas);
    return bitmap
}

fun getBitmapFromInnerImageBean(context: Context, innerImageBean: QInnerImageBean): Bitmap? {
    var bitmap: Bitmap? = null
    if (innerImageBean.url.startsWith("android.resource")) {
        val drawableResId = Uri.parse(innerImageBean.url)?.path?.replace("/", "")?.toInt() ?: 0
        bitmap = getBitmap(context, drawableResId, innerImageBean.width.toInt(), innerImageBean.height.toInt())
    }
    return bitmap
}

fun getInnerImageId(url: String): Int {
    return Uri.parse(url)?.getQueryParameter("id")?.toInt() ?: 0
}

fun resolveInnerImageSpan(context: Context,view: View,builder: SpannableStringBuilder, innerImageBean: QInnerImageBean, innerImageOnClickListenerMap: Map<Int, View.OnClickListener>) {
    var innerImg = getBitmapFromInnerImageBean(context, innerImageBean)
    val imgSpan = QCenteredImageSpan(context, innerImg)
    builder.setSpan(
        imgSpan,
        innerImageBean.start,
        innerImageBean.end,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    val imgId = getInnerImageId(innerImageBean.url)
    innerImageOnClickListenerMap[imgId]?.let { listener ->
        builder.setSpan(
            object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    listener.onClick(view)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            },
            innerImageBean.start,
            innerImageBean.end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}
