/*
 * Shows live connection figures (a quality level, delay, CPU, loss) and a class code with a
 * copy-to-clipboard action, as a dialog fragment anchored under a view. The constructor subscribes
 * to AVManager network stats with a lifecycle scope for this fragment. Each emission is moved to
 * the UI thread and handed to showValue, but only once onCreateView has run init and bound the
 * text views. The class code is taken from the first emission that carries a non-empty one. After
 * layout, setClassCode rewrites it with a break point and a trailing copy icon. show and showLeft
 * place the dialog just below the anchor, against the top-right or top-left.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.AVManager;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.fragment.BaseDialogFragment;

public class NetworkStatusPopupWindow extends BaseDialogFragment {

    TextView tv_classcode,tv_quality,tv_delay,tv_cpu,tv_lost;
    View view;
    View viewShow;
    Context context;
    private BubbleLayout bubbleLayout;
    RelativeLayout rl_copy;
    int themeMode = 0;
    /**
     * Never read in the shown code; only set by its initializer.
     */
    boolean isPad = true;//是否为平板
    private ClipboardManager manager;
    /**
     * Stays "" until showValue accepts the first non-empty code, so a copy before then puts an
     * empty string on the clipboard.
     */
    private String classCode = "";

    /**
     * Reused by show and showLeft as the out-array for getLocationOnScreen: [0] is x, [1] is y.
     */
    int[] position = new int [2];

    /**
     * Subscribing here, before any view exists, is why the stats callback checks for a live
     * activity and bound views.
     */
    public NetworkStatusPopupWindow(){
        process();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pop_network_status,container,false);
        init();
        return view;
    }

    private void process(){
        // Each stats list is read by position: 0 quality, 1 delay, 2 CPU, 3 loss, 4 class code,
        // all cast to String.
        AVManager.getInstance().subscribeNetworkStats(AndroidLifecycleScopeProvider.from(this), (stats) -> {
            android.app.Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // tv_quality is assigned in init, so a null here means onCreateView has not
                    // run yet and the update is dropped.
                    if (tv_quality == null) {
                        return;
                    }
                    showValue((String) stats.get(0),(String) stats.get(1),(String) stats.get(2),(String) stats.get(3),(String) stats.get(4));
                }
            });
        });
    }

    private void init(){
        bubbleLayout = (BubbleLayout)view.findViewById(R.id.bubbleLayout);

        rl_copy = (RelativeLayout)view.findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clipboard service is fetched lazily on the first tap and then reused.
                if (manager == null) {
                    manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                }
                ClipData clipData = ClipData.newPlainText("123", classCode);
                manager.setPrimaryClip(clipData);

                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.copy_succeed), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        tv_classcode = (TextView)view.findViewById(R.id.tv_classcode);
        tv_quality = (TextView)view.findViewById(R.id.tv_quality);
        tv_delay = (TextView)view.findViewById(R.id.tv_delay);
        tv_cpu = (TextView)view.findViewById(R.id.tv_cpu);
        tv_lost = (TextView)view.findViewById(R.id.tv_lost);
        bubbleLayout = (BubbleLayout)view.findViewById(R.id.bubbleLayout);
    }


    /**
     * Delay, CPU and loss are shown as given. The class code is applied once, so later emissions
     * with a different code leave the label unchanged.
     */
    public void showValue(String tQuality,String tDelay,String  tCpu,String  tLost,String tClasscode){
        setQuality(tQuality);
        tv_delay.setText(tDelay);
        tv_cpu.setText(tCpu);
        tv_lost.setText(tLost);
        if(classCode.equals("") && !TextUtils.isEmpty(tClasscode)){
            classCode = tClasscode;
            setClassCode(tClasscode);
        }
    }

    /**
     * tQuality must parse as a decimal integer. 1 maps to the great label, 2 and 3 to the common
     * label, and any other value to the bad label.
     */
    private void setQuality(String tQuality){
        int mNetwroknLevel = Integer.parseInt(tQuality);
        switch (mNetwroknLevel) {
            case 1:
                tv_quality.setText(context.getResources().getString(R.string.network_level_great));
                tv_quality.setTextColor(Color.parseColor("#03c777"));
                break;
            case 2:
            case 3:
                tv_quality.setText(context.getResources().getString(R.string.network_level_commmon));
                tv_quality.setTextColor(Color.parseColor("#FF956F"));
                break;
            default:
                tv_quality.setText(context.getResources().getString(R.string.network_level_bad));
                tv_quality.setTextColor(Color.parseColor("#FF956F"));
                break;
        }
    }


    @Override
    public void show(FragmentManager fragmentManager, View  anchor) {
        if(anchor == null){
            return;
        }
        anchor.getLocationOnScreen(position);
        setDialogGravity(Gravity.TOP|Gravity.END);
        setPosition(0, position[1] + anchor.getHeight());
        super.show(fragmentManager, this.getClass().getName());
    }


    /**
     * Same as show, but with LEFT instead of END gravity.
     */
    public void showLeft(FragmentManager fragmentManager, View  anchor) {
        if(anchor == null){
            return;
        }
        anchor.getLocationOnScreen(position);
        setDialogGravity(Gravity.TOP|Gravity.LEFT);
        setPosition(0, position[1] + anchor.getHeight());
        super.show(fragmentManager, this.getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setClassCode(String classcode){

        tv_classcode.setText(classcode);
        // The text layout only exists after a layout pass, so the measuring is posted. It returns
        // if the layout is still missing.
        tv_classcode.post(new Runnable() {
            @Override
            public void run() {
                if(tv_classcode.getLayout() == null){
                    return;
                }
                float dw = tv_classcode.getLayout().getLineWidth(0)/(tv_classcode.getLayout().getLineEnd(0)+1);
                int iLineWidth = tv_classcode.getWidth();
                int iNum = (int) Math.floor(iLineWidth/dw);
                StringBuilder stringBuilder = new StringBuilder(classcode);
                if (iNum - 1 <= classcode.length()) {
                    stringBuilder.insert(iNum-1,  " ");
                }
                // A trailing space is appended so the ImageSpan below can replace that last
                // character with the copy drawable.
                SpannableString spannableString = new SpannableString(stringBuilder.toString()+" ");
                Drawable drawable = getResources().getDrawable(R.drawable.copy);
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                spannableString.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE),spannableString.length()-1,spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_classcode.setText(spannableString);
            }
        });

    }

    public void setThemeMode(int mode){
        themeMode = mode;
    }

}
