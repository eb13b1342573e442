/*
 * Holds one skin's background image, border, color, type and name. Two skins are equal when their
 * image and color match ignoring case, and the hash lowercases the same two fields so that equal
 * skins hash alike.
 */
package com.briretix.plasoliveclassandroidsdk.view.data

import android.text.TextUtils
import java.util.Locale

class SkinBean(
    val id: Int,
    _bgImg: String,
    _border: String?,
    _bgColor: String,
    _type: String?,
    _name: String?
) {

    var bgImag: String = _bgImg   //背景图片
    var border: String? = _border
    var bgColor: String = _bgColor //背景色
    var name: String? = _name
    var type: String? = _type

    companion object {
        const val SKIN_BLACK = "#2E3038"
        const val SKIN_WHITH = "#F5F8FA"
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is SkinBean) {
            return false
        }
        // Id, border, type and name play no part here, and super.equals adds only the identity
        // case.
        return  (TextUtils.equals(
            other.bgImag.lowercase(Locale.ROOT),
            bgImag.lowercase(Locale.ROOT)
        ) && TextUtils.equals(
            other.bgColor.lowercase(Locale.ROOT),
            bgColor.lowercase(Locale.ROOT)
        )) || super.equals(other)

    }

    override fun hashCode(): Int {
        return 31 * bgImag.lowercase(Locale.ROOT).hashCode() + bgColor.lowercase(Locale.ROOT).hashCode()
    }

    fun isWhiteSkin(): Boolean {
        return bgColor.equals(SKIN_WHITH)
    }
}
