// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import java.util.UUID;

/**
 * The SDK's entry. No carrier server is asked: the SIM's operator (MCC+MNC) tells the carrier, and
 * a login on the page gets a token made up here.
 */
public class RichAuth {
  private static final RichAuth INSTANCE = new RichAuth();
  /** By operator type ("1" mobile, "2" unicom, "3" telecom). */
  private static final String[] CARRIERS = {"", "CM", "CU", "CT"};

  @Nullable private String appId;
  /** The open login page's configuration and token callback, and the page itself. */
  UIConfigBuild config;
  private TokenCallback tokenCallback;
  @Nullable Activity page;

  public static RichAuth getInstance() {
    return INSTANCE;
  }

  public void init(Context context, String appId, InitCallback callback) {
    if (appId == null || appId.trim().isEmpty()) {
      callback.onInitFailure("appId is empty");
      return;
    }
    this.appId = appId;
    callback.onInitSuccess();
  }

  /** This stand-in's own log does not change with it. */
  public void setDebugMode(boolean debugMode) {
  }

  /** Nothing here waits on a network. */
  public void setOverTime(long overTime) {
  }

  public void preLogin(Activity activity, PreLoginCallback callback) {
    String problem = problem(activity);
    if (problem == null) {
      callback.onPreLoginSuccess();
    } else {
      callback.onPreLoginFailure(problem);
    }
  }

  /** Opens the login page built from config; its login button ends in callback. */
  public void login(Activity activity, UIConfigBuild config, TokenCallback callback) {
    this.config = config;
    tokenCallback = callback;
    activity.startActivity(new Intent(activity, AuthPageActivity.class));
    activity.overridePendingTransition(anim(activity, config.pageInEnterAnim), anim(activity, config.pageInExitAnim));
  }

  public void closeOauthPage() {
    if (page != null) {
      page.finish();
      page.overridePendingTransition(anim(page, config.pageOutEnterAnim), anim(page, config.pageOutExitAnim));
      page = null;
    }
  }

  /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "" for no SIM of theirs. */
  public String getOperatorType(Context context) {
    String operator = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
        .getSimOperator();
    switch (operator == null ? "" : operator) {
      case "46000": case "46002": case "46004": case "46007": case "46008":
        return "1";
      case "46001": case "46006": case "46009":
        return "2";
      case "46003": case "46005": case "46011":
        return "3";
      default:
        return "";
    }
  }

  /** The page's login, after its click listener has started and completed. */
  void requestToken(Context context) {
    String problem = problem(context);
    if (problem == null) {
      tokenCallback.onTokenSuccessResult(UUID.randomUUID().toString().replace("-", ""),
          CARRIERS[Integer.parseInt(getOperatorType(context))]);
    } else {
      tokenCallback.onTokenFailureResult(problem);
    }
    if (config.autoClosAuthPage) {
      closeOauthPage();
    }
  }

  /** Why no phone number can be had, or null. */
  @Nullable
  private String problem(Context context) {
    if (appId == null) {
      return "init first";
    }
    return getOperatorType(context).isEmpty() ? "no SIM card of a supported carrier" : null;
  }

  /** An animation resource looked up by name; 0 (none) when there is none of that name. */
  static int anim(Context context, String name) {
    return context.getResources().getIdentifier(name, "anim", context.getPackageName());
  }
}
