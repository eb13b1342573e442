/*
 * Dialog panel that lists the room's speakers and listeners. Its lower list switches between all
 * members, a group list, one group's members, and all members across groups. The first list is
 * chosen from DataManager's group setting and the current user's role, and it is replaced when
 * group info changes or when GroupHelper publishes a navigation Page. It also shows an
 * online/total listener count. For users who are neither listeners nor assistants, in a class that
 * is not split and not audio-only, it shows controls that start or stop the video shift and edit
 * its interval in seconds. All subscriptions end with the fragment's lifecycle through
 * AutoDispose.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import cn.briretix.Globals;
import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.R2;
import com.briretix.plasoliveclassandroidsdk.fragment.BaseDialogFragment;
import com.briretix.plasoliveclassandroidsdk.util.Res;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class UserListFragment extends BaseDialogFragment
{

    public static final String TAG = "UserListFragment";
    @BindView(R2.id.ivType)
    protected ImageView ivType;
    /**
     * True while the group list is shown rather than the flat all-group-member list; onTypeClick
     * toggles it.
     */
    boolean isGroupMode;
    protected DisplayMetrics displayMetrics;
    /**
     * Read from the arguments in onActivityCreated, which runs before onStart, so resetLayout sees
     * the right value.
     */
    boolean isPad;

    @BindView(R2.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R2.id.tvListenerCount)
    TextView tvListenerCount;
    @BindView(R2.id.sp_shift_interval)
    AutoCompleteTextView spInterval;
    @BindView(R2.id.sp_shift_switch)
    Spinner spShiftSwitch;
    @BindView(R2.id.layout_shift)
    View shiftLayout;
    ArrayAdapter<String> spShiftAdapter;
    ArrayAdapter<CharSequence> spIntervalAdapter;


    /**
     * Stores as "y" the screen position of the bottom edge of parentView's parent, so the dialog
     * opens just below that container; "x" is always 0. For example, a container whose top is at
     * 80 with height 120 gives y 200.
     */
    public static UserListFragment newInstance(View parentView, boolean isPad)
    {
        ViewGroup contentView = (ViewGroup)parentView.getParent();
        int[] outLocation = new int[2];
        contentView.getLocationOnScreen(outLocation);


        UserListFragment fragment = new UserListFragment();

        Bundle args = new Bundle();
        args.putBoolean("isPad", isPad);
        args.putInt("x", 0);
        args.putInt("y", outLocation[1] + contentView.getHeight());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no position, so resetLayout places the dialog at y 0 and gives it the full screen
     * height.
     */
    public static UserListFragment newInstance(View parentView)
    {
        ViewGroup contentView = (ViewGroup)parentView.getParent();
        int[] outLocation = new int[2];
        contentView.getLocationOnScreen(outLocation);


        UserListFragment fragment = new UserListFragment();

        Bundle args = new Bundle();
        args.putBoolean("isPad", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        resetLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        hideSoftInput();
        super.onDismiss(dialog);
    }

    /**
     * Sizes the dialog window on every start: width is 400dp on a pad and screen width minus 50dp
     * otherwise, and height fills the screen below y. With a 2000px screen and y 200, the height
     * is 1800px.
     */
    protected void resetLayout()
    {
        Context context = getContext();
        if (context == null)
            return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        Bundle args = getArguments();
        params.y = args != null ? args.getInt("y", 0) : 0;
        if (isPad)
        {
            params.width = Res.dp2px(context, 400);
        }
        else
        {
            params.width = Res.getScreenWidth(context) - Res.dp2px(context, 50);
        }
        params.height = Res.getScreenHeight(context) - params.y;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Real metrics include the system bars, unlike getMetrics.
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        // Touching blank space hides the keyboard and asks the root for focus, so the interval
        // field can lose focus and onIntervalFocusChanged can commit its value; returning false
        // leaves the touch to other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                hideSoftInput();
                view.requestFocus();
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            isPad = arguments.getBoolean("isPad");
        }

        // The first rendering uses DataManager's current state, and the subscriptions below only
        // refresh it on later changes.
        showSpeakerList();
        updateListenerCount();
        updateGroupSetting();
        // A change in the user list can change who is online, so only the count is refreshed here.
        SubjectManager.getInstance().subjectUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(users -> {
                updateListenerCount();
            });

        SubjectManager.getInstance().subjectGroupInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(group -> {
                updateListenerCount();
                updateGroupSetting();
            });

        GroupHelper.getInstance().navigation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(page ->
            {
                // Unknown page codes are ignored; a PAGE_GROUP_MEMBER page carries its Group in
                // param.
                switch (page.page){
                    case GroupHelper.Page.PAGE_ALL_MEMBER:
                        showAllMembers();
                        break;
                    case GroupHelper.Page.PAGE_GROUP_MEMBER:
                        showGroupMember((Group)page.param);
                        break;
                    case GroupHelper.Page.PAGE_GROUPS:
                        showGroups();
                        break;
                    case GroupHelper.Page.PAGE_ALL_GROUP_MEMBER:
                        showAllGroupMember();
                        break;
                }


            });


    }
    protected void showSpeakerList()
    {
        SpeakerListFragment speakerListFragment = SpeakerListFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction
            .replace(R.id.speakersContainer, speakerListFragment, "SpeakerListFragment")
            .commit();
    }


    /**
     * A missing current user counts as a listener, which keeps the shift controls hidden.
     */
    private boolean isListener(){
        User me = DataManager.getInstance().getMe();
        return me == null || me.isListener();
    }
    /**
     * Also true when the current user is missing, for the same effect on the shift controls.
     */
    private boolean isAssistant(){
        User me = DataManager.getInstance().getMe();
        return me == null || me.isAssistant();
    }
    /**
     * Chooses the member list and sets up the header and shift controls. With groups present, a
     * listener in a split class goes straight to their own group's members. Everyone else gets the
     * group list, the name of their own group when it is found, and the type toggle only if they
     * are a listener. Without groups, the flat all-member list is shown.
     */
    private void updateGroupSetting(){
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        boolean hasGroup = (groupSetting != null && groupSetting.hasGroup());
        boolean isSplit = hasGroup && groupSetting.isSplit();
        if (hasGroup){
            User me = DataManager.getInstance().getMe();
            if (isSplit && me != null && me.isListener()){
                // a listener in a split group only sees its own group
                ivType.setVisibility(View.GONE);
                tvGroupName.setVisibility(View.GONE);
                showGroupMember(groupSetting.findGroupById(me.groupId));
            }else {
                if (me != null && me.groupId != null && !me.groupId.isEmpty()){
                    Group myGroup = groupSetting.findGroupById(me.groupId);
                    tvGroupName.setVisibility(myGroup != null ? View.VISIBLE : View.GONE);
                    if (myGroup != null)
                        tvGroupName.setText(getString(R.string.current_group, myGroup.getGroupName()));
                }else {
                    tvGroupName.setVisibility(View.GONE);
                }
                ivType.setVisibility(isListener() ? View.VISIBLE : View.GONE);
                isGroupMode = true;
                showGroups();
            }

        }else{
            ivType.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
            showAllMembers();
        }
        // Shift controls are hidden for listeners, assistants, split classes and audio-only
        // classes.
        if (isListener() || isAssistant() || isSplit || Globals.INSTANCE.isAudio()){
            shiftLayout.setVisibility(View.GONE);
        }else {
            shiftLayout.setVisibility(View.VISIBLE);

            // Adapters and their listeners are built once; later calls only re-sync the shown
            // values from DataManager.
            if (spShiftAdapter == null) {
                spShiftAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.layout_spinner_show, getResources()
                    .getStringArray(R.array.shiftItem));
                spShiftAdapter.setDropDownViewResource(R.layout.layout_spinnner_dropdown);
                spShiftSwitch.setAdapter(spShiftAdapter);
                // This first selection is set before the listener is attached, so it does not call
                // stopShift or startShift.
                spShiftSwitch.setSelection(DataManager.getInstance().isShiftOpen() ? 1 : 0, true);
                spShiftSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 of the shiftItem array stops shifting and position 1 starts
                        // it, matching the selection index used when syncing.
                        if (i == 0){
                            DataManager.getInstance().stopShift();
                        }else if (i == 1){
                            DataManager.getInstance().startShift();
                        }
                    }

                    @Override public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            // Re-syncs the switch without animation on every group update.
            spShiftSwitch.setSelection(DataManager.getInstance().isShiftOpen() ? 1 : 0, false);
            if (spIntervalAdapter == null) {
                spIntervalAdapter = ArrayAdapter.createFromResource(getContext(),
                    R.array.shiftInterval, R.layout.layout_spinnner_dropdown);
                spInterval.setAdapter(spIntervalAdapter);
                spInterval.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            hideSoftInput();
                            spInterval.clearFocus();
                    }
                });
            }
            // DataManager keeps the interval in milliseconds and the field shows whole seconds, so
            // 30000 is shown as 30.
            long interval = DataManager.getInstance()
                .getShiftInterval() / 1000;
            spInterval.setText(String.valueOf(interval));

        }

    }

    /**
     * Shows online listeners against the total as online/total; for example, 3 online out of 10
     * gives "3/10". A listener in a split class counts only their own group, and falls back to
     * every listener when that group is not found.
     */
    private void updateListenerCount()
    {
        List<User> listeners = DataManager.getInstance().getListeners();
        int total = 0;
        int online = 0;
        GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
        User me = DataManager.getInstance().getMe();
        if (groupSetting != null && groupSetting.isSplit() && me != null && me.isListener()){
            Group myGroup = groupSetting.findGroupById(me.groupId);
            if (myGroup != null){
                listeners = myGroup.getList();
            }
        }
        total = listeners.size();
        for (User listener : listeners){
            if (listener.isOnline()){
                online++;
            }
        }


        tvListenerCount.setText(String.format("%d/%d", online, total));
    }

    protected void showAllMembers()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listenersContainer, AllMemberListFragment.newInstance(isPad),
            "AllMemberListFragment")
            .commit();
    }

    /**
     * The icon changes together with the list, so it reflects the grouped view.
     */
    void showGroups(){
        ivType.setImageResource(R.drawable.ic_type_group);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listenersContainer, GroupListFragment.newInstance(isPad),
            "GroupListFragment")
            .commit();

    }
    /**
     * Each show method replaces whatever is in listenersContainer, so only one list is present at
     * a time.
     */
    void showGroupMember(Group group){

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listenersContainer, GroupMemberListFragment.newInstance(group, isPad),
            "GroupMemberListFragment")
            .commit();
    }

    protected void showAllGroupMember()
    {
        ivType.setImageResource(R.drawable.ic_user_list);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listenersContainer, AllGroupMemberListFragment.newInstance(isPad),
            "AllListenerListFragment")
            .commit();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        setDialogGravity(Gravity.END | Gravity.TOP);
    }

    public void showRight(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        setDialogGravity(Gravity.LEFT | Gravity.TOP);
    }

    /**
     * Any editor action, such as pressing done, closes the keyboard and clears focus, which
     * commits the value through onIntervalFocusChanged; returning true consumes the action.
     */
    @OnEditorAction(R2.id.sp_shift_interval) boolean onEditorAction(int keyCode, KeyEvent event){
        hideSoftInput();
        spInterval.clearFocus();
        return true;
    }

    @OnFocusChange(R2.id.sp_shift_interval) void onIntervalFocusChanged(boolean gainFocus){
        System.out.println("onIntervalFocusChanged " + gainFocus);
        // The value is committed only when the field loses focus, not on every keystroke.
        if (!gainFocus){
            updateInterval();
        }
    }

    /**
     * Checks the typed seconds and stores them as milliseconds. Empty or non-digit text restores
     * the current value. Text too long for an int parses as MAX_VALUE and, like any value above
     * 2147483, is also rejected, so the multiplication by 1000 cannot overflow. Values below 10
     * are raised to 10, so "5" saves 10000 and "45" saves 45000.
     */
    private void updateInterval(){
        String text = spInterval.getText().toString();
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)){
            spInterval.setText(String.valueOf(
                DataManager.getInstance().getShiftInterval() / 1000));
        }else{
            int value;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                value = Integer.MAX_VALUE;
            }
            if (value > Integer.MAX_VALUE / 1000){
                spInterval.setText(String.valueOf(
                    DataManager.getInstance().getShiftInterval() / 1000));
                return;
            }
            if (value < 10){
                value = 10;
                spInterval.setText(String.valueOf(10));
            }

            System.out.println("updateInteval " + value);
            DataManager.getInstance()
                .updateShiftInterval(value * 1000);
        }
    }

    /**
     * Acts only when the input method is serving the interval field, so keyboards for other fields
     * are left alone.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive(spInterval)) {
            inputMethodManager.hideSoftInputFromWindow(spInterval.getWindowToken(), 0);
        }
    }

    /**
     * Clicking the field or its arrow opens the preset interval list; picking an entry closes the
     * keyboard and clears focus, which saves it.
     */
    @OnClick({R2.id.sp_shift_interval, R2.id.iv_shift_interval_down})
    void onIntervalClick(){
        spInterval.showDropDown();
    }



    /**
     * Switches between the group list and the flat list of all group members; isGroupMode is set
     * to true whenever updateGroupSetting shows the group list.
     */
    @OnClick(R2.id.ivType)
    void onTypeClick(){
        isGroupMode = !isGroupMode;
        if (isGroupMode){
            showGroups();
        }else {
            showAllGroupMember();
        }
    }
}
