/*
 * Drives the profile screens end to end under Robolectric against the local server that
 * TestSupport.server() returns, then checks both the views and the server's in-memory records of
 * users, phones, addresses and avatars. Every test first signs up and logs in a fresh user through
 * TestSupport, because the REST calls carry the session token that logIn stores. Private helpers
 * build activities, open input dialogs, find pager fragments and answer the avatar picker. Network
 * results arrive asynchronously, so the tests wait with idleUntil on a visible condition before
 * asserting.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.error;
import static com.app.mmbod.laundrymm.TestSupport.idle;
import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.row;
import static com.app.mmbod.laundrymm.TestSupport.rowText;
import static com.app.mmbod.laundrymm.TestSupport.server;
import static com.app.mmbod.laundrymm.TestSupport.settle;
import static com.app.mmbod.laundrymm.TestSupport.text;
import static com.app.mmbod.laundrymm.TestSupport.token;
import static com.app.mmbod.laundrymm.TestSupport.type;
import static com.app.mmbod.laundrymm.TestSupport.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mmbod.laundrymm.activitys.EditAddressActivity;
import com.app.mmbod.laundrymm.activitys.EditProfileActivity;
import com.app.mmbod.laundrymm.activitys.LoginActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.ProfileActivity;
import com.app.mmbod.laundrymm.activitys.SplashActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.AddNewAddressActivity;
import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentAccount;
import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentAddress;
import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentEditProfile;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.model.order.address.Address;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.SessionProfile;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Profile jobs of a logged-in user against the stand-in server: view, avatar, name, email,
 * phones, addresses and password.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Application context, used for the cache directory that holds avatar images, for
     * SessionProfile and SessionManager, and for the package manager shadow.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called before each test so the server exists before any sign-up or REST call the test
        // makes.
        server();
    }

    /** Signs up and logs in a user with a second phone and one address, stored through the API. */
    private String userWithPhoneAndAddress(String name) throws Exception {
        // The phone given at sign-up becomes the user's first phone, so after the POST below the
        // user has two phones in that order.
        String email = TestSupport.signUp(name, "0912345");
        TestSupport.logIn(email);
        POSTPhone phone = new POSTPhone();
        phone.setPhone_number("0954321");
        // Sent with token(), so logIn must come first; assertTrue stops the test at once if the
        // server refuses the phone.
        assertTrue(UtilsRest.getInterfaceService().userCreatePhone(token(), phone).execute().isSuccessful());
        // The constructor takes name, house, street, city, unit, township and a default flag. The
        // screens later show it as "12, Main St, Unit 3, Sanchaung, Yangon", i.e. house, street,
        // unit, township, city, and the true flag appears as the checked default box.
        Address address = new Address("Home", "12", "Main St", "Yangon", "Unit 3", "Sanchaung", true);
        assertTrue(UtilsRest.getInterfaceService().deliveryAddressPostNewAddress(token(), address).execute().isSuccessful());
        return email;
    }

    /** The server's records (phones, addresses) of a user. */
    private static Stream<JsonObject> own(List<JsonObject> records, int uid) {
        // The server is shared by all users the tests create, so records are filtered by user_id;
        // every record is expected to carry that field.
        return records.stream().filter(r -> r.get("user_id").getAsInt() == uid);
    }

    @Test
    public void profileShowsNameEmailPhonesAndAddressesThenBackToMain() throws Exception {
        String email = userWithPhoneAndAddress("Vera Viewer");
        // setup() runs the activity through create, start and resume; the menu action is performed
        // directly, so the drawer never has to open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        idle();
        // Robolectric records started activities instead of launching them, so the next screen is
        // built by hand from the captured intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        TextView name = profile.findViewById(R.id.tv_user_name);
        // The profile loads asynchronously; once the name shows, the other fields are asserted at
        // once, so they must be filled no later than the name.
        idleUntil(() -> "Vera Viewer".equals(name.getText().toString()));
        assertEquals(email, ((TextView) profile.findViewById(R.id.tv_mail)).getText().toString());
        // Phones are joined with ", " in server order: the sign-up phone first, then the one added
        // in the helper.
        assertEquals("0912345, 0954321", ((TextView) profile.findViewById(R.id.tv_phone_number)).getText().toString());
        RecyclerView addresses = profile.findViewById(R.id.recycle_view);
        assertEquals("Home", rowText(addresses, 0, R.id.tv_title));
        assertEquals("12, Main St, Unit 3, Sanchaung, Yangon", rowText(addresses, 0, R.id.tv_des));

        // The back arrow both finishes the screen and explicitly starts MainActivity; both effects
        // are checked.
        profile.findViewById(R.id.ll_back_arrow).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the avatar, answers the permission request and the picker with the image file. */
    private static void pickAvatar(Activity activity, File image) {
        // Each tap is expected to ask for READ_EXTERNAL_STORAGE, even when the permission is
        // already granted; the grant is then fed back by calling onRequestPermissionsResult
        // directly, since nothing answers the request on its own.
        activity.findViewById(R.id.profile_image).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void avatarPickedInProfileAndEditProfileIsStoredButNotForFacebook() throws Exception {
        String email = TestSupport.signUp("Ava Avatar", "0911111");
        TestSupport.logIn(email);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Class<?>[] screens = {ProfileActivity.class, EditProfileActivity.class};
        // Each pass writes its own file with width 4 + i (4x4 avatar0.png, then 5x4 avatar1.png),
        // so the width check below can tell the second screen's avatar from the first.
        for (int i = 0; i < screens.length; i++) {
            File image = new File(mContext.getCacheDir(), "avatar" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            pickAvatar(screen, image);
            // The expected upload path is made from the user id and the file name;
            // server().avatars is keyed by exactly that path.
            String url = "media/avatar/" + user(email).get("id").getAsInt() + "/" + image.getName();
            idleUntil(() -> server().avatars.containsKey(url));
            // The uploaded bytes must equal the PNG file byte for byte, and the user record must
            // point at the same relative path.
            assertArrayEquals(Files.readAllBytes(image.toPath()), server().avatars.get(url));
            assertEquals(url, user(email).get("avatar").getAsString());
            // The session keeps an absolute address: the base URL with a trailing "v1/" removed,
            // then the relative path. The "$" anchor means only a final "v1/" is stripped.
            String root = server().baseUrl().replaceFirst("v1/$", "");
            idleUntil(() -> (root + url).equals(new SessionProfile(mContext).getAvatar()));
            // Once the upload finished, the screen's progress bar must be hidden again.
            assertEquals(View.GONE, screen.findViewById(R.id.load_progress_bar).getVisibility());
            // The screen opened again fetches the uploaded avatar back from the stand-in; Picasso
            // delivers it after a delay.
            Activity again = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            ImageView avatar = again.findViewById(R.id.profile_image);
            int width = 4 + i;
            // settle() runs inside the wait so the image loader's delayed work gets a chance on
            // every poll; the width check proves the shown bitmap is this pass's upload.
            idleUntil(() -> {
                settle();
                return avatar.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == width;
            });
        }

        // With the photo flag set, tapping the avatar on either screen must neither request a
        // permission nor open a picker.
        new SessionManager(mContext).setPhotoFacebook(true, "https://graph.example/picture.png");
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
            activity.findViewById(R.id.profile_image).performClick();
            assertNull(shadowOf(activity).getLastRequestedPermission());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void avatarTapAsksAgainAfterStorageWasDenied() throws Exception {
        TestSupport.logIn(TestSupport.signUp("Denied Once", "0917171"));
        // A true rationale flag imitates an earlier refusal; the tap must still issue a new
        // request for the same permission on both screens. No grant is given, so nothing further
        // is checked.
        shadowOf(mContext.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        for (Class<? extends Activity> screen : Arrays.asList(ProfileActivity.class, EditProfileActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.profile_image).performClick();
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }

    /** The message of the latest android.app.AlertDialog, or null. */
    private static String alertMessage() {
        // ShadowAlertDialog tracks only android.app.AlertDialog; the support-library dialogs of
        // the address tests are read through ShadowDialog instead. Returns null when no such
        // dialog has been shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The fragment of a class that the screen's pager holds, once it is laid out. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // The pager adds its fragments after layout, so the wait comes first; the loop then
        // returns the first matching fragment. The null return is reached only if that fragment
        // disappears between the wait and the loop.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The tab 1 fragment of a new EditProfileActivity, once it shows the user's name. */
    private static FragmentEditProfile editTab(String name) throws Exception {
        // Builds a new EditProfileActivity on every call; waiting for the name makes sure the
        // profile has loaded before the dialogs compare input with it.
        FragmentEditProfile tab = fragment(Robolectric.buildActivity(EditProfileActivity.class).setup().get(),
                FragmentEditProfile.class);
        idleUntil(() -> name.equals(((TextView) tab.getView().findViewById(R.id.tvNameUser)).getText().toString()));
        return tab;
    }

    /** Opens the input dialog by tapping a view and returns it, shown. */
    private static AlertDialog inputDialog(View tap) {
        // The dialog is created by the click; idle() lets it show before the latest dialog is
        // read.
        tap.performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types a value into an input dialog and taps Save; returns the field's error. */
    private static CharSequence save(AlertDialog dialog, String value) {
        // A refused value leaves the dialog open, so tests call save repeatedly on one dialog; the
        // returned error is what the screen set on the field, and the tests check it only for
        // refused input.
        EditText input = dialog.findViewById(R.id.editInput);
        input.setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return input.getError();
    }

    @Test
    public void fullNameEditRefusesSameOrEmptyThenSaves() throws Exception {
        String email = TestSupport.signUp("Old Name", "0913131");
        TestSupport.logIn(email);
        FragmentEditProfile tab = editTab("Old Name");
        AlertDialog dialog = inputDialog(tab.getView().findViewById(R.id.llEdit));
        assertEquals("Old Name", ((EditText) dialog.findViewById(R.id.editInput)).getText().toString());
        // "Old Name " with a trailing space is refused as the same name and "  " as empty, so the
        // input is expected to be trimmed before both checks.
        assertEquals(text(R.string.msg_name_exists_field), save(dialog, "Old Name "));
        assertEquals(text(R.string.msg_required_field_limit), save(dialog, "  "));
        save(dialog, "New Name");
        // The dialog closes only once a valid, changed value is saved.
        assertFalse(dialog.isShowing());
        TextView name = tab.getView().findViewById(R.id.tvNameUser);
        idleUntil(() -> "New Name".equals(name.getText().toString()));
        // The new name must also reach the activity header, not only the tab, and the server
        // record.
        assertEquals("New Name", ((TextView) tab.getActivity().findViewById(R.id.tv_username)).getText().toString());
        assertEquals("New Name", user(email).get("fullname").getAsString());
    }

    @Test
    public void nameSavedJustBeforeLeavingTheScreen() throws Exception {
        TestSupport.logIn(TestSupport.signUp("Quick Leaver", "0918181"));
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        FragmentEditProfile tab = fragment(controller.get(), FragmentEditProfile.class);
        idleUntil(() -> "Quick Leaver".equals(((TextView) tab.getView().findViewById(R.id.tvNameUser)).getText().toString()));
        // Save is tapped and the activity is torn down right away, with no idle in between; the
        // new ProfileActivity must still show the new name, so the update has to reach the server
        // despite the screen closing.
        AlertDialog dialog = inputDialog(tab.getView().findViewById(R.id.llEdit));
        ((EditText) dialog.findViewById(R.id.editInput)).setText("Gone Name");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_user_name);
        idleUntil(() -> "Gone Name".equals(name.getText().toString()));
    }

    @Test
    public void emailEditRefusesMalformedOrSameThenSaves() throws Exception {
        String email = TestSupport.signUp("Mail Changer", "0914141");
        TestSupport.logIn(email);
        FragmentEditProfile tab = editTab("Mail Changer");
        JsonObject user = user(email);
        TextView shown = tab.getView().findViewById(R.id.tvEmailUser);
        assertEquals(email, shown.getText().toString());
        AlertDialog dialog = inputDialog(tab.getView().findViewById(R.id.llEmail));
        // A malformed address gets the format error, and the user's own current email gets the
        // duplicate error.
        assertEquals(text(R.string.msg_required_email_field), save(dialog, "not-an-email"));
        assertEquals(text(R.string.message_error_duplicate_email), save(dialog, email));
        // nanoTime keeps the new email unique among all users created on the shared server.
        String newEmail = "changed." + System.nanoTime() + "@laundry.example";
        save(dialog, newEmail);
        assertFalse(dialog.isShowing());
        idleUntil(() -> newEmail.equals(shown.getText().toString()));
        // The user object was fetched before the change, so this assertion relies on user(email)
        // returning the server's live record rather than a snapshot.
        assertEquals(newEmail, user.get("email").getAsString());
    }

    @Test
    public void phonesAreAddedEditedAndDeleted() throws Exception {
        String email = TestSupport.signUp("Phone Owner", "0915151");
        TestSupport.logIn(email);
        int uid = user(email).get("id").getAsInt();
        FragmentEditProfile tab = editTab("Phone Owner");
        RecyclerView phones = tab.getView().findViewById(R.id.rvPhone);
        // The list starts with the sign-up phone; the add button lives inside row 0.
        assertEquals("0915151", rowText(phones, 0, R.id.tvPhoneUser));

        AlertDialog add = inputDialog(row(phones, 0).findViewById(R.id.llAddPhone));
        // Five digits get the field error, while a number the user already has is refused through
        // an AlertDialog message, so the add dialog must be opened again.
        assertEquals(text(R.string.valid_phone), save(add, "12345"));
        save(add, "0915151");
        assertEquals(text(R.string.message_error_duplicate_phone), alertMessage());
        add = inputDialog(row(phones, 0).findViewById(R.id.llAddPhone));
        save(add, "0925252");
        idleUntil(() -> phones.getAdapter().getItemCount() == 2);
        assertEquals("0925252", rowText(phones, 1, R.id.tvPhoneUser));
        assertTrue(own(server().phones, uid).anyMatch(p -> p.get("phone_number").getAsString().equals("0925252")));

        // Tapping the row itself opens the edit dialog, prefilled with that number.
        AlertDialog edit = inputDialog(row(phones, 1));
        assertEquals("0925252", ((EditText) edit.findViewById(R.id.editInput)).getText().toString());
        // Editing uses other messages than adding: six digits get the required-phone error, and
        // keeping the same number counts as a duplicate.
        assertEquals(text(R.string.msg_required_phone_field), save(edit, "092525"));
        assertEquals(text(R.string.message_error_duplicate_phone), save(edit, "0925252"));
        save(edit, "0935353");
        idleUntil(() -> "0935353".equals(rowText(phones, 1, R.id.tvPhoneUser)));
        assertTrue(own(server().phones, uid).anyMatch(p -> p.get("phone_number").getAsString().equals("0935353")));

        // Deletes from the last row down: left = 1 removes row 1 and expects one phone left, then
        // left = 0 removes row 0 and expects none, on screen and on the server.
        for (int left = 1; left >= 0; left--) {
            row(phones, left).findViewById(R.id.llDeletePhone).performClick();
            assertEquals(text(R.string.message_confirm_delete_phone), alertMessage());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int count = left;
            idleUntil(() -> phones.getAdapter().getItemCount() == count);
            assertEquals(left, own(server().phones, uid).count());
        }
        // With no phones the list is hidden and an empty view with its own add button shows;
        // re-adding the sign-up number is accepted since it no longer exists.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rlNoNumberPhone).getVisibility());
        assertEquals(View.GONE, phones.getVisibility());
        save(inputDialog(tab.getView().findViewById(R.id.llAddPhoneNumber)), "0915151");
        idleUntil(() -> phones.getVisibility() == View.VISIBLE);
        assertEquals("0915151", rowText(phones, 0, R.id.tvPhoneUser));
        assertEquals(1, own(server().phones, uid).count());
    }

    /** The fragment of a tab of a new EditProfileActivity, after tapping the tab. */
    private static <T extends Fragment> T tab(int index, Class<T> type) throws Exception {
        // Tab indexes used here: 1 is the address tab and 2 the account tab.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((TabLayout) edit.findViewById(R.id.tab_layout)).getTabAt(index).select();
        return fragment(edit, type);
    }

    @Test
    public void addressesAreListedEditedAddedAndDeleted() throws Exception {
        int uid = user(userWithPhoneAndAddress("Address Keeper")).get("id").getAsInt();
        FragmentAddress tab = tab(1, FragmentAddress.class);
        FragmentActivity screen = tab.getActivity();
        RecyclerView list = tab.getView().findViewById(R.id.rvAddress);
        // Two rows: the single stored address plus a footer row that carries the add label.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Home", rowText(list, 0, R.id.tvNameAddress));
        assertEquals("12, Main St, Unit 3, Sanchaung, Yangon", rowText(list, 0, R.id.tvDesAddress));
        assertEquals(text(R.string.fragment_address_add), rowText(list, 1, R.id.tvFooter));

        // The edit row starts EditAddressActivity for result; that activity is built from the
        // captured intent so it receives the address to prefill.
        row(list, 0).findViewById(R.id.llEdit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, started.intent).setup().get();
        // The ids and prefilled values are parallel arrays, checked pair by pair.
        int[] ids = {R.id.edtNameAddress, R.id.edtHouseNo, R.id.edtStreet, R.id.edtUnitNo, R.id.edtTownship};
        String[] prefilled = {"Home", "12", "Main St", "Unit 3", "Sanchaung"};
        for (int i = 0; i < ids.length; i++) assertEquals(prefilled[i], text(edit, ids[i]));
        assertEquals("Yangon", ((Spinner) edit.findViewById(R.id.spinnerCity)).getSelectedItem());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkBoxDefault)).isChecked());
        // A blank name and the two-letter township are both reported after one click, so every
        // field is validated before any request.
        type(edit, R.id.edtNameAddress, " ");
        type(edit, R.id.edtTownship, "ab");
        edit.findViewById(R.id.btn_add).performClick();
        assertEquals(text(R.string.msg_required_field), error(edit, R.id.edtNameAddress));
        assertEquals(text(R.string.valid_township), error(edit, R.id.edtTownship));
        type(edit, R.id.edtNameAddress, "Office");
        type(edit, R.id.edtTownship, "Kamayut");
        ((Spinner) edit.findViewById(R.id.spinnerCity)).setSelection(1);
        edit.findViewById(R.id.btn_add).performClick();
        // Success is shown in a dialog; only its positive button finishes the screen.
        idleUntil(() -> text(R.string.edit_address_dialog_success).equals(alertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // The result is handed back by hand to the tab's activity, since results are not routed
        // between built activities.
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idleUntil(() -> "Office".equals(rowText(list, 0, R.id.tvNameAddress)));
        // findFirst is enough here: the user has just one address at this point.
        JsonObject stored = own(server().addresses, uid).findFirst().get();
        assertEquals("Office", stored.get("name").getAsString());
        assertEquals("Kamayut", stored.get("town_ship").getAsString());
        assertEquals("Mandalay", stored.get("city").getAsString());

        tab.getView().findViewById(R.id.btnAddNewAddress).performClick();
        started = shadowOf(screen).getNextStartedActivityForResult();
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, started.intent).setup().get();
        // Only name, house, street and township are typed; city and default are left as the screen
        // sets them.
        type(add, R.id.edt_name, "Work");
        type(add, R.id.edt_house_no, "7");
        type(add, R.id.edt_street, "Pyay Rd");
        type(add, R.id.edt_township, "Hlaing");
        add.findViewById(R.id.btn_add).performClick();
        idleUntil(add::isFinishing);
        shadowOf(screen).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The new address is row 1 and the footer moves to row 2, giving three rows.
        assertEquals("Work", rowText(list, 1, R.id.tvNameAddress));
        assertEquals(2, own(server().addresses, uid).count());

        row(list, 1).findViewById(R.id.llDelete).performClick();
        // The delete confirmation is a support-library AlertDialog, so it is read through
        // ShadowDialog and its message through android.R.id.message.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.message_confirm_delete_address),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Office", rowText(list, 0, R.id.tvNameAddress));
        assertFalse(own(server().addresses, uid).anyMatch(a -> a.get("name").getAsString().equals("Work")));
    }

    @Test
    public void addressGoneFromServerShowsWhyItCannotBeEditedOrDeleted() throws Exception {
        int uid = user(userWithPhoneAndAddress("Two Devices")).get("id").getAsInt();
        FragmentAddress tab = tab(1, FragmentAddress.class);
        RecyclerView list = tab.getView().findViewById(R.id.rvAddress);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Deleting the server records after the list loaded leaves the screen showing a row the
        // server no longer has.
        server().addresses.removeIf(a -> a.get("user_id").getAsInt() == uid); // deleted on another device

        row(list, 0).findViewById(R.id.llEdit).performClick();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, started).setup().get();
        edit.findViewById(R.id.btn_add).performClick();
        // The progress dialog is captured right after the click; on the server's "No such address"
        // error it must close while the edit screen stays open.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> "No such address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertFalse(edit.isFinishing());

        row(list, 0).findViewById(R.id.llDelete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog shown during deletion must close, and the row stays, because the server could
        // not delete it.
        Dialog deleting = ShadowDialog.getLatestDialog();
        idleUntil(() -> !deleting.isShowing());
        assertEquals("Home", rowText(list, 0, R.id.tvNameAddress));
    }

    @Test
    public void passwordChangeShowsErrorsThenLogsOutAndNewPasswordLogsIn() throws Exception {
        String email = TestSupport.signUp("Pass Changer", "0916161");
        TestSupport.logIn(email);
        FragmentAccount tab = tab(2, FragmentAccount.class);
        Activity screen = tab.getActivity();
        type(screen, R.id.edtCurrentPassword, "wrong-password");
        type(screen, R.id.edtNewPassword, "newpass1");
        type(screen, R.id.edtConfirmNewPassword, "newpass2");
        screen.findViewById(R.id.llSaveChange).performClick();
        // The confirmation mismatch is caught on the device before any request is sent.
        assertEquals(text(R.string.msg_pass_not_match), error(screen, R.id.edtConfirmNewPassword));

        type(screen, R.id.edtConfirmNewPassword, "newpass1");
        screen.findViewById(R.id.llSaveChange).performClick();
        // A wrong current password is reported by a toast and leaves the stored password
        // unchanged.
        idleUntil(() -> "The current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TestSupport.PASSWORD, user(email).get("password").getAsString());

        type(screen, R.id.edtCurrentPassword, TestSupport.PASSWORD);
        screen.findViewById(R.id.llSaveChange).performClick();
        idleUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag set means NEW_TASK and CLEAR_TASK must be the only flags,
        // so the back stack is cleared on the way to the splash screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(new SessionManager(mContext).isLoggedIn());
        assertEquals("newpass1", user(email).get("password").getAsString());

        // Logging in again with the new password must reach MainActivity, proving the server
        // stored it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_pass, "newpass1");
        login.findViewById(R.id.llSignIn).performClick();
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
