/*
 * Lists annotation tags fetched from the server, lets the user pick one, delete one, or open
 * AddTagActivity, and returns the picked tag to the caller. Each fetch hands the list to
 * TagAdapter and restores the selection index saved in SavedMessage preferences. Deleting resets
 * that index and fetches again. Confirming returns the selected tag through setResult and closes
 * the screen.
 */
package cn.briretix.yxt.pizhu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.yxt.R;
import cn.briretix.yxt.api.RetrofitHelper;
import cn.briretix.yxt.api.request.BasicReq;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.pizhu.adapter.TagAdapter;
import cn.briretix.yxt.pizhu.bean.AnnotationTagResp;
import cn.briretix.yxt.pizhu.bean.DeleteTagReq;
import cn.briretix.yxt.pizhu.bean.ErrorResp;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;
import cn.briretix.yxt.pizhu.util.SavedMessage;
import cn.briretix.yxt.pizhu.view.MyToast;
import cn.briretix.yxt.view.LoadingDialog;
import cn.briretix.yxt.view.progressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class TagActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key under which the chosen tag string is put into the result Intent; the caller must
     * read it with the same key.
     */
    public final static String TAG = "TAG";
    /**
     * Used as the resultCode for setResult instead of RESULT_OK, so a caller must compare against
     * 16 to accept the tag.
     */
    public final static int TAG_RESULT_CODE = 16;

    private ImageView imgBtnBack;
    private Button btnOk;
    private Button btnAddTag;
    private RecyclerView rcv;

    private TagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        findView();
        initViewListener();
        initData();
        // initRecyclerView runs in onCreate, before the first onResume, so tagAdapter already
        // exists when a fetch callback reaches parseAnnotationTag.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate alone makes a tag added in AddTagActivity
        // appear when that screen finishes and this one comes back to the front.
        getTagFromServer();
    }

    private void getTagFromServer() {
        // Each call creates and shows its own dialog, so a fetch started after a delete has a
        // separate dialog from the delete's.
        LoadingDialog myDialog = progressDialog.getMyDialog(this, R.string.loading, true);
        myDialog.show();
        BasicReq basicReq = new BasicReq();
        RetrofitHelper.INSTANCE.getYxtService().getAnnotationTag(basicReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(annotationTag -> {
                    myDialog.dismiss();
                    // The obj list from the reply goes to the adapter as it is, with no filtering
                    // or sorting here.
                    parseAnnotationTag(annotationTag.obj);
                }, throwable -> {
                    myDialog.dismiss();
                    // For errors other than ErrorResp, the dialog closes with no message and the
                    // previously shown list stays in place.
                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp)throwable).getCode());
                    }
                });
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv.setLayoutManager(gridLayoutManager);
        tagAdapter = new TagAdapter(this);
        rcv.setAdapter(tagAdapter);
        // The adapter only reports the id of the tag whose delete control was tapped; the request
        // and the refresh happen in deleteTag here.
        tagAdapter.setOnDeleteTagListener(tagid -> {
            deleteTag(tagid);

        });
    }

    private void deleteTag(String tagid) {
        LoadingDialog myDialog = progressDialog.getMyDialog(this, R.string.loading, true);
        myDialog.show();

        DeleteTagReq deleteTagReq = new DeleteTagReq();
        deleteTagReq.id = tagid;
        RetrofitHelper.INSTANCE.getYxtService().delAnnotationTag(deleteTagReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(deleteTagResp -> {
                    myDialog.dismiss();
                    if (deleteTagResp.code == 0) {
                        // The saved index is reset to 0 because positions shift after a removal.
                        // For example, with index 2 selected and the tag at index 1 deleted, index
                        // 2 would now name the tag that was at 3, or run past the end of a shorter
                        // list.
                        SavedMessage.getInstance(this).getShared().edit()
                                .putInt("current_select_tag_index", 0)
                                .apply();
                        // The list is fetched again instead of removing the row locally, so both
                        // the rows and the reset selection follow the server's current data.
                        getTagFromServer();
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_successfully), MyToast.InfoType.Success).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed), MyToast.InfoType.Error).show();
                    }
                }, throwable -> {
                    myDialog.dismiss();
                    MyToast.makeText(this, getResources().getString(R.string.tag_delete_failed), MyToast.InfoType.Error).show();
                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp)throwable).getCode());
                    }
                });
    }

    private void findView() {
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnAddTag = (Button) findViewById(R.id.btnAddTag);
        rcv = (RecyclerView) findViewById(R.id.rcv);
    }

    private void initViewListener() {
        imgBtnBack.setOnClickListener(this);
        btnAddTag.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void initData() {

    }

    private void parseAnnotationTag(List<AnnotationTagResp> annotationTagResps){
        tagAdapter.setData(annotationTagResps);
        // The selection survives between visits through preferences; the default of 0 selects the
        // first tag when nothing has been saved yet.
        int shared_select_index = SavedMessage.getInstance(this).getShared().getInt("current_select_tag_index", 0);
        tagAdapter.setCurrentSelectPostion(shared_select_index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBtnBack) {
            finish();
        } else if (id == R.id.btnOk) {
            String currentSelectTag = tagAdapter.getCurrentSelectTag();
            // With a null or empty selection, the confirm only shows a toast; no result is set and
            // the screen stays open.
            if (TextUtils.isEmpty(currentSelectTag)) {
                MyToast.makeText(this, R.string.tag_please_select, Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(TAG, currentSelectTag);
            setResult(TAG_RESULT_CODE, intent);
            finish();
        } else if (id == R.id.btnAddTag) {
            goToAddTag();
        }
    }

    private void goToAddTag() {
        Intent intent = new Intent(this, AddTagActivity.class);
        // Started without asking for a result; a new tag reaches this list only through the fetch
        // in onResume.
        startActivity(intent);
    }

}
