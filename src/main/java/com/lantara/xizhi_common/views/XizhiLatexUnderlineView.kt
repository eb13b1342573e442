package com.lantara.xizhi_common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tianshaokai.mathkeyboard.getBitmapFromLatex
import com.lantara.xizhi_common.R

class XizhiLatexUnderlineView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mView:View

    private var mText = ""

    private var isShowStatus = false
    private var isEditing = false

    private var textSize:Float = 14f

    init{

        mView = LayoutInflater.from(context).inflate(R.layout.layout_xizhi_underline_latex,this,true)

        this.isDrawingCacheEnabled = true

    }

    fun setIsShowStatus(isShowStatus:Boolean){

        this.isShowStatus = isShowStatus
    }


    fun setIsEditing(isEditing:Boolean){

        this.isEditing = isEditing
    }

    @JvmOverloads
    fun setText(text:String?,textSize:Int = 16,textColor:Int = Color.BLACK,underlineColor: Int = Color.parseColor("#57CAC6"), result:Boolean? =null){

        if(text == null){
            return
        }

        mText = text.replace("#@#","")
        this.textSize = textSize.toFloat();

        val tSize = this.textSize

        if(isShowStatus == false && isEditing == false){


            if(mText?.equals("${'$'}${'$'}") == false &&  mText?.equals("") == false ){

                val imageView = mView.findViewById<ImageView>(R.id.xizhi_underline_latex_result)
                imageView.visibility = View.VISIBLE
                imageView.setImageBitmap(mText!!.getBitmapFromLatex(tSize/ 1.0f,textColor))

                val rel = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                rel.addRule(RelativeLayout.CENTER_HORIZONTAL)
                imageView.layoutParams = rel

                mView.findViewById<View>(R.id.xizhi_underline_latex_underline).setBackgroundColor(textColor)


            }else{

                val imageView = mView.findViewById<ImageView>(R.id.xizhi_underline_latex_result)
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.icon_tiankong,null).mutate())

                val rel = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,dp2px(15f))
                rel.addRule(RelativeLayout.CENTER_HORIZONTAL)
                imageView.layoutParams = rel

                imageView.drawable.setTint(underlineColor)
                mView.findViewById<View>(R.id.xizhi_underline_latex_underline).setBackgroundColor(Color.parseColor("#57CAC6"))
            }


        }else if(isShowStatus == true && isEditing == false){

            val imageView = mView.findViewById<ImageView>(R.id.xizhi_underline_latex_result)
            imageView.visibility = View.INVISIBLE

            mView.findViewById<View>(R.id.xizhi_underline_latex_underline).setBackgroundColor(textColor)

        }else if(isEditing == true && isShowStatus == false){
            val imageView = mView.findViewById<ImageView>(R.id.xizhi_underline_latex_result)
            imageView.visibility = View.INVISIBLE

            mView.findViewById<View>(R.id.xizhi_underline_latex_underline).setBackgroundColor(underlineColor)

        }
    }

    fun chkAnswer(right:Boolean){

        val imageView = mView.findViewById<ImageView>(R.id.xizhi_underline_latex_check_icon)
        imageView.visibility = View.VISIBLE
        if(right == true){
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.icon_right_jiexi,null))
        }else{
            imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.icon_wrong_jiexi,null))
        }
    }

    fun getBitmap():Bitmap{

        mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        mView.layout(0, 0, mView.measuredWidth, mView.measuredHeight)
        mView.buildDrawingCache()
        val bitmap = mView.getDrawingCache();
        return bitmap;
    }

    fun dp2px(dpValue:Float):Int{

        return (dpValue * resources.displayMetrics.density + 0.5f).toInt()
    }
}
