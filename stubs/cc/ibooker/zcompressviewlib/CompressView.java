// Stand-in for the pressable button view (cc.ibooker.zcompressviewlib, not served): the pressable text button.
package cc.ibooker.zcompressviewlib;

import android.content.Context;
import android.util.AttributeSet;

public class CompressView extends CompressTV {
    public CompressView(Context context) {
        super(context);
    }

    public CompressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
