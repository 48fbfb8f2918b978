/*
 * Shows the checklist for a check site found by a scanned code, lets the inspector answer each
 * step and attach photos, one video and one voice recording per step, and submits the result with
 * the device location. initData asks the presenter for the task; onLoadSuccess builds one item
 * view per step and adds that item's widgets to parallel lists, so index i in every list means
 * step i. A click on an attachment button stores the step index and stepSetId in fields, and the
 * later upload callback reads those fields to place the result. On submit the create* methods
 * collect values per step and check required attachments; createSubmitInfo sends JSON only if none
 * of them cleared isAllCheck. Location comes from a Baidu LocationClient, and NFC foreground
 * dispatch is turned on in onResume and off in onPause.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcBarcode;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.TaskSubmitBean;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ScanDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ScanDetailView;
import cc.alvavia.app.saas.utils.ACache;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.LoadingDialog;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;
import cc.alvavia.app.saas.widget.record.AudioRecordUtils;
import cc.alvavia.app.saas.widget.record.TimeUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.alvavia.hardware.setting.entity.DeviceSetting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：NFC扫描详情界面 表单提交
 */

public class ScanDetailActivity extends BaseActivity<ScanDetailPresenter> implements ScanDetailView {

    /**
     * Request codes. TAKE_PHOTO is also the permission request code used by requestPermission, so
     * onRequestPermissionsResult can open the camera once access is granted.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int TAKE_VIDEO = 2;
    private static final int REQUESTCODE_OPENALBUM_IN_APP = 3;
    public static final int REQUEST_CODE_CONTACT = 101;
    /**
     * Path of the latest captured photo. It is set from the camera result, and onUploadSuccess
     * reads it again to record the path and draw the thumbnail.
     */
    private String filePath = "";
    /**
     * Task id from the detail response, sent as the top-level id of the submitted result.
     */
    private String id;

    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * contentLyt and noDataLyt are switched as a pair: content after a successful load, the empty
     * layout after a failed one.
     */
    @BindView(R.id.contentLyt)
    FrameLayout contentLyt;
    @BindView(R.id.noDataLyt)
    RelativeLayout noDataLyt;
    //检查位置
    @BindView(R.id.checkPositionTv)
    TextView checkPositionTv;
    //动态加入的item
    @BindView(R.id.itemLyt)
    LinearLayout itemLyt;
    //所有图片区域、视频、语音区域
    private List<LinearLayout> photoLyts = new ArrayList<>();
    /**
     * Every per-step widget list is appended in item order by initQuestionItem, so position i
     * belongs to stepSetListBeans.get(i). The upload, delete and submit code relies on this
     * alignment.
     */
    private List<FrameLayout> videoLyts = new ArrayList<>();
    private List<LinearLayout> voiceLyts = new ArrayList<>();
    private List<ImageView> takePhotoIvs = new ArrayList<>();
    private List<ImageView> videoIvs = new ArrayList<>();
    private List<ImageView> voiceIvs = new ArrayList<>();
    /**
     * On submit only the first child of each group is read: checked gives result "1", anything
     * else, including no choice, gives "2".
     */
    private List<RadioGroup> radioGroups = new ArrayList<>();
    /**
     * Holds the quantity input of every step, hidden ones included, so stepSetValues can keep one
     * entry per step.
     */
    private List<EditText> stepSetValueEts = new ArrayList<>();
    private List<EditText> remarks = new ArrayList<>();

    //保存动态拍照图片路径  key-- photoLyts的index  values-图片路径
    private Map<Integer, List<String>> mapPhotos = new HashMap<>();
    /**
     * Map a zero-based step index to a local file path. An entry exists only after a capture and
     * is removed on a failed upload or a delete, which is what the submit checks test.
     */
    private Map<Integer, String> mapVideos = new HashMap<>();
    private Map<Integer, String> mapVoices = new HashMap<>();

    //用于收集数据进行提交
    private List<String> stepIds = new ArrayList<>();//( 步骤ID，和task返回的字段 ID 区分开)
    /**
     * stepIds, ids and stepSetIds are filled once per item in initQuestionItem and are never
     * cleared, while the three lists below are cleared and refilled on each submit press.
     */
    private List<String> ids = new ArrayList<>();//(传 task 中StepSetList中的Id)
    private List<String> stepSetValues = new ArrayList<>();
    private List<String> stepSetIds = new ArrayList<>();
    private List<String> stepSetResults = new ArrayList<>();
    private List<String> stepSetRemarks = new ArrayList<>();

    //视频、音频、图片上传响应数据
    private List<FileUploadResponse> photoUploadResponses = new ArrayList<>();
    /**
     * Upload responses are kept so the delete callbacks can drop the entry whose file id matches.
     */
    private List<FileUploadResponse> videoUploadResponses = new ArrayList<>();
    private List<FileUploadResponse> voiceUploadResponses = new ArrayList<>();

    private List<ScanTaskDetailResponse.StepSetListBean> stepSetListBeans;
    /**
     * A new PlayDialog is created on every play click.
     */
    private PlayDialog playDialog;
    private LoadingDialog loadingDialog;
    /**
     * Zero-based index of the step whose attachment button was clicked last. Upload callbacks read
     * it when they run, so the result goes to the most recently clicked step.
     */
    private int clickPhotoIndex = 0;
    private int clickVideoIndex = 0;
    private int clickVoiceIndex = 0;
    /**
     * Step set id of the last clicked attachment button. It is passed with every upload.
     */
    private String stepSetId;

    /**
     * Folder created in initVideoCache under external storage. aCache is obtained there too.
     */
    public File cache;
    public ACache aCache;

    /**
     * Stays null if construction fails in initViewAndEvent. onDestroy checks for that.
     */
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Filled by initBDLocationOptions before the client starts.
     */
    private LocationClientOption option = new LocationClientOption();

