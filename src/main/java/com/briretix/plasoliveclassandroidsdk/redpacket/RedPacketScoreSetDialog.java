/*
 * Collects a red-packet round's count, total score and countdown duration from the user and, once
 * they are valid, passes them to RedPacketUtil.sendSetCmd and closes itself. onCreate inflates and
 * binds the layout. initView then wires text watchers that clamp each field, focus listeners that
 * validate and refresh the confirm button, and a duration list. getKeyBoardHeight clears focus
 * when the keyboard hides, so hiding the keyboard runs the same validation. The chosen duration
 * stays 0 until a list item is picked, which keeps the confirm button disabled.
 */
package com.briretix.plasoliveclassandroidsdk.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.R2;
import com.briretix.util.SoftKeyboardUtil;

import java.util.Arrays;
import java.util.List;

public class RedPacketScoreSetDialog extends Dialog implements View.OnClickListener {


    @BindView(R2.id.ivClose)
    ImageView ivClose;
    @BindView(R2.id.tvCompleted)
    Button tvCompleted;
    @BindView(R2.id.tvCount)
    EditText tvCount;
    @BindView(R2.id.tvDuration)
    TextView tvDuration;
    @BindView(R2.id.lvDuration)
    ListView lvDuration;
    @BindView(R2.id.tvTotalScore)
    EditText tvTotalScore;
    @BindView(R2.id.tvScoreTip)
    TextView tvScoreTip;
    View view;
    Context context;
    MyAdapter adapter;
    /**
     * Duration choices in seconds shown in the list; the picked element is copied into duration,
     * e.g. picking position 2 sets duration to 30.
     */
    Integer[] data = {10, 15, 30, 60};
    /**
     * Zero means no duration has been chosen yet; both btnEnabled and the confirm click treat it
     * as invalid.
     */
    int duration = 0;
    int currentItem = 0;
    String loginName;

