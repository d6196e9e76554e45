/*
 * Collects material rows one at a time from six input fields and appends each to the materialList
 * passed in the arguments; orderType chooses the title. The save button validates through
 * checkItem, adds the row and asks whether to enter another. Leaving by the toolbar arrow or the
 * back key goes through checkItem2, which saves, discards or asks depending on which fields are
 * filled. The back listener is registered on resume and when the fragment is shown again, and
 * cleared when it is hidden or destroyed, so it is set only while this screen is shown.
 */
package com.meldalix.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.Material;
import com.gavin.xiong.app.activity.BaseActivity;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;

public class MaterialInputFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView app_project;
    private EditText et_name, et_model, et_num, et_unit, et_price, et_totalprice;
    /**
     * Read from the arguments and appended to in place; the same reference goes to
     * ViewMaterialFragment when 查看 is tapped.
     */
    private ArrayList<Material> materialList;
    private OrderType orderType;

    public MaterialInputFragment() {
        super(R.layout.fragment_material_input);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        et_name = $(R.id.et_name);
        et_model = $(R.id.et_model);
        et_num = $(R.id.et_num);
        et_unit = $(R.id.et_unit);
        et_price = $(R.id.et_price);
        et_totalprice = $(R.id.et_totalprice);
    }

    @Override
    public void initData() {
        // materialList must be present, since every save appends to it.
        materialList = (ArrayList<Material>) getArguments().getSerializable("materialList");
        orderType = (OrderType) getArguments().getSerializable("orderType");
    }

    @Override
    public void bindViews() {
        // WX uses the string resource label_material_input and BY a fixed label; any other type
        // leaves app_title as the layout set it.
        if (OrderType.WX == orderType) {
            app_title.setText(R.string.label_material_input);
        } else if (OrderType.BY == orderType) {
            app_title.setText("零部件及耗材录入");
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        // The arrow takes the same path as the back key, so both ways out check the form for
        // unsaved input.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem2();
            }
        });

        app_project.setVisibility(View.VISIBLE);
        // The compound drawables are cleared so the bar item shows only the text 查看.
        app_project.setCompoundDrawables(null, null, null, null);
        app_project.setText("查看");
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The viewer gets the current list, including every row saved so far, with
                // materialIsView set to true.
                bundle.putSerializable("materialList", materialList);
                bundle.putSerializable("materialIsView", true);
                mA.nextFragment(new ViewMaterialFragment(), bundle);
            }
        });

        $(R.id.button).setOnClickListener(this);
    }

    /**
     * Fragments shown again after being hidden get no onResume, so onHiddenChanged re-registers
     * the listener in that case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mA != null) {
            mA.setOnBackPressedListener(onBackPressedListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing here keeps the listener from outliving this fragment.
        mA.setOnBackPressedListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端界面显示
            mA.setOnBackPressedListener(null);
        } else {
            // 重新显示到最前端中
            mA.setOnBackPressedListener(onBackPressedListener);
        }
    }

    /**
     * Sends back presses to checkItem2, the same check the toolbar arrow runs.
     */
    private BaseActivity.OnBackPressedListener onBackPressedListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public void onBackPressed() {
            checkItem2();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // checkItem shows a toast for the first failing field and returns false. Nothing
                // is added until name, model, number and unit are filled and the unit is at most
                // 20 characters.
                if (checkItem()) {
                    Material m = new Material();
                    m.setMatName(et_name.getText().toString().trim());
                    m.setMatSpec(et_model.getText().toString().trim());
                    // parseInt needs et_num to hold a whole number such as 12.
                    m.setMatNum(Integer.parseInt(et_num.getText().toString().trim()));
                    m.setUnit(et_unit.getText().toString().trim());
                    // Price and total price are optional and stored as trimmed text; empty strings
                    // are saved unchanged.
                    m.setMaPrice(et_price.getText().toString().trim());
                    m.setMaTotalPrice(et_totalprice.getText().toString().trim());
                    materialList.add(m);

                    // The dialog cannot be cancelled, so the user must choose between closing the
                    // screen and clearing the form for the next entry.
                    showNextDialog();
                }
                break;
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("友好提示");
        builder.setMessage("最后一条材料录入不完整，是否忽略？");
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mA.finishFragment();
            }
        });
        // With a null listener, 继续填写 only closes the dialog and keeps the typed values for
        // editing.
        builder.setPositiveButton("继续填写", null);
        builder.show();
    }

    private void showNextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mA);
        builder.setTitle("提示");
        builder.setMessage("保存成功，是否需要录入下一条记录？");
        builder.setCancelable(false);
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mA.finishFragment();
            }
        });
        builder.setPositiveButton("下一条", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the fields are cleared; the row just added stays in materialList.
                et_name.setText("");
                et_model.setText("");
                et_num.setText("");
                et_unit.setText("");
                et_price.setText("");
                et_totalprice.setText("");
            }
        });
        builder.show();
    }

    /**
     * Three outcomes: all four required fields filled saves the row and closes; all six fields
     * empty closes with nothing added; anything else asks. Price and total price are copied on
     * this path, and a unit over 20 characters is reported and keeps the screen open.
     */
    private void checkItem2() {
        // For example, name, model, 3 and 个 filled with price left empty saves a row and closes,
        // while only a name filled falls to the last branch and asks. In this branch checkItem can
        // fail only on unit length, since the four fields are already known to be non-empty.
        if (!TextUtils.isEmpty(et_name.getText()) && !TextUtils.isEmpty(et_model.getText()) && !TextUtils.isEmpty(et_num.getText()) && !TextUtils.isEmpty(et_unit.getText())) {
            if (!checkItem()) {
                return;
            }
            Material m = new Material();
            m.setMatName(et_name.getText().toString().trim());
            m.setMatSpec(et_model.getText().toString().trim());
            m.setMatNum(Integer.parseInt(et_num.getText().toString().trim()));
            m.setUnit(et_unit.getText().toString().trim());
            m.setMaPrice(et_price.getText().toString().trim());
            m.setMaTotalPrice(et_totalprice.getText().toString().trim());
            materialList.add(m);
            mA.finishFragment();
        } else if (TextUtils.isEmpty(et_name.getText()) && TextUtils.isEmpty(et_model.getText()) && TextUtils.isEmpty(et_num.getText()) && TextUtils.isEmpty(et_unit.getText())
                && TextUtils.isEmpty(et_price.getText()) && TextUtils.isEmpty(et_totalprice.getText())) {
            mA.finishFragment();
        } else {
            showAlertDialog();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first problem, so one toast is shown at a time.
     * The length rule counts the unit after trimming, so 21 visible characters fail while 20 plus
     * surrounding spaces pass.
     */
    private boolean checkItem() {
        boolean checkOK = false;
        if (TextUtils.isEmpty(et_name.getText())) {
            mActivity.showToast(R.string.toast_title_cant_empty);
        } else if (TextUtils.isEmpty(et_model.getText())) {
            mActivity.showToast(R.string.toast_model_cant_empty);
        } else if (TextUtils.isEmpty(et_num.getText())) {
            mActivity.showToast(R.string.toast_num_cant_empty);
        } else if (TextUtils.isEmpty(et_unit.getText())) {
            mActivity.showToast(R.string.toast_unit_cant_empty);
        } else if (TextUtils.getTrimmedLength(et_unit.getText()) > 20) {
            mActivity.showToast(R.string.toast_unit_cant_long);
        } else {
            checkOK = true;
        }
        return checkOK;
    }
}
