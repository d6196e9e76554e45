/*
 * Runs the chat thread for one service question. initData reads serviceId and serviceType from the
 * arguments, records serviceId in the static openServiceId and fetches the detail. bindData then
 * shows the question text, the asker and the answer list through ChatAdapter. sendMsg adds the
 * typed message locally right away, clears the input, hides the keyboard and calls syncMessage. If
 * the server rejects it or the call fails, syncMessage removes the last list entry again.
 */
package com.meldalix.app.fragment;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.app.adapter.ChatAdapter;
import com.meldalix.emnu.ServiceType;
import com.meldalix.model.AnswerContent;
import com.meldalix.model.Body.SyncMsgBody;
import com.meldalix.model.Body.SyncMsgContent;
import com.meldalix.model.ServiceDetail;
import com.meldalix.model.User;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;
import com.gavin.xiong.utils.DateUtil;
import com.gavin.xiong.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceMessageFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_remark;
    private TextView tv_name;
    private ListView listView;
    private EditText er_text;
    /**
     * Static, so it is shared by all instances. initData sets it to the id of the thread this
     * fragment opened.
     */
    public static long openServiceId;

    private ServiceType serviceType;
    private ServiceDetail serviceDetail;
    private ChatAdapter adapter;
    private User user;
    private long serviceId;

    private List<AnswerContent> messageList = new ArrayList<>();
    /**
     * Holds only the message being synced. sendMsg clears and refills it on every send.
     */
    private List<SyncMsgContent> syncMsgContentList = new ArrayList<>();
    private ImageView iv_send;

    public ServiceMessageFragment()
    {
        super(R.layout.fragment_message);
    }

    @Override
    public void initViews() {
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        listView = $(R.id.listview);
        tv_remark = $(R.id.tv_remark);
        tv_name = $(R.id.tv_name);
        er_text = $(R.id.er_text);
        iv_send = $(R.id.iv_send);
    }

    @Override
    public void initData() {
        // The arguments must carry "serviceId" and "serviceType", because bindViews reads
        // serviceType.title.
        serviceId = getArguments().getLong("serviceId");
        openServiceId = serviceId;
        serviceType = (ServiceType) getArguments().getSerializable("serviceType");
        user = AppContext.getUser_2();
        getServiceDetails();
    }

    @Override
    public void bindViews() {
        app_title.setText(serviceType.title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        er_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sending is triggered by either the keyboard's send action or an Enter key. The
                // event is checked for null because editor actions can arrive without a key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendMsg();
                    return true;
                }
                return false;
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
    }

    private void bindData() {
        tv_remark.setText(serviceDetail.getContent());
        tv_name.setText(serviceDetail.getQuesUserName());
        // The server's answer list becomes the displayed list. A missing list is replaced with an
        // empty one, so the first sendMsg has a list to append to.
        messageList = serviceDetail.getAnswerList();
        if(messageList == null) {
            messageList = new ArrayList<>();
        }
        setAdapter();
    }

    private void setAdapter() {
        if(adapter == null) {
            adapter = new ChatAdapter(mActivity, messageList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void sendMsg() {
        // The emptiness check uses the trimmed text, the same content that is sent.
        if (!TextUtils.isEmpty(er_text.getText().toString().trim())) {
            SyncMsgContent msgContent = new SyncMsgContent();
            msgContent.setQuestionId(serviceId);
            msgContent.setAnswerUser(user.getUserId());
            msgContent.setAnswerContent(er_text.getText().toString().trim());
            // The list is cleared first, so each sync request carries exactly this one message.
            syncMsgContentList.clear();
            syncMsgContentList.add(msgContent);
            AnswerContent msg = new AnswerContent();
            // The local bubble copies the sent text and the user's name, id and avatar, and is
            // stamped with the current device time.
            msg.setAnswerContent(msgContent.getAnswerContent());
            msg.setSenderId(user.getUserId());
            msg.setSenderName(user.getUserName());
            msg.setSenderImager(user.getAvater());
            msg.setSendTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            if(messageList==null){
                messageList = new ArrayList<AnswerContent>();
            }
            messageList.add(msg);
            setAdapter();
            // Moves the list to the entry just added. For example, after appending a sixth
            // message, position 5 is selected.
            listView.setSelection(messageList.size() - 1);//让listView指向新项目的位置
            er_text.setText(null);
            InputMethodManager imm = (InputMethodManager) mA.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(er_text.getWindowToken(), 0); //隐藏键盘


            // The message is synced only after the local append. A rejected sync removes the last
            // entry, undoing the optimistic add.
            syncMessage();
        }
    }

    private void getServiceDetails() {
        mActivity.showLoadingDialog("");
        // serviceId fills the path placeholder, so each thread's detail is fetched by its id.
        HttpHelper.getHelper().get(String.format("/api/online/service/queryAnswerDetail/%s", serviceId),
                AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        if (result.getStatusCode() == 200 && result.getResult() != null) {
                            // bindData runs only for a 200 result that has a body. Otherwise the
                            // server message is shown and the views stay empty.
                            serviceDetail = JsonUtil.convertJsonToObject(result.getResult(), ServiceDetail.class);
                            bindData();
                        } else {
                            mActivity.showToast(result.getMessage());
                        }

                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.toast_get_faild);
                    }
                });
    }

    private void syncMessage() {
        mActivity.showLoadingDialog("");
        SyncMsgBody requestBody = new SyncMsgBody();
        requestBody.setSamList(syncMsgContentList);

        HttpHelper.getHelper().post("/api/online/service/sync/message", AppContext.getHeader(), requestBody,
                new MeldalixHttpResponseHandler(mA) {
                    @Override
                    public void onSuccess(ApiResult result) {
                        mActivity.dismissLoadingDialog();
                        // A 200 keeps the local entry. Any other code removes the last item, for
                        // example going from 5 entries back to 4, and redraws the list.
                        if (result.getStatusCode() != 200) {
                            messageList.remove(messageList.size() - 1);
                            setAdapter();
                            mActivity.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        mActivity.dismissLoadingDialog();
                        // A transport failure also removes the optimistically added last entry, so
                        // the list matches what the server holds.
                        messageList.remove(messageList.size() - 1);
                        setAdapter();
                        mActivity.showToast(R.string.toast_do_faild);
                    }
                });
    }
}
