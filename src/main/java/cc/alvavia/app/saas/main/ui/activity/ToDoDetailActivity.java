/*
 * Shows the details of one to-do item passed in the intent under INTENT_TODO_INFO. initData fills
 * the labels straight from that entity and joins the recipient names with commas. It picks the
 * type label from the business code, and for the two inspection codes it hides the from and to
 * rows. If no entity arrives, every view keeps its layout default.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.mvp.presenter.ToDoDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ToDoDetailView;

import com.blankj.utilcode.util.LogUtils;
import com.alvavia.hardware.utils.HwDateUtils;

public class ToDoDetailActivity extends BaseActivity<ToDoDetailPresenter> implements ToDoDetailView {



    @BindView(R.id.tvTodoType)
    TextView tvTodoType;
    @BindView(R.id.tvBusiCode)
    TextView tvBusiCode;
    @BindView(R.id.tvDeadline)
    TextView tvDeadline;
    @BindView(R.id.tvBusiContent)
    TextView tvBusiContent;
    @BindView(R.id.llFrom)
    LinearLayout llFrom;
    @BindView(R.id.tvFrom)
    TextView tvFrom;
    @BindView(R.id.llTo)
    LinearLayout llTo;
    @BindView(R.id.tvTo)
    TextView tvTo;
    @BindView(R.id.vTo)
    View vTo;
    @BindView(R.id.vFrom)
    View vFrom;
    private ToDoEntity toDoEntity;

    @Override
    protected void initViewAndEvent() {

    }

    @Override
    protected void initData() {
        toDoEntity = (ToDoEntity) getIntent().getSerializableExtra("INTENT_TODO_INFO");
        //数据处理
        if (toDoEntity != null) {
            tvBusiCode.setText(toDoEntity.getBusiName());
            tvBusiContent.setText(toDoEntity.getBusiContent());
            tvDeadline.setText(HwDateUtils.toYyyyMmDdMmSsFormatChina(toDoEntity.getDeadline()));
            tvFrom.setText(toDoEntity.getCreateUser() !=null? ("" + toDoEntity.getCreateUser().getUserName()) : "");
            // The names are joined with split empty before the first name and a comma after it, so
            // users A, B and C give "A,B,C". A null or empty list leaves the text empty.
            String name = "";
            String split = "";
            if (toDoEntity.getToUserList() != null && toDoEntity.getToUserList().size()>0) {
                if (toDoEntity.getToUserList().size()>1) {
                    LogUtils.d("");
                }
                for (ToDoEntity.ToUserListBean toUserListBean : toDoEntity.getToUserList()) {
                    name= name+split+toUserListBean.getUserName();
                    split = ",";
                }

            }
            //类型
            switch (toDoEntity.getBusiCode()) {
                case "check_task":
                    //巡检任务
                    tvTodoType.setText("[巡检管理]");
                    // Both inspection codes hide the from and to rows along with their divider
                    // views.
                    llFrom.setVisibility(View.GONE);
                    llTo.setVisibility(View.GONE);
                    vFrom.setVisibility(View.GONE);
                    vTo.setVisibility(View.GONE);
                    break;
                case "check_abnormal":
                    //巡检异常
                    tvTodoType.setText("[巡检异常]");
                    llFrom.setVisibility(View.GONE);
                    llTo.setVisibility(View.GONE);
                    vFrom.setVisibility(View.GONE);
                    vTo.setVisibility(View.GONE);
                    break;
                case "other":
                    tvTodoType.setText("[其他]");
                    break;

            }
            // This is set after the switch for every code, even when the to row has been hidden.
            tvTo.setText(name);
        }
    }

    @Override
    protected ToDoDetailPresenter createPresenter() {
        return new ToDoDetailPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_to_dodetail;
    }


}
