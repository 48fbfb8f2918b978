/*
 * Shows a paged list of to-do items, ten per page, filtered by a finish flag chosen from two tabs.
 * initData resets the page counter to 1 and asks the presenter for the user's menus and the first
 * page. It runs on every resume and every tab change. The presenter answers through
 * getTodoListSuccess, onError and listMenuByUserSuccess, which update the adapter, the state view
 * and the stored menu list. Tapping an item opens a web page built from a matching menu entry when
 * the item qualifies; otherwise it opens a detail screen.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.mvp.presenter.ToDoPresenter;
import cc.alvavia.app.saas.main.mvp.view.ToDoView;
import cc.alvavia.app.saas.main.ui.activity.ToDoDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.main.ui.adapter.ToDoAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.alvavia.hardware.utils.HwDateUtils;

import java.util.List;

public class ToDoFragment extends BaseFragment<ToDoPresenter> implements ToDoView {
  @BindView(R.id.constraintLayout2)
  ConstraintLayout constraintLayout2;
  @BindView(R.id.rc)
  RecyclerView rc;
  @BindView(R.id.svState)
  StatesView svState;
  @BindView(R.id.tbState)
  TabLayout tbState;

  /**
   * Sent to getTodoList; 0 before any tab is selected and for the first tab, 1 for the second.
   */
  private int finishFlag;
  /**
   * Stays null until listMenuByUserSuccess runs; toWebView returns false while it is null or
   * empty.
   */
  private List<MenuEntity> menuList;
  private ToDoAdapter toDoAdapter;

  public static ToDoFragment getInstance() {
    return new ToDoFragment();
  }

  @Override
  public void setLoadingIndicator(int state) {
    // Only a non-zero state stops the refresh indicator.
    if (state != 0) {
      setRefreshing(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading from page 1 on every resume refreshes the list after returning from a detail or
    // web screen.
    initData();
  }

  @Override
  protected void initViewAndEvent() {
    int statusBarHeight = BarUtils.getStatusBarHeight();
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout2.getLayoutParams();
    // A top margin equal to the status bar height keeps the header from sitting under the status
    // bar.
    layoutParams.setMargins(0, statusBarHeight, 0, 0);
    setRefreshEnabled(true);
    rc.setLayoutManager(new LinearLayoutManager(getActivity()));
    toDoAdapter = new ToDoAdapter(R.layout.item_to_do);
    rc.setAdapter(toDoAdapter);
    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.default_empty, null);
    TextView tvMsg = emptyView.findViewById(R.id.tvMsg);
    tvMsg.setText("暂无待办");
    toDoAdapter.setEmptyView(emptyView);
    toDoAdapter.setEnableLoadMore(true);
    toDoAdapter.setOnItemClickListener((adapter, view, position) -> {
      ToDoEntity entity = toDoAdapter.getData().get(position);
      // The deadline timestamp is compared with the current time in seconds; for example, a
      // deadline at 1000 s with now at 1500 s counts as overdue.
      boolean overdue = HwDateUtils.dateTimeToTimeStamp(entity.getDeadline()) < (System.currentTimeMillis() / 1000);
      // The web page opens only for unfinished, not overdue check_task or check_abnormal items
      // with a matching menu; when toWebView returns false, control falls through to the detail
      // screen.
      if (!overdue && "0".equals(entity.getFinishFlag())
        && ("check_task".equals(entity.getBusiCode()) || "check_abnormal".equals(entity.getBusiCode()))
        && toWebView(entity)) {
        return;
      }
      Intent intent = new Intent(getContext(), ToDoDetailActivity.class);
      intent.putExtra("INTENT_TODO_INFO", toDoAdapter.getData().get(position));
      startActivity(intent);
    });
    toDoAdapter.setOnLoadMoreListener(() -> {
      // The page is advanced before the request; onError steps it back if that page fails.
      current++;
      getData();
    }, rc);
    tbState.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Preset to 1, so a tab position other than 0 or 1 keeps the value 1.
        finishFlag = 1;
        switch (tab.getPosition()) {
          case 0:
            finishFlag = 0;
            break;
          case 1:
            finishFlag = 1;
            break;
          default:
            break;
        }
        // A tab change restarts from page 1 with the new flag.
        initData();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  /**
   * Takes the first menu whose app code matches and appends the item's id and busiCode. It joins
   * with & when the URL already has a query, otherwise with ?; for example, "x?a=1" becomes
   * "x?a=1&id=5&busiCode=check_task". Returns true only after starting the web screen.
   */
  private boolean toWebView(ToDoEntity entity) {
    if (menuList != null && !menuList.isEmpty()) {
      for (MenuEntity menu : menuList) {
        if ("CUS_PRODUCTS_QYZJ_APP".equals(menu.getAppCode())) {
          String url = menu.getAppUrl();
          String title = menu.getMenuName();
          url = menu.getAppUrl().contains("?") ?
            url + "&id=" + entity.getBusiId() + "&busiCode=" + entity.getBusiCode() :
            menu.getAppUrl() + "?id=" + entity.getBusiId() + "&busiCode=" + entity.getBusiCode();
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("INTENT_WEB_URL", url);
          intent.putExtra("INTENT_WEB_TITLE", title);
          startActivity(intent);
          return true;
        }
      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  protected void initData() {
    // Resetting to page 1 makes getTodoListSuccess replace the list instead of appending.
    current = 1;
    mvpPresenter.listMenuByUser();
    getData();
  }

  private void getData() {
    if (current == 1) {
      // State 0 is set only before a first-page request; every response or error sets state 1.
      svState.setState(0);
    }
    // The page size of 10 must match the size check in getTodoListSuccess that ends loading more.
    mvpPresenter.getTodoList(finishFlag, current, 10);
  }

  @Override
  protected ToDoPresenter createPresenter() {
    return new ToDoPresenter();
  }

  @Override
  public void onError(String msg) {
    setRefreshing(false);
    svState.setState(1);
    // A failed later page is asked for again when the footer is tapped.
    if (current > 1) {
      current--;
      toDoAdapter.loadMoreFail();
    }
    ToastUtils.showShort(msg);
  }

  @Override
  public void getTodoListSuccess(List<ToDoEntity> list) {
    setRefreshing(false);
    svState.setState(1);
    toDoAdapter.loadMoreComplete();
    // Page 1 replaces the adapter data, with the same call for empty and non-empty lists; later
    // pages are appended.
    if (current == 1) {
      if (list == null || list.size() == 0) {
        toDoAdapter.setNewData(list);
      } else {
        toDoAdapter.setNewData(list);
      }
    } else {
      toDoAdapter.getData().addAll(list);
    }
    // A short page marks the end, for example 7 items stops further load-more; exactly 10 leaves
    // it enabled, so the next request may return an empty page.
    if (list != null && list.size() < 10) {
      toDoAdapter.loadMoreEnd();
    }
    // Needed because appending directly to getData bypasses the adapter's own change notification.
    toDoAdapter.notifyDataSetChanged();
  }

  @Override
  public void listMenuByUserSuccess(List<MenuEntity> menuList) {
    // Can arrive before or after the item list; clicks made before it arrives go to the detail
    // screen.
    this.menuList = menuList;
  }

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.fragment_todo;
  }
}
