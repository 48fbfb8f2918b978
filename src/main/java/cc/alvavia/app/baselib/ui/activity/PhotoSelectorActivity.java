/*
 * Lets the user pick album images or video, or capture a photo or video, then either returns the
 * local path or uploads each file in turn, reporting every outcome as an EventBus
 * BaseEvent<PhotoSelectEdInfo>. initViewAndEvent reads intent extras that decide which buttons
 * show and whether capture starts at once. Each picker returns through onActivityResult, which
 * fills selectPicList and calls toNext. With upload enabled, toNext uploads the first path, and
 * the presenter callbacks step uplpadPicCount through the rest one file at a time until the
 * activity finishes; receivers match events by the INTENT_REQUEST_ID extra.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.PhotoSelectorPresenter;
import cc.alvavia.app.baselib.mvp.view.PhotoSelectorView;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.utils.GlideLoadEngine;
import cc.alvavia.app.baselib.utils.MediaFile;
import cc.alvavia.app.baselib.utils.MyFileUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @describe:公共的选择图片的，集成拍照和相册
 */
public class PhotoSelectorActivity extends BaseActivity<PhotoSelectorPresenter> implements PhotoSelectorView {

    /**
     * onActivityResult dispatches on these codes, so they must stay distinct: Matisse album picks
     * come back under REQUESTCODE_PHOTOGRAPH and the system camera under REQUESTCODE_OPENALBUM.
     */
    private static final int REQUESTCODE_PHOTOGRAPH = 1;
    private static final int REQUESTCODE_OPENALBUM = 2;
    private static final int REQUESTCODE_OPENALBUM_IN_APP = 3;//APP内打开相机拍照
    private static final int REQUESTCODE_TAKE_VIDEO = 4;//APP内拍视频
    /**
     * Used only for the EasyPermissions request, so sharing the value 1 with an activity request
     * code does not clash.
     */
    private static final int PERMISSION_REQ_CAMERA_AND_STORAGE = 1;
    /**
     * Path of the file most recently chosen or captured; sendEvent reads it for the event path and
     * the video check, so it must be set before every sendEvent.
     */
    private String photographImageName = "";//摄影成像的图片名称
    private boolean isNeedUpload = false;//是否需要上传
    private boolean isVideo = false;
    /**
     * prodID, appKey and businessCode go unchanged into every uploadPicture call.
     */
    private String prodID = "ent";
    private String appKey = "YOUR_APP_KEY";
    private String businessCode = "";
    //用于多图片上传
    List<String> selectPicList = new ArrayList<>();
    /**
     * Counts files whose upload has finished, whether it succeeded or failed.
     */
    private int uplpadPicCount = 0;
    private boolean isOnlyTake;//是否只需要直接打开相机拍照（此时不显示相册选择）
    private CardView cvContent;//外层容器
    private int maxCount = 1;//选择图片的张数

    /**
     * Both must be held before capture can start automatically in initViewAndEvent.
     */
    private String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getContentViewLayoutId() {
        // Runs as a side effect of the layout hook: it hides the navigation bar and makes the
        // status bar transparent before the layout id is returned.
        BarUtils.setNavBarVisibility(this, false);
        BarUtils.setStatusBarColor(PhotoSelectorActivity.this, getResources().getColor(R.color.colorTransparent));
        return R.layout.activity_photo_selector;
    }

