/*
 * Base class for screens: each one registers with AppManager when created, leaves it when
 * destroyed, and gets toast, loading-dialog and navigation helpers. At most one loading dialog is
 * held in loadingDialog; showing another dismisses the old one first, and onDestroy dismisses it
 * too.
 */
package com.gavin.xiong.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gavin.xiong.AppManager;
import com.gavin.xiong.widget.VProgressDialog;

/**
 * Sets the layout given to the constructor, then runs initViews, initData and bindViews in that
 * order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private int resId;
    private VProgressDialog loadingDialog;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public BaseActivity(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(resId);
        initViews();
        initData();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        dismissLoadingDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void bindViews();

    /**
     * Unchecked cast: the type comes from the assignment, so a wrong target type fails with
     * ClassCastException at the caller, and an id not in the layout gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, null);
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        showLoadingDialog(null, listener);
    }

    private void showLoadingDialog(String msg, DialogInterface.OnCancelListener listener) {
        // No dialog is shown for an activity that is already finishing, because its window may be
        // going away.
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new VProgressDialog(this, msg, true);
        loadingDialog.setOnCancelListener(listener);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show starts from no
            // dialog.
            loadingDialog = null;
        }
    }

    public void JumpToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void JumpToActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
