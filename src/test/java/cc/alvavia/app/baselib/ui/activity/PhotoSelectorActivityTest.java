/*
 * Runs the photo picker's album path against the stub server and checks each picked file. The file
 * must be uploaded, reported in order on EventBus with the caller's request id, and downloadable
 * again with identical bytes.
 */
package cc.alvavia.app.baselib.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.saas.AppTestBase;

import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PhotoSelectorActivityTest extends AppTestBase {
    /**
     * Filled on the posting thread by onEvent while the test object is registered with EventBus.
     */
    private final List<BaseEvent<PhotoSelectEdInfo>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent<PhotoSelectEdInfo> event) {
        events.add(event);
    }

    @Test
    public void albumPickUploadsEachFileAndReturnsItsUrl() throws Exception {
        // Uploading needs a logged-in session, so the login runs first.
        loginAs("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File[] photos = {new File(app.getCacheDir(), "a.jpg"), new File(app.getCacheDir(), "b.png")};
        // Each file gets three bytes ending in its index, so a downloaded body can be matched to
        // its file.
        for (int i = 0; i < 2; i++) Files.write(photos[i].toPath(), new byte[]{1, 2, (byte) i});
        EventBus.getDefault().register(this);
        // The extras ask for upload, at most two photos, and request id 7, which every event must
        // carry back.
        Intent intent = new Intent(app, PhotoSelectorActivity.class).putExtra("INTENT_REQUEST_ID", 7L)
                .putExtra("INTENT_IS_NEED_UPLOAD", true).putExtra("INTENT_MAX_COUNT", 2);
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        // This queues both paths as the next album result before the button that opens the album
        // is clicked.
        Matisse.nextResult(Arrays.asList(photos[0].getPath(), photos[1].getPath()));
        selector.findViewById(R.id.btnOpenAlbum).performClick();
        // The selector finishes after the uploads, so waiting for that means both events have been
        // posted.
        waitFor(selector::isFinishing);
        EventBus.getDefault().unregister(this);

        assertEquals(2, events.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(7L, events.get(i).getRequestId());
            assertEquals(photos[i].getPath(), events.get(i).getObj().getPath());
            // The url is read through a Gson round trip into a Map, taken from the serialized form
            // of the event object.
            String url = (String) new Gson().fromJson(new Gson().toJson(events.get(i).getObj()), java.util.Map.class).get("url");
            // The returned address must point under the stub server's check-step files path.
            assertTrue(url, url.startsWith("http://" + server.host() + "/electronic/files/checkstep/"));
            try (InputStream in = new URL(url).openStream()) {
                // This round trip proves the server stored exactly the uploaded bytes.
                assertArrayEquals(new byte[]{1, 2, (byte) i}, in.readAllBytes());
            }
        }
    }
}