    /**
     * Cleared by any failed check during a submit press. viewClick sets it back to true after a
     * blocked submit, so every press starts as valid.
     */
    private boolean isAllCheck = true;
    /**
     * Reset to true on each submit press and cleared if any step result is "2". It chooses between
     * siteResult "normal" and "singular".
     */
    private boolean isiNormal = true;

    //语音录制相关
    private Dialog recordDialog;

    //NFC相关
    private NfcAdapter mNfcAdapter;
    /**
     * Reopens this activity with FLAG_ACTIVITY_SINGLE_TOP, so a scanned tag is delivered to this
     * instance through onNewIntent rather than to a new one.
     */
    private PendingIntent pIntent;
    private Uri imageUri;
    /**
     * Updated by MyLocationListener. Until the first fix both stay 0.0 and are submitted as "0.0".
     */
    private double latitude;
    private double longitude;

    /**
     * Created while the activity is constructed, so it posts to the main thread. The presenter
     * callbacks use it to touch views whatever thread they are called on.
     */
    private Handler myHandler = new Handler();


    /**
     * @Title: initViewAndEvent
     * @Description: 初始化view和监听
     * @param: []
     * @return: void
     */
    @Override
    protected void initViewAndEvent() {
        // Runs before initData, which shows the loading dialog created here.
        SystemBarUtils.setShadowStatusBar(this);

        loadingDialog = new LoadingDialog(this);
        //检测是否打开录视频权限
        checkRecordVideoPermission();
        //视频存储文件夹
        initVideoCache();
        //音频录制弹窗配置
        initRecordDialog();

        //初始化NFC
        if (DeviceSetting.getInstance().isOpenNfc()) {
            // NFC is set up only when the device setting allows it. Otherwise mNfcAdapter stays
            // null, and onResume and onPause skip dispatch.
            initNfc();
        }

        //开启定位功能
        try {
            // The client needs the application context, and construction may throw. The listener
            // and options are added to it before start.
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Without a client the check goes on without location (0.0, 0.0).
            return;
        }
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等。
        initBDLocationOptions();
        // Started only after the listener and options are in place, so every fix uses this
        // configuration and reaches the listener.
        mLocationClient.start();
    }

    @Override
    protected void initData() {
        // Stays visible until onLoadSuccess or onLoadFail dismisses it.
        loadingDialog.show();
        //获取扫码结果（标识码）
        String scanResult = getIntent().getStringExtra("ScanResult");
        // The scanned identifier arrives as the "ScanResult" extra, and the reply comes back
        // through onLoadSuccess or onLoadFail.
        mvpPresenter.queryScanTaskDetail(scanResult);
    }

