/*
 * Drives the Facebook sign-in path of the login and register screens under Robolectric. Each test
 * taps the Facebook button, takes the sign-in request the screen starts for a result, and answers
 * it with an account Intent, as the sign-in screen would. Outcomes are checked through
 * SessionManager and the server records from TestSupport.user. When the account's email already
 * belongs to a user, the screen shows a synchronize dialog, and the Facebook id is merged into
 * that user only after the password is given.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.mmbod.laundrymm.activitys.LoginActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.RegisterActivity;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.facebook.login.widget.LoginButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Facebook sign-in through the SDK stand-in: a test answers its sign-in screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * Application context shared with the screens, so a SessionManager built on it reads the same
     * session the activity stored.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the screens' REST calls have TestSupport's server to reach.
        TestSupport.server();
    }

    /** Taps the Facebook button and answers the stand-in's sign-in screen. */
    private static void signIn(Activity activity, int resultCode, String id, String email) {
        // The click must start the sign-in screen for a result; getNextStartedActivityForResult
        // takes that request so its intent can be answered below.
        activity.findViewById(R.id.rlLoginFacebook).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Ensures the started request is the LoginButton sign-in action and not some other screen.
        assertEquals(LoginButton.ACTION_SIGN_IN, signIn.intent.getAction());
        // The extras form an account; the expected fullname "Face Book" shows the screen joins
        // first_name and last_name with a space.
        Intent account = new Intent().putExtra("id", id).putExtra("first_name", "Face")
                .putExtra("last_name", "Book").putExtra("email", email).putExtra("gender", "female");
        // Answering on the request's own intent delivers the code and account to the screen's
        // result handling.
        shadowOf(activity).receiveResult(signIn.intent, resultCode, account);
    }

    /** Signs in with an account whose email is used, and answers the merge dialog with the password. */
    private static void signInAndMerge(Activity activity, String facebookId, String email) throws Exception {
        // The email already has an account, so a successful sign-in leads to the merge dialog
        // instead of the main screen.
        signIn(activity, Activity.RESULT_OK, facebookId, email);
        // The dialog appears only after a server round trip, so the test waits until one exists.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The trailing space is part of the expected title text.
        assertEquals("SYNCHRONIZE SOCIAL ACCOUNT ", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(TestSupport.PASSWORD);
        // The positive button sends the password; on success the server record gets this
        // facebook_id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newFacebookUserSignsInFromLogin() throws Exception {
        // nanoTime keeps the email and Facebook id unique, so each run is treated as a new user.
        String email = "fb." + System.nanoTime() + "@laundry.example";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, Activity.RESULT_OK, "fb" + System.nanoTime(), email);
        // The screen finishes only after sign-in succeeds and MainActivity is started.
        idleUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = new SessionManager(mContext);
        assertTrue(session.isLoggedIn());
        assertTrue(session.isLoginFacebook());
        // The session id must equal the id the server gave the user with this email, showing the
        // sign-in created and stored that user.
        assertEquals(user(email).get("id").getAsString(), session.getUserDetails().get("id"));
        assertEquals("Face Book", user(email).get("fullname").getAsString());
    }

    @Test
    public void facebookSignUpWithUsedEmailMergesAfterPassword() throws Exception {
        // signUp registers an email account first and returns its email, so the Facebook account's
        // email is already in use.
        String email = TestSupport.signUp("Email First", "0988888");
        String facebookId = "fb" + System.nanoTime();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        signInAndMerge(register, facebookId, email);
        // A logged-in session, not finishing, is the signal here that the merge on the register
        // screen is done.
        idleUntil(() -> new SessionManager(mContext).isLoggedIn());

        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The Facebook id is written onto the existing email account rather than a second user
        // being made.
        assertEquals(facebookId, user(email).get("facebook_id").getAsString());
        assertEquals(user(email).get("id").getAsString(), new SessionManager(mContext).getUserDetails().get("id"));
    }

    @Test
    public void facebookLoginWithUsedEmailMergesAndLeavesLogin() throws Exception {
        String email = TestSupport.signUp("Login First", "0977771");
        String facebookId = "fb" + System.nanoTime();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInAndMerge(login, facebookId, email);
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(facebookId, user(email).get("facebook_id").getAsString());
    }

    @Test
    public void signInAnsweredWithoutAccountHidesOverlay() throws Exception {
        // Same checks on both screens, since both carry the Facebook button.
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, LoginActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.rlLoginFacebook).performClick();
            // The click shows an overlay dialog that stays up until the sign-in result arrives.
            Dialog overlay = ShadowDialog.getLatestDialog();
            assertTrue(overlay.isShowing());
            // RESULT_OK with an empty Intent carries no account extras; the overlay must still
            // close and no session be stored.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent());
            assertFalse(overlay.isShowing());
            assertFalse(new SessionManager(mContext).isLoggedIn());
        }
    }

    @Test
    public void cancelledSignInHidesOverlayAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With RESULT_CANCELED the extras are not used: the overlay closes, the screen stays open
        // and nobody is logged in.
        signIn(login, Activity.RESULT_CANCELED, "fb-cancel", "cancel@laundry.example");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertFalse(overlay.isShowing());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(mContext).isLoggedIn());
    }
}
