/*
 * Shows the current user's collected files in a three-column grid. The list is read once per
 * fragment view from a per-user JSON file in the app's files directory and parsed element by
 * element with Gson. Its order is reversed before display. Selection changes are forwarded to the
 * host activity's setCanSend, so the host must be QuoteCollectionAcvity. localDataList and
 * quoteAdapter are public because the host reads the checked entry from them on finish. The search
 * button hands the list to another screen.
 */
package cn.briretix.yxt.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseFragment;
import cn.briretix.yxt.util.FileUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class RecentCollectionFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout noDataRl;
    Context mContext;
    public ArrayList<CommonFileEntity> localDataList;
    public QuoteZyAdapter quoteAdapter;
    BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_collection_layout, container, false);
        mContext = getActivity();
        initView(view);
        return view;
    }


    private void initView(View view) {
        noDataRl = view.findViewById(R.id.no_data_rl);
        view.findViewById(R.id.search).setOnClickListener(this);

        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        quoteAdapter = new QuoteZyAdapter(mContext);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(quoteAdapter);
        quoteAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int position) {
                // By this point the adapter has already updated checkedPosition, so the finish
                // colour follows the new state.
                if (quoteAdapter.checkedPosition >= 0) {
                    ((QuoteCollectionAcvity) mContext).setCanSend(true);
                } else {
                    ((QuoteCollectionAcvity) mContext).setCanSend(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once per fragment view. localDataList is set even when the file is missing or
        // fails to parse, so later resumes do not reload.
        if (localDataList == null)
            getLocalData();
    }

    /**
     * 获取并解析数据
     */
    public void getLocalData() {
        File cacheDir = null;
        File urlPicFile = null;

        cacheDir = mContext.getFilesDir();
        // For user id 42 this resolves to <filesDir>/collection/42.txt.
        urlPicFile = new File(cacheDir.getAbsolutePath() + "/collection/" + AccountManager.INSTANCE.getUserInfo().getMyId() + ".txt");


        if (urlPicFile.exists()) {
            localDataList = new ArrayList<>();
            String fileStr = FileUtil.readFile(urlPicFile.getAbsolutePath(), "UTF-8");
            try {
                JSONArray dataArr = new JSONArray(fileStr);
                for (int j = 0; j < dataArr.length(); j++) {
                    String dataStr = dataArr.get(j).toString();
                    CommonFileEntity dataBean = new Gson().fromJson(dataStr, CommonFileEntity.class);
                    localDataList.add(dataBean);
                }
                // Reversing puts the last element of the stored array first.
                Collections.reverse(localDataList);
            } catch (Exception e) {
                e.printStackTrace();
                localDataList.clear();
                noDataRl.setVisibility(View.VISIBLE);
            }
            // Runs on the error path as well, so the adapter is reset to the empty list.
            quoteAdapter.setData(localDataList);

        } else {
            // With no file, the list is empty and the adapter keeps whatever it already had.
            localDataList = new ArrayList<>();
            noDataRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (receiver != null)
            mContext.unregisterReceiver(receiver);
        // Clearing the list makes onResume reload it when a new view is created.
        localDataList = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            if (localDataList == null || localDataList.size() == 0) {
                Toast.makeText(getActivity(), R.string.collect_folder_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), fragmentContainer.class);
            // The whole ArrayList is passed as a Serializable extra, together with the label this
            // fragment was given.
            intent.putExtra("dataBean", localDataList);
            intent.putExtra("fragment_content", "search_collection");
            intent.putExtra("no_title_bar", true);
            // the fragment may be created without arguments
            Bundle arguments = getArguments();
            intent.putExtra(QuoteCollectionAcvity.QUOTE_LABEL, arguments != null ? arguments.getString(QuoteCollectionAcvity.QUOTE_LABEL) : null);
            startActivity(intent);
        }
    }
}
