/*
 * Shows a draggable answer label over a homework page and routes its gestures to
 * CheckHomeWorkActivity. One onTouch handler serves the text, the delete icon and the container.
 * On a release without movement it calls onClick, which uses the press length to choose between
 * revealing the delete icon for dragging and opening the answer's topic zone and detail.
 * setmActivity must be called before any gesture, because every branch calls into the activity.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.pizhu.bean.Ai_AnswerBean;

import org.json.JSONObject;

public class AnswerView extends RelativeLayout implements View.OnClickListener,View.OnTouchListener{
    private Context context;
    private RelativeLayout rl_answer;
    public TextView tv_answer;
    private ImageView image_delete;
    private boolean canDrag = false;
    private CheckHomeWorkActivity mActivity;

    public AnswerView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_answer, this);
        initView();
    }

    public AnswerView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_answer, this);
        initView();
    }

    /**
     * This view is the touch listener for all three children, so onTouch tells them apart by id.
     * onClick is never registered as a click listener; it is reached only from onTouch.
     */
    private void initView() {
        rl_answer = (RelativeLayout) findViewById(R.id.rl_answer);
        tv_answer = findViewById(R.id.tv_answer);
        image_delete = findViewById(R.id.image_delete);
        tv_answer.setOnTouchListener(this);
        image_delete.setOnTouchListener(this);
        rl_answer.setOnTouchListener(this);
    }


    /*.答案  */
    private String answer;
    /**
     * Only the first four characters are displayed, so "ABCDEF" shows "ABCD", while getAnswer
     * returns the full string. A null answer throws.
     */
    public void setAnswer(String answer){
        if (answer.length()>4){
            String substring = answer.substring(0, 4);
            tv_answer.setText(substring);
        }else {
            tv_answer.setText(answer);
        }
        this.answer = answer;
    }


    @Override
    public void onClick(View view) {
        // Called from ACTION_UP with end already set, so end minus start is the press length in
        // milliseconds. A null view, from a press that started on the container, does nothing.
        if (view!=null){
            int id = view.getId();
            if (id == R.id.tv_answer){
                // A press of 1000 ms or more hides every label's delete icon, then shows this one
                // and allows dragging. For example, down at 0 and up at 1200 lands here, while up
                // at 400 takes the tap branch.
                if(end-start >= 1000){
                    //长按出现删除按钮
                    mActivity.hideAllDeleteLabel();
                    image_delete.setVisibility(View.VISIBLE);
                    canDrag = true;
                }else {
                    mActivity.showTopicZone(myId);
                    mActivity.showDetailAnswer();
                    // On the activity's first tap, the result is re-serialized into the activity's
                    // ss field before initWebView runs. Later taps go through process instead. A
                    // malformed result is only logged, and the flag is still cleared and
                    // initWebView still runs.
                    if (mActivity.isFirstLoading){
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                            mActivity.ss = object.toString();
                        }catch (Exception e){
                            Log.e("xx",e.toString());
                        }
                        mActivity.isFirstLoading = false;
                        mActivity.initWebView();
                    }else {
                        process();
                    }
                }
            } else if (id == R.id.image_delete){
                //删除圈选记录
                mActivity.deleteAnswer(myId);
            }
        }
    }

    /**
     * Press-down and release times in milliseconds, compared in onClick.
     */
    long start;
    long end;
    View clickView;
    boolean move = false;
    int lastX,lastY;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        layout(getLeft(), getTop(), getRight(), getBottom());
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = System.currentTimeMillis();
                lastX = rawX;
                lastY = rawY;

                // A child stores itself in clickView and returns false so it does not consume the
                // press. The container returns true so it keeps receiving the gesture.
                if (view.getId() == R.id.rl_answer){
                    return true;
                }else{
                    clickView = view;
                    move = false;
                    return false;
                }
            case MotionEvent.ACTION_MOVE://拖拽
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // Moves of 2 pixels or less on both axes count as jitter and keep the press a tap;
                // dx 2 with dy -1 leaves move false.
                if (Math.abs(dx)>2 || Math.abs(dy)>2){
                    move = true;
                    if (clickView != null&&(view.getId()==R.id.rl_answer) && canDrag){
                        // The whole view must stay strictly inside 0..currentWidth and
                        // 0..currentHeight. With left 10 and dx -12, the new left is -2, so this
                        // step is skipped, but lastX still advances.
                        if (getLeft()+dx>0 && getLeft()+dx+getWidth()<mActivity.getCurrentWidth() && getTop()+dy>0 && getTop()+dy+getHeight()<mActivity.getCurrentHeight()){
                            //获取布局参数
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                            layoutParams.leftMargin = this.getLeft()+dx;
                            layoutParams.topMargin = this.getTop()+dy;
                            this.setLayoutParams(layoutParams);
                            leftMargin = layoutParams.leftMargin;
                            topMargin = layoutParams.topMargin;
                        }
                    }
                }
                // Because these update on every move event, dx and dy are per-event deltas, not
                // totals since the press.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                end = System.currentTimeMillis();
                // Any move past the jitter threshold cancels the click, including a long press
                // that drifted.
                if (!move){
                    onClick(clickView);
                }
                move = false;
                clickView = null;
        }
        return true;
    }

    //隐藏删除按钮
    public void hide(){
        image_delete.setVisibility(View.INVISIBLE);
    }

    private String errorCode;
/*.圈选的参数 */
    private float s0;
    private float s1;
    private float s2;
    private float s3;
    private float s4;
    private float s5;
    private float s6;
    private float s7;

    /*.图片编号  */
    private int pid;
    private String myId;
/*.答题结果  */
    private Ai_AnswerBean bean;
    /*.推送回来的批阅结果  */
    private String result;

    private int leftMargin;
    private int topMargin;

    /**
     * Parses the result and passes its re-serialized JSON to showDetail. A null or malformed
     * result is logged and nothing is shown.
     */
    private void process(){
        JSONObject object;
        try {
            object = new JSONObject(result);
            mActivity.showDetail(object.toString());
        }catch (Exception e){
            Log.e("xx",e.toString());
        }
    }
    //隐藏删除按钮并禁止拖动
    public void recover(){
        image_delete.setVisibility(View.INVISIBLE);
        canDrag = false;
    }


    public Ai_AnswerBean getBean() {
        return bean;
    }

    public void setBean(Ai_AnswerBean bean) {
        this.bean = bean;
    }


    public float getS0() {
        return s0;
    }

    public void setS0(float s0) {
        this.s0 = s0;
    }

    public float getS1() {
        return s1;
    }

    public void setS1(float s1) {
        this.s1 = s1;
    }

    public float getS2() {
        return s2;
    }

    public void setS2(float s2) {
        this.s2 = s2;
    }

    public float getS3() {
        return s3;
    }

    public void setS3(float s3) {
        this.s3 = s3;
    }

    public float getS4() {
        return s4;
    }

    public void setS4(float s4) {
        this.s4 = s4;
    }

    public float getS5() {
        return s5;
    }

    public void setS5(float s5) {
        this.s5 = s5;
    }

    public float getS6() {
        return s6;
    }

    public void setS6(float s6) {
        this.s6 = s6;
    }

    public float getS7() {
        return s7;
    }

    public void setS7(float s7) {
        this.s7 = s7;
    }

    public String getAnswer() {
        return answer;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setmActivity(CheckHomeWorkActivity mActivity) {
        this.mActivity = mActivity;
    }
}
