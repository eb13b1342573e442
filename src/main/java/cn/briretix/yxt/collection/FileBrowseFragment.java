/*
 * Shows the four-row browse list and turns a tapped row into an Intent that opens
 * fragmentContainer on a folder. Each launch carries a folder id, a title, a list type passed as a
 * string, a fragment_content key, a flag to hide the title bar, and the quote_label copied from
 * this fragment's own arguments. Taps on row 2 do nothing. Taps on row 1 do nothing unless
 * CheckHomeWorkActivity.label is true.
 */
package cn.briretix.yxt.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.R;
import cn.briretix.yxt.base.BaseFragment;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class FileBrowseFragment  extends BaseFragment
implements  FileBrowseAdapter.Listener{
    Context mContext;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is stored here because itemClicked later uses it for string lookups, so
        // clicks are expected only after the view has been created.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_file_browse,container,false);
        RecyclerView browseRV = (RecyclerView)view.findViewById(R.id.list);
        browseRV.setLayoutManager(new LinearLayoutManager(mContext));
        // The fragment itself is the listener, so row taps come back through itemClicked.
        browseRV.setAdapter(new FileBrowseAdapter(mContext,this));

        return view;
    }

    @Override
    public void itemClicked(int index) {
        // These indices follow the order of the adapter's title array; index 2 falls through to
        // default and does nothing, which matches the dimmed row.
        switch (index){
            case 0:
            {
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                // The folder id comes from the current user's info held by
                // AccountManager.INSTANCE.
                intent.putExtra("folderId", AccountManager.INSTANCE.getUserInfo().getMyFav());
                intent.putExtra("folderName", mContext.getString(R.string.my_collect));
                // The list type is sent as a String, so the receiving side has to read it back as
                // text.
                intent.putExtra("type", String.valueOf(CollectionFolerFragment.commonFileListType));
                intent.putExtra("fragment_content", "collection_folder");
                intent.putExtra("no_title_bar",true);
                // getArguments() must be non-null or this throws NullPointerException, so the
                // fragment must be created with arguments; if the quote_label key is missing, only
                // a null extra is put.
                intent.putExtra("quote_label",getArguments().getString("quote_label"));
                startActivity(intent);
            }
            break;
            case 1:
            {
                // This is the same flag the adapter uses to dim row 1, checked again so that a tap
                // reaching this method is still ignored.
                if (CheckHomeWorkActivity.label){
                    Intent intent = new Intent(getActivity(), fragmentContainer.class);
                    intent.putExtra("folderId", AccountManager.INSTANCE.getUserInfo().getMyFile());
                    intent.putExtra("folderName", mContext.getString(R.string.my_file));
                    intent.putExtra("type", String.valueOf(CollectionFolerFragment.commonFileListType));
                    // Row 1 sends a different fragment_content value than rows 0 and 3.
                    intent.putExtra("fragment_content", "my file");
                    intent.putExtra("no_title_bar",true);
                    intent.putExtra("quote_label",getArguments().getString("quote_label"));
                    startActivity(intent);
                }
            }
            break;
            case 3:
            {
                Intent intent = new Intent(getActivity(), fragmentContainer.class);
                // Row 3 passes the same getMyFav folder id as row 0 and differs from it only in
                // title and in using xFileGroupListType.
                intent.putExtra("folderId", AccountManager.INSTANCE.getUserInfo().getMyFav());
                intent.putExtra("folderName", mContext.getString(R.string.org_file));
                intent.putExtra("type", String.valueOf(CollectionFolerFragment.xFileGroupListType));
                intent.putExtra("fragment_content", "collection_folder");
                intent.putExtra("no_title_bar",true);
                intent.putExtra("quote_label",getArguments().getString("quote_label"));
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }
}
