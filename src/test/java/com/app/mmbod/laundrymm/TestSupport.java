package com.app.mmbod.laundrymm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.model.LoginResponse;
import com.app.mmbod.laundrymm.rest.model.Register;
import com.app.mmbod.laundrymm.rest.model.User;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import laundrystub.StubServer;

/**
 * The stand-in server, started once in-process with the app pointed at it, waiting helpers, and
 * the small session, resource and view helpers the tests share.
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
        register.setFullname(fullname);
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

    /** The stored session's token as the app sends it: "JWT " + token. */
    public static String token() {
        return "JWT " + new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("token");
    }

    /** The server's record of the user with the given email. */
    public static JsonObject user(String email) throws Exception {
        return server().users.stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get();
    }

    /** Runs the main looper's tasks that are due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted and delayed work (spinner selections, layout, 50-300 ms posts): the main looper's next second. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (a Retrofit callback has run). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("condition not met within 10 s");
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Opens a date picker by its row, sets the day (yyyy-MM-dd) and presses OK. */
    public static void pick(Activity activity, int rowId, String date) {
        activity.findViewById(rowId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The app's string resource with the given id. */
    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The text of the TextView with the given id under a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id on an activity's screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types a text into the EditText with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The error the EditText with the given id shows (null: none). */
    public static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** The row view at a position of a RecyclerView, after laying the list out at 1000 x 3000. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with the given id in a RecyclerView's row (see row). */
    public static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** Hands a pull to a SwipeRefreshLayout's listener, which Robolectric's view animations never call. */
    public static void pullToRefresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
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
