/*
 * Shows one inspection task as read-only. initData asks the presenter for the task detail using
 * the id passed in the intent, and the presenter answers through onLoadSuccess or onLoadFail. On
 * success, the header text views are filled from the task's check site. Each step in the step list
 * is then inflated from the question layout, greyed out and made non-editable, and added to the
 * step container in list order. A step's attachments are split by file extension into photo
 * thumbnails, a tap-to-play video box and a tap-to-play voice area, each pointing at the files
 * path on the configured host.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.TaskDetailResponse;
import cc.alvavia.app.saas.main.mvp.presenter.TaskDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.TaskDetailView;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The annotated view fields are assigned by TaskDetailActivity_ViewBinding, so they are non-null
 * only between binding and unbind.
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailPresenter> implements TaskDetailView {
    @BindView(R.id.checkPositionTv)
    TextView    checkPositionTv;
    @BindView(R.id.taskNameTv)
    TextView    taskNameTv;
    @BindView(R.id.taskNumTv)
    TextView    taskNumTv;
    @BindView(R.id.taskTypeTv)
    TextView    taskTypeTv;
    @BindView(R.id.taskTimesTv)
    TextView    taskTimesTv;
    /**
     * Receives one inflated row per step, in list order; this class adds rows but never removes
     * them.
     */
    @BindView(R.id.taskStepLyt)
    LinearLayout    taskStepLyt;
    /**
     * Assigned only when a voice area is tapped; each tap replaces it with a new dialog for that
     * area's audio url.
     */
    private PlayDialog  playDialog;

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void initViewAndEvent() {
        SystemBarUtils.setShadowStatusBar(this);
    }

    @Override
    protected void initData() {
        // The loading state is set to 0 before the query. onLoadSuccess later sets it to 1, and
        // onLoadFail sets it to 3. The task id comes in the "ScanResult" extra, as for
        // ScanResultActivity.
        setLoadingIndicator(0);
        mvpPresenter.queryTaskDetail(getIntent().getStringExtra("ScanResult"));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter();
    }

    @Override
    public void onLoadSuccess(TaskDetailResponse taskDetailResponse) {
        setLoadingIndicator(1);
        // Both the position and the name views show the check site's name, and
        // getBelongCheckSite() must be non-null here or this line throws.
        checkPositionTv.setText(taskDetailResponse.getBelongCheckSite().getSiteName());
        taskNameTv.setText(taskDetailResponse.getBelongCheckSite().getSiteName());
        taskNumTv.setText(taskDetailResponse.getId());
        // Only the exact string "normal" gives the first label; any other value, including null,
        // gives the second. The constant comes first, so a null type does not throw.
        taskTypeTv.setText("normal".equals(taskDetailResponse.getSingularType()) ? "正常" : "异常");
        // Example: siteTimes 2 and siteCycle "week" render as "2 次/week".
        taskTimesTv.setText(taskDetailResponse.getBelongCheckSite().getSiteTimes()+" 次/"+taskDetailResponse.getBelongCheckSite().getSiteCycle());
        // A null or empty step list leaves the step container empty; otherwise each step's index i
        // is passed on to number its row.
        if(taskDetailResponse.getStepSetList()!=null&&taskDetailResponse.getStepSetList().size()>0
                &&!taskDetailResponse.getStepSetList().isEmpty()){
            int size = taskDetailResponse.getStepSetList().size();
            for (int i = 0; i < size; i++) {
                taskStepLyt.addView(initStepView(i,taskDetailResponse.getStepSetList().get(i)));
            }
        }

    }

    @Override
    public void onLoadFail(String msg) {
        setLoadingIndicator(3);
        // Only the toast is shown; no view is filled on failure.
        ToastUtils.showShort(msg);
    }

    /**
     * The generated binding attaches this to backIv through a debouncing listener; any other id
     * falls through and does nothing.
     */
    @OnClick(R.id.backIv)
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * Builds one display-only step row; i is the zero-based position and bean supplies the text,
     * yes/no result, value, remark and attachments.
     */
    private View initStepView(int i, TaskDetailResponse.StepSetListBean bean){
        View stepView = View.inflate(this,R.layout.item_question,null );
        TextView indexTv = stepView.findViewById(R.id.indexTv);
        TextView titleTv = stepView.findViewById(R.id.titleTv);
        RadioButton yesRb = stepView.findViewById(R.id.rb_radio_yes);
        RadioButton noRb = stepView.findViewById(R.id.rb_radio_no);
        EditText valueEt = stepView.findViewById(R.id.stepSetValueEt);
        EditText remarkEt = stepView.findViewById(R.id.remarkEt);
        // The grey text, the unclickable radio buttons and the TYPE_NULL input together make the
        // row display-only: the radios can't be toggled and the edit texts open no soft keyboard.
        indexTv.setTextColor(Color.parseColor("#c7c7c7"));
        titleTv.setTextColor(Color.parseColor("#c7c7c7"));
        yesRb.setClickable(false);
        noRb.setClickable(false);
        yesRb.setTextColor(Color.parseColor("#c7c7c7"));
        noRb.setTextColor(Color.parseColor("#c7c7c7"));
        valueEt.setInputType( InputType.TYPE_NULL);
        remarkEt.setInputType( InputType.TYPE_NULL);
        valueEt.setTextColor(Color.parseColor("#c7c7c7"));
        remarkEt.setTextColor(Color.parseColor("#c7c7c7"));
        // Numbers are one-based and padded to two digits: i=0 shows "01", i=8 shows "09", i=9
        // shows "10".
        indexTv.setText(i < 9 ? ("0" + (i + 1)) : ((i + 1) + ""));
        titleTv.setText(bean.getContent());
        // Result "1" checks yes. Result "2" checks no and reveals the value field with the step's
        // value. Any other result checks neither. getStepSetResult() must be non-null.
        if(bean.getStepSetResult().equals("1")){
            yesRb.setChecked(true);
        }
        if(bean.getStepSetResult().equals("2")){
            noRb.setChecked(true);
            valueEt.setVisibility(View.VISIBLE);
            valueEt.setText(bean.getStepSetValue());
        }
        // The remark is shown whatever the result is.
        remarkEt.setText(bean.getStepSetRemark());

        List<TaskDetailResponse.StepSetListBean.FileListBean> fileList = bean.getFileList();
        // Attachment views are looked up only when the step has files; otherwise they keep their
        // layout defaults.
        if(fileList!=null&&fileList.size()>0&&!fileList.isEmpty()){
            LinearLayout photoLyt = stepView.findViewById(R.id.photoLyt);
            FrameLayout videoLyt = stepView.findViewById(R.id.videoLyt);
            LinearLayout delVideoLyt = stepView.findViewById(R.id.delVideoLyt);
            LinearLayout voiceLyt = stepView.findViewById(R.id.voiceLyt);
            ImageView delVoiceTv = stepView.findViewById(R.id.delVoiceTv);
            initDetail(photoLyt,videoLyt,delVideoLyt,voiceLyt,delVoiceTv,fileList);
        }

        return stepView;
    }
    /**
     * Sorts attachments by lower-cased extension. Images become thumbnails, a video makes the
     * video box tap-to-play, and audio makes the voice area tap-to-play. Files with other
     * extensions are skipped.
     */
    private void initDetail(LinearLayout photoLyt,FrameLayout videoLyt,LinearLayout delVideoLyt,LinearLayout voiceLyt,ImageView delVoiceTv,  List<TaskDetailResponse.StepSetListBean.FileListBean> list){
        // The three extension groups don't overlap, so each file lands in at most one branch. A
        // null extension throws on toLowerCase.
        for (final TaskDetailResponse.StepSetListBean.FileListBean fileListBean : list) {
            if(fileListBean.getFileExtension().toLowerCase().equals("jpg")
                    ||fileListBean.getFileExtension().toLowerCase().equals("jpeg")
                    ||fileListBean.getFileExtension().toLowerCase().equals("png")){
                // The photo row is revealed on the first image; later images only append
                // thumbnails.
                if(photoLyt.getVisibility()== View.GONE){
                    photoLyt.setVisibility(View.VISIBLE);
                }
                photoLyt.addView(initPhotoView( "http://" + AppConfig.host("203.0.113.10:18099") + "/files/"+fileListBean.getRelativePath()));
            }
            if(fileListBean.getFileExtension().toLowerCase().equals("mp4")
                    ||fileListBean.getFileExtension().toLowerCase().equals("3gp")
                    ||fileListBean.getFileExtension().toLowerCase().equals("3gpp")
                    ||fileListBean.getFileExtension().toLowerCase().equals("rm")
                    ||fileListBean.getFileExtension().toLowerCase().equals("rmvb")
                    ||fileListBean.getFileExtension().toLowerCase().equals("avi")
                    ||fileListBean.getFileExtension().toLowerCase().equals("wmv")
                    ||fileListBean.getFileExtension().toLowerCase().equals("mov")){
                // The delete control of the shared item layout is hidden here. Each video replaces
                // the click listener, so a tap plays the last video in the list.
                videoLyt.setVisibility(View.VISIBLE);
                delVideoLyt.setVisibility(View.GONE);
                videoLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is built at tap time from the captured final bean and handed to
                        // PlayVideoActivity in the "path" extra.
                        String url = "http://" + AppConfig.host("203.0.113.10:18099") + "/files/"+fileListBean.getRelativePath();
                        Intent intent = new Intent(TaskDetailActivity.this,PlayVideoActivity.class);
                        intent.putExtra("path",url);
                        startActivity(intent);
                    }
                });
            }
            if(fileListBean.getFileExtension().toLowerCase().equals("mp3")
                    ||fileListBean.getFileExtension().toLowerCase().equals("aac")
                    ||fileListBean.getFileExtension().toLowerCase().equals("aac+")
                    ||fileListBean.getFileExtension().toLowerCase().equals("eaac+")
                    ||fileListBean.getFileExtension().toLowerCase().equals("wma")
                    ||fileListBean.getFileExtension().toLowerCase().equals("ra")){
                voiceLyt.setVisibility(View.VISIBLE);
                // The voice delete icon is hidden, as the video one is.
                delVoiceTv.setVisibility(View.GONE);
                String dataSource="http://" + AppConfig.host("203.0.113.10:18099") + "/files/"+fileListBean.getRelativePath();
                // A tap on the voice area opens the player. Each audio file replaces the click
                // listener, so a tap plays the last audio file in the list.
                voiceLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap and stored in playDialog.
                        playDialog = new PlayDialog(TaskDetailActivity.this,dataSource);
                        playDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Inflates one thumbnail cell sized from the dp_80 and dp_70 dimens with a dp_8 right margin,
     * then loads imgUrl into it with Glide, center-cropped and rounded by RoundTransform with
     * radius 4.
     */
    private View initPhotoView(String imgUrl) {
        View view = View.inflate(this, R.layout.item_photo, null);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.width = (int) getResources().getDimension(R.dimen.dp_80);
        lp.height = (int) getResources().getDimension(R.dimen.dp_70);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.dp_8);
        view.setLayoutParams(lp);


        ImageView contentIv = view.findViewById(R.id.contentIv);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.width = (int) getResources().getDimension(R.dimen.dp_80);
        lp.height = (int) getResources().getDimension(R.dimen.dp_70);
        contentIv.setLayoutParams(lp1);

        //把圆角角度传入构造方法，可以自己定义角度，这个角度是圆角半径。
        RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundTransform(this,4));
        Glide.with(this).load(imgUrl).apply(requestOptions).into(contentIv);
        // The cell's delete area is hidden, so attachments can't be removed from this screen.
        view.findViewById(R.id.delLyt).setVisibility(View.GONE);

        return view;
    }
}
