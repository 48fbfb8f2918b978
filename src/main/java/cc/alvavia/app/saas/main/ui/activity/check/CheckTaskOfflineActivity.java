/*
 * Lists offline check tasks grouped by site cycle, marks each task with the state of its locally
 * cached draft, and uploads all completed drafts in one go. initData reads the drafts (task id to
 * TaskSubmitBean JSON) from preferences and asks the presenter for tasks; onLoadSuccess and
 * showListData fill dataMap, and updateAdapterData labels the current cycle's items. One-key
 * submit runs as a chain of presenter callbacks: onKeySubmit uploads every attachment,
 * onUploadFileResponse saves each task once all replies are in, onSaveResponse either clears saved
 * drafts or deletes files of failed tasks, and onDelResponse finishes. Each stage counts its
 * replies in a shared list (fileLocalPaths, taskIds, delFileIds) against the size of the list it
 * waits on, so those lists are reset before a run and after refreshListView.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.UploadFileBean;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;
import cc.alvavia.app.saas.main.model.service.OnOfflineItemClick;
import cc.alvavia.app.saas.main.mvp.presenter.CheckTaskOfflinePresenter;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineView;
import cc.alvavia.app.saas.main.ui.adapter.task.CheckTaskOfflineAdapter;
import cc.alvavia.app.saas.utils.SprefUtils;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.ExceptionAlertDialog;
import cc.alvavia.app.saas.widget.dialog.LoadingDialog;
import cc.alvavia.app.saas.widget.dialog.TaskFilterDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTaskOfflineActivity extends BaseActivity<CheckTaskOfflinePresenter> implements CheckTaskOfflineView, OnInternalClick, OnOfflineItemClick {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.siteCycleTv)
    TextView siteCycleTv;//站位周期tv

    private TaskFilterDialog taskFilterDialog;
    private CheckTaskOfflineAdapter checkTaskOfflineAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Selects which dataMap entry is shown; it must equal a site cycle sent by the server or the
     * list stays empty with a "暂无数据" toast.
     */
    private String siteCycle = "每天";//站位周期
    /**
     * Site cycle to that cycle's task items; showListData adds entries, updateAdapterData rewrites
     * the current one, and updates or refreshes clear it.
     */
    private Map<String, List<CheckTaskOfflineResponse.ListBean>> dataMap = new HashMap<>();

    /**
     * Complete drafts taken from submitMap at the start of a one-key submit.
     */
    private List<TaskSubmitBean> submitDatas = new ArrayList<>();
    /**
     * One entry per attachment of the tasks being submitted; its upload status decides whether
     * saving can start.
     */
    private List<UploadFileBean> uploadFileBeans = new ArrayList<>();
    /**
     * Complete drafts whose required files still exist on disk; these are the tasks actually
     * saved.
     */
    private List<TaskSubmitBean> waitingUploadTaskBeans = new ArrayList<>();
    /**
     * Already uploaded files belonging to tasks whose save failed, queued for deletion on the
     * server.
     */
    private List<UploadFileBean> waitDelFileBeans = new ArrayList<>();
    /**
     * Counts upload replies: each reply adds its path, and the stage completes when this size
     * equals uploadFileBeans' size.
     */
    private List<String> fileLocalPaths = new ArrayList<>();
    /**
     * Counts save replies, compared with waitingUploadTaskBeans' size; removeAllSaved also uses it
     * to tell which drafts were sent.
     */
    private List<String> taskIds = new ArrayList<>();
    /**
     * Counts delete replies, compared with waitDelFileBeans' size.
     */
    private List<String> delFileIds = new ArrayList<>();
    private ExceptionAlertDialog exceptionAlertDialog;
    /**
     * Draft cache, task id to TaskSubmitBean JSON, mirrored to preferences under
     * OFF_LINE_SUBMIT_INFO after each change.
     */
    private Map<String, String> submitMap = new HashMap<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_check_task_offline;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void initViewAndEvent() {
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);

        // Pull gestures are off; the list reloads only through the update button or
        // refreshListView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // The dialog receives this activity, which implements OnInternalClick, so a picked cycle
        // arrives in onInternalClickListener's last branch.
        taskFilterDialog = new TaskFilterDialog(this, this);
        loadingDialog = new LoadingDialog(this);

        initAdapter();
    }

    @Override
    protected void initData() {
        // Stays visible until onLoadSuccess or onLoadFail dismisses it.
        loadingDialog.show();
        //加载本地缓存，获取上次暂存的任务信息
        String offlineMap = SprefUtils.get(this, "OFF_LINE_SUBMIT_INFO", "");
        if (!TextUtils.isEmpty(offlineMap)) {
            // Parsed as a raw Map, which works because this class always writes the values as JSON
            // strings; with no cache the empty HashMap stays in place.
            submitMap = new Gson().fromJson(offlineMap, Map.class);
        }

        mvpPresenter.queryTaskOffline();
    }

    @Override
    protected CheckTaskOfflinePresenter createPresenter() {
        return new CheckTaskOfflinePresenter();
    }

    @OnClick({R.id.backIv, R.id.siteCycleLyt, R.id.submitTv, R.id.updateTaskTv})
    @SuppressLint("NotifyDataSetChanged")
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.siteCycleLyt:
                // Stops the filter dialog from being shown a second time while open.
                if (taskFilterDialog.isShowing()) return;
                taskFilterDialog.show();
                taskFilterDialog.updateIvDesc(siteCycle);
                break;
            case R.id.submitTv://TODO: 一键提交
                onKeySubmitCheck();
                break;
            case R.id.updateTaskTv://TODO: 更新任务
                loadingDialog.show();
                // The old list and dataMap are cleared first because showListData only adds
                // entries, so cycles missing from the new response would otherwise stay.
                checkTaskOfflineAdapter.setBeans(new ArrayList<>());
                checkTaskOfflineAdapter.notifyDataSetChanged();
                dataMap.clear();
                mvpPresenter.queryTaskOffline();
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
    @SuppressLint("NotifyDataSetChanged")
    public void onInternalClickListener(String siteCycle) {
        // The argument is either "doTask" or "cancelTask" from the upload failure dialog, or a
        // site cycle name from the filter dialog.
        if (siteCycle.equals("doTask")) {
            loadingDialog.show();
            // One saveTask call per task, each carrying a one-element JSON array, so
            // onSaveResponse gets one reply per task to count.
            for (int i = 0; i < waitingUploadTaskBeans.size(); i++) {
                List<TaskSubmitBean> list = new ArrayList<>();
                list.add(waitingUploadTaskBeans.get(i));
                mvpPresenter.saveTask(new Gson().toJson(list));
            }
        } else if (siteCycle.equals("cancelTask")) {
            //直接执行上传逻辑
            loadingDialog.show();
            for (int i = 0; i < uploadFileBeans.size(); i++) {
                // Only failed files are sent again; removing their path from fileLocalPaths takes
                // back their earlier reply, so with 3 files and 1 failed the count drops to 2 and
                // the new reply brings it back to 3 and re-runs the check.
                if (!uploadFileBeans.get(i).isUploadStatus()) {
                    fileLocalPaths.remove(uploadFileBeans.get(i).getFilePath());
                    mvpPresenter.uploadFile(uploadFileBeans.get(i).getFilePath(), uploadFileBeans.get(i).getStepSetId(), uploadFileBeans.get(i).isVideo());
                }
            }
        } else {
            // Switching cycle empties the list first, so a cycle with no data leaves it blank
            // instead of showing the previous cycle.
            this.siteCycle = siteCycle;
            siteCycleTv.setText(siteCycle);
            checkTaskOfflineAdapter.setBeans(new ArrayList<>());
            checkTaskOfflineAdapter.notifyDataSetChanged();
            if (!dataMap.containsKey(this.siteCycle)) {
                ToastUtils.showShort("暂无数据");
                return;
            }

            updateAdapterData();
            checkTaskOfflineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnOfflineItemClickListener(CheckTaskOfflineResponse.ListBean bean) {
        Intent intent = new Intent(this, CheckTaskOfflineDetailActivity.class);
        // A task that has a cached draft opens its detail with that draft; the item JSON is passed
        // in both cases.
        if (submitMap.containsKey(bean.getId())) {//包含了这个任务
            //需要直接进详情页面，并将这个任务需要的信息传到这里
            intent.putExtra("isCache", true);
            intent.putExtra("itemCacheInfo", submitMap.get(bean.getId()));
        }else {
            intent.putExtra("isCache", false);
            intent.putExtra("itemCacheInfo", "");
        }
        intent.putExtra("itemInfo", new Gson().toJson(bean));
        // The reply is handled in onActivityResult, which does not check the request code.
        startActivityForResult(intent, 10097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail or no returned data leaves the cache untouched.
        if (resultCode == RESULT_CANCELED || data == null) return;

        String id = data.getStringExtra("id");
        String itemCacheInfo = data.getStringExtra("submitBeanInfo");
        // The returned draft replaces any earlier one for that id and is saved at once so it
        // outlives the activity.
        submitMap.put(id, itemCacheInfo);
        SprefUtils.put(this, "OFF_LINE_SUBMIT_INFO", new Gson().toJson(submitMap));
        updateAdapterData();
        checkTaskOfflineAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onLoadSuccess(List<CheckTaskOfflineResponse> response) {
        loadingDialog.dismiss();
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        // An empty response leaves dataMap and the cached response as they were.
        if (response == null || response.size() <= 0 || response.isEmpty()) {
            ToastUtils.showShort("暂无数据");
            return;
        }

        // The raw response is kept in preferences under OFF_LINE_TASK as JSON.
        SprefUtils.put(this, "OFF_LINE_TASK", new Gson().toJson(response));
        showListData(response);//显示数据
    }

    @Override
    public void onLoadFail(String msg) {
        loadingDialog.dismiss();
        ToastUtils.showShort(msg);
    }

    @Override
    public synchronized void onUploadFileResponse(String fileId, String filePath) {
        // Every reply is counted, success or not; an empty fileId means the upload failed.
        fileLocalPaths.add(filePath);
        UploadFileBean newFileBean = new UploadFileBean();
        UploadFileBean oldFileBean = new UploadFileBean();
        // Matched by path; both variables point at the same list element, so the setters below
        // change it in place, and with duplicate paths the last match is used.
        for (UploadFileBean bean : uploadFileBeans) {
            if (bean.getFilePath().equals(filePath)) {
                newFileBean = bean;
                oldFileBean = bean;
            }
        }

        if (TextUtils.isEmpty(fileId)) {
            newFileBean.setUploadStatus(false);
        } else {
            newFileBean.setUploadStatus(true);
        }
        newFileBean.setFileId(fileId);

        replaceAll(uploadFileBeans, oldFileBean, newFileBean);

        // Waits for the last reply: with 4 files, the third reply returns here and the fourth goes
        // on.
        if (fileLocalPaths.size() != uploadFileBeans.size()) return;

        // True only when every file has an upload status of true.
        boolean uploadFlag = true;
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            if (!uploadFileBeans.get(i).isUploadStatus()) {
                uploadFlag = false;
            }
        }
        String failTitle = "";
        if (uploadFlag) {
            // All files uploaded, so each waiting task is saved with its own request.
            for (int i = 0; i < waitingUploadTaskBeans.size(); i++) {
                List<TaskSubmitBean> list = new ArrayList<>();
                list.add(waitingUploadTaskBeans.get(i));
                mvpPresenter.saveTask(new Gson().toJson(list));
            }
        } else {
            for (int i = 0; i < uploadFileBeans.size(); i++) {
                if (!uploadFileBeans.get(i).isUploadStatus()) {
                    // Uses the zero-based index padded to two digits below 9: index 3 gives "03,",
                    // 9 gives "9,", 12 gives "12,"; then the step content and a line break.
                    failTitle += i < 9 ? ("0" + i + ",") : (i + ",");
                    failTitle += (uploadFileBeans.get(i).getContent() + "\n");
                }
            }
            loadingDialog.dismiss();
            // Turns literal backslash-n pairs inside the step content into real line breaks.
            String content = failTitle.replace("\\n", "\n");
            // The dialog receives this activity as its listener, and its choices come back through
            // onInternalClickListener. Replies arrive on OkHttp's thread, so it is shown on the UI thread.
            runOnUiThread(() -> {
                exceptionAlertDialog = new ExceptionAlertDialog(this, content, this);
                exceptionAlertDialog.show();
            });
        }
    }

    @Override
    public void onSaveResponse(String taskId, boolean isSuccess) {
        // Counts this reply whether or not the save succeeded.
        taskIds.add(taskId);

        TaskSubmitBean newTaskSubmitBean = new TaskSubmitBean();
        TaskSubmitBean oldTaskSubmitBean = new TaskSubmitBean();

        // The first task with this id is updated in place through the shared reference.
        for (TaskSubmitBean bean : waitingUploadTaskBeans) {
            if (bean.getId().equals(taskId)) {
                newTaskSubmitBean = bean;
                oldTaskSubmitBean = bean;
                break;
            }
        }
        newTaskSubmitBean.setSaveSuccess(isSuccess);
        replaceAll(waitingUploadTaskBeans, oldTaskSubmitBean, newTaskSubmitBean);

        // Acts only on the last reply: with 3 tasks, the third reply decides.
        if (taskIds.size() == waitingUploadTaskBeans.size()) {
            boolean saveResult = true;
            for (TaskSubmitBean bean : waitingUploadTaskBeans) {
                if (!bean.isSaveSuccess()) {
                    saveResult = false;
                }
            }
            // Every task saved, so their drafts are dropped and the list is reloaded.
            if (saveResult) {
                //TODO:全部保存成功
                loadingDialog.dismiss();
                //保存成功，就可以删除本地的缓存数据了，然后刷新任务列表
                removeAllSaved();
                //刷新列表
                refreshListView();
                ToastUtils.showShort("一键上传保存成功！！");
            } else {
                ToastUtils.showShort("您有部分任务保存失败,即将删除保存失败任务的附件！！");
                //TODO: 部分保存失败, 需要调用删除接口：先记录保存失败的任务及其附件
                for (TaskSubmitBean bean : waitingUploadTaskBeans) {
                    if (!bean.isSaveSuccess()) {
                        for (UploadFileBean fileBean : uploadFileBeans) {
                            if (fileBean.getParentId().equals(bean.getId()) && !TextUtils.isEmpty(fileBean.getFileId())) {
                                waitDelFileBeans.add(fileBean);
                            }
                        }
                    }
                }

                //TODO:删除程序
                removeOnlySaved();
                for (int i = 0; i < waitDelFileBeans.size(); i++) {
                    // One delete request per file; onDelResponse counts the replies.
                    mvpPresenter.delFile(waitDelFileBeans.get(i).getParentId(), waitDelFileBeans.get(i).getFileId());
                }
                // With nothing to delete no onDelResponse will arrive, so the refresh happens
                // here.
                if (waitDelFileBeans.isEmpty()) {//无附件需删除, 直接刷新
                    loadingDialog.dismiss();
                    refreshListView();
                }
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onDelResponse(String parentId, String fileId, boolean isSuccess) {
        // Counts this reply whether or not the delete succeeded.
        delFileIds.add(fileId);

        UploadFileBean newFileBean = new UploadFileBean();
        UploadFileBean oldFileBean = new UploadFileBean();

        // Matched on both task id and file id, since one task can have several files.
        for (UploadFileBean bean : waitDelFileBeans) {
            if (bean.getParentId().equals(parentId) && bean.getFileId().equals(fileId)) {
                newFileBean = bean;
                oldFileBean = bean;
            }
        }
        newFileBean.setDelStatus(isSuccess);
        replaceAll(waitDelFileBeans, oldFileBean, newFileBean);

        // Once all delete replies are in, the list reloads regardless of their results.
        if (delFileIds.size() == waitDelFileBeans.size()) {
            loadingDialog.dismiss();
            refreshListView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataMap = null;
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; showListData or updateAdapterData supplies the beans and item taps go to
        // OnOfflineItemClickListener.
        checkTaskOfflineAdapter = new CheckTaskOfflineAdapter(this, new ArrayList<>());
        checkTaskOfflineAdapter.setOnOfflineItemClick(this);//item点击
        recyclerView.setAdapter(checkTaskOfflineAdapter);
    }

    private void showListData(List<CheckTaskOfflineResponse> response) {
        for (CheckTaskOfflineResponse checkTaskOfflineResponse : response) {
            // Groups with no cycle name or no items are skipped, and a later group with the same
            // cycle replaces an earlier one.
            if (TextUtils.isEmpty(checkTaskOfflineResponse.getSiteCycle())) {
                continue;
            }

            if (checkTaskOfflineResponse.getList() == null || checkTaskOfflineResponse.getList().isEmpty() || checkTaskOfflineResponse.getList().size() <= 0) {
                continue;
            }
            dataMap.put(checkTaskOfflineResponse.getSiteCycle(), checkTaskOfflineResponse.getList());
        }

        if (!dataMap.containsKey(siteCycle)) {
            ToastUtils.showShort("暂无数据");
            return;
        }

        //缓存map为空 ,直接返回现有结果，否则结合缓存进行结果返回
        if (submitMap.size() == 0) {
            checkTaskOfflineAdapter.setBeans(dataMap.get(siteCycle));
        } else {
            updateAdapterData();
        }

        checkTaskOfflineAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a draft if it is incomplete or its id got no save reply: with drafts A complete, B
     * incomplete, C complete but not sent and taskIds [A], B and C remain.
     */
    private void removeAllSaved() {
        //新建一个map保存未完成或未保存、需要保留的值
        Map<String, String> map = new HashMap<>(10);
        for (String key : submitMap.keySet()) {
            String value = submitMap.get(key);
            TaskSubmitBean bean = new Gson().fromJson(value, TaskSubmitBean.class);
            if (!bean.isComplete() || !taskIds.contains(key)){
                map.put(key, value);
            }
        }
        submitMap.clear();
        submitMap.putAll(map);
        // The trimmed cache is written back so removed drafts do not return on the next start.
        SprefUtils.put(this, "OFF_LINE_SUBMIT_INFO", new Gson().toJson(submitMap));
    }

    private void removeOnlySaved() {
        // Drops drafts of tasks whose save succeeded and writes the cache back.
        for (TaskSubmitBean bean : waitingUploadTaskBeans) {
            if (bean.isSaveSuccess()) {
                submitMap.remove(bean.getId());
            }
        }

        SprefUtils.put(this, "OFF_LINE_SUBMIT_INFO", new Gson().toJson(submitMap));
    }

    private void updateAdapterData() {
        //更新显示,站位周期,完成任务，亮色,flag处理过的结果
        //再有就是缓存中任务不为空，更改原始数据的状态，完善or 处理
        List<CheckTaskOfflineResponse.ListBean> listBeans = dataMap.get(siteCycle);
        List<CheckTaskOfflineResponse.ListBean> newList = new ArrayList<>();
        for (CheckTaskOfflineResponse.ListBean listBean : listBeans) {
            // Labels each item "待上传" if its cached draft is complete, "待完善" if cached but
            // incomplete, and "待处理" if no draft exists.
            if (submitMap.containsKey(listBean.getId())) {
                //完善/待上传,处理过的
                TaskSubmitBean taskSubmitBean = new Gson().fromJson(submitMap.get(listBean.getId()), TaskSubmitBean.class);
                if (taskSubmitBean.isComplete()) {
                    listBean.setProcess("待上传");
                } else {
                    listBean.setProcess("待完善");
                }
            } else {
                //待处理
                listBean.setProcess("待处理");
            }
            newList.add(listBean);
        }

        // The same item objects are changed and stored back, so later reads of dataMap see the new
        // labels.
        dataMap.put(siteCycle, newList);
        checkTaskOfflineAdapter.setBeans(newList);
    }

    private void refreshListView() {//刷新列表
        //清空数据
        waitDelFileBeans.clear();
        submitDatas.clear();
        uploadFileBeans.clear();
        waitingUploadTaskBeans.clear();
        fileLocalPaths.clear();
        taskIds.clear();
        delFileIds.clear();
        dataMap.clear();

        //刷新列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkTaskOfflineAdapter.setBeans(new ArrayList<>());
                checkTaskOfflineAdapter.notifyDataSetChanged();

                mvpPresenter.queryTaskOffline();
            }
        });
    }

    private void onKeySubmitCheck() {
        // Submitting needs at least one complete draft; otherwise only a toast is shown.
        if (submitMap.isEmpty()) {
            ToastUtils.showShort("请完成任务后再上传！！");
        } else {
            boolean anyComplete = false;
            for (String value : submitMap.values()) {
                TaskSubmitBean bean = new Gson().fromJson(value, TaskSubmitBean.class);
                if (bean.isComplete()) {
                    anyComplete = true;
                }
            }

            if (!anyComplete) {
                ToastUtils.showShort("请完成任务后再上传！！");
            } else {
                onKeySubmit();
            }
        }
    }

    private void onKeySubmit() {
        loadingDialog.show();
        // Clears state from an earlier run so its replies do not count towards this one.
        uploadFileBeans.clear();
        waitingUploadTaskBeans.clear();
        submitDatas.clear();
        waitDelFileBeans.clear();
        fileLocalPaths.clear();
        taskIds.clear();
        delFileIds.clear();

        for (String value : submitMap.values()) {
            TaskSubmitBean bean = new Gson().fromJson(value, TaskSubmitBean.class);//取出数据
            if (bean.isComplete()) {
                submitDatas.add(bean);
            }
        }
        if (submitDatas == null || submitDatas.isEmpty() || submitDatas.size() <= 0) {
            loadingDialog.dismiss();
            ToastUtils.showShort("请完成任务后再上传");
            return;
        }

        // A task is sent only if every required attachment is still on disk.
        for (TaskSubmitBean bean : submitDatas) {
            List<TaskSubmitBean.StepSetListBean> setListBeans = bean.getStepSetList();
            boolean ready = true;
            //2. 进行判断附件是否存在
            for (TaskSubmitBean.StepSetListBean listBean : setListBeans) {
                int i = 0;
                int j = 0;
                int k = 0;
                // Required photos fail only when none of the listed files exist: with 3 paths and
                // 2 missing, i is 2 and the task stays ready; an empty list gives i equal to 0 and
                // the size 0, so it fails.
                if (listBean.getIsPhotograph().equals("1")) {//必须
                    for (String s : listBean.getPhotoPath()) {
                        if (!isFileExist(s)) i++;
                    }
                    if (i == listBean.getPhotoPath().size()) ready = false;//不存在
                }
                if (listBean.getIsVideo().equals("1")) {//必须
                    // A required video or voice file fails when its single path is missing.
                    if (!isFileExist(listBean.getVideoPath())) j++;
                    if (j == 1) ready = false;
                }
                if (listBean.getIsSound().equals("1")) {//必须
                    if (!isFileExist(listBean.getVoicePath())) k++;
                    if (k == 1) ready = false;
                }
            }

            //3. 开始处理待上传执行的任务
            if (ready) {
                waitingUploadTaskBeans.add(bean);
            }
        }

        //4.构建uploadFileBeans
        if (waitingUploadTaskBeans == null || waitingUploadTaskBeans.isEmpty() || waitingUploadTaskBeans.size() <= 0) {
            loadingDialog.dismiss();
            ToastUtils.showShort("您待上传的附件存在被删除项，请到详情页面重新处理");
            return;
        }
        for (TaskSubmitBean waitingUploadTaskBean : waitingUploadTaskBeans) {
            //构建
            List<TaskSubmitBean.StepSetListBean> setListBeans = waitingUploadTaskBean.getStepSetList();
            // One upload entry per photo path, plus one for the video and one for the voice file;
            // each records its task id for deleting later and its step content for the failure
            // list.
            for (TaskSubmitBean.StepSetListBean setListBean : setListBeans) {
                if (!isListEmpty(setListBean.getPhotoPath())) {
                    //图片
                    for (String photoPath : setListBean.getPhotoPath()) {
                        UploadFileBean fileBean = new UploadFileBean();
                        fileBean.setFilePath(photoPath);
                        fileBean.setContent(setListBean.getContent());
                        fileBean.setVideo(false);
                        fileBean.setParentId(waitingUploadTaskBean.getId());
                        fileBean.setStepSetId(setListBean.getStepSetId());
                        uploadFileBeans.add(fileBean);
                    }
                }

                if (!TextUtils.isEmpty(setListBean.getVideoPath())) {
                    //视频
                    UploadFileBean fileBean = new UploadFileBean();
                    fileBean.setFilePath(setListBean.getVideoPath());
                    fileBean.setContent(setListBean.getContent());
                    fileBean.setVideo(true);
                    fileBean.setParentId(waitingUploadTaskBean.getId());
                    fileBean.setStepSetId(setListBean.getStepSetId());
                    uploadFileBeans.add(fileBean);
                }

                if (!TextUtils.isEmpty(setListBean.getVoicePath())) {
                    UploadFileBean fileBean = new UploadFileBean();
                    fileBean.setFilePath(setListBean.getVoicePath());
                    fileBean.setContent(setListBean.getContent());
                    // Voice files are marked as not video, like photos.
                    fileBean.setVideo(false);
                    fileBean.setParentId(waitingUploadTaskBean.getId());
                    fileBean.setStepSetId(setListBean.getStepSetId());
                    uploadFileBeans.add(fileBean);
                }
            }
        }

        // No attachments means there are no upload replies to wait for, so saving starts at once
        // through the "doTask" branch.
        if (uploadFileBeans.isEmpty()) {//无附件, 直接保存
            onInternalClickListener("doTask");
            return;
        }
        //上传附件
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            mvpPresenter.uploadFile(uploadFileBeans.get(i).getFilePath(), uploadFileBeans.get(i).getStepSetId(), uploadFileBeans.get(i).isVideo());
        }
    }

    private boolean isListEmpty(List<String> list) {
        return list == null || list.size() <= 0 || list.isEmpty();
    }

    private boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Replaces every element equal to oldVal. oldVal must not be null.
     */
    private static <E> void replaceAll(List<E> list, E oldVal, E newVal) {
        // In every caller here oldVal and newVal are the same object, so the matching slots are
        // set to what they already hold; the setters before the call have already changed the
        // element.
        for (int i = 0; i < list.size(); i++) {
            if (oldVal.equals(list.get(i))) {
                list.set(i, newVal);
            }
        }
    }

}
