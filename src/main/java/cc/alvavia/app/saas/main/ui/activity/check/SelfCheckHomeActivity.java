/*
 * Self-check home screen that shows today's statistics as three counts and a progress ring, above
 * a four-column grid of menu entries loaded for the app code passed in. initData starts both
 * requests; statistics come back through onLoadSuccess and menus through listAppMenuTreeSuccess.
 * Three tiles open the task, exception and offline-task screens for a result, and every return
 * refreshes the statistics. A tap on a menu entry turns its path, which may be JSON, a web URL or
 * a class name with query parameters, into an Intent. Location permission is requested at startup
 * when not yet granted.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.MenuParamsEntity;
import cc.alvavia.app.saas.main.model.entity.response.DayStatisticsResponse;
import cc.alvavia.app.saas.main.mvp.presenter.SelfCheckPresenter;
import cc.alvavia.app.saas.main.mvp.view.SelfCheckView;
import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAppCodeAdapter;
import cc.alvavia.app.saas.utils.DateUtils;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.CircleProgress;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class SelfCheckHomeActivity
        extends BaseActivity<SelfCheckPresenter>
        implements SelfCheckView {

    @BindView(R.id.selfCheckIv)
    ImageView selfCheckIv;
    @BindView(R.id.completeNumTv)
    TextView completeNumTv;
    @BindView(R.id.todoNumTv)
    TextView todoNumTv;
    @BindView(R.id.exceptionNumTv)
    TextView exceptionNumTv;
    @BindView(R.id.circleProgress)
    CircleProgress circleProgress;
    @BindView(R.id.progressTv)
    TextView progressTv;
    @BindView(R.id.lastStatisticsTimeTv)
    TextView lastStatisticsTimeTv;
    @BindView(R.id.rc)
    RecyclerView rc;
    /**
     * Created in initAdapter; listAppMenuTreeSuccess relies on it being set before menus arrive.
     */
    private MenuAppCodeAdapter menuAdapter;
    /**
     * Read from "INTENT_APP_CODE" and sent with the menu request; stays null when the extra is
     * absent.
     */
    private String appCode;

    @Override
    protected void initViewAndEvent() {
        initAdapter();
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);

        // The prompt appears only when at least one of the two location permissions is missing.
        if (!checkPermission()) {
            checkLocationPermission();
        }
    }

    /**
     * 初始化功能区菜单
     */
    private void initAdapter() {
        rc.setLayoutManager(new GridLayoutManager(this, 4));
        menuAdapter = new MenuAppCodeAdapter(R.layout.item_menu);
        rc.setAdapter(menuAdapter);
        // Resolves the tapped entry's path in stages: JSON unwrap, then web URL or class name with
        // optional parameters.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                MenuEntity menuEntity = menuAdapter.getData().get(position);
                String path = menuEntity.getPath();
                if (StringUtils.isEmpty(path)) {
                    Toast.makeText(this,"请配置应用地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A path starting with "{" is parsed as MenuParamsEntity, and its androidUrl
                // replaces the path; a missing object or url stops with a toast.
                if (path.startsWith("{")){
                    MenuParamsEntity params = GsonUtils.fromJson(path, MenuParamsEntity.class);
                    if (params == null || StringUtils.isEmpty(params.getAndroidUrl())){
                        Toast.makeText(this,"请配置应用地址（menuParams）", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    path = params.getAndroidUrl();
                }
                // Any path starting with "http", https included, opens the web view titled with
                // the menu name.
                if (path.startsWith("http")) {//启动WebView
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("INTENT_WEB_URL", path);
                    intent.putExtra("INTENT_WEB_TITLE", menuEntity.getMenuName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // Example: "com.x.FooActivity?type=1&flag=" leaves path "com.x.FooActivity"
                    // and adds extra type="1"; "flag=" is dropped below. Only the text between the
                    // first and second "?" is read as parameters.
                    if (path.contains("?")) {
                        String[] androidUrlSplit = path.split("\\?");
                        if (androidUrlSplit != null && androidUrlSplit.length >= 2) {
                            path = androidUrlSplit[0];
                            String[] androidUrlParamsSplit = androidUrlSplit[1].split("&");
                            if (androidUrlParamsSplit != null && androidUrlParamsSplit.length >= 0) {
                                for (String s : androidUrlParamsSplit) {
                                    // Skips empty pairs, as in "a=1&&b=2".
                                    if (s == null || s.length() == 0) continue;
                                    String[] split = s.split("=");
                                    // A pair needs exactly two parts: "flag=" splits to one part
                                    // and "a=b=c" to three, so both are skipped. Values are always
                                    // added as strings.
                                    if (split == null || split.length != 2) continue;
                                    intent.putExtra(split[0], split[1]);
                                }
                            }
                        }
                    }
                    // The path must be a fully qualified class name; an unknown name throws
                    // ClassNotFoundException, which the catch below shows in a toast.
                    Class<?> clazz = Class.forName(path);
                    intent.setClass(this, clazz);
                    intent.putExtra("INTENT_APP_CODE", menuEntity.getMenuCode());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("打开页面异常：" + e.getMessage());
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_self_check_home;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        mvpPresenter.queryDayStatistics();
        // Statistics are requested before the app code is read, because that request does not use
        // it.
        appCode = getIntent().getStringExtra("INTENT_APP_CODE");
        mvpPresenter.listAppMenuTree(appCode);
    }

    @Override
    protected SelfCheckPresenter createPresenter() {
        return new SelfCheckPresenter();
    }

    @OnClick({R.id.checkTaskLyt, R.id.exceptionLyt, R.id.singularLyt})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.checkTaskLyt:
                // The request codes are not examined on return; onActivityResult refreshes the
                // statistics for any of them.
                startActivityForResult(new Intent(this, CheckTaskActivity.class), 1011);
                break;
            case R.id.exceptionLyt:
                startActivityForResult(new Intent(this, ExceptionActivity.class), 1012);
                break;
            case R.id.singularLyt:
                startActivityForResult(new Intent(this, CheckTaskOfflineActivity.class), 1013);
                break;
        }
    }

    @Override
    public void onLoadSuccess(DayStatisticsResponse data) {
        setLoadingIndicator(1);
        // Null data still clears the loading state and leaves the previous counts on screen.
        if (data == null) return;
        completeNumTv.setText(String.valueOf(data.getNormalNum()));
        todoNumTv.setText(String.valueOf(data.getNoPatrolNum()));
        exceptionNumTv.setText(String.valueOf(data.getSingularNum()));

        // Floats keep the division below from truncating to whole numbers.
        float taskNum = data.getNoPatrolNum();
        float completeNum = data.getNormalNum();
        float exceptionNum = data.getSingularNum();
        // Example: normal 6, exception 2, pending 2 gives total 10 and finished 8, so progress is
        // 80.0. Exceptions count as finished.
        float totalNum = completeNum + taskNum + exceptionNum;
        float finishedNum = completeNum + exceptionNum;
        // A zero total would give 0/0 = NaN, so the ring and label are set to zero directly.
        if (totalNum == 0) {
            circleProgress.setProgress(0);
            progressTv.setText("0");
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            float progress = finishedNum / totalNum * 100;
            circleProgress.setProgress(progress);
            progressTv.setText(df.format(progress));
        }
        String timeStr = data.getLastStatisticsTime();
        // An empty time shows the label with no date after it.
        if (TextUtils.isEmpty(timeStr)) {
            lastStatisticsTimeTv.setText("最新数据统计更新截止：");
            return;
        }
        Date date = DateUtils.StringToDate(data.getLastStatisticsTime());
        String dateStr = DateUtils.formatDateToMMDD(date);
        lastStatisticsTimeTv.setText("最新数据统计更新截止：" + dateStr);
    }

    @Override
    public void onLoadFail(String errorMsg) {
        setLoadingIndicator(3);
        ToastUtils.showShort(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The statistics are refreshed on every return, whatever the request or result code,
        // cancellation included.
        mvpPresenter.queryDayStatistics();
    }

    /**
     * 询问并申请定位权限
     */
    private void checkLocationPermission() {
        // Asks first in a dialog; only "是" requests both location permissions, with request code
        // 1, and "否" just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("应用需要获取您的定位权限,是否授权？");
        dialog.setPositiveButton("是",
                (dialoginterface, i) -> ActivityCompat
                        .requestPermissions(this,
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                1));
        dialog.setNegativeButton("否", null);
        dialog.create().show();
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        return checkPermissionAllGranted(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    /**
     * Shows the message without changing the loading indicator.
     */
    @Override
    public void onError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void listAppMenuTreeSuccess(List<MenuEntity> data) {
        // Replaces the whole menu list with the new data.
        menuAdapter.setNewData(data);
    }
}
