/*
 * Holds the views of one row in a project selection list: the project name, a check icon for the
 * selected state, an extra icon field iv_part, the row's outer panel and a grey divider line below
 * it. An adapter supplies the views through the setters and reads them back through the getters.
 */
package com.meldalix.app.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *  项目选择 viewholder
 */
public class ProjectSelectViewHolder extends RecyclerView.ViewHolder {

    /**
     * 项目名称显示
     */
    TextView tv_project_name;

    /**
     * 选中图标
     */
    ImageView iv_check;

    /**
     * 总面板
     */
    LinearLayout ll_project_type;

    /**
     * 下边的灰线
     */
    View v_write_line;

    /**
     * 栋
     */
    ImageView iv_part;


    /**
     * Keeps only itemView through the superclass, so the five view fields stay null until they are
     * set.
     */
    public ProjectSelectViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTv_project_name() {
        return tv_project_name;
    }

    public void setTv_project_name(TextView tv_project_name) {
        this.tv_project_name = tv_project_name;
    }

    public ImageView getIv_check() {
        return iv_check;
    }

    public void setIv_check(ImageView iv_check) {
        this.iv_check = iv_check;
    }

    public LinearLayout getLl_project_type() {
        return ll_project_type;
    }

    public void setLl_project_type(LinearLayout ll_project_type) {
        this.ll_project_type = ll_project_type;
    }

    public View getV_write_line() {
        return v_write_line;
    }

    /**
     * v_write_line is typed as plain View, so any view type can be stored as the divider.
     */
    public void setV_write_line(View v_write_line) {
        this.v_write_line = v_write_line;
    }

    public ImageView getIv_part() {
        return iv_part;
    }

    public void setIv_part(ImageView iv_part) {
        this.iv_part = iv_part;
    }
}
