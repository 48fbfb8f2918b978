/*
 * Shows check tasks as a refreshable list with four status tabs and a cycle filter, and opens
 * ScanDetailActivity for a code read either by the floating scanner button or by an NFC tag. Every
 * query goes through CheckPresenter.queryTaskOnline with the shared page, cycle and status fields.
 * Results come back through the CheckView callbacks: the list goes to the adapter, and the four
 * count labels are filled from onLoadObjSuccess. A tab change, pull-to-refresh, activity result or
 * dialog choice first zeros the counts, empties the list and resets the page to 1 before querying
 * again. NFC foreground dispatch is switched on in onResume and off in onPause, but only when the
 * device setting enabled NFC at startup.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.utils.MyStringUtils;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskNumResponse;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskResponse;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;
import cc.alvavia.app.saas.main.mvp.presenter.CheckPresenter;
import cc.alvavia.app.saas.main.mvp.view.CheckView;
import cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity;
import cc.alvavia.app.saas.main.ui.adapter.task.CheckTaskAdapter;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.DragView;
import cc.alvavia.app.saas.widget.dialog.TaskFilterDialog;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.alvavia.hardware.utils.NfcUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as CheckView for the presenter's results and as OnInternalClick for the cycle chosen in
 * TaskFilterDialog.
 */
