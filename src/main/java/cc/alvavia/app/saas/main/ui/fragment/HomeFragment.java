/*
 * Runs the home screen: a grid of product menus, a flipping notice strip, an advert banner, a laws
 * list, a to-do count and the current city's weather, plus enterprise switching and code scanning.
 * initData asks HomePresenter for each data set, and the presenter answers through the HomeView
 * callbacks, each of which fills its own widget, while setLoadingIndicator and onError drive the
 * StatesView. Weather needs a city code, taken from SharedPreferences at setup or from a Baidu
 * location fix once location permission is granted; getWeather runs on every resume and after each
 * fix. Menu taps and scanned 32-character IDs both go through openMenu, which checks the product's
 * status and then opens either a web page or an activity named by its class.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.ui.dialog.EntChoosePopwindow;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.baselib.utils.MyStringUtils;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.MenuParamsEntity;
import cc.alvavia.app.saas.main.mvp.presenter.HomePresenter;
import cc.alvavia.app.saas.main.mvp.view.HomeView;
import cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.QrCodeLoginActivity;
import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;
import cc.alvavia.app.saas.module.shared.ui.activity.WasteClassActivity;
import cc.alvavia.app.saas.module.shared.ui.adapter.LawsAdapter;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.weather.WeatherDataType;
import com.baidu.mapapi.search.weather.WeatherSearch;
import com.baidu.mapapi.search.weather.WeatherSearchOption;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.alvavia.hardware.utils.HwDateUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Returns a HomePresenter from createPresenter and turns on EventBus through isNeedEventBus, so
 * that scanner results reach onSacnResult.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    @BindView(R.id.bannerInformation)
    Banner bannerInformation;
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(R.id.tvTodoCount)
    TextView tvTodoCount;
    @BindView(R.id.tvNowTime)
    TextView tvNowTime;
    @BindView(R.id.tvWeak)
    TextView tvWeak;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.homeState)
    StatesView homeState;
    @BindView(R.id.rcLaws)
    RecyclerView rcLaws;
    @BindView(R.id.vf)
    ViewFlipper vf;
    @BindView(R.id.clMsg)
    View clMsg;
    @BindView(R.id.tvWeather)
    TextView tvWeather;
    @BindView(R.id.tvEntName)
    TextView tvEntName;

    private MenuAdapter menuAdapter;
    private List<MenuEntity> menuList;
    private LawsAdapter lawsAdapter;
    /**
     * Starts empty and is then replaced by whatever list getAdvertingInfoListSuccess receives,
     * null included.
     */
    private List<AdvertingInfoEntity> advertingInfoList = new ArrayList<>();
    /**
     * Stays null until initBDLocation builds a client; onDestroyView stops it only when it has
     * been set.
     */
    public LocationClient mLocationClient = null;
    /**
     * District code sent to the weather search; while it is empty, getWeather does nothing.
     */
    private String cityCode;
    private String cityName;
    private String entName;
    @BindView(R.id.llEntName)
    LinearLayout llEntName;
    @BindView(R.id.ivEntChange)
    ImageView ivEntChange;
    @BindView(R.id.container)
    View container;
    /**
     * Built on the first tap in changeEnt and reused on later taps, so its click listener is set
     * only once.
     */
    private EntChoosePopwindow popwindow;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; weather
     * results are posted through it before tvWeather is touched.
     */
    private Handler myHandler = new Handler();
    /**
     * Only coarse location is asked for; both requestPermissions and the grant callback rely on
     * this one-entry array.
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 获取实例
     *
     * @return HomeFragment
     */
    public static HomeFragment getInstance() {
        // Each call returns a new fragment; nothing is cached.
        return new HomeFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The notice flipper cycles only while the fragment is started, and onStop halts it.
        vf.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        vf.stopFlipping();
    }

    /**
     * The location client started for this view is stopped with it; the next view starts a new
     * one.
     */
    @Override
    public void onDestroyView() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void setLoadingIndicator(int state) {
        // State 0 is what initData passes before loading starts; any other state (1 once menus
        // arrive, 3 on error) also ends the pull-to-refresh spinner.
        if (state != 0) {
            setRefreshing(false);
        }
        homeState.setState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the weather each time the fragment resumes, using whichever city code is known
        // by then.
        getWeather();
    }

    /**
     * Returns true only when the permission is already held, and in that case starts location at
     * once; otherwise it shows an explanation popup, and if the user accepts, the system request
     * with code 1 follows, with its answer arriving in onRequestPermissionsResult.
     */
    private boolean requestPermissions() {
        if (!EasyPermissions.hasPermissions(getActivity(), mPermissions)) {
            PermissionsPopwindow popwindow = new PermissionsPopwindow(getActivity());
            popwindow.setPopWinClickListener(isEnter -> {
                if (isEnter) {
                    EasyPermissions.requestPermissions(this, "获取当前城市天气需使用定位权限", 1, mPermissions);
                }
            });
            popwindow.setMsgAndTitlte("该功能开启后将用于获取当前城市天气，。如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。",
                    "定位权限申请");
            popwindow.show();
            return false;
        } else {
            initBDLocation();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, leaves location off.
        if (grantResults == null || grantResults.length == 0)
            return;
        // Only the first result is checked, which lines up with the single permission in
        // mPermissions; the request code is not looked at.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initBDLocation();
        }
    }

    @Override
    protected void initViewAndEvent() {
        requestPermissions();
        int statusBar = BarUtils.getStatusBarHeight();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llEntName.getLayoutParams();
        // Because isAddStatusBar returns false, the layout sits under the status bar, so the
        // enterprise row is pushed down by its height plus 50 px; with a 72 px status bar the top
        // margin becomes 122 px.
        params.setMargins(0, 50 + statusBar, 0, 0);
        setRefreshEnabled(true);
        // Falls back to an empty string when no enterprise name is stored.
        entName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME", "");
        tvEntName.setText(entName);
        vf.setInAnimation(getContext(), R.anim.notice_in);
        vf.setOutAnimation(getContext(), R.anim.notice_out);
        // Menus are laid out four to a row.
        rc.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuAdapter = new MenuAdapter(R.layout.item_menu);
        rc.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Any exception from the lookup or from openMenu is shown as a toast rather than
                // left to crash the screen.
                MenuEntity entity = menuAdapter.getData().get(position);
                openMenu(entity);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("打开页面异常：" + e.getMessage());
            }
        });
        //简单的设置点击
        bannerInformation.setOnBannerClickListener(position -> {

        });
        initAdapter();
        // Reads the city saved by the last good location fix, so the label and the weather work
        // before a new fix arrives.
        cityName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_CITY_NAME");
        cityCode = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_CITY_CODE");
        if (!StringUtils.isEmpty(cityName)) {
            tvCity.setText(cityName);
        }
        tvNowTime.setText(entName);
        // Shows the Chinese weekday, a space, then HwDateUtils' month-and-day text for today.
        tvWeak.setText(TimeUtils.getChineseWeek(System.currentTimeMillis()) + " " + HwDateUtils.todayMmDdChina());
        String userEnt = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_USER_ENTIS");
        // The switch icon shows only when a stored enterprise list exists; changeEnt reads the
        // same key.
        if (StringUtils.isEmpty(userEnt)) {
            ivEntChange.setVisibility(View.GONE);
        } else {
            ivEntChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order (open type, end date, the DateUtil.dateIsBefore test against
     * now, app URL), and the first one that fails shows its toast and stops; the URL is then
     * resolved to a web page or an activity.
     */
    private void openMenu(MenuEntity entity) {
        if (StringUtils.isEmpty(entity.getOpenType())) {
            ToastUtils.showShort("产品未开通，请在WEB端发起试用申请！");
            return;
        }
        if (StringUtils.isEmpty(entity.getEndDate())) {
            ToastUtils.showShort("产品截止时间异常，请稍后再试！");
            return;
        }
        if (DateUtil.dateIsBefore(DateUtil.todayYyyyMmDdHhMmSs(), entity.getEndDate())) {
            ToastUtils.showShort("产品已过期，请重新开通！");
            return;
        }
        String tempUrl = entity.getAppUrl();
        if (StringUtils.isEmpty(tempUrl)) {
            Toast.makeText(getActivity(), "请配置应用地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // An app URL that starts with "{" is parsed as JSON, and its androidUrl replaces it; a
        // null result or an empty androidUrl shows a toast instead.
        if (tempUrl.startsWith("{")) {//配置地址
            MenuParamsEntity menuParamsEntity = GsonUtils.fromJson(tempUrl, MenuParamsEntity.class);
            if(menuParamsEntity == null ||StringUtils.isEmpty(menuParamsEntity.getAndroidUrl()) ){
                Toast.makeText(getActivity(), "请配置应用地址（menuParams）", Toast.LENGTH_SHORT).show();
                return;
            }
            tempUrl =menuParamsEntity.getAndroidUrl();
        }
        // Any URL starting with "http", https included, opens in WebViewActivity, with the menu
        // name as the title.
        if (tempUrl.startsWith("http")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("INTENT_WEB_URL", tempUrl);
            intent.putExtra("INTENT_WEB_TITLE", entity.getMenuName());
            startActivity(intent);
        } else {
            // Anything else is taken as a fully qualified activity class name, optionally followed
            // by a query string whose pairs become String extras; "a.b.XActivity?type=1&id=7"
            // gives class "a.b.XActivity" with extras type="1" and id="7".
            Intent intent = new Intent();
            if (tempUrl.contains("?")) {
                String[] splitClazz = tempUrl.split("\\?");
                // When nothing follows the "?", split drops the empty trailing part, the length
                // check fails and the URL is kept whole, question mark included.
                if (splitClazz != null && splitClazz.length >= 2) {
                    tempUrl = splitClazz[0];
                    //获取后面param
                    String[] singleParams = splitClazz[1].split("&");
                    if (singleParams != null && singleParams.length >= 0) {
                        for (String singleParam : singleParams) {
                            if (singleParam == null || singleParam.length() == 0) {
                                continue;
                            }
                            // Pairs that don't split into exactly two parts are skipped; "flag",
                            // "a=b=c" and "k=" (which splits to just "k") add no extra.
                            String[] keyAndValue = singleParam.split("=");
                            if (keyAndValue != null && keyAndValue.length == 2) {
                                intent.putExtra(keyAndValue[0], keyAndValue[1]);
                            }
                        }
                    }
                }
            }
            // An unknown class name is only logged, and nothing opens; INTENT_APP_CODE carries the
            // menu code to the target activity.
            try {
                Class c = Class.forName(tempUrl);
                intent.setClass(getActivity(), c);
                intent.putExtra("INTENT_APP_CODE", entity.getMenuCode());
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter() {
        rcLaws.setLayoutManager(new LinearLayoutManager(getActivity()));
        lawsAdapter = new LawsAdapter(R.layout.item_laws);
        rcLaws.setAdapter(lawsAdapter);
        // Shown by the adapter whenever the laws list is empty.
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.default_empty, null);
        TextView tvMsg = mEmptyView.findViewById(R.id.tvMsg);
        tvMsg.setText("暂无法规");
        lawsAdapter.setEmptyView(mEmptyView);
        // Load-more stays off because getLawsList delivers the whole list at once.
        lawsAdapter.setEnableLoadMore(false);
        lawsAdapter.setOnItemClickListener((adapter, view, position) -> {
            LawsEntity entity = lawsAdapter.getData().get(position);
            // Only the first main attachment's file id is used; no attachments, or an empty id,
            // brings up the "not yet included" dialog instead.
            String fileId = null;
            if (entity.getAttachMain() != null && entity.getAttachMain().size() > 0) {
                fileId = entity.getAttachMain().get(0).getFileId();
            }
            if (StringUtils.isEmpty(fileId)) {
                new DefaultDialogBuilder(getActivity())
                        .setDialogType("TITLE_ONLY")
                        .setTitle("该法律法规文件尚未收录")
                        .setCustomizedPositiveButton(R.string.btn_text_confirm, (view1, dialog) -> dialog.dismiss())
                        .create().show();
                return;
            }
            // Builds the download URL from the host returned by AppConfig.host, the file id, the
            // session token as ticketId and a pdf extension, then hands it to
            // PdfAndPicViewActivity as pdfUrl.
            String url = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1&ext=.%s", "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic/", fileId, BaseApp.getInstance().getToken(), "pdf");
            Intent intent = new Intent(getActivity(), PdfAndPicViewActivity.class);
            intent.putExtra("pdfUrl", url);
            startActivity(intent);
        });
    }

    /**
     * Called from requestPermissions and from the grant callback; each call builds a new client,
     * sets options, registers the listener and starts it.
     */
    private void initBDLocation() {
        try {
            // If construction throws, the exception is logged and mLocationClient keeps its
            // earlier value, so the null check further down returns only when no client exists at
            // all.
            mLocationClient = new LocationClient(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocationClientOption option = new LocationClientOption();

        //设置定位模式：低功耗
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //设置返回经纬度坐标类型：百度经纬度坐标
        option.setCoorType("bd09ll");

        //需要地址信息
        option.setIsNeedAddress(true);

        //设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        //WiFi缓存有效期
        option.setWifiCacheTimeOut(5*60*1000);

        //不过滤GPS仿真结果
        option.setEnableSimulateGps(false);

        option.setNeedNewVersionRgc(true);

        if (mLocationClient == null) {
            return;
        }
        // Options are set before start so that the fix carries the address fields (city, adcode)
        // the listener reads.
        mLocationClient.setLocOption(option);

        //注册定位监听，定位成功后保存城市并刷新天气
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix with either coordinate at Double.MIN_VALUE counts as failed, so the saved
                // city and the weather stay as they were.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {// 判断定位是否正常
                    // The new city is kept in fields for getWeather and saved, so the next
                    // initViewAndEvent shows it at once.
                    cityCode = location.getAdCode();
                    cityName = location.getCity();
                    SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_NAME", location.getCity());
                    SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_CODE", cityCode);
                    getWeather();
                }
            }
        });

        mLocationClient.start();
    }

    /**
     * Does nothing without a city code; otherwise it asks for all weather data for that district
     * and writes the real-time phenomenon and temperature into tvWeather.
     */
    private void getWeather() {
        if (StringUtils.isEmpty(cityCode)) {
            return;
        }
        WeatherSearchOption weatherSearchOption = new WeatherSearchOption()
                .weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_ALL)
                .districtID(cityCode);
        WeatherSearch mWeatherSearch = WeatherSearch.newInstance();
        mWeatherSearch.setWeatherSearchResultListener(result -> {
            // A null tvWeather means the view is gone; the same check is repeated inside the
            // posted task because the view can be destroyed before that task runs.
            if (tvWeather == null) {
                return;
            }
            if (result == null) {
                return;
            }
            // Any status other than NO_ERROR is dropped, and the old weather text stays.
            if (!"NO_ERROR".equals(result.error.toString())) {
                return;
            }
            myHandler.post(() -> {
                if (tvWeather == null) {
                    return;
                }
                if (result == null || result.getRealTimeWeather() == null) {
                    return;
                }
                try {
                    // For city "X", phenomenon "晴" and temperature 25, the label reads "X 晴 25℃";
                    // a null cityName gives an empty label, because the ternary covers the whole
                    // concatenation.
                    tvWeather.setText(cityName == null ? "" : cityName + " " + result.getRealTimeWeather().getPhenomenon() + " " + result.getRealTimeWeather().getTemperature() + "℃");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
        mWeatherSearch.request(weatherSearchOption);
    }

    @OnClick({R.id.tvLawsMore, R.id.ivLawsMore, R.id.btn_scan, R.id.tvCity, R.id.clClass, R.id.clTodoCount})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_scan:
                intent = new Intent(getContext(), AllRoundScannerActivity.class);
                // REQUEST_ID tags the scan so that onSacnResult accepts only results from this
                // request.
                intent.putExtra("INTENT_REQUEST_ID", REQUEST_ID);
                getActivity().startActivity(intent);
                break;
            case R.id.clClass:
                intent = new Intent(getContext(), WasteClassActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tvLawsMore:
            case R.id.ivLawsMore:
                intent = new Intent(getContext(), LawsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tvCity:
                ToastUtils.showShort("暂不支持城市切换");
                break;
            case R.id.clTodoCount:
                ((MainActivity) getActivity()).setPage(2);
                break;
        }
    }

    /**
     * EventBus delivers on the main thread; events carrying another request id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSacnResult(ScannerResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.getRequestId() != REQUEST_ID) {
            return;
        }
        String codeStr = event.getCodeStr();
        if (!event.isSuccess()
                || StringUtils.isEmpty(codeStr)) {
            ToastUtils.showShort("扫描错误，请重新扫描");
            return;
        }
        //扫描结果
        if (codeStr.contains("enterpriseService/downloadGuide/saasApp.html")) {
            // A login QR code is a URL containing that path; its qrCode query value is passed on
            // to QrCodeLoginActivity, and a missing value shows the scan error.
            String qrCode = MyStringUtils.getUrlValueByName(codeStr, "qrCode");
            if (StringUtils.isEmpty(qrCode)) {
                ToastUtils.showShort("扫描错误，请重新扫描");
                return;
            }
            Intent intent = new Intent(getContext(), QrCodeLoginActivity.class);
            intent.putExtra("INTENT_QR_LOGIN_CODE", qrCode);
            getActivity().startActivity(intent);

        } else if (codeStr.length() == 32) {//ID
            // A 32-character code is treated as an ID: each menu whose app code is
            // CUS_PRODUCTS_QYZJ_APP is copied, the ID is appended to the copy's URL, and the copy
            // goes through openMenu, leaving the adapter's entry unchanged.
            List<MenuEntity> data = menuAdapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            for (MenuEntity datum : data) {
                if (!"CUS_PRODUCTS_QYZJ_APP".equals(datum.getAppCode())) {
                    continue;
                }
                MenuEntity entity = new MenuEntity();
                entity.setBusiStatus(datum.getBusiStatus());
                entity.setMenuCode(datum.getMenuCode());
                entity.setMenuName(datum.getMenuName());
                entity.setAppName(datum.getAppName());
                entity.setOpenType(datum.getOpenType());
                entity.setEndDate(datum.getEndDate());
                // "a.b.X" becomes "a.b.X?id=<code>", while "a.b.X?t=1" becomes
                // "a.b.X?t=1&id=<code>", so openMenu turns the ID into an extra named id.
                if (datum.getAppUrl().contains("?")) {
                    entity.setAppUrl(datum.getAppUrl() + "&id=" + codeStr);
                } else {
                    entity.setAppUrl(datum.getAppUrl() + "?id=" + codeStr);
                }
                openMenu(entity);
            }
        }
    }

    @Override
    protected void initData() {
        // State 0 shows loading before the five requests start; each success callback fills its
        // own widget.
        setLoadingIndicator(0);
        mvpPresenter.listMenuByUser();
        mvpPresenter.getNoticesList();
        mvpPresenter.getAdvertingInfoList();
        mvpPresenter.getLawsList();
        mvpPresenter.getTodoTotal();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isAddStatusBar() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onError(String message) {
        // State 3 marks the error on the StatesView, and the loading dialog from an enterprise
        // switch is closed.
        setLoadingIndicator(3);
        ToastUtils.showShort(message);
        hideLoadingDialog();
    }

    @Override
    @RequiresApi(api = 26)
    public void showChangeEntSuccess(UserInfoEntity entity) {
        ((MainActivity) getActivity()).initViewAndEvent();
        hideLoadingDialog();
    }

    @Override
    public void listMenuByUserSuccess(List<MenuEntity> menuEntityList) {
        // State 1 marks the page as loaded; the list is kept in menuList and replaces the
        // adapter's data, which onSacnResult later searches.
        setLoadingIndicator(1);
        menuList = menuEntityList;
        menuAdapter.setNewData(menuList);
    }

    @Override
    public void getNoticesListSuccess(List<NoticesInfoEntity> noticesInfoList) {
        // Old views are cleared first so that a refresh doesn't add the notices twice; an empty or
        // null list hides the whole strip.
        vf.removeAllViews();
        if (noticesInfoList == null || noticesInfoList.size() == 0) {
            vf.stopFlipping();
            clMsg.setVisibility(View.GONE);
            return;
        }
        clMsg.setVisibility(View.VISIBLE);
        for (NoticesInfoEntity entity : noticesInfoList) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_vf_msg, null);
            TextView textView = view.findViewById(R.id.tvMsg);
            textView.setText(entity.getTitle());
            vf.addView(view);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), WebWithFilesActivity.class);
                String content = entity.getContent();
                // Content that starts with "%" is taken as URL-encoded and decoded before it is
                // passed on; the notice is marked read after its page opens.
                if (!StringUtils.isEmpty(content)
                        && content.startsWith(SPOT_CODE)) {
                    content = EncodeUtils.urlDecode(content);
                }
                intent.putExtra("INTENT_WEB_CONTENT", content);
                intent.putExtra("INTENT_WEB_TITLE", entity.getTitle());
                intent.putExtra("INTENT_WEB_FILES", entity.getFileIds());
                startActivity(intent);
                mvpPresenter.noticeReadMarkUpdate(entity.getId());
            });
        }
        vf.startFlipping();
    }

    @Override
    public void getNoticesListError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> advertingInfoList) {

        // Stores the list as received, even when it is null.
        this.advertingInfoList = advertingInfoList;
        List<String> strList = new ArrayList<>();
        if (advertingInfoList != null && advertingInfoList.size() > 0) {
            for (AdvertingInfoEntity advertingInfo : advertingInfoList) {
                strList.add(advertingInfo.getFilePath());
            }
        } else {
            // With no adverts, a single "default" entry makes GlideImageLoader show the bundled
            // banner image.
            strList.add("default");
        }

        // 设置图片加载器
        bannerInformation.setImageLoader(new GlideImageLoader());
        // Autoplay is stopped before the images are swapped, then start rebuilds and restarts the
        // banner.
        bannerInformation.stopAutoPlay();
        bannerInformation.setImages(strList);
        bannerInformation.start();
    }

    /**
     * 图片加载器
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object url, ImageView imageView) {
            // Both branches crop to rounded corners with a 20 px radius; any other value is handed
            // to Glide as the image source.
            if ("default".equals(url)) {
                Glide.with(imageView).load(R.mipmap.ic_home_top_banner).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
            } else {
                Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

    @Override
    public void getAdvertingInfoListError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void getLawsListSuccess(List<LawsEntity> list) {
        lawsAdapter.setNewData(list);
    }

    @Override
    public void getTodoTotalSuccess(int totalNum) {
        // Shown as plain text, so 5 becomes "5".
        tvTodoCount.setText("" + totalNum);
    }

    /**
     * Leading character that marks notice content as URL-encoded in getNoticesListSuccess.
     */
    private static final String SPOT_CODE = "%";

    @OnClick({R.id.ivEntChange})
    public void changeEnt(View view) {
        // Reads the same stored enterprise JSON that initViewAndEvent checks, and does nothing
        // when it is empty.
        String userEntStr = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_USER_ENTIS");
        if (StringUtils.isEmpty(userEntStr)) {
            return;
        }
        Type entListType = new TypeToken<List<UserInfoEntity>>() {
        }.getType();
        // The TypeToken keeps the generic list type so that Gson builds UserInfoEntity elements.
        List<UserInfoEntity> userInfoEntities = GsonUtils.fromJson(userEntStr, entListType);
        if (popwindow == null) {
            popwindow = new EntChoosePopwindow(getActivity());
            // Picking an enterprise shows a loading dialog and calls changeOrg;
            // showChangeEntSuccess or onError later closes that dialog.
            popwindow.setPopWinClickListener((p, entity) -> {
                showLoadDialog("切换中，请稍后..");
                mvpPresenter.changeOrg(entity);
                p.dismiss();
            });
        }
        // The stored enterprise id marks the current choice in the popup's list.
        String selectEntId = SPUtils.getInstance().getString("SP_USER_ENT_ID");
        popwindow.setEntsData(userInfoEntities, selectEntId);
        // Drops below the enterprise row, 20 px lower and centred horizontally.
        popwindow.showAsDropDown(llEntName, 0, 20, Gravity.CENTER_HORIZONTAL);
    }
}
