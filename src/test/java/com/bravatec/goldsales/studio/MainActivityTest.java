/*
 * Robolectric test that starts MainActivity, checks its Capacitor bridge loaded the local page,
 * then posts a plugin call through the page's JavaScript interface and confirms a reply carrying
 * the same callback id reaches the WebView.
 */
package com.bravatec.goldsales.studio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {

    @Test
    public void startsBridgeThatAnswersThePage() throws Exception {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        ShadowWebView webView = shadowOf(bridge.getWebView());
        assertEquals("http://localhost", webView.getLastLoadedUrl());

        ((MessageHandler) webView.getJavascriptInterface("androidBridge"))
            .postMessage("{\"callbackId\":\"7\",\"pluginId\":\"WebView\",\"methodName\":\"getServerBasePath\"}");
        // The latch blocks the test until the bridge has run a task queued after the posted
        // message.
        CountDownLatch done = new CountDownLatch(1);
        bridge.execute(done::countDown);
        done.await();
        // Idling the main looper runs pending main-thread work, such as JavaScript evaluation,
        // before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getLastEvaluatedJavascript().contains("\"callbackId\":\"7\""));
    }
}
