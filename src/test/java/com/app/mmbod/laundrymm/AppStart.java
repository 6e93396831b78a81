package com.app.mmbod.laundrymm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): runs the launcher activity named by the manifest in Robolectric,
 * against the server given by -Dlaundrymm.baseUrl, and prints what its screen shows.
 * Run: mvn -B test -Dtest=AppStart -Dlaundrymm.baseUrl=http://127.0.0.1:8080/v1/
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        System.out.println("Server: " + System.getProperty("laundrymm.baseUrl", "(none set)"));
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows: "
                + TestSupport.texts(activity.getWindow().getDecorView()));
    }
}
