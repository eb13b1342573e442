package cn.briretix.yxt.pizhu;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import cn.briretix.yxt.R;
import cn.briretix.yxt.api.RetrofitHelper;
import cn.briretix.yxt.api.request.BasicReq;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.business.h5.RecorderActivity;
import cn.briretix.yxt.pizhu.adapter.TagAdapter;
import cn.briretix.yxt.pizhu.bean.AddTagReq;
import cn.briretix.yxt.pizhu.bean.AnnotationTagResp;
import cn.briretix.yxt.pizhu.bean.DeleteTagReq;
import cn.briretix.yxt.pizhu.bean.ErrorResp;
import cn.briretix.yxt.pizhu.tag.EasyPopup;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.AnswerView;
import cn.briretix.yxt.pizhu.view.CustomDialogUtil;
import cn.briretix.yxt.pizhu.view.DrawingView;
import cn.briretix.yxt.pizhu.view.ExitOperationDialog;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.MyText;
import cn.briretix.yxt.pizhu.view.MyToast;
import cn.briretix.yxt.pizhu.view.NavigButton;
import cn.briretix.yxt.pizhu.view.ZoomLayout;
import cn.briretix.yxt.util.FontUtil;
import cn.briretix.yxt.view.LoadingDialog;
import cn.briretix.yxt.view.progressDialog;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.student.lib.record.RecordVideo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for marking homework pages. Per-page state uses one rule throughout. The lists are
 * indexed by currentPage - 1, and the maps are keyed by the 1-based currentPage.
 */
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The last page number, used to hide the next button.
     */
    int pageSize;
    int marginTop, marginRignt;


    private RecordVideo mRecordVideo;//录音帮助类

    public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();
    public ArrayList<Integer> pidList = new ArrayList<Integer>();
    /**
     * One flag per page at index page - 1, telling whether that page's signs have been set up.
     */
    ArrayList<Boolean> isAddSign = new ArrayList<>();
    ArrayList<String> imagePathList = new ArrayList<>();
    View view;
    public ZoomLayout zoomDrawLayout;
    /**
     * 1-based. List access subtracts 1, while map keys use it directly.
     */
    public int currentPage = 1;
    CustomDialogUtil customDialogUtil;




    public interface DeleteTagCallback {
        void deleteTagSuccess();

        void deleteTagFailed();
    }



    /**
     * Fetches the tag list from the server each time the popup is opened. The last selection is
     * restored from the preference "current_select_tag_index".
     */
    private void showTagPopupWindow() {
        RetrofitHelper.INSTANCE.getYxtService()
                .getAnnotationTag(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(tagResps -> {
                    EasyPopup mCirclePop = EasyPopup.create()
                            .setContentView(this, R.layout.popupwindow_tag)
                            .setAnimationStyle(R.style.popwindow_select_pen_style)
                            .setFocusAndOutsideEnable(true)
                            .setBackgroundDimEnable(false)
                            .setDimValue(0.2f)
                            .apply();
                    View childView = mCirclePop.getContentView();
                    RecyclerView rvTag = childView.findViewById(R.id.rcv);
                    ImageView ivAddTag = childView.findViewById(R.id.iv_add_tag);
                    ImageView ivDelete = childView.findViewById(R.id.iv_delete);
                    ivAddTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddTagDialog(tagResps.obj);
                            mCirclePop.dismiss();
                        }
                    });


                    GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    rvTag.setLayoutManager(layoutManager);
                    TagAdapter adapter = new TagAdapter(this);
                    rvTag.setAdapter(adapter);
                    adapter.setData(tagResps.obj);
                    int currentSelectIndex = SavedMessage.getInstance(this).getShared().getInt("current_select_tag_index", 0);
                    if (tagResps != null && tagResps.obj.size() != 0) {
                        // The stored index can point past the list when the server returns fewer
                        // tags than before. For example, a stored 5 with 3 tags is reset to 0 and
                        // saved.
                        if (currentSelectIndex >= tagResps.obj.size()) {
                            SavedMessage.getInstance(this).getShared().edit().putInt("current_select_tag_index", 0).apply();
                            currentSelectIndex = 0;
                        }
                        AnnotationTagResp tagResp = tagResps.obj.get(currentSelectIndex);
                        // Deletion is only offered for tags that carry a non-empty teacherId.
                        if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                            ivDelete.setVisibility(View.VISIBLE);
                        } else {
                            ivDelete.setVisibility(View.GONE);
                        }
                    }
                    adapter.setCurrentSelectPostion(currentSelectIndex);
                    tagText = adapter.getCurrentSelectTag();
                    mCirclePop
                            .showAtAnchorView(tagBt, 0, 2, 0, 0);
                    ivDelete.setOnClickListener(v -> {
                                // The index is read again from preferences here, not taken from
                                // currentSelectIndex above, because item clicks change the stored
                                // index while the popup is still open.
                                int currentSelectIndex1 = SavedMessage.getInstance(this).getShared().getInt("current_select_tag_index", 0);
                                deleteTag(adapter.getDataList().get(currentSelectIndex1).id, new DeleteTagCallback() {
                                    @Override
                                    public void deleteTagSuccess() {
                                        // set currentSelectIndex = 0;
                                        SavedMessage.getInstance(CheckHomeWorkActivity.this).getShared().edit().putInt("current_select_tag_index", 0).apply();
                                        adapter.getDataList().remove(currentSelectIndex1);
                                        // With no tags left, the delete button is hidden.
                                        // Otherwise the new first tag decides whether deleting is
                                        // offered.
                                        if (adapter.getDataList() != null && adapter.getDataList().size() <= 0) {
                                            ivDelete.setVisibility(View.GONE);
                                        } else {
                                            AnnotationTagResp tagResp = adapter.getDataList().get(SavedMessage.getInstance(CheckHomeWorkActivity.this).getShared().getInt("current_select_tag_index", 0));
                                            if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                                                ivDelete.setVisibility(View.VISIBLE);
                                            } else {
                                                ivDelete.setVisibility(View.GONE);
                                            }
                                            tagText = tagResp.tag;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void deleteTagFailed() {

                                    }
                                });

                            }
                    );


                    adapter.setOnItemClickListener((s, position, isTeachertag) -> {
                        // Picking the tag that is already selected closes the popup. The index is
                        // still saved and tagText still set below.
                        if (!TextUtils.isEmpty(tagText) && tagText.equalsIgnoreCase(s)) {
                            //如果与当前选择的相同，关闭窗口就行了。
                            mCirclePop.dismiss();

                        }
                        // The chosen position is saved so the next popup opens with the same tag
                        // selected.
                        SavedMessage.getInstance(this).getShared().edit().putInt("current_select_tag_index", position).apply();
                        tagText = s;
                        if (isTeachertag) {
                            ivDelete.setVisibility(View.VISIBLE);
                        } else {
                            ivDelete.setVisibility(View.GONE);
                        }
                    });
                }, e -> {
                    // Only ErrorResp failures are passed to ErrorCodeUtil. Other errors end
                    // without a popup or message.
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                    }
                });


    }


    /**
     * Shows a loading dialog that is dismissed on every result path. The callback may be null.
     */
    private void deleteTag(String id, DeleteTagCallback callback) {
        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        DeleteTagReq req = new DeleteTagReq();
        req.id = id;
        RetrofitHelper.INSTANCE.getYxtService()
                .delAnnotationTag(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    dialog.dismiss();
                    // A response code of 0 counts as success. Any other code, or an error, reaches
                    // deleteTagFailed.
                    if (resp.code == 0) {
                        if (callback != null) {
                            callback.deleteTagSuccess();
                        }
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_successfully),
                                MyToast.InfoType.Success).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed),
                                MyToast.InfoType.Success).show();
                        if (callback != null) {
                            callback.deleteTagFailed();
                        }
                    }
                }, throwable -> {
                    dialog.dismiss();
                    MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed),
                            MyToast.InfoType.Success).show();
                    if (callback != null) {
                        callback.deleteTagFailed();
                    }
                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) throwable).getCode());
                    }
                });
    }


    /**
     * The dialog is built once and reused. Its OK handler keeps the tagRespList passed on the
     * first call, which is used for the duplicate check from then on. It is half the screen wide
     * and 232dp tall.
     */
    private void showAddTagDialog(List<AnnotationTagResp> tagRespList) {
        if (customDialogUtil == null) {
            customDialogUtil = new CustomDialogUtil.Builder()
                    .setCancelable(false)
                    .setContentView(R.layout.dialog_add_tag, FontUtil.getScreenWidth(this) / 2, Res.dp2px(this, 232))
                    .setOnClickListener(R.id.btnOk, v -> {
                        customDialogUtil.dismiss();
                        // The dialog is dismissed first, then the trimmed text is read. Blank
                        // input only shows an error toast.
                        String tag = ((EditText) customDialogUtil.findViewById(R.id.etTag)).getText().toString().trim();
                        if (TextUtils.isEmpty(tag)) {
                            MyToast.makeText(this, getResources().getString(R.string.tag_empty_tip), MyToast.InfoType.Error).show();
                        } else {

                            goToAddTag(tagRespList, tag);
                        }

                    })
                    .setOnClickListener(R.id.btnCancel, v -> customDialogUtil.dismiss())
                    .build(this);
        }
        // The field is cleared on every show so earlier input does not reappear. The isShowing
        // check avoids showing the dialog twice.
        if (!customDialogUtil.isShowing()) {
            ((EditText) customDialogUtil.findViewById(R.id.etTag)).setText("");
            customDialogUtil.show();
        }
    }


    /**
     * Duplicates are checked case-insensitively against the local tag list before any request is
     * sent. A match stops here with a toast.
     */
    private void goToAddTag(List<AnnotationTagResp> tagRespList, String tag) {
        for (AnnotationTagResp temp : tagRespList) {
            if (tag.equalsIgnoreCase(temp.tag)) {
                MyToast.makeText(this, "该标签已存在", MyToast.InfoType.Error).show();
                return;
            }
        }
        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        AddTagReq addTagReq = new AddTagReq();
        addTagReq.tag = tag;
        RetrofitHelper.INSTANCE.getYxtService()
                .addAnnotationTag(addTagReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resp -> {
                    Log.e("测试标签", resp.toString());
                    if (resp.code != 0) {
                        MyToast.makeText(this, resp.message,
                                MyToast.InfoType.Success).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_add_failed),
                                MyToast.InfoType.Success).show();
                        finish();

                    }

                }, throwable -> {
                    MyToast.makeText(this, "新增标签失败", MyToast.InfoType.Error).show();

                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) throwable).getCode());
                    }
                });
    }


    private ImageView undo_bt_icon;

    /**
     * Maps menu index 0..4 to sign type 2..6, so i = 2 adds type 4. Each sign is placed
     * marginRignt from the right edge of imageLayer and marginTop from the top. Other values add
     * nothing.
     */
    private void addEvaluate(int i) {
        switch (i) {
            case 0:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 2, false);
                break;
            case 1:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 3, false);
                break;
            case 2:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 4, false);
                break;
            case 3:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 5, false);
                break;
            case 4:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 6, false);
                break;
            default:
                break;
        }
    }

    public void recordUpime() {
        // Passes the image path of the current page, found at index currentPage - 1.
        RecorderActivity.Companion.pizhuRecordUpime(this, imagePathList.get(currentPage - 1), 300);
    }


    /**
     * On confirm, recordings are closed, "close_check_homework" is broadcast, the dialog is
     * dismissed and the paint is reset. The screen then finishes.
     */
    public void showDialog() {
        ExitOperationDialog.OnClickListener onClickListener = new ExitOperationDialog.OnClickListener() {
            @Override
            public void onOk(ExitOperationDialog dialog) {
                mRecordVideo.closeAllCompress();
                sendBroadcast(new Intent("close_check_homework"));
                dialog.dismiss();
                initPaint();
                finish();


            }

            @Override
            public void onCancel(ExitOperationDialog dialog) {
                dialog.dismiss();
            }
        };

        ExitOperationDialog dialog = new ExitOperationDialog(this, R.string.confirm_to_out, R.string.ok, R.string.cancel);
        dialog.setOnClickListener(onClickListener);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showDialog();
    }

    /**
     * Advances one page. The caller must keep currentPage below pidList.size(), or pidList.get
     * throws IndexOutOfBoundsException. Overlays of the old page are removed before currentPage
     * changes, because the maps are keyed by the page that is current.
     */
    public void toNextPage() {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        // From here on, every lookup refers to the new page.
        currentPage++;
        setChangePic(pidList.get(currentPage - 1));
        setLayoutParams();
        setUnTouchAble();
        // Signs are set up only on the first visit to a page. The flag is then set so later visits
        // keep their existing signs.
        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }


        changeNextPreImage();
        setPageSize(currentPage);

        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int i = 0, len = myTextList1.size(); i < len; i++) {
                imageLayer.addView(myTextList1.get(i));
            }
        }
        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int i = 0, len = myTextListTag1.size(); i < len; i++) {
                imageLayer.addView(myTextListTag1.get(i));
            }
        }
        // The undo icon turns green only when this page's DrawingView holds at least one path.
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        }
        // A page with stored AI answers shows them again and offers the close label. Otherwise the
        // check label is shown.
        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();

        }
    }


    /**
     * Goes back one page and has the same remove, switch and re-add order as toNextPage. The
     * caller must keep currentPage above 1.
     */
    public void toPrePage() {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage--;
        setLayoutParams();
        setUnTouchAble();

        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(currentPage - 1);
            isAddSign.set(currentPage - 1, true);
        }


        changeNextPreImage();
        setPageSize(currentPage);
        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int i = 0, len = myTextList1.size(); i < len; i++) {
                imageLayer.addView(myTextList1.get(i));
            }
        }

        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int i = 0, len = myTextListTag1.size(); i < len; i++) {
                imageLayer.addView(myTextListTag1.get(i));
            }
        }

        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }

        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();

        }
    }


    /**
     * Jumps to page i, which is 1-based and must lie within 1..pidList.size(). Unlike next and
     * previous, it also shows the detail image and sets isFirstLoading when the page has AI
     * answers.
     */
    public void toPage(int i) {
        List<AnswerView> answerViewList = map_ai.get(currentPage);
        if (answerViewList != null && answerViewList.size() > 0) {
            for (AnswerView bean : answerViewList) {
                imageLayer.removeView(bean);
            }
        }
        List<MyText> myTextList = map.get(currentPage);
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }
        List<MyText> myTextListTag = mapTag.get(currentPage);
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();
        currentPage = i;
        setChangePic(pidList.get(currentPage - 1));
        zoomDrawLayout.zoomTo(1.0f, false);

        setLayoutParams();
        setUnTouchAble();

        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(currentPage - 1);
            isAddSign.set(currentPage - 1, true);
        }

        List<MyText> myTextList1 = map.get(currentPage);
        if (myTextList1 != null && myTextList1.size() > 0) {
            for (int iii = 0, len = myTextList1.size(); iii < len; iii++) {
                imageLayer.addView(myTextList1.get(iii));
            }
        }
        List<MyText> myTextListTag1 = mapTag.get(currentPage);
        if (myTextListTag1 != null && myTextListTag1.size() > 0) {
            for (int iii = 0, len = myTextListTag1.size(); iii < len; iii++) {
                imageLayer.addView(myTextListTag1.get(iii));
            }
        }
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }
        List<AnswerView> answerViewList1 = map_ai.get(currentPage);
        if (answerViewList1 != null && answerViewList1.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewList1.size() > 0)
                for (AnswerView bean : answerViewList1) {
                    imageLayer.addView(bean);
                }
            isFirstLoading = true;
            image_showdetail.setVisibility(View.VISIBLE);
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            image_showdetail.setVisibility(View.GONE);

        }

    }


    /**
     * The previous button is hidden on page 1 and the next button on page pageSize. Both are shown
     * in between.
     */
    public void changeNextPreImage() {
        if (currentPage == 1) {
            prePage.setVisibility(View.GONE);
            nextPage.setVisibility(View.VISIBLE);
        } else if (currentPage == pageSize) {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.GONE);
        } else {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resizes imageLayer to the size of the current page. requestLayout makes the new size take
     * effect.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams layoutParams = imageLayer.getLayoutParams();
        layoutParams.width = getCurrentWidth();
        layoutParams.height = getCurrentHeight();
        imageLayer.requestLayout();
    }

    /**
     * Text boxes per page, keyed by 1-based page number. They are attached to imageLayer only
     * while their page is current.
     */
    private Map<Integer, List<MyText>> map = new HashMap<>();
    /**
     * Tag labels per page, with the same keying and attachment rule as map.
     */
    private Map<Integer, List<MyText>> mapTag = new HashMap<>();
    /**
     * AI answer views per page. A non-empty list marks the page as AI-checked when it is shown.
     */
    Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
    public ImageLayer imageLayer;
    ImageView nextPage;
    ImageView prePage;

    private ImageView image_showdetail;
    private NavigButton tagBt;
    private String tagText;
    public TextView ai_pigai;
    public boolean isFirstLoading = true;

}
