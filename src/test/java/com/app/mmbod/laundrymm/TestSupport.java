package com.app.mmbod.laundrymm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.model.LoginResponse;
import com.app.mmbod.laundrymm.rest.model.Register;
import com.app.mmbod.laundrymm.rest.model.User;
import com.app.mmbod.laundrymm.utils.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import laundrystub.StubServer;

/**
 * The stand-in server, started once in-process with the app pointed at it, and waiting helpers.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret1";
    private static StubServer sServer;
    private static int sUsers;

    /**
     * Starts the stand-in server once and gives the app's package a signature, as a phone does
     * (the login screen logs its key hash).
     */
    public static synchronized StubServer server() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        if (sServer == null) {
            sServer = StubServer.start(0);
            System.setProperty(UtilsRest.KEY_BASE_URL, sServer.baseUrl());
        }
        return sServer;
    }

    /** Registers a new user on the server (through the app's own API) and returns its email. */
    public static String signUp(String fullname, String phone) throws Exception {
        server();
        String email = "user" + (++sUsers) + "." + System.nanoTime() + "@laundry.example";
        Register register = new Register();
        register.setEmail(email);
        register.setPassword(PASSWORD);
        register.setFirstName(fullname);
        register.setPhoneNumber(phone);
        if (!UtilsRest.getInterfaceService().authenticateRegister(register).execute().isSuccessful()) fail("register");
        return email;
    }

    /** Logs the user in on the server and stores the session as the login screen does. */
    public static void logIn(String email) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setPassword(PASSWORD);
        LoginResponse body = UtilsRest.getInterfaceService().authenticateLogin(user).execute().body();
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(body.getToken(), email,
                String.valueOf(body.getData().getId()), "");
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