    @Override
    protected ScanDetailPresenter createPresenter() {
        return new ScanDetailPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_scan_detail;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    public void onLoadSuccess(ScanTaskDetailResponse response) {
        // Posted to the main thread because it builds views. It also fills the per-step lists that
        // every later step depends on.
        myHandler.post(() -> {
            loadingDialog.dismiss();
            noDataLyt.setVisibility(View.GONE);
            contentLyt.setVisibility(View.VISIBLE);
            // Kept for createSubmitInfo.
            id = response.getId();

            //基本信息
            checkPositionTv.setText(response.getBelongCheckSite().getSiteName());//检查位置

            //动态加入item,获取最底层stepSetId
            stepSetListBeans = response.getStepSetList();

            // Each step is shown numbered from 1, while its lists use i. For example, the third
            // step shows "03" and its widgets sit at index 2.
            if (stepSetListBeans != null && stepSetListBeans.size() > 0) {
                if (!stepSetListBeans.isEmpty()) {
                    int size = stepSetListBeans.size();
                    for (int i = 0; i < size; i++) {
                        ScanTaskDetailResponse.StepSetListBean stepSetListBean = stepSetListBeans.get(i);
                        // initQuestionItem appends to the per-step lists as a side effect, so
                        // calling it in list order keeps them aligned with stepSetListBeans.
                        itemLyt.addView(initQuestionItem(stepSetListBean, i + 1));
                    }
                }
            }

        });

    }

    @Override
    public void onLoadFail(String message) {
        // Shows the empty layout in place of the content. No per-step lists are built.
        myHandler.post(() -> {
            loadingDialog.dismiss();
            noDataLyt.setVisibility(View.VISIBLE);
            contentLyt.setVisibility(View.GONE);
        });
    }

    @Override
    public void onUploadSuccess(int type, FileUploadResponse response) {
        // type is 0 for a photo, 1 for a video and 2 for a voice, matching the last argument given
        // to uploadImg or uploadVideo.
        myHandler.post(() -> {
            try {
                loadingDialog.dismiss();
                if (type == 0) {//相片提交成功
                    photoUploadResponses.add(response);
                    //照片赋予地址
                    List<String> photoPaths;
                    // The photo path is appended to the list for the step that was clicked last.
                    // The list is created on its first photo.
                    if (mapPhotos.containsKey(clickPhotoIndex)) {
                        photoPaths = mapPhotos.get(clickPhotoIndex);
                    } else {
                        photoPaths = new ArrayList<>();
                    }
                    photoPaths.add(filePath);
                    mapPhotos.put(clickPhotoIndex, photoPaths);

                    // Full URL for viewing the uploaded file, built from the configured host and
                    // the server's relative path. The thumbnail's click handler opens it.
                    String pdfUrl = "http://" + AppConfig.host("203.0.113.10:18099") + "/files/" + response.getObj().getMessage().getRelativePath();

                    LinearLayout photoLyt = photoLyts.get(clickPhotoIndex);
                    // The thumbnail gets the server file id so its delete button can remove the
                    // file on the server.
                    View photoView = initPhotoView(filePath, pdfUrl, clickPhotoIndex, response.getObj().getMessage().getId());
                    photoLyt.addView(photoView);

                    //判断数量 为3时隐藏相机
                    if (photoPaths.size() == 3) {
                        // The camera icon hides when the step reaches three photos. For example,
                        // the third successful upload for step index 1 hides takePhotoIvs.get(1).
                        ImageView imageView = takePhotoIvs.get(clickPhotoIndex);
                        imageView.setVisibility(View.GONE);
                    }
                }
                // The video icon is replaced by the video layout. The layout's tag holds the
                // server file id, which the video delete handler sends to delImg.
                if (type == 1) {//视频提交成功
                    videoUploadResponses.add(response);
                    //视频赋予地址
                    ImageView videoIv = videoIvs.get(clickVideoIndex);
                    videoIv.setVisibility(View.GONE);
                    FrameLayout videoLyt = videoLyts.get(clickVideoIndex);
                    videoLyt.setTag(response.getObj().getMessage().getId());
                    videoLyt.setVisibility(View.VISIBLE);
                }
                // The recorder already made the voice layout visible. Here it only gets the server
                // file id in its tag for later deletion.
                if (type == 2) {//语音提交成功
                    voiceUploadResponses.add(response);
                    LinearLayout voiceLyt = voiceLyts.get(clickVoiceIndex);
                    //设置tag
                    voiceLyt.setTag(response.getObj().getMessage().getId());//文件ID
                }
            } catch (Exception e) {
                // Any exception while placing the result is caught and shown as a toast, so the
                // callback does not crash.
                e.printStackTrace();
                ToastUtils.showShort("操作异常：" + e.getMessage());
            }
        });
    }

    @Override
    public void onUploadFail(int type, String message) {
        myHandler.post(() -> {
            loadingDialog.dismiss();
            // Video and voice paths are kept before their upload; one that failed counts as missing again.
            if (type == 1) mapVideos.remove(clickVideoIndex);
            if (type == 2) {
                mapVoices.remove(clickVoiceIndex);
                // Restores the record icon and hides the voice layout that the recorder showed
                // before uploading.
                voiceLyts.get(clickVoiceIndex).setVisibility(View.GONE);
                voiceIvs.get(clickVoiceIndex).setVisibility(View.VISIBLE);
            }
        });
        // Shown at once, outside the posted block.
        ToastUtils.showShort(message);
    }

    @Override
    public void onDelSuccess(int type, String data) {
        // The item's widgets are already hidden or removed by its click handler. Here the local
        // records are updated.
        myHandler.post(() -> {
            loadingDialog.dismiss();
            // For photos, data is the PhotoTagInfo JSON that was passed as the third argument of
            // delImg, carrying the path, step index and file id.
            if (type == 0) {
                Gson gson = new Gson();
                PhotoTagInfo photoTagInfo = gson.fromJson(data, PhotoTagInfo.class);
                //取出指定索引的图片地址List(添加图片时的地址)
                List<String> photoPaths = mapPhotos.get(photoTagInfo.getPhotoLytIndex());
                // Thumbnails are added to photoLyt in the same order as their paths in
                // onUploadSuccess, so the path's position is used as the child position to remove.
                int index = 0;
                int size = photoPaths.size();
                for (int i = 0; i < size; i++) {
                    if (photoTagInfo.getPhotoPath().equals(photoPaths.get(i))) {
                        index = i;
                        break;
                    }
                }
                //删除索引地址，重新存储
                photoPaths.remove(photoTagInfo.getPhotoPath());
                mapPhotos.put(photoTagInfo.getPhotoLytIndex(), photoPaths);
                LinearLayout photoLyt = photoLyts.get(photoTagInfo.getPhotoLytIndex());
                //删除图片
                photoLyt.removeViewAt(index);
                //删除响应对象
                for (FileUploadResponse r : photoUploadResponses) {
                    if (r.getObj().getMessage().getId().equals(photoTagInfo.getFileId())) {
                        photoUploadResponses.remove(r);
                        break;
                    }
                }

                //相机显示
                ImageView imageView = takePhotoIvs.get(photoTagInfo.getPhotoLytIndex());
                imageView.setVisibility(View.VISIBLE);
            }
            // For video and voice, data is the file id. If no response matches, remove(null)
            // leaves the list as it is.
            if (type == 1) {
                FileUploadResponse fileUploadResponse = null;
                for (FileUploadResponse response : videoUploadResponses) {
                    if (response.getObj().getMessage().getId().equals(data)) {
                        fileUploadResponse = response;
                    }
                }
                videoUploadResponses.remove(fileUploadResponse);
            }
            if (type == 2) {
                FileUploadResponse fileUploadResponse = null;
                for (FileUploadResponse response : voiceUploadResponses) {
                    if (response.getObj().getMessage().getId().equals(data)) {
                        fileUploadResponse = response;
                    }
                }
                voiceUploadResponses.remove(fileUploadResponse);
            }
        });
    }

    @Override
    public void onDelFail(int type, String message) {
        // Only dismisses the dialog. The item's attachment view was already hidden by the click
        // handler.
        myHandler.post(() -> {
            loadingDialog.dismiss();
        });
        ToastUtils.showShort(message);
    }

    @Override
    public void onSaveSuccess() {
        // The caller gets RESULT_OK and the screen closes.
        myHandler.post(() -> {
            loadingDialog.dismiss();
        });
        ToastUtils.showShort("保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveFail(String message) {
        myHandler.post(() -> {
            loadingDialog.dismiss();
        });
        ToastUtils.showShort(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. For the TAKE_PHOTO request that is
        // WRITE_EXTERNAL_STORAGE, the first permission asked.
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Results for REQUEST_CODE_CONTACT fall through with no action.
        switch (requestCode) {
            case TAKE_PHOTO:
                takePhoto();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled capture nothing is uploaded and no map entry is added.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Compresses and watermarks filePath in place, then uploads it as type 0.
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    loadingDialog.show();
                    compressAndSave(filePath);
                    //上传图片
                    mvpPresenter.uploadImg(filePath, stepSetId, 0);
                }
                break;
            // The in-app camera returns the picture path in the "path" extra. It becomes filePath,
            // which onUploadSuccess reads.
            case REQUESTCODE_OPENALBUM_IN_APP://新相机拍照处理返回结果
                if (resultCode == RESULT_OK) {
                    loadingDialog.show();
                    filePath = data.getStringExtra("path");//从Intent中拿到图片path.
                    mvpPresenter.uploadImg(filePath, stepSetId, 0);
                }
                break;
            // The path is stored before the upload so the submit check can see it. onUploadFail
            // removes it again.
            case TAKE_VIDEO:
                String videoPath = data.getStringExtra("path");
                mapVideos.put(clickVideoIndex, videoPath);
                loadingDialog.show();
                mvpPresenter.uploadVideo(videoPath, stepSetId, 1);
                break;
        }
    }

    /**
     * @description 用于应用内拍照，图片加水印并压缩处理
     */
    private void compressAndSave(String path) {

        // Empty paths, zero-length files and images that cannot be decoded are left untouched.
        if (StringUtils.isEmpty(path)) {
            return;
        }

        File f = new File(path);
        if (f.length() == 0) return;

        Bitmap newBitmap = BitmapFactory.decodeFile(path);
        if (newBitmap == null) return;

        // The text is drawn 20 px from the left and 100 px above the bottom, and only on images
        // taller than 100 px so the y value stays positive. For example, a height of 1080 puts the
        // text at y 980.
        if (newBitmap.getHeight() > 100) {
            // User name saved in SPUtils. It is an empty string if none was stored.
            String userName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME", "");
            // Watermark text is the current time, then " by ", then the user name.
            newBitmap = ImageUtils.addTextWatermark(newBitmap,
                    DateUtil.todayYyyyMmDdHhMmSs() + " by " + userName,
                    (int) getResources().getDimension(R.dimen.sp_16),
                    getResources().getColor(R.color.colorWhite),
                    20, newBitmap.getHeight() - 100);
        }

        //图片质量压缩
        byte[] compressed = ImageUtils.compressByQuality(newBitmap, 180 * 1024);

        //保存图片
        ImageUtils.save(ImageUtils.bytes2Bitmap(compressed), path, Bitmap.CompressFormat.JPEG);

    }


    /**
     * Handles the back icon and the submit button.
     */
    @OnClick({R.id.backIv, R.id.submitTv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                // Leaving gives the caller RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.submitTv:
                //清空上次提交收集的数据
                stepSetResults.clear();
                // Only the per-submit lists are cleared. The id lists built at load time stay.
                stepSetValues.clear();
                stepSetRemarks.clear();
                // Starts each press as normal. createRadioGroupSubmitInfo may clear it.
                isiNormal = true;
                //获取所有RadioGroup提交的任务项值
                createRadioGroupSubmitInfo();
                //获取定量指标
                createTargetTypeInfo();
                //获取备注信息
                createRemarkInfo();
                //检查照片附件
                createPhotoAttachInfo();
                //检查视频附件
                createVideoAttachInfo();
                //检查语音附件
                createVoiceAttachInfo();

                //正常项判断
                if (isAllCheck) {
                    // Submits only when no check cleared the flag. Otherwise the flag is reset so
                    // the next press validates again.
                    createSubmitInfo();
                } else {
                    isAllCheck = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set to cancelled after super so the caller sees no save.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location polling started in initViewAndEvent.
        if (mLocationClient != null) mLocationClient.stop();
    }

    //自定义百度定位监听函数,定位完成时回调
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Called by the location client on every fix. The latest fix overwrites the earlier
            // values.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * @description 百度定位客户端的配置设置
     */
    private void initBDLocationOptions() {
        // Called before mLocationClient.start() so the client runs with these settings. With a
        // scan span of 1000 ms, fixes arrive about once a second.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度      LocationMode.Hight_Accuracy：高精度      LocationMode. Battery_Saving：低功耗      LocationMode. Device_Sensors：仅使用设备
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02     gcj02：国测局坐标     bd09ll：百度经纬度坐标     bd09：百度墨卡托坐标     海外地区定位，无需设置坐标类型，统一返回WGS84类型坐标
        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms     如果设置为0，则代表单次定位，即仅定位一次，默认为0     如果设置非0，需设置1000ms以上才有效
        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false       使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。      设置是否在stop的时候杀死这个进程
        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps((false));//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setNeedNewVersionRgc(true);//设置支持逆地理编码、PoiRegion,
        // Applies the options to the client created in initViewAndEvent.
        mLocationClient.setLocOption(option);
    }

    /**
     * @Title: initRecordDialog
     * @Description: 音频录制弹出框
     * @param: []
     * @return: void
     */
    private void initRecordDialog() {
        // One dialog serves every step. clickVoiceIndex and stepSetId, set by the record icon's
        // click, decide where a recording goes.
        recordDialog = new Dialog(this, R.style.DialogTheme);
        View recordView = View.inflate(this, R.layout.layout_microphone, null);
        recordDialog.setContentView(recordView);
        recordDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = recordDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        // The dialog is centred and sized to its content.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 录音类
        AudioRecordUtils mAudioRecordUtils = new AudioRecordUtils();
        ImageView mImageView = recordView.findViewById(R.id.iv_recording_icon);
        final TextView mTextView = recordView.findViewById(R.id.tv_recording_time);

        TextView startRecordTv = recordView.findViewById(R.id.startRecordTv);
        TextView endRecordTv = recordView.findViewById(R.id.endRecordTv);

        // While recording, the icon level is 3000 + 6000 * db / 100; for example, 50 dB gives
        // level 6000. The time text follows the elapsed milliseconds.
        mAudioRecordUtils.setOnAudioStatusUpdateListener(new AudioRecordUtils.OnAudioStatusUpdateListener() {
            /**
             * 录音中....db为声音分贝，time为录音时长ms
             */
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
            }

            /**
             * 录音结束，filePath为保存路径
             */
            @Override
            public void onStop(String filePath) {
                // The recording's length comes from preparing a MediaPlayer on the saved file.
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    // Recordings shorter than one second are dropped: for 800 ms, 800 / 1000 is 0,
                    // so no map entry is made and nothing is uploaded.
                    if (duration / 1000 == 0) return;
                    mTextView.setText(TimeUtils.long2String(0));
                    //录音结束，存取音频path
                    mapVoices.put(clickVoiceIndex, filePath);
                    //显示语音Lyt 并上传语音附件
                    LinearLayout voiceLyt = voiceLyts.get(clickVoiceIndex);
                    // The voice layout appears before the upload ends. onUploadFail hides it
                    // again.
                    voiceLyt.setVisibility(View.VISIBLE);
                    ImageView voiceIv = voiceIvs.get(clickVoiceIndex);
                    // The record icon keeps the local path in its tag and is hidden while a
                    // recording exists.
                    voiceIv.setTag(filePath);
                    voiceIv.setVisibility(View.GONE);

                    TextView lastTv = voiceLyt.findViewById(R.id.lastTv);
                    // Shows whole seconds. For example, 4500 ms shows "4S".
                    lastTv.setText(duration / 1000 + "S");
                    loadingDialog.show();
                    // Voice files go through uploadImg with type 2, so onUploadSuccess treats them
                    // as voice.
                    mvpPresenter.uploadImg(filePath, stepSetId, 2);
                } catch (IOException e) {
                    // If the file cannot be opened, no map entry is made and nothing is uploaded.
                    e.printStackTrace();
                }
            }
        });
        // Wires the start and finish buttons to the same recorder and dialog.
        initRecordTvEvent(startRecordTv, endRecordTv, mAudioRecordUtils);

        //取消音频录制
        recordView.findViewById(R.id.cancelRecordTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A recording in progress (finish button visible) is cancelled and the timer and
                // buttons reset. The dialog closes either way.
                if (endRecordTv.getVisibility() == View.VISIBLE) {
                    mTextView.setText("00:00");
                    startRecordTv.setVisibility(View.VISIBLE);
                    endRecordTv.setVisibility(View.GONE);
                    mAudioRecordUtils.cancelRecord();
                }
                recordDialog.dismiss();
            }
        });
    }

