package com.mellera.classicringtones;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows fake the tabs, so Sbtabs would get no real TabHost. These empty ones take
 * their place (robolectric.properties names them), and the real TabHost and LocalActivityManager then
 * start each tab's GridActivity as Android does.
 */
public class TabShadows
{
    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup
    {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup
    {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec
    {
    }

    /** Android 14's activity start asks this, and Robolectric has nothing behind it. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class SandboxAuthority
    {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }
}
