/*
 * Shows the details of an equipment's most recent work order, using a data object and a type
 * string that arrive in the fragment arguments. initViews finds the widgets, initData reads the
 * arguments, and bindViews uses both to pick a layout by matching the type string against the
 * inspection, repair and maintenance OrderType values. Only the section for the matched type is
 * shown and filled. For maintenance, the content items are copied into MaintenanceContent objects,
 * setStatus sums them up in one read-only check box, and setAdapter lists them through a disabled
 * adapter that it builds once.
 */
package com.meldalix.app.fragment.equipment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.app.adapter.InspectionLastDetAdapter;
import com.meldalix.app.adapter.MaintenanceContentAdapter;
import com.meldalix.emnu.OrderType;
import com.meldalix.model.MaintenanceContent;
import com.meldalix.model.MaintenanceContentEQ;
import com.meldalix.model.equipment.LastOrderDetailVo;
import com.gavin.xiong.app.fragment.XFragment;
import com.gavin.xiong.utils.ToBigImageClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备最近一次工单
 */
public class EquipmentLastOrderFragment extends XFragment{

	private Toolbar toolbar;						//菜单栏（标题）
	private TextView app_title;
	private ListView listByView;					//保养列表
	private ListView listXjView;					//巡检列表
	/**
	 * Used only for the maintenance list; it stays null until setAdapter first runs, because the
	 * inspection branch uses a local adapter of its own.
	 */
	private MaintenanceContentAdapter adapter;
	private LastOrderDetailVo lastOrderDetailVo;
	private ImageView iv_photo;
	private ImageView iv_photo2;
	private TextView tv_content;					//维修返回内容
	private TextView tv_remark;						//备注
	private TextView star_time;						//工单完成时间
	private TextView tv_reporter;					//登记人名称
	private TextView tv_typeName;					//设备类型
	private TextView tv_distributor;				//责任人
	private String orderType;						//最后一次工单类型（巡检、保养、维修）
	private TextView st_time;						//时间类型（最后一次巡检、保养、维修）
	private CheckBox checkBox;						//保养内容总完成情况
	public EquipmentLastOrderFragment() {
		super(R.layout.fragment_equipment_xj);
	}

	@Override
	public void initViews() {
		toolbar = $(R.id.toolbar);
		app_title = $(R.id.app_title);
		star_time = $(R.id.star_time);
		tv_distributor = $(R.id.tv_distributor);
		tv_reporter = $(R.id.tv_reporter);
		tv_typeName = $(R.id.tv_typeName);
		checkBox = $(R.id.checkBox);
		listXjView = $(R.id.listXjView);
		listByView = $(R.id.listByView);
		iv_photo = $(R.id.iv_photo);
		iv_photo2 = $(R.id.iv_photo2);
		tv_content = $(R.id.tv_content);
		tv_remark = $(R.id.tv_remark);
		st_time = $(R.id.st_time);		
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		// A missing "lodList" key leaves the field null, and bindViews then fills nothing past the
		// toolbar. A missing "orderType" matches no branch, so only time and transactor are set.
		lastOrderDetailVo = (LastOrderDetailVo)bundle.getSerializable("lodList");
		orderType = (String)bundle.getSerializable("orderType");
	}

