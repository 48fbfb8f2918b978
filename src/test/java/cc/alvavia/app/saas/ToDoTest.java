/*
 * Tests the to-do tab of the main screen. After login it opens page 2 and waits for the first ten
 * rows. It then pages through unfinished items, including one refused page and its retry, switches
 * to finished items, and opens rows into a web page or a detail screen. rows() reads the adapter's
 * live data, so each check sees the rows loaded so far.
 */
package cc.alvavia.app.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.ToDoDetailActivity;
import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.main.ui.adapter.ToDoAdapter;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ToDoTest extends AppTestBase {
    private MainActivity host;
    private View root;
    private RecyclerView rc;

    private List<ToDoEntity> rows() {
        return ((ToDoAdapter) rc.getAdapter()).getData();
    }

    /**
     * Takes the first row with this business name, scrolls to it and idles so the RecyclerView
     * binds a holder, which exists only for laid-out positions. It then clicks the row and returns
     * the intent host started; a name with no row throws.
     */
    private Intent tapRow(String busiName) {
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i).getBusiName().equals(busiName)) {
                rc.scrollToPosition(i);
                idle();
                rc.findViewHolderForAdapterPosition(i).itemView.performClick();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError(busiName);
    }

    private void openTab() {
        loginAs("13800000001", "123456");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = SettingsTest.tab(host, 2, ToDoFragment.class);
        rc = root.findViewById(R.id.rc);
        // The first page holds ten rows.
        waitFor(() -> rows().size() == 10);
    }

    @Test
    public void listPagesUnfinishedThenShowsFinishedAndOpensWebOrDetail() {
        openTab();
        // The server refuses the next page request once, so the footer at position 10, right after
        // rows 0 to 9, shows the failure text; tapping it retries.
        server.refuseTodoPages = 1;
        rc.scrollToPosition(10);
        waitFor(() -> rc.findViewHolderForAdapterPosition(10) != null
                && "加载失败，请点我重试".equals(((TextView) rc.findViewHolderForAdapterPosition(10).itemView).getText().toString()));
        rc.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The retried page adds two rows, so the footer moves to position 12 and reports that all
        // rows are loaded.
        waitFor(() -> rows().size() == 12);
        rc.scrollToPosition(12);
        idle();
        assertEquals("已全部加载", ((TextView) rc.findViewHolderForAdapterPosition(12).itemView).getText().toString());
        for (ToDoEntity e : rows()) assertEquals("0", e.getFinishFlag());

        // Rows of this kind open a web page whose URL ends with the item's id and business code;
        // the other row opens the detail screen.
        Intent web = tapRow("异常处理待办1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("INTENT_WEB_URL").endsWith("?id=ex02&busiCode=check_abnormal"));
        assertEquals(ToDoDetailActivity.class.getName(), tapRow("巡检任务待办12").getComponent().getClassName());

        ((TabLayout) root.findViewById(R.id.tbState)).getTabAt(1).select();
        waitFor(() -> rows().size() == 3);
        for (ToDoEntity e : rows()) assertEquals("1", e.getFinishFlag());
    }

    @Test
    public void detailShowsTheToDoChosenInTheList() {
        openTab();
        Intent intent = tapRow("通知待办2");
        Activity detail = Robolectric.buildActivity(ToDoDetailActivity.class, intent).setup().get();
        // The detail shows the type in brackets, the name, the content, the sender and the
        // receiver, with the receiver row visible.
        assertEquals("[其他]", ((TextView) detail.findViewById(R.id.tvTodoType)).getText().toString());
        assertEquals("通知待办2", ((TextView) detail.findViewById(R.id.tvBusiCode)).getText().toString());
        assertEquals("请及时处理第2项事务", ((TextView) detail.findViewById(R.id.tvBusiContent)).getText().toString());
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tvFrom)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tvTo)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llTo).getVisibility());
    }
}
