/*
 * Holds the name and address text views and a small leading icon for one location row in a
 * RecyclerView list. An adapter supplies each view through a setter and reads it back through the
 * matching getter.
 */
package com.meldalix.app.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MapLocationViewHolder extends RecyclerView.ViewHolder {

    /**
     * 名称
     */
    TextView locationpois_name;

    /**
     * 地址
     */
    TextView locationpois_address;

    /**
     * 地址前面的小图
     */
    ImageView iv_locationpois_image;


    /**
     * Passes the row view up to RecyclerView.ViewHolder only, so the three fields stay null until
     * their setters are called.
     */
    public MapLocationViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getLocationpois_name() {
        return locationpois_name;
    }

    public void setLocationpois_name(TextView locationpois_name) {
        this.locationpois_name = locationpois_name;
    }

    public TextView getLocationpois_address() {
        return locationpois_address;
    }

    public void setLocationpois_address(TextView locationpois_address) {
        this.locationpois_address = locationpois_address;
    }

    public ImageView getIv_locationpois_image() {
        return iv_locationpois_image;
    }

    public void setIv_locationpois_image(ImageView iv_locationpois_image) {
        this.iv_locationpois_image = iv_locationpois_image;
    }
}
