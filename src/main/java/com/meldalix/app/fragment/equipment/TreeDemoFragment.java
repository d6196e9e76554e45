/*
 * Builds a fixed list of twelve FileBean entries and hands it to SimpleTreeRightAdapter on the
 * fragment's ListView. When a clicked node is a leaf, it shows a toast with that node's
 * description and rfid. The toolbar gets a back arrow and a title.
 */
package com.meldalix.app.fragment.equipment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldalix.R;
import com.meldalix.app.adapter.SimpleTreeRightAdapter;
import com.meldalix.tree.Node;
import com.meldalix.tree.TreeListViewRightAdapter;
import com.meldalix.tree.bean.Bean;
import com.meldalix.tree.bean.FileBean;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

public class TreeDemoFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;

    private ListView mTree;
    /**
     * Stays null if the adapter constructor throws in initData.
     */
    private SimpleTreeRightAdapter mAdapter;

	public TreeDemoFragment() {
		super(R.layout.fragment_toolbar_list);
	}

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        mTree = $(R.id.listview);
    }

    @Override
    public void initData() {
        List<Bean> mDatas = new ArrayList<Bean>();
        List<FileBean> mDatas2 = new ArrayList<FileBean>();
        initDatas(mDatas, mDatas2);
        try {
            // An exception here is printed and swallowed. If the constructor is what throws,
            // mAdapter stays null, and the list below is given no adapter and shows no rows.
            mAdapter = new SimpleTreeRightAdapter<FileBean>(mTree, mA, mDatas2, 10);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewRightAdapter.OnTreeNodeClickListener()
            {
                @Override
                public void onClick(Node node, int position)
                {
                    // Only leaf nodes react; clicks on other nodes produce no toast here.
                    if (node.isLeaf())
                    {
                        Toast.makeText(mA, node.getDesc() + "|" + node.getRfid(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);

    }

    @Override
    public void bindViews() {
        app_title.setText("树demo");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    private void bindData() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * In each entry the second number equals the first number of an earlier entry, except the 0 on
     * the first. So every entry refers back to another: for example, 9 refers to 7, 7 to 4 and 4
     * to 1.
     */
    private void initDatas(List<Bean> mDatas,List<FileBean> mDatas2)
    {
        mDatas2.add(new FileBean(1, 0, "文件管理系统", "a1","dd"));
        mDatas2.add(new FileBean(2, 1, "游戏", "a2","ee"));
        mDatas2.add(new FileBean(3, 1, "文档", "a3","dda"));
        mDatas2.add(new FileBean(4, 1, "程序", "a4","fdas"));
        mDatas2.add(new FileBean(5, 2, "war3", "a5","fda"));
        mDatas2.add(new FileBean(6, 2, "刀塔传奇", "a6","432"));
        mDatas2.add(new FileBean(7, 4, "面向对象", "a7","fdas"));
        mDatas2.add(new FileBean(8, 4, "非面向对象", "a8","fdsaf"));
        mDatas2.add(new FileBean(9, 7, "C++", "a9","fda"));
        mDatas2.add(new FileBean(10, 7, "JAVA", "a10","daf"));
        mDatas2.add(new FileBean(11, 7, "Javascript", "a11","ewr"));
        mDatas2.add(new FileBean(12, 8, "C", "a12","fh"));
    }
}
