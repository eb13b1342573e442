/*
 * Full-screen popup that shows a LaTeX-capable title and content from a TitleContentButtonsBean
 * above a vertical list of buttons. The bean supplies three parallel arrays of names, icon
 * resources and background resources, all indexed by adapter position. The list length comes from
 * the names array, so the icon and background arrays must be at least as long. Tapping a button
 * reports its index to OnButtonClickListener without dismissing, while the close area dismisses.
 * showBottom anchors the popup at the bottom of the Activity decor view straight away.
 */
package com.lantara.xizhi_homework.xizhiview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_homework.R;
import com.lantara.xizhi_homework.bean.TitleContentButtonsBean;

/**
 * @Description: 功能描述：带有标题、内容和多个功能按钮的popwindow
 */
public class XiZhiHWTitleContentButtonsPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TitleContentButtonsBean titleContentButtonsBean;

    private View rootView;
    private XizhiLateXTextView rtvTitle;
    private XizhiLateXTextView rtvContent;
    private LinearLayout llClose;
    private RecyclerView rvButtons;
    private OnButtonClickListener onButtonClickListener;

    public XiZhiHWTitleContentButtonsPopupWindow(Context context, TitleContentButtonsBean titleContentButtonsBean, OnButtonClickListener onButtonClickListener) {
        this.context = context;
        this.titleContentButtonsBean = titleContentButtonsBean;
        this.onButtonClickListener = onButtonClickListener;
        // MATCH_PARENT with a null background makes the popup fill the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);

        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_popupwindow_title_content_buttons, null);
        setContentView(rootView);

        initViews();
    }

    private void initViews() {
        rtvTitle = rootView.findViewById(R.id.rtv_title);
        // XizhiLateXTextView takes the color as a hex string rather than a color int.
        rtvTitle.setTextColor("#333333");
        rtvTitle.setTextSize(16.0F);
        rtvTitle.setBold(true);
        // The title is wrapped in dashes; for example, a title of "X" is shown as "- X-".
        rtvTitle.setText("- " + titleContentButtonsBean.getTitle() + "-");

        rtvContent = rootView.findViewById(R.id.rtv_content);
        rtvContent.setTextColor("#333333");
        rtvContent.setTextSize(15.0F);
        rtvContent.setText(titleContentButtonsBean.getContent());

        llClose = rootView.findViewById(R.id.ll_close);
        llClose.setOnClickListener(this);

        rvButtons = rootView.findViewById(R.id.rv_buttons);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvButtons.setLayoutManager(linearLayoutManager);
        // The anonymous adapter reads the bean's arrays on every bind, so changes to the bean show
        // only when RecyclerView rebinds.
        rvButtons.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_item_popupview_btns, parent, false);
                return new ButtonsViewHolder(view, onButtonClickListener);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ButtonsViewHolder buttonsViewHolder = (ButtonsViewHolder) holder;
                // The same position indexes the icon, name and background arrays. With 3 names but
                // 2 icons, binding position 2 throws ArrayIndexOutOfBoundsException.
                buttonsViewHolder.imgBtnIcon.setImageResource(titleContentButtonsBean.getButtonsIcon()[position]);
                buttonsViewHolder.tvBtnName.setText(titleContentButtonsBean.getButtonsName()[position]);
                // View.setBackground needs API 16; on older devices the item background is left
                // unchanged.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    buttonsViewHolder.llButton.setBackground(context.getResources().getDrawable(titleContentButtonsBean.getButtonsBackground()[position]));
                }
            }

            @Override
            public int getItemCount() {
                // The item count comes only from the names array.
                return titleContentButtonsBean.getButtonsName().length;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close area is routed here, so any click reaching onClick dismisses the popup.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    class ButtonsViewHolder extends RecyclerView.ViewHolder {
        TextView tvBtnName;
        ImageView imgBtnIcon;
        LinearLayout llButton;

        /**
         * The listener is captured per holder, and each click sends the holder's current adapter
         * position. That position can be RecyclerView.NO_POSITION (-1) if the tap arrives while
         * the list is changing.
         */
        ButtonsViewHolder(@NonNull View itemView, OnButtonClickListener onButtonClickListener) {
            super(itemView);
            llButton = itemView.findViewById(R.id.ll_button);
            llButton.setOnClickListener(v -> {
                // A button click leaves the popup open; the caller decides whether to dismiss.
                onButtonClickListener.onPopupWindowButtonClick(getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tvBtnName = itemView.findViewById(R.id.tv_btn_name);
            imgBtnIcon = itemView.findViewById(R.id.img_btn_icon);
        }
    }

    public interface OnButtonClickListener {
        void onPopupWindowButtonClick(int index);
    }

    public void showBottom() {
        // Only null is checked here. The context must be an Activity whose window is still
        // attached, and the popup is shown immediately with no delay.
        if (context != null) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
