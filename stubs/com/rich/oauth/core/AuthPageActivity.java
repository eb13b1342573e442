// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.core;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rich.oauth.util.AuthConstants;

import org.json.JSONObject;

/**
 * The login page RichAuth.login opens: the app's content view, the login button, and the clause
 * line with its check box. It stays open until RichAuth.closeOauthPage.
 */
public class AuthPageActivity extends Activity {
  /** By operator type ("1" mobile, "2" unicom, "3" telecom). */
  private static final String[] CARRIER_NAMES = {"", "中国移动", "中国联通", "中国电信"};

  private UIConfigBuild config;
  private CheckBox agree;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RichAuth auth = RichAuth.getInstance();
    config = auth.config;
    auth.page = this;
    RelativeLayout root = new RelativeLayout(this);
    root.addView(config.authContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    Button login = new Button(this);
    login.setBackgroundResource(config.loginBtnBg);
    login.setText(config.loginBtnText);
    login.setTextSize(config.loginBtnTextSize);
    login.setTextColor(config.loginBtnTextColor);
    login.setTypeface(null, config.loginBtnTextBold ? Typeface.BOLD : Typeface.NORMAL);
    login.setOnClickListener(view -> onLoginClick());
    RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(dp(config.loginBtnWidth), dp(config.loginBtnHeight));
    loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    loginParams.topMargin = dp(config.logBtnOffsetY);
    root.addView(login, loginParams);

    LinearLayout privacy = new LinearLayout(this);
    agree = new CheckBox(this);
    agree.setChecked(config.protocolSelected);
    agree.setOnCheckedChangeListener((box, checked) -> config.checkboxCheckedChangeListener.onCheckboxCheckedChange(checked));
    privacy.addView(agree);
    TextView clauses = new TextView(this);
    clauses.setText(clauseText(auth.getOperatorType(this)));
    clauses.setTextSize(config.privacyTextSize);
    clauses.setTextColor(config.clauseBaseColor);
    privacy.addView(clauses);
    RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    privacyParams.setMargins(dp(config.privacyMarginLeft), dp(config.privacyOffsetY), dp(config.privacyMarginRight), 0);
    root.addView(privacy, privacyParams);

    setContentView(root);
    config.authPageInListener.onAuthPageInSuccess(new JSONObject());
  }

  /** The page stays; the listener decides. */
  @Override
  public void onBackPressed() {
    config.pressBackListener.onPressBackListener();
  }

  private void onLoginClick() {
    if (agree.isChecked()) {
      login();
      return;
    }
    config.checkboxUnCheckedClickListener.onCheckboxChecked(this, new JSONObject());
    if (config.unCheckWay == AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG) {
      config.uncheckDialogAuthLoginListener.onUncheckedAuthLoginListener(this, this::login);
    } else {
      Toast.makeText(this, config.checkTipText, Toast.LENGTH_SHORT).show();
    }
  }

  private void login() {
    config.authLoginClickListener.onLoginClickStart(this, new JSONObject());
    config.authLoginClickListener.onLoginClickComplete(this, new JSONObject());
    RichAuth.getInstance().requestToken(this);
  }

  /** The clause text with the carrier's clause in place of its mark, titles in 《》 if asked. */
  private String clauseText(String operatorType) {
    String open = config.privacyBookSymbol ? "《" : "";
    String close = config.privacyBookSymbol ? "》" : "";
    String carrier = operatorType.isEmpty() ? "" : CARRIER_NAMES[Integer.parseInt(operatorType)];
    String text = config.privacyContentText.replace("$$运营商条款$$", open + carrier + "认证服务条款" + close);
    for (String title : config.protocols) {
      if (title != null) {
        text = text.replace(title, open + title + close);
      }
    }
    return text;
  }

  private int dp(int value) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
  }
}
