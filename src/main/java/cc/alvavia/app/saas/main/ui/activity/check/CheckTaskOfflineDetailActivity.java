/*
 * Shows one offline check task as a form of numbered steps and, on submit, hands the filled form
 * back to the calling screen as JSON through the activity result. initData parses the task from
 * the "itemInfo" extra, may merge an earlier cached submission into it, and builds one row per
 * step with initQuestionItem, which appends that step's ids and widgets to parallel lists so
 * position i in every list belongs to step i. Photos, videos and voice clips from the camera, a
 * recorder screen and a recording dialog are kept in maps keyed by the zero-based step index. On
 * submit the create*Info methods run in a fixed order and createSubmitInfo reads what they
 * gathered, while location fixes keep updating latitude and longitude in the background.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.mvp.presenter.CheckTaskOfflineDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.CheckTaskOfflineDetailView;
import cc.alvavia.app.saas.utils.ACache;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;
import cc.alvavia.app.saas.widget.record.AudioRecordUtils;
import cc.alvavia.app.saas.widget.record.TimeUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTaskOfflineDetailActivity extends BaseActivity<CheckTaskOfflineDetailPresenter> implements CheckTaskOfflineDetailView {

    /**
     * Request code used both for the camera permission request and for the camera launch, so
     * onRequestPermissionsResult and onActivityResult both route on it.
     */
    public static final int TAKE_PHOTO = 1;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.itemLyt)
    LinearLayout itemLyt;
    /**
     * Output target handed to the camera in takePhoto: a FileProvider content URI from Android N
     * on, a plain file URI before.
     */
    private Uri imageUri;
    /**
     * Path of the file the camera is writing to; set just before the camera starts and read in
     * onActivityResult, so only the latest capture is known at a time.
     */
    private String filePath = "";
    /**
     * Steps of the current task in display order; a step's position here is the key used by every
     * per-step list and map below.
     */
    private List<CheckTaskOfflineResponse.ListBean.StepSetListBean> stepSetListBeans;

    @BindView(R.id.checkPositionTv)
    TextView checkPositionTv;
    /**
     * One container per step, appended in initQuestionItem in step order; the same holds for the
     * video, voice, button, radio group and text field lists below, even for steps whose row hides
     * that widget.
     */
    private List<LinearLayout> photoLyts = new ArrayList<>();
    private List<FrameLayout> videoLyts = new ArrayList<>();

    private List<LinearLayout> voiceLyts = new ArrayList<>();
    private List<ImageView> takePhotoIvs = new ArrayList<>();
    private List<ImageView> videoIvs = new ArrayList<>();
    private List<ImageView> voiceIvs = new ArrayList<>();
    private List<RadioGroup> radioGroups = new ArrayList<>();
    private List<EditText> stepSetValueEts = new ArrayList<>();
    private List<EditText> remarks = new ArrayList<>();

    /**
     * Attachments keyed by zero-based step index; a step with nothing captured has no key, and
     * photos allow up to three paths per step.
     */
    private Map<Integer, List<String>> mapPhotos = new HashMap<>();
    private Map<Integer, String> mapVideos = new HashMap<>();
    private Map<Integer, String> mapVoices = new HashMap<>();

    private List<String> stepIds = new ArrayList<>();//步骤id
    /**
     * The first three id lists are filled while rows are built, the last three only on submit, all
     * in step order so createSubmitInfo can read entry i of each for step i.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> stepSetIds = new ArrayList<>();
    private List<String> stepSetResults = new ArrayList<>();
    private List<String> stepSetValues = new ArrayList<>();
    private List<String> stepSetRemarks = new ArrayList<>();
    /**
     * Step whose camera, recorder or recording dialog was opened last, so the returned result is
     * stored against that step; each starts at 0.
     */
    private int clickPhotoIndex = 0;
    private int clickVideoIndex = 0;
    private int clickVoiceIndex = 0;

    /**
     * Request code for the startup permission request; onRequestPermissionsResult has no case for
     * it, so nothing follows when it returns.
     */
    public static final int REQUEST_CODE_CONTACT = 101;
    private LocationClient mLocationClient = null;

    public ACache aCache;
    /**
     * 目标缓存
     */
    public File cache;
    //百度定位变量
    private CustomLocationListener myListener = new CustomLocationListener();
    private LocationClientOption option = new LocationClientOption();
    private Dialog recordDialog;
    private PlayDialog playDialog;
    private CheckTaskOfflineResponse.ListBean listBean;
    private boolean isAllCheck = true;//是否全部检查完成
    /**
     * Last fix written by the location listener; both stay 0.0 until the first callback arrives.
     */
    private double longitude;
    private double latitude;
    /**
     * Starts true and is cleared by createRadioGroupSubmitInfo when any step is answered "2",
     * which makes the submitted site result "singular".
     */
    private boolean isiNormal = true;

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_check_offline_detail;
    }


    @Override
    protected void initViewAndEvent() {
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);
        checkRecordVideoPermission();
        initVideoCache();
        initRecordDialog();
        // Permissions, the cache folder and the recording dialog are set up before the location
        // client, so a failure creating the client only skips location and leaves the form
        // working.
        try {
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Without a client the check goes on without location (0.0, 0.0).
            return;
        }
        // The listener is registered and the options applied before start, so the first fix
        // already uses these settings and lands in latitude and longitude.
        mLocationClient.registerLocationListener(myListener);
        initBDLocationOptions();
        mLocationClient.start();
    }

    @Override
    protected void initData() {
        // The caller picks the mode: with "isCache" false only "itemInfo" is needed; with true
        // both it and "itemCacheInfo" must be non-empty, otherwise a toast is shown and the screen
        // closes.
        boolean isCache = getIntent().getBooleanExtra("isCache", false);
        String itemInfo = getIntent().getStringExtra("itemInfo");
        if (isCache) {
            //如果是缓存的数据
            String jsonInfo = getIntent().getStringExtra("itemCacheInfo");
            if (StringUtils.isEmpty(jsonInfo) || StringUtils.isEmpty(itemInfo)) {
                ToastUtils.showShort("暂无数据");
                finish();
                return;
            }
            listBean = new Gson().fromJson(itemInfo, CheckTaskOfflineResponse.ListBean.class);
            List<CheckTaskOfflineResponse.ListBean.StepSetListBean> checkStepSetLists = listBean.getStepSetList();
            List checkStepSetListsCopy = new ArrayList();
            checkStepSetListsCopy.addAll(checkStepSetLists);
            TaskSubmitBean submitBean = new Gson().fromJson(jsonInfo, TaskSubmitBean.class);
            List<TaskSubmitBean.StepSetListBean> stepSetListBeans = submitBean.getStepSetList();
            // Cached answers are copied only when both lists have the same length and are matched
            // by position; for example 5 task steps against 4 cached entries copy nothing and the
            // rows start empty. The copy list serves only for its size.
            if (checkStepSetLists.size() == stepSetListBeans.size()) {
                //用缓存的提交数据填充检查步骤
                for (int i = 0, len = checkStepSetListsCopy.size(); i < len; i++) {
                    CheckTaskOfflineResponse.ListBean.StepSetListBean checkStepSetListBean = checkStepSetLists.get(i);
                    TaskSubmitBean.StepSetListBean submitStepSetListBean = stepSetListBeans.get(i);
                    checkStepSetListBean.setStepSetRemark(submitStepSetListBean.getStepSetRemark());
                    checkStepSetListBean.setStepSetResult(submitStepSetListBean.getStepSetResult());
                    checkStepSetListBean.setStepSetValue(submitStepSetListBean.getStepSetValue());
                    checkStepSetListBean.setPhotoPath(submitStepSetListBean.getPhotoPath());
                    checkStepSetListBean.setVideoPath(submitStepSetListBean.getVideoPath());
                    checkStepSetListBean.setVoicePath(submitStepSetListBean.getVoicePath());
                }
            }
        } else {
            //完全就是一条新数据
            if (StringUtils.isEmpty(itemInfo)) {
                ToastUtils.showShort("暂无数据");
                finish();
                return;
            }
            listBean = new Gson().fromJson(itemInfo, CheckTaskOfflineResponse.ListBean.class);
        }
        // Rows are built here, after any merge, so initQuestionItem sees the cached answers and
        // pre-fills them; i + 1 is passed as the one-based step number.
        checkPositionTv.setText(listBean.getBelongCheckSite().getSiteName());
        stepSetListBeans = listBean.getStepSetList();
        // With no steps no row is built, and a later submit returns an empty step list.
        if (null != stepSetListBeans && stepSetListBeans.size() > 0) {
            if (!stepSetListBeans.isEmpty()) {
                for (int i = 0, len = stepSetListBeans.size(); i < len; i++) {
                    itemLyt.addView(initQuestionItem(stepSetListBeans.get(i), i + 1));
                }
            }
        }
    }

    @Override
    protected CheckTaskOfflineDetailPresenter createPresenter() {
        return new CheckTaskOfflineDetailPresenter();
    }

    @OnClick({R.id.backIv, R.id.submitTv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                // The back icon returns RESULT_CANCELED without data, so the caller keeps nothing
                // from this screen.
                setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.submitTv:
                //收集所有页面需要提交的数据
                createRadioGroupSubmitInfo();
                createTargetTypeInfo();
                createRemarkInfo();
                createPhotoAttachInfo();
                createVideoAttachInfo();
                createVoiceAttachInfo();
                createSubmitInfo();
                break;
        }
    }

    /**
     * 收集提交的数据
     */
    private void createSubmitInfo() {
        TaskSubmitBean submitBean = new TaskSubmitBean();
        submitBean.setId(listBean.getId());//设置任务id
        // Missing items never block submission; they only make the complete flag false.
        submitBean.setComplete(isAllCheck);//设置任务完成标记
        // Coordinates go out as decimal strings, for example "0.0" when no fix came in.
        submitBean.setLatitude(String.valueOf(latitude));
        submitBean.setLongitude(String.valueOf(longitude));
        if(isiNormal){
            submitBean.setSiteResult("normal");
        }else{
            submitBean.setSiteResult("singular");
        }
        List<TaskSubmitBean.StepSetListBean> stepSetList = new ArrayList<>();
        // Loops over ids, which has one entry per built row, so i lines up with stepSetListBeans,
        // with the three lists filled just before, and with the keys of the attachment maps.
        for (int i = 0, len = ids.size(); i < len; i++) {
            TaskSubmitBean.StepSetListBean stepSetListBean = new TaskSubmitBean.StepSetListBean();
            stepSetListBean.setId(ids.get(i));
            stepSetListBean.setStepId(stepIds.get(i));
            stepSetListBean.setStepSetId(stepSetIds.get(i));
            stepSetListBean.setStepSetValue(stepSetValues.get(i));
            stepSetListBean.setStepSetResult(stepSetResults.get(i));
            stepSetListBean.setStepSetRemark(stepSetRemarks.get(i));

            CheckTaskOfflineResponse.ListBean.StepSetListBean checkStepSetListBean = stepSetListBeans.get(i);
            stepSetListBean.setContent(checkStepSetListBean.getContent());
            stepSetListBean.setIsPhotograph(checkStepSetListBean.getIsPhotograph());
            stepSetListBean.setIsSound(checkStepSetListBean.getIsSound());
            stepSetListBean.setIsVideo(checkStepSetListBean.getIsVideo());
            stepSetListBean.setTargetType(checkStepSetListBean.getTargetType());

            // Steps that need no attachment send null for photos and an empty string for video and
            // voice; required ones send whatever the map holds, which is null when nothing was
            // captured.
            if (checkStepSetListBean.getIsPhotograph().equals("1")) {
                stepSetListBean.setPhotoPath(mapPhotos.get(i));
            } else {
                stepSetListBean.setPhotoPath(null);
            }

            if (checkStepSetListBean.getIsVideo().equals("1")) {
                stepSetListBean.setVideoPath(mapVideos.get(i));
            } else {
                stepSetListBean.setVideoPath("");
            }

            if (checkStepSetListBean.getIsSound().equals("1")) {
                stepSetListBean.setVoicePath(mapVoices.get(i));
            } else {
                stepSetListBean.setVoicePath("");
            }
            stepSetList.add(stepSetListBean);
        }
        submitBean.setStepSetList(stepSetList);
        Log.e("url--- ", new Gson().toJson(submitBean));
        // The caller receives the task id under "id" and the whole submission as JSON under
        // "submitBeanInfo", the same TaskSubmitBean type that initData parses from
        // "itemCacheInfo".
        Intent intent = new Intent();
        intent.putExtra("id", listBean.getId());
        intent.putExtra("submitBeanInfo", new Gson().toJson(submitBean));
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 单选按钮
     */
    private void createRadioGroupSubmitInfo() {
        // The first child of each group is taken as the yes button; checked gives "1", anything
        // else, including no choice at all, gives "2". Example: groups answered yes, nothing, no
        // give "1", "2", "2".
        for (int i = 0, len = radioGroups.size(); i < len; i++) {
            RadioGroup radioGroup = radioGroups.get(i);
            RadioButton rbYes = (RadioButton) radioGroup.getChildAt(0);
            if (rbYes.isChecked()) {
                stepSetResults.add("1");
            } else {
                stepSetResults.add("2");
            }
        }

        // A single "2" is enough to mark the site abnormal; nothing here sets the flag back to
        // true.
        for (String flag : stepSetResults){
            if(flag.equals("2")){
                isiNormal = false;
            }
        }
    }

    /**
     * 定量指标
     */
    private void createTargetTypeInfo() {
        // Only visible fields, those of steps with targetType "0", are required; an empty one
        // shows a toast and clears isAllCheck but still adds "", and hidden fields add "" so the
        // list keeps one entry per step.
        for (EditText stepSetValueEt : stepSetValueEts) {
            if (stepSetValueEt.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(stepSetValueEt.getText().toString())) {
                    isAllCheck = false;
                    ToastUtils.showShort("您尚有定量指标未填写");
                }
                stepSetValues.add(stepSetValueEt.getText().toString());
            } else {
                stepSetValues.add("");
            }
        }
    }

    /**
     * 备注
     */
    private void createRemarkInfo() {
        // Remarks are optional and taken exactly as typed, empty text included.
        for (EditText remarkEt : remarks) {
            String remark = remarkEt.getText().toString();
            stepSetRemarks.add(remark);
        }
    }

    /**
     * 检查照片附件
     */
    private void createPhotoAttachInfo() {
        // Only steps that require a photo are checked; a missing key or an empty list clears
        // isAllCheck, and continue skips the second test for that step.
        for (int i = 0, len = stepSetListBeans.size(); i < len; i++) {
            if (stepSetListBeans.get(i).getIsPhotograph().equals("1")) {
                List<String> photoPaths = mapPhotos.get(i);
                if (null == photoPaths || photoPaths.size() <= 0) {
                    ToastUtils.showShort("您尚未完成所有检查步骤");
                    isAllCheck = false;
                    continue;
                }
                if (photoPaths.isEmpty()) {
                    ToastUtils.showShort("您尚未完成所有检查步骤");
                    isAllCheck = false;
                }
            }
        }
    }

    /**
     * 检查视频附件
     */
    private void createVideoAttachInfo() {
        // A step that requires video counts as missing when it has no entry or an empty path; it
        // is flagged but submission still goes ahead.
        for (int i = 0, len = stepSetListBeans.size(); i < len; i++) {
            if (stepSetListBeans.get(i).getIsVideo().equals("1")) {
                String videoPath = mapVideos.get(i);
                if (!mapVideos.containsKey(i) || TextUtils.isEmpty(videoPath)) {
                    ToastUtils.showShort("您尚未完成所有检查步骤");
                    isAllCheck = false;
                }
            }
        }
    }

    /**
     * 检查语音附件
     */
    private void createVoiceAttachInfo() {
        // Same rule as for video: no entry or an empty path flags the step without blocking
        // submission.
        for (int i = 0, len = stepSetListBeans.size(); i < len; i++) {
            if (stepSetListBeans.get(i).getIsSound().equals("1")) {
                String voicePath = mapVoices.get(i);
                if (!mapVoices.containsKey(i) || TextUtils.isEmpty(voicePath)) {
                    ToastUtils.showShort("您尚未完成所有检查步骤");
                    isAllCheck = false;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating location requests started in initViewAndEvent; the check covers the
        // case where creating the client failed.
        if (mLocationClient != null) mLocationClient.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gives the caller the same cancel result as the back icon.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is examined; for the TAKE_PHOTO request that is
        // WRITE_EXTERNAL_STORAGE, the permission requestPermission tests.
        if (grantResults == null) return;
        if (grantResults.length == 0) return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // Only TAKE_PHOTO goes on to the camera; a refusal simply leaves the step without a new
        // photo.
        switch (requestCode) {
            case TAKE_PHOTO:
                takePhoto();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // The photo is taken from filePath, not from data, because the camera wrote to the
                // URI passed as EXTRA_OUTPUT; clickPhotoIndex says which step it belongs to.
                if (resultCode == RESULT_OK) {
                    List<String> photoPaths;
                    // An existing list is reused so the new path is appended; for example a step
                    // holding 2 photos reaches 3 here and its camera button hides.
                    if (mapPhotos.containsKey(clickPhotoIndex)) {
                        photoPaths = mapPhotos.get(clickPhotoIndex);
                    } else {
                        photoPaths = new ArrayList<>();
                    }
                    photoPaths.add(filePath);
                    mapPhotos.put(clickPhotoIndex, photoPaths);
                    LinearLayout photoLyt = photoLyts.get(clickPhotoIndex);
                    View photoView = initPhotoView(filePath, clickPhotoIndex);
                    photoLyt.addView(photoView);
                    //已满3张时隐藏拍照按钮
                    if (photoPaths.size() == 3) {
                        takePhotoIvs.get(clickPhotoIndex).setVisibility(View.GONE);
                    }
                }
                break;
            case TAKE_VIDEO:
                // Backing out of the recorder returns RESULT_CANCELED without data.
                if (resultCode != RESULT_OK) break;
                // The recorder returns the file path under "path"; the tag on videoIv is set to
                // the same step index so the play and delete handlers of this row look up this
                // key.
                String path = data.getStringExtra("path");
                mapVideos.put(clickVideoIndex, path);
                ImageView videoIv = videoIvs.get(clickVideoIndex);
                videoIv.setTag(clickVideoIndex);
                videoIv.setVisibility(View.GONE);
                videoLyts.get(clickVideoIndex).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds one step row and registers its widgets in the per-step lists; index is one-based, so
     * index - 1 is the key used in every list and map. Every list must get exactly one entry per
     * row, in step order, even when the row hides that widget.
     */
    private View initQuestionItem(final CheckTaskOfflineResponse.ListBean.StepSetListBean stepSetListBean, int index) {
        View root = View.inflate(this, R.layout.item_question, null);
        TextView indexTv = root.findViewById(R.id.indexTv);
        // Pads single digits to two characters: 7 gives "07", 12 gives "12".
        indexTv.setText((index < 10 ? "0" + index : String.valueOf(index)));
        TextView titleTv = root.findViewById(R.id.titleTv);
        titleTv.setText(stepSetListBean.getContent());
        LinearLayout attachLyt = root.findViewById(R.id.attachLyt);
        // The attachment area appears when any one of the photo, video or sound flags is "1".
        if (stepSetListBean.getIsPhotograph().equals("1") || stepSetListBean.getIsVideo().equals("1") || stepSetListBean.getIsSound().equals("1")) {
            attachLyt.setVisibility(View.VISIBLE);
        }
        RadioButton rb_radio_yes = root.findViewById(R.id.rb_radio_yes);
        RadioButton rb_radio_no = root.findViewById(R.id.rb_radio_no);


        // Appended in step order so createSubmitInfo finds this step's ids at the same position as
        // its answers.
        stepIds.add(stepSetListBean.getStepId());
        ids.add(stepSetListBean.getId());
        //检查记录数据
        stepSetIds.add(stepSetListBean.getStepSetId());
        // Restores a cached answer; with no cached result both buttons keep the state the layout
        // gives them.
        if (!TextUtils.isEmpty(stepSetListBean.getStepSetResult())) {
            if (stepSetListBean.getStepSetResult().equals("1")) {
                rb_radio_yes.setChecked(true);
                rb_radio_no.setChecked(false);
            }
            if (stepSetListBean.getStepSetResult().equals("2")) {
                rb_radio_yes.setChecked(false);
                rb_radio_no.setChecked(true);
            }
        }

        EditText remarkEt = root.findViewById(R.id.remarkEt);
        remarkEt.setText(stepSetListBean.getStepSetRemark());
        remarks.add(remarkEt);
        //步骤附件
        ImageView takePhotoIv = root.findViewById(R.id.takePhotoIv);
        ImageView recordIv = root.findViewById(R.id.recordIv);
        TextView lastTv = root.findViewById(R.id.lastTv);
        ImageView videoIv = root.findViewById(R.id.videoIv);
        // The tag carries the zero-based step index for the video play and delete handlers.
        videoIv.setTag(index - 1);
        takePhotoIvs.add(takePhotoIv);
        videoIvs.add(videoIv);
        voiceIvs.add(recordIv);

        LinearLayout photoLyt = root.findViewById(R.id.photoLyt);
        FrameLayout videoLyt = root.findViewById(R.id.videoLyt);
        LinearLayout voiceLyt = root.findViewById(R.id.voiceLyt);
        photoLyts.add(photoLyt);
        videoLyts.add(videoLyt);
        voiceLyts.add(voiceLyt);
        EditText stepSetValueEt = root.findViewById(R.id.stepSetValueEt);
        RadioGroup radioGroup = root.findViewById(R.id.radioGroup);
        radioGroups.add(radioGroup);
        stepSetValueEts.add(stepSetValueEt);
        // targetType "0" shows the value field and restores its cached text; any other type hides
        // it, which createTargetTypeInfo reads as not required.
        if (stepSetListBean.getTargetType().equals("0")) {
            stepSetValueEt.setVisibility(View.VISIBLE);
            stepSetValueEt.setText(stepSetListBean.getStepSetValue());
        } else {
            stepSetValueEt.setVisibility(View.GONE);
        }
        videoLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the step index from the tag and passes the stored video path to the player
                // screen as "path".
                int position = (int) videoIv.getTag();
                String playPath = mapVideos.get(position);
                Intent intent = new Intent(CheckTaskOfflineDetailActivity.this, PlayVideoActivity.class);
                intent.putExtra("path", playPath);
                startActivity(intent);
            }
        });

        View.OnClickListener videoDelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting only drops the map entry and swaps the views back; the video file
                // itself is left in place.
                videoIv.setVisibility(View.VISIBLE);
                videoLyt.setVisibility(View.GONE);
                int position = (int) videoIv.getTag();
                mapVideos.remove(position);
            }
        };
        View delVideoLyt = root.findViewById(R.id.delVideoLyt);
        delVideoLyt.setOnClickListener(videoDelListener);
        View delVoiceTv = root.findViewById(R.id.delVoiceTv);
        delVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceLyt.setVisibility(View.GONE);
                recordIv.setVisibility(View.VISIBLE);
                // The voice entry is keyed by this row's index - 1, the same key the recording
                // dialog and submit use.
                mapVoices.remove(index - 1);
            }
        });
        View playLyt = root.findViewById(R.id.playLyt);
        playLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playPath = mapVoices.get(index - 1);
                // Each tap creates a fresh PlayDialog for the stored voice path.
                playDialog = new PlayDialog(CheckTaskOfflineDetailActivity.this, playPath);
                playDialog.show();
            }
        });

        //是否需要拍照
        if (stepSetListBean.getIsPhotograph().equals("1")) {
            //旧数据已有3张及以上时隐藏拍照按钮
            if (null != stepSetListBean.getPhotoPath() && stepSetListBean.getPhotoPath().size() >= 3) {
                takePhotoIv.setVisibility(View.GONE);
            } else {
                takePhotoIv.setVisibility(View.VISIBLE);
            }
            //填充旧数据
            if (null != stepSetListBean.getPhotoPath() && stepSetListBean.getPhotoPath().size() > 0) {
                // The cached list is stored as is, so later captures and deletes change that same
                // list; one thumbnail per path keeps the row's child order equal to the list
                // order, which the delete handler relies on.
                mapPhotos.put(index - 1, stepSetListBean.getPhotoPath());
                for (String photoAttachInfo : stepSetListBean.getPhotoPath()) {
                    photoLyt.addView(initPhotoView(photoAttachInfo, index - 1));
                }
            }
            takePhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayout photoLyt = photoLyts.get(index - 1);
                    // The limit counts thumbnails in the row: at 3 the tap is refused; otherwise
                    // clickPhotoIndex is set before the permission check so the result is stored
                    // for this step.
                    if (photoLyt.getChildCount() == 3) {
                        ToastUtils.showShort("最多上传3张图片!!");
                        return;
                    }
                    clickPhotoIndex = index - 1;
                    requestPermission();
                }
            });
        }
        if (stepSetListBean.getIsVideo().equals("1")) {
            // A cached video path shows the play area and is put in the map so submit sees it
            // without a new recording.
            if (TextUtils.isEmpty(stepSetListBean.getVideoPath())) {
                videoIv.setVisibility(View.VISIBLE);
            } else {
                videoIv.setVisibility(View.GONE);
                mapVideos.put(index - 1, stepSetListBean.getVideoPath());
                videoLyt.setVisibility(View.VISIBLE);
            }
            videoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickVideoIndex = index - 1;
                    Intent intent = new Intent(CheckTaskOfflineDetailActivity.this, RecordVideoActivity.class);
                    // The recording returns through onActivityResult under TAKE_VIDEO, matched to
                    // this row by clickVideoIndex.
                    startActivityForResult(intent, TAKE_VIDEO);
                }
            });
        }
        if (stepSetListBean.getIsSound().equals("1")) {
            if (TextUtils.isEmpty(stepSetListBean.getVoicePath())) {
                recordIv.setVisibility(View.VISIBLE);
            } else {
                recordIv.setVisibility(View.GONE);
                mapVoices.put(index - 1, stepSetListBean.getVoicePath());
                voiceLyt.setVisibility(View.VISIBLE);
                // Prepares a player only to read the clip length: 4300 ms shows as "4S"; on an
                // IOException the label keeps its layout text.
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    String voicePath = stepSetListBean.getVoicePath();
                    mediaPlayer.setDataSource(voicePath);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    lastTv.setText(duration / 1000 + "S");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            recordIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One dialog serves all steps; clickVoiceIndex tells onStop which row to fill.
                    clickVoiceIndex = index - 1;
                    recordDialog.show();
                }
            });
        }
        return root;
    }

    /**
     * 照片条目列表
     */
    @SuppressLint("ResourceType")
    private View initPhotoView(String path, int index) {
        // Each thumbnail is 80 by 70 dp with an 8 dp right margin, and its image fills it,
        // center-cropped and rounded through Glide.
        View photoView = View.inflate(this, R.layout.item_photo, null);
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lpp.width = (int) getResources().getDimension(R.dimen.dp_80);
        lpp.height = (int) getResources().getDimension(R.dimen.dp_70);
        lpp.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        photoView.setLayoutParams(lpp);
        ImageView contentIv = photoView.findViewById(R.id.contentIv);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpp.width = (int) getResources().getDimension(R.dimen.dp_80);
        lpp.height = (int) getResources().getDimension(R.dimen.dp_70);
        contentIv.setLayoutParams(contentLp);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundTransform(this, 4));
        Glide.with(this).load(path).apply(options).into(contentIv);
        LinearLayout delLyt = photoView.findViewById(R.id.delLyt);
        // The tag holds JSON of the path and zero-based step index, so the delete handler can find
        // both from the tapped view alone.
        delLyt.setTag(new PhotoTagInfo(path, index).toString());
        delLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String photoInfo = (String) view.getTag();
                ScanDetailActivity.PhotoTagInfo photoTagInfo = new Gson().fromJson(photoInfo, ScanDetailActivity.PhotoTagInfo.class);
                List<String> photoPaths = mapPhotos.get(photoTagInfo.getPhotoLytIndex());
                // The first entry with the same path is removed, together with the row child at
                // the same position; if no path matches, position 0 is removed. Example: paths a,
                // b, c and deleting b removes position 1.
                int remoePhotoIndex = 0;
                for (int i = 0, len = photoPaths.size(); i < len; i++) {
                    if (photoTagInfo.getPhotoPath().equals(photoPaths.get(i))) {
                        //删除相应集合的元素
                        remoePhotoIndex = i;
                        break;
                    }
                }
                photoPaths.remove(remoePhotoIndex);
                //映射表同样删除元素
                mapPhotos.put(photoTagInfo.getPhotoLytIndex(), photoPaths);
                LinearLayout photoLyt = photoLyts.get(photoTagInfo.getPhotoLytIndex());
                //本地控件也要进行删除
                photoLyt.removeViewAt(remoePhotoIndex);
                //删除完毕应该显示拍照按钮
                takePhotoIvs.get(photoTagInfo.getPhotoLytIndex()).setVisibility(View.VISIBLE);
            }
        });
        return photoView;
    }

    /**
     * 初始化定位参数配置
     */
    private void initBDLocationOptions() {
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回bd09ll坐标系的定位结果
        option.setScanSpan(1000);//每1000ms发起一次定位请求
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);//WiFi缓存有效期5分钟
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        // Because the scan span is non-zero the client keeps reporting, so latitude and longitude
        // refresh until onDestroy stops it.
        mLocationClient.setLocOption(option);
    }

    /**
     * 录音对话框
     */
    private void initRecordDialog() {
        recordDialog = new Dialog(this, R.style.DialogTheme);
        View rooView = View.inflate(this, R.layout.layout_microphone, null);
        recordDialog.setContentView(rooView);
        // The dialog cannot be closed by tapping outside, so it is left only through its end and
        // cancel buttons.
        recordDialog.setCanceledOnTouchOutside(false);
        // 声音振幅图的图片
        final ImageView mImageView = rooView.findViewById(R.id.iv_recording_icon);
        final TextView mTextView = rooView.findViewById(R.id.tv_recording_time);
        final TextView startRecordTv = rooView.findViewById(R.id.startRecordTv);
        final TextView endRecordTv = rooView.findViewById(R.id.endRecordTv);
        final AudioRecordUtils mAudioRecordUtils = new AudioRecordUtils();

        mAudioRecordUtils.setOnAudioStatusUpdateListener(new AudioRecordUtils.OnAudioStatusUpdateListener() {

            @Override
            public void onUpdate(double db, long time) {
                // Maps the amplitude to a drawable level: db 0 gives 3000, db 50 gives 6000, db
                // 100 gives 9000.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
            }

            @Override
            public void onStop(String filePath) {
                // Reads the clip length in whole seconds; a clip under 1000 ms gives 0 and is
                // dropped, leaving the step as it was, while 2600 ms stores the path and shows
                // "2S".
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    duration = duration / 1000; //获取到秒数
                    if (duration == 0) {
                        return;
                    }
                    mTextView.setText(TimeUtils.long2String(0));
                    //播放的文件路径存储起来
                    mapVoices.put(clickVoiceIndex, filePath);
                    LinearLayout voiceLyt = voiceLyts.get(clickVoiceIndex);
                    voiceLyt.setVisibility(View.VISIBLE);
                    ImageView voiceIv = voiceIvs.get(clickVoiceIndex);
                    voiceIv.setVisibility(View.GONE);
                    TextView lastTv = voiceLyt.findViewById(R.id.lastTv);
                    lastTv.setText(duration + "S");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        endRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAudioRecordUtils.stopRecord();
                // The buttons are reset before dismissing so the next opening starts from the
                // start button.
                startRecordTv.setVisibility(View.VISIBLE);
                endRecordTv.setVisibility(View.GONE);
                // 录音结束后提示框消失
                recordDialog.dismiss();
            }
        });

        startRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end button's visibility is what the cancel handler uses to tell whether a
                // recording is running.
                startRecordTv.setVisibility(View.GONE);
                endRecordTv.setVisibility(View.VISIBLE);
                mAudioRecordUtils.startRecord();
            }
        });

        View cancelRecordTv = rooView.findViewById(R.id.cancelRecordTv);
        // Cancel has two roles: while recording it discards the clip and resets the dialog,
        // otherwise it closes the dialog.
        cancelRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断右边控件是否显示
                if (endRecordTv.getVisibility() == View.VISIBLE) {
                    //取消录音
                    mTextView.setText("00:00");
                    startRecordTv.setVisibility(View.VISIBLE);
                    endRecordTv.setVisibility(View.GONE);
                    mAudioRecordUtils.cancelRecord();
                } else {
                    //取消即关闭对话框
                    recordDialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化缓存目录
     */
    private void initVideoCache() {
        aCache = ACache.get(this);
        // The folder sits under the external storage root in a path named after the package and is
        // created with its parents when absent.
        cache = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim", "cache");
        if (!cache.exists()) {//判断cache文件夹是否存在,如果不存在就创建该文件夹
            cache.mkdirs();
        }
    }

    /**
     * 启动拍照程序
     */
    private void takePhoto() {
        // The name is the current time in milliseconds at the storage root; an existing file of
        // that name is replaced by an empty one before the camera writes to it.
        filePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        File outputImage = new File(filePath);
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            // From Android N plain file URIs may not be shared with other apps, so a FileProvider
            // content URI is used; its authority must match a provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider2", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 摄像头权限
     */
    private void requestPermission() {
        // Only storage is tested, but storage and camera are both requested; on a grant the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, TAKE_PHOTO);
        } else {
            takePhoto();
        }
    }

    /**
     * Request code for RecordVideoActivity, handled in onActivityResult.
     */
    public static final int TAKE_VIDEO = 2;//摄像头

    /**
     * 检查录音录像所需权限
     */
    private void checkRecordVideoPermission() {
        // Runtime permissions exist only from Android M; each missing permission triggers a
        // request for the whole list under REQUEST_CODE_CONTACT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA};
            for (String permission : mPermissionList) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissionList, REQUEST_CODE_CONTACT);
                }
            }
        }
    }

    //百度定位回调
    class CustomLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs on every fix and overwrites the previous one, so a submission carries the
            // latest coordinates.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Small holder turned into JSON by toString and stored as the delete button's tag.
     */
    class PhotoTagInfo {
        private String photoPath;
        private int photoLytIndex;

        public PhotoTagInfo(String photoPath, int photoLytIndex) {
            this.photoPath = photoPath;
            this.photoLytIndex = photoLytIndex;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public int getPhotoLytIndex() {
            return photoLytIndex;
        }

        public void setPhotoLytIndex(int photoLytIndex) {
            this.photoLytIndex = photoLytIndex;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
