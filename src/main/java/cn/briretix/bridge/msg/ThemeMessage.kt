/*
 * Reads theme settings from elements 1 to 5 of a type 2000 message and looks up the matching skin
 * from them.
 */
package cn.briretix.bridge.msg

import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean

class ThemeMessage(method: String, params: Any?) : CTMessage(method, params) {
    var bgImage: String? = null
    var bgType: Int? = null
    var bgColor: String? = null
    var borderImage: String? = null
    var borderType: Int? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun parse() {
        super.parse()
        if (params != null) {
            // The order is bgType, bgImage, borderType, borderImage, bgColor; other types leave
            // every field null.
            if (type == 2000) {
                bgType = params_[1] as Int?
                bgImage = params_[2] as String?
                borderType = params_[3] as Int?
                borderImage = params_[4] as String?
                bgColor = params_[5] as String?
            }
        }
    }

    /**
     * Without both bgImage and bgColor no lookup runs and the result is null; borderImage may
     * still be null when passed.
     */
    val matchedSkin: SkinBean?
        get() = if (isValid) SkinHelper.findSkin(bgImage, borderImage, bgColor) else null
    val isValid: Boolean
        get() = bgImage != null && bgColor != null

}