    @Override
    protected void initViewAndEvent() {
        selectPicList.clear();
        // Each extra falls back to its default only when the intent carries no extras bundle at
        // all.
        isNeedUpload = getIntent().getExtras() != null
                ? getIntent().getExtras().getBoolean("INTENT_IS_NEED_UPLOAD", false) : false;
        isVideo = getIntent().getExtras() != null
                ? getIntent().getExtras().getBoolean("INTENT_IS_VIDEO", false) : false;
        isOnlyTake = getIntent().getExtras() != null
                ? getIntent().getExtras().getBoolean("INTENT_IS_ONLY_TAKE", false) : false;
        businessCode = getIntent().getExtras() != null
                ? getIntent().getExtras().getString("INTENT_MBUSINESS_CODE", MyFileUtils.getId()) : MyFileUtils.getId();
        // getInt without a default yields 0 when the bundle exists but lacks the key, so the
        // fallback of 1 applies only when there is no bundle.
        maxCount = getIntent().getExtras() != null ? getIntent().getExtras().getInt("INTENT_MAX_COUNT") : 1;
        // True only when both permissions are already held; when false, the consent popup is
        // already showing and the automatic capture below is skipped.
        boolean isCheckedPermission = requestPermissions();

        findViewById(R.id.btnOpenCamera).setOnClickListener(view -> {
            //打开图片选择器（打开相机，APP内打开）
            openCameraInApp();
        });

        findViewById(R.id.btnOpenAlbum).setOnClickListener(view -> {
            //打开图片选择器（打开相册）
            openAlbum();
        });

        findViewById(R.id.btnVideo).setOnClickListener(view -> openRecordVideo());

        findViewById(R.id.btnCancel).setOnClickListener(view -> sendEventCancel());

        findViewById(R.id.vCancel).setOnClickListener(view -> sendEventCancel());

        cvContent = findViewById(R.id.cvContent);


        // isOnlyTake hides the album button, and isVideo chooses which capture button stays. For
        // example, isOnlyTake=true and isVideo=false with permissions held opens the in-app camera
        // at once and hides the video button.
        if (isOnlyTake) {
            findViewById(R.id.btnOpenAlbum).setVisibility(View.GONE);
            if (isVideo) {
                if (isCheckedPermission) {
                    openRecordVideo();
                }
                findViewById(R.id.btnOpenCamera).setVisibility(View.GONE);
            } else {
                if (isCheckedPermission) {
                    openCameraInApp();
                }
                findViewById(R.id.btnVideo).setVisibility(View.GONE);
            }
        } else {
            if (isVideo) {
                findViewById(R.id.btnOpenCamera).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btnVideo).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected PhotoSelectorPresenter createPresenter() {
        return new PhotoSelectorPresenter();
    }

    @Override
    protected void initData() {

    }

    /**
     * @describe 权限申请
     */
    private boolean requestPermissions() {
        // An explanation popup comes before the system dialog; declining it finishes the activity,
        // and accepting it hands control to EasyPermissions.
        if (!EasyPermissions.hasPermissions(
                this, mPermissions)) {
            PermissionsPopwindow permissionsPopwindow = new PermissionsPopwindow(this);
            permissionsPopwindow.setPopWinClickListener(isConsent -> {
                if (isConsent) {
                    EasyPermissions.requestPermissions(
                            PhotoSelectorActivity.this,
                            "图片选择功能需使用文件写入权限和摄像头权限",
                            PERMISSION_REQ_CAMERA_AND_STORAGE, mPermissions);
                } else {
                    finish();
                }
            });
            permissionsPopwindow.setMsgAndTitlte(
                    "相机权限：该功能开启后将用于二维码识别，巡检拍照和录像。\n" +
                    "存储权限：该功能开启后将用于本地缓存，图片读取/保存。\n" +
                    "如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。", "权限申请");
            permissionsPopwindow.show();
            return false;
        }
        return true;
    }

    /**
     * Matisse is limited to video or image MIME types by isVideo, with in-picker capture off and
     * at most maxCount picks; the result returns under REQUESTCODE_PHOTOGRAPH.
     */
    public void openAlbum() {
        Matisse.from(PhotoSelectorActivity.this)
                .choose(isVideo ? MimeType.ofVideo() : MimeType.ofImage(), false)
                .capture(false)
                //选择照片时，是否显示数字
                .countable(true)
                //最大图片选择数量
                .maxSelectable(maxCount)
                .captureStrategy(new CaptureStrategy(false, "com.android.blockednumber"))
                //图片的样式 这里是设置照片的尺寸
                .gridExpectedSize((int) getResources().getDimension(R.dimen.dp_100))
                //屏幕的定向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                //缩略图的比例
                .thumbnailScale(0.87f)
                //使用Glide 加载引擎
                .imageEngine(new GlideLoadEngine())
                // 设置作为标记的请求代码
                .forResult(REQUESTCODE_PHOTOGRAPH);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File destination = getDestinationUri();
        Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(PhotoSelectorActivity.this, AppUtils.getAppPackageName() + ".fileProvider", destination) :
                Uri.fromFile(destination);
        photographImageName = destination.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUESTCODE_OPENALBUM);
    }

    /**
     * The capture activity is resolved by class name at runtime; if it is missing, the
     * ClassNotFoundException branch shows a toast and nothing is started. The "photo" feature
     * extra selects still capture, and the result is read from its "path" extra.
     */
    public void openCameraInApp() {
        Intent intent = new Intent();
        try {
            intent.setClass(PhotoSelectorActivity.this, Class.forName("cc.alvavia.app.saas.main.ui.activity.check.RecordVideoActivity"));
            intent.putExtra("INTENT_FEATURES", "photo");
            startActivityForResult(intent, REQUESTCODE_OPENALBUM_IN_APP);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort("打开拍照功能异常：:" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Starts the same capture activity without the feature extra; the result returns under
     * REQUESTCODE_TAKE_VIDEO with a "path" extra.
     */
    public void openRecordVideo() {
        Intent intent = new Intent();
        try {
            intent.setClass(PhotoSelectorActivity.this, Class.forName("cc.alvavia.app.saas.main.ui.activity.check.RecordVideoActivity"));
            startActivityForResult(intent, REQUESTCODE_TAKE_VIDEO);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort("打开录像功能异常：:" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    private File getDestinationUri() {
        // Names take the form fr_crop_<currentMillis>.jpg inside the app's external Downloads
        // directory.
        String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected boolean isWindowIsTranslucent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //RESULT_OK 是-1,RESULT_CANCELED 是0
        if (resultCode != RESULT_OK) {
            sendEvent(null, true);
            return;
        }

        if (requestCode == REQUESTCODE_PHOTOGRAPH) {
            selectPicList.clear();
            // The first Matisse path becomes the reported path, and the whole returned list
            // replaces the upload queue.
            photographImageName = Matisse.obtainPathResult(data).get(0);
            selectPicList = Matisse.obtainPathResult(data);
            toNext();
        } else if (requestCode == REQUESTCODE_OPENALBUM) {
            selectPicList.clear();
            // For the system camera, the path was already stored by openCamera before launch.
            selectPicList.add(photographImageName);
            toNext();
        } else if (requestCode == REQUESTCODE_OPENALBUM_IN_APP) {
            selectPicList.clear();
            photographImageName = data.getStringExtra("path");
            selectPicList.add(photographImageName);
            toNext();
        } else if (requestCode == REQUESTCODE_TAKE_VIDEO) {
            selectPicList.clear();
            photographImageName = data.getStringExtra("path");
            selectPicList.add(photographImageName);
            toNext();
        } else {
            sendEvent(null, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPhotoBack(BaseEvent<PhotoSelectEdInfo> eventReturn) {
        // Events whose request id differs from REQUEST_ID are ignored. A successful event either
        // uploads its path or posts a result for photographImageName and closes.
        if (eventReturn.getRequestId() != REQUEST_ID) return;
        if (eventReturn.isSuccess()) {
            String path = eventReturn.getObj().getPath();
            if (isNeedUpload) {//需要上传的时候走上传的流程
                cvContent.setVisibility(View.GONE);
                showLoadDialog("上传中,请稍候...");
                mvpPresenter.uploadPicture(path, prodID, appKey, businessCode);
            } else {
                sendEvent(null, true);
            }
        }
    }

    /**
     * Only the first queued path is uploaded here; later ones are started from
     * uploadPictureSuccess and uploadPictureError.
     */
    private void toNext() {

        if (isNeedUpload) {
            cvContent.setVisibility(View.GONE);
            showLoadDialog("上传中，请稍后..");
            mvpPresenter.uploadPicture(selectPicList.get(0), prodID, appKey, businessCode);
        } else {
            sendEvent(null, true);
        }
    }

    /**
     * @describe 上传成功
     */
    @Override
    public void uploadPictureSuccess(FileUploadResponseEntity.MessageBean entityResponse) {
        // Each success posts its own event without finishing, then starts the next file. With 3
        // paths: after the first success the count is 1 < 3 and index 1 uploads; after the third
        // the count is 3, so the dialog hides, the count resets and the activity finishes.
        uplpadPicCount++;
        sendEvent(entityResponse, false);
        if (uplpadPicCount < selectPicList.size()) {
            Log.e("zzz", selectPicList.get(uplpadPicCount) + "内-->" + uplpadPicCount);
            // Updated before the next upload so that the next success event carries the path of
            // the file just uploaded.
            photographImageName = selectPicList.get(uplpadPicCount);
            mvpPresenter.uploadPicture(selectPicList.get(uplpadPicCount), prodID, appKey, businessCode);
        } else {
            hideLoadingDialog();
            uplpadPicCount = 0;
            hideLoadingDialog();
            finish();
        }

    }

    /**
     * @describe 上传失败：跳过当前图片，上传下一张
     */
    @Override
    public void uploadPictureError(String errorMessage) {
        hideLoadingDialog();
        // A failed file posts no event and is skipped; errorMessage is shown only when the failure
        // was on the last file.
        if (++uplpadPicCount < selectPicList.size()) {
            photographImageName = selectPicList.get(uplpadPicCount);
            mvpPresenter.uploadPicture(selectPicList.get(uplpadPicCount), prodID, appKey, businessCode);
        } else {
            hideLoadingDialog();
            ToastUtils.showShort(errorMessage);
            finish();
        }
    }

    /**
     * success starts true and is cleared only when there is no upload response and either upload
     * was requested or no path is known. For example, with isNeedUpload=false, path /x/a.jpg and a
     * null bean, the event is successful and carries only the path.
     */
    private void sendEvent(FileUploadResponseEntity.MessageBean messageBean, boolean isFinish) {
        BaseEvent<PhotoSelectEdInfo> eventInfo = new BaseEvent<>();
        eventInfo.setSuccess(true);
        PhotoSelectEdInfo info = new PhotoSelectEdInfo();
        info.setPath(photographImageName);
        // The type is set to "video" when the MIME type derived from the path's extension maps to
        // a video type; otherwise it stays unset.
        if (!StringUtils.isEmpty(photographImageName)
                && MediaFile.isVideoFileType(MediaFile.getFileTypeForMimeType(MediaFile.getMimeTypeForFile(photographImageName)))) {
            info.setType("video");
        }
        if (messageBean != null) {
            // The download URL is built from AppConfig.host, the response's relative path and its
            // file id.
            info.setUrl("http://" + AppConfig.host("203.0.113.10:18099") + "/electronic/files/" + messageBean.getRelativePath() + "?fileId=" + messageBean.getId());
            info.setId(messageBean.getId());
            info.setFileName(messageBean.getFileName());
            info.setFileBean(messageBean);
        } else if (isNeedUpload || StringUtils.isEmpty(photographImageName)) {
            eventInfo.setSuccess(false);
        }
        eventInfo.setObj(info);
        // Echoes the caller's INTENT_REQUEST_ID, or -1 when absent, so that subscribers can tell
        // whose result this is.
        eventInfo.setRequestId(getIntent().getLongExtra("INTENT_REQUEST_ID", -1L));
        EventBus.getDefault().post(eventInfo);
        if (isFinish)
            finish();
    }

    /**
     * @describe 取消本次选择（发送失败事件后关闭页面）
     */
    private void sendEventCancel() {
        // The event carries no PhotoSelectEdInfo, so getObj() is null on a cancel.
        BaseEvent<PhotoSelectEdInfo> eventInfo = new BaseEvent<>();
        eventInfo.setSuccess(false);
        eventInfo.setRequestId(getIntent().getLongExtra("INTENT_REQUEST_ID", -1L));
        EventBus.getDefault().post(eventInfo);
        finish();
    }
}
