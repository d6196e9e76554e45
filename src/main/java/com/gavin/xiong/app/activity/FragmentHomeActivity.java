/*
 * Runs a back stack of fragments inside one container view. The list field holds them in push
 * order: pushing hides the old top and adds the new one, and popping removes the top and shows the
 * one beneath. initFragmentManager must run before any stack method, since it creates list and
 * fetches the manager. Results that come back with RESULT_OK are kept in fields for fragments to
 * read and clear, and a single Bundle lasts as long as the activity for passing data between
 * screens.
 */
package com.gavin.xiong.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of XFragments in one container: the first is the root, the last is shown.
 * Results travel through one shared bundle and the last activity result.
 */
public abstract class FragmentHomeActivity extends BaseActivity {

    protected FragmentManager fragmentManager;
    protected int contentResId;
    protected List<XFragment> list;
    private final Bundle bundle = new Bundle();
    private int requestCode;
    private Intent requestData;
    private OnBackPressedListener onBackPressedListener;

    public FragmentHomeActivity(int resId) {
        super(resId);
    }

    public void initFragmentManager(int contentResId) {
        this.contentResId = contentResId;
        fragmentManager = getSupportFragmentManager();
        list = new ArrayList<>();
    }

    /**
     * Removes every fragment and shows newFragment as the only one.
     */
    public void replaceFragment(XFragment newFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (XFragment fragment : list) {
            transaction.remove(fragment);
        }
        list.clear();
        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, at the cost of the change being lost if the activity is recreated.
        transaction.add(contentResId, newFragment).commitAllowingStateLoss();
        list.add(newFragment);
    }

    public void nextFragment(XFragment newFragment, Bundle bundle) {
        // The current top, or nothing when the stack is empty, is hidden under the new fragment.
        showNext(list.isEmpty() ? null : list.get(list.size() - 1), newFragment, bundle);
    }

    public void nextFragment(XFragment oldFragment, XFragment newFragment, Bundle bundle) {
        showNext(oldFragment, newFragment, bundle);
    }

    private void showNext(XFragment oldFragment, XFragment newFragment, Bundle bundle) {
        // A null bundle keeps any arguments the fragment already has.
        if (bundle != null) {
            newFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (oldFragment != null) {
            // Hiding instead of removing keeps the old fragment's view and state for when it is
            // shown again.
            transaction.hide(oldFragment);
        }
        transaction.add(contentResId, newFragment).commitAllowingStateLoss();
        list.add(newFragment);
    }

    /**
     * Closes the top fragment and shows the one under it; the root stays.
     */
    public void finishFragment() {
        // With one fragment or none, nothing happens, so the root is never popped here.
        if (list.size() > 1) {
            remove(list.get(list.size() - 1));
        }
    }

    /**
     * Unlike finishFragment(), this has no size check: any entry can be removed, the root
     * included, and the new top is shown.
     */
    public void finishFragment(XFragment fragment) {
        remove(fragment);
    }

    private void remove(XFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        list.remove(fragment);
        if (!list.isEmpty()) {
            transaction.show(list.get(list.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Closes the top fragment and lets the one under it reload.
     */
    public void finishFragmentAndRefresh() {
        if (list.size() > 1) {
            finishFragment();
            // After the pop the list still has at least one entry, so a new top exists to refresh.
            list.get(list.size() - 1).refreshPage();
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes leave the previous values in place.
        if (resultCode == RESULT_OK) {
            this.requestCode = requestCode;
            this.requestData = data;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getRequestData() {
        return requestData;
    }

    public void clearRequestInfo() {
        requestCode = 0;
        requestData = null;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }
}
