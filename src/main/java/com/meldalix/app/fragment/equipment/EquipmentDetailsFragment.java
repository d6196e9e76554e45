/*
 * Shows one equipment record received under the argument key "eqDetail" and links to its parameter
 * list, a repair form and its most recent inspection, maintenance or repair order. initData reads
 * the argument and calls bindData, which fills the text views and loads the photo: from a cached
 * image URI when offline, or from a saved file or remote URL when online. bindData uses views
 * assigned in initViews, so it needs them to have run first. Each order button looks up the last
 * order in the local cache when offline or on the server when online. Both paths end in send(),
 * which opens EquipmentLastOrderFragment or shows a toast that names the missing kind of record.
 */
package com.meldalix.app.fragment.equipment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.Constants;
import com.meldalix.app.fragment.MyRepairsFragment;
import com.meldalix.app.fragment.decision.EqParamListFragment;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.InspectionPrc;
import com.meldalix.model.MaintenanceContentEQ;
import com.meldalix.model.equipment.EquipmentForAppVo;
import com.meldalix.model.equipment.EquipmentSpParam;
import com.meldalix.model.equipment.LastOrderDetailVo;
import com.meldalix.service.CacheManager;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;
import com.gavin.xiong.utils.MediaUtil;
import com.gavin.xiong.utils.NetUtil;
import com.gavin.xiong.utils.ToBigImageClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EquipmentDetailsFragment extends XFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_eqName, tv_model, tv_project, tv_code, tv_location,
            tv_type_name, tv_status, tv_brand, tv_user_time, tv_manage_person,
            tv_main_purpose;
    private ImageView iv_photo;
    private Button btn_repairs;
    /**
     * Set once from the arguments; every click handler reads its code, name or parameters.
     */
    private EquipmentForAppVo equipmentForApp;

    public EquipmentDetailsFragment() {
        super(R.layout.fragment_equipment_details);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) $(R.id.toolbar);
        app_title = (TextView) $(R.id.app_title);
        tv_eqName = (TextView) $(R.id.tv_eqName);
        tv_model = (TextView) $(R.id.tv_model);
        tv_project = (TextView) $(R.id.tv_project);
        tv_code = (TextView) $(R.id.tv_code);
        tv_location = (TextView) $(R.id.tv_location);
        tv_type_name = (TextView) $(R.id.tv_type_name);
        tv_status = (TextView) $(R.id.tv_status);
        iv_photo = (ImageView) $(R.id.iv_photo);
        tv_brand = (TextView) $(R.id.tv_brand);
        tv_user_time = (TextView) $(R.id.tv_user_time);
        tv_manage_person = (TextView) $(R.id.tv_manage_person);
        tv_main_purpose = (TextView) $(R.id.tv_main_purpose);
        btn_repairs = (Button) $(R.id.btn_repairs);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments the field stays null and no data is bound.
        if (bundle != null) {
            equipmentForApp = (EquipmentForAppVo) bundle.getSerializable("eqDetail");
        }
        if (equipmentForApp != null) bindData();
    }

    @Override
    public void bindViews() {
        app_title.setText("设备详情");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        $(R.id.iv_details_wx).setOnClickListener(this);
        $(R.id.iv_details_xj).setOnClickListener(this);
        $(R.id.iv_details_by).setOnClickListener(this);
        $(R.id.iv_eq_param).setOnClickListener(this);
        btn_repairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repair form opens without arguments, so the current equipment is not passed
                // to it.
                mA.nextFragment(new MyRepairsFragment(), null);
            }
        });
    }

    private void bindData() {
        // Offline, the photo comes from getImageUrl through MediaUtil; an empty URL hides the
        // photo label.
        if (!NetUtil.isNetworkAvailable(mA)) {
            if (TextUtils.isEmpty(equipmentForApp.getImageUrl())) {
                $(R.id.tv_photo).setVisibility(View.GONE);
            } else {
                Uri uri = MediaUtil.executeFile(mA, 111, equipmentForApp.getImageUrl());
                Picasso.with(mA).setIndicatorsEnabled(true);
                Picasso.with(mA).load(uri.toString()).fit().into(iv_photo);
                iv_photo.setOnClickListener(new ToBigImageClickListener(mA, uri.toString(), 0));
            }
        } else {
            if (!TextUtils.isEmpty(equipmentForApp.getAttachmentFileName())) {
                // The extension defaults to ".jpg" and otherwise is taken from the last dot of
                // getFileName: "pump.front.png" gives ".png", and a name with no dot keeps ".jpg".
                String fileName = ".jpg";
                if (!TextUtils.isEmpty(equipmentForApp.getFileName())) {
                    int dotIndex = equipmentForApp.getFileName().lastIndexOf(".");
                    if (dotIndex >= 0) {
                        fileName = equipmentForApp.getFileName().substring(dotIndex);
                    }
                }
                try {
                    // The saved image is named by equipment code plus extension, e.g. code "E01"
                    // with ".png" gives "E01.png" in the equipment image directory; if it exists
                    // it is loaded from disk instead of the network.
                    File file = new File(Constants.SDCard.getMeldalixImageDir("/equipment/"), equipmentForApp.getCode() + fileName);
                    if (!file.exists()) {
                        String url;
                        // A name starting with "http" (which also matches "https") is used as the
                        // URL; any other name is appended to the server DOMAIN, e.g.
                        // "/files/a.jpg" becomes DOMAIN followed by "/files/a.jpg".
                        if (equipmentForApp.getAttachmentFileName().startsWith("http")) {
                            url = equipmentForApp.getAttachmentFileName();
                        } else {
                            url = HttpHelper.getHelper().DOMAIN + equipmentForApp.getAttachmentFileName();
                        }
                        Picasso.with(mA).load(url).into(iv_photo);
                    } else {
                        Picasso.with(mA).setIndicatorsEnabled(true);
                        Picasso.with(mA).load(file).fit().into(iv_photo);
                    }
                } catch (Exception e) {
                    // A failure while loading the image is only logged, and the text fields below
                    // are still filled.
                    e.printStackTrace();
                }
            } else {
                $(R.id.tv_photo).setVisibility(View.GONE);
            }
        }
        iv_photo = (ImageView) $(R.id.iv_photo);
        tv_eqName.setText(equipmentForApp.getName());
        tv_model.setText(equipmentForApp.getModel());
        tv_project.setText(equipmentForApp.getProjectName());
        // The code field shows the assets code, while the file name and order lookups use getCode.
        tv_code.setText(equipmentForApp.getAssetsCode());
        tv_location.setText(equipmentForApp.getLocation());
        tv_type_name.setText(equipmentForApp.getTypeName());
        tv_status.setText(equipmentForApp.getStatusName());
        tv_brand.setText(equipmentForApp.getEqBrand());
        tv_user_time.setText(equipmentForApp.getUsedTime());
        tv_manage_person.setText(equipmentForApp.getManagePerson());
        tv_main_purpose.setText(equipmentForApp.getMainPurpose());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eq_param:
                ArrayList<EquipmentSpParam> list = (ArrayList<EquipmentSpParam>) equipmentForApp.getEquipmentSpParams();
                if (BlankUtil.isBlank(list)) {
                    mA.showToast("此设备未录入设备主要参数！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eqParaList", list);
                    // The key "eqCode" carries the equipment name, not its code.
                    bundle.putString("eqCode", equipmentForApp.getName());
                    mA.nextFragment(new EqParamListFragment(), bundle);
                }
                break;
            case R.id.iv_details_xj:
                if (!NetUtil.isNetworkAvailable(mA)) {
                    // Offline inspection: the last order is found by equipment code and type, and
                    // its inspection content, looked up by order id and equipment code, is
                    // attached only when non-empty.
                    LastOrderDetailVo lastOrderDetailVo = CacheManager.getLastOrderDetailVoByCodeAndType(equipmentForApp.getCode(), OrderType.XJ.pinyin);
                    if (lastOrderDetailVo != null) {
                        List<InspectionPrc> list2 = CacheManager.queryListXjContent(lastOrderDetailVo.getOrderId().intValue(), lastOrderDetailVo.getEqCode());
                        if (null != list2 && list2.size() > 0) {
                            lastOrderDetailVo.setPrList(list2);
                        }
                    }
                    // A null order is passed on as well, and send() turns it into a toast.
                    send(lastOrderDetailVo, OrderType.XJ.pinyin);
                } else
                    getLastOrderByEqCodeAndOrderType(equipmentForApp.getCode(), OrderType.XJ.pinyin);
                break;
            case R.id.iv_details_by:
                if (!NetUtil.isNetworkAvailable(mA)) {
                    LastOrderDetailVo lastOrderDetailVo = CacheManager.getLastOrderDetailVoByCodeAndType(equipmentForApp.getCode(), OrderType.BY.pinyin);
                    if (lastOrderDetailVo != null) {
                        // Maintenance content is looked up by order id alone.
                        List<MaintenanceContentEQ> list2 = CacheManager.queryListBYContent(lastOrderDetailVo.getOrderId().intValue());
                        if (null != list2 && list2.size() > 0) {
                            lastOrderDetailVo.setMcList(list2);
                        }
                    }
                    send(lastOrderDetailVo, OrderType.BY.pinyin);
                } else
                    getLastOrderByEqCodeAndOrderType(equipmentForApp.getCode(), OrderType.BY.pinyin);
                break;
            case R.id.iv_details_wx:
                if (!NetUtil.isNetworkAvailable(mA)) {
                    // Repair orders get no content list attached.
                    LastOrderDetailVo lastOrderDetailVo = CacheManager.getLastOrderDetailVoByCodeAndType(equipmentForApp.getCode(), OrderType.WX.pinyin);
                    send(lastOrderDetailVo, OrderType.WX.pinyin);
                } else
                    getLastOrderByEqCodeAndOrderType(equipmentForApp.getCode(), OrderType.WX.pinyin);
                break;
            default:
                break;
        }
    }

    /**
     * The order type goes into the path and is passed unchanged to send(), so a parsed null result
     * ends in the same toast as a missing cached order.
     */
    private void getLastOrderByEqCodeAndOrderType(String eqcode, String orderType) {
        HttpHelper.getHelper().get(
                String.format("/api/workorder/last/order/%s/%s", eqcode, orderType),
                AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mA.dismissLoadingDialog();
                        if (result.getStatusCode() == 200) {
                            LastOrderDetailVo lastOrderDetailVo = JsonUtil.convertJsonToObject(
                                    result.getResult(), LastOrderDetailVo.class);
                            send(lastOrderDetailVo, orderType);
                        } else {
                            mA.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mA.dismissLoadingDialog();
                        mA.showToast(R.string.toast_get_faild);
                    }
                });
    }


    private void send(LastOrderDetailVo lastOrderDetailVo, String orderType) {
        if (null == lastOrderDetailVo) {
            // WX and XJ are matched explicitly; any other type, including BY, gets the maintenance
            // message.
            if (OrderType.WX.pinyin.equals(orderType)) {
                mA.showToast("此设备未有维修记录！");
            } else if (OrderType.XJ.pinyin.equals(orderType)) {
                mA.showToast("此设备未有巡检记录！");
            } else {
                mA.showToast("此设备未有保养记录！");
            }
        } else {
            Bundle bundle = new Bundle();
            // EquipmentLastOrderFragment receives the type under "orderType" and the order under
            // "lodList".
            bundle.putString("orderType", orderType);
            bundle.putSerializable("lodList", lastOrderDetailVo);
            mA.nextFragment(new EquipmentLastOrderFragment(), bundle);
        }
    }
}
