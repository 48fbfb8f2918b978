/*
 * Checks that GuideActivity's pager holds three pages, each showing its own "n/3" caption, with
 * the matching indicator dot selected as the pager moves.
 */
package cc.alvavia.app.baselib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import cc.alvavia.app.saas.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void swipesThroughThreePagesWithTheIndicatorFollowing() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        assertEquals(3, guide.vpGuide.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Each page is selected in turn, and the main looper is idled so the page fragment's
            // view exists before it is read.
            guide.vpGuide.setCurrentItem(page);
            idle();
            View view = ((FragmentPagerAdapter) guide.vpGuide.getAdapter()).getItem(page).getView();
            // The caption is either the page's root view or its first child, so both layouts are
            // accepted.
            TextView shown = (TextView) (view instanceof TextView ? view : ((ViewGroup) view).getChildAt(0));
            assertEquals("引导页 " + (page + 1) + "/3", shown.getText().toString());
            assertTrue(guide.indicator.getChildAt(page).isSelected());
        }
        // After the loop the current page is the last one, so the first dot must have been
        // deselected.
        assertFalse(guide.indicator.getChildAt(0).isSelected());
    }
}
