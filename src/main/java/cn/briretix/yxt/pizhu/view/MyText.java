/*
 * A movable annotation overlay for a homework page that takes one of two forms: a text box with a
 * background, a resize handle and a close icon, or a tag whose frame is a square background with
 * six small dots and a delete icon. textType fixes the form before inflation, and it decides both
 * the layout and which child fields initView fills; later methods branch on it. This object is the
 * OnTouchListener for all its child views. ACTION_DOWN records the touched child, ACTION_MOVE
 * drags or resizes, and ACTION_UP either treats the gesture as a tap (calling onClick) or pulls
 * the view back inside the area the activity reports. setActivity must run before touch handling,
 * setTextSize or setTextContent, since each of them reads the activity.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

import com.briretix.plasoliveclassandroidsdk.util.Res;

import java.util.ArrayList;
import java.util.List;

public class MyText extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {


    //Text开始
    public TextView tv;
    public ImageView text_image_scale;
    public RelativeLayout text_parent;
    private RelativeLayout text_rl_bg;
    private ImageView text_image_delete;
    //Text结束

    //tag标签开始
    public ImageView tag_delete;
    public CustomFontTextView tag_tv_tagView;
    public RelativeLayout rl_square;
    public RelativeLayout tag_box;
    public RelativeLayout tag_parent;
    public View emptyView;
    /**
     * Tags that mark children: rl_square gets TEXT_BOX, and each dot gets DOT_TAG so
     * refreshViewDot, setVisible and setGone can pick the dots out of tag_box's children.
     */
    private static final String TEXT_BOX = "TEXT_BOX";
    private static final String DOT_TAG = "DOT_TAG";
    /**
     * Dot width and height in dp, converted to pixels through Res.dp2px for every dot.
     */
    private static final int DOT_SIZE = 8;
    //tag结束

    public TextType textType = TextType.TEXT;
    private Context context;
    private float actionX, actionY;
    /**
     * False until the first tap selects the view; it gates dragging and resizing, and whether the
     * next tap opens the editor.
     */
    private boolean canEdited;
    public int color;
    public int size;
    private String myId;
    private int pid;
    private int xPosition;
    private int yPosition;
    private float fontSize;
    private CheckHomeWorkActivity activity;
    /**
     * Drag bounds for a tag, with [0] as width and [1] as height; it starts empty, so setCurrentWH
     * must supply two values before a tag is dragged.
     */
    private int[] currentWH = new int[]{};
    private float font_ratio;
    /**
     * Times of the last ACTION_DOWN and ACTION_UP; onClick uses their difference to detect a press
     * of at least 1500 ms.
     */
    private long start = 0;
    private long end = 0;
    private boolean isActive = false;
    /**
     * Set once a pointer move passes the 2-pixel threshold, so the release is not treated as a
     * tap.
     */
    boolean move = false;
    /**
     * Font size after scaling by font_ratio; setTextContent uses it to estimate the width of one
     * character.
     */
    private float tv_size;
    private TagFontStyle tagFontStyle = TagFontStyle.zcoolhappyfont;


    public enum TextType{
        TEXT,
        TAG
    }


    public enum TagFontStyle{
        zcoolhappyfont(0);
        /**
         * Code handed to CustomFontTextView.setTextStyle.
         */
        int value;
        TagFontStyle(int value){
            this.value=value;
        }
    }



    /**
     * textType still holds its field default TEXT here, so this XML path always inflates the
     * text-box layout.
     */
    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (textType==TextType.TEXT){
            LayoutInflater.from(context).inflate(R.layout.layout_moveview, this);
        }else if (textType==TextType.TAG){
            LayoutInflater.from(context).inflate(R.layout.layout_tag_view, this);
        }
        initView();
    }


    /**
     * textType is assigned before inflation so the tag layout can be chosen; initView depends on
     * it as well.
     */
    public MyText(final Context context, TextType textType) {
        super(context);
        this.context = context;
        this.textType = textType;
        if (textType==TextType.TEXT){
            LayoutInflater.from(context).inflate(R.layout.layout_moveview, this);
        }else if (textType==TextType.TAG){
            LayoutInflater.from(context).inflate(R.layout.layout_tag_view, this);
        }
        initView();
    }

    /**
     * Only the fields of the chosen form are looked up; the other form's fields stay null, so
     * later code branches on textType or null-checks tag_box. color starts as the layout's own
     * text color.
     */
    private void initView() {
        if (textType==TextType.TEXT){
            text_rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
            text_image_delete= (ImageView) findViewById(R.id.text_close);
            tv = (TextView) findViewById(R.id.tv_move);
            tv.setPadding(CheckHomeWorkActivity.px2dp(context,4),CheckHomeWorkActivity.px2dp(context,2),CheckHomeWorkActivity.px2dp(context,4),CheckHomeWorkActivity.px2dp(context,2));
            text_parent = (RelativeLayout) findViewById(R.id.parent);
            text_image_scale = (ImageView) findViewById(R.id.scale);
            text_parent.setOnTouchListener(this);
            tv.setOnTouchListener(this);
            text_image_delete.setOnTouchListener(this);
            text_image_scale.setOnTouchListener(this);
            color=tv.getCurrentTextColor();
        }else if (textType==TextType.TAG){
            tag_delete= (ImageView) findViewById(R.id.delete);
            tag_tv_tagView = (CustomFontTextView) findViewById(R.id.tv_tagView);
            tag_parent = (RelativeLayout)findViewById(R.id.parent);
            tag_box = (RelativeLayout) findViewById(R.id.tag_box);
            rl_square = (RelativeLayout) findViewById(R.id.rl_square);
            rl_square.setTag(TEXT_BOX);
            tag_parent.setOnTouchListener(this);
            tag_delete.setOnTouchListener(this);
            tag_box.setOnTouchListener(this);
            tag_box.setOnTouchListener(this);
            tag_tv_tagView.setTextStyle(tagFontStyle.value);
            color=tag_tv_tagView.getCurrentTextColor();

            addDot();
        }
    }

    /**
     * Posting waits until rl_square has been laid out, so its width and height are real values
     * rather than 0. Example: at 200×100 the dots get left margins 0, 99 and 196, in a top row
     * (top margin 0) and a bottom row (top margin 96).
     */
    private void addDot() {
        rl_square.post(()->{
            int width = rl_square.getWidth();
            int height = rl_square.getHeight();
            //添加6个点
            addDot(0,0);
            addDot(0,width/2 - 1);
            addDot(0,width - 4);

            addDot(height - 4, 0);
            addDot(height - 4, width/2 - 1);
            addDot(height - 4, width - 4);
        });
    }

    /**
     * x becomes the top margin and y the left margin. Visibility copies canEdited at creation
     * time, so rebuilt dots match whether the frame is currently shown.
     */
    private void addDot(int x, int y) {
        View view = new View(getContext());
        if (canEdited){
            view.setVisibility(VISIBLE);
        }else {
            view.setVisibility(GONE);
        }
        view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_dot));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Res.dp2px(getContext(), DOT_SIZE), Res.dp2px(getContext(), DOT_SIZE));
        params.leftMargin = y;
        params.topMargin = x;
        view.setTag(DOT_TAG);
        tag_box.addView(view, params);
    }

    /**
     * Reached from onTouch on a release without movement. A first tap on an unselected view asks
     * the activity to disable the others, then marks this view editable and shows its frame. A tap
     * on an editable text box opens the editor with its text and myId; tags have no editor. The
     * close and delete icons both remove the view by myId.
     */
    @Override
    public void onClick(View view) {
        if (view!=null){
            int vid = view.getId();
            if (vid == R.id.tv_move || vid == R.id.tag_box) {
                // isActive becomes true only when the activity's currentFunction is neither 2 nor
                // 6, the view is not yet active, and the press lasted at least 1500 ms;
                // disableActive clears it.
                if (activity.currentFunction != 2 && activity.currentFunction != 6) {
                    if (!this.isActive && (this.end - this.start) >= 1500L) {
                        this.isActive = true;
                    }
                }
                if (canEdited) {
                    //调编辑界面
                    if (textType==TextType.TEXT) {
                        activity.showTextWidow(tv.getText().toString(), myId);
                    }
                } else {
                    activity.disableTextBoxOrTag();
                    canEdited = true;
                    setVisible();
                }
            } else if (vid == R.id.text_close) {
                activity.deleteTextOrTag(myId);

            } else if (vid == R.id.delete) {
                activity.deleteTextOrTag(myId);
            }
        }
    }

    /**
     * Raw screen coordinates of the previous event; ACTION_MOVE measures its deltas from them, so
     * the view moves by the change since the last event.
     */
    int lastX;
    int lastY;


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are used because the view itself moves during a drag; view-relative
        // values would shift under the finger.
        final int x = (int) motionEvent.getRawX();
        final int y = (int) motionEvent.getRawY();

        Log.e("xx", "click x:" + x + ",y:" + y);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.start = System.currentTimeMillis();
                lastX = x;
                lastY = y;
                this.actionX = x;
                this.actionY = y;
                Log.e("xxy2", actionX + "---" + actionY);
                //过滤掉parent的点击事件
                if (view.getId() == R.id.parent){
                    return true;
                }
                clickView = view;
                move = false;
                // Returning false lets the DOWN continue to the child's own handling and, if
                // unhandled, up to the parent, whose listener is this same object; clickView
                // remembers the child where the gesture began.
                return false;
            case MotionEvent.ACTION_UP:
                this.end = System.currentTimeMillis();
                if (!move) {
                    this.onClick(clickView);
                }
                move = false;
                clickView = null;
                // tag_box is null for a text box. A dragged tag had its frame hidden and was
                // marked "MOVE"; on release the frame comes back and the dots are rebuilt from
                // rl_square's current size.
                if (tag_box != null) {
                    if ("MOVE".equals(tag_box.getTag())) {
                        setVisible();
                        tag_box.setTag(null);
                        refreshViewDot();
                    }
                }
                // From the activity's list, [0] and [1] give the window position of the allowed
                // area and [3] its height. At most one case corrects a margin to 5 px. Example:
                // with a window x of 30 and the area starting at 40, leftMargin becomes 5.
                List<Integer> parents_location = activity.getParentLocation();
                int[] self_location = new int[2];
                this.getLocationInWindow(self_location);
                if (self_location[0] < parents_location.get(0) && self_location[1] < parents_location.get(1)) {
                    //出框
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                    p.leftMargin = 5;
                    p.topMargin = 5;
                    this.setLayoutParams(p);
                    break;
                } else if (self_location[0] < parents_location.get(0)) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                    p.leftMargin = 5;
                    this.setLayoutParams(p);
                    break;
                } else if (self_location[1] < parents_location.get(1)) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                    p.topMargin = 5;
                    this.setLayoutParams(p);
                    break;
                } else if (self_location[1] + this.getHeight() > parents_location.get(1) + parents_location.get(3)) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                    // Example: parent height 800, view height 60 gives topMargin 735.
                    p.topMargin = parents_location.get(3) - this.getHeight() - 5;
                    this.setLayoutParams(p);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) x - lastX;
                int dy = (int) y - lastY;
                // A threshold of 2 px on either axis separates a tap from a drag; smaller jitter
                // leaves move false and the position unchanged.
                if (Math.abs(dx) > 2 || Math.abs(dy) > 2) {
                    move = true;
                    // Dragging the scale handle of an editable text box changes text_parent by the
                    // same delta. Example: 200×80 with dx 10 and dy -5 becomes 210×75.
                    if (clickView != null && clickView.getId() == R.id.scale) {
                        if (canEdited) {
                            Log.e("xx", "move scale");
                            LayoutParams layoutParams = (LayoutParams) text_parent.getLayoutParams();
                            Log.e("xx", String.format("move scale %d %d %d %d", text_parent.getWidth(), text_parent.getHeight(), dx, dy));
                            layoutParams.width = text_parent.getWidth() + dx;
                            layoutParams.height = text_parent.getHeight() + dy;
                            text_parent.setLayoutParams(layoutParams);
                            Log.e("xx", layoutParams.width + "--" + layoutParams.height);
                        }
                    } else {
                        // Only a selected view moves; an unselected one still sets move, so its
                        // release is not taken as a tap.
                        if (canEdited) {
                            if (textType==TextType.TEXT){
                                Log.e("xx", "move parent");
                                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.getLayoutParams();
                                // The new margins are the current layout position plus the delta
                                // since the previous event.
                                marginLayoutParams.leftMargin = (this.getLeft() + dx);
                                marginLayoutParams.topMargin = (this.getTop() + dy);
                                this.setLayoutParams(marginLayoutParams);
                            }else if (textType==TextType.TAG){
                                if (tag_box != null) {
                                    //如果是在移动，确保取消外框展示
                                    if (!"MOVE".equals(tag_box.getTag())) {
                                        setGone();
                                        tag_box.setTag("MOVE");
                                    }
                                }
                                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.getLayoutParams();

                                int left = this.getLeft() + dx;
                                int top = this.getTop() + dy;

                                //右横向边界判断
                                if (left <= currentWH[0] - tag_box.getMeasuredWidth() && left >= 0) {
                                    //底部纵向边界判断
                                    if (top <= currentWH[1] - this.getMeasuredHeight()) {
                                        //顶部超出判断
                                        int barHeight = Res.dp2px(getContext(), -73.5f);
                                        if (top > barHeight || dy > 0) {
                                            marginLayoutParams.leftMargin = (this.getLeft() + dx);
                                            marginLayoutParams.topMargin = (this.getTop() + dy);
                                            this.setLayoutParams(marginLayoutParams);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                actionX = motionEvent.getRawX();
                actionY = motionEvent.getRawY();
                // The previous position advances on every move event, including steps that were
                // below the threshold or rejected by the bounds.
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    /**
     * The child where the current gesture began; null between gestures and when the gesture began
     * on the parent.
     */
    View clickView;


    /**
     * Dots are collected first and removed after the loop, because removing inside the index loop
     * would shift later children. Every child of tag_box must carry a tag, since getTag() is
     * dereferenced. addDot then re-measures and adds six new dots.
     */
    private void refreshViewDot() {
        int childCount = tag_box.getChildCount();
        List<View> removeViews = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childView = tag_box.getChildAt(i);
            if (childView.getTag().equals(DOT_TAG)){
                removeViews.add(childView);
            }
        }
        for (View removeView : removeViews) {
            tag_box.removeView(removeView);
        }
        addDot();
    }

    /**
     * The color is stored as well, so getColor reports the current value.
     */
    public void setTextColor(int color) {
        if (textType==TextType.TEXT){
            this.color = color;
            tv.setTextColor(color);
        }else if (textType==TextType.TAG){
            this.color = color;
            tag_tv_tagView.setTextColor(color);
        }

    }

    /**
     * font_ratio is the activity's width in sp divided by 500. Example: a width of 1000 sp gives a
     * ratio of 2, so a size of 16 is shown as 32 sp with 16 px of extra line spacing. The fontSize
     * field keeps the unscaled value and tv_size the scaled one.
     */
    public void setTextSize(float fontSize) {
        font_ratio = CheckHomeWorkActivity.px2sp(context, activity.getCurrentWidth()) / 500f;
        this.fontSize = fontSize;
        if (textType==TextType.TEXT){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                tv.setLineSpacing(font_ratio * 8, 1);
                fontSize = fontSize * font_ratio;
                Log.e("xxxxxx", "字体--" + font_ratio + "," + fontSize);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                tv_size = fontSize;
        }else if (textType==TextType.TAG){
            tag_tv_tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            tag_tv_tagView.setLineSpacing(font_ratio * 8, 1);
            fontSize = fontSize * font_ratio;
            Log.e("xxxxxx", "字体--" + font_ratio + "," + fontSize);
            tag_tv_tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            tv_size = fontSize;
        }
    }


    /**
     * Returns the text view of the active form.
     */
    public TextView getTv() {
        if (textType==TextType.TEXT) {
            return tv;
        }else if (textType==TextType.TAG){
            return tag_tv_tagView;
        }
        return tv;
    }

    /**
     * s must not be null, because its length is read. The length is taken before posting, so the
     * check below uses this text.
     */
    public void setTextContent(String s) {
        if (textType==TextType.TEXT) {
            tv.setText(s);

        }else if (textType==TextType.TAG){
            tag_tv_tagView.setText(s);
        }
        int length = s.length();
        Log.e("zz", dp2px2(activity, tv_size) + "--" + this.getMeasuredWidth());
        // Posting waits for layout, so the measured width reflects the new text.
        post(new Runnable() {
            @Override
            public void run() {
                // Characters per line are estimated by treating each glyph as a square of tv_size
                // converted by dp2px2, after removing a 10-unit allowance. Example: at density 2,
                // a width of 300 px and tv_size 16 give (300 - 20.5) / 32.5, or 8 characters; a
                // result of 0 is raised to 1.
                int line = (int) ((getMeasuredWidth() - dp2px2(activity,10)) / dp2px2(activity, tv_size));
                if (line <= 0) {
                    line = 1;
                }
                Log.e("zzz", length + "---" + line);
                if (length > line) {
                    //多一行
                    int lineNum;
                    // Ceiling division: 20 characters at 8 per line give 3 lines.
                    if (length % line == 0) {
                        lineNum = length / line;
                    } else {
                        lineNum = length / line + 1;
                    }
                    float hz = dp2px2(activity, tv_size);
                    float gap = 8;
                    Log.e("zzzz", hz * lineNum + gap * (lineNum - 1) * font_ratio + "----" + getMeasuredHeight());
                    // Line heights plus gaps of 8 × font_ratio: 3 lines of 32.5 px with a ratio of
                    // 1 give 97.5 + 16 = 113.5 px.
                    double atext_height = lineNum * dp2px2(activity, tv_size) + (lineNum - 1) * gap * font_ratio;
                    // The parent only grows, to the estimate plus 10 dp, once the estimate reaches
                    // its measured height less 10 dp; it is never shrunk here.
                    if (atext_height >= getMeasuredHeight() - Res.dp2px(activity,10)) {
                        if (textType==TextType.TEXT) {
                            LayoutParams layoutParams = (LayoutParams) text_parent.getLayoutParams();
                            layoutParams.height = (int) atext_height+Res.dp2px(activity,10);
                            text_parent.setLayoutParams(layoutParams);
                        }else if (textType==TextType.TAG){
                            LayoutParams layoutParams = (LayoutParams) tag_parent.getLayoutParams();
                            layoutParams.height = (int) atext_height+Res.dp2px(activity,10);
                            tag_parent.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });

    }




    /**
     * Shows the selection chrome; for a tag it also swaps rl_square to the square frame drawable
     * and reveals the dots.
     */
    public void setVisible() {
        if (textType==TextType.TEXT) {
            text_rl_bg.setVisibility(VISIBLE);
            text_image_scale.setVisibility(VISIBLE);
            text_image_delete.setVisibility(VISIBLE);
        }else if (textType==TextType.TAG){
            tag_delete.setVisibility(VISIBLE);
            rl_square.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_square));
            int childCount = tag_box.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = tag_box.getChildAt(i);
                if (childView.getTag().equals("DOT_TAG")) {
                    childView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * For a tag, the delete icon becomes INVISIBLE and keeps its layout space, while the dots
     * become GONE and the frame turns transparent.
     */
    public void setGone() {
        if (textType==TextType.TEXT){
            text_rl_bg.setVisibility(GONE);
            text_image_scale.setVisibility(GONE);
            text_image_delete.setVisibility(GONE);
        }else if (textType==TextType.TAG){
            tag_delete.setVisibility(INVISIBLE);
            rl_square.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_transparent));
            int childCount = tag_box.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = tag_box.getChildAt(i);
                if (childView.getTag().equals(DOT_TAG)) {
                    childView.setVisibility(GONE);
                }
            }
        }
    }

    public boolean getCanEdited() {
        return canEdited;
    }

    public void setCanEdited(boolean canEdited) {
        this.canEdited = canEdited;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    /**
     * Only records the value; unlike setTextSize, nothing is applied to the view.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setActivity(CheckHomeWorkActivity activity) {
        this.activity = activity;
    }

    public void setCurrentWH(int[] currentWH) {
        this.currentWH = currentWH;
    }

    /**
     * Scales the value by screen density and adds 0.5 without truncating, so the fraction remains:
     * 16 at density 2 gives 32.5.
     */
    public static float dp2px2(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (spValue * fontScale + 0.5f);
    }

    public void disableActive() {
        isActive = false;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only "zcoolhappyfont", in any letter case, is recognized; other names leave the style
     * unchanged. fontStyle must not be null. The style reaches the screen only when the tag text
     * view exists.
     */
    public void setfontStyle(String fontStyle) {
        if (fontStyle.equalsIgnoreCase("zcoolhappyfont")){
            this.tagFontStyle = TagFontStyle.zcoolhappyfont;
            if (tag_tv_tagView != null){
                tag_tv_tagView.setTextStyle(tagFontStyle.value);
            }
        }
    }
}
