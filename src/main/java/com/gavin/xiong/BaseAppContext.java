/*
 * An Application subclass that, on process start, keeps a static reference to itself and builds
 * one shared xUtils DbUtils database handle. It also sets up the image loader with default
 * placeholder drawables. Static helpers let any screen load an image or an avatar URL into a view
 * through that loader.
 */
package com.gavin.xiong;

import android.app.Application;
import android.widget.ImageView;

import com.gavin.xiong.utils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

public class BaseAppContext extends Application {
	private static BaseAppContext application;

	public final String DB_NAME = "gavin.xiong.db";
	public final int DB_VERSION = 1;
	public static DbUtils dbUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must be set before initDbUtils, because the DaoConfig is built from this static
		// field; if the order were swapped, null would be passed.
		application = this;
		initDbUtils();
		BitmapUtils.init(getApplicationContext(), R.drawable.default_image,
				R.drawable.default_headimg);
	}

	public static BaseAppContext getApplication() {
		return application;
	}

	private void initDbUtils() {
		DbUtils.DaoConfig mDaoConfig = new DbUtils.DaoConfig(application);
		mDaoConfig.setDbName(DB_NAME);
		mDaoConfig.setDbVersion(DB_VERSION);
		mDaoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {

			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		dbUtils = getDbUtils(mDaoConfig);
		dbUtils.configDebug(true);
	}

	/**
	 * 获取默认数据库操作工具类DbUtils 实例。
	 */
	public static DbUtils getDbUtils(DbUtils.DaoConfig mDaoConfig) {
		// A handle is only created while the field is null. Later calls return the first instance
		// and ignore whatever config they pass in.
		if (dbUtils == null)
			dbUtils = DbUtils.create(mDaoConfig);
		return dbUtils;
	}

	public static void setImage(String url, ImageView imageview) {
		BitmapUtils.downloadImage(imageview, url);
	}
	public static void setAvatar(String url, ImageView imageview) {
		BitmapUtils.downloadAvatar(imageview, url);
	}
}