    /**
     * @Title: initRecordTvEvent
     * @Description: Start End TextView 事件
     * @param: [startRecordTv, endRecordTv, mAudioRecordUtils]
     * @return: void
     */
    private void initRecordTvEvent(TextView startRecordTv, TextView endRecordTv, AudioRecordUtils mAudioRecordUtils) {
        //完成音频录制
        endRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops recording, swaps the buttons back so the next opening starts from the
                // start button, and closes the dialog.
                mAudioRecordUtils.stopRecord();
                startRecordTv.setVisibility(View.VISIBLE);
                endRecordTv.setVisibility(View.GONE);
                recordDialog.dismiss();
            }
        });
        //开始音频录制
        startRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the finish button in place of the start button before recording starts.
                startRecordTv.setVisibility(View.GONE);
                endRecordTv.setVisibility(View.VISIBLE);
                //开始录音
                mAudioRecordUtils.startRecord();
            }
        });
    }

    /**
     * @Title: initVideoCache
     * @Description: 视频缓存文件夹目录
     * @param: []
     * @return: void
     */
    private void initVideoCache() {
        // The cache folder is <external storage>/<package name>/nim/cache, created if it is
        // missing.
        aCache = ACache.get(this);
        cache = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim", "cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    /**
     * @Title: initQuestionItem
     * @Description: 初始化任务项item
     * @param: [stepSetListBean, index]
     * @return: android.view.View
     */
    private View initQuestionItem(ScanTaskDetailResponse.StepSetListBean stepSetListBean, int index) {
        // Builds one step's view and appends its widgets and ids to every per-step list. index is
        // one-based, and index - 1 is the list position.
        String indexStr;
        View itemView = View.inflate(this, R.layout.item_question, null);

        //任务项数字 index
        TextView indexTv = itemView.findViewById(R.id.indexTv);
        // Pads to two digits: 7 gives "07", 12 gives "12".
        indexStr = index < 10 ? "0" + index : String.valueOf(index);
        indexTv.setText(indexStr);
        //任务项 设置 内容
        TextView titleTv = itemView.findViewById(R.id.titleTv);
        titleTv.setText(stepSetListBean.getContent());

        LinearLayout attachLyt = itemView.findViewById(R.id.attachLyt);//附件
        // The attachment row appears if any of the photo, video or sound flags is "1".
        if (stepSetListBean.getIsPhotograph().equals("1") || stepSetListBean.getIsVideo().equals("1")
                || stepSetListBean.getIsSound().equals("1")) {
            attachLyt.setVisibility(View.VISIBLE);
        }

        //任务Item的StepId 传递给服务器提交集合
        stepIds.add(stepSetListBean.getStepId());
        // Id lists are appended in item order so createSubmitInfo can pair them by position.
        ids.add(stepSetListBean.getId());
        stepSetIds.add(stepSetListBean.getStepSetId());

        //备注
        EditText remarkEt = itemView.findViewById(R.id.remarkEt);
        remarks.add(remarkEt);

        //图片
        ImageView takePhotoIv = itemView.findViewById(R.id.takePhotoIv);
        //录音
        ImageView recordIv = itemView.findViewById(R.id.recordIv);
        //视频
        ImageView videoIv = itemView.findViewById(R.id.videoIv);
        // The zero-based index is stored as the tag, and the video click and delete handlers read
        // it back.
        videoIv.setTag(index - 1);

        // Added for every step, whether or not the icon is shown, so positions stay aligned.
        takePhotoIvs.add(takePhotoIv);
        videoIvs.add(videoIv);
        voiceIvs.add(recordIv);

        //获取ImgLinearLayout
        LinearLayout phoToLyt = itemView.findViewById(R.id.photoLyt);
        FrameLayout videoLyt = itemView.findViewById(R.id.videoLyt);
        LinearLayout voiceLyt = itemView.findViewById(R.id.voiceLyt);

        // Containers are also added for every step for the same reason.
        photoLyts.add(phoToLyt);
        videoLyts.add(videoLyt);
        voiceLyts.add(voiceLyt);

        EditText stepSetValueEt = itemView.findViewById(R.id.stepSetValueEt);
        View llStepSetValue = itemView.findViewById(R.id.llStepSetValue);
        //StepSet List  RadioGroup
        RadioGroup radioGroup = itemView.findViewById(R.id.radioGroup);
        radioGroups.add(radioGroup);

        stepSetValueEts.add(stepSetValueEt);

        //targetType = 0 显示定量指标输入，否则隐藏
        if (stepSetListBean.getTargetType().equals("0")) {
            // A step with targetType "0" shows the quantity input. createTargetTypeInfo requires
            // visible inputs to be filled.
            stepSetValueEt.setVisibility(View.VISIBLE);
            llStepSetValue.setVisibility(View.VISIBLE);
        } else {
            stepSetValueEt.setVisibility(View.GONE);
            llStepSetValue.setVisibility(View.GONE);
        }

        /*
         *  点击事件
         * */
        videoLyt.setOnClickListener(new View.OnClickListener() {
            // Plays the local copy stored in mapVideos for this step.
            @Override
            public void onClick(View v) {
                int index = (int) videoIv.getTag();
                String videoPath = mapVideos.get(index);
                Intent intent = new Intent(ScanDetailActivity.this, PlayVideoActivity.class);
                intent.putExtra("path", videoPath);
                startActivity(intent);
            }
        });
        //视频删除事件
        itemView.findViewById(R.id.delVideoLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the video icon again and drops the local path, so the submit check treats
                // the video as missing until a new one is uploaded.
                videoIv.setVisibility(View.VISIBLE);
                videoLyt.setVisibility(View.GONE);
                int index = (int) videoIv.getTag();
                //删除缓存文件的path文件
                mapVideos.remove(index);
                //删除服务器上的视频文件
                loadingDialog.show();
                // The file id was stored in the layout's tag by onUploadSuccess.
                FrameLayout frameLayout = videoLyts.get(index);
                String fileId = (String) frameLayout.getTag();//上传成功后的文件ID
                mvpPresenter.delImg(1, fileId, "");
            }
        });
        //语音删除事件
        itemView.findViewById(R.id.delVoiceTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the local voice path and asks the server to delete the file whose id the
                // layout's tag holds.
                voiceLyt.setVisibility(View.GONE);
                recordIv.setVisibility(View.VISIBLE);

                mapVoices.remove(index - 1);

                loadingDialog.show();
                LinearLayout voiceLyt = voiceLyts.get(index - 1);
                String fileId = (String) voiceLyt.getTag();
                mvpPresenter.delImg(2, fileId, "");
            }
        });
        //语音播放事件
        itemView.findViewById(R.id.playLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the local recording stored for this step.
                String path = mapVoices.get(index - 1);
                playDialog = new PlayDialog(ScanDetailActivity.this, path);
                playDialog.show();
            }
        });

        /*
         * isPhotograph
         * 是否需要拍照：0 否  1 是
         * */
        if (stepSetListBean.getIsPhotograph().equals("1")) {
            // The camera icon appears and works only for steps that require photos.
            takePhotoIv.setVisibility(View.VISIBLE);
            takePhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit of three is checked against the thumbnail count before a capture
                    // starts.
                    if (phoToLyt.getChildCount() == 3) {
                        ToastUtils.showShort("最多上传3张图片!!");
                        return;
                    }
                    // stepSetId and the index are set before the camera opens because the upload
                    // and its callback read them later.
                    stepSetId = stepSetListBean.getStepSetId();
                    clickPhotoIndex = index - 1;
                    requestPermission();
                }
            });
        }

        // The video icon appears only for steps that require video.
        if (stepSetListBean.getIsVideo().equals("1")) {
            videoIv.setVisibility(View.VISIBLE);
            videoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the photo case, the step is recorded before RecordVideoActivity opens.
                    // The result returns under TAKE_VIDEO.
                    stepSetId = stepSetListBean.getStepSetId();
                    clickVideoIndex = index - 1;
                    Intent intent = new Intent(ScanDetailActivity.this, RecordVideoActivity.class);
                    startActivityForResult(intent, TAKE_VIDEO);
                }
            });
        }

        /*
         * isSound 是否录音(录音:0 否，1 是)*/
        if (stepSetListBean.getIsSound().equals("1")) {
            // The record icon appears only for steps that require sound.
            recordIv.setVisibility(View.VISIBLE);
            recordIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the step the shared record dialog writes to.
                    stepSetId = stepSetListBean.getStepSetId();
                    clickVoiceIndex = index - 1;
                    recordDialog.show();
                }
            });
        }

        return itemView;
    }

    /**
     * @Title: initPhotoView
     * @Description:
     * @param: [path, url, index 数组index值, fileId 服务器返回图片fileId]
     * @return: android.view.View  photo view
     */
    @SuppressLint("ResourceType")
    private View initPhotoView(String path, String url, int index, String fileId) {
        // The thumbnail is sized from dp_80, dp_70 and dp_8 dimension resources.
        View photoView = View.inflate(this, R.layout.item_photo, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootParams.width = (int) getResources().getDimension(R.dimen.dp_80);
        rootParams.height = (int) getResources().getDimension(R.dimen.dp_70);
        rootParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        photoView.setLayoutParams(rootParams);

        ImageView contentIv = photoView.findViewById(R.id.contentIv);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootParams.width = (int) getResources().getDimension(R.dimen.dp_80);
        rootParams.height = (int) getResources().getDimension(R.dimen.dp_70);
        contentIv.setLayoutParams(params);

        // Centre-cropped with rounded corners through RoundTransform. The image comes from the
        // filePath field.
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundTransform(this, 4));
        Glide.with(this).load(filePath).apply(options).into(contentIv);

        final LinearLayout delLyt = photoView.findViewById(R.id.delLyt);
        // The tag holds the info as JSON. On a delete click it is parsed for the file id, and the
        // whole JSON goes to delImg so onDelSuccess can find the path and step.
        PhotoTagInfo photoTagInfo = new PhotoTagInfo(path, index, fileId);
        delLyt.setTag(photoTagInfo.toString());
        delLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String photoInfo = (String) v.getTag();
                Gson gson = new Gson();
                PhotoTagInfo photoTagInfo = gson.fromJson(photoInfo, PhotoTagInfo.class);
                loadingDialog.show();
                mvpPresenter.delImg(0, photoTagInfo.getFileId(), photoInfo);
            }
        });
        // A tap opens the uploaded file's URL in PdfAndPicViewActivity.
        photoView.setOnClickListener(view -> {
            Intent  intent = new Intent(this, PdfAndPicViewActivity.class);
            intent.putExtra("pdfUrl", url);
            startActivity(intent);
        });

        return photoView;
    }
    /**
     * Links a thumbnail to its local path, step index and server file id. It makes a round trip
     * through JSON via toString and Gson.fromJson.
     */
    class PhotoTagInfo {
        private String photoPath;
        private int photoLytIndex;
        private String fileId;

        public PhotoTagInfo(String path, int index, String id) {
            photoPath = path;
            photoLytIndex = index;
            fileId = id;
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

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        /**
         * The JSON form is stored as the delete button's tag and parsed back on click and in
         * onDelSuccess.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * @Title: createRadioGroupSubmitInfo
     * @Description: RadioGroup提交信息
     * @param: []
     * @return: void
     */
    private void createRadioGroupSubmitInfo() {
        // Adds one result per step, in step order. The loop below then marks the whole check as
        // abnormal if any step is "2".
        int size = radioGroups.size();
        for (int i = 0; i < size; i++) {
            RadioGroup radioGroup = radioGroups.get(i);
            //第一个选项选中为 1，否则为 2
            boolean isChecked = ((RadioButton) radioGroup.getChildAt(0)).isChecked();
            //提交集合添加相应值
            if (isChecked) {
                stepSetResults.add("1");
            } else {
                stepSetResults.add("2");
            }
        }
        //判断任务Items 是否有异常值
        for (String result : stepSetResults) {
            // For example, with three steps where only steps 1 and 3 have their first option
            // checked, the results are ["1","2","1"], isiNormal is false, and siteResult becomes
            // "singular".
            if (result.equals("2")) {
                isiNormal = false;
            }
        }
    }

    /**
     * @Title: createTargetTypeInfo
     * @Description: 获取任务项定量指标
     * @param: []
     * @return: void
     */
    private void createTargetTypeInfo() {
        // Hidden inputs add "". The first visible empty input shows a toast, clears isAllCheck and
        // stops the loop.
        for (EditText editText : stepSetValueEts) {
            String stepSetValue;
            if (editText.getVisibility() == View.VISIBLE) {
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    stepSetValue = editText.getText().toString();
                    stepSetValues.add(stepSetValue);
                } else {
                    isAllCheck = false;
                    ToastUtils.showShort("定量指标未填写");
                    Log.e("uuu - stepSetValueCheck", "false");
                    break;
                }
            } else {
                stepSetValues.add("");
            }
        }
    }

    /**
     * @Title: createRemarkInfo
     * @Description: 获取备注
     * @param: []
     * @return: void
     */
    private void createRemarkInfo() {
        // One remark per step. An empty text is allowed and sent as "".
        for (EditText remark : remarks) {
            String remakStr = remark.getText().toString();
            stepSetRemarks.add(remakStr);
        }
    }

    /**
     * @Title: createPhotoAttachInfo
     * @Description: 检查照片附件
     * @param: []
     * @return: void
     */
    private void createPhotoAttachInfo() {
        //由task返回的stepSetListBean 判断是否需要拍照(isPhotograph = 1 时必须上传图片)
        int size = stepSetListBeans.size();
        // Step i is checked against mapPhotos key i, the zero-based index used when the photo was
        // uploaded.
        for (int i = 0; i < size; i++) {
            if (stepSetListBeans.get(i).getIsPhotograph().equals("1")) { //需要拍照
                List<String> photoPaths = mapPhotos.get(i);
                if (photoPaths == null || photoPaths.size() <= 0 || photoPaths.isEmpty()) { //isPhotograph = 1 上传集合为空
                    ToastUtils.showShort("您有图片附件未上传");
                    Log.e("uuu - photoCheck", "false");
                    isAllCheck = false;
                }
            }
        }
    }

    /**
     * @Title: createVideoAttachInfo
     * @Description: 检查视频附件
     * @param: []
     * @return: void
     */
    private void createVideoAttachInfo() {
        int size = stepSetListBeans.size();
        for (int i = 0; i < size; i++) {
            if (stepSetListBeans.get(i).getIsVideo().equals("1")) { //需要 视频上传
                // A missing key or an empty path both count as a missing video.
                if (mapVideos.containsKey(i)) {
                    String videoPath = mapVideos.get(i);
                    if (TextUtils.isEmpty(videoPath)) {
                        isAllCheck = false;
                        ToastUtils.showShort("您有视频附件未上传");
                        Log.e("uuu - videoCheck", "false");
                    }
                } else {
                    ToastUtils.showShort("您有视频附件未上传");
                    Log.e("uuu - videoCheck", "false");
                    isAllCheck = false;
                }
            }
        }
    }

    /**
     * @Title: createVoiceAttachInfo
     * @Description: 检查语音附件
     * @param: []
     * @return: void
     */
    private void createVoiceAttachInfo() {
        int size = stepSetListBeans.size();
        for (int i = 0; i < size; i++) {
            if (stepSetListBeans.get(i).getIsSound().equals("1")) { //需要 语音上传
                // A missing key, meaning no recording, or an empty path both count as a missing
                // voice.
                if (mapVoices.containsKey(i)) {
                    String voicePath = mapVoices.get(i);
                    if (TextUtils.isEmpty(voicePath)) {
                        isAllCheck = false;
                        ToastUtils.showShort("您有语音附件未上传");
                        Log.e("uuu ---- voiceCheck", "false");
                    }
                } else {//mapVoices 中没有该项，语音未录制
                    ToastUtils.showShort("您有语音附件未上传");
                    Log.e("uuu ---- voiceCheck", "false");
                    isAllCheck = false;
                }
            }
        }
    }

    /**
     * @Title: createSubmitInfo
     * @Description: 提交信息
     * @param: []
     * @return: void
     */
    private void createSubmitInfo() {
        // Runs only after every check passed, so each per-step list has one entry per step.
        TaskSubmitBean taskSubmitBean = new TaskSubmitBean();
        taskSubmitBean.setId(id);
        // Coordinates are sent as decimal strings, for example "0.0" before any fix.
        taskSubmitBean.setLatitude(String.valueOf(latitude));
        taskSubmitBean.setLongitude(String.valueOf(longitude));
        //有任务项选择为否时，此次检查结果为异常
        if (isiNormal) {
            // "normal" when every step's first option was checked, otherwise "singular".
            taskSubmitBean.setSiteResult("normal");
        } else {
            taskSubmitBean.setSiteResult("singular");
        }

        //设置 StepSetList数据
        List<TaskSubmitBean.StepSetListBean> stepSetListBeanList = new ArrayList<>();
        // Uses the size of ids. The other lists were filled once per step, so position i in each
        // is the same step.
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            TaskSubmitBean.StepSetListBean stepSetListBean = new TaskSubmitBean.StepSetListBean();

            stepSetListBean.setId(ids.get(i));
            stepSetListBean.setStepId(stepIds.get(i));
            stepSetListBean.setStepSetId(stepSetIds.get(i));
            stepSetListBean.setStepSetValue(stepSetValues.get(i));
            stepSetListBean.setStepSetResult(stepSetResults.get(i));
            stepSetListBean.setStepSetRemark(stepSetRemarks.get(i));

            stepSetListBeanList.add(stepSetListBean);
        }
        taskSubmitBean.setStepSetList(stepSetListBeanList);

        // The server receives a JSON array that holds this one task.
        List<TaskSubmitBean> taskSubmitBeans = new ArrayList<>();
        taskSubmitBeans.add(taskSubmitBean);

        String json = new Gson().toJson(taskSubmitBeans);
        Log.e("url--- ", json);
        loadingDialog.show();
        // The reply arrives through onSaveSuccess or onSaveFail.
        mvpPresenter.saveTask(json);

    }


    /**
     * @description 打开应用内相机拍照
     */
    private void takePhoto() {
        // The same capture activity runs in photo mode. Its result returns under
        // REQUESTCODE_OPENALBUM_IN_APP with the picture path.
        Intent intent = new Intent(this, RecordVideoActivity.class);
        intent.putExtra("INTENT_FEATURES", "photo");
        startActivityForResult(intent, REQUESTCODE_OPENALBUM_IN_APP);
    }

    private void requestPermission() {
        // Only storage access is checked. If it is missing, both storage and camera are requested
        // under TAKE_PHOTO, and the camera opens after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, TAKE_PHOTO);
        } else {
            takePhoto();
        }
    }

    /**
     * @description 检测录音、录像等权限
     */
    private void checkRecordVideoPermission() {

        // Runtime permissions apply from Android 6.0 (API 23). Any missing one triggers a request
        // for the full set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT);
                }
            }

        }
    }

    private void initNfc() {
        // Uses the device's default NFC adapter. A toast asks the user to enable NFC when it is
        // off.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Request code 0 and flags 0. The intent targets this same activity class.
        pIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        if (!mNfcAdapter.isEnabled()) {
            Toast.makeText(this, "请打开NFC功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Foreground dispatch sends NDEF, tag and tech discoveries to this activity while it
            // is in front.
            IntentFilter filter[] = new IntentFilter[]{
                    new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                    new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
                    new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            };
            String[][] techList = new String[][]{new String[]{
                    Ndef.class.getName(),
                    NfcA.class.getName(),
                    NfcB.class.getName(),
                    NfcF.class.getName(),
                    NfcV.class.getName(),
                    NdefFormatable.class.getName(),
                    MifareClassic.class.getName(),
                    MifareUltralight.class.getName(),
                    NfcBarcode.class.getName()
            }};
            mNfcAdapter.enableForegroundDispatch(this, pIntent, filter, techList);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Tag intents sent through pIntent arrive here. Only the superclass handles them.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground.
        // onResume turns it on again.
        if (mNfcAdapter != null) mNfcAdapter.disableForegroundDispatch(this);
    }

}
