package com.app.mmbod.laundrymm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mmbod.laundrymm.rest.UtilsRest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import laundrystub.StubServer;

/**
 * The stand-in server, started once in-process with the app pointed at it, and waiting helpers.
 */
public final class TestSupport {

    private static StubServer sServer;

    public static synchronized StubServer server() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(0);
            System.setProperty(UtilsRest.KEY_BASE_URL, sServer.baseUrl());
        }
        return sServer;
    }

    /** Runs the main looper until the condition holds (a Retrofit callback has run). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("condition not met within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (and Buttons, EditTexts) under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private TestSupport() {
    }
}
