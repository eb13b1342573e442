/*
 * A dialog that shows the network-failure layout with a transparent window background, so only the
 * layout's own drawing is visible. Tapping its OK area just dismisses it.
 */
package cn.briretix.yxt.pizhu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import cn.briretix.yxt.R;

public class NetworkFailDialog extends Dialog {
    public RelativeLayout rlOK;

    public NetworkFailDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }
    public NetworkFailDialog(Context context, int themeResId){
        super(context, themeResId);
        initView();
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        //初始化界面控件
        setContentView(R.layout.layout_network_fail);
        rlOK = (RelativeLayout) findViewById(R.id.ok_bt);
        rlOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
