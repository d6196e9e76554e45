/*
 * Runs a UHF tag screen. The user picks an EPC and a device, reads a tag through the UhfReader
 * singleton and looks the read hex up on the server, or writes the chosen device's RFID text to a
 * tag. Reads and writes share the fixed membank, addr and length fields and the same access
 * password, and every outcome is appended to the editReadData log. Device and EPC choices come
 * back through the activity's shared bundle and are applied in initData and onHiddenChanged. The
 * reader is fetched in initViews and again on each read or write press, and it is closed in
 * onDestroy.
 */
package com.meldalix.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hdhe.uhf.reader.Tools;
import com.android.hdhe.uhf.reader.UhfReader;
import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.fragment.decision.ProjectRadioFragment;
import com.meldalix.emnu.MachineType;
import com.meldalix.model.Device;
import com.meldalix.model.TagInfo;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.JsonUtil;

public class MyTagFragment extends XFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView app_title, app_project, tv_epc, tv_device, tv_rfid;
    /**
     * Works as an append-only log: read results, lookup results and write outcomes are added to
     * it, and only button_clear empties it.
     */
    private EditText editReadData;
    private Button button_rfid, button_read, button_write, button_clear;
    private User user;
    /**
     * Holds the last device taken from the activity bundle; its RFID text, shown in tv_rfid, is
     * what button_write sends to the tag.
     */
    private Device device;

    public MyTagFragment() {
        super(R.layout.fragment_tag);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        app_project = $(R.id.app_project);
        tv_epc = $(R.id.et_epc);
        tv_device = $(R.id.et_device);
        tv_rfid = $(R.id.et_rfid);

        this.editReadData = $(R.id.linearLayout_readData);
        button_rfid = $(R.id.button_rfid);
        button_read = $(R.id.button_read);
        button_write = $(R.id.button_write);
        button_clear = $(R.id.button_clear);

        // A null reader is only reported here; the read and write cases call getInstance() again,
        // so each press tries to get it anew.
        reader = UhfReader.getInstance();
        if (reader == null) {
            Toast.makeText(mA, "serialport init fail", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        user = AppContext.getUser_2();
        // The entry is removed once applied, so onHiddenChanged only applies a device that was put
        // into the bundle afterwards.
        if (mA.getBundle().getSerializable("device") != null) {
            device = (Device) mA.getBundle().getSerializable("device");
            tv_device.setText(device.getTypeName());
            tv_rfid.setText(device.getRfid());
            mA.getBundle().remove("device");
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(R.string.lable_read_write_tag);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Requires the user to have a selected project, since getSelectPro() is dereferenced
        // directly.
        app_project.setText(user.getSelectPro().getName());
        app_project.setVisibility(View.VISIBLE);
        app_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project label is reloaded from AppContext in onHiddenChanged when this
                // fragment is shown again.
                mA.nextFragment(new ProjectRadioFragment(), null);
            }
        });
        tv_epc.setOnClickListener(this);
        $(R.id.ll_epc).setOnClickListener(this);
        $(R.id.ll_device).setOnClickListener(this);
        button_rfid.setOnClickListener(this);
        button_read.setOnClickListener(this);
        button_write.setOnClickListener(this);
        button_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same password bytes go to both readFrom6C and writeTo6C.
        byte[] publicPassword = Tools.HexString2Bytes("00000000");
        switch (v.getId()) {
            case R.id.ll_epc:
            case R.id.et_epc:
                mA.nextFragment(new MyTagListFragment(), null);
                break;
            case R.id.ll_device:
                Bundle bundle = new Bundle();
                bundle.putSerializable("machineType", MachineType.DEPARMENT);
                // The project code is read from AppContext at click time, not from the cached user
                // field.
                bundle.putString("projectCode", AppContext.getUser_2().getSelectPro().getCode());
                mA.nextFragment(new SelectDeviceRfidFragment(), bundle);
                break;
            case R.id.button_rfid:
                break;
            case R.id.button_read: {
                reader = UhfReader.getInstance();
                //读取无线射频的的数据
                if (reader == null) {
                    Toast.makeText(mA, "serialport init fail", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A reply of more than one byte counts as tag data; otherwise the first byte is
                // logged as an error code, and null is logged as an empty reply.
                byte[] data = reader.readFrom6C(membank, addr, length, publicPassword);
                if (data != null && data.length > 1) //成功
                {
                    // The whole reply is turned into one hex string, which getInfo places in the
                    // lookup path as the RFID.
                    String dataStr = Tools.Bytes2HexString(data, data.length);
                    getInfo(dataStr);
                } else { //失败
                    if (data != null) {
                        // The & 0xff mask prints the byte unsigned, so a byte of -1 shows as 255.
                        this.editReadData.append("读数据失败，错误码：" + (data[0] & 0xff) + '\n');
                    } else {
                        this.editReadData.append("读数据失败，返回为空" + '\n');
                    }
                }
                break;
            }
            case R.id.button_write: {
                reader = UhfReader.getInstance();
                //写入无线射频的的数据
                if (reader == null) {
                    Toast.makeText(mA, "serialport init fail", Toast.LENGTH_SHORT).show();
                    break;
                }
                String writeData = tv_rfid.getText().toString();
                // Four hex characters make one word of two bytes, so a 10-character string
                // triggers the toast while an 8-character one does not.
                if (writeData.length() % 4 != 0) {
                    Toast.makeText(mA,
                            "写入数据的长度以字为单位，1word = 2bytes", Toast.LENGTH_SHORT).show();
                }

                byte[] dataBytes = Tools.HexString2Bytes(writeData);
                reader.setOutputPower(20);
                // The length argument counts words: dataBytes.length / 2, so 12 bytes are written
                // as 6 words.
                boolean writeFlag = reader.writeTo6C(publicPassword, membank, addr, dataBytes.length / 2, dataBytes);
                if (writeFlag) {
                    this.editReadData.append("写数据成功！" + '\n');
                } else {
                    this.editReadData.append("写数据失败！" + '\n');
                }
                break;
            }
            case R.id.button_clear:
                editReadData.setText("");
                break;

        }
    }

    /**
     * Shows a loading dialog and then asks the server for the equipment and project names of the
     * RFID. Both callbacks dismiss the dialog and append the raw hex. Only a 200 status with a
     * non-null result also appends the names from TagInfo, and any other result shows the server
     * message as a toast.
     */
    private void getInfo(final String dataStr) {
        mA.showLoadingDialog("");
        HttpHelper.getHelper().get(String.format("/api/equipment/getEqNameAndProNameByRfid/%s", dataStr), AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                mA.dismissLoadingDialog();
                if (result.getStatusCode() == 200 && result.getResult() != null) {
                    TagInfo tagInfo = JsonUtil.convertJsonToObject(result.getResult(), TagInfo.class);
                    editReadData.append("读数据：" + dataStr + '\n');
                    editReadData.append("读数据：" + tagInfo.getEqName() + '\n' + tagInfo.getProjectName() + '\n');
                } else {
                    mActivity.showToast(result.getMessage());
                    editReadData.append("读数据：" + dataStr + '\n');
                }
            }

            @Override
            public void onFailed(int status) {
                mA.dismissLoadingDialog();
                mActivity.showToast(R.string.toast_get_faild);
                editReadData.append("读数据：" + dataStr + '\n');
            }
        });
    }

    private UhfReader reader; //超高频

    /**
     * Bank, start address and read length are shared by the read press and writeTo6C; the write
     * takes its length from the data, not from length.
     */
    private int membank = 1;
    private int addr = 2;
    private int length = 6;

    // 最多尝试写入三次，每次失败后等待 500 毫秒
    private boolean mWriteDatabyte(byte[] password, int memBank, int startAddr, int dataLen, byte[] data) {
        boolean mWflag = false;
        for (int i = 0; i < 3; i++) {
            mWflag = reader.writeTo6C(password, membank, addr, startAddr, data);
            if (mWflag) {
                mWflag = true;
                break;
            } else {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return mWflag;
    }

    private int i = 0;

    private void reader(byte[] password, int memBank, int startAddr, int dataLen, byte[] data) {
        for (int j = 0; j < 1; j++) {
            byte[] mData = new byte[8];
            System.arraycopy(data, 0, mData, 0, 8);
            if (mWriteDatabyte(password, membank, addr, startAddr, mData)) {
                editReadData.append("第一次写数据成功！" + '\n');
                System.arraycopy(data, 8, mData, 0, 8);
                if (mWriteDatabyte(password, membank, addr, startAddr, mData)) {
                    editReadData.append("第二次写数据成功！" + '\n');
                    System.arraycopy(data, 16, mData, 0, 8);
                    if (mWriteDatabyte(password, membank, addr, startAddr, mData)) {
                        editReadData.append("第三次写数据成功！" + '\n');
                    }
                }
            } else {
                editReadData.append("写数据失败！" + '\n');
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs each time the fragment becomes visible again after another screen was shown over
        // it. It reloads the user and the project label, applies and removes a pending device, and
        // shows a non-empty epc from the bundle.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            user = AppContext.getUser_2();
            app_project.setText(user.getSelectPro().getName());
            if (mA.getBundle().getSerializable("device") != null) {
                device = (Device) mA.getBundle().getSerializable("device");
                tv_device.setText(device.getTypeName());
                tv_rfid.setText(device.getRfid());
                mA.getBundle().remove("device");
            }
            // Unlike the device, the epc entry stays in the bundle, so it is applied again each
            // time the fragment is shown.
            if (!TextUtils.isEmpty(mA.getBundle().getString("epc"))) {
                tv_epc.setText(mA.getBundle().getString("epc"));
            }
        }

    }

    @Override
    public void onDestroy() {
        // reader is null if getInstance() returned null; otherwise it is closed before the base
        // teardown.
        if (reader != null) {
            reader.close();
        }
        super.onDestroy();
    }
}
