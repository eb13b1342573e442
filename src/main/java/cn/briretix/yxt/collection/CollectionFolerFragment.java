/*
 * Shows one level of collected files, or a textbook package list, or one package's file list, in a
 * RecyclerView, with sorting, a grid/list toggle, search, folder drill-down and confirming a
 * chosen file. onResume registers a broadcast receiver and, if nothing is loaded yet, asks
 * DataService for the list. The reply arrives later as a broadcast, is parsed into dataList, and
 * sortAndShowData sorts a copy into whichever adapter quoteZyAdapter currently points at. The
 * selection lives in that adapter's checkedPosition. The finish button then either quotes the
 * selected file to a QA thread or broadcasts it, and navigates on.
 */
package cn.briretix.yxt.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 收藏文件夹
 */
public class CollectionFolerFragment extends BaseFragment implements View.OnClickListener {

    // 公共文件列表
    static int commonFileListType = 0;
    // 教材包列表
    static int xFileGroupListType = 1;
    // 教材文件列表
    static int xFileListType = 2;

    // 默认排序
    static int SortTypeDefault = 0;
    // 按照名称排序
    static int SortTypeName = 1;
    // 按照创建日期排序
    static int SortTypeDate = 2;

    /**
     * Activity context, set in onCreateView; used for resources, the receiver and broadcasts, so
     * those calls need the fragment attached.
     */
    Context mContext;
    TextView finishTv;
    RecyclerView recyclerView;
    QuoteZyAdapter gridAdapter;
    QuoteZyAdapter listAdapter;
    /**
     * The adapter currently attached, either gridAdapter or listAdapter; item clicks, sorting and
     * the finish button all read the list and selection from it.
     */
    QuoteZyAdapter quoteZyAdapter;
    /**
     * List as last parsed from the server, in server order and never sorted in place; null means
     * nothing has loaded yet, which onResume uses to decide whether to fetch.
     */
    List<CommonFileEntity> dataList;
    String folderId;
    RelativeLayout noDataRl;
    /**
     * Chosen from the "type" argument; an unparsable or empty string keeps the common file list.
     */
    int type = commonFileListType;
    /**
     * Starts as date order; initView switches it to default order for textbook file lists.
     */
    int sortType = SortTypeDate;
    ImageView switchStyleIv;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.collection_folder_layout, viewGroup, false);
        mContext = getActivity();
        Bundle bundleArgs = getArguments();
        String folderNmae = null;
        if (bundleArgs != null) {
            String typeStr = bundleArgs.getString("type");
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    // A NumberFormatException is swallowed, leaving type at its default.
                    type = Integer.parseInt(typeStr);
                } catch (NumberFormatException e) {
                }
            }
            folderId = bundleArgs.getString("folderId");
            folderNmae = bundleArgs.getString("folderName");
        }
        initView(rootView, folderNmae);
        // Must run after initView because it uses the adapters, the layout manager and
        // switchStyleIv; the style comes from the shared ConstDef value, so a newly opened level
        // shows the style chosen last.
        switchShowStyleType(ConstDef.recyclerViewShowStyleType);
        return rootView;
    }

    private void initView(View rootView, String folderNmae) {
        rootView.findViewById(R.id.finish_iv).setOnClickListener(this);
        finishTv = rootView.findViewById(R.id.finish_tv);
        TextView title_tv = rootView.findViewById(R.id.title_tv);
        recyclerView = rootView.findViewById(R.id.recycleView);
        noDataRl = rootView.findViewById(R.id.no_data_rl);

        rootView.findViewById(R.id.search).setOnClickListener(this);
        switchStyleIv = rootView.findViewById(R.id.img_switch_style);
        rootView.findViewById(R.id.layout_switch_style).setOnClickListener(this);


        SegmentedGroup segmentedGroup = rootView.findViewById(R.id.segmented);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Only textbook file lists get a "default" segment, and they start on it; the other list
        // types start on date order, with the buttons added as date then name.
        if (type == xFileListType) {
            sortType = SortTypeDefault;
            RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false);
            radioButton.setId(R.id.radio_button_default);
            radioButton.setText(R.string.sort_default);
            segmentedGroup.addView(radioButton);
            segmentedGroup.check(R.id.radio_button_default);
        }
        RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false);
        radioButton.setId(R.id.radio_button_date);
        radioButton.setText(R.string.sort_date);
        segmentedGroup.addView(radioButton);
        if (sortType == SortTypeDate) {
            segmentedGroup.check(R.id.radio_button_date);
        }

        radioButton = (RadioButton) layoutInflater.inflate(R.layout.radio_button_segmented, segmentedGroup, false);
        radioButton.setId(R.id.radio_button_name);
        radioButton.setText(R.string.sort_name);
        segmentedGroup.addView(radioButton);
        if (sortType == SortTypeName) {
            segmentedGroup.check(R.id.radio_button_name);
        }
        // Refreshes the segment backgrounds for the buttons added above.
        segmentedGroup.updateBackground();
        // Registered after the initial check() calls, so the starting selection does not trigger a
        // sort before any data exists.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_button_default) {
                    sortType = SortTypeDefault;
                } else if (i == R.id.radio_button_name) {
                    sortType = SortTypeName;
                } else if (i == R.id.radio_button_date) {
                    sortType = SortTypeDate;
                }
                sortAndShowData(sortType);
            }
        });


        // One GridLayoutManager serves both styles; switchShowStyleType changes only its span
        // count, 3 for grid and 1 for list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both adapters are built up front and share the same click handling; only one is attached
        // at a time.
        gridAdapter = new QuoteZyAdapter(mContext, ConstDef.RecyclerViewShowStyleType.GRID);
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

        title_tv.setText(folderNmae);
        finishTv.setOnClickListener(this);
    }

    void itemClicked(int position) {
        // The position indexes the active adapter's sorted list, not dataList, so the two can
        // differ in order.
        CommonFileEntity entity = quoteZyAdapter.dataList.get(position);
        if (entity.getType() == ConstDef.CommonFileType.Dir.getValue()) {

            // Opens a folder one level deeper in a new container running this same fragment; a
            // folder in the textbook package list opens as a textbook file list, any other folder
            // as a common list.
            int tp = commonFileListType;
            if (type == xFileGroupListType) {
                tp = xFileListType;
            }
            Intent intent = new Intent(getActivity(), fragmentContainer.class);
            intent.putExtra("type", String.valueOf(tp));
            intent.putExtra("folderId", entity.getMyId());
            intent.putExtra("folderName", entity.getName());
            intent.putExtra("fragment_content", "collection_folder");
            intent.putExtra("no_title_bar", true);
            // Passes quote_label down so the deeper level's finish button picks the same
            // destination.
            intent.putExtra("quote_label", getArguments().getString("quote_label"));
            startActivity(intent);
        } else {
            // For a file, only the finish text colour changes: theme colour when the active
            // adapter has a checked position of 0 or more, grey otherwise.
            finishTv.setTextColor(quoteZyAdapter.checkedPosition >= 0 ? mContext.getResources().getColor(R.color.theme_color_main) : mContext.getResources().getColor(R.color.collection_grey));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume; onPause unregisters it.
        initBroadcaset();
        // Fetches only when nothing is loaded, so coming back from a deeper folder keeps the list
        // and its current sort.
        if (dataList == null) {
            getData(folderId);
        }

    }

    BroadcastReceiver receiver;

    private void initBroadcaset() {
        // Routes replies from DataService; each success action carries its JSON in an extra named
        // like the action, and each failure action only shows a toast.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // 收藏内容
                if ("get_bir_content".equals(action)) {
                    String content = intent.getStringExtra("get_bir_content");
                    parseData(content);
                } else if (("get_bir_content_fail").equals(action)) {
                    Toast.makeText(getActivity(), "获取收藏失败", Toast.LENGTH_SHORT).show();
                }else if ("get_xfile_group".equals(action)) {
                    String content = intent.getStringExtra("get_xfile_group");
                    responseXfileGroup(content);
                }else if ("get_xfile_group_info".equals(action)) {
                    String content = intent.getStringExtra("get_xfile_group_info");
                    responseXfileList(content);
                }else if (("get_xfile_group_fail").equals(action)) {
                    ToastUtil.Companion.showShort("获取教材列表失败");
                }else if (("get_xfile_group_info_fail").equals(action)) {
                    ToastUtil.Companion.showShort("获取教材详情失败");
                }
            }
        };
        IntentFilter filter = new IntentFilter();

        filter.addAction("get_bir_content");
        filter.addAction("get_xfile_group");
        filter.addAction("get_xfile_group_info");
        filter.addAction("get_bir_content_fail");
        filter.addAction("get_xfile_group_fail");
        filter.addAction("get_xfile_group_info_fail");

        // From Android 13 the receiver is registered as not exported; on older versions senders
        // must hold the app's internal broadcast permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter, mContext.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }


    /**
     * The request is picked by list type and answers asynchronously through the receiver, not by
     * return value; the textbook package request ignores folderId.
     */
    private void getData(String folderId) {
        if (type == xFileGroupListType) {
            DataService.getService().getXFileGroup(AccountManager.INSTANCE.getToken());
        }else if (type == xFileListType) {
            DataService.getService().getXFileList(AccountManager.INSTANCE.getToken(), folderId);
        }else {
            DataService.getService().getBirContent(AccountManager.INSTANCE.getToken(), folderId);
        }
    }

    // 解析收藏数据
    private void parseData(String content) {
        // Gson maps the whole reply; code 0 means success and obj holds the items.
        Gson gson = new Gson();
        MyCollectionEntity collectionEntity = gson.fromJson(content, MyCollectionEntity.class);
        if (collectionEntity.getCode() == 0) {
            dataList = collectionEntity.getObj();
            // An empty list shows the no-data layer but still goes through sorting, which also
            // resets the selection and adapter.
            if (dataList.size() == 0) {
                noDataRl.setVisibility(View.VISIBLE);
            }
            sortAndShowData(sortType);
        } else {
            ToastUtil.Companion.showNetErrorShort();
        }
    }

    // 解析教材包列表
    private void responseXfileGroup(String content) {
        try {
            // Fields are mapped by hand: myid, name, img as cover, taskNum as fileCount, bindDate
            // as createTime and updateAt as updateTime, so date order sorts packages by bind date.
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                List<CommonFileEntity> fileList = new ArrayList<>();
                JSONObject obj = jsonObject.getJSONObject("obj");
                JSONArray array = obj.getJSONArray("list");
                // Any missing key or non-object element throws JSONException, which is caught and
                // printed, dropping the whole reply and leaving the previous list shown.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    CommonFileEntity entity = new CommonFileEntity();
                    entity.setMyId(object.getString("myid"));
                    entity.setName(object.getString("name"));
                    entity.setCover(object.getString("img"));
                    entity.setFileCount(object.getInt("taskNum"));
                    entity.setCreateTime(object.getLong("bindDate"));
                    entity.setUpdateTime(object.getLong("updateAt"));
                    fileList.add(entity);
                }
                dataList = fileList;
                sortAndShowData(sortType);
            } else {
                ToastUtil.Companion.showNetErrorShort();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析教材文件列表
    private void responseXfileList(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                List<CommonFileEntity> fileList = new ArrayList<>();
                JSONObject obj = jsonObject.getJSONObject("obj");
                JSONArray array = obj.getJSONArray("fileList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    Gson gson = new Gson();
                    // Each file is mapped by Gson by field name, which also fills the entity's
                    // private fallback fields such as myid, _id, img and createAt when the reply
                    // uses those names.
                    CommonFileEntity entity = gson.fromJson(object.toString(), CommonFileEntity.class);
                    fileList.add(entity);

                }
                dataList = fileList;
                sortAndShowData(sortType);
            } else {
                ToastUtil.Companion.showNetErrorShort();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sortAndShowData(int sortType) {
        if (dataList == null) {
            return;
        }
        // Sorts a copy, so dataList keeps server order, which is what SortTypeDefault shows.
        List<CommonFileEntity> sortData = new ArrayList<>(dataList);
        if (sortType == SortTypeName) {
            Collections.sort(sortData, new Comparator<CommonFileEntity>() {
                // Collator compares with Chinese-locale rules; the arguments are passed
                // second-first, so names come out in reverse collation order, e.g. "a","b" shows
                // as "b","a".
                Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(CommonFileEntity commonFileEntity, CommonFileEntity t1) {
                    return collator.compare(t1.name, commonFileEntity.name);
                }
            });
        } else if (sortType == SortTypeDate) {
            // Newest first by getCreateTime, which falls back to createAt; e.g. times 100 and 200
            // show as 200, 100.
            Collections.sort(sortData, new Comparator<CommonFileEntity>() {
                @Override
                public int compare(CommonFileEntity commonFileEntity, CommonFileEntity t1) {
                    // 按创建时间倒序
                    return Long.compare(t1.getCreateTime(), commonFileEntity.getCreateTime());
                }
            });
        }
        // Positions refer to the old order, so any selection is cleared and the finish button
        // turns grey before the new list is shown.
        quoteZyAdapter.checkedPosition = -1;
        finishTv.setTextColor(quoteZyAdapter.checkedPosition >= 0 ? mContext.getResources().getColor(R.color.theme_color_main) : mContext.getResources().getColor(R.color.collection_grey));
        quoteZyAdapter.setData(sortData);
    }

    void switchShowStyleType(ConstDef.RecyclerViewShowStyleType style) {
        if (style == ConstDef.RecyclerViewShowStyleType.LIST) {
            // Stored in the shared ConstDef field so other levels and later screens open in the
            // same style.
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.LIST;
            switchStyleIv.setImageResource(R.drawable.switch_list);
            // Carries the selection index to the adapter being attached; sortAndShowData then
            // resets it to -1 whenever data is loaded.
            listAdapter.checkedPosition = gridAdapter.checkedPosition;
            quoteZyAdapter = listAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(1);
            // Re-sorting is how the newly attached adapter receives the current data.
            sortAndShowData(sortType);
        } else {
            ConstDef.recyclerViewShowStyleType = ConstDef.RecyclerViewShowStyleType.GRID;
            switchStyleIv.setImageResource(R.drawable.switch_grid);
            gridAdapter.checkedPosition = listAdapter.checkedPosition;
            quoteZyAdapter = gridAdapter;
            recyclerView.setAdapter(quoteZyAdapter);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(3);
            sortAndShowData(sortType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three paths: in QA quote mode a selected file is quoted to the thread, then
            // H5Activity opens for the "homework" label and TutorialActivity otherwise; in web
            // quote mode the selection is saved locally, broadcast, this activity finished and
            // H5Activity opened; otherwise the selection is broadcast and CheckHomeWorkActivity
            // opened.
            case R.id.finish_tv:
                if (QuoteCollectionAcvity.isQaQuote) {
                    // Without a selection the QA path does nothing at all.
                    if (quoteZyAdapter.checkedPosition >= 0) {
                        quoteQaFile(quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition));
                        if (getArguments().getString("quote_label").equals("homework")) {
                            Intent intent = new Intent(mContext, H5Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, TutorialActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (BaseWebFragment.Companion.getQUOTE()) {
                        if (quoteZyAdapter.checkedPosition >= 0) {
                            FileUtil.getInstance().saveLocalFile(mContext, quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition));
                        }
                        // sendData does nothing when nothing is selected, but the activity still
                        // finishes and navigates.
                        sendData();
                        getActivity().finish();
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        sendData();
                        startActivity(new Intent(getActivity(), CheckHomeWorkActivity.class));
                    }
                }
                break;
            case R.id.finish_iv:
                getActivity().finish();
                break;
            case R.id.search:
                // Search needs a loaded, non-empty list; it receives dataList in server order as a
                // Serializable extra.
                if (dataList == null || dataList.size() == 0) {
                    ToastUtil.Companion.showShort(R.string.collect_folder_empty);
                    return;
                }
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                intent.putExtra("dataBean", (Serializable) dataList);
                intent.putExtra("fragment_content", "search_collection");
                intent.putExtra("no_title_bar", true);
                intent.putExtra("quote_label", getArguments().getString("quote_label"));
                startActivity(intent);
                break;
            case R.id.layout_switch_style:
                // Toggles relative to the shared style value, which switchShowStyleType keeps in
                // step with the attached adapter.
                if (ConstDef.recyclerViewShowStyleType == ConstDef.RecyclerViewShowStyleType.LIST) {
                    switchShowStyleType(ConstDef.RecyclerViewShowStyleType.GRID);
                } else {
                    switchShowStyleType(ConstDef.RecyclerViewShowStyleType.LIST);
                }
                break;
            default:
                break;
        }

    }

    private void sendData() {
        // nothing chosen: nothing to send
        if (quoteZyAdapter.checkedPosition == -1 || quoteZyAdapter.dataList.size() <= quoteZyAdapter.checkedPosition)
            return;
        CommonFileEntity entity = quoteZyAdapter.dataList.get(quoteZyAdapter.checkedPosition);
        // setPackage limits delivery to this app; the entity travels as a Serializable extra.
        Intent intent = new Intent("checked_collection")
                .setPackage(mContext.getPackageName())
                .putExtra("collection", entity);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        // Pairs with the registration made in every onResume.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onPause();
    }

    private void quoteQaFile(CommonFileEntity file) {
        // Needs the thread chosen in QuoteCollectionAcvity; the file is saved locally and a reply
        // request is sent with the thread id and file id, while onClick navigates without waiting
        // for the result.
        if (QuoteCollectionAcvity.qaEntity != null) {
            FileUtil.getInstance().saveLocalFile(mContext, file);
            DataService.getService().replyQuoteFile(AccountManager.INSTANCE.getToken(), QuoteCollectionAcvity.qaEntity.getThread().getId(), file.getMyId());
        } else {
            ToastUtil.Companion.showShort(R.string.quote_error);
        }
    }
}