	@Override
	public void bindViews() {
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_2x);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		//将最近详情获取对象设置到对应的栏数据里
		if(lastOrderDetailVo!=null){
			star_time.setText(lastOrderDetailVo.getCompleteTime());
			tv_distributor.setText(lastOrderDetailVo.getTransactor());
			//最近一次工单类型为巡检
			if (OrderType.XJ.pinyin.equals(orderType)) {
				app_title.setText("最近巡检详情");
				st_time.setText(R.string.label_last_xj_time);
				$(R.id.ll_photo).setVisibility(View.GONE);
				$(R.id.ll_by_list).setVisibility(View.GONE);
				$(R.id.ll_xj_list).setVisibility(View.VISIBLE);
				$(R.id.ll_typeName).setVisibility(View.GONE);
				$(R.id.ll_reporter).setVisibility(View.GONE);
				// This local variable hides the adapter field for this branch, so the field stays
				// unset.
				InspectionLastDetAdapter adapter = new InspectionLastDetAdapter(mA, lastOrderDetailVo.getPrList());
				listXjView.setAdapter(adapter);
			}
			//最近一次工单类型为维修
			else if(OrderType.WX.pinyin.equals(orderType)){
				app_title.setText("最近维修详情");
				st_time.setText(R.string.label_last_wx_time);
				$(R.id.ll_photo).setVisibility(View.VISIBLE);
				$(R.id.ll_by_list).setVisibility(View.GONE);
				$(R.id.ll_xj_list).setVisibility(View.GONE);
				$(R.id.ll_typeName).setVisibility(View.GONE);
				$(R.id.ll_reporter).setVisibility(View.VISIBLE);
				tv_reporter.setText(lastOrderDetailVo.getReporter());
				tv_content.setText(lastOrderDetailVo.getContent());
				tv_remark.setText(lastOrderDetailVo.getRemark());
				//获取图片1
				if(!TextUtils.isEmpty(lastOrderDetailVo.getImageOne())){
					$(R.id.ll_photo1).setVisibility(View.VISIBLE);
					Picasso.with(mA).load(lastOrderDetailVo.getImageOne()).fit().into(iv_photo);
					iv_photo.setOnClickListener(new ToBigImageClickListener(mA, lastOrderDetailVo.getImageOne(), 0));
				}
				//获取图片2
				if(!TextUtils.isEmpty(lastOrderDetailVo.getImageTwo())){
					$(R.id.ll_photo2).setVisibility(View.VISIBLE);
					Picasso.with(mA).load(lastOrderDetailVo.getImageTwo()).fit().into(iv_photo2);
					iv_photo2.setOnClickListener(new ToBigImageClickListener(mA, lastOrderDetailVo.getImageTwo(), 0));
				}
			}
			//最近一次工单类型为保养
			if(OrderType.BY.pinyin.equals(orderType)){
				// The box only reports the overall result that setStatus computes, so it is
				// disabled for input.
				checkBox.setEnabled(false);
				app_title.setText("最近保养详情");
				st_time.setText(R.string.label_last_by_time);
				$(R.id.ll_typeName).setVisibility(View.VISIBLE);
				tv_typeName.setText(lastOrderDetailVo.getTypeName());
				$(R.id.ll_reporter).setVisibility(View.GONE);
				$(R.id.ll_photo).setVisibility(View.GONE);
				$(R.id.ll_by_list).setVisibility(View.VISIBLE);
				$(R.id.ll_xj_list).setVisibility(View.GONE);
				List<MaintenanceContentEQ> contentList = lastOrderDetailVo.getMcList();
				// With a null or empty item list, the check box keeps its layout state and no list
				// adapter is set.
				if(contentList!=null&&!contentList.isEmpty()){
					List<MaintenanceContent> list = new ArrayList<MaintenanceContent>();
					// Each item is copied field by field (content id, content, order id, status)
					// into the type that setStatus and MaintenanceContentAdapter take.
					for(MaintenanceContentEQ me:contentList){
						MaintenanceContent mc=new MaintenanceContent();
						mc.setContentId(me.getContentId());
						mc.setContent(me.getContent());
						mc.setOrderId(me.getOrderId());
						mc.setStatus(me.getStatus());
						list.add(mc);
					}
					setStatus(list);//设置任务的完成情况
					setAdapter(list);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//设置任务的完成情况
	private void setStatus(List<MaintenanceContent> contentList){
		int i=0;
		int count=contentList.size();
		for(MaintenanceContent t:contentList){
			if( t.getStatus() == 1){
				i++;
				continue;
			}else{
				break;
			}
		}
		if(i==count){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
	}
	//巡检设备最近工单--保养内容展示界面设备列表
	private void setAdapter(List<MaintenanceContent> contentList) {
		if(adapter==null){
			adapter=new MaintenanceContentAdapter(mActivity, contentList);
			adapter.setEnable(false);
			listByView.setAdapter(adapter);	
		}else{
			adapter.notifyDataSetChanged();
		}
	}
}
