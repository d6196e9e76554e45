/*
 * Builds the home screen grid of shortcut tiles, one per HomeItem, each a fifth of the screen
 * high. A tile can show a count badge for its selected project, read from the static arrays in
 * EnergrDeviceUtils. Tapping a tile either opens the matching fragment through
 * MainActivity.nextFragment, passing the fragment set with setFragment as the source, or opens the
 * phone dialer with the user's hotline number. setFragment should be called before any tile is
 * tapped; otherwise null is passed as the source fragment.
 */
package com.meldalix.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.MyAnswerFragment;
import com.meldalix.app.fragment.MyDeviceReportFragment;
import com.meldalix.app.fragment.MyEnergyFragment;
import com.meldalix.app.fragment.MyGrabFragment;
import com.meldalix.app.fragment.MyNeedsFragment;
import com.meldalix.app.fragment.MyPushFragment;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.app.fragment.MySettingFragment;
import com.meldalix.app.fragment.MyTagFragment;
import com.meldalix.app.fragment.MyTaskFragment;
import com.meldalix.app.fragment.MyWaitFragment;
import com.meldalix.app.fragment.equipment.EqScanFragment;
import com.meldalix.emnu.HomeItem;
import com.meldalix.utils.EnergrDeviceUtils;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.adapter.BaseListAdapter;
import com.gavin.xiong.app.adapter.ViewHolder;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.utils.DisplayUtils;

import java.util.List;

/**
 * List adapter whose rows are HomeItem enum values; the layout id is also handed to the base
 * class, but getView inflates it itself.
 */
public class HomeAdapter extends BaseListAdapter<HomeItem> {

    /**
     * Host fragment passed as the first argument of every nextFragment call; it stays null until
     * setFragment is called.
     */
    private XFragment fragment;

    public HomeAdapter(BaseActivity mActivity, List<HomeItem> mData) {
        super(mActivity, mData, R.layout.item_home);
    }

