package cn.briretix.yxt.pizhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.HomeWorkPopWindow;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.MyToast;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.SetTextDialog;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.util.CmdsUtils;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.util.ZIP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布置作业 老师批注文件
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    public static boolean label;
    public PaintColorSizeLayout_Teacher paint_layout;
    private TextColorSizeLayoutTeacher text_layout;
    private NavigButton micBt, mic_icon;
    public EraserSizeLayout eraserSizeLayout;
    public ImageLayer imageLayer;
    private ImageView undo_bt_icon;// 撤销
    public ArrayList<Integer> pidList = new ArrayList();//存放需要批注的页数（从1开始）
    public int currentPage = 1; //当前操作页
    public boolean scoreLabel = true; //是否是第一次进入评分界面
    public int currentFunction = 1; //当前功能（画笔:1,文字:2 。。。。）
    private boolean jump = false;
    public int grade = -1; //评星个数
    public int evaluate_score;
    private ImageView image_hard, image_best, image_pass, image_good, image_better;
    private EditText et_saySomething, et_score;
    private String tagText;


    /**
     * Reads the whole file into a buffer sized by its length. A missing file has length 0, so the
     * result is "".
     */
    public String readInfoPlist(String infoPlistURL) {
        File fInfo = new File(infoPlistURL);
        Long filelength = fInfo.length();
        byte[] filecontent = new byte[filelength.intValue()];
        try {
            FileInputStream in = new FileInputStream(fInfo);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return new String(filecontent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 压缩
     *
     * @param folder
     * @param targetFilePath
     */


    public void zipFile(String folder, String targetFilePath) {
        // Failures are only printed; the caller gets no signal.
        try {
            ZIP.ZipFolder(folder, targetFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private Map<Integer, List<MyText>> map = new HashMap<Integer, List<MyText>>();
    private Map<Integer, List<MyText>> mapTag = new HashMap<Integer, List<MyText>>();
    Map<Integer, List<AnswerView>> map_ai = new HashMap<Integer, List<AnswerView>>();

    View view, view_paint, view_text;
    HomeWorkPopWindow recordPopWindow;
    BroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        // label is static, so it is cleared here. The receiver is unregistered only when one was
        // set.
        label = false;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 获得zip包时长
     *
     * @param str
     * @return
     */
    private int getDuration(String str) {
        // Reads a JSON array of command rows and sums their durations. Only rows with more than 5
        // elements count, and element 1 is the command code. For 208, 209 and 210 the duration is
        // element 2 of row[4]; for 203 and 204 it is element 5 of row[4]; other codes are ignored.
        // If the JSON is malformed, whatever was summed before the bad row is returned.
        int duration = 0;
        try {
            JSONArray jsonArray_座 = new JSONArray(str);
            for (int i = 0; i < jsonArray_座.length(); i++) {
                //得到 每一个列的子元素；
                JSONArray child = (JSONArray) jsonArray_座.get(i);
                if (child.length() > 5) {
                    //得到 每一个列的子元素的数组；
                    int command = (int) child.get(1);
                    switch (command) {
                        case 209:
                        case 208:
                        case 210:
                            duration += change("" + ((JSONArray) child.get(4)).get(2));
                            break;
                        case 204:
                        case 203:
                            duration += change("" + ((JSONArray) child.get(4)).get(5));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private int change(String time) {
        // Whole-number strings are parsed exactly. Anything else, such as "12.7", is parsed as a
        // double and truncated toward zero, giving 12. Non-numeric text throws
        // NumberFormatException, which is not a JSONException.
        if (time.matches("^\\d+$|-\\d+$")) {
            return Integer.parseInt(time);
        } else {
            return (int) (Double.parseDouble(time));
        }
    }

    /**
     * 评分图片初始化
     */
    private void evaluateImageInit() {
        image_hard.setImageResource(R.drawable.hard_normal);
        image_pass.setImageResource(R.drawable.pass_normal);
        image_good.setImageResource(R.drawable.good_normal);
        image_better.setImageResource(R.drawable.better_normal);
        image_best.setImageResource(R.drawable.best_normal);
    }

    /**
     * 评分置空
     */
    private void clearEvaluate() {
        // grade -1 means no star chosen; the score field goes back to its default of 60.
        grade = -1;
        evaluateImageInit();
        et_saySomething.setText("");
        et_score.setText("60");
    }

    /**
     * 改变画笔的颜色
     *
     * @param color
     */
    public void setPaintColor(int color) {
        // mPaint is a static field of DrawingView, so the change outlives this call; initPaint
        // restores the defaults.
        DrawingView.mPaint.setColor(color);
        view_paint.setBackgroundColor(color);
    }

    /**
     * 改变画笔的宽度
     *
     * @param width
     */
    public void setPaintWidth(int width) {
        DrawingView.mPaint.setStrokeWidth(width);// 设置线宽
    }

    /**
     * 设置橡皮大小
     *
     * @param width
     */
    public void setEraserSize(int width) {
        DrawingView.mEraserPaint.setStrokeWidth(width);// 设置橡皮大小
    }

    /**
     * 初始化画笔和橡皮
     */
    public void initPaint() {
        // Defaults are red (251, 40, 2), stroke 2, eraser 25, and pen mode 1. The swatch view is
        // kept in step with the paint.
        DrawingView.mPaint.setColor(Color.rgb(251, 40, 2));// 设置红色
        view_paint.setBackgroundColor(Color.rgb(251, 40, 2));
        DrawingView.mPaint.setStrokeWidth(2);// 设置线宽
        DrawingView.mEraserPaint.setStrokeWidth(25);// 设置橡皮大小
        DrawingView.mMode = 1;// 设置为画笔模式
    }

    /**
     * 设置画笔、橡皮、文字模式 1为画笔模式，2为橡皮模式，3为批注模式
     *
     * @param mode
     */
    private void setMode(int mode) {
        DrawingView.mMode = mode;
    }

    /**
     * 改变文字的颜色
     */
    public void setTextColor(int color) {
        if (view_text != null)
            view_text.setBackgroundColor(color);
    }

    /**
     * 关闭画笔的子菜单
     */
    public void setPaintLayoutGone() {
        if (paint_layout != null) {
            if (paint_layout.getVisibility() == View.VISIBLE)
                paint_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭文字输入的菜单
     */
    public void setTextLayoutGone() {
        if (text_layout != null) {
            if (text_layout.getVisibility() == View.VISIBLE) {
                text_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param mode 处理右下角框框，保留 mode 对应的框框，关闭其余的  0 橡皮，1文字，2画笔
     */
    public void hideAll(int mode) {
        // mode 0 keeps the eraser panel, 1 the text panel and 2 the paint panel; the others are
        // hidden.
        resetBubble();
        if (mode != 0) {
            if (eraserSizeLayout != null) {
                if (eraserSizeLayout.getVisibility() == View.VISIBLE)
                    eraserSizeLayout.setVisibility(View.GONE);
            }
        }
        if (mode != 1) {
            if (text_layout != null) {
                if (text_layout.getVisibility() == View.VISIBLE) {
                    text_layout.setVisibility(View.GONE);
                }
            }
        }
        if (mode != 2) {
            if (paint_layout != null) {
                if (paint_layout.getVisibility() == View.VISIBLE)
                    paint_layout.setVisibility(View.GONE);
            }
        }
    }

    public void addText(int x, int y) {
        // Locks any editable box or tag on the current page first, so at most one item is editable
        // at a time.
        disableTextBoxOrTag();

        String textID = CmdsUtils.getRandomId();
        int id = currentFunction;
        MyText text = null;
        // currentFunction 2 adds a text box and 6 adds a tag. A tag needs tagText to be chosen
        // first; if it is not, a toast is shown and nothing is added.
        if (id == 2) {
            text = new MyText(this, MyText.TextType.TEXT);// 设置是批注型的文字
        } else if (id == 6) {
            if (TextUtils.isEmpty(tagText)) {
                MyToast.makeText(this, getResources().getString(R.string.tag_please_select), Toast.LENGTH_LONG).show();
                return;
            }
            text = new MyText(this, MyText.TextType.TAG);// 设置为角标
            text.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));
        }


        text.setActivity(this);
        text.setClickable(true); //设置这个范围内可以响应
        text.setMyId(textID);
        // currentPage starts at 1 and pidList at index 0, so page 1 uses pidList.get(0).
        text.setPid(pidList.get(currentPage - 1));
        text.setCanEdited(true);


        text.setxPosition(x);
        text.setyPosition(y);
        text.setCurrentWH(getCurrentWH()); //设置所有可被移动的控件范围，不能移动到该范围外

        if (id == 2) {
            if (!map.containsKey(currentPage)) {
                List<MyText> list = new ArrayList<MyText>();
                map.put(currentPage, list);
            }
            if (text_layout != null) {
                text.setTextColor(text_layout.getText_color());// 设置文字颜色
                text.setTextSize(text_layout.getText_size());// 设置文字大小
            }
            map.get(currentPage).add(text);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            params.leftMargin = x;
            params.topMargin = y;
            imageLayer.addView(text, params);

        } else if (id == 6) {
            if (!mapTag.containsKey(currentPage)) {
                List<MyText> list = new ArrayList<MyText>();
                mapTag.put(currentPage, list);
            }
            text.setTextContent(tagText);
            mapTag.get(currentPage).add(text);

            // Measuring with AT_MOST and the largest spec size gives the tag's natural size before
            // layout, which is needed to clamp it inside the canvas.
            text.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            int width = text.getMeasuredWidth();
            int height = text.getMeasuredHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            //防止添加角标时，角标在画布之外
            if (x > getCurrentWidth() - width) {
                params.leftMargin = getCurrentWidth() - width;
            } else {
                params.leftMargin = x;
            }
            if (y > getCurrentHeight() - height) {
                params.topMargin = getCurrentHeight() - height;
            } else   {
                params.topMargin = y- Res.dp2px(this, 73.5F);
            }

            imageLayer.addView(text, params);
        }
    }


    public void micSet() {
        if (micBt != null) {
            micBt.setChecked(false);
            mic_icon.setChecked(false);
        }
    }

    private void get302Command(JSONArray JsonArray_base) {
        int pid;
        // Positions are written relative to a page 500 units wide. On a canvas 1000 px wide zoom
        // is 2.0, so a box at left 300 px is written as 150.0.
        float zoom = getCurrentWidth() / 500.0f;
        Set<Integer> keys = map.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            List<MyText> list = map.get(pid);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MyText my = list.get(i);
                    JSONArray array = new JSONArray();
                    // Each 302 entry is positional: [0, 302, id, pid, text, [fontSize], [r, g, b,
                    // 1], [left, top], [width, height]]. Readers index by position, so the order
                    // of the puts must stay as it is.
                    array.put(0);// 0
                    array.put(302);// 1
                    // The id must be a decimal integer string. Otherwise Integer.parseInt throws
                    // NumberFormatException, and this loop has no catch for it.
                    array.put(Integer.parseInt(my.getMyId()));// 2
                    array.put(my.getPid());// 3
                    array.put(my.getTv().getText().toString());// 4

                    JSONArray font = new JSONArray();
                    try {
                        font.put(my.getFontSize());// 5-0
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    array.put(font);// 5
                    JSONArray color = new JSONArray();
                    color.put(Color.red(my.getColor()));
                    color.put(Color.green(my.getColor()));
                    color.put(Color.blue(my.getColor()));
                    color.put(1);
                    array.put(color);// 6
                    JSONArray orc = new JSONArray();
                    int left = my.getLeft();// 左上角距离左边边界下的距离
                    // The 10 dp added to top and the 10 dp taken from width and height are screen
                    // pixels. They are applied before dividing by zoom, so they scale with the
                    // page as well.
                    int top = (my.getTop() + Res.dp2px(this, 10f));// 左上角距离顶部的距离
                    orc.put(left / zoom);
                    orc.put(top / zoom);
                    array.put(orc);// 7
                    JSONArray size = new JSONArray();
                    int width = my.getWidth(); // 宽度
                    int height = my.getHeight(); // 高度
                    width -= Res.dp2px(this, 10f);// 宽度
                    height -= Res.dp2px(this, 10f);
                    size.put(width / zoom);
                    size.put(height / zoom);
                    array.put(size);// 8
                    JsonArray_base.put(array);
                }

            }

        }
    }

    /**
     * With code 220 this writes tags from mapTag; any other code writes text boxes from map. The
     * layout is [0, code, id, pid, text, [left, top], [width, height], [r, g, b]], with no alpha.
     * Only 220 gets the trailing font name.
     */
    private void get220Command(JSONArray JsonArray_base, int i) {
        int pid;

        float scaleWidth = getCurrentWidth() / 500.0f;
        float scaleHeight = getCurrentWidth() / 500.0f;
        Map<Integer, List<MyText>> paramMap = null;
        if (i == 220) {
            paramMap = mapTag;
        } else {
            paramMap = map;
        }

        Set<Integer> keys = paramMap.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            List<MyText> list = paramMap.get(pid);
            if (list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    MyText my = list.get(j);
                    JSONArray array = new JSONArray();
                    array.put(0);// 0
                    array.put(i);// 1
                    array.put(Integer.parseInt(my.getMyId()));// 2
                    array.put(my.getPid());// 3
                    array.put(my.getTv().getText().toString());// 4
                    JSONArray orc = new JSONArray();
                    // The 73.5 dp added to top matches the 73.5 dp that addText subtracts from a
                    // tag's topMargin.
                    int left = my.getLeft() + Res.dp2px(this, 23.5F);
                    int top = my.getTop() + Res.dp2px(this, 73.5F);
                    orc.put(left / scaleWidth);
                    orc.put(top / scaleHeight);
                    array.put(orc);// 5
                    JSONArray size = new JSONArray();
                    int width = my.getWidth(); // 宽度
                    int height = my.getHeight(); // 高度
                    width -= Res.dp2px(this, 10f);// 宽度
                    height -= Res.dp2px(this, 10f);
                    size.put(width / scaleWidth);
                    size.put(height / scaleHeight);
                    array.put(size);// 6
                    JSONArray color = new JSONArray();
                    color.put(Color.red(my.getColor()));
                    color.put(Color.green(my.getColor()));
                    color.put(Color.blue(my.getColor()));
                    array.put(color);// 7
                    if (i == 220) {
                        array.put("zcoolhappyfont");
                    }
                    JsonArray_base.put(array);
                }

            }

        }
    }

    private void get303Command(JSONArray JsonArray_base) {

        int pid;
        Set<Integer> keys = map_ai.keySet();
        if (keys.size() == 0) {
            return;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            pid = (int) it.next();
            getRotate();
            float zoom = getCurrentWidth() / 500.0f;
            List<AnswerView> list = map_ai.get(pid);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        AnswerView my = list.get(i);
                        JSONArray array = new JSONArray();
                        array.put(0);// 0
                        array.put(303);// 1
                        array.put(Integer.parseInt(my.getMyId()));// 2
                        array.put(my.getPid());// 3
                        // The localized "goto detail" string is replaced by a fixed literal, so
                        // the stored value is the same whatever language resources the device
                        // uses.
                        if (my.getAnswer().equals(getResources().getString(R.string.goto_detail))) {
                            array.put("查看详情");
                        } else {
                            array.put(my.getAnswer());// 4
                        }
                        // getResult must hold JSON object text. If it fails to parse, or anything
                        // else in this entry throws, only this answer is logged and skipped; the
                        // rest are still written.
                        JSONObject result = new JSONObject(my.getResult());
                        array.put(result);
                        JSONArray color = new JSONArray();
                        color.put(my.getS0());
                        color.put(my.getS1());
                        color.put(my.getS2());
                        color.put(my.getS3());
                        color.put(my.getS4());
                        color.put(my.getS5());
                        color.put(my.getS6());
                        color.put(my.getS7());
                        array.put(color);
                        JSONArray orc = new JSONArray(); // 7
                        orc.put((my.getLeftMargin() / zoom));
                        orc.put(my.getTopMargin() / zoom + Res.dp2px(this, 9f) / zoom);
                        array.put(orc);// 7
                        JSONArray size = new JSONArray(); // 8
                        // The size is an estimate, not a measurement: 14 units per character plus
                        // 20, with a fixed height of 24. A 3-character answer gives [62, 24].
                        size.put(my.tv_answer.getText().toString().length() * 14 + 20);
                        size.put(24);
                        array.put(size);
                        JsonArray_base.put(array);
                    } catch (Exception e) {
                        Log.e("xx", e.toString());
                    }
                }
            }
        }
    }

    private void get305Command(JSONArray JsonArray_base) {
        // When jump is set, evaluate_score is used. Otherwise the score comes from the field, an
        // empty field gives 101, and scoreLabel (first entry into scoring) forces -1. Both -1 and
        // 101 are written as -1. Non-numeric field text makes parseInt throw.
        int score;
        if (jump) {
            score = evaluate_score;
        } else {
            String s = et_score.getText().toString();
            if (!s.equals("")) {
                score = Integer.parseInt(s);
            } else {
                score = 101;
            }
            if (scoreLabel) {
                score = -1;
            }
        }
        JSONArray array = new JSONArray();
        array.put(0);// 0
        array.put(305);// 1
        if (score == -1 || score == 101) {
            array.put(-1);// 2
        } else {
            array.put(score);// 2
        }
        JsonArray_base.put(array);
    }

    //显示恢复撤销按钮（橘色样式）
    public void setUndo1() {
        undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        if (recordPopWindow != null)
            recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg2);
    }

    //显示可撤销按钮（绿色样式）
    public void setUndo2() {
        undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        if (recordPopWindow != null)
            recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg_green);

    }

    /**
     * 判断软键盘是否弹出
     *
     * @return
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The keyboard counts as shown when the visible bottom is above two-thirds of the decor
        // height. With a decor 1800 px high, a visible bottom under 1200 means shown.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (isSoftShowing()) {
            View view = CheckHomeWorkActivity.this.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showTextWidow(String content, String myId) {

        final SetTextDialog dialog = new SetTextDialog(this, content);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {

            @Override
            public void onOk() {
                // Input is trimmed, so whitespace-only text is rejected with a toast and the
                // dialog stays open.
                String textContent = dialog.edit_content.getText().toString().trim();
                if (textContent.equals("")) {
                    Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.null_tip), Toast.LENGTH_SHORT).show();
                } else {
                    setText(myId, textContent);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    public void setText(String myId, String content) {

        // Only text boxes on the current page are searched; tags are not.
        for (MyText myText1 : map.get(currentPage)) {
            if (myText1.getMyId().equals(myId)) {
                myText1.setTextContent(content);
            }
        }
    }

    //在map/mapTag删除相应ID的批注
    public void deleteTextOrTag(String myId) {
        // An id is removed from both the text list and the tag list of the current page.
        deleteTextOrTag(map.get(currentPage), myId);
        deleteTextOrTag(mapTag.get(currentPage), myId);
    }

    public void deleteTextOrTag(List<MyText> list, String myId) {
        // iterator.remove lets the list shrink during the loop without a
        // ConcurrentModificationException. The matching view is also detached from imageLayer.
        Iterator<MyText> iterator = list.iterator();
        while (iterator.hasNext()) {
            MyText next = iterator.next();
            if (next.getMyId().equals(myId)) {
                iterator.remove();
                imageLayer.removeView(next);
            }
        }
    }

    //使所有批注型TextBox+Tag不可编辑（由于保证目前只有一个可编辑的批注TextBox/Tag）
    public void disableTextBoxOrTag() {
        List<MyText> myTextList;
        List<MyText> myTagList;
        myTagList = mapTag.get(currentPage);
        disableTextOrTag(myTagList);
        myTextList = map.get(currentPage);
        disableTextOrTag(myTextList);
    }

    private void disableTextOrTag(List<MyText> list) {
        if (list != null && list.size() > 0) {
            for (MyText text : list) {
                if (text.getCanEdited()) {
                    text.setCanEdited(false);
                    text.setGone();
                    text.disableActive();
                }
            }
        }
    }

    //判断是否允许TextBox/Tag这两种类型的输入(如果有一个可编辑TextBox/Tag，则不允许继续输入)
    public boolean canAddTextBoxOrTag() {
        // Besides answering, this locks any editable item of the current kind. It returns true
        // when such an item existed.
        List<MyText> list = null;
        if (currentFunction == 2) {
            list = map.get(currentPage);
        } else if (currentFunction == 6) {
            list = mapTag.get(currentPage);
        }
        boolean flag = false;
        if (list != null && list.size() > 0) {
            for (MyText text : list) {
                if (text.getCanEdited()) {
                    text.setCanEdited(false);
                    text.setGone();
                    text.disableActive();
                    flag = true;
                }
            }
        }
        return flag;
    }


    /**
     * Keys are page numbers 1..n, matching currentPage, not the pid values. Only the size of the
     * list is used.
     */
    private void initMap(List<Integer> pageList) {
        int page_ = pageList.size();
        if (page_ != 0)
            for (int i = 0; i < page_; i++) {
                map.put(i + 1, new ArrayList<MyText>());
                mapTag.put(i + 1, new ArrayList<MyText>());
            }
    }

    private void initMapAnswer(List<Integer> pageList) {
        int page = pageList.size();
        if (page != 0)
            for (int i = 0; i < page; i++) {
                List<AnswerView> list = new ArrayList<AnswerView>();
                map_ai.put(i + 1, list);
            }
    }


}
