package com.gavin.xiong.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.activity.FragmentHomeActivity;

/**
 * A screen of FragmentHomeActivity's stack. Subclasses pass a layout id and implement three hooks,
 * run in the order initViews, initData, bindViews once the host activity exists.
 */
public abstract class XFragment extends Fragment {

    public View mView;
    public BaseActivity mActivity;
    public FragmentHomeActivity mA;
    private int resId = -1;
    protected SparseArray<View> array;

    public XFragment(int resId) {
        this.resId = resId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        if (context instanceof FragmentHomeActivity) {
            mA = (FragmentHomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        array = null;
        mView = inflater.inflate(resId, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            initViews();
            initData();
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void bindViews();

    /**
     * Called by FragmentHomeActivity.finishFragmentAndRefresh when the screen above it closes.
     */
    public void refreshPage() {
    }

    // Finds a view in mView once and caches it by id
    @SuppressWarnings("unchecked")
    public <A extends View> A $(int resId) {
        if (array == null)
            array = new SparseArray<>();
        View view = array.get(resId);
        if (view == null) {
            view = mView.findViewById(resId);
            array.put(resId, view);
        }
        return (A) view;
    }
}
