/*
 * Shows one exception record and lets the assignee handle it. initData reads an exception id and a
 * reject flag from the launching intent and asks the presenter to load the record. onLoadSuccess
 * fills the header, picks which sections show from the record's busiStatus, and builds a step list
 * of the handling and reject history, each step showing up to three server images. While the
 * submit button shows, the user can take up to three camera photos. Each photo is uploaded,
 * tracked by its returned file id in imgBeans and newImgBeans, and shown as a thumbnail with a
 * delete button.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionDetailResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionDetailView;
import cc.alvavia.app.saas.utils.DateUtils;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.LoadingDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter callbacks come back through the ExceptionDetailView methods. Requests go out through
 * mvpPresenter, which is built by createPresenter.
 */
public class ExceptionDetailActivity extends BaseActivity<ExceptionDetailPresenter> implements ExceptionDetailView {

    @BindView(R.id.exceptionPointTv)
    TextView exceptionPointTv;
    @BindView(R.id.exceptionIdTv)
    TextView exceptionIdTv;
    @BindView(R.id.exceptionTypeTv)
    TextView exceptionTypeTv;
    @BindView(R.id.exceptionReasonTv)
    TextView exceptionReasonTv;
    @BindView(R.id.checkerTv)
    TextView checkerTv;
    @BindView(R.id.assignorTv)
    TextView assignorTv;
    @BindView(R.id.optionEt)
    EditText optionEt;


    @BindView(R.id.exceptionStatusTv)
    TextView exceptionStatusTv;
    @BindView(R.id.doDetailLyt)
    LinearLayout doDetailLyt;
    @BindView(R.id.todoLyt)
    LinearLayout todoLyt;
    @BindView(R.id.stepLyt)
    LinearLayout stepLyt;

    /**
     * Maps a step id to the files whose businessCode equals that id. onLoadSuccess fills it before
     * any step view is built, and initStepView reads it. A step with no matching file still gets a
     * key with an empty list.
     */
    private Map<String, List<ExceptionDetailResponse.FilesBean>> fileMap = new HashMap<>();
    /**
     * File ids of the thumbnails now in contentLyt, in the same order as its child views. Single
     * deletes rely on that order to find the view to remove. Its size enforces the three-photo
     * cap.
     */
    private List<String> imgBeans = new ArrayList<>();
    /**
     * Ids uploaded during this screen session. backDel deletes each of them on leaving. A
     * successful single delete drops its id so it is not deleted twice.
     */
    private List<String> newImgBeans = new ArrayList<>();
    /**
     * Ids whose batch-delete answer has arrived. When its size reaches the size of newImgBeans,
     * the screen finishes.
     */
    private List<String> allFileId = new ArrayList<>();
    /**
     * Read from the intent. With busiStatus "1" it decides whether the handling detail and the
     * step history are shown.
     */
    private boolean isReject;

