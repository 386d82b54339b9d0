/*
 * Shows every folder that holds videos, each with a checkbox, and lets the user exclude folders.
 * loadDirectories scans videos on an IO thread, groups them into folders, and fills items on the
 * main thread; a folder is checked unless its path is in the stored filter list. Each checkbox
 * toggle rewrites the full list of unchecked paths as JSON under "filter_folders" in shared
 * preferences. getFilterFolders reads that list back and is static, so other code can apply the
 * filter without this screen. onDestroy disposes both subscriptions so late results do not touch a
 * finished activity.
 */
package com.video.player.vclplayer.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.video.player.vclplayer.R;
import com.video.player.vclplayer.app.VLCApplication;
import com.video.player.vclplayer.base.BaseActivity;
import com.video.player.vclplayer.bean.VideoBean;
import com.video.player.vclplayer.bean.VideoFolderBean;
import com.video.player.vclplayer.utils.MediaUtils;
import com.video.player.vclplayer.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录界面
 */
public class DirectoryActivity extends BaseActivity {

    /**
     * Replaced wholesale by each grouping result; the adapter reads it afresh on every call, so
     * notifyDataSetChanged must follow a replacement.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    // Set by DirectoryActivity$$ViewInjector
    ListView listView;
    /**
     * Subscriptions for the video scan and the folder grouping, both disposed in onDestroy.
     */
    private Disposable scan;
    private Disposable grouping;

    private BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // Inflates a row only when no recycled view is offered, then binds the path text and
        // checkbox of the item at this position.
        public View getView(int position, View view, ViewGroup parent) {
            TextView tvFolderPath = null;
            if (view == null) {
                view = View.inflate(DirectoryActivity.this, R.layout.list_item_directory, null);
            }
            CheckBox checkBox;
            if (view != null) {
                tvFolderPath = (TextView) view.findViewById(R.id.tv_folder);
                checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
            } else {
                checkBox = null;
            }
            final ListItem item = items.get(position);
            tvFolderPath.setText(item.folderPath);
            // A recycled view still carries the listener of its previous item
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.selected);
            // Each toggle updates the item and then saves the full unchecked set, so the stored
            // filter always matches the current checkboxes.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.selected = isChecked;
                    saveFilterFolders();
                }
            });
            return view;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before setAdapter, because listView stays null until the injector sets it.
        ButterKnife.inject(this);

        listView.setAdapter(adapter);

        loadDirectories();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen but still lets the superclass handle the item.
        return super.onOptionsItemSelected(item);
    }

    private void loadDirectories() {

        // The scan runs on an IO thread and its result is delivered on the main thread, where
        // grouping is started.
        scan = MediaUtils.getVideos(VLCApplication.getInstance(), true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<VideoBean>>() {
                    public void accept(List<VideoBean> list) throws Exception {
                        // A newer grouping replaces one still running, so an older result cannot
                        // land last.
                        if (grouping != null) {
                            grouping.dispose();
                        }
                        // Grouping gets its own copy of the scanned list and also runs on IO,
                        // delivering folders on the main thread.
                        grouping = MediaUtils.getVideoFolders(new ArrayList<>(list))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<List<VideoFolderBean>>() {
                                    @Override
                                    public void accept(List<VideoFolderBean> folderBeans) throws Exception {
                                        // The filter is read once per grouping result, not once
                                        // per folder.
                                        List<String> folders = getFilterFolders();
                                        items = new ArrayList<>();
                                        for (int i = 0; i < folderBeans.size(); i++) {
                                            String folderPath = folderBeans.get(i).getFolderPath();
                                            ListItem item = new ListItem();
                                            item.folderPath = folderPath;
                                            // A listed path means excluded: with a stored filter
                                            // of ["/a"] and folders /a and /b, /a is shown
                                            // unchecked and /b checked.
                                            if (folders.indexOf(folderPath) != -1) {
                                                item.selected = false;
                                            } else {
                                                item.selected = true;
                                            }
                                            items.add(item);
                                        }
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    // Scan errors are ignored; the list keeps its current items, which are empty
                    // on the first load.
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // A scan still running no longer updates this screen.
        scan.dispose();
        if (grouping != null) {
            grouping.dispose();
        }
        super.onDestroy();
    }

    /**
     * Collects the paths of unchecked items in list order; for /a unchecked and /b checked, the
     * stored value is the JSON array ["/a"].
     */
    private void saveFilterFolders() {
        Gson gson = new Gson();
        List<String> results = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).selected) {
                results.add(items.get(i).folderPath);
            }
        }
        String filterContent = gson.toJson(results);
        SharedPreferencesUtils.putString("filter_folders", filterContent);
    }


    /**
     * One row: a folder path and whether it is included, the inverse of being in the filter.
     */
    private class ListItem {
        public String folderPath;
        public boolean selected;
    }

    /**
     * Parses the stored JSON with the raw ArrayList type, so a JSON string array yields string
     * elements. When nothing is stored Gson gives null, replaced by an empty list; if parsing
     * throws, the empty list created before the try is returned.
     */
    public static List<String> getFilterFolders() {
        List<String> result = new ArrayList<>();
        try {
            String json = SharedPreferencesUtils.getString("filter_folders", "");
            Gson gson = new Gson();
            result = gson.fromJson(json, (Type) result.getClass());
            if (result == null) {
                return new ArrayList<>();
            }
        } catch (Exception ex) {

        }
        return result;
    }
}