    /**
     * The context must be an Activity, because getKeyBoardHeight casts it to one and any other
     * Context would throw ClassCastException when the dialog is created.
     */
    public RedPacketScoreSetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_set, null);
        // Binding must come before initView, which uses the bound views; binding against the
        // inflated view lets it run before setContentView.
        ButterKnife.bind(this, view);
        this.setContentView(view);
        initView();
        getKeyBoardHeight();
    }

    @Override
    @OnClick({R2.id.tvDuration, R2.id.ivClose, R2.id.tvCompleted})
    public void onClick(View v) {
        int id = v.getId();
        // Toggles the duration list between shown and gone; setting the adapter again makes the
        // list redraw, so the highlighted row matches the adapter's current selection.
        if (id == R.id.tvDuration) {
            lvDuration.setVisibility(lvDuration.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            lvDuration.setAdapter(adapter);
        } else if (id == R.id.ivClose) {
            this.dismiss();
        } else if (id == R.id.tvCompleted) {
            // Repeats the checks of btnEnabled, so the set command goes out only when count, total
            // score and duration are nonzero and count is not above total score; e.g. count 10
            // with total 5 does nothing and the dialog stays open.
            int count = 0;
            int totalCount = 0;
            if (!TextUtils.isEmpty(tvCount.getText().toString())) {
                count = Integer.parseInt(tvCount.getText().toString());
            }

            if (!TextUtils.isEmpty(tvTotalScore.getText().toString())) {
                totalCount = Integer.parseInt(tvTotalScore.getText().toString());
            }

            if (count != 0 && totalCount != 0 && duration != 0 && count <= totalCount) {
                RedPacketUtil.getInstance().sendSetCmd(totalCount, duration, count);
                dismiss();
            }
        }
    }


    private void initView() {
        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips one leading zero per pass, and setText re-runs this watcher, so "00"
                // becomes "0" and then empty, and "05" becomes "5".
                if (s.toString().startsWith("0")) {
                    if (s.toString().length() == 1) {
                        tvCount.setText("");
                    } else {
                        tvCount.setText(s.toString().substring(1));
                    }
                }
                // Spaces are removed before parsing, and values above 200 are replaced with 200;
                // the re-run watcher then stops because 200 is not above the limit.
                if (!TextUtils.isEmpty(s.toString())) {
                    String str = s.toString();
                    if (str.contains(" ")) {
                        str = str.replace(" ", "");
                    }
                    if (str.length() > 0 && Integer.parseInt(str) > 200) {
                        tvCount.setText(String.valueOf(200));
                    }
                }
            }
        });

        tvTotalScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero rule as the count field, with a cap of 999999 instead of 200,
                // e.g. "1000000" becomes "999999".
                if (s.toString().startsWith("0")) {
                    if (s.toString().length() == 1) {
                        tvTotalScore.setText("");
                    } else {
                        tvTotalScore.setText(s.toString().substring(1));
                    }
                }
                if (!TextUtils.equals("", s.toString())) {
                    if (Integer.parseInt(s.toString()) > 999999) {
                        tvTotalScore.setText(String.valueOf(999999));
                    }
                }
            }
        });

        tvCount.setOnClickListener(v -> tvCount.requestFocus());

        // Leaving the count field, including through keyboard hiding in getKeyBoardHeight,
        // re-evaluates whether the confirm button is enabled.
        tvCount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                btnEnabled();
            }
        });

        tvTotalScore.setOnClickListener(v -> tvTotalScore.requestFocus());

        // Leaving the total score field first updates the score tip and field background through
        // judge, then the confirm button state.
        tvTotalScore.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                judge(tvCount.getText().toString(), tvTotalScore.getText().toString());
                btnEnabled();
            }
        });

        adapter = new MyAdapter(context, Arrays.asList(data));
        lvDuration.setAdapter(adapter);
        // -1 matches no position, so no row is highlighted until the user picks one.
        adapter.setCurrentItem(-1);
        // Picking a row marks it as highlighted, shows it in the duration label, stores it as
        // duration, closes the list and re-evaluates the button.
        lvDuration.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setCurrentItem(position);
            tvDuration.setText(String.format(context.getString(R.string.countdown), data[position]));
            duration = data[position];
            lvDuration.setVisibility(View.GONE);
            btnEnabled();
        });
    }

    /**
     * Shows the tip and the error background on the total score field when a count is entered but
     * the total is empty, or when count exceeds total (e.g. count 10, total 5). Otherwise it hides
     * the tip with INVISIBLE, which keeps its layout space, and restores the normal background.
     */
    private void judge(String count, String totalScore) {
        if (TextUtils.isEmpty(count) || TextUtils.isEmpty(totalScore)) {
            if (!TextUtils.isEmpty(count) && TextUtils.isEmpty(totalScore)) {
                tvScoreTip.setVisibility(View.VISIBLE);
                tvTotalScore.setBackgroundResource(R.drawable.bg_redpacket_edittext_nouse);
            } else {
                tvScoreTip.setVisibility(View.INVISIBLE);
                tvTotalScore.setBackgroundResource(R.drawable.bg_redpacket_edittext);
            }
        } else {
            int c = Integer.parseInt(count);
            int t = Integer.parseInt(totalScore);
            tvScoreTip.setVisibility(c <= t ? View.INVISIBLE : View.VISIBLE);
            tvTotalScore.setBackgroundResource(c <= t ? R.drawable.bg_redpacket_edittext : R.drawable.bg_redpacket_edittext_nouse);
        }
    }

    /**
     * Renders the duration options as countdown labels and highlights the row at currentItem with
     * the selected background and a distinct text color.
     */
    class MyAdapter extends BaseAdapter {
        private List<Integer> data;
        private Context mContext;
        private int currentItem;

        public MyAdapter(Context context, List<Integer> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(mContext, R.layout.layout_select_duration_item, null);
            TextView tvDuration = convertView.findViewById(R.id.tvDuration);
            tvDuration.setText(String.format(context.getString(R.string.countdown), data.get(position)));
            if (position == currentItem) {
                convertView.setBackgroundResource(R.drawable.item_selected_bg);
                tvDuration.setTextColor(Color.parseColor("#ff6362"));
            } else {
                convertView.setBackgroundResource(R.drawable.item_selected_normal);
                tvDuration.setTextColor(Color.parseColor("#333333"));
            }
            return convertView;
        }
    }


    /**
     * Listens for soft keyboard changes on the host Activity. When the keyboard hides, whichever
     * field has focus loses it, which fires that field's focus listener and so runs the validation
     * set up in initView.
     */
    private void getKeyBoardHeight() {
        SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil();
        softKeyboardUtil.setListener((softKeyboardHeight, show) -> {
            if (!show && tvTotalScore.hasFocus()) {
                tvTotalScore.clearFocus();
            }

            if (!show && tvCount.hasFocus()) {
                tvCount.clearFocus();
            }
        });
        softKeyboardUtil.observeSoftKeyboard((Activity) context);
    }

    /**
     * Enables the confirm button at full opacity only when count, total score and duration are all
     * nonzero and count does not exceed total score; otherwise it disables the button and dims it
     * to 40% opacity. Empty fields count as 0, so any empty field disables it.
     */
    private void btnEnabled() {
        int count = 0;
        int totalCount = 0;
        if (!TextUtils.isEmpty(tvCount.getText().toString())) {
            count = Integer.parseInt(tvCount.getText().toString());
        }

        if (!TextUtils.isEmpty(tvTotalScore.getText().toString())) {
            totalCount = Integer.parseInt(tvTotalScore.getText().toString());
        }

        if (count != 0 && totalCount != 0 && duration != 0 && count <= totalCount) {
            tvCompleted.setClickable(true);
            tvCompleted.setAlpha(1.0f);
        } else {
            tvCompleted.setClickable(false);
            tvCompleted.setAlpha(0.4f);
        }
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
