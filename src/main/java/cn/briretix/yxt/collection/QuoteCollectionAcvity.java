/*
 * Lets the user pick one file to quote, switching between a recent-collections tab and a
 * file-browse tab whose fragments share one container and are shown or hidden. The finish button
 * reads the checked index from the recent fragment's adapter and looks it up in that fragment's
 * list. If a QA entity came in the launch intent, the file is saved locally and posted as a reply
 * to that thread; otherwise it is broadcast to receivers in this app. A FINISH_QUOTE broadcast
 * closes the screen. The static qaEntity and isQaQuote are set in onCreate, reset in onDestroy,
 * and readable by other classes in between.
 */
package cn.briretix.yxt.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseActivity;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.model.QAListEntity;
import cn.briretix.yxt.util.FileUtil;

public class QuoteCollectionAcvity extends BaseActivity implements View.OnClickListener {
    public static boolean isQaQuote = false;    //标识是不是QA中的引用
    public static QAListEntity qaEntity = null; //是不是QA的intent传入QAListEntity类型

    /**
     * 标识Navigation 选中的 fragment
     */
    String recentTag = "recentTag";
    /**
     * Tags under which both fragments are added, so unCheckAll can fetch them back from the
     * fragment manager.
     */
    String fileBrowseTag = "fileBrowseTag";
    ImageView recentIv;
    ImageView browseIv;
    TextView recentTv;
    TextView browseTv;
    TextView finishTv;
    RecentCollectionFragment recentFragment;
    FileBrowseFragment fileBrowseFragment;
    BroadcastReceiver receiver;
    public static final String HOMEWORK_QUOTE = "homework_quote";
    public static final String FINISH_QUOTE = "finish_quote";

    /**
     * Passed unchanged to both fragments as their QUOTE_LABEL argument; null when the launch
     * intent has no such extra.
     */
    private String mQuoteLabel = "";
    public static final String QUOTE_LABEL = "quote_label";
    public static final String QUOTE_LABEL_HOMEWORK = "homework";   //作业、反馈、问答
    public static final String QUOTE_LABEL_TUTOR = "tutor";         //导学

    /**
     * Holds the same key that onCreate uses to read the QA entity.
     */
    public static final String EXTRA_QA = "qa";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Kept in a static field, so it lives past this call; each new launch overwrites it and
        // onDestroy clears it.
        qaEntity = (QAListEntity) intent.getSerializableExtra("qa");
        mQuoteLabel = intent.getStringExtra(QUOTE_LABEL);

