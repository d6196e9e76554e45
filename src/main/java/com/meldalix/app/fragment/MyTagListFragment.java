/*
 * Runs a UHF inventory and lists each distinct EPC as a hex string, using a plain ArrayAdapter
 * backed by epcList. initData creates the adapter and then scans, and a pull-to-refresh scans
 * again. Tapping a row stores that EPC in the activity's bundle and closes the fragment. scan
 * always ends by notifying the adapter, so the adapter has to exist before the first scan.
 */
package com.meldalix.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hdhe.uhf.reader.Tools;
import com.android.hdhe.uhf.reader.UhfReader;
import com.meldalix.R;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the EPCs of the tags in the UHF reader's field; pulling down scans again. The tapped EPC
 * goes back to MyTagFragment in the activity's bundle under "epc".
 */
public class MyTagListFragment extends XFragment {

    private Toolbar toolbar;
    private TextView app_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * The adapter's backing list. It is final and scan clears and refills it in place, so the
     * adapter keeps seeing the same list.
     */
    private final List<String> epcList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public MyTagListFragment() {
        super(R.layout.fragment_my_tag_list);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        swipeRefreshLayout = $(R.id.swipe_container);
        listView = $(R.id.listview);
    }

    @Override
    public void initData() {
        // Created before scan, because scan ends with notifyDataSetChanged on this adapter.
        adapter = new ArrayAdapter<>(mA, android.R.layout.simple_list_item_1, epcList);
        listView.setAdapter(adapter);
        scan();
    }

    @Override
    public void bindViews() {
        app_title.setText("选择标签");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // scan runs to completion in this call, so the refresh spinner can be turned off
                // as soon as it returns.
                scan();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before finishFragment so the value is already in the bundle when the
                // previous fragment takes over.
                mA.getBundle().putString("epc", epcList.get(position));
                mA.finishFragment();
            }
        });
    }

    private void scan() {
        // Cleared first, so a failed or empty scan shows an empty list rather than the previous
        // results.
        epcList.clear();
        UhfReader reader = UhfReader.getInstance();
        if (reader == null) {
            mActivity.showToast("serialport init fail");
        } else {
            List<byte[]> tags = reader.inventoryRealTime();
            // A null result is treated like an empty inventory.
            if (tags != null) {
                for (byte[] epc : tags) {
                    // Converts the whole byte array, using its full length.
                    String hex = Tools.Bytes2HexString(epc, epc.length);
                    // Duplicates are dropped and the first occurrence keeps its place; for
                    // example, readings A, B, A list as A, B.
                    if (!epcList.contains(hex)) {
                        epcList.add(hex);
                    }
                }
            }
            // This toast only shows when a reader was obtained; a missing reader gets its own
            // toast instead.
            if (epcList.isEmpty()) {
                mActivity.showToast("未扫描到标签");
            }
        }
        // Runs on every path, including a missing reader, so the cleared list is always redrawn.
        adapter.notifyDataSetChanged();
    }
}
