/*
 * Shows one push message, calls the push updateStatus endpoint for it, and lets the user open its
 * attachment. The Push comes from the "push" argument. bindViews sets the title and scrollable
 * content, then calls updateStatus. The download button is hidden when the push has no URL;
 * otherwise it goes through downFile, which starts a PDF download or opens the full-size image
 * viewer depending on the file extension.
 */
package com.meldalix.app.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.AppContext;
import com.meldalix.model.Push;
import com.meldalix.utils.DownPDFHelper;
import com.meldalix.utils.StringUtils;
import com.gavin.xiong.app.activity.BigImageActivity;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.net.ApiResult;
import com.gavin.xiong.net.MeldalixHttpResponseHandler;
import com.gavin.xiong.net.HttpHelper;

public class PushDetailFragment extends XFragment {
    private Toolbar toolbar;
    private TextView app_title;
    private TextView tv_content;
    private Button btn_upload;

    private Push push;

    public PushDetailFragment(){
        super(R.layout.fragment_push_detail);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar)$(R.id.toolbar);
        app_title = (TextView)$(R.id.app_title);
        tv_content = (TextView)$(R.id.tv_content);
        btn_upload = (Button)$(R.id.btn_upload);
    }

    @Override
    public void initData() {
        push = (Push)getArguments().getSerializable("push");
        if(StringUtils.empty(push.getUrl())){
            btn_upload.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews() {
        app_title.setText(push.getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mA.onBackPressed();
            }
        });
        tv_content.setText(push.getContent());
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downFile();
            }
        });


        updateStatus();
    }

    private void updateStatus(){
        // Only a reply status other than 200 is reported; a network failure shows nothing.
        HttpHelper.getHelper().get(String.format("/api/push/updateStatus/%s",push.getId()) , AppContext.getHeader(), new MeldalixHttpResponseHandler(mA) {
            @Override
            public void onSuccess(ApiResult result) {
                if(200!=result.getStatusCode()){
                    mA.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailed(int status) {

            }
        });
    }

    private void downFile(){
        String path = push.getUrl();
        if(StringUtils.empty(path)){
            mA.showToast("本推送消息没有附件");
        }
        // The suffix is everything after the last dot and is compared case-sensitively. For
        // example, "a/b/report.pdf" gives "pdf" and the file name "report.pdf", while "photo.JPG"
        // gives "JPG", which matches no image entry.
        String suffix = path.substring(path.lastIndexOf(".")+1);
        if("pdf".equals(suffix)){
            String fileName = path.substring(path.lastIndexOf("/")+1);
            DownPDFHelper.downloadFile(mA,path,fileName);
        }else if(valiFormat(suffix)){
            //查看照片
            Intent intent = getImageIntent(path);
            mA.startActivity(intent);
        }else{
            mA.showToast("只支持图片或PDF文件预览，其它类型文件暂不支持");
        }
    }

    /**
     * Builds the BigImageActivity intent with the URL and a start index of 0.
     */
    public Intent getImageIntent(String url) {
        Intent intent = new Intent(mA, BigImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("index", 0);
        return intent;
    }

    /**
     * Splitting the list on dots gives an empty first entry, which is skipped, then gif, bmp,
     * jpeg, jpg, psd, png and svg. The argument is an extension without its dot and must match one
     * of these exactly.
     */
    public boolean valiFormat(String path) {
        boolean z=false;
        String[] strs = ".gif.bmp.jpeg.jpg.psd.png.svg".split("\\.");
        for(String str:strs) {
            if(StringUtils.notEmpty(str)) {
                if(path.equals(str)) {
                    return true;
                }
            }
        }
        return z;
    }
}
