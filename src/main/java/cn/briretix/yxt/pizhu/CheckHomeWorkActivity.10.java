package cn.briretix.yxt.pizhu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.SingleUrlGetter;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.bean.Ai_AnswerBean;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.util.CmdsUtils;
import com.google.gson.Gson;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

  private RelativeLayout rl_aiScan;
  private RelativeLayout rl_answerContainer;
  private RelativeLayout rl_layoutAnswer;
  public TextView ai_pigai;
  public ImageLayer imageLayer;
  WebView webView;
  public ArrayList<Integer> pidList = new ArrayList<>();
  public int currentPage = 1;
  private boolean isAnimating = false;

  /**
   * 初始化tag
   */
  private void initTag(JSONArray json, int type) {
    final float s = getCurrentWidth() / 500f;
    final float t = getCurrentWidth() / 500f;
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      String tag = json.getString(4);
      double boxs = ((JSONArray) json.get(5)).getDouble(0);
      double boxt = ((JSONArray) json.get(5)).getDouble(1);
      double boxw = ((JSONArray) json.get(6)).getDouble(0);
      double boxh = ((JSONArray) json.get(6)).getDouble(1);
      JSONArray cd = (JSONArray) json.get(7);
      int str_color = Color.rgb(cd.getInt(0), cd.getInt(1), cd.getInt(2));

      MyText myText = new MyText(CheckHomeWorkActivity.this, type == 220 ? MyText.TextType.TAG : MyText.TextType.TEXT);
      myText.setPid(pid);
      myText.setMyId(oId + "");
      myText.setCurrentWH(getCurrentWH());
      myText.setGone();

      myText.setCanEdited(false);
      myText.setActivity(CheckHomeWorkActivity.this);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (s * boxs - Res.dp2px(this, 23.5f));
      layoutParams.topMargin = (int) (t * boxt - Res.dp2px(this, 73.5f));
      myText.setLayoutParams(layoutParams);
      myText.setTextColor(str_color);

      if (type == 220) {
        myText.setfontStyle(json.getString(8));

        myText.tag_tv_tagView.setText(tag);
        myText.setTextColor(ContextCompat.getColor(CheckHomeWorkActivity.this, R.color.color_FFFA2524));
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.tag_parent.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        myText.tag_parent.setLayoutParams(layoutParams1);
      } else {
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.text_parent.getLayoutParams();
        layoutParams1.width = (int) (s * boxw + Res.dp2px(this, 20f));
        layoutParams1.height = (int) (t * boxh + Res.dp2px(this, 20f));
        myText.text_parent.setLayoutParams(layoutParams1);
      }

      int i = pidList.indexOf(pid);
      if (type == 220) {
        mapTag.get(i + 1).add(myText);
      } else if (type == 302) {
        map.get(i + 1).add(myText);
      }

      if (i == 0) {
        imageLayer.addView(myText);
      }


    } catch (Exception e) {
      Log.e("xxxxxx", e.toString());
    }
  }

  private void initTextBox(JSONArray json) {
    Log.e("xxxxxx", "信息--" + json.toString());

    final double s = getCurrentWidth() / 500f;
    final double t = px2dp2(CheckHomeWorkActivity.this, (float) getCurrentWidth()) / 500f;
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      String tag = json.getString(4);
      int textSi = ((JSONArray) json.get(5)).getInt(0);
      JSONArray cd = (JSONArray) json.get(6);
      int str_color = Color.rgb(cd.getInt(0), cd.getInt(1), cd.getInt(2));
      double boxs = ((JSONArray) json.get(7)).getDouble(0);
      double boxt = ((JSONArray) json.get(7)).getDouble(1);
      double boxw = ((JSONArray) json.get(8)).getDouble(0);
      double boxh = ((JSONArray) json.get(8)).getDouble(1);

      MyText myText = new MyText(CheckHomeWorkActivity.this, MyText.TextType.TEXT);
      myText.setPid(pid);
      myText.setMyId(oId + "");

      myText.tv.setLineSpacing((float) (8 * t), 1.0f);
      myText.setTextColor(str_color);
      myText.tv.setText(tag);
      myText.tv.setTextColor(str_color);
      myText.setGone();
      myText.setCanEdited(false);
      myText.setActivity(CheckHomeWorkActivity.this);

      Log.e("xxxxxx", "字体--" + t + "," + (float) (textSi * t));
      myText.setTextSize(textSi);
      myText.setFontSize(textSi);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (boxs * s);
      layoutParams.topMargin = (int) (boxt * s - Res.dp2px(this, 10f));
      myText.setLayoutParams(layoutParams);


      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) myText.text_parent.getLayoutParams();
      layoutParams1.width = (int) (s * boxw + Res.dp2px(this, 10f));
      layoutParams1.height = (int) (s * boxh + Res.dp2px(this, 10f));
      myText.text_parent.setLayoutParams(layoutParams1);


      int index = pidList.indexOf(pid);
      List<MyText> list = map.get(index + 1);
      list.add(myText);

      if (index == 0)
        imageLayer.addView(myText);

    } catch (Exception e) {
      Log.e("xxxxxx", e.toString());
    }


  }

  private void initAnswerView(JSONArray json, int pidnow) {
    try {
      int oId = json.getInt(2);
      int pid = json.getInt(3);
      if (pid != pidnow) return;
      int index = pidList.indexOf(pidnow);
      final float s = getCurrentWidth() / 500f;
      String answer = json.getString(4);
      String result = json.getString(5);
      double s0 = ((JSONArray) json.get(6)).getDouble(0);
      double s1 = ((JSONArray) json.get(6)).getDouble(1);
      double s2 = ((JSONArray) json.get(6)).getDouble(2);
      double s3 = ((JSONArray) json.get(6)).getDouble(3);
      double s4 = ((JSONArray) json.get(6)).getDouble(4);
      double s5 = ((JSONArray) json.get(6)).getDouble(5);
      double s6 = ((JSONArray) json.get(6)).getDouble(6);
      double s7 = ((JSONArray) json.get(6)).getDouble(7);

      double offX = ((JSONArray) json.get(7)).getDouble(0);
      double offY = ((JSONArray) json.get(7)).getDouble(1);

      AnswerView answerView = new AnswerView(CheckHomeWorkActivity.this);
      answerView.setmActivity(CheckHomeWorkActivity.this);
      answerView.setPid(pid);
      answerView.setMyId(oId + "");
      if (answer.equals("查看详情")) {
        answerView.setAnswer(getResources().getString(R.string.goto_detail));
      } else {
        answerView.setAnswer(answer);
      }
      answerView.setResult(result);

      answerView.setS0((float) s0);
      answerView.setS1((float) s1);
      answerView.setS2((float) s2);
      answerView.setS3((float) s3);
      answerView.setS4((float) s4);
      answerView.setS5((float) s5);
      answerView.setS6((float) s6);
      answerView.setS7((float) s7);

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = (int) (offX * s - Res.dp2px(this, 28f));
      layoutParams.topMargin = (int) (s * offY) - Res.dp2px(this, 9f);

      answerView.setLeftMargin(layoutParams.leftMargin);
      answerView.setTopMargin(layoutParams.topMargin);

      answerView.setLayoutParams(layoutParams);
      JSONObject jsonObject = new JSONObject(answerView.getResult());
      ss = jsonObject.toString();
      initWebView();

      List<AnswerView> list = map_ai.get(index + 1);
      list.add(answerView);
      sort(map_ai.get(index + 1));

      if (index == 0)
        imageLayer.addView(answerView);

    } catch (Exception e) {
      Log.e("xx", e.toString());

    }
  }

  private List<Integer> list_width = new ArrayList<>();
  private List<Integer> list_height = new ArrayList<>();
  private Map<Integer, List<MyText>> map = new HashMap<>();
  private Map<Integer, List<MyText>> mapTag = new HashMap<>();
  Map<Integer, List<AnswerView>> map_ai = new HashMap<>();

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 666) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startRecordMp3Again(CmdsUtils.getRandomId());
      }
    }
  }

  private void request() {
    ActivityCompat.requestPermissions(CheckHomeWorkActivity.this, new String[]{
      Manifest.permission.RECORD_AUDIO

    }, 666);
  }

  /**
   * 解析json数据
   */

  public String ss = "";

  private void parseData(String answer) {

    if (map_ai.get(currentPage) != null) {
      map_ai.remove(currentPage);
    }
    if (answer.equals("")) {
      return;
    }
    try {

      org.json.JSONObject jsonObject = new org.json.JSONObject(answer);
      JSONArray jsonArr = jsonObject.getJSONArray("regions");

      Gson gson = new Gson();
      Ai_AnswerBean bean;
      int jsonArrlen = jsonArr.length();
      if (jsonArrlen > 0) {
        for (int i = 0; i < jsonArrlen; i++) {
          bean = gson.fromJson(jsonArr.get(i).toString(), Ai_AnswerBean.class);
          int rotate = getRotate();

          float s = rotate == 0 || rotate == 180 ? list_width.get(currentPage - 1) / 500f : list_height.get(currentPage - 1) / 500f;
          AnswerView answerView = new AnswerView(CheckHomeWorkActivity.this);
          answerView.setmActivity(CheckHomeWorkActivity.this);

          String box = bean.getBoundingBox();
          String[] str = box.split(",");
          answerView.setS0(Float.parseFloat(str[0]) / s);
          answerView.setS1(Float.parseFloat(str[1]) / s);
          answerView.setS2(Float.parseFloat(str[2]) / s);
          answerView.setS3(Float.parseFloat(str[3]) / s);
          answerView.setS4(Float.parseFloat(str[4]) / s);
          answerView.setS5(Float.parseFloat(str[5]) / s);
          answerView.setS6(Float.parseFloat(str[6]) / s);
          answerView.setS7(Float.parseFloat(str[7]) / s);
          String id = CmdsUtils.getRandomId();
          answerView.setMyId(id);
          answerView.setPid(pidList.get(currentPage - 1));

          answerView.setBean(bean);
          List<Ai_AnswerBean.Candidates> list_candidate = bean.getCandidates();
          if (list_candidate != null && list_candidate.size() >= 1) {
            Ai_AnswerBean.Candidates candidates = bean.getCandidates().get(0);
            candidates.setErrorCode(bean.getErrorCode());
            answerView.setResult(gson.toJson(candidates));
            if (candidates.getAnswer().equals("")) {
              answerView.setAnswer("?");
            } else {
              String str2 = candidates.getAnswer();
              Pattern pxPattern = Pattern.compile("\\u9009.*([A-Z]+).*$");
              Matcher m = pxPattern.matcher(str2);
              if (m.find()) {
                char[] strAnswer = str2.split("\\u9009")[str2.split("\\u9009").length - 1].toCharArray();
                StringBuilder stringBuilder = new StringBuilder();

                for (int k = 0; k < strAnswer.length; k++) {
                  char chr = strAnswer[k];
                  if ('A' <= chr && 'Z' >= chr) {
                    stringBuilder.append(chr);
                    break;
                  }
                }
                answerView.setAnswer(stringBuilder.toString());
                Log.e("xxxxxxx", "答案为" + stringBuilder.toString());

              } else {
                Log.e("xxxxxxx", "答案详情为" + str2);
                String info;

                if (str2.contains("<img")) {
                  info = getResources().getString(R.string.goto_detail);
                } else {
                  String[] strArray = str2.replaceAll("<br\\s*/>", "<br>").replaceAll("<p><br\\s*/></p>", "").split("<br>");
                  info = Html.fromHtml(strArray[0]).toString().trim();
                  //包含公式判断
                  Pattern p = Pattern.compile("[\\\\($\\[]");
                  Matcher ma = p.matcher(info);
                  if (TextUtils.isEmpty(info) || ma.find()) {
                    info = getResources().getString(R.string.goto_detail);
                  }
                  if (info.length() > 4) {
                    info = info.substring(0, 4);
                  }
                }
                answerView.setAnswer(info);
              }
            }
          } else {
            Ai_AnswerBean.Candidates candidates = new Ai_AnswerBean.Candidates();
            candidates.setErrorCode(bean.getErrorCode());
            answerView.setResult(gson.toJson(candidates));
            answerView.setAnswer("?");

          }
          Log.i("xx", String.format("%s %s", answerView.getAnswer(), jsonArr.get(i).toString()));
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          int left = (int) answerView.getS0();
          int top = (int) answerView.getS1();
          int textWidth = (int) (answerView.getS2() - answerView.getS0());
          answerView.getS5();

          answerView.getS3();
          float scale = getCurrentWidth() / 500f;
          answerView.measure(0, 0);
          int margin = (int) (((int) (left + textWidth - answerView.getMeasuredWidth() / scale)) * scale);
          layoutParams.leftMargin = margin;
          layoutParams.topMargin = (int) (scale * top);
          if (bean.getCandidates() != null && bean.getCandidates().size() > 0) {
            String content = bean.getCandidates().get(0).getContent();
            Log.i("xx", String.format("cont:%s,left:%d,top:%d", content, layoutParams.leftMargin, layoutParams.topMargin));
          }

          answerView.setLeftMargin(layoutParams.leftMargin);
          if (answerView.getMeasuredHeight() + layoutParams.topMargin > getCurrentHeight()) {
            layoutParams.topMargin = (int) (getCurrentHeight() - answerView.getMeasuredHeight());
            answerView.setTopMargin(layoutParams.topMargin);
          } else {
            answerView.setTopMargin(layoutParams.topMargin);
          }

          answerView.setLayoutParams(layoutParams);
          imageLayer.addView(answerView);

          if (map_ai.get(currentPage) != null) {
            List<AnswerView> list_ai = map_ai.get(currentPage);
            list_ai.add(answerView);
          } else {
            List<AnswerView> list_ai = new ArrayList<AnswerView>();
            list_ai.add(answerView);
            map_ai.put(currentPage, list_ai);
          }
        }

        sort(map_ai.get(currentPage));

      }

    } catch (Exception e) {
      Log.e("xx", e.getMessage());
    }
  }


  private Animation animation;

  //动画
  private void translate() {
    animation = AnimationUtils.loadAnimation(CheckHomeWorkActivity.this, R.anim.translate_scan);
    if (rl_aiScan.getVisibility() != View.VISIBLE)
      rl_aiScan.setVisibility(View.VISIBLE);

    rl_aiScan.startAnimation(animation);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

        if (isAnimating) {
          translate();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

  }

  //请求服务器
  private void send_request(String oId, String json, int pid) {
    Log.e("xxxx", json);
    DataService.getService().ai_pigai(oId, json, pid);
  }


  String url = "";

  /**
   * 删除当前页指定编号的答案，如果所有答案全被删除就重置批改状态
   *
   * @param myId 答案编号
   */
  public void deleteAnswer(String myId) {
    List<AnswerView> list = map_ai.get(currentPage);
    Iterator<AnswerView> iterator = list.iterator();
    while (iterator.hasNext()) {
      AnswerView view = iterator.next();
      if (view.getMyId().equals(myId)) {
        iterator.remove();
        imageLayer.removeView(view);
      }
    }
    if (list.size() == 0) {
      ai_pigai.setText(R.string.ai_pigai);
      setCheck();
      map_ai.remove(currentPage);
    }

  }

  View view;

  public void showTopicZone(String myId) {
    List<AnswerView> list = map_ai.get(currentPage);
    for (AnswerView view : list) {
      if (view.getMyId().equals(myId)) {
        if (this.view != null) {
          imageLayer.removeView(this.view);
        }

        this.view = new View(this);
        this.view.setBackgroundColor(Color.argb(34, 3, 199, 119));
        float s = getCurrentWidth() / 500f;
        int xwidth = (int) (view.getS2() - view.getS0());
        int yh = (int) (view.getS5() - view.getS3());
        int m_x = Math.round(xwidth * s);
        int m_y = Math.round(yh * s);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(m_x, m_y);
        int left = (int) (view.getS0());
        int top = (int) (view.getS1());
        mParams.leftMargin = Math.round(left * s);
        mParams.topMargin = Math.round(top * s);
        this.view.setLayoutParams(mParams);
        imageLayer.addView(this.view);
      }
    }
  }

  public void hideAllDeleteLabel() {
    List<AnswerView> list = map_ai.get(currentPage);
    for (int i = 0; i < list.size(); i++) {
      list.get(i).hide();
    }
  }

  /**
   * 显示答案详情
   */
  public void showDetailAnswer() {
    rl_layoutAnswer.setVisibility(View.VISIBLE);

  }

  public void hideTopic() {
    if (view != null && view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
      view = null;
    }
  }


  private String question = "";
  private String reason = "";
  private boolean dialog_label = false;
  private String nc_label;

  public void initWebView() {
    String key = "s";
    String type = AccountManager.INSTANCE.getUserInfo().userTypeString();
    if (type.equals("teacher"))
      key = "t";
    url = SingleUrlGetter.checkHomeworkUrl(key);

    webView = new WebView(this);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // 文件访问
    webSettings.setAllowFileAccess(true);
    // 内容访问权限
    webSettings.setAllowContentAccess(true);
    // 禁止file协议页面访问其他文件
    webSettings.setAllowFileAccessFromFileURLs(false);
    // 禁止跨域访问
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    // 文本缩放
    webSettings.setTextZoom(100);

    // 是否允许混合http与https内容
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    webSettings.setMediaPlaybackRequiresUserGesture(false);// 播放不需要手势
    webSettings.setUseWideViewPort(true);
    String ua = webSettings.getUserAgentString() + "\t/briretix";
    webSettings.setUserAgentString(ua);
    // 移除系统默认注入的 JS 接口
    {
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.removeJavascriptInterface("accessibility");
      webView.removeJavascriptInterface("accessibilityTraversal");
    }
    WebView.setWebContentsDebuggingEnabled(true);

    webView.addJavascriptInterface(this, "upimeNative_");
    webView.addJavascriptInterface(this, "p403");
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onPermissionRequest(PermissionRequest request) {
        if (isPageOrigin(request.getOrigin())) {
          request.grant(request.getResources());
        } else {
          request.deny();
        }
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage cm) {
        return super.onConsoleMessage(cm);
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript("console.log('onPageFinished')", null);
        super.onPageFinished(view, url);
        view.evaluateJavascript("console.log('onPageFinished2')", null);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.setBackgroundColor(0);
        view.evaluateJavascript("console.log('onPageStarted')", null);
        super.onPageStarted(view, url, favicon);
        view.evaluateJavascript("console.log('onPageStarted2')", null);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
    });

    rl_answerContainer.addView(webView,
      RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT);

    webView.loadUrl(url);
  }

  private boolean isPageOrigin(Uri origin) {
    if (origin == null || TextUtils.isEmpty(url)) {
      return false;
    }
    Uri base = Uri.parse(url);
    return base.getScheme() != null && base.getScheme().equalsIgnoreCase(origin.getScheme())
      && base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
      && base.getPort() == origin.getPort();
  }

  @JavascriptInterface
  public void pageReady(String mess) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showDetail(ss);
      }
    });
  }


  /**
   * page加载完成之后调用该方法
   */
  public void showDetail(String json) {
    String format = String.format("window.analysisOCR(%s);", json);
    webView.evaluateJavascript(format, null);
  }

  @JavascriptInterface
  public void feedback(String message) {
    try {
      JSONArray jsonArray = new JSONArray(message);
      JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
      question = jsonObject.optString("question");
      reason = jsonObject.optString("reasons");
      dialog_label = jsonArray.getBoolean(1);
      nc_label = jsonArray.getString(2);
      if (dialog_label) {
        showReasonWidow();
      } else {
        DataService.getService().sendRefelect(AccountManager.INSTANCE.getToken(), question, reason);

      }

    } catch (Exception e) {
      Log.e("xx", e.toString());
    }
  }
}
