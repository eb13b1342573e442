/*
 * Shows one level of a file browser in three modes picked by the "type" argument: a collection
 * folder, a list of textbook groups, or the files inside one group. In onResume the fragment
 * registers a receiver and asks DataService for data that matches the mode. The receiver sends
 * each result action to a parser that fills dataList and then calls sortAndShowData, which puts a
 * sorted copy into whichever adapter is active. The grid and list adapters share one
 * GridLayoutManager, and quoteZyAdapter points at the one on screen. The finish button hands the
 * checked item on according to static quote flags held in other classes.
 */
package cn.briretix.yxt.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import com.google.gson.Gson;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFileFolderFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    RelativeLayout noDataRl;
    TextView finishTv;
    /**
     * quoteZyAdapter is whichever of gridAdapter or listAdapter is attached right now;
     * itemClicked, sortAndShowData, onClick and sendData all read selection and data from it.
     */
    QuoteZyAdapter gridAdapter;
    QuoteZyAdapter listAdapter;
    QuoteZyAdapter quoteZyAdapter;
    Context mContext;
    BroadcastReceiver receiver;
    /**
     * Stays null until the first successful response, and onResume uses that null to decide
     * whether to fetch. It keeps the order the server sent; sorting works on copies.
     */
    List<CommonFileEntity> dataList;
    String folderId;
    /**
     * Replaced in onCreateView by the parsed "type" argument, which must be one of the three
     * constants below.
     */
    int type = commonFileListType;
    static int commonFileListType = 0;//原有的
    static int xFileGroupListType = 1;//教材
    static int xFileListType = 2; //教材下文件列表
    /**
     * Date sort is the starting choice, except in xFileListType, where initView switches to the
     * server's own order.
     */
    int sortType = SortTypeDate;
    ImageView switchStyleIv;
    static int SortTypeDefault = 0;
    static int SortTypeName = 1;
    static int SortTypeDate = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collection_folder_layout, container, false);
        mContext = getActivity();
        // The argument is a string, so Integer.parseInt throws if it is missing or not numeric.
        type = Integer.parseInt(getArguments().getString("type"));
        folderId = getArguments().getString("folderId");
        initView(rootView, getArguments().getString("folderName"));
        // Must run after initView, because it uses switchStyleIv and both adapters and is the
        // first place quoteZyAdapter is set. dataList is still null here, so its sortAndShowData
        // call returns at once.
        switchShowStyleType(ConstDef.recyclerViewShowStyleType);
        return rootView;
    }

    private void initView(View convertView, String folderName) {
        convertView.findViewById(R.id.finish_iv).setOnClickListener(this);
        finishTv = convertView.findViewById(R.id.finish_tv);
        TextView tvName = convertView.findViewById(R.id.title_tv);
        recyclerView = convertView.findViewById(R.id.recycleView);
        noDataRl = convertView.findViewById(R.id.no_data_rl);

        convertView.findViewById(R.id.search).setOnClickListener(this);  //搜索

        switchStyleIv = convertView.findViewById(R.id.img_switch_style);//列表type
        convertView.findViewById(R.id.layout_switch_style).setOnClickListener(this);//列表type

        SegmentedGroup segmented = convertView.findViewById(R.id.segmented);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The "default" option is added first, so it is leftmost, and only in the file-list mode.
        // sortType is set before the date and name checks so that only this button starts checked.
        if (type == xFileListType){
            sortType = SortTypeDefault;
            RadioButton radioButtonDefault = (RadioButton) inflater.inflate(R.layout.radio_button_segmented,segmented,false);
            radioButtonDefault.setId(R.id.radio_button_default);
            radioButtonDefault.setText(R.string.sort_default);
            segmented.addView(radioButtonDefault);
            segmented.check(R.id.radio_button_default);
        }

        RadioButton radioButtonDate = (RadioButton) inflater.inflate(R.layout.radio_button_segmented,segmented,false);
        radioButtonDate.setId(R.id.radio_button_date);
        radioButtonDate.setText(R.string.sort_date);
        segmented.addView(radioButtonDate);
        if (sortType == SortTypeDate){
            segmented.check(R.id.radio_button_date);
        }

        RadioButton radioButtonName = (RadioButton) inflater.inflate(R.layout.radio_button_segmented,segmented,false);
        radioButtonName.setId(R.id.radio_button_name);
        radioButtonName.setText(R.string.sort_name);
        segmented.addView(radioButtonName);
        if (sortType == SortTypeName){
            segmented.check(R.id.radio_button_name);
        }
        // The buttons were added at run time, so the group is restyled to draw them as one
        // segmented control.
        segmented.updateBackground();
        // Registered after the first check calls, so those do not trigger a sort. Every later tap
        // re-sorts dataList under the new order.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_default) {
                    sortType = SortTypeDefault;
                } else if (checkedId == R.id.radio_button_name){
                    sortType = SortTypeName;
                } else if (checkedId == R.id.radio_button_date){
                    sortType = SortTypeDate;
                }
                sortAndShowData(sortType);
            }
        });

        // A GridLayoutManager is used for both styles, and list mode only sets its span count to
        // 1. switchShowStyleType casts back to GridLayoutManager, so this must stay a grid
        // manager.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        gridAdapter = new QuoteZyAdapter(mContext, ConstDef.RecyclerViewShowStyleType.GRID);
        // Both adapters send clicks to itemClicked, which looks the position up in quoteZyAdapter.
        // Positions therefore refer to the currently shown sorted list.
        gridAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int position) {
                itemClicked(position);
            }
        });
        listAdapter = new QuoteZyAdapter(mContext, ConstDef.RecyclerViewShowStyleType.LIST);
        listAdapter.setListener(new QuoteZyAdapter.ClickListener() {
            @Override
            public void click(int position) {
                itemClicked(position);
            }
        });
        tvName.setText(folderName);
        finishTv.setOnClickListener(this);

    }




    /**
     * A directory opens a new fragmentContainer for that folder. Its mode comes from this one: a
     * child of a group list (type 1) opens as type 2, and a child of any other mode opens as type
     * 0. Any other entry only recolors the finish button by whether the active adapter has a
     * checked position.
     */
    void itemClicked(int position) {
        CommonFileEntity collection = quoteZyAdapter.dataList.get(position);
        if (collection.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            int type = MyFileFolderFragment.commonFileListType;
            if (this.type == xFileGroupListType){
                type = xFileListType;
            }
            Intent intent = new Intent(getActivity(), fragmentContainer.class);
            intent.putExtra("type", String.valueOf(type));
            intent.putExtra("folderId", collection.getMyId());
            intent.putExtra("folderName", collection.getName());
            intent.putExtra("fragment_content", "collection_folder");
            intent.putExtra("no_title_bar", true);
            // quote_label is passed down so that onClick in the nested fragment picks the same
            // target activity.
            intent.putExtra("quote_label", getArguments().getString("quote_label"));
            startActivity(intent);
        } else {
            finishTv.setTextColor(quoteZyAdapter.checkedPosition >= 0 ? mContext.getResources().getColor(R.color.theme_color_main) : mContext.getResources().getColor(R.color.collection_grey));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initBroadcaset();
        if (dataList == null) {
            getData(folderId);
        }
    }


    private void initBroadcaset() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get_bir_content".equals(action)) {
                    String res = intent.getStringExtra("get_bir_content");
                    Log.e("zzzz", res);
                    parseData(res);
                } else if ("get_bir_content_fail".equals(action)) {
                    Toast.makeText(getActivity(), "获取收藏失败", Toast.LENGTH_SHORT).show();
                } else if ("get_xfile_group".equals(action)){
                    String res = intent.getStringExtra("get_xfile_group");
                    Log.e("zzzz", res);
                    responseXfileGroup(res);
                } else if ("get_xfile_group_info".equals(action)){
                    String res = intent.getStringExtra("get_xfile_group_info");
                    Log.e("zzzz", res);
                    responseXfileList(res);
                } else if ("get_xfile_group_fail".equals(action)){
                    ToastUtil.Companion.showShort("获取教材列表失败");
                } else if ("get_xfile_group_info_fail".equals(action)){
                    ToastUtil.Companion.showShort("获取教材详情失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_bir_content");
        filter.addAction("get_bir_content_fail");
        filter.addAction("get_xfile_group");
        filter.addAction("get_xfile_group_info");
        filter.addAction("get_xfile_group_fail");
        filter.addAction("get_xfile_group_info_fail");
        // From TIRAMISU on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * The group list needs only the token. The other two modes also send folderId, which is the
     * group's myid when it comes from itemClicked.
     */
    private void getData(String folderId) {
        if (type == xFileGroupListType){
            DataService.getService().getXFileGroup(AccountManager.INSTANCE.getToken());
        } else if (type == xFileListType){
            DataService.getService().getXFileList(AccountManager.INSTANCE.getToken(), folderId);
        } else {
            DataService.getService().getBirContent(AccountManager.INSTANCE.getToken(), folderId);
        }
    }


    /**
     * Success is code 0. An empty list shows the no-data layout but still goes through
     * sortAndShowData, so the adapter gets the empty list.
     */
    private void parseData(String res) {
        Gson gson = new Gson();
        MyCollectionEntity myCollectionEntity = gson.fromJson(res, MyCollectionEntity.class);
        if (myCollectionEntity.getCode() == 0) {
            dataList = myCollectionEntity.getObj();
            if (dataList.size() == 0) {
                noDataRl.setVisibility(View.VISIBLE);
            }
            sortAndShowData(sortType);
        } else {
            ToastUtil.Companion.showNetErrorShort();
        }
    }

    /**
     * Builds the entities field by field from obj.list: img becomes the cover, taskNum the file
     * count, and bindDate the create time, so date sort orders groups by bindDate. A missing key
     * throws JSONException, which is caught and leaves dataList as it was.
     */
    private void responseXfileGroup(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0){
                List<CommonFileEntity> entityList = new ArrayList<>();
                JSONObject obj = jsonObject.getJSONObject("obj");
                JSONArray jsonArray = obj.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject group = (JSONObject)jsonArray.get(i);
                    CommonFileEntity entity = new CommonFileEntity();
                    entity.setMyId(group.getString("myid"));
                    entity.setName(group.getString("name"));
                    entity.setCover(group.getString("img"));
                    entity.setFileCount(group.getInt("taskNum"));
                    entity.setCreateTime(group.getLong("bindDate"));
                    entity.setUpdateTime(group.getLong("updateAt"));
                    entityList.add(entity);
                }
                dataList = entityList;
                sortAndShowData(sortType);
            } else {
                ToastUtil.Companion.showNetErrorShort();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element of obj.fileList is turned back into text and parsed by Gson, so the JSON keys
     * must match CommonFileEntity's field names. Any JSON error leaves the old list in place.
     */
    private void responseXfileList(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0){
                List<CommonFileEntity> entityList = new ArrayList<>();
                JSONObject obj = jsonObject.getJSONObject("obj");
                JSONArray jsonArray = obj.getJSONArray("fileList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject file = (JSONObject)jsonArray.get(i);
                    CommonFileEntity entity = new Gson().fromJson(file.toString(), CommonFileEntity.class);
                    entityList.add(entity);
                }
                dataList = entityList;
                sortAndShowData(sortType);
            } else {
                ToastUtil.Companion.showNetErrorShort();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //排序
    private void sortAndShowData(int sortType) {
        // Returns early before any data arrives. The sort works on a copy so that dataList keeps
        // server order for the default option. Date sort is newest first: create times 100 and 200
        // come out as 200, 100. Name sort compares o2 with o1 using the Chinese-locale Collator,
        // so names come out in descending collation order, "b" before "a". The checked position
        // goes back to -1 because reordering moves items, and the finish button turns grey to
        // match.
        if (dataList == null) return;
        List<CommonFileEntity> tempList = new ArrayList<>(dataList);
        if (sortType == SortTypeDefault){
            //后台本身的
        } else if (sortType == SortTypeDate){
            Collections.sort(tempList, new Comparator<CommonFileEntity>() {
                @Override
                public int compare(CommonFileEntity o1, CommonFileEntity o2) {                 //后面的比前面的 创建时间大，就加入到content前面
                    return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                }
            });
        } else if (sortType == SortTypeName){
            Collections.sort(tempList, new Comparator<CommonFileEntity>() {
                Collator collator = Collator.getInstance(Locale.CHINA);
                @Override
                public int compare(CommonFileEntity o1, CommonFileEntity o2) {
                    return collator.compare(o2.getName(),o1.getName());
                }
            });
        }
        quoteZyAdapter.checkedPosition = -1;
        finishTv.setTextColor(quoteZyAdapter.checkedPosition >= 0 ? mContext.getResources().getColor(R.color.green_navigation_t) : mContext.getResources().getColor(R.color.collection_grey));
        quoteZyAdapter.setData(tempList);
}


    /**
     * The chosen style is stored in the static ConstDef field, so later fragments start with it
     * (onCreateView reads it). The toggle in onClick also reads it. Changing the adapter and span
     * count rebuilds the view, and sortAndShowData then refills the new adapter.
     */
    void switchShowStyleType(ConstDef.RecyclerViewShowStyleType type) {
        if (type == ConstDef.RecyclerViewShowStyleType.LIST) {
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.LIST;
            switchStyleIv.setImageResource(R.drawable.switch_list);
            listAdapter.checkedPosition = gridAdapter.checkedPosition;
            quoteZyAdapter = listAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(1);
            sortAndShowData(sortType);
        } else {
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.GRID;
            switchStyleIv.setImageResource(R.drawable.switch_grid);
            gridAdapter.checkedPosition = listAdapter.checkedPosition;
            quoteZyAdapter = gridAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(3);
            sortAndShowData(sortType);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_tv) {
            if(QuoteCollectionAcvity.isQaQuote){
                //发送选择消息
                if (quoteZyAdapter.checkedPosition >= 0) {

                    CommonFileEntity collection = quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition);
                    quoteQaFile(collection);

                    // equals is called on the argument itself, so quote_label must be present when
                    // QA quoting.
                    if (getArguments().getString("quote_label").equals("homework")){
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, TutorialActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                }
            }else {
                //发送选择消息
                if (BaseWebFragment.Companion.getQUOTE()) {
                    //引用文件
                    if (quoteZyAdapter.checkedPosition >= 0) {
                        CommonFileEntity collection = quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition);
                        FileUtil.getInstance().saveLocalFile(mContext, collection);
                    }
                    sendData();
                    Intent intent = new Intent(mContext, H5Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    sendData();
                    startActivity(new Intent(getActivity(), CheckHomeWorkActivity.class));
                }
            }
        } else if (id == R.id.finish_iv) {
            getActivity().finish();
        } else if (id == R.id.search) {     //search
            // Search passes the unsorted dataList. The cast to Serializable needs the runtime list
            // to be serializable, which ArrayList is.
            if (dataList == null || dataList.size() == 0) {
                ToastUtil.Companion.showShort(R.string.collect_folder_empty);
            } else {
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                intent.putExtra("dataBean", (Serializable) dataList);
                intent.putExtra("fragment_content", "search_collection");
                intent.putExtra("no_title_bar", true);
                intent.putExtra("quote_label", getArguments().getString("quote_label"));
                startActivity(intent);
            }
        } else if (id == R.id.layout_switch_style) {
            // Toggles against the stored global style rather than a field of this fragment.
            if (ConstDef.recyclerViewShowStyleType == ConstDef.RecyclerViewShowStyleType.LIST) {
                switchShowStyleType(ConstDef.RecyclerViewShowStyleType.GRID);
            } else {
                switchShowStyleType(ConstDef.RecyclerViewShowStyleType.LIST);
            }
        }
    }

    private void sendData() {
        // Returns when nothing is checked, or when the checked index lies outside the active
        // adapter's list, for example after a reload produced fewer items.
        if (quoteZyAdapter.checkedPosition == -1 || quoteZyAdapter.dataList.size() <= quoteZyAdapter.checkedPosition)
            return;
        CommonFileEntity collection = quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition);
        // setPackage limits delivery to this app's own receivers. The entity goes in as an extra,
        // so it must be Serializable or Parcelable.
        mContext.sendBroadcast(new Intent("checked_collection").setPackage(mContext.getPackageName()).putExtra("collection", collection));
    }

    @Override
    public void onPause() {
        // Matches the registration in onResume. Because both run once per resume and pause cycle,
        // the receiver field holds the one registered most recently.
        if (receiver != null) mContext.unregisterReceiver(receiver);
        super.onPause();
    }


    /**
     * Requires the static qaEntity set elsewhere. With it, the file is saved locally first, and
     * then a reply is sent with the thread id and the file's myid. Without it, only an error toast
     * appears.
     */
    private void quoteQaFile(CommonFileEntity collection) {
        if(QuoteCollectionAcvity.qaEntity != null){

            FileUtil.getInstance().saveLocalFile(mContext, collection);

            DataService.getService().replyQuoteFile(AccountManager.INSTANCE.getToken(),QuoteCollectionAcvity.qaEntity.getThread().getId(),collection.getMyId());
        }else  {
            ToastUtil.Companion.showShort(R.string.quote_error);
        }
    }

}
