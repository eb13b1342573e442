/*
 * Builds the one-tap login page configuration for the auth SDK from a map of protocol titles and
 * links passed in from React Native. createUiConfigBuild inflates a custom content view, fixes the
 * page styling, fills up to three protocol slots from the map and registers listeners. The "other
 * way" button and the back key hand a code -1 payload to the CustomCallback. Login-button clicks
 * show and hide a loading dialog held in one static field shared by every page built here.
 */
package com.telrivio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.gen.sdk.view.AuthLoginCallBack;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.rich.oauth.callback.AuthLoginClickListener;
import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.CheckboxCheckedChangeListener;
import com.rich.oauth.callback.CheckboxUnCheckedClickListener;
import com.rich.oauth.callback.PressBackListener;
import com.rich.oauth.callback.UnCheckDialogAuthLoginListener;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;
import com.rich.oauth.util.RichLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ConfigUtils {

  /**
   * Inflates the page body, labels it with the carrier reported by RichAuth, and wires the "other
   * way" button to report an exit and then close the auth page.
   */
  private static View getContentView(Context context,int layId,CustomCallback callback){
    RelativeLayout relativeLayout = new RelativeLayout(context);
    relativeLayout.setLayoutParams(
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
    );
    // The throwaway RelativeLayout is passed only so the inflated root gets MATCH_PARENT layout
    // params; attachToRoot is false, so the returned view has no parent.
    RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(layId, relativeLayout, false);
    TextView stateTV = view.findViewById(R.id.cmcc_ouath_state_text);
    // Any operator type other than "1", "2" or "3" leaves the text that the layout defines.
    switch (RichAuth.getInstance().getOperatorType(context)){
      case "1":
        stateTV.setText("中国移动提供认证服务");
        break;
      case "2":
        stateTV.setText("中国联通提供认证服务");
        break;
      case "3":
        stateTV.setText("中国电信提供认证服务");
        break;
    }
    // The exit payload goes out before closeOauthPage, so the listener hears about it even though
    // the page is then torn down.
    view.findViewById(R.id.cmcc_ouath_other_way).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        RichLogUtil.e("退出页面");
        WritableMap map = Arguments.createMap();
        map.putInt("code", -1);
        map.putString("message", null);
        map.putMap("data", Arguments.createMap());
        callback.exit(map);
        RichAuth.getInstance().closeOauthPage();
      }
    });
    return view;
  }
  /**
   * One dialog for the whole process, set by showLoading and cleared by hideLoading, so a hide
   * always targets the last dialog shown.
   */
  private static LoadingDialog mProgressDialog;


  private static void showLoading(Context context) {
    // A dialog that is still showing is shown again rather than replaced, so repeated starts stack
    // no second dialog.
    if (mProgressDialog == null || !mProgressDialog.isShowing()) {
      mProgressDialog = new LoadingDialog(context);
    }
    mProgressDialog.show();
  }

  private static void hideLoading() {
    // A dialog that was never shown or is already gone is dropped as well, so the next show builds
    // a new one.
    if (mProgressDialog != null) {
      if (mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
      mProgressDialog = null;
    }
  }

  /**
   * Gets a payload shaped like the module's RICH_AUTH_ACTION events: code, message and a data map.
   */
  public interface CustomCallback{
    void exit(WritableMap payload);
  }
  /**
   * Each key of options becomes a protocol title and its value the link. For example, {"Terms":
   * url1, "Privacy": url2} gives two PrivacyBeans.
   */
  public static UIConfigBuild createUiConfigBuild(Context mContext, ReadableMap options,CustomCallback callback) {
    HashMap<String, Object> stringStringHashMap = options.toHashMap();
    List<PrivacyBean> list =new ArrayList<>();
    Set<String> strings = stringStringHashMap.keySet();
    for (String string : strings) {
      // Every value must be a string; any other type fails this cast with ClassCastException.
      list.add(new PrivacyBean(string,(String) stringStringHashMap.get(string)));
    }
    UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
    //添加自定义布局
    builder.setAuthContentView(getContentView(mContext,R.layout.oauth_root_view,callback));
    //设置状态栏颜色及字体深浅模式
    builder.setStatusBar(65536, true);
    //是否延伸布局至全屏
    builder.setFitsSystemWindows(false);
    //设置授权页号码的颜色
    builder.setNumberColor(Color.parseColor("#000000"));
    //设置授权页号码文字大小
    builder.setNumberSize(25, true);
    //设置授权页号码的偏移量
    builder.setNumberOffsetX(0);
    builder.setNumberOffsetY(270);
    //设置授权页登录按钮的图片
    builder.setLoginBtnBg(R.drawable.selector_button_cucc);
    //设置授权页登录按钮的文字
    builder.setLoginBtnText("本机号码一键登录");
    //设置授权页登录按钮文字大小
    builder.setLoginBtnTextSize(15);
    //设置授权页登录按钮文字粗体
    builder.setLoginBtnTextBold(false);
    //设置授权页登录按钮的宽度
    builder.setLoginBtnWidth(300);
    //设置授权页登录按钮的高度
    builder.setLoginBtnHight(48);
    //设置授权页登录按钮的字体颜色
    builder.setLoginBtnTextColor(Color.parseColor("#ffffff"));
    //设置授权页登录按钮的偏移量
    builder.setLogBtnOffsetY(450);
    builder.setLogBtnMarginLeft(30);
    builder.setLogBtnMarginRight(30);
    //设置授权页复选框选中状态
    builder.setProtocolSelected(false);
    //设置协议未勾选的提示方式
    builder.setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG);
    //设置未勾选协议时的提示文字
    builder.setCheckTipText("请勾选同意服务条款");

    //设置协议内容，依次取传入的三个协议
    StringBuilder stringBuilder = new StringBuilder();
    // Reading index 2 needs at least three entries, or get throws IndexOutOfBoundsException. The
    // list follows HashMap key order, and slots fill in reverse: list [A, B, C] puts C first, B
    // second and A third.
    PrivacyBean item = list.get(2);
    if(item!=null){
      builder.setProtocol(item.getTitle(), item.getUrl());
      stringBuilder.append(item.getTitle());
    }
    PrivacyBean item1 = list.get(1);
    if(item1!=null){
      stringBuilder.append("、");
      builder.setSecondProtocol(item1.getTitle(), item1.getUrl());
      stringBuilder.append(item1.getTitle());
    }
    PrivacyBean item2 = list.get(0);
    if(item2!=null){
      stringBuilder.append("、");
      builder.setThirdProtocol(item2.getTitle(), item2.getUrl());
      stringBuilder.append(item2.getTitle());
    }
    //设置条款文字（包括运营商条款和第一方条款）
    builder.setPrivacyContentText("阅读并同意$$运营商条款$$"+stringBuilder+"并授权示例应用获取本机号码");
    builder.setPrivacyBookSymbol(true);
    builder.setPrivacyOffsetY(360);
    builder.setPrivacyMarginLeft(30);
    builder.setPrivacyMarginRight(30);
    builder.setPrivacyTextSize(12);
    //设置协议基准颜色
    builder.setClauseBaseColor(Color.parseColor("#292929"));
    //设置协议运营商条款颜色
    builder.setClauseColor(Color.parseColor("#018589"));
    //设置CheckBox图标和协议文本的排列方式
    builder.setIsGravityCenter(false);
    //CheckBOX位置
    builder.setCheckBoxLocation(0);
    //设置勾选框的宽高
    builder.setCheckBoxImageWidth(20);
    builder.setCheckBoxImageheight(20);
    //设置协议页面标题栏样式
    builder.setPrivacyNavBgColor(Color.BLUE);
    builder.setPrivacyNavTextColor(Color.parseColor("#000000"));
    builder.setPrivacyNavTextSize(15);

    //设置协议页面返回按钮布局
    builder.setPrivacyNavReturnBackClauseLayoutResID(R.layout.title_layout);
    //设置授权页面切换动画
    builder.setAuthPageActIn("in_activity","out_activity");
    builder.setAuthPageActOut("in_activity","out_activity");
    builder.setAppLanguageType(0);

    //设置点击登录和切换，回调的监听
    builder.setAuthLoginClickListener( new AuthLoginClickListener() {
      @Override
      public void onLoginClickStart(Context context, JSONObject jsonObject) {
        RichLogUtil.i(this.getClass().getName(),"onLoginClickStart");
        showLoading(context);
      }

      @Override
      public void onLoginClickComplete(Context context, JSONObject jsonObject) {
        RichLogUtil.i(this.getClass().getName(),"onLoginClickComplete");
        hideLoading();
      }
    });
    //登录后不自动关闭授权页
    builder.setAutoClosAuthPage(false);
    //设置进入拉起授权页的监听回调
    builder.setAuthLoginPageInListener(new AuthPageInListener() {
      @Override
      public void onAuthPageInSuccess(JSONObject jsonObject) {
        RichLogUtil.e("initSDK","page in---------------");
      }

      @Override
      public void onAuthPageInFailure(JSONObject jsonObject) {
        RichLogUtil.e("initSDK","未进入授权页面");
      }
    });
    //复选框切换时的监听
    builder.setOnCheckboxCheckedChange(new CheckboxCheckedChangeListener() {
      @Override
      public void onCheckboxCheckedChange(boolean b) {
        RichLogUtil.e(this.getClass().getName(),b);
      }
    });
    //点击按钮时复选框未勾选的监听
    builder.setCheckboxUnCheckedClickListener(new CheckboxUnCheckedClickListener() {
      @Override
      public void onCheckboxChecked(Context context, JSONObject jsonObject) {
        RichLogUtil.e(this.getClass().getName(),jsonObject==null);
      }
    });
    //未勾选复选框单击登录按钮回调监听
    builder.setUncheckDialogAuthLoginListener(new UnCheckDialogAuthLoginListener()  {
      @Override
      public void onUncheckedAuthLoginListener(Context context, AuthLoginCallBack authLoginCallBack) {
        Toast.makeText(context,"请阅读并同意协议",Toast.LENGTH_LONG).show();
      }
    });
    //点击授权页返回的监听回调
    builder.setOnPressBackListener(new PressBackListener() {
      @Override
      public void onPressBackListener() {
        RichLogUtil.e(this.getClass().getName(),"返回监听");
        WritableMap map = Arguments.createMap();
        map.putInt("code", -1);
        map.putString("message", null);
        map.putMap("data", Arguments.createMap());
        callback.exit(map);
      }
    });
    return builder.build();

  }

  /**
   * Holds one title and link pair read from the options map.
   */
  static class PrivacyBean{
    private String title;
    private String url;

    public PrivacyBean(String title, String url) {
      this.title = title;
      this.url = url;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}
