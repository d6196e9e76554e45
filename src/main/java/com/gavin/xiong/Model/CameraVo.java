package com.gavin.xiong.Model;

import android.net.Uri;

/**
 * A picture taken or picked: its file path and the Uri handed to the camera or the viewer.
 */
public class CameraVo {
    private String realPath;
    private Uri uri;

    public CameraVo() {
    }

    public CameraVo(String realPath, Uri uri) {
        this.realPath = realPath;
        this.uri = uri;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
