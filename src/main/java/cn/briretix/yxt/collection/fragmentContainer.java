package cn.briretix.yxt.collection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.briretix.yxt.base.BaseActivity;

/**
 * Hosts one collection screen, named by the extra "fragment_content": "collection_folder" (a
 * collection or textbook folder), "my file" (the teacher's own files) or "search_collection" (the
 * search). The other extras are the fragment's arguments; "no_title_bar" hides the title bar.
 */
public class fragmentContainer extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("no_title_bar", false) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState != null) {
            return;
        }
        String content = getIntent().getStringExtra("fragment_content");
        Fragment fragment;
        if ("my file".equals(content)) {
            fragment = new MyFileFolderFragment();
        } else if ("search_collection".equals(content)) {
            fragment = new CollectSearchFragment();
        } else {
            fragment = new CollectionFolerFragment();
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
