// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.core;

import android.view.View;

import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.CheckboxCheckedChangeListener;
import com.rich.oauth.callback.CheckboxUnCheckedClickListener;
import com.rich.oauth.callback.PressBackListener;
import com.rich.oauth.callback.UnCheckDialogAuthLoginListener;

/**
 * How the login page looks and whom it tells. Sizes and offsets are in dp. Setters for what this
 * stand-in doesn't draw (status bar, phone number, check box image, clause web page, language) keep
 * nothing.
 */
public class UIConfigBuild {
  View authContentView;
  int loginBtnBg;
  String loginBtnText;
  int loginBtnTextSize;
  boolean loginBtnTextBold;
  int loginBtnWidth;
  int loginBtnHeight;
  int loginBtnTextColor;
  int logBtnOffsetY;
  boolean protocolSelected;
  int unCheckWay;
  String checkTipText;
  /** Titles of the first, second and third clause. */
  final String[] protocols = new String[3];
  /** "$$运营商条款$$" marks the carrier's clause. */
  String privacyContentText;
  boolean privacyBookSymbol;
  int privacyOffsetY;
  int privacyMarginLeft;
  int privacyMarginRight;
  int privacyTextSize;
  int clauseBaseColor;
  String pageInEnterAnim;
  String pageInExitAnim;
  String pageOutEnterAnim;
  String pageOutExitAnim;
  AuthLoginClickListener authLoginClickListener;
  boolean autoClosAuthPage = true;
  AuthPageInListener authPageInListener;
  CheckboxCheckedChangeListener checkboxCheckedChangeListener;
  CheckboxUnCheckedClickListener checkboxUnCheckedClickListener;
  UnCheckDialogAuthLoginListener uncheckDialogAuthLoginListener;
  PressBackListener pressBackListener;

  public static class Builder {
    private final UIConfigBuild config = new UIConfigBuild();

    public Builder setAuthContentView(View view) {
      config.authContentView = view;
      return this;
    }

    public Builder setStatusBar(int color, boolean lightText) {
      return this;
    }

    public Builder setFitsSystemWindows(boolean fits) {
      return this;
    }

    public Builder setNumberColor(int color) {
      return this;
    }

    public Builder setNumberSize(int size, boolean bold) {
      return this;
    }

    public Builder setNumberOffsetX(int offsetX) {
      return this;
    }

    public Builder setNumberOffsetY(int offsetY) {
      return this;
    }

    public Builder setLoginBtnBg(int drawableId) {
      config.loginBtnBg = drawableId;
      return this;
    }

    public Builder setLoginBtnText(String text) {
      config.loginBtnText = text;
      return this;
    }

    public Builder setLoginBtnTextSize(int size) {
      config.loginBtnTextSize = size;
      return this;
    }

    public Builder setLoginBtnTextBold(boolean bold) {
      config.loginBtnTextBold = bold;
      return this;
    }

    public Builder setLoginBtnWidth(int width) {
      config.loginBtnWidth = width;
      return this;
    }

    public Builder setLoginBtnHight(int height) {
      config.loginBtnHeight = height;
      return this;
    }

    public Builder setLoginBtnTextColor(int color) {
      config.loginBtnTextColor = color;
      return this;
    }

    public Builder setLogBtnOffsetY(int offsetY) {
      config.logBtnOffsetY = offsetY;
      return this;
    }

    public Builder setLogBtnMarginLeft(int margin) {
      return this;
    }

    public Builder setLogBtnMarginRight(int margin) {
      return this;
    }

    public Builder setProtocolSelected(boolean selected) {
      config.protocolSelected = selected;
      return this;
    }

    public Builder setUnCheckWay(int way) {
      config.unCheckWay = way;
      return this;
    }

    public Builder setCheckTipText(String text) {
      config.checkTipText = text;
      return this;
    }

    public Builder setProtocol(String title, String url) {
      config.protocols[0] = title;
      return this;
    }

    public Builder setSecondProtocol(String title, String url) {
      config.protocols[1] = title;
      return this;
    }

    public Builder setThirdProtocol(String title, String url) {
      config.protocols[2] = title;
      return this;
    }

    public Builder setPrivacyContentText(String text) {
      config.privacyContentText = text;
      return this;
    }

    public Builder setPrivacyBookSymbol(boolean bookSymbol) {
      config.privacyBookSymbol = bookSymbol;
      return this;
    }

    public Builder setPrivacyOffsetY(int offsetY) {
      config.privacyOffsetY = offsetY;
      return this;
    }

    public Builder setPrivacyMarginLeft(int margin) {
      config.privacyMarginLeft = margin;
      return this;
    }

    public Builder setPrivacyMarginRight(int margin) {
      config.privacyMarginRight = margin;
      return this;
    }

    public Builder setPrivacyTextSize(int size) {
      config.privacyTextSize = size;
      return this;
    }

    public Builder setClauseBaseColor(int color) {
      config.clauseBaseColor = color;
      return this;
    }

    public Builder setClauseColor(int color) {
      return this;
    }

    public Builder setIsGravityCenter(boolean center) {
      return this;
    }

    public Builder setCheckBoxLocation(int location) {
      return this;
    }

    public Builder setCheckBoxImageWidth(int width) {
      return this;
    }

    public Builder setCheckBoxImageheight(int height) {
      return this;
    }

    public Builder setPrivacyNavBgColor(int color) {
      return this;
    }

    public Builder setPrivacyNavTextColor(int color) {
      return this;
    }

    public Builder setPrivacyNavTextSize(int size) {
      return this;
    }

    public Builder setPrivacyNavReturnBackClauseLayoutResID(int layoutId) {
      return this;
    }

    public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
      config.pageInEnterAnim = enterAnim;
      config.pageInExitAnim = exitAnim;
      return this;
    }

    public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
      config.pageOutEnterAnim = enterAnim;
      config.pageOutExitAnim = exitAnim;
      return this;
    }

    public Builder setAppLanguageType(int type) {
      return this;
    }

    public Builder setAuthLoginClickListener(AuthLoginClickListener listener) {
      config.authLoginClickListener = listener;
      return this;
    }

    public Builder setAutoClosAuthPage(boolean autoClose) {
      config.autoClosAuthPage = autoClose;
      return this;
    }

    public Builder setAuthLoginPageInListener(AuthPageInListener listener) {
      config.authPageInListener = listener;
      return this;
    }

    public Builder setOnCheckboxCheckedChange(CheckboxCheckedChangeListener listener) {
      config.checkboxCheckedChangeListener = listener;
      return this;
    }

    public Builder setCheckboxUnCheckedClickListener(CheckboxUnCheckedClickListener listener) {
      config.checkboxUnCheckedClickListener = listener;
      return this;
    }

    public Builder setUncheckDialogAuthLoginListener(UnCheckDialogAuthLoginListener listener) {
      config.uncheckDialogAuthLoginListener = listener;
      return this;
    }

    public Builder setOnPressBackListener(PressBackListener listener) {
      config.pressBackListener = listener;
      return this;
    }

    public UIConfigBuild build() {
      return config;
    }
  }
}
