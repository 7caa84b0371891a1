/*
 * Lets the user pick a place on an AMap map and sends it as a location message to a RongIM
 * conversation. When the camera settles, nearby places are looked up around the map centre and
 * listed. The first result or a tapped row supplies the latitude, longitude, title and snippet to
 * send. Pressing send screenshots the map with the centre pin, saves it as a JPEG and uploads it
 * to Qiniu. The upload key is then exchanged with the backend for a URL before the message goes
 * out. Several boolean flags shared between the camera, search and list callbacks decide whether a
 * camera move triggers a new search.
 */
package com.obbemex.oa.message.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.message.adapter.PoiListAdapter;
import com.obbemex.oa.message.view.LocMessage;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.QiNiuHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ClearEditText;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLocationActivity extends AppCompatActivity implements
        View.OnClickListener,
        AMap.OnMapClickListener,
        PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {

    SendLocationActivity activity;
    Bitmap screen_bitmap;
    /**
     * When external storage is mounted, saveBitmap writes screenshots under this absolute
     * directory; otherwise it appends IN_PATH to the app's internal files directory.
     */
    private final static String SD_PATH = "/sdcard/dskqxt/pic/";
    private final static String IN_PATH = "/dskqxt/pic/";

    private AMap aMap;
    private MapView mapView;
    private ListView listView;


    private PoiListAdapter mpoiadapter;
    private static final int SEARCH_ADDDRESS = 1;
    private GeocodeSearch geocoderSearch;
    private String addressName;

    protected InputMethodManager inputMethodManager;
    private ClearEditText mSearchText;
    RelativeLayout rl_container;
    private ImageView centerImage;
    TextView tv_send;
    LinearLayout viewloader_load;
    RelativeLayout rl_cancle;

    /**
     * The map target last accepted by onCameraChangeFinish, or the starting point from init; it is
     * the centre of doSearchQueryByPosition's 5000 m circle.
     */
    private LatLng mFinalChoosePosition;

    private String keyWord = "";
    private PoiSearch poiSearch;
    /**
     * The most recent query; onPoiSearched drops any result whose query does not equal it, so
     * replies to superseded searches are ignored.
     */
    private PoiSearch.Query query;
    private PoiResult poiResult; // poi返回的结果
    private List<PoiItem> poiItems;// poi数据

    /**
     * Filled from MainActivity.location_name in init and passed as the city argument of keyword
     * searches.
     */
    String name = "";

    /**
     * Intent extra choosing the conversation type: "2" sends to a group and "1" to a private chat.
     */
    String type = "";


    private LatLonPoint latLonPoint;
    private UiSettings uiSettings;
    private Marker locationMarker;

    private Marker detailMarker;


    private Marker mlastMarker;

    private int currentPage = 0;// 当前页面，从0开始计数
    private Animation centerAnimation;

    /**
     * Cleared by onPoiSearched just before it moves the camera itself, so the camera-finish it
     * causes does not start another search; onCameraChangeFinish sets it back to true.
     */
    private boolean isHandDrag = true;
    private boolean isFirstLoad = true;
    private boolean isBackFromSearch = false;
    /**
     * Set to false by a list tap so that the camera move it causes keeps the current list; the
     * next onCameraChangeFinish consumes it and sets it back to true.
     */
    private boolean isNeedRefresh = true;

    String pic_file = "";
    String pic_key = "";
    /**
     * lat, lng, poi_name and poi_place are the payload of the sent LocMessage; they are
     * overwritten by the first search result and by each list tap.
     */
    String lat = "";
    String lng = "";
    String poi_name = "";
    String poi_place = "";
    String targetId = "";
    boolean isSending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcity);
        activity = this;
        initSystemBar(activity, R.color.app_default_status_color);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs its lifecycle calls forwarded, starting here, before getMap is used;
        // onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setMaxZoomLevel(15);
        type = getIntent().getStringExtra("type");
        targetId = getIntent().getStringExtra("targetId");
        viewloader_load = (LinearLayout) this.findViewById(R.id.viewloaderload);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchText = (ClearEditText) this.findViewById(R.id.nav_et_search);
        rl_container = (RelativeLayout) this.findViewById(R.id.rl_container);
        centerImage = (ImageView) this.findViewById(R.id.center_image);

        tv_send = (TextView) this.findViewById(R.id.nav_tv_search_send);






        // Send flow: screenshot, composite, save, upload, then getDownLoadUrl, which sends the
        // message; each failure branch hides the loader and clears isSending so the button works
        // again.
        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Sending needs the shared location from MainActivity; without it only a toast is
                // shown.
                if (MainActivity.lp == null) {
                    ToastHelper.shortShow(activity, "定位失败，请检查权限是否开启");
                    return;
                }

                // Ignore taps while a send is under way. The flag is set inside the screenshot
                // callback and cleared when the send succeeds or fails.
                if(!isSending) {
                    mapView.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            isSending = true;

                            if (bitmap != null) {
                                // Overlays the centre pin image onto the map screenshot so the
                                // saved picture shows the chosen point.
                                screen_bitmap = getMapAndViewScreenShot(bitmap, rl_container, mapView, centerImage);

                                pic_file = saveBitmap(activity, screen_bitmap);

                                // The Qiniu callback reports the result of the upload of the saved
                                // file; only an OK response carries the key read below.
                                QiNiuHelper.uploadFilewithContext(activity, pic_file, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // The loader appears only once the upload has returned and
                                        // stays visible while the key is exchanged for a URL.
                                        viewloader_load.setVisibility(View.VISIBLE);


                                        if (info.isOK()) {
                                            //把key传到自己后台换url

                                            try {
                                                // pic_key keeps the uploaded object's key;
                                                // getDownLoadUrl asks the backend for the matching
                                                // download URL.
                                                String keyy = response.getString("key");
                                                pic_key = keyy;
                                                getDownLoadUrl(keyy);


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            viewloader_load.setVisibility(View.GONE);
                                            isSending = false;
                                            ToastHelper.shortShow(activity, "当前网络较差,请稍后再试");
                                        }
                                    }
                                });

                            } else {
                                isSending = false;
                                ToastHelper.shortShow(activity, "当前网络较差,请稍后再试");
                            }
                        }

                        @Override
                        public void onMapScreenShot(Bitmap bitmap, int i) {

                        }
                    });
                }
            }
        });

        rl_cancle = (RelativeLayout) findViewById(R.id.rl_cancle);
        listView = (ListView) this.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                Log.e("121212121212", "onItemClick: "+ poiItems.get(position).getAdCode()+"---"+poiItems.get(position).getCityName() );
                // A tapped row replaces the send payload with that place's title, snippet and
                // coordinates.
                poi_name = poiItems.get(position).getTitle();
                poi_place = poiItems.get(position).getSnippet();
                lat = poiItems.get(position).getLatLonPoint().getLatitude()+"";
                lng =poiItems.get(position).getLatLonPoint().getLongitude()+"";

                // The adapter reads the selected row from a static index, so the list must be
                // redrawn after changing it.
                PoiListAdapter.currentposition = position;
                mpoiadapter.notifyDataSetChanged();
                latLonPoint = new LatLonPoint(
                        poiItems.get(position).getLatLonPoint().getLongitude(), poiItems
                        .get(position).getLatLonPoint().getLatitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        convertToLatLng(latLonPoint), 15));

                // Stops the camera-finish caused by this move from replacing the list and
                // selection with a fresh nearby search.
                isNeedRefresh = false;


            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Key events arrive as both down and up; only the down event searches, and the up
                // event is consumed, so one key press runs one search. A null event, such as from
                // the keyboard action button, searches directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                doSearchQuery(mSearchText.getText().toString().trim());
                hideSoftKeyboard();
                return true;
            }
        });
        rl_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        init();
    }

    /**
     * Posts the upload key to the backend. A response with code "0" carries the download URL,
     * which becomes part of the LocMessage sent to targetId; any other outcome hides the loader
     * and clears isSending.
     */
    private void getDownLoadUrl(String keyy) {

        HashMap<String, String> parameter = new HashMap<String, String>();

        parameter.put("key", keyy);


        StringRequest request = new StringRequest(1, Url.get_url_by_key.getUrl(),
                new StringRequesetListener() {

                    @Override
                    public void onResponse(String response) {
                        if (!StringUtils.isEmpty(response)) {
                            ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);

                            // Code "0" is success; any other non-null result shows the server's
                            // message.
                            if (responseResult != null && responseResult.getCode().equals("0")) {

                                viewloader_load.setVisibility(View.GONE);
                                final String downloadUrl = JSONUtils.getJSONString(responseResult.getResult(), "url");

                                // The message is built and sent on the UI thread with the payload
                                // fields as they stand at this moment, so a tap made during the
                                // upload changes what is sent.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocMessage locationmessage = LocMessage.obtain(lat, lng, poi_name, poi_place, downloadUrl);
                                        Conversation.ConversationType conversationtype = null;
                                        // For a type other than "1" or "2", conversationtype stays
                                        // null.
                                        if (type.equals("2")) {
                                            conversationtype = Conversation.ConversationType.GROUP;
                                        } else if (type.equals("1")) {
                                            conversationtype = Conversation.ConversationType.PRIVATE;
                                        }


                                        RongIM.getInstance().getRongIMClient().sendMessage(conversationtype, targetId, locationmessage, "", "",
                                                new RongIMClient.SendMessageCallback() {
                                                    @Override
                                                    public void onSuccess(Integer integer) {
                                                        Log.e("111111", "onSuccess: 发送成功" );
                                                        ToastHelper.shortShow(getApplicationContext(),"发送成功");
                                                        // On success the activity closes; on error it stays
                                                        // open so the user can retry.
                                                        finish();
                                                        isSending=false;
                                                    }

                                                    @Override
                                                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                                        Log.e("111111", "onError: " + errorCode.getMessage());
                                                        isSending=false;
                                                        ToastHelper.shortShow(getApplicationContext(),"当前网络较差,请稍后再试");
                                                    }
                                                });
                                    }
                                });
                            } else if (responseResult != null) {
                                ToastHelper.shortShow(activity, responseResult.getMsg());
                                viewloader_load.setVisibility(View.GONE);
                                isSending = false;
                            }
                        } else {
                            // An empty response body ends the send silently, without a toast.
                            viewloader_load.setVisibility(View.GONE);
                            isSending = false;
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // Network failure: hide the loader, allow another tap, and report it.
                        viewloader_load.setVisibility(View.GONE);
                        isSending = false;
                        ToastHelper.shortShow(activity, "当前网络较差,请稍后再试");
                    }
                });

        request.setPostParameters(parameter);
        request.execute();

    }

    /**
     * On KitKat and later the status bar is made translucent; the tint manager then paints the
     * given colour resource behind it.
     */
    private void initSystemBar(Activity act, int colorRes) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(act, true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(act);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);//通知栏所需颜色

    }

    /**
     * Sets or clears only the translucent-status bit, leaving the window's other flags as they
     * were.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {

        Window win = activity.getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {

            winParams.flags |= bits;

        } else {

            winParams.flags &= ~bits;

        }

        win.setAttributes(winParams);

    }

    /**
     * Draws the map bitmap at the map view's offset, then each extra view's drawing cache at its
     * own offset, onto a bitmap the size of rootView. getLeft and getTop are relative to each
     * view's parent, so the layers line up only when mapView and the views are direct children of
     * rootView.
     */
    public static Bitmap getMapAndViewScreenShot(Bitmap mapBitmap, ViewGroup rootView, MapView mapView, View... views) {

        int rootWidth = rootView.getWidth();

        int rootHeight = rootView.getHeight();

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 container needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(rootWidth, rootHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(mapBitmap, mapView.getLeft(), mapView.getTop(), null);

        for (View childView : views) {

            // Drawing cache must be enabled before getDrawingCache returns the view's rendered
            // bitmap.
            childView.setDrawingCacheEnabled(true);

            canvas.drawBitmap(childView.getDrawingCache(), childView.getLeft(), childView.getTop(), null);

        }

        return bitmap;

    }


    /**
     * Writes the bitmap as a JPEG at quality 100 under a random UUID name. It returns the absolute
     * path, or null when any IOException occurs.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {

        String savePath = null;

        File filePic = null;

        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {

            savePath = SD_PATH;

        } else {

            savePath = context.getApplicationContext().getFilesDir()

                    .getAbsolutePath()

                    + IN_PATH;

        }

        try {

            // A random UUID name keeps one screenshot from overwriting another, for example
            // .../dskqxt/pic/<uuid>.jpg.
            filePic = new File(savePath + generateFileName() + ".jpg");

            if (!filePic.exists()) {

                // mkdirs creates the whole directory chain on first use; createNewFile then makes
                // the empty file that the stream fills.
                filePic.getParentFile().mkdirs();

                filePic.createNewFile();

            }

            FileOutputStream fos = null;

            fos = new FileOutputStream(filePic);

            try {

                // The finally block closes the stream even if compress or flush throws; such an
                // exception then reaches the outer catch.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();

            } finally {

                fos.close();

            }

        } catch (IOException e) {

            e.printStackTrace();

            return null;

        }
        return filePic.getAbsolutePath();

    }

    private static String generateFileName() {

        return UUID.randomUUID().toString();

    }

    /**
     * Map setup runs only while aMap is null. It takes the start point and city name from
     * MainActivity's static fields, adds a marker there and moves the camera to it at zoom 15.
     * setMap always runs afterwards, so the geocoder exists before camera callbacks use it.
     */
    private void init() {
        if (aMap == null) {
            latLonPoint = MainActivity.lp;
            name = MainActivity.location_name;
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            aMap.setOnMapClickListener(this);// 添加点击地图事件监听器

            centerAnimation = AnimationUtils.loadAnimation(this, R.anim.center_anim);
            aMap.setOnCameraChangeListener(this);
            // Without a known location there is no marker or camera move, and mFinalChoosePosition
            // stays unset until a camera change finishes.
            if (latLonPoint != null) {
                locationMarker = aMap
                        .addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory
                                                .decodeResource(
                                                        getResources(),
                                                        R.drawable.marker)))
                                .position(convertToLatLng(latLonPoint)));
                mFinalChoosePosition = convertToLatLng(latLonPoint);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15));
            }

        }
        setMap();
    }

    /**
     * Creates the geocoder that getAddressFromLonLat uses; results come back through
     * onRegeocodeSearched on this activity.
     */
    private void setMap() {
        geocoderSearch = new GeocodeSearch(this.getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddressFromLonLat(LatLng latlonPoint) {

        // Searches within 200 metres of the point, in AMap coordinates; the answer arrives
        // asynchronously.
        RegeocodeQuery query = new RegeocodeQuery(
                SendLocationActivity.convertToLatLonPoint(latlonPoint), 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);

    }

    /**
     * 将LatLng对象转换为LatLonPoint对象
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /**
     * 将LatLonPoint对象转换为LatLng对象
     */
    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLongitude(), latLonPoint.getLatitude());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Stores the formatted address in addressName only for code 1000 with a result, address and
     * formatted address all present; anything else leaves the previous value.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
            }
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition camera) {
    }

    /**
     * Decides whether a settled camera should refresh the list. Trace after a keyword search:
     * onPoiSearched sets isHandDrag false and moves the camera; here isNeedRefresh is true, so the
     * target is stored; isHandDrag and isFirstLoad are false and isBackFromSearch is false, so no
     * search runs; isHandDrag then returns to true.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A list tap set this flag false; the tap's own camera move is skipped once, and the next
        // move refreshes normally.
        if(!isNeedRefresh){
            isNeedRefresh = true;
        }
       else {
        	mFinalChoosePosition = cameraPosition.target;

        	// A user drag, or the first move from init, reverse-geocodes the centre and reloads
        	// the nearby list.
        	if (isHandDrag || isFirstLoad) {
            	getAddressFromLonLat(cameraPosition.target);
                doSearchQueryByPosition();
            } else if (isBackFromSearch) {
                isBackFromSearch = false;
                doSearchQueryByPosition();
        	}
            // Both flags are reset on every non-skipped finish, so later drags search again.
            isHandDrag = true;
            isFirstLoad = false;
        }
    }

    /**
     * 地点搜索
     * */
    protected void doSearchQueryByPosition() {
        // Searches the first page of up to 20 places with an empty keyword and a fixed category
        // filter, within 5000 m of mFinalChoosePosition.
        currentPage = 0;
        String type = "050000|060000|070000|090000|100000|110000|120000|"
                + "130000|150000|160000|170000|180000|190000|200000|220000";
        // The query is stored in the field before the search starts, making older replies fail the
        // equality check in onPoiSearched.
        query = new PoiSearch.Query("", type, "");
        query.setPageSize(20);
        query.setPageNum(currentPage);
        LatLonPoint llPoint = convertToLatLonPoint(mFinalChoosePosition);
        if (llPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(llPoint, 5000, true));// 设置搜索区域为以llPoint点为圆心，其周围5000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 关键字搜索
     */
    protected void doSearchQuery(String word) {
        // Keyword search with the same page size and category filter, scoped to the city in name.
        // It has no distance bound, and setCityLimit(false) lets results come from other cities.
        keyWord = word;
        currentPage = 0;
        String type = "050000|060000|070000|090000|100000|110000|120000|"
                + "130000|150000|160000|170000|180000|190000|200000|220000";

        query = new PoiSearch.Query(keyWord, type,
                name);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        query.setCityLimit(false);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only code 1000 is handled; other codes are ignored without a message.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies for a query other than the latest one are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息

                    // With results, a new adapter shows them, the first row is selected, and the
                    // camera moves to it.
                    if (poiItems != null && poiItems.size() > 0) {
                        mpoiadapter = new PoiListAdapter(this, poiItems);
                        listView.setAdapter(mpoiadapter);

                        LatLonPoint lp = poiItems.get(0).getLatLonPoint();
                        LatLng marker1 = new LatLng(lp.getLatitude(), lp.getLongitude());
                        // Marks the following camera move as programmatic so onCameraChangeFinish
                        // does not start another nearby search.
                        isHandDrag = false;
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
                        // The first result becomes the send payload until the user taps another
                        // row.
                        poi_name = poiItems.get(0).getTitle();
                        poi_place = poiItems.get(0).getSnippet();
                        lat = poiItems.get(0).getLatLonPoint().getLatitude()+"";
                        lng = poiItems.get(0).getLatLonPoint().getLongitude()+"";


                        PoiListAdapter.currentposition = 0;
                        mpoiadapter.notifyDataSetChanged();


                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // When only suggested cities are returned, the list keeps its previous
                        // contents and later drags search again.
                        isHandDrag = true;
                    } else {
                        isHandDrag = true;
                        ToastHelper.shortShow(activity,
                                "没有结果");
                    }
                }
            } else {
                // A null result or query shows a toast and resets the drag flag.
                isHandDrag = true;
                Toast.makeText(SendLocationActivity.this, "对不起，没有搜索到相关数据！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
    }

    /**
     * Joins each suggested city's name, city code and ad code into one line, after a heading, and
     * shows the text as a single toast.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastHelper.shortShow(activity, infomation);

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Hides the keyboard when the activity leaves the foreground.
        hideSoftKeyboard();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Does nothing when the window's soft-input state is already set to hidden or when no view has
     * focus, because the window token comes from the focused view.
     */
    protected void hideSoftKeyboard() {
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this
                        .getCurrentFocus().getWindowToken(), 2);

        }
    }


}
