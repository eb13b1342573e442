// Stand-in for the view pager library's page holder (cc.ibooker.zviewpagerlib, not served).
package cc.ibooker.zviewpagerlib;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
