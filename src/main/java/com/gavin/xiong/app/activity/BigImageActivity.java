/*
 * Shows a swipeable pager of full images, with a row of dot indicators. The image URLs arrive as
 * one comma-separated "url" intent extra, and the starting page comes from the "index" extra.
 * initData parses these. bindViews, which reads the pageCount, urls and index that initData set,
 * then builds one page and one dot per URL. It hands the prebuilt page list to the adapter and
 * attaches a listener that lights the dot for the selected page. Tapping any image goes back.
 */
package com.gavin.xiong.app.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gavin.xiong.BaseAppContext;
import com.gavin.xiong.R;
import com.gavin.xiong.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 图片查看页
 */
public class BigImageActivity extends BaseActivity {
	private String url;
	private String[] urls;
	private int pageCount;
	private int index;
	private ViewPager viewPager;
	private LinearLayout ll_page;
	private ImageView[] imageViews;
	private GuidePageAdapter guidePageAdapter;
	private ArrayList<View> pageViews;

	public BigImageActivity() {
		super(R.layout.x_activity_big_image);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		url = getIntent().getStringExtra("url");
		// For example, "a.jpg, b.jpg" gives two entries. The leading space in " b.jpg" is removed
		// by the trim when the image loads.
		urls = url.split(",");
		pageCount = urls.length;
		index = getIntent().getIntExtra("index", 0);
	}

	@Override
	@SuppressLint("InflateParams")
	public void bindViews() {
		pageViews = new ArrayList<>();
		imageViews = new ImageView[pageCount];
		ll_page = (LinearLayout) findViewById(R.id.ll_page);
		for (int i = 0; i < pageCount; i++) {
			// The page is inflated without a parent because instantiateItem adds it to the pager
			// later.
			final View view = getLayoutInflater().inflate(R.layout.z_item_big_image, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.pv_big_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			BaseAppContext.setImage(urls[i].trim(), imageView);
			pageViews.add(view);
			ImageView pageImageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(5.0F));
			pageImageView.setLayoutParams(params);
			// The margin is set on the same params object already given to the view, so it still
			// takes effect. It adds 15 raw pixels to the left of each dot.
			params.setMargins(15, 0, 0, 0);
			pageImageView.setImageResource(R.drawable.z_bg_flag_off);
			imageViews[i] = pageImageView;
			ll_page.addView(pageImageView);
		}
		viewPager = (ViewPager) findViewById(R.id.vp_guidePages);
		guidePageAdapter = new GuidePageAdapter();
		viewPager.setAdapter(guidePageAdapter);
		viewPager.setCurrentItem(index);
		// Only the starting dot is lit here; the page-change listener handles every later change.
		// index must be below pageCount.
		imageViews[index].setImageResource(R.drawable.z_bg_flag_on);
		viewPager.addOnPageChangeListener(new GuidePageChangeListener());
		
		// With one or two images, the whole dot row is hidden.
		if(pageCount <= 2){
			ll_page.setVisibility(View.GONE);
		}
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Every dot is reset. For example, selecting page 2 of 4 lights dot 2 and turns off
			// dots 0, 1 and 3.
			for (int i = 0; i < pageCount; i++) {
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.z_bg_flag_off);
				} else {
					imageViews[i].setImageResource(R.drawable.z_bg_flag_on);
				}
			}
		}

	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view itself, so an identity check is enough.
			return arg0 == arg1;
		}

		/**
		 * Removed views stay in pageViews, so they can be added again when the user swipes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}
}
