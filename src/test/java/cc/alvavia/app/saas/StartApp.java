/*
 * Walks the startup path under Robolectric from the launcher intent to the main screen, printing
 * rather than asserting what appears. Each step takes the next intent the application shadow
 * recorded and builds its activity through open, which also prints the screen's texts. Popups are
 * found as the application's latest showing PopupWindow and answered by button id. After the
 * password login reaches the main screen, the login screen is rebuilt from the saved intent and
 * the path ends again at the main screen through a badge read.
 */
package cc.alvavia.app.saas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.CommonConstants;

import com.speedata.libuhf.UHFManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: boots MyApp from the manifest against the stand-in server, launches the launcher activity and
 * prints each screen that shows on the way to the main screen (consent, update prompt, guide, login, password and card login).
 */
public class StartApp extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server on http://" + server.host() + "; app " + app.getClass().getName());
        // The launcher activity is resolved from the merged manifest through the package manager,
        // as a device would resolve it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        // The first popup is confirmed and the second cancelled; each call first waits for its
        // popup to be showing.
        tapPopup(R.id.btnConfirm);
        tapPopup(R.id.btnCancel);
        // Idling for the splash stay time lets the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommonConstants.SPLASH_PAGE_STAY_MILLIS));
        Activity guide = open(shadowOf(app).getNextStartedActivity());
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // The guide opens on page 0, so only pages 1 and 2 are switched to and printed.
        for (int page = 1; page < 3; page++) {
            pages.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- swipe: " + texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView()));
        }
        System.out.println("-- tap 立即体验");
        guide.findViewById(R.id.btn_guide_start).performClick();
        // The login intent is kept so the login screen can be built again for the card login.
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        Activity login = open(loginIntent);
        ((EditText) login.findViewById(R.id.et_userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.rbCheck)).setChecked(true);
        System.out.println("-- password login as 13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // The main screen starts only after the server answers, so the test polls before opening
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(shadowOf(app).getNextStartedActivity());

        login = open(loginIntent);
        System.out.println("-- card login with badge 0012345678");
        login.findViewById(cc.alvavia.app.saas.R.id.btnCardLogin).performClick();
        Intent read = shadowOf(login).getNextStartedActivityForResult().intent;
        // Clearing the application's recorded starts leaves the later poll to see only the screen
        // the card login opens.
        shadowOf(app).clearNextStartedActivities();
        UHFManager.clearTags();
        UHFManager.putTag("0012345678");
        Activity reader = open(read);
        // One second of looper time lets the reader find the seeded tag and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reader's result goes back to the login screen by hand, as RESULT_OK.
        shadowOf(login).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(shadowOf(app).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // Class.forName with asSubclass throws if the intent names a class that is missing or is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen " + name + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private void tapPopup(int id) {
        // Popups can appear only after background work, so this polls until one is showing.
        waitFor(() -> popup() != null);
        View content = popup().getContentView();
        System.out.println("Popup: " + texts(content) + "-> tap " + ((TextView) content.findViewById(id)).getText());
        content.findViewById(id).performClick();
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /**
     * Walks the tree depth first and skips any view that is not visible, together with its whole
     * subtree. A TextView, EditText included, contributes its text, or its hint when the text is
     * empty, as [text] with a trailing space: a label OK gives "[OK] ". A view with neither text
     * nor hint adds nothing.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                sb.append('[').append(t).append("] ");
            }
        }
        return sb.toString();
    }
}
