/*
 * Shows a Baidu map, lists places near a latitude and longitude passed in the fragment arguments,
 * and marks one chosen point. initData reads those coordinates and calls inDorLocation, which sets
 * up the map and location client and starts a worker thread. Each second that thread posts a
 * message to the handler, which starts the client and requests a fix while isFirstLoc is true.
 * onReceiveLocation handles one fix per cycle: it sets the location layer, picks a search keyword
 * from the fix's semantic tag, runs a nearby search and drops a marker. The first search result
 * builds the list, later ones only refresh it, and onDestroy clears starThread to end the loop
 * before releasing the map, client and search.
 */
package com.meldalix.app.fragment.map;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.meldalix.R;
import com.meldalix.app.recyclerview.TimeLineRecyclerView;
import com.meldalix.app.recyclerview.adapter.MapLocationAdapter;
import com.meldalix.app.recyclerview.decoration.TimeLineDecoration;
import com.meldalix.emnu.MapEnum;
import com.meldalix.utils.BlankUtil;
import com.gavin.xiong.app.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends XFragment implements BDLocationListener {
    private Toolbar     toolbar;
    private TextView    app_title;
    private TextView    tv_gps;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * True means the next fix is handled and the handler keeps starting the client;
     * onReceiveLocation clears it, and the handler sets it again once nums reaches 15.
     */
    boolean isFirstLoc = true;//定位一次并保持当前位置居中
    private MyLocationConfiguration.LocationMode mCurrentMode;//定位模式
    private Marker mCurrentMarker;
    LocationClient mLocClient;
    /**
     * Argument coordinates, left at 0.0 when no arguments are given; they feed both the location
     * layer and the search centre instead of the device's own fix.
     */
    private double divisionLat;
    private double divisionLong;
    private GeoCoder geoCoder;
    private Typeface fzltx=null;
    private Typeface fzltzh=null;
    private List<PoiInfo> poiList;
    private LatLng latLng;
    private PoiSearch poiSearch;
    private TimeLineRecyclerView mRecyclerView;
    private MapLocationAdapter mapLocationAdapter;
    /**
     * Handler ticks since the last handled fix; onReceiveLocation resets it to 0.
     */
    private int nums = 0;
    /**
     * Read by both the worker loop and the handler; onDestroy sets it false so ticks stop and
     * pending messages are ignored.
     */
    private Boolean starThread = true;
    /**
     * True only until the first fix is handled; its value at call time decides whether search
     * results build the list or just refresh it.
     */
    boolean refresh = true;
    /**
     * Runs on the looper of the thread that builds the fragment, so location calls are made there
     * rather than on the worker thread. Example: after a handled fix, ticks 1 to 14 do nothing; at
     * tick 15 the client is stopped, isFirstLoc goes true and the client starts again, and without
     * a new fix every further tick repeats that stop and restart.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1 && starThread){
                nums++;
                if(nums>=15){
                    mLocClient.stop();
                    isFirstLoc = true;
                }
                if(isFirstLoc){
                    //开启定位
                    mLocClient.start();
                    mLocClient.requestLocation();
                }
            }
        }
    };

    public SignInFragment() {
        super(R.layout.map_sign_in);
    }

    @Override
    public void initViews(){
        toolbar = $(R.id.toolbar);
        app_title = $(R.id.app_title);
        mMapView = $(R.id.bmapView);
        mRecyclerView = $(R.id.rv_poi_list);
    }

    @Override
    public void initData() {
        fzltx = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltx.TTF");
        fzltzh = Typeface.createFromAsset(mA.getAssets(), "fonts/fzltzh.TTF");
        poiSearch = PoiSearch.newInstance();
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if(bundle != null){
            // When arguments exist, both keys must hold Double values, because the cast result is
            // unboxed into a primitive field.
            divisionLat = (Double)bundle.getSerializable("selectPro_lat");
            divisionLong = (Double)bundle.getSerializable("selectPro_long");
        }
        poiList = new ArrayList<>();
        // Uses mMapView, so it depends on initViews having already found the views.
        inDorLocation();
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
        app_title.setText("位置");
    }

    /**
     * 初始化地图与定位参数，并启动定位轮询线程
     */
    private void inDorLocation(){
        try {
            // Locks the host activity to portrait.
            mA.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout layout = new RelativeLayout(mA);
            LayoutInflater inflater = (LayoutInflater) mA.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mainview = inflater.inflate(R.layout.map_sign_in, null);
            layout.addView(mainview);

            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setIndoorEnable(false);
            // 设置地图的放大级别
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
            //定位初始化
            mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
            // FOLLOWING keeps the map following the location layer; true turns on the direction
            // arrow and null leaves the default location icon.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
            mLocClient = new LocationClient(mA);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll");     //设置坐标类型
            // A span of 0 asks for a single fix per start, which is why the handler keeps
            // restarting the client instead of receiving periodic updates.
            option.setScanSpan(0);
            option.setLocationNotify(true);

            option.setIsNeedAddress(true);// 是否需要地址信息
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);//可选，是否需要位置POI信息
            option.setIgnoreKillProcess(false);//可选，设置是否在stop的时候杀死定位服务进程
            mLocClient.setLocOption(option);
            // A newly built client has not started, so the polling thread is started here once per
            // setup.
            if (!mLocClient.isStarted()) {
                Thread mytime = new Thread(new MyThread());
                mytime.start();
            }
        } catch (Exception e) {
            // Any failure above is only printed, which can leave the map or client half
            // configured.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (!BlankUtil.isBlank(mMapView)) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!BlankUtil.isBlank(mMapView)) {
            mMapView.onResume();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Cleared first so the handler stops starting the client while it is being released.
        starThread = false;
        if (!BlankUtil.isBlank(mLocClient)) {
            // 退出时销毁定位
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        if (!BlankUtil.isBlank(mMapView)) {
            mMapView.onDestroy();
            // Nulling the view makes onReceiveLocation drop any fix that arrives after
            // destruction.
            mMapView = null;
        }
        if(!BlankUtil.isBlank(poiSearch)){
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    //定位监听
    @Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mMapView == null) {
            return;
        }else{
            // Search centre comes from the argument coordinates, not from the fix.
            latLng = new LatLng(divisionLat, divisionLong);
            if (isFirstLoc) {
                isFirstLoc = false;
                nums=0;
                // Accuracy is fixed at 150; only the heading comes from the fix, and the position
                // shown is the argument coordinates.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(150)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(divisionLat)
                        .longitude(divisionLong)
                        .build();
                mBaiduMap.setMyLocationData(locData);
                // A missing semantic tag becomes empty so the contains checks below run, and an
                // empty tag ends up searching for the street keyword.
                String address = location.getSemaAptag() == null ? "" : location.getSemaAptag();
                MapStatus.Builder builder = new MapStatus.Builder();
                // The order sets priority: a tag matching several categories searches the first
                // one listed. In the fallback, a tag longer than 3 characters drops its first
                // character and last two, so a 6-character tag searches characters 2 to 4 and a
                // 4-character tag just character 2.
                if(address.contains(MapEnum.COMPANY.getValue())){
                    searchNeayBy(MapEnum.COMPANY.getValue(), refresh);
                }else if(address.contains(MapEnum.ATM.getValue())){
                    searchNeayBy(MapEnum.ATM.getValue(), refresh);
                }else if(address.contains(MapEnum.EDIFICE.getValue())){
                    searchNeayBy(MapEnum.EDIFICE.getValue(), refresh);
                }else if(address.contains(MapEnum.FOOD.getValue())){
                    searchNeayBy(MapEnum.FOOD.getValue(), refresh);
                }else{
                    if(address.length()>3){
                        searchNeayBy(address.substring(1,address.length()-2), refresh);
                    }else{
                        searchNeayBy(MapEnum.STREET.getValue(), refresh);
                    }
                }
                // Later searches reuse the existing adapter.
                refresh = false;
                // The camera centres on the device fix, while the search and location layer use
                // the argument coordinates.
                LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                //更新地图中心为定位点位置
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.target(myLatLng).build()));
                // Places the single marker at the device fix.
                myLocation(myLatLng);
            }
        }

    }
    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }
    /**
     * Searches the first page of up to 15 places within 100 metres of latLng, nearest first; each
     * call replaces the listener, so only the latest one handles results, which arrive
     * asynchronously.
     */
    private void searchNeayBy(String keyword, final boolean isRefresh){
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword(keyword);
        option.sortType(PoiSortType.distance_from_near_to_far);
        option.location(latLng);
        option.radius(100);
        option.pageNum(0);
        option.pageCapacity(15);
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if(poiResult != null){
                    // poiList is the same list the adapter was given, so it is cleared and
                    // refilled in place instead of being replaced.
                    if(!BlankUtil.isBlank(poiList)){
                        poiList.clear();
                    }
                    if(!BlankUtil.isBlank(poiResult.getAllPoi())){
                        poiList.addAll(poiResult.getAllPoi());
                    }
                    if(isRefresh){
                        initRV();
                    }else{
                        // Relies on the adapter created by the first search's initRV.
                        mapLocationAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        poiSearch.searchNearby(option);
    }

    /**
     * Binds the list to the adapter, adds the timeline divider, and on a tap moves the marker to
     * that place; each call adds another decoration.
     */
    private void initRV(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mA, LinearLayoutManager.VERTICAL, false));
        mapLocationAdapter = new MapLocationAdapter(mA, poiList, fzltx, fzltzh);
        mRecyclerView.addItemDecoration(new TimeLineDecoration(mA, 0));
        mRecyclerView.setAdapter(mapLocationAdapter);
        mapLocationAdapter.setOnItemClickLitener(new MapLocationAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes poiList, the list the adapter shows.
                LatLng latLng = poiList.get(position).location;
                myLocation(latLng);
            }
        });

    }

    private void myLocation(LatLng latLng){
        // Clearing first keeps at most one marker overlay on the map.
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidumap_ico_poi_on);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    /**
     * Sleeps one second and then sends a tick, looping until starThread is false; an exception is
     * shown as a toast and the loop carries on.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            while (starThread) {
                try {
                    // 线程休眠1s
                    Thread.sleep(1000);
                    // A new message for each tick, with what set to 1, the only code the handler
                    // acts on.
                    Message message=new Message();
                    message.what=1;
                    // 工作线程发消息给消息队列
                    handler.sendMessage(message);
                } catch (Exception e) {
                    mA.showToast(e.getMessage());
                }
            }
        }
    }
}