public class CheckTaskActivity extends BaseActivity<CheckPresenter> implements CheckView, OnInternalClick {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.allTv)
    TextView allTv;
    @BindView(R.id.completeTv)
    TextView completeTv;
    @BindView(R.id.checkTv)
    TextView checkTv;
    @BindView(R.id.exceptionTv)
    TextView exceptionTv;
    @BindView(R.id.AllNumTv)
    TextView allNumTv;
    @BindView(R.id.completeNumTv)
    TextView completeNumTv;
    @BindView(R.id.checkNumTv)
    TextView checkNumTv;
    @BindView(R.id.exceptionNumTv)
    TextView exceptionNumTv;

    /**
     * The four tab rows. initDateView stores them, with their name and count labels, in the index
     * order 0 to 3 that viewClick passes to refreshTypeVew.
     */
    @BindView(R.id.AllLyt)
    LinearLayout AllLyt;
    @BindView(R.id.completeLyt)
    LinearLayout completeLyt;
    @BindView(R.id.checkLyt)
    LinearLayout checkLyt;
    @BindView(R.id.exceptionLyt)
    LinearLayout exceptionLyt;
    @BindView(R.id.siteCycleTv)
    TextView siteCycleTv;
    @BindView(R.id.dragIv)
    DragView dragIv;

    // 列表
    private CheckTaskAdapter checkTaskAdapter;

    // 状态筛选项
    private List<LinearLayout> typeLinearLayout = new ArrayList<>();
    /**
     * Parallel to typeLinearLayout: index j in all three lists belongs to the same tab, and
     * refreshTypeVew relies on that.
     */
    private List<TextView> typeNameTextView = new ArrayList<>();
    private List<TextView> typeNumTextView = new ArrayList<>();

    // 参数
    private int current = 1;
    /**
     * Load-more compares this value with current * 10; it starts at 0.
     */
    private int currentCount = 0;
    /**
     * Cycle label sent with every query; onInternalClickListener replaces it with the dialog's
     * choice.
     */
    private String siteCycle = "每天";
    /**
     * Empty means the all tab; otherwise it is normal, noPatrol or singular, as set by viewClick.
     */
    private String status = "";

    // 列表数据
    private List<CheckTaskResponse> allBean = new ArrayList<>();

    // 弹窗
    private TaskFilterDialog taskFilterDialog;

    // nfc
    private NfcAdapter mNfcAdapter;
    private PendingIntent pIntent;

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_check_task;
    }

    @Override
    protected boolean isNeedEventBus() {
        return  true;
    }

    @Override
    protected void initViewAndEvent() {
        SystemBarUtils.setShadowStatusBar(this);
        // The tab lists must be filled before any refreshTypeVew call, and the adapter must exist
        // before the refresh listeners can run, hence this order.
        initDateView();
        initAdapter();
        initRefreshLayoutEvent();
        // Without the NFC setting, mNfcAdapter stays null, which makes onResume and onPause skip
        // dispatch.
        if (DeviceSetting.getInstance().isOpenNfc()) {
            initNfc();
        }
        // The activity is passed as both arguments. It implements OnInternalClick, whose callback
        // onInternalClickListener applies a chosen cycle.
        this.taskFilterDialog = new TaskFilterDialog(this, this);
        dragIv.SetClickListener((x, y) -> {
            Intent scannerIntent = new Intent(this, AllRoundScannerActivity.class);
            // The scanner is tagged with the inherited REQUEST_ID; onSacnResult ignores events
            // that carry any other id.
            scannerIntent.putExtra("INTENT_REQUEST_ID", REQUEST_ID);
            startActivity(scannerIntent);
        });
    }

    private void initNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP makes dispatched tag intents reach this running instance
        // through onNewIntent instead of starting a new one.
        pIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // 设备不支持NFC时 adapter 为 null
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            // A switched-off adapter is only reported with a toast; mNfcAdapter is kept, so
            // onResume still registers dispatch.
            Toast.makeText(this, "请打开NFC功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when NFC is off in settings or the device has no adapter.
        if (mNfcAdapter == null) {
            return;
        }

        // ndef
        IntentFilter intentFilter1 = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // tag
        IntentFilter intentFilter2 = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        // tech
        IntentFilter intentFilter3 = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        // Intents for all three NFC actions are routed to this activity while it is in the
        // foreground.
        IntentFilter[] filters = new IntentFilter[]{intentFilter1, intentFilter2, intentFilter3};
        String[][] techLists = new String[][]{new String[]{
                android.nfc.tech.Ndef.class.getName(),
                android.nfc.tech.NfcA.class.getName(),
                android.nfc.tech.NfcB.class.getName(),
                android.nfc.tech.NfcF.class.getName(),
                android.nfc.tech.NfcV.class.getName(),
                android.nfc.tech.NdefFormatable.class.getName(),
                android.nfc.tech.MifareClassic.class.getName(),
                android.nfc.tech.MifareUltralight.class.getName(),
                android.nfc.tech.NfcBarcode.class.getName()
        }};
        // Must be called while the activity is resumed; onPause undoes it.
        mNfcAdapter.enableForegroundDispatch(this, pIntent, filters, techLists);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces getIntent() so that later reads see the tag intent, not the launch intent.
        setIntent(intent);
        NdefMessage[] ndefMessages = NfcUtils.getNdefMsg(intent);
        // Intents without NDEF messages, and tags read while
        // MyStringUtils.isAppBroughtToBackground reports true, are ignored without any message.
        if (ndefMessages != null && ndefMessages.length > 0 && !MyStringUtils.isAppBroughtToBackground(this)) {
            NdefRecord[] ndefRecord = ndefMessages[0].getRecords();
            if (ndefRecord != null && ndefRecord.length > 0) {
                // Only the first record of the first message is read.
                String nfcResult = NfcUtils.parse(ndefRecord[0]);
                // The parsed text must be exactly 32 characters long; anything else, including an
                // empty result, shows a toast and opens nothing.
                if (StringUtils.isEmpty(nfcResult) || nfcResult.length() != 32) {
                    ToastUtils.showShort("NFC标签异常");
                    return;
                }
                toDetailPage(nfcResult);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter == null) {
            return;
        }
        // Android requires foreground dispatch to be disabled before the activity leaves the
        // foreground.
        mNfcAdapter.disableForegroundDispatch(this);
    }

    /**
     *  EventBus 接受扫描结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSacnResult(ScannerResultEvent result) {
        if (result == null || result.getRequestId() != REQUEST_ID) {
            return;
        }
        String codeStrResult = result.getCodeStr();
        // A failed scan or an empty code shows a retry toast instead of navigating.
        if (!result.isSuccess() || StringUtils.isEmpty(codeStrResult)) {
            ToastUtils.showShort("扫描错误，请重新扫描");
            return;
        }
        toDetailPage(codeStrResult);
    }

    /**
     *  跳转到详情页
     */
    private void toDetailPage(String codeStrResult) {
        // Both scan paths end here, passing the raw code as the ScanResult extra.
        Intent intent = new Intent(this, ScanDetailActivity.class);
        intent.putExtra("ScanResult", codeStrResult);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries with the current page, cycle and status when the activity comes back from the
        // stopped state, without first clearing the list or counts.
        initData();
    }

    @Override
    protected void initData() {
        // Indicator state 0 is set before the query; the success and failure callbacks later set 1
        // or 3.
        setLoadingIndicator(0);
        mvpPresenter.queryTaskOnline(current, siteCycle, status);
    }

    @Override
    protected CheckPresenter createPresenter() {
        return new CheckPresenter();
    }

    @OnClick({R.id.backIv, R.id.AllLyt, R.id.completeLyt, R.id.checkLyt, R.id.exceptionLyt, R.id.siteCycleLyt})
    public void viewClick(View view) {
        // Each tab sets status before calling refreshTypeVew, because refreshTypeVew queries with
        // the field's value. The index passed matches the tab's position in initDateView.
        switch (view.getId()) {
            case R.id.backIv:
                // Back reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.AllLyt:
                this.status = "";
                refreshTypeVew(0);
                break;
            case R.id.completeLyt:
                this.status = "normal";
                refreshTypeVew(1);
                break;
            case R.id.checkLyt:
                this.status = "noPatrol";
                refreshTypeVew(2);
                break;
            case R.id.exceptionLyt:
                this.status = "singular";
                refreshTypeVew(3);
                break;
            // 弹窗
            case R.id.siteCycleLyt:
                // A second tap while the dialog is open does nothing.
                if (taskFilterDialog.isShowing()) {
                    return;
                }
                taskFilterDialog.show();
                // Passes the cycle currently in use to the dialog after it is shown.
                taskFilterDialog.updateIvDesc(siteCycle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInternalClickListener(String clickRet) {
        // Applies a cycle chosen in the dialog. The label, siteCycle and the page are reset to the
        // new choice and page 1, while the selected status tab is kept.
        siteCycleTv.setText(clickRet);
        resetFilterView();

        // 清理数据
        this.checkTaskAdapter.setBeans(new ArrayList<>());
        this.checkTaskAdapter.notifyDataSetChanged();
        this.current = 1;
        this.siteCycle = clickRet;

        // 查询网络
        mvpPresenter.queryTaskOnline(current, siteCycle, status);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadSuccess(BaseResponseEntity responseEntity) {
        refreshLayout.finishRefresh(true);
        setLoadingIndicator(1);
        // The untyped data is serialized back to JSON and parsed with a TypeToken to get a typed
        // List<CheckTaskResponse>. Null data becomes the text null, parses to null and takes the
        // empty branch below, while data that is not a JSON array makes fromJson throw.
        String data = new Gson().toJson(responseEntity.getData());
        List<CheckTaskResponse> bean = new Gson().fromJson(data,
                new TypeToken<List<CheckTaskResponse>>() {}.getType());
        // On an empty result the four counts are reset to 0 and the cached and shown lists are cleared.
        if (bean == null || bean.size() <= 0 || bean.isEmpty()) {
            allBean.clear();
            checkTaskAdapter.setBeans(new ArrayList<>());
            checkTaskAdapter.notifyDataSetChanged();
            allNumTv.setText("0");
            completeNumTv.setText("0");
            checkNumTv.setText("0");
            exceptionNumTv.setText("0");
            return;
        }
        // 替换列表数据
        if (this.allBean.size() > 0) {
            this.allBean.clear();
        }
        this.allBean.addAll(bean);
        checkTaskAdapter.setBeans(bean);
        checkTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadObjSuccess(CheckTaskNumResponse checkTaskNumResponse) {
        // The count labels are filled from this callback, not from the list. The normal, noPatrol
        // and singular numbers go to the complete, check and exception labels, matching the status
        // values in viewClick.
        allNumTv.setText(String.valueOf(checkTaskNumResponse.getAllNum()));
        completeNumTv.setText(String.valueOf(checkTaskNumResponse.getNormalNum()));
        checkNumTv.setText(String.valueOf(checkTaskNumResponse.getNoPatrolNum()));
        exceptionNumTv.setText(String.valueOf(checkTaskNumResponse.getSingularNum()));
    }

    @Override
    public void onLoadFail(String msg) {
        // A message containing 没有 ends the refresh as successful with indicator state 1. Any other
        // message ends it as failed with state 3, and both cases show the message.
        if (msg.contains("没有")) {
            refreshLayout.finishRefresh(true);
            setLoadingIndicator(1);
        } else {
            refreshLayout.finishRefresh(false);
            setLoadingIndicator(3);
        }
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned result, whatever its request or result code, clears the counts and the list
        // and reloads page 1 with the current filters.
        resetFilterView();
        // 重置数据
        this.checkTaskAdapter.setBeans(new ArrayList<>());
        this.checkTaskAdapter.notifyDataSetChanged();
        this.current = 1;
        // 覆盖最新的数据
        mvpPresenter.queryTaskOnline(current, siteCycle, status);
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list; every later update replaces the beans through setBeans and
        // then notifyDataSetChanged.
        this.checkTaskAdapter = new CheckTaskAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(checkTaskAdapter);
    }

    private void initDateView() {
        // The order here fixes the tab indexes: 0 all, 1 complete, 2 check, 3 exception.
        typeLinearLayout.add(AllLyt);
        typeLinearLayout.add(completeLyt);
        typeLinearLayout.add(checkLyt);
        typeLinearLayout.add(exceptionLyt);
        typeNameTextView.add(allTv);
        typeNameTextView.add(completeTv);
        typeNameTextView.add(checkTv);
        typeNameTextView.add(exceptionTv);
        typeNumTextView.add(allNumTv);
        typeNumTextView.add(completeNumTv);
        typeNumTextView.add(checkNumTv);
        typeNumTextView.add(exceptionNumTv);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshTypeVew(int position) {
        int typeSize = typeLinearLayout.size();
        for (int j = 0; j < typeSize; j++) {
            if (j == position) {
                typeLinearLayout.get(j).setBackgroundResource(R.drawable.item_task_bg);
                typeNameTextView.get(j).setTextColor(Color.WHITE);
                typeNumTextView.get(j).setTextColor(Color.WHITE);
            } else {
                typeLinearLayout.get(j).setBackgroundResource(R.drawable.item_task_todo_bg);
                typeNameTextView.get(j).setTextColor(0xFF869DA5);
                typeNumTextView.get(j).setTextColor(0xFF869DA5);
            }
        }
        // After restyling, runs the same reset-and-reload as pull-to-refresh, using the status the
        // caller has just set.
        resetFilterView();
        // 重置数据
        this.checkTaskAdapter.setBeans(new ArrayList<>());
        this.checkTaskAdapter.notifyDataSetChanged();
        this.current = 1;
        // 覆盖最新的数据
        mvpPresenter.queryTaskOnline(current, siteCycle, status);
    }

    private void initRefreshLayoutEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull zeros the counts, clears the rows and restarts at page 1; finishRefresh
                // is then called from onLoadSuccess or onLoadFail.
                resetFilterView();
                // 重置数据
                checkTaskAdapter.setBeans(new ArrayList<>());
                checkTaskAdapter.notifyDataSetChanged();
                current = 1;
                // 覆盖最新的数据
                mvpPresenter.queryTaskOnline(current, siteCycle, status);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Another page is requested only when currentCount is at least current * 10; for
                // current = 2 that takes 20 or more. Otherwise the footer is closed with an
                // all-loaded toast.
                if (currentCount < current * 10) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.showShort("已加载全部数据！！");
                    return;
                }
                current += 1;
                mvpPresenter.queryTaskOnline(current, siteCycle, status);
            }
        });
    }

    /**
     * Zeros only the four count labels; onLoadObjSuccess fills them again.
     */
    private void resetFilterView() {
        allNumTv.setText("0");
        completeNumTv.setText("0");
        checkNumTv.setText("0");
        exceptionNumTv.setText("0");
    }
}
