package com.telrerio.hydrive;

import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsBundledPage() throws Exception {
        var webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        webViewPackage.versionName = "120";
        // Registered before the activity is built, so this WebView package is in place when setup
        // runs.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        var bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        assertEquals("https://localhost", Shadows.shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The proxy answers getUrl with the root URI and every other call with an empty map, such
        // as request headers.
        var request = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {WebResourceRequest.class},
            (proxy, method, arguments) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : java.util.Map.of());
        var page = bridge.getLocalServer().shouldInterceptRequest((WebResourceRequest) request).getData();
        // The page is judged only by one marker paragraph.
        assertTrue(new String(page.readAllBytes()).contains("<p>Ready</p>"));
    }
}