    @BindView(R.id.contentLyt)
    LinearLayout contentLyt;
    /**
     * Id of the thumbnail whose delete button was tapped last, read from that button's tag.
     */
    private String fileId;
    /**
     * Intent extra sent with the detail query, every upload and the handling request.
     */
    private String exceptionId;
    /**
     * Created in initViewAndEvent. It is shown before each upload, delete and submit, and
     * dismissed in the matching callback.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.taskEndTimeTv)
    TextView taskEndTimeTv;
    @BindView(R.id.submitTv)
    TextView submitTv;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception_detail;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void initViewAndEvent() {
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);
        // Built here, before initData starts any request, so that every callback finds it
        // non-null.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // As used in this file, indicator 0 is set before loading, 1 on success and 3 on failure
        // or a null response.
        setLoadingIndicator(0);
        // These keys must match what the launching code puts in the intent. A missing isReject
        // defaults to false.
        exceptionId = getIntent().getStringExtra("exceptionId");
        isReject = getIntent().getBooleanExtra("isReject", false);
        mvpPresenter.queryExceptionDetailInfo(exceptionId);
    }

    @OnClick({R.id.backIv, R.id.addPhotoLyt, R.id.submitTv})
    @SuppressLint("NonConstantResourceId")
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                backDel();
                break;

            case R.id.addPhotoLyt:
                // The cap counts the thumbnails now shown, so deleting one frees a slot for a new
                // photo.
                if (imgBeans.size() == 3) {
                    ToastUtils.showShort("最多只能上传3张！！");
                    return;
                }
                requestPermission();
                break;
            case R.id.submitTv:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Not super, which would finish at once: backDel either starts deletes of this session's
        // uploads, finishing when they are answered, or finishes itself.
        backDel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lists are cleared after super.onDestroy, so nothing tracked outlives the screen
        // instance.
        allFileId.clear();
        imgBeans.clear();
    }

    @Override
    protected ExceptionDetailPresenter createPresenter() {
        return new ExceptionDetailPresenter();
    }

    @Override
    public void onLoadSuccess(ExceptionDetailResponse response) {
        // A null body is handled like onLoadFail: same indicator and no fields filled.
        if (response == null) {
            setLoadingIndicator(3);
            return;
        }
        setLoadingIndicator(1);
        // Status "0" shows only a waiting message. Status "1" hides the message and shows the
        // input area and submit button, plus the handling detail only when isReject is set.
        // Statuses "2" and "3" show a message and the handling detail but no input. Any other
        // value matches no branch and leaves the layout defaults.
        if (response.getBusiStatus().equals("0")) {
            exceptionStatusTv.setText("您的申请正等待分配，请耐心等待...");
            doDetailLyt.setVisibility(View.GONE);
            todoLyt.setVisibility(View.GONE);
            submitTv.setVisibility(View.GONE);
        }
        if (response.getBusiStatus().equals("1")) {
            exceptionStatusTv.setVisibility(View.GONE);
            doDetailLyt.setVisibility(isReject ? View.VISIBLE : View.GONE);
            todoLyt.setVisibility(View.VISIBLE);
            submitTv.setVisibility(View.VISIBLE);
        }
        if (response.getBusiStatus().equals("2")) {
            exceptionStatusTv.setText("您的申请正等待审核，请耐心等待...");
            doDetailLyt.setVisibility(View.VISIBLE);
            todoLyt.setVisibility(View.GONE);
            submitTv.setVisibility(View.GONE);
        }
        if (response.getBusiStatus().equals("3")) {
            exceptionStatusTv.setText("您的申请已处理完成");
            doDetailLyt.setVisibility(View.VISIBLE);
            todoLyt.setVisibility(View.GONE);
            submitTv.setVisibility(View.GONE);
        }
        exceptionPointTv.setText(response.getSiteName());
        exceptionIdTv.setText(response.getSiteCode());
        exceptionTypeTv.setText(response.getTypeName());
        exceptionReasonTv.setText(response.getSingularReason());
        // The end time is parsed and re-formatted through DateUtils. When it is empty, the field
        // keeps its layout text.
        if (!TextUtils.isEmpty(response.getTaskEndTime())) {
            String date = DateUtils.DateToString(DateUtils.StringToDate(response.getTaskEndTime()));
            taskEndTimeTv.setText(date);
        }

        // Joins all user names with commas, for example users A, B and C give "A,B,C". A null or
        // empty list leaves the field unchanged.
        if (response.getUsers() != null && !response.getUsers().isEmpty()) {
            String useName = response.getUsers().get(0).getUserName();
            for (int i = 1; i < response.getUsers().size(); i++) {
                useName += "," + response.getUsers().get(i).getUserName();
            }
            assignorTv.setText(useName);
        }
        checkerTv.setText(response.getCheckUserName());

        // Status "0", and status "1" without a reject, stop here. No step list is built and
        // fileMap stays empty.
        if (response.getBusiStatus().equals("0")) {
            return;
        }
        if (response.getBusiStatus().equals("1") && !isReject) {
            return;
        }

        // The response's list is changed in place. The current handling is inserted at index 0 as
        // a synthetic step so the newest step comes first. It carries the record's own id and
        // busiStatus and an empty reject reason. initStepView shows it with a status label and
        // treats the entries without busiStatus as rejects.
        List<ExceptionDetailResponse.RejectsBean> rejects = response.getRejects();
        if (!TextUtils.isEmpty(response.getHandleMethod())) {
            // 拿第一条数据
            ExceptionDetailResponse.RejectsBean rejectsBean = new ExceptionDetailResponse.RejectsBean();
            rejectsBean.setId(response.getId());
            rejectsBean.setRejectReason("");
            rejectsBean.setCreateTime(response.getCreateTime());
            rejectsBean.setHandleMethod(response.getHandleMethod());
            rejectsBean.setHandlerName(response.getHandlerName());
            rejectsBean.setBusiStatus(response.getBusiStatus());
            rejects.add(0, rejectsBean);
        }

        // Groups files by step. For example, step ids a and b with files coded a, a and b give a→2
        // files and b→1 file. This must run before the step views are built, because initStepView
        // looks each step up in fileMap.
        List<ExceptionDetailResponse.FilesBean> files = response.getFiles();
        if (files != null && files.size() > 0) {
            int size = rejects.size();
            for (int i = 0; i < size; i++) {
                List<ExceptionDetailResponse.FilesBean> list = new ArrayList<>();
                for (int j = 0; j < files.size(); j++) {
                    if (files.get(j).getBusinessCode().equals(rejects.get(i).getId())) {
                        list.add(files.get(j));
                    }
                }
                // 把所有的都放入fileMap中
                fileMap.put(rejects.get(i).getId(), list);
            }
        }

        /*
        创建整个步骤条
         */
        int size = rejects.size();
        // Index 0 is built as the first step, the last index as the last, and the rest as middle
        // steps. With a single step the i == 0 branch wins, so it is built as first. Two steps
        // give first then last.
        for (int i = 0; i < size; i++) {
            ExceptionDetailResponse.RejectsBean bean = rejects.get(i);
            if (i == 0) {
                stepLyt.addView(initStepView(true, false, false, bean));
            } else if (i == size - 1) {
                stepLyt.addView(initStepView(false, true, false, bean));
            } else {
                stepLyt.addView(initStepView(false, false, true, bean));
            }
        }
    }

    @Override
    public void uploadSuccess(FileUploadResponse fileBean) {
        loadingDialog.dismiss();
        // Each new id goes into both lists: newImgBeans so it can be rolled back on leaving, and
        // imgBeans for the cap and thumbnail positions.
        newImgBeans.add(fileBean.getObj().getMessage().getId());
        imgBeans.add(fileBean.getObj().getMessage().getId());

        // runOnUiThread runs the view change on the main thread, at once if already there.
        // showImage reads back the file the camera just wrote to imageUri.
        runOnUiThread(()-> showImage(fileBean));
    }


    @Override
    public void onLoadFail() {
        setLoadingIndicator(3);
    }


    @Override
    public void uploadFail() {
        ToastUtils.showShort("上传失败");
        loadingDialog.dismiss();
    }

    @Override
    public void delImgStatus(int status, String fileId, boolean isBatchDelete) {
        // 为true表示批量删除
        if (isBatchDelete) {
            // Batch answers are counted whatever their status. For example, two uploads lead to
            // two delImg calls, and the screen finishes with RESULT_CANCELED after the second
            // answer.
            allFileId.add(fileId);
            if (allFileId.size() == newImgBeans.size()) {
                //  表示所有照片已经删除
                setResult(RESULT_CANCELED);
                finish();
            }
            loadingDialog.dismiss();
            return;
        }

        // Single delete: on status 1, the id leaves newImgBeans so backDel will not delete it
        // again, and its thumbnail is removed. Status 0 only shows a failure toast.
        runOnUiThread(()->{
            loadingDialog.dismiss();
            if (status == 0) {
                ToastUtils.showShort("图片删除失败");
            }
            if (status == 1) {
                newImgBeans.remove(fileId);
                // With one thumbnail left, clearing both the list and the layout needs no index
                // lookup. This branch shows no success toast.
                if (imgBeans.size() == 1) {
                    imgBeans.clear();
                    contentLyt.removeAllViews();
                } else {
                    // Rebuilds imgBeans without the deleted id and records its position, which is
                    // also its view's child index because ids and views are appended together. For
                    // example, [x, y, z] with y deleted gives index 1 and [x, z].
                    List<String> list = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < imgBeans.size(); i++) {
                        if (!imgBeans.get(i).equals(fileId)) {
                            list.add(imgBeans.get(i));
                        } else {
                            index = i;
                        }
                    }
                    contentLyt.removeViewAt(index);
                    imgBeans.clear();
                    imgBeans.addAll(list);
                    ToastUtils.showShort("图片删除成功");
                }
            }
        });
    }

    @Override
    public void handleExceptionStatus(int status) {
        loadingDialog.dismiss();
        // On failure the screen stays open so the user can retry. On success it finishes with
        // RESULT_OK, which the caller can use to refresh.
        if (status == 0) {
            ToastUtils.showShort("处理失败!!");
        }

        if (status == 1) {
            ToastUtils.showShort("处理成功!!");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        // Both results must be granted: storage first, then camera.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                takePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // filePath was set by takePhoto before launching the camera. Only a RESULT_OK capture is
        // uploaded, with the exception id.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            loadingDialog.show();
            mvpPresenter.uploadImg(filePath,exceptionId);
        }
    }

    private String filePath = "";

    private void submit() {
        // An empty opinion is blocked before any request. Only the text and the exception id are
        // sent here, because each photo was already uploaded with exceptionId.
        if (TextUtils.isEmpty(optionEt.getText().toString())) {
            ToastUtils.showShort("请输入处理意见!!");
            return;
        }
        loadingDialog.show();
        mvpPresenter.handleException(optionEt.getText().toString(),exceptionId);
    }

    /**
     * Request code given to the camera intent in takePhoto and matched in onActivityResult.
     */
    public static final int TAKE_PHOTO = 10099;

    private void showImage(FileUploadResponse fileUploadResponse) {
        // Decodes the full photo through the content resolver. try-with-resources closes the
        // stream. The thumbnail gets the new file id and an empty URL, so Glide loads the bitmap.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            contentLyt.addView(initPhotoView(bitmap, fileUploadResponse.getObj().getMessage().getId(),""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void backDel() {
        // Rollback deletes are only issued while the submit button shows and this session has
        // uploads. The loading dialog then stays up until delImgStatus finishes the screen.
        // Otherwise it finishes at once with RESULT_CANCELED.
        if (submitTv.getVisibility() != View.GONE && newImgBeans != null && newImgBeans.size() > 0 && !newImgBeans.isEmpty()) {
            loadingDialog.show();
            for (String s : newImgBeans) {
                mvpPresenter.delImg(s,true);
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
    /**
     * Builds one step of the history from its position flags and bean. It sets the connectors, the
     * date, a status label or a reject label, greyed text for older steps, and up to three
     * attachment images from fileMap.
     */
    private View initStepView(boolean isFirst, boolean isLast, boolean isMiddle, ExceptionDetailResponse.RejectsBean bean) {
        View view = View.inflate(this, R.layout.item_exception_step, null);


        // The last step shows only its upper connector. The others show the lower one, and only
        // middle steps also show upLineView. The first step uses INVISIBLE, which keeps the layout
        // space.
        if (isLast) {
            view.findViewById(R.id.lineUpLyt).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lineDownLyt).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lineUpLyt).setVisibility(View.GONE);
            view.findViewById(R.id.lineDownLyt).setVisibility(View.VISIBLE);

            if (isMiddle) {
                view.findViewById(R.id.upLineView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.upLineView).setVisibility(View.INVISIBLE);

            }
        }

        TextView stepDateTv = view.findViewById(R.id.stepDateTv);
        // createTime goes through the same DateUtils parse and format as the task end time.
        String date = DateUtils.DateToString(DateUtils.StringToDate(bean.getCreateTime()));
        stepDateTv.setText(date);
        TextView exceptionApproveStatusTv = view.findViewById(R.id.exceptionApproveStatusTv);
        TextView rejectReasonTitleTv = view.findViewById(R.id.rejectReasonTitleTv);
        TextView rejectReasonTv = view.findViewById(R.id.rejectReasonTv);
        View rejectReasonLine = view.findViewById(R.id.rejectReasonLine);
        TextView doResultTitleTv = view.findViewById(R.id.doResultTitleTv);
        /*
        最新的busiStatus才有值，否则为空
         */
        if (!TextUtils.isEmpty(bean.getBusiStatus())) {
            if (bean.getBusiStatus().equals("1")) {
                exceptionApproveStatusTv.setText("待处理");
                exceptionApproveStatusTv.setTextColor(0xFF3D8AFF);
            }
            if (bean.getBusiStatus().equals("2")) {
                exceptionApproveStatusTv.setText("待审核");
                exceptionApproveStatusTv.setTextColor(0xFF3D8AFF);
            }
            if (bean.getBusiStatus().equals("3")) {
                exceptionApproveStatusTv.setText("已通过");
                exceptionApproveStatusTv.setTextColor(0xFF07CDA9);
            }
            rejectReasonTitleTv.setVisibility(View.GONE);
            rejectReasonTv.setVisibility(View.GONE);
            rejectReasonLine.setVisibility(View.GONE);
        } else {
            // 否则为驳回
            exceptionApproveStatusTv.setText("已驳回");
            exceptionApproveStatusTv.setTextColor(0xFFFF7171);
        }

        rejectReasonTv.setText(bean.getRejectReason());
        TextView doResultTv = view.findViewById(R.id.doResultTv);
        doResultTv.setText(bean.getHandleMethod());
        LinearLayout attachLyt = view.findViewById(R.id.attachLyt);

        // Only the newest step keeps its normal colors. Older steps are drawn in 0xFFC7C7C7 grey.
        if (!isFirst) {
            stepDateTv.setTextColor(0xFFC7C7C7);
            rejectReasonTitleTv.setTextColor(0xFFC7C7C7);
            rejectReasonTv.setTextColor(0xFFC7C7C7);
            doResultTitleTv.setTextColor(0xFFC7C7C7);
            doResultTv.setTextColor(0xFFC7C7C7);
        }
        // Up to three image slots are filled in order. Unused slots are INVISIBLE so the used ones
        // keep their positions. A list size outside 1 to 3 leaves all slots as the layout sets
        // them.
        if (fileMap.containsKey(bean.getId())) {
            List<ExceptionDetailResponse.FilesBean> fileBeans = fileMap.get(bean.getId());
            attachLyt.setVisibility(View.VISIBLE);

            ImageView leftImgIv = view.findViewById(R.id.leftImgIv);
            ImageView centerImgIv = view.findViewById(R.id.centerImgIv);
            ImageView rightImgIv = view.findViewById(R.id.rightImgIv);
            LinearLayout leftImgLyt = view.findViewById(R.id.leftImgLyt);
            LinearLayout centerImgLyt = view.findViewById(R.id.centerImgLyt);
            LinearLayout rightImgLyt = view.findViewById(R.id.rightImgLyt);

            if (fileBeans.size() == 1) {
                leftImgLyt.setVisibility(View.VISIBLE);
                leftImgIv.setVisibility(View.VISIBLE);

                centerImgLyt.setVisibility(View.INVISIBLE);
                centerImgIv.setVisibility(View.INVISIBLE);

                rightImgLyt.setVisibility(View.INVISIBLE);
                rightImgIv.setVisibility(View.INVISIBLE);

                // Image URLs join the host from AppConfig.host with each file's relative path.
                // They use the same centerCrop and RoundTransform radius 4 as the session
                // thumbnails.
                String url1 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(0).getRelativePath();
                RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundTransform(this, 4));
                Glide.with(this).load(url1).apply(requestOptions).into(leftImgIv);
            }

            if (fileBeans.size() == 2) {
                leftImgLyt.setVisibility(View.VISIBLE);
                leftImgIv.setVisibility(View.VISIBLE);

                centerImgLyt.setVisibility(View.VISIBLE);
                centerImgIv.setVisibility(View.VISIBLE);

                rightImgLyt.setVisibility(View.INVISIBLE);
                rightImgIv.setVisibility(View.INVISIBLE);
                String url1 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(0).getRelativePath();
                String url2 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(1).getRelativePath();
                RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundTransform(this, 4));
                Glide.with(this).load(url1).apply(requestOptions).into(leftImgIv);
                Glide.with(this).load(url2).apply(requestOptions).into(centerImgIv);
            }

            if (fileBeans.size() == 3) {
                leftImgLyt.setVisibility(View.VISIBLE);
                leftImgIv.setVisibility(View.VISIBLE);

                centerImgLyt.setVisibility(View.VISIBLE);
                centerImgIv.setVisibility(View.VISIBLE);

                rightImgLyt.setVisibility(View.VISIBLE);
                rightImgIv.setVisibility(View.VISIBLE);
                String url1 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(0).getRelativePath();
                String url2 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(1).getRelativePath();
                String url3 = "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic//files/" + fileBeans.get(2).getRelativePath();
                RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundTransform(this, 4));
                Glide.with(this).load(url1).apply(requestOptions).into(leftImgIv);
                Glide.with(this).load(url2).apply(requestOptions).into(centerImgIv);
                Glide.with(this).load(url3).apply(requestOptions).into(rightImgIv);
            }
        }

        return view;
    }

    /**
     * Builds a session thumbnail. Glide loads the bitmap when one is given, otherwise fileUrl. The
     * delete button carries the file id in its tag.
     */
    private View initPhotoView(Bitmap bitmap, String fileId,String fileUrl) {
        View view = View.inflate(this, R.layout.item_photo, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // LayoutParams values are raw pixels, so the thumbnail is 120 by 120 pixels with an 8
        // pixel right margin, not scaled by screen density.
        layoutParams.height = 120;
        layoutParams.width = 120;
        layoutParams.rightMargin = 8;
        view.setLayoutParams(layoutParams);

        ImageView contentIv = view.findViewById(R.id.contentIv);
        RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundTransform(this, 4));
        contentIv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(bitmap == null ? fileUrl : bitmap).apply(requestOptions).into(contentIv);

        LinearLayout delLyt = view.findViewById(R.id.delLyt);
        delLyt.setTag(fileId);
        delLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // The id comes from the tag of the tapped button, so each thumbnail deletes its
                // own upload. false asks for a single, not batch, delete.
                ExceptionDetailActivity.this.fileId = (String) v.getTag();
                mvpPresenter.delImg(ExceptionDetailActivity.this.fileId,false);
            }
        });

        return view;
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // The camera is launched only when both storage and camera are granted; otherwise both are
        // asked for. Request code 1 is the one onRequestPermissionsResult expects.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        } else {
            takePhoto();
        }
    }

    private Uri imageUri;

    /**
     * 调用系统相机拍照
     */
    private void takePhoto() {

        // The file is named by the current time in milliseconds at the external storage root. Any
        // existing file is removed and a new empty one created for the camera to write into.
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
            // From API 22 the photo is shared through a FileProvider URI whose authority is the
            // package name plus ".fileprovider2". That authority must match a provider declared in
            // the app manifest. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                imageUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider2", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            //启动相机程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result comes back in onActivityResult under TAKE_PHOTO, which then uploads the
            // file at filePath.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
