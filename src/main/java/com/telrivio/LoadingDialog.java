/*
 * Shows a full-window dialog with no dim, centred, built from the loading_dialog layout. The one-
 * and two-argument constructors default to MyDialogStyle. loadText is accepted but not applied.
 */
package com.telrivio;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class LoadingDialog extends Dialog {

  public LoadingDialog(Context context) {
    this(context, R.style.MyDialogStyle,"");
  }

  public LoadingDialog(Context context, String text) {
    this(context, R.style.MyDialogStyle, text);
  }

  public LoadingDialog(Context context, int theme, String loadText) {
    super(context, theme);
    // Touches outside do not close it, so only a dismiss call removes it.
    this.setCanceledOnTouchOutside(false);
    //加载布局文件
    this.setContentView(R.layout.loading_dialog);
    //居中显示
    this.getWindow().getAttributes().gravity = Gravity.CENTER;
    //背景透明度
    this.getWindow().getAttributes().dimAmount = 0.0f;
  }
}
