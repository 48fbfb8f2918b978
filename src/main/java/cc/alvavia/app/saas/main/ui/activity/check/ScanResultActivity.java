/*
 * Shows the detail of one scan task. initData reads the task id from the "ScanResult" extra and
 * asks ScanResultPresenter for it, and the presenter answers through onLoadSuccess or onLoadFail.
 * On success the site name is shown, and each step becomes a row built by initQuestionItem and
 * appended to itemLyt in list order. A row carries a two-digit number, the step text, a normal or
 * abnormal result, an optional remark and value, and thumbnails for image and video attachments.
 * Tapping a thumbnail opens an image viewer or a video player with the file URL.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ScanResultPresenter;
import cc.alvavia.app.saas.main.mvp.view.ScanResultView;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.SystemBarUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ScanResultActivity
        extends BaseActivity<ScanResultPresenter>
        implements ScanResultView {

    /**
     * Filled by ScanResultActivity_ViewBinding; holds the name of the site the task belongs to.
     */
    @BindView(R.id.checkPositionTv)
    TextView checkPositionTv;
    /**
     * Container that receives one inflated row per step.
     */
    @BindView(R.id.itemLyt)
    LinearLayout itemLyt;

    @Override
    protected void initViewAndEvent() {
        SystemBarUtils.setShadowStatusBar(this);
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        // Loading state 0 is set before the query; the callbacks later switch it to 1, 2 or 3.
        setLoadingIndicator(0);
        // The id goes to the presenter unchanged, so it is null when the extra is absent.
        String taskId = getIntent().getStringExtra("ScanResult");
        mvpPresenter.queryScanTaskDetail(taskId);
    }

    @Override
    protected ScanResultPresenter createPresenter() {
        return new ScanResultPresenter();
    }

    @Override
    public void onLoadSuccess(ScanTaskDetailResponse response) {
        setLoadingIndicator(1);
        checkPositionTv.setText(response.getBelongCheckSite().getSiteName());
        List<ScanTaskDetailResponse.StepSetListBean> stepDetailList = response.getStepDetailList();

        // With no steps the indicator moves to state 2 and no rows are added, though the site name
        // has already been set.
        if (stepDetailList == null || stepDetailList.size() <= 0 || stepDetailList.isEmpty()) {
            setLoadingIndicator(2);
            return;
        }
        // Rows are numbered from 1. itemLyt is not cleared here, so each successful load appends
        // its rows after any rows already present.
        for (int i = 0; i < stepDetailList.size(); i++) {
            itemLyt.addView(initQuestionItem(stepDetailList.get(i), i + 1));
        }
    }

    @Override
    public void onLoadFail(String msg) {
        setLoadingIndicator(3);
        ToastUtils.showShort(msg);
    }

    /**
     * Inflates one result row and fills it from the step bean; the row is returned unattached so
     * the caller decides where it goes.
     */
    private View initQuestionItem(ScanTaskDetailResponse.StepSetListBean bean, int index) {
        View v = View.inflate(this, R.layout.item_question_result, null);
        TextView indexTv = v.findViewById(R.id.indexTv);
        TextView titleTv = v.findViewById(R.id.titleTv);
        TextView remarkTv = v.findViewById(R.id.remarkEt);
        LinearLayout photoLyt = v.findViewById(R.id.photoLyt);
        LinearLayout remarkLyt = v.findViewById(R.id.llRemark);
        TextView stepSetValue = v.findViewById(R.id.stepSetValueEt);
        View stepSetValueLyt = v.findViewById(R.id.llStepSetValue);
        TextView resultTv = v.findViewById(R.id.tvStepSetResult);
        // Clears any children the layout brings with it, so the container holds only this step's
        // attachments.
        photoLyt.removeAllViews();
        // The value line and its container are shown only for target type "0"; every other type
        // hides both.
        if (bean.getTargetType().equals("0")) {
            stepSetValue.setVisibility(View.VISIBLE);
            stepSetValueLyt.setVisibility(View.VISIBLE);
        } else {
            stepSetValue.setVisibility(View.GONE);
            stepSetValueLyt.setVisibility(View.GONE);
        }
        // Pads to two digits: index 7 gives "07", while 12 stays "12".
        String indexString = index < 10 ? "0" + index : String.valueOf(index);
        indexTv.setText(indexString);
        titleTv.setText(bean.getContent());
        // Only result "2" shows the abnormal label in red. Any other value, null included, shows
        // normal, and the constant-first equals keeps a null result from throwing.
        if ("2".equals(bean.getStepSetResult())) {
            resultTv.setTextColor(Color.RED);
            resultTv.setText("异常");

        } else {
            resultTv.setText("正常");
        }
        // The remark block is hidden when the remark is null or empty.
        if (StringUtils.isEmpty(bean.getStepSetRemark())) {
            remarkLyt.setVisibility(View.GONE);
        } else {
            remarkLyt.setVisibility(View.VISIBLE);
            remarkTv.setText(bean.getStepSetRemark());
        }
        // A null value is shown as empty text instead of "null".
        stepSetValue.setText(bean.getStepSetValue() == null ? "" : bean.getStepSetValue());
        if (bean.getFileList() != null && bean.getFileList().size() > 0) {
            List<FileUploadResponse.ObjBean.MessageBean> upList = bean.getFileList();
            for (FileUploadResponse.ObjBean.MessageBean file : upList) {
                String fileExtension = file.getFileExtension();
                // Files without an extension cannot be classified and are skipped.
                if (StringUtils.isEmpty(fileExtension)) {
                    continue;
                }
                // Lower-casing lets "JPG" or "Mp4" match the cases below.
                fileExtension = fileExtension.toLowerCase();
                String path = "http://" + AppConfig.host("203.0.113.10:18099") + "/files/" + file.getRelativePath();
                // Extensions not listed add nothing, and photoLyt is made visible only when at
                // least one file matches.
                switch (fileExtension) {
                    case "jpg":
                    case "png":
                    case "gif":
                    case "jpeg":
                        photoLyt.setVisibility(View.VISIBLE);
                        photoLyt.addView(initPhotoView(path));
                        break;
                    case "avi":
                    case "mp4":
                    case "mpeg":
                        photoLyt.setVisibility(View.VISIBLE);
                        photoLyt.addView(initVideoView(path));
                        break;
                }
            }
        }
        return v;
    }

    /**
     * Builds a 70dp square thumbnail with an 8dp right margin; the fixed width and height replace
     * the sizes passed to the constructor.
     */
    private View initPhotoView(String path) {
        View v = View.inflate(this, R.layout.item_photo, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = (int) getResources().getDimension(R.dimen.dp_70);
        params.height = (int) getResources().getDimension(R.dimen.dp_70);
        params.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        v.setLayoutParams(params);
        ImageView contentIv = v.findViewById(R.id.contentIv);
        // centerCrop is applied first and RoundTransform second, so the cropped image gets its
        // corners rounded.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundTransform(this, 4));
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(contentIv);
        LinearLayout deleteLyt = v.findViewById(R.id.delLyt);
        // The delete control is hidden, so the thumbnail offers no delete action.
        deleteLyt.setVisibility(View.GONE);
        contentIv.setOnClickListener(v1 -> {
                    Intent intent = new Intent(ScanResultActivity.this, PdfAndPicViewActivity.class);
                    // Images are opened through PdfAndPicViewActivity, which receives the URL
                    // under the "pdfUrl" key.
                    intent.putExtra("pdfUrl", path);
                    startActivity(intent);
                }
        );
        return v;
    }

    /**
     * Same 70dp square as initPhotoView, but no image is loaded; the layout's own content is what
     * appears.
     */
    private View initVideoView(String path) {
        View v = View.inflate(this, R.layout.item_question_video_result, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = (int) getResources().getDimension(R.dimen.dp_70);
        params.height = (int) getResources().getDimension(R.dimen.dp_70);
        params.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        v.setLayoutParams(params);
        View contentIv = v.findViewById(R.id.contentIv);
        contentIv.setOnClickListener(v1 -> {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            // PlayVideoActivity receives the full URL under the "path" key.
            intent.putExtra("path", path);
            startActivity(intent);
        });
        return v;
    }

}
