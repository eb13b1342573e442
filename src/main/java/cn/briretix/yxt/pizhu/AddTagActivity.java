/*
 * Screen for creating one tag. The user types text and taps the add button; the trimmed text is
 * sent to the server. A zero result code closes the screen, and any other outcome shows an error
 * toast and keeps it open. The request runs on an IO thread, its result arrives on the main
 * thread, and it is bound to the activity lifecycle.
 */
package cn.briretix.yxt.pizhu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.yxt.R;
import cn.briretix.yxt.api.RetrofitHelper;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.pizhu.bean.AddTagReq;
import cn.briretix.yxt.pizhu.bean.ErrorResp;
import cn.briretix.yxt.pizhu.util.ErrorCodeUtil;
import cn.briretix.yxt.pizhu.view.MyToast;
import cn.briretix.yxt.view.LoadingDialog;
import cn.briretix.yxt.view.progressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddTagActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imgBtnBack;
    private Button btnOk;
    private Button btnAddTag;
    private EditText et_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        // findView must run before initViewListener, because the listener setup calls
        // setOnClickListener on the fields that findView fills; reversing them would dereference
        // null.
        findView();
        initViewListener();
        initData();
    }

    private void findView() {
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        btnAddTag = (Button) findViewById(R.id.btnAddTag);
        et_tag = (EditText) findViewById(R.id.et_tag);
    }

    private void initViewListener() {
        imgBtnBack.setOnClickListener(this);
        btnAddTag.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtnBack) {
            finish();
        } else if (v.getId() == R.id.btnAddTag) {
            addTag();
        }
    }

    private void addTag() {
        // Trimming first makes input of only spaces count as empty, so it is rejected before any
        // dialog or request starts.
        String content = et_tag.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            MyToast.makeText(this, getResources().getString(R.string.tag_empty_tip), MyToast.InfoType.Error).show();
            return;
        }
        // The dialog stays up until one of the two callbacks runs; both call dismiss first, so it
        // closes on success, on rejection, and on failure.
        LoadingDialog myDialog = progressDialog.getMyDialog(this, R.string.loading, true);
        myDialog.show();

        AddTagReq addTagReq = new AddTagReq();
        addTagReq.tag = content;

        RetrofitHelper.INSTANCE.getYxtService().addAnnotationTag(addTagReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(addAnnotationTagResp -> {
                    myDialog.dismiss();
                    Log.e("测试标签", addAnnotationTagResp.code + "");
                    // A nonzero code means the server rejected the tag: its message is shown and
                    // the screen stays open for the user to edit and retry. Only code 0 finishes
                    // the activity, and TagActivity then refetches in onResume.
                    if (addAnnotationTagResp.code != 0) {
                        MyToast.makeText(this, addAnnotationTagResp.message, MyToast.InfoType.Error).show();
                    } else {
                        MyToast.makeText(this, getResources().getString(R.string.tag_add_successfully), MyToast.InfoType.Success).show();
                        finish();
                    }
                }, throwable -> {
                    myDialog.dismiss();
                    MyToast.makeText(this, getResources().getString(R.string.tag_add_failed), MyToast.InfoType.Error).show();
                    // Every failure shows the generic toast; only when the error is an ErrorResp
                    // is its code also passed to ErrorCodeUtil.dealError.
                    if (throwable instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp)throwable).getCode());
                    }
                });
    }

    private boolean checkTagIsCorrect() {
        return true;
    }

}
