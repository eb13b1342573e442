/*
 * Base for the member list tabs: subclasses only supply users(). One BaseAdapter reads it for
 * every count, item and row, binding each to a MemberView. On each users event, observed on the
 * main thread and disposed with the view lifecycle, the adapter is told its data changed, so the
 * ListView asks users() again. withArguments is the shared factory step that puts the isPad flag
 * into a new arguments bundle.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.User;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * A list of users in the member list dialog, one MemberView each, redrawn as users change.
 */
public abstract class MemberListFragment extends Fragment {
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return users().size();
        }

        @Override
        public User getItem(int position) {
            return users().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This adapter only ever creates MemberViews, so the cast on a recycled row holds.
            MemberView view = convertView != null ? (MemberView) convertView : new MemberView(parent.getContext());
            view.bind(getItem(position));
            return view;
        }
    };

    static <T extends Fragment> T withArguments(T fragment, boolean isPad) {
        Bundle args = new Bundle();
        args.putBoolean("isPad", isPad);
        // Replaces any earlier arguments, so callers add their own keys only after this, as
        // GroupMemberListFragment does.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SubjectManager.getInstance().subjectUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(users -> adapter.notifyDataSetChanged());
    }

    protected abstract List<User> users();
}
