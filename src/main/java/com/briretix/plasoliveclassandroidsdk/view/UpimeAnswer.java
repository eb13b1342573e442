/*
 * Floating answer card for a live quiz, with up to six options, a submit button and an
 * elapsed-time display. A question starts either from a JSON command passed to setCmd or from a
 * quiz push received while the view is attached; pushes are acted on only when the current user is
 * a listener. Starting records the start time, clears the previous choice and sets the question
 * index, option count and answers. It then posts MSG_SHOW, and the handler shows the card and
 * ticks the timer every second until isSubmit is set. Submitting reports the checked option
 * indices to both listeners and to the server. The card can be dragged within its parent and
 * follows the current skin's theme.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.android.ViewScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.Message;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageObserver;
import cn.briretix.bridge.msg.ThemeMessage;
import cn.briretix.data.Quiz;
import cn.briretix.data.User;
import cn.briretix.server.req.test.TestSubmitRequest;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper;
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UpimeAnswer extends LinearLayout implements View.OnClickListener {

    OnSubmitListener mOnSubmitListener;
    private OnSubmitListener2 mOnSubmitListener2;
    Context context;
    View view;
    Handler handler;
    /**
     * Parallel arrays: position i holds option i's button and its answer mark. These 0-based
     * positions are the indices reported on submit.
     */
    int[] resUAB = new int[]{R.id.uab_a, R.id.uab_b, R.id.uab_c, R.id.uab_d, R.id.uab_e, R.id.uab_f};
    int[] resIVA = new int[]{R.id.iva_a, R.id.iva_b, R.id.iva_c, R.id.iva_d, R.id.iva_e, R.id.iva_f};
    UpimeAnswerButton A, B, C, D, E, F, submit;
    int mode = 0;
    TextView tv_time;
    private MessageObserver messageObserver = new MessageObserver() {
        @Override
        public boolean onMessage(Message message, MethodChannel.Result result) {
            if (message instanceof ThemeMessage) {
                setCurrentTheme();
            }
            return false;
        }
    };
    private float actionX;
    private float actionY;
    int width;
    int height;
    int parentWidth;
    int parentHeight;

    /**
     * Mode 0 is chosen only when a current skin exists and is white. A null skin falls through to
     * mode 1.
     */
    private void setCurrentTheme() {
        SkinBean skinBean = SkinHelper.getCurrentSkin();
        if (skinBean != null && skinBean.isWhiteSkin()) {
            setMode(0);
        } else {
            setMode(1);
        }
    }

    /**
     * Switches the card between its two background drawables and pushes the same mode to all six
     * options and to submit.
     */
    public void setMode(int mode) {
        this.mode = mode;
        view.setBackgroundResource(mode == 0 ? R.drawable.bg_upime_answer : R.drawable.bg_upime_answer2);
        A.setThemeMode(mode);
        B.setThemeMode(mode);
        C.setThemeMode(mode);
        D.setThemeMode(mode);
        E.setThemeMode(mode);
        F.setThemeMode(mode);
        submit.setThemeMode(mode);

    }

    public UpimeAnswer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigButton, defStyle, 0);
        setAttrs(typedArray);
        typedArray.recycle();
        init(context);
    }

    public UpimeAnswer(Context context) {
        super(context);
        init(context);
    }

    public UpimeAnswer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card, routes every option and the submit button to this click listener, and
     * shows the first count options (six by default). The handler runs on the looper of the thread
     * that creates the view.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_upime_answer, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        A = view.findViewById(R.id.uab_a);
        B = view.findViewById(R.id.uab_b);
        C = view.findViewById(R.id.uab_c);
        D = view.findViewById(R.id.uab_d);
        E = view.findViewById(R.id.uab_e);
        F = view.findViewById(R.id.uab_f);
        submit = view.findViewById(R.id.uab_submit);
        submit.setMode(UpimeAnswerButton.MODE_SUBMIT);
        tv_time = view.findViewById(R.id.tv_time);
        A.setOnClickListener(this);
        B.setOnClickListener(this);
        C.setOnClickListener(this);
        D.setOnClickListener(this);
        E.setOnClickListener(this);
        F.setOnClickListener(this);
        submit.setOnClickListener(this);
        showUAB();
        handler = new Handler() {
            @Override
            public void handleMessage(final android.os.Message msg) {
                super.handleMessage(msg);
                // MSG_SHOW makes the card visible, shows the options and starts ticking. MSG_TIME
                // repaints the time and repeats every second until isSubmit is set, so a submit
                // freezes the displayed time.
                switch (msg.what) {
                    case MSG_SHOW:
                        setVisibility(VISIBLE);
                        showUAB();
                        handler.sendEmptyMessage(MSG_TIME);
                        break;
                    case MSG_HIDE:
                        setVisibility(GONE);
                        break;
                    case MSG_TIME:
                        showTime();
                        if (!isSubmit) {
                            handler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                        }
                        break;
                }
            }
        };
    }

    private void showTime() {
        // Elapsed whole seconds since the start stamp. For example, 125000 ms gives 125 seconds,
        // which displays as "02:05".
        int time = (int) (System.currentTimeMillis() - this.time) / 1000;
        tv_time.setText(String.format("%02d:%02d", time / 60, time % 60));
    }

    /**
     * Only options whose index is below count are visible. With count 4, A to D show and E and F
     * are hidden.
     */
    private void showUAB() {
        for (int i = 0; i < resUAB.length; i++) {
            view.findViewById(resUAB[i]).setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    private void clearChecked() {
        for (int i = 0; i < resUAB.length; i++) {
            ((UpimeAnswerButton) view.findViewById(resUAB[i])).setChecked(false);
        }
    }

    private boolean isChecked() {
        for (int i = 0; i < resUAB.length; i++) {
            if (((UpimeAnswerButton) view.findViewById(resUAB[i])).getChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows each option's mark when its button is checked, and hides the hint. At a start this
     * runs after clearChecked, so every mark is hidden. On submit it runs before clearChecked, so
     * the marks keep the submitted choice.
     */
    private void showChecked() {
        for (int i = 0; i < resUAB.length; i++) {
            boolean checked = ((UpimeAnswerButton) view.findViewById(resUAB[i])).getChecked();
            view.findViewById(resIVA[i]).setVisibility(checked ? VISIBLE : GONE);
            view.findViewById(R.id.tva_hint).setVisibility(GONE);
        }
    }

    static final int MSG_SHOW = 1, MSG_HIDE = 2, MSG_TIME = 3;
    /**
     * Start time in milliseconds. It stays 0 until a question starts, and onAttachedToWindow uses
     * that to decide whether to resume the timer.
     */
    long time;
    int index = 0, count = 6;
    /**
     * Only the length of this array is read, by setChecked, to choose between multi-select and
     * single-select.
     */
    JSONArray answers;
    boolean isSubmit;

    /**
     * Expects a JSON array: [1, index, count, answers] starts a question, and [2] ends it. Other
     * codes are ignored, and malformed JSON is only logged. For example, "[1,3,4,[0,2]]" sets
     * question 3 with four options, and because it has two answers the options toggle
     * independently.
     */
    public void setCmd(String cmd) {
        try {
            JSONArray array = new JSONArray(cmd);
            if (array.getInt(0) == 1) {//开始
                time = System.currentTimeMillis();
                isSubmit = false;
                clearChecked();
                showChecked();
                view.findViewById(R.id.tva_hint).setVisibility(VISIBLE);
                index = array.getInt(1);
                count = array.getInt(2);
                answers = array.getJSONArray(3);
                handler.sendEmptyMessage(MSG_SHOW);
            } else if (array.getInt(0) == 2) {//提交
                handler.sendEmptyMessage(MSG_HIDE);
                isSubmit = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This theme subscription is removed again in onDetachedFromWindow.
        MessageCenter.INSTANCE.subscribe(messageObserver,
                new CtrlMessageKey(Integer.valueOf(2000), ThemeMessage.class));
        // Uses the same start and end handling as setCmd, but driven by quiz pushes. They are
        // delivered on the main thread, and AutoDispose disposes the subscription when the view
        // detaches.
        SubjectManager.getInstance().subjectQuiz().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(quiz -> {
                    Quiz.Question msg = quiz.question;
                    User user = DataManager.getInstance().getMe();
                    if (user != null && user.isListener()) {
                        if (msg != null) {
                            if (msg.state == 1) {//开始
                                time = System.currentTimeMillis();
                                isSubmit = false;
                                clearChecked();
                                showChecked();
                                view.findViewById(R.id.tva_hint).setVisibility(VISIBLE);
                                index = msg.questionNum;
                                count = msg.answerItemCount;
                                answers = new JSONArray();
                                for (Integer integer : msg.answers) {
                                    answers.put(integer);
                                }
                                handler.sendEmptyMessage(MSG_SHOW);
                            } else if (msg.state == 2) {//提交
                                handler.sendEmptyMessage(MSG_HIDE);
                                isSubmit = true;
                            }
                        }
                    }
                });
        setCurrentTheme();
        // Detaching drops every handler message, so a question that has started but is not yet
        // submitted restarts its tick here.
        if (time != 0 && !isSubmit) {
            handler.sendEmptyMessage(MSG_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(GONE);
        // Passing null removes every pending show, hide and time message, so none fires while the
        // view is off screen.
        handler.removeCallbacksAndMessages(null);
        MessageCenter.INSTANCE.unsubscribe(messageObserver);
    }

    @Override
    public void onClick(View v) {
        // Submit does nothing until at least one option is checked. isSubmit is set before
        // MSG_TIME is sent, so that message paints the final time once and does not reschedule.
        // The request goes out only when a current user exists.
        if (v.getId() == R.id.uab_submit) {
            if (isChecked()) {
                isSubmit = true;
                handler.sendEmptyMessage(MSG_TIME);
                if (mOnSubmitListener != null)
                    mOnSubmitListener.submit(index, getChecked());
                if (mOnSubmitListener2 != null) {
                    mOnSubmitListener2.submit(index, getCheckedList());
                }
                if (DataManager.getInstance().getMe() != null) {
                    TestSubmitRequest request = new TestSubmitRequest();
                    request.testIndex = index;
                    request.answers = getCheckedList();
                    request.studentId = DataManager.getInstance().getMe().getLoginName();
                    request.send();
                }
                showChecked();
                clearChecked();
            }
        } else {
            setChecked(v.getId());
        }
    }

    /**
     * Indices of the checked options in button order. For example, A and C checked give [0, 2].
     */
    private List<Integer> getCheckedList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < resUAB.length; i++) {
            if (((UpimeAnswerButton) view.findViewById(resUAB[i])).getChecked()) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * The same indices as text: A and C checked give "0,2", and nothing checked gives "".
     */
    private String getChecked() {
        String checked = "";
        for (int i = 0; i < resUAB.length; i++) {
            if (((UpimeAnswerButton) view.findViewById(resUAB[i])).getChecked()) {
                if (checked.length() != 0) checked += ",";
                checked += i;
            }
        }
        return checked;
    }

    /**
     * With more than one answer, the tapped option toggles on its own. Otherwise the selection is
     * exclusive and only the tapped option ends up checked. A question must have started first,
     * because answers stays null until then.
     */
    private void setChecked(int id) {
        if (answers.length() > 1) {
            UpimeAnswerButton uab = (UpimeAnswerButton) view.findViewById(id);
            uab.setChecked(!uab.getChecked());
        } else {
            for (int i = 0; i < resUAB.length; i++) {
                ((UpimeAnswerButton) view.findViewById(resUAB[i])).setChecked(id == resUAB[i]);
            }
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(Math.min(Math.max(getX() + event.getRawX() - actionX, 0), parentWidth - width));
                setY(Math.min(Math.max(getY() + event.getRawY() - actionY, 0), parentHeight - height));
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
        }
        return true;
    }

    private void setAttrs(TypedArray typedArray) {
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        mOnSubmitListener = onSubmitListener;
    }

    public void setOnSubmitListener2(OnSubmitListener2 onSubmitListener2) {
        mOnSubmitListener2 = onSubmitListener2;
    }

    /**
     * Receives the question index and the checked indices as comma-separated text.
     */
    public interface OnSubmitListener {
        void submit(int index, String checked);
    }

    /**
     * Receives the question index and the checked indices as a list.
     */
    public interface OnSubmitListener2 {
        void submit(int index, List<Integer> checked);
    }
}
