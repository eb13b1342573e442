// Stand-in for the rich-text library's screen helper (cc.ibooker.richtext, JitPack only): the screen width.
package cc.ibooker.richtext;

import android.content.Context;

public class DensityUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
