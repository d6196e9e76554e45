/*
 * Inflates the layout id given to the constructor, then, once the host activity exists, casts it
 * to BaseActivity and runs the subclass hooks initViews, initData and bindViews in that order.
 * Views looked up through $ are cached by id until the next onCreateView.
 */
package com.gavin.xiong.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.xiong.app.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

    public View mView;
    public BaseActivity mActivity;
    private int resId = -1;
    protected SparseArray<View> array;

    public BaseFragment(int resId) {
        this.resId = resId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(resId, null);
        // Drops the id cache so that views from an earlier view hierarchy are not handed out after
        // the view is recreated.
        array = null;
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // An exception from the cast or any hook is printed and swallowed, so the hooks after it
        // are skipped but the fragment keeps running.
        try {
            super.onActivityCreated(savedInstanceState);
            mActivity = (BaseActivity) getActivity();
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

    // Finds a view in mView once and caches it by id
    public <A extends View> A $(int resId) {
        if (array == null)
            array = new SparseArray<>();
        View view = array.get(resId);
        if (view == null) {
            // A null result is stored, but SparseArray.get reads it back as null, so an id that is
            // not found is searched again on every call.
            view = mView.findViewById(resId);
            array.put(resId, view);
        }
        return (A) view;
    }
}
