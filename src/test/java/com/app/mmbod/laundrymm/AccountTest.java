/*
 * Robolectric tests of signing in, registering, resetting a password, using the drawer and logging
 * out, run against the server returned by TestSupport.server. Each test creates its own user
 * through TestSupport.signUp, which returns that user's email, and often logs it in through
 * TestSupport.logIn. The tests then drive the screens through views and clicks and use idleUntil
 * to wait for asynchronous answers before checking toasts, field errors, started activities and
 * stored preferences. Distinct phone numbers and emails built from nanoTime keep the users of
 * different tests apart.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.error;
import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.text;
import static com.app.mmbod.laundrymm.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mmbod.laundrymm.activitys.ForgotPasswordActivity;
import com.app.mmbod.laundrymm.activitys.LoginActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.ProfileActivity;
import com.app.mmbod.laundrymm.activitys.RegisterActivity;
import com.app.mmbod.laundrymm.activitys.SplashActivity;
import com.app.mmbod.laundrymm.fragments.AboutUsFragment;
import com.app.mmbod.laundrymm.fragments.ContactFragment;
import com.app.mmbod.laundrymm.fragments.DeliveryChargeFragment;
import com.app.mmbod.laundrymm.fragments.EstimatePriceFragment;
import com.app.mmbod.laundrymm.fragments.OrderHistoryFragment;
import com.app.mmbod.laundrymm.fragments.PlaceOrderFragment;
import com.app.mmbod.laundrymm.fragments.PriceListFragment;
import com.app.mmbod.laundrymm.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application context, used to read the shared preferences that the app writes.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // TestSupport.server is called before every test, ahead of any screen being built.
        TestSupport.server();
    }

    @Test
    public void splashWithStoredSessionOpensMain() throws Exception {
        // With a stored session, the splash screen goes straight to the main screen.
        TestSupport.logIn(TestSupport.signUp("Stored Session", "0911111"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns the intent the activity launched, and its component names
        // the screen that was opened.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginChecksFieldsPasswordAndRemembers() throws Exception {
        String email = TestSupport.signUp("Login User", "0922222");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A malformed email and an empty password are rejected on the device without any request,
        // so both errors can be read right after the click.
        type(login, R.id.edt_email, "not-an-email");
        type(login, R.id.edt_pass, "");
        login.findViewById(R.id.llSignIn).performClick();
        assertEquals(text(R.string.msg_required_email_field), error(login, R.id.edt_email));
        assertEquals(text(R.string.msg_required_password_field), error(login, R.id.edt_pass));

        type(login, R.id.edt_email, email);
        type(login, R.id.edt_pass, "wrong-password");
        login.findViewById(R.id.llSignIn).performClick();
        // The login request answers asynchronously, so the test waits until the failure toast
        // appears.
        idleUntil(() -> text(R.string.login_fail_username_pass_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must not open any other screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edt_pass, TestSupport.PASSWORD);
        login.findViewById(R.id.llSignIn).performClick();
        // The login activity finishes once sign-in succeeds, and by then the session has been
        // stored.
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The session file is named sessionManager. It must hold the server's id for the user, the
        // email, and non-empty token and crsf values.
        SharedPreferences session = mContext.getSharedPreferences("sessionManager", Context.MODE_PRIVATE);
        assertEquals(TestSupport.user(email).get("id").getAsString(), session.getString("id", null));
        assertEquals(email, session.getString("email", null));
        assertTrue(session.getString("token", "").length() > 0);
        assertTrue(session.getString("crsf", "").length() > 0);

        // A fresh login screen comes back with the remembered email and password already filled
        // in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(email, ((EditText) again.findViewById(R.id.edt_email)).getText().toString());
        assertEquals(TestSupport.PASSWORD, ((EditText) again.findViewById(R.id.edt_pass)).getText().toString());
        ((CheckBox) again.findViewById(R.id.checkbox_remember)).setChecked(false);
        // Signing in with the remember box unchecked must leave IsRemember false in the remember
        // preferences.
        again.findViewById(R.id.llSignIn).performClick();
        idleUntil(again::isFinishing);
        assertFalse(mContext.getSharedPreferences("remember", Context.MODE_PRIVATE).getBoolean("IsRemember", false));
    }

    @Test
    public void registerChecksFieldsAndUsedEmailThenOpensLogin() throws Exception {
        String used = TestSupport.signUp("Already There", "0933333");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Every field is wrong or empty at once, so all five errors are checked from a single
        // click: no name, a bad email, the phone 123, no password and a confirmation that does not
        // match.
        type(register, R.id.edt_email, "bad@");
        type(register, R.id.edt_phone_number, "123");
        type(register, R.id.edt_confirm_pass, "other");
        register.findViewById(R.id.llSignUp).performClick();
        assertEquals(text(R.string.msg_required_field_limit), error(register, R.id.edt_full_name));
        assertEquals(text(R.string.msg_required_email_field), error(register, R.id.edt_email));
        assertEquals(text(R.string.valid_phone), error(register, R.id.edt_phone_number));
        assertEquals(text(R.string.msg_required_password_field), error(register, R.id.edt_pass));
        assertEquals(text(R.string.msg_pass_not_match), error(register, R.id.edt_confirm_pass));

        type(register, R.id.edt_full_name, "New Customer");
        type(register, R.id.edt_email, used);
        type(register, R.id.edt_phone_number, "0944444");
        type(register, R.id.edt_pass, "secret2");
        type(register, R.id.edt_confirm_pass, "secret2");
        register.findViewById(R.id.llSignUp).performClick();
        // The used-email error comes from the server, so the test waits until it shows on the
        // email field. String.valueOf keeps the comparison working while no error is set.
        idleUntil(() -> text(R.string.register_the_email_used).equals(String.valueOf(error(register, R.id.edt_email))));

        // nanoTime makes this email unique across runs against the same server.
        String email = "new.customer." + System.nanoTime() + "@laundry.example";
        type(register, R.id.edt_email, email);
        register.findViewById(R.id.llSignUp).performClick();
        idleUntil(register::isFinishing);
        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting the login screen with the intent that register sent checks that the new email
        // is carried over and filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(email, ((EditText) login.findViewById(R.id.edt_email)).getText().toString());
        // The server's user list must now hold this email together with the full name that was
        // entered.
        assertTrue(TestSupport.server().users.stream().anyMatch(u -> u.get("email").getAsString().equals(email)
                && u.get("fullname").getAsString().equals("New Customer")));
    }

    @Test
    public void forgotPasswordChecksEmailAndAnswersKnownAndUnknown() throws Exception {
        String email = TestSupport.signUp("Forgetful", "0955555");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        forgot.findViewById(R.id.ll_reset_password).performClick();
        // An empty email and a malformed one both get the same required-email error, with no
        // request sent.
        assertEquals(text(R.string.msg_required_email_field), error(forgot, R.id.edt_email));
        type(forgot, R.id.edt_email, "nobody@");
        forgot.findViewById(R.id.ll_reset_password).performClick();
        assertEquals(text(R.string.msg_required_email_field), error(forgot, R.id.edt_email));

        type(forgot, R.id.edt_email, "unknown." + System.nanoTime() + "@laundry.example");
        forgot.findViewById(R.id.ll_reset_password).performClick();
        // For an unknown email, the server's own message is shown as a toast unchanged.
        idleUntil(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));

        type(forgot, R.id.edt_email, email);
        forgot.findViewById(R.id.ll_reset_password).performClick();
        // For a known email, the reset ends in a dialog rather than a toast, so the test waits for
        // that dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(text(R.string.activity_forgot_confirm_your_email),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void drawerHeaderShowsNameAndItemsOpenTheirScreens() throws Exception {
        TestSupport.logIn(TestSupport.signUp("Ada Lovelace", "0966666"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView userName = nav.getHeaderView(0).findViewById(R.id.user_name);
        // The drawer header fills in the name only after the user's info has loaded, so the test
        // waits for it.
        idleUntil(() -> "Ada Lovelace".equals(userName.getText().toString()));
        TextView title = main.findViewById(R.id.tv_toolbar_title);
        assertEquals(text(R.string.menu_place_order), title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment) instanceof PlaceOrderFragment);

        // Each row holds a menu id, the toolbar title it must set and the fragment class it must
        // show. Place order comes last, to check the return to the starting screen.
        Object[][] items = {
                {R.id.nav_order_history, R.string.menu_order_history, OrderHistoryFragment.class},
                {R.id.nav_estimate_price, R.string.menu_estimate_price, EstimatePriceFragment.class},
                {R.id.nav_price_lists, R.string.menu_price_lists, PriceListFragment.class},
                {R.id.nav_delivery_charges, R.string.menu_delivery_charges, DeliveryChargeFragment.class},
                {R.id.nav_contact, R.string.menu_contact, ContactFragment.class},
                {R.id.nav_about, R.string.menu_about, AboutUsFragment.class},
                {R.id.nav_place_holder, R.string.menu_place_order, PlaceOrderFragment.class},
        };
        for (Object[] item : items) {
            // performIdentifierAction runs the item as a tap would, and idling the main looper
            // then lets the fragment transaction complete.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            shadowOf(Looper.getMainLooper()).idle();
            // the screen's loading overlay covers the drawer until its requests have answered
            idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(text((Integer) item[1]), title.getText().toString());
            // The fragment in the container is compared by its exact class.
            assertEquals(item[2], main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment).getClass());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // Profile opens as a separate activity rather than as a fragment in the container.
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenReturnsToPlaceOrderThenLeaves() throws Exception {
        TestSupport.logIn(TestSupport.signUp("Back Presser", "0988888"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.tv_toolbar_title);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_order_history, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the order history screen's loading dialog to close before the drawer is used.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so the first back press has an open drawer to close.
        drawer.openDrawer(GravityCompat.START, false);

        // The first back press only closes the drawer, and the title stays on order history.
        main.onBackPressed();
        // The close is animated, so the looper runs for a second and computeScroll settles the
        // drawer in its final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(text(R.string.menu_order_history), title.getText().toString());

        // From any other screen, the second back press returns to place order instead of leaving.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.menu_place_order), title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment) instanceof PlaceOrderFragment);
        assertFalse(main.isFinishing());
        // From place order, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsSessionAndOpensSplash() throws Exception {
        TestSupport.logIn(TestSupport.signUp("Leaving Soon", "0977777"));
        // A stored avatar lets the test check that logging out clears the profile preferences too.
        mContext.getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putString("avatar", "a.png").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.menu_home_logout_confirm), shadowOf(dialog).getMessage().toString());
        // Cancelling closes the dialog but keeps the user signed in and the activity open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(new SessionManager(mContext).isLoggedIn());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Confirming clears the session and the avatar, finishes the main screen and opens the
        // splash screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(new SessionManager(mContext).isLoggedIn());
        assertEquals("", mContext.getSharedPreferences("profile", Context.MODE_PRIVATE).getString("avatar", ""));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
