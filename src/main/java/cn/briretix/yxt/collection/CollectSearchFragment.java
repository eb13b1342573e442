/*
 * Lets the user search a collection list, handed in through the "dataBean" argument, by name and
 * pick one file from the matches shown in a three-column grid. Typing refilters the shared
 * searchDataList and pushes it to the adapter, and tapping a folder opens it in a new screen. The
 * finish button hands on the checked match in one of three ways, chosen by static quote flags. It
 * can reply with it to the current question thread, broadcast it for a web page after saving a
 * local copy, or broadcast it and open homework checking.
 */
package cn.briretix.yxt.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseFragment;
import cn.briretix.yxt.base.BaseWebFragment;
import cn.briretix.yxt.business.h5.H5Activity;
import cn.briretix.yxt.business.tutorial.TutorialActivity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.util.FileUtil;
import cn.briretix.yxt.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectSearchFragment extends BaseFragment implements View.OnClickListener {
    List<CommonFileEntity> dataList;
    /**
     * Holds the current matches; the adapter's click positions and checkedPosition index into this
     * list, so it must stay in step with what the adapter shows.
     */
    List<CommonFileEntity> searchDataList = new ArrayList<>();
    Context mContext;
    searchView search;
    TextView finishTv;
    RecyclerView recyclerView;
    QuoteZyAdapter quoteAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.collect_search_layout,container,false);
        mContext = getActivity();
        Bundle bundle =getArguments();
        // The arguments must exist and hold a "dataBean" list; a null list only disables
        // filtering, but missing arguments throw here.
        dataList = (List<CommonFileEntity >) bundle.getSerializable("dataBean");
        initView(view);
        return view;
    }

    private void initView(View view){
        search = view.findViewById(R.id.search_collect);
        recyclerView = view.findViewById(R.id.recycler_view);
        finishTv = view.findViewById(R.id.finish);
        finishTv.setOnClickListener(this);
        view.findViewById(R.id.finish_iv).setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        quoteAdapter = new QuoteZyAdapter(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(quoteAdapter);
        setSearchListener();
        setItemClick();
    }

    private void setSearchListener(){
        search.setListener(new searchView.Listener() {
            @Override
            public void onTextChanged(String editable) {
                // Empty text clears the matches so nothing is listed, rather than showing the
                // whole collection.
                if(TextUtils.isEmpty(editable)){
                    searchDataList.clear();
                    quoteAdapter.setData(searchDataList);
                }
                if(dataList != null && !TextUtils.isEmpty(editable)){
                    searchDataList.clear();
                    for(int i=0;i<dataList.size();i++){
                        CommonFileEntity entity = dataList.get(i);
                        // Matching is a case-sensitive substring test on the name; for example
                        // typing "Math" keeps "Math notes" but drops "math test", and entries with
                        // no name are skipped.
                        if (entity.getName() != null && entity.getName().contains(editable)) {
                            searchDataList.add(dataList.get(i));
                        }
                    }
                    quoteAdapter.setData(searchDataList);
                }
            }
        });
        // Returning true consumes every editor action, so the keyboard's action key does nothing
        // further and filtering relies only on text changes.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                return true;
            }
        });
    }

    private void setItemClick(){
        quoteAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int position) {
                // The finish label turns to the theme colour once the adapter reports a checked
                // item and back to grey when none is.
                finishTv.setTextColor(quoteAdapter.checkedPosition >= 0 ? mContext.getResources().getColor(R.color.theme_color_main) :
                        mContext.getResources().getColor(R.color.collection_grey));
                CommonFileEntity entity = searchDataList.get(position);
                // Only folders react here; the folder opens in fragmentContainer with its id and
                // name, and quote_label is passed along so the next screen finishes the same kind
                // of quote.
                if(entity.getType() == ConstDef.CommonFileType.Dir.getValue()){
                    Intent intent = new Intent(getActivity(), fragmentContainer.class);
                    intent.putExtra("folderId", entity.getMyId());
                    intent.putExtra("folderName", entity.getName());
                    intent.putExtra("fragment_content", "collection_folder");
                    intent.putExtra("no_title_bar", true);
                    intent.putExtra("quote_label", getArguments().getString("quote_label"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_iv:
                getActivity().finish();
                break;
            case R.id.finish:
                // Nothing is sent unless a match is checked; otherwise a toast asks the user to
                // choose a file.
                if(quoteAdapter.checkedPosition >= 0){
                    if (QuoteCollectionAcvity.isQaQuote) {
                        quoteQaFile(searchDataList.get(quoteAdapter.checkedPosition));
                        // The "quote_label" argument must be present here, since equals is called
                        // on it; "homework" returns to H5Activity, any other label to
                        // TutorialActivity, and CLEAR_TOP reuses an instance already in the task
                        // by removing the screens above it.
                        if (getArguments().getString("quote_label").equals("homework")) {
                            Intent intent = new Intent(mContext, H5Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, TutorialActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else if (BaseWebFragment.Companion.getQUOTE()) {
                        if (quoteAdapter.checkedPosition >= 0) {
                            // The local copy is taken from the adapter's own list at the checked
                            // position, while the broadcast below uses the same position in
                            // searchDataList.
                            FileUtil.getInstance().saveLocalFile(mContext,quoteAdapter.dataList.get(quoteAdapter.checkedPosition));
                        }
                        sendData(searchDataList.get(quoteAdapter.checkedPosition));
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        sendData(searchDataList.get(quoteAdapter.checkedPosition));
                        startActivity(new Intent(getActivity(), CheckHomeWorkActivity.class));
                    }
                } else {
                    ToastUtil.Companion.showShort(R.string.choose_file);
                }
                break;
        }
    }

    private void sendData(CommonFileEntity entity) {
        // setPackage keeps the broadcast inside this app; receivers registered for
        // "checked_collection" get the entity under the "collection" extra.
        Intent intent = new Intent("checked_collection").setPackage(mContext.getPackageName()).putExtra("collection", entity);
        mContext.sendBroadcast(intent);
    }

    private void quoteQaFile(CommonFileEntity entity) {
        // The reply needs the thread of the question being answered; without it only an error
        // toast is shown, and the caller still navigates away afterwards.
        if(QuoteCollectionAcvity.qaEntity != null){
            DataService.getService().replyQuoteFile(AccountManager.INSTANCE.getToken(),
                    QuoteCollectionAcvity.qaEntity.getThread().getId(),entity.getMyId());
        } else {
            ToastUtil.Companion.showShort(R.string.quote_error);
        }
    }
}
