/*
 * A dialog with one text message whose content follows the rain's stage, plus a start button and a
 * ranking list. Callers drive the stages. showSetMessage shows the start button only when the user
 * is neither a listener nor flagged notCreator. showCountDown and showResult hide it, and
 * showResult also fills and reveals the ranking. Start and close taps go to the RedPacketUtil
 * singleton.
 */
package com.briretix.plasoliveclassandroidsdk.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briretix.plasoliveclassandroidsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rain as everyone in class sees it: what was set, the countdown to it, what one got, and
 * the ranking. The teacher who set it starts it from here; closing it closes the rain.
 */
public class RedpacketCountDownDialog extends Dialog {
    private final boolean isListener;
    private final boolean notCreator;
    private final TextView tvMessage;
    private final ListView lvRanking;
    private final View tvStart;

    public RedpacketCountDownDialog(Activity activity, int themeResId, boolean isListener, boolean notCreator) {
        super(activity, themeResId);
        this.isListener = isListener;
        this.notCreator = notCreator;
        setContentView(R.layout.layout_redpacket_countdown);
        tvMessage = findViewById(R.id.tvRedpacketMsg);
        lvRanking = findViewById(R.id.lvRanking);
        tvStart = findViewById(R.id.tvStart);
        // The start tap only sends the start command; the text changes when the next stage method
        // is called.
        tvStart.setOnClickListener(v -> RedPacketUtil.getInstance().sendStartCmd());
        // The close icon does not dismiss the dialog here; it only calls RedPacketUtil.close().
        findViewById(R.id.ivClose).setOnClickListener(v -> RedPacketUtil.getInstance().close());
    }

    public void showSetMessage(int total, int totalScore, int duration) {
        tvMessage.setText(getContext().getString(R.string.redpacket_set, total, totalScore, duration));
        tvStart.setVisibility(isListener || notCreator ? View.GONE : View.VISIBLE);
    }

    public void showCountDown(int countDown, int total, int duration, int totalScore, int sendPacket) {
        tvMessage.setText(getContext().getString(R.string.redpacket_countdown, countDown, total, duration, totalScore, sendPacket));
        tvStart.setVisibility(View.GONE);
    }

    /**
     * Leaves the start button and ranking as they were.
     */
    public void scoreResult(int total, int scoreCount, int packetCount) {
        tvMessage.setText(getContext().getString(R.string.redpacket_score, total, scoreCount, packetCount));
    }

    /**
     * The ranking, the user's own row marked.
     */
    public void showResult(boolean isListener, List<RankingBean> rankingBeanList, String loginName) {
        List<String> rows = new ArrayList<>();
        // A null ranking list gives an empty ranking rather than failing.
        if (rankingBeanList != null) {
            for (RankingBean bean : rankingBeanList) {
                String row = getContext().getString(R.string.redpacket_ranking, bean.ranking, bean.name, bean.score, bean.packetCount);
                // TextUtils.equals counts two nulls as equal, so when loginName is null, a row
                // with no login name is marked too.
                rows.add(TextUtils.equals(bean.loginName, loginName) ? "▶ " + row : row);
            }
        }
        tvStart.setVisibility(View.GONE);
        lvRanking.setVisibility(View.VISIBLE);
        lvRanking.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_spinnner_dropdown, rows));
    }
}