        // isQaQuote is only ever set to true here; the reset to false happens in onDestroy.
        if (qaEntity != null)
            isQaQuote = true;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.quote_zy_layout);
        initView();
        initBroadCast();
    }

    private void initView() {
        finishTv = findViewById(R.id.finish);
        recentIv = findViewById(R.id.recent_iv);
        recentTv = findViewById(R.id.recent_tv);
        browseIv = findViewById(R.id.browse_iv);
        browseTv = findViewById(R.id.browse_tv);

        findViewById(R.id.finish_iv).setOnClickListener(QuoteCollectionAcvity.this);
        finishTv.setOnClickListener(QuoteCollectionAcvity.this);
        findViewById(R.id.recent_layout).setOnClickListener(QuoteCollectionAcvity.this);
        findViewById(R.id.browse_layout).setOnClickListener(QuoteCollectionAcvity.this);

        // The recent tab opens first, so recentFragment exists before the finish button can be
        // pressed.
        navigateFragment(R.id.recent_layout);
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FINISH_QUOTE.equals(intent.getAction()))
                    finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_QUOTE);
        // Only senders holding that permission can deliver FINISH_QUOTE. The receiver is
        // unregistered in onDestroy.
        registerReceiver(receiver, filter, "broadcast_permission", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            CommonFileEntity fileBean = null;
            // A selection counts only while the recent tab is visible and an index is checked. The
            // index is valid for localDataList because the adapter's setData copies that list in
            // the same order.
            if (recentFragment != null && recentFragment.isVisible() && recentFragment.quoteAdapter.checkedPosition >= 0)
                fileBean = recentFragment.localDataList.get(recentFragment.quoteAdapter.checkedPosition);

            /*如果是QA中引用，绑定到文件中*/
            if (qaEntity != null && fileBean != null) {
                // The QA path takes precedence: with a QA entity present, the file is replied to
                // the thread instead of being broadcast.
                quoteQaFile(fileBean);
                finish();
            } else if (fileBean != null) {
                sendData(fileBean);
                finish();
            } else {
                // Nothing is checked, so a toast is shown and the screen stays open.
                Toast.makeText(this, R.string.choose_file, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.finish_iv) {
            finish();
        } else if (id == R.id.recent_layout) {
            navigateFragment(v.getId());
        } else if (id == R.id.browse_layout) {
            navigateFragment(v.getId());
        }
    }

    /**
     * Receives a tab layout id. It first recolours the tabs, then hides whichever fragment is
     * visible, then adds the target on first use and shows it. Each step commits its own
     * transaction.
     */
    private void navigateFragment(int id) {
        setChecked(id);
        unCheckAll();
        if (id == R.id.recent_layout) {
            if (recentFragment == null) {
                recentFragment = new RecentCollectionFragment();
                Bundle bundle = new Bundle();
                bundle.putString(QUOTE_LABEL, mQuoteLabel);
                recentFragment.setArguments(bundle);

                // Added only once; the tag lets unCheckAll find this instance again on later
                // switches.
                getSupportFragmentManager().beginTransaction().add(R.id.collection_container, recentFragment, recentTag).commit();
            }
            getSupportFragmentManager().beginTransaction().show(recentFragment).commit();
        } else {
            if (fileBrowseFragment == null) {
                fileBrowseFragment = new FileBrowseFragment();
                Bundle bundle = new Bundle();
                bundle.putString(QUOTE_LABEL, mQuoteLabel);
                fileBrowseFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.collection_container, fileBrowseFragment, fileBrowseTag).commit();
            }
            getSupportFragmentManager().beginTransaction().show(fileBrowseFragment).commit();
        }
    }

    private void unCheckAll() {
        // Reassigns both fields from the manager by tag. After the activity is recreated, they
        // point at the manager's restored instances, so navigateFragment does not add duplicates.
        recentFragment = (RecentCollectionFragment) getSupportFragmentManager().findFragmentByTag(recentTag);
        fileBrowseFragment = (FileBrowseFragment) getSupportFragmentManager().findFragmentByTag(fileBrowseTag);
        if (recentFragment != null && recentFragment.isVisible())
            getSupportFragmentManager().beginTransaction().hide(recentFragment).commit();
        if (fileBrowseFragment != null && fileBrowseFragment.isVisible())
            getSupportFragmentManager().beginTransaction().hide(fileBrowseFragment).commit();
    }

    /**
     * 子Fragment调用，设置完成按钮是否可点
     *
     * @param canSend
     */
    public void setCanSend(boolean canSend) {
        // Only changes the colour of the finish text. onClick still checks for a selection itself,
        // so it does not rely on this state.
        finishTv.setTextColor(canSend ? getResources().getColor(R.color.theme_color_main) : getResources().getColor(R.color.collection_grey));
    }

    /**
     * pos is a tab layout id. The finish text is hidden on the browse tab because onClick only
     * takes a selection from the recent tab.
     */
    private void setChecked(int pos) {
        if (pos == R.id.recent_layout) {
            recentIv.setColorFilter(ContextCompat.getColor(this, R.color.theme_color_main));
            recentTv.setTextColor(ContextCompat.getColor(this, R.color.theme_text_color_spec));
            browseIv.setColorFilter(ContextCompat.getColor(this, R.color.quote_nav_normal));
            browseTv.setTextColor(ContextCompat.getColor(this, R.color.quote_nav_normal));
            finishTv.setVisibility(View.VISIBLE);
        } else {
            recentIv.setColorFilter(ContextCompat.getColor(this, R.color.quote_nav_normal));
            recentTv.setTextColor(ContextCompat.getColor(this, R.color.quote_nav_normal));
            browseIv.setColorFilter(ContextCompat.getColor(this, R.color.theme_color_main));
            browseTv.setTextColor(ContextCompat.getColor(this, R.color.theme_text_color_spec));
            finishTv.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 点击完成发送数据
     */
    private void sendData(CommonFileEntity fileBean) {
        // Receivers for "checked_collection" in this app get the chosen file under "collection". putExtra
        // accepting it means CommonFileEntity is Serializable or Parcelable.
        sendBroadcast(new Intent("checked_collection").setPackage(getPackageName()).putExtra("collection", fileBean));
    }

    /**
     * Saves the collected file locally first, then sends the user's token, the QA thread id and
     * the file's id with replyQuoteFile.
     */
    private void quoteQaFile(CommonFileEntity collection) {
        if (qaEntity != null) {
            /*发送的是收藏文件，此处把该文件保存到本地*/
            FileUtil.getInstance().saveLocalFile(this, collection);
            DataService.getService().replyQuoteFile(AccountManager.INSTANCE.getToken(), qaEntity.getThread().getId(), collection.getMyId());
        } else {
            Toast.makeText(this, R.string.quote_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // isQaQuote is not cleared anywhere else in this class, so without this reset it would
        // stay true for later launches.
        isQaQuote = false;
        qaEntity = null;

        // Set in onCreate through initBroadCast.
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }
}