    public void setFragment(XFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaces the base getView so each newly inflated row gets an explicit height, then hands
        // binding to convert as usual.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_home, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The layout is inflated with a null parent, so its root has no list layout params.
            // They are set here only once per new view, and recycled views keep them.
            View home_linear = holder.$(R.id.home_linear);
            // Row height is a fifth of the screen height, for example 1920 / 5 = 384 px, so five
            // rows fill one screen.
            home_linear.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight() / 5));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeItem item = getItem(position);
        convert(holder, item, position);
        return convertView;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeItem item, int position) {
        ImageView iv = holder.$(R.id.home_iv);
        iv.setImageResource(item.imageRes);
        TextView civ_tip = holder.$(R.id.civ_tip);
        // titleRes is used as text here and is compared with literal titles below, so the badge
        // logic only matches when these strings are equal exactly.
        holder.setText(R.id.home_tv, item.titleRes);
        // The badge arrays are parallel to projectCodess by index, so orderNums, questionNums and
        // pushNums must be at least as long as it. When projectCodess is null, every badge stays
        // hidden.
        civ_tip.setVisibility(View.GONE);
        if (EnergrDeviceUtils.projectCodess != null) {
            // Task tile: scans the project codes for the currently selected project. On the first
            // matching index with a count above zero, it shows that count and stops. Example:
            // codes {"A","B"}, selected "B", orderNums {3,5}: i=0 does not match and stays hidden,
            // i=1 matches, so "5" is shown and the loop breaks.
            if (item.titleRes.equals("我的任务")) {
                civ_tip.setVisibility(View.GONE);
                for (int i=0; i<EnergrDeviceUtils.projectCodess.length; i++) {
                    // The selected project code is fetched again on every pass, so
                    // AppContext.getUser_2() and its selected project must be non-null whenever
                    // projectCodess is set.
                    if (EnergrDeviceUtils.projectCodess[i].equals(AppContext.getUser_2().getSelectPro().getCode())) {
                        if (EnergrDeviceUtils.orderNums[i] > 0) {
                            civ_tip.setVisibility(View.VISIBLE);
                            civ_tip.setText(EnergrDeviceUtils.orderNums[i] + "");
                            // The break is what keeps the badge visible, because any later index
                            // would otherwise set it back to GONE.
                            break;
                        }
                        else {
                            civ_tip.setVisibility(View.GONE);
                        }
                    }
                    else {
                        civ_tip.setVisibility(View.GONE);
                    }
                }
            }
            // Needs tile: same scan as the task tile, but the count comes from questionNums.
            if (item.titleRes.equals("我的需求")) {
                civ_tip.setVisibility(View.GONE);
                for (int i=0; i<EnergrDeviceUtils.projectCodess.length; i++) {
                    if (EnergrDeviceUtils.projectCodess[i].equals(AppContext.getUser_2().getSelectPro().getCode())) {
                        if (EnergrDeviceUtils.questionNums[i] > 0) {
                            civ_tip.setText(EnergrDeviceUtils.questionNums[i] + "");
                            civ_tip.setVisibility(View.VISIBLE);
                            break;
                        }
                        else {
                            civ_tip.setVisibility(View.GONE);
                        }
                    }
                    else {
                        civ_tip.setVisibility(View.GONE);
                    }
                }
            }
            // Push tile: same scan again, reading pushNums.
            if (item.titleRes.equals("我的推送")) {
                if (EnergrDeviceUtils.projectCodess != null) {
                    civ_tip.setVisibility(View.GONE);
                    for (int i=0; i<EnergrDeviceUtils.projectCodess.length; i++) {
                        if (EnergrDeviceUtils.projectCodess[i].equals(AppContext.getUser_2().getSelectPro().getCode())) {
                            if (EnergrDeviceUtils.pushNums[i] > 0) {
                                civ_tip.setText(EnergrDeviceUtils.pushNums[i] + "");
                                civ_tip.setVisibility(View.VISIBLE);
                                break;
                            }
                            else {
                                civ_tip.setVisibility(View.GONE);
                            }
                        }
                        else {
                            civ_tip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The click listener is attached to the whole tile and rebound on every convert, so a
        // recycled row always acts for its current item.
        holder.$(R.id.home_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This local shadows the adapter's mActivity field. The cast means the adapter's
                // context must be a MainActivity, or a tap throws ClassCastException.
                MainActivity mActivity = (MainActivity) getContext();
                // Each navigation case creates a new fragment with no arguments.
                switch (item) {
                    case FAQ:
                        mActivity.nextFragment(fragment, new MyAnswerFragment(), null);
                        break;
                    case REQUEST:
                        mActivity.nextFragment(fragment, new MyNeedsFragment(), null);
                        break;
                    case REPAIR:
                        mActivity.nextFragment(fragment, new MyRepairsFragment(), null);
                        break;
                    case ENERGY:
                        mActivity.nextFragment(fragment, new MyEnergyFragment(), null);
                        break;
                    case DEVICE:
                        mActivity.nextFragment(fragment, new MyDeviceReportFragment(), null);
                        break;
                    case GRAB:
                        mActivity.nextFragment(fragment, new MyGrabFragment(), null);
                        break;
                    case TASK:
                        mActivity.nextFragment(fragment, new MyTaskFragment(), null);
                        break;
                    case WAIT:
                        mActivity.nextFragment(fragment, new MyWaitFragment(), null);
                        break;
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to start the call.
                    case PHONE:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + AppContext.getUser_2().getHotPhone()));
                        // The outer mActivity field is named explicitly because the local variable
                        // above hides it.
                        HomeAdapter.this.mActivity.startActivity(intent);
                        break;
                    case NOTIFICATION:
                        mActivity.nextFragment(fragment, new MyPushFragment(), null);
                        break;
                    case TAG:
                        mActivity.nextFragment(fragment, new MyTagFragment(), null);
                        break;
                    case SETTING:
                        mActivity.nextFragment(fragment, new MySettingFragment(), null);
                        break;
                    case SCAN_EQUIPMENT:
                        mActivity.nextFragment(fragment, new EqScanFragment(), null);
                        break;

                    // Any other HomeItem value does nothing when tapped.
                    default:
                        break;
                }
            }
        });
    }
}
