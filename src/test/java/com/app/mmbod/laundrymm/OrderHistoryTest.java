/*
 * Exercises the order history in MainActivity and the screens it opens: order detail, edit,
 * cancel, swipe delete and the two date searches, against TestSupport's server. setUp signs up and
 * logs in one user, posts two addresses and reads the user's phone id, which order() uses for
 * every order. Tests shape server state by editing the JsonObject records in server().orders
 * (status, date_order); since those are the records the server answers with, edits show on the
 * next load. Most steps wait with idleUntil, settle or an idle main looper because the screens
 * load over REST and post their updates.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.pick;
import static com.app.mmbod.laundrymm.TestSupport.pullToRefresh;
import static com.app.mmbod.laundrymm.TestSupport.settle;
import static com.app.mmbod.laundrymm.TestSupport.text;
import static com.app.mmbod.laundrymm.TestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mmbod.laundrymm.activitys.DetailOrderHistoryActivity;
import com.app.mmbod.laundrymm.activitys.EditPlaceOrderActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.SearchOrderActivity;
import com.app.mmbod.laundrymm.activitys.SearchOrderFromToActivity;
import com.app.mmbod.laundrymm.activitys.SearchResultActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.ChooseAddressActivity;
import com.app.mmbod.laundrymm.fragments.OrderHistoryFragment;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.model.order.POSTNewOrder;
import com.app.mmbod.laundrymm.rest.model.order.address.Address;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Order history, detail, edit, cancel, delete and both searches, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /**
     * Token read after logIn, passed to each REST call the test makes itself.
     */
    private String mToken;
    /**
     * Server ids of the two addresses; order() passes both, and rows show the Office one until an
     * edit switches the order to Home.
     */
    private int mHome, mOffice;
    /**
     * Id of the first phone record the server returns for the user, the one given at sign-up.
     */
    private long mPhone;
    /**
     * Request the history started for the edit screen, kept so the edit result can later be handed
     * back to MainActivity.
     */
    private ShadowActivity.IntentForResult mEditStarted;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Order matters: signUp returns the email logIn uses, and token() is read only once logIn
        // has stored the session.
        TestSupport.logIn(TestSupport.signUp("Order Owner", "0912345"));
        mToken = token();
        // Both addresses pass true as the last Address argument; the place order screen is later
        // expected to show Office, the one posted second.
        mHome = address("Home");
        mOffice = address("Office");
        // get(0) throws if the user has no phone, so sign-up must have stored one.
        mPhone = UtilsRest.getInterfaceService().userGetPhoneNumber(mToken).execute().body().getData().get(0).getId();
    }

    private int address(String name) throws Exception {
        // The POST response is not read; the new record is taken from the server's address list
        // instead.
        UtilsRest.getInterfaceService().deliveryAddressPostNewAddress(mToken, new Address(name, "5", "Oak Rd", "Yangon", "2", "East", true)).execute();
        // Relies on the server appending each new address at the end of its list.
        return last(TestSupport.server().addresses).get("id").getAsInt();
    }

    private static JsonObject last(List<JsonObject> records) {
        // Throws IndexOutOfBoundsException on an empty list, so it is only called right after a
        // record is added.
        return records.get(records.size() - 1);
    }

    private static String day(int offset) {
        // LocalDate.toString gives ISO yyyy-MM-dd, the form the server stores and the screens
        // show.
        return LocalDate.now().plusDays(offset).toString();
    }

    /** An order collected in 3 days at 10:00 at the office, service time "1" (regular) or "2" (express). */
    private JsonObject order(String serviceTime) throws Exception {
        // Argument order is service time, wash type, delivery day, collection day, delivery slot,
        // collection slot, then address and phone ids; regular delivers on day 7 and express on
        // day 4, after collection on day 3.
        UtilsRest.getInterfaceService().orderCreateNewOrder(mToken, new POSTNewOrder(serviceTime, "Wash", day(serviceTime.equals("1") ? 7 : 4),
                day(3), "12:00 - 13:00", "10:00 - 11:00", mOffice, mPhone, mHome, "")).execute();
        return last(TestSupport.server().orders);
    }

    /** Sets the day an order was made (noon, local time) on the server. */
    private static void orderedOn(JsonObject order, LocalDate date) {
        // Noon local time is far from midnight, so the instant, read back in the default zone,
        // falls on the same day as date.
        order.addProperty("date_order", date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toString());
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the order history from the drawer and waits for its rows (0: its empty text). */
    private static MainActivity history(int rows) throws Exception {
        // setup() runs create, start and resume, so the drawer menu exists before the item is
        // chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_order_history, 0);
        // count gives -1 until the history fragment and its adapter exist, so the wait cannot stop
        // on an unloaded list; rows 0 waits for the empty text.
        idleUntil(() -> count(main) == rows);
        return main;
    }

    private static View historyView(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment);
        // Null while another fragment, such as the place order screen, fills the container.
        return fragment instanceof OrderHistoryFragment ? fragment.getView() : null;
    }

    private static int count(MainActivity main) {
        View root = historyView(main);
        if (root == null) return -1;
        RecyclerView list = root.findViewById(R.id.recycle_view);
        // The empty text wins over the adapter: empty text visible gives 0, no adapter yet gives
        // -1, else the adapter's item count.
        return shown(root, R.id.tv_no_history) ? 0 : list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserts the intent targets the expected screen, then builds that screen from the same
        // intent so its extras arrive.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(MainActivity main, int position) {
        return TestSupport.row(historyView(main).findViewById(R.id.recycle_view), position);
    }

    /** Taps the cell of a month grid that shows the given day; returns its position. */
    private static int tapDay(Activity activity, int gridId, int day) {
        RecyclerView grid = activity.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Cells show two-digit days, so day 5 matches "05"; the returned position counts any
            // leading cells before the first of the month.
            if (text(TestSupport.row(grid, i), R.id.tv_day).equals(String.format(Locale.US, "%02d", day))) {
                TestSupport.row(grid, i).performClick();
                // Idles the main looper so the click's posted updates land before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return i;
            }
        }
        // Reached when no cell shows the day, such as 29 in a 28-day February.
        throw new AssertionError("no day " + day);
    }

    private static String lastDay(Activity activity, int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        // The last cell's text is the month's length, "29" only in a leap February.
        return text(TestSupport.row(grid, grid.getAdapter().getItemCount() - 1), R.id.tv_day);
    }

    private static void click(Activity activity, int id, int times) {
        // Clicks every time first and idles once after; times 3 pages a calendar three months.
        for (int i = 0; i < times; i++) activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the top row's edit button and opens the edit screen it starts, once its phones are in. */
    private EditPlaceOrderActivity edit(MainActivity main) throws Exception {
        // The edit button starts the edit screen for a result; the request is stored so the result
        // can be fed back later.
        row(main, 0).findViewById(R.id.rl_container_edit).performClick();
        mEditStarted = shadowOf(main).getNextStartedActivityForResult();
        EditPlaceOrderActivity edit = open(EditPlaceOrderActivity.class, mEditStarted.intent);
        // The phone field fills only after the screen's phone request answers, so it marks the
        // load; settle() then lets remaining posted work finish.
        idleUntil(() -> ((EditText) edit.findViewById(R.id.edt_enter_phone_number)).getText().length() > 0);
        settle();
        return edit;
    }

    @Test
    public void historyListsOrdersNewestFirstAndRefreshes() throws Exception {
        MainActivity main = history(0);
        // With no orders the empty text shows and the list is hidden.
        assertTrue(shown(historyView(main), R.id.tv_no_history));
        assertFalse(shown(historyView(main), R.id.recycle_view));

        // Both orders are made after the screen loaded, so only the pull to refresh brings them
        // in, along with the "washing" status set on the regular record.
        JsonObject regular = order("1");
        JsonObject express = order("2");
        regular.addProperty("status", "washing");
        SwipeRefreshLayout pull = historyView(main).findViewById(R.id.pull_to_request);
        pullToRefresh(pull);
        idleUntil(() -> count(main) == 2);

        View top = row(main, 0);
        // Newest first: the express order, made second, is row 0, labelled "ORD- " plus its id.
        assertEquals("ORD- " + express.get("id").getAsString(), text(top, R.id.tv_order_pos));
        // A new order shows the processing state and keeps its edit button.
        assertTrue(shown(top, R.id.rl_processing));
        assertTrue(shown(top, R.id.rl_container_edit));
        assertEquals("Office", text(top, R.id.tv_work));
        // Number, street, the "2" field and city joined by commas; the "East" field is not shown.
        assertEquals("5,Oak Rd,2,Yangon", text(top, R.id.tv_des));
        assertEquals(" Just Now", text(top, R.id.tv_status));
        View second = row(main, 1);
        assertEquals("ORD- " + regular.get("id").getAsString(), text(second, R.id.tv_order_pos));
        assertTrue(shown(second, R.id.rl_washing));
    }

    /** The place order screen shows the user's name, default address and phone numbers. */
    private static boolean placeOrderLoaded(MainActivity main) {
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.user_name);
        // All three must hold; the visible img_info is taken as the sign that phone numbers
        // loaded.
        return "Order Owner".equals(name.getText().toString()) && "Office".equals(text(main, R.id.tv_choose_address))
                && main.findViewById(R.id.img_info).getVisibility() == View.VISIBLE;
    }

    @Test
    public void historyTurnedWhileItLoadsKeepsRunning() throws Exception {
        // One order gives the history screen something to load.
        order("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> placeOrderLoaded(controller.get()));
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_order_history, 0);
        // Idling starts the history load; recreate then rebuilds the activity while that load may
        // still be pending.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        // The rebuilt activity opens on the place order screen and must finish loading it.
        idleUntil(() -> placeOrderLoaded(controller.get()));
    }

    @Test
    public void rowOpensOrderDetail() throws Exception {
        JsonObject order = order("1");
        MainActivity main = history(1);
        // Tapping the row body opens the detail with a plain start, not for a result.
        row(main, 0).findViewById(R.id.ll_item_order_history).performClick();
        DetailOrderHistoryActivity detail = open(DetailOrderHistoryActivity.class, shadowOf(main).getNextStartedActivity());
        View root = decor(detail);
        // Expected date is date_order in the default zone: day and month unpadded, dot-separated,
        // then the year and the short weekday inside "( )".
        assertEquals(new SimpleDateFormat("d.M.yyyy'( 'EEE' )'", Locale.US).format(Date.from(Instant.parse(order.get("date_order").getAsString()))),
                text(root, R.id.tv_date_value));
        assertEquals("5,Oak Rd,2,Yangon", text(root, R.id.tv_address_value));
        // Wash type "Wash" and service time "1" map to the wash and normal-time labels.
        assertEquals(text(R.string.detail_order_wash), text(root, R.id.tv_wash_type_value));
        assertEquals(text(R.string.detail_order_wash_normal), text(root, R.id.tv_wash_time_value));
        assertEquals(day(3), text(root, R.id.tv_pickup_date_value));
        assertEquals(day(7), text(root, R.id.tv_delivery_date_value));
        assertEquals("10:00 - 11:00", text(root, R.id.tv_pickup_time_value));
        assertEquals("12:00 - 13:00", text(root, R.id.tv_delivery_time_value));
        // The status button shows the processing label for a new order.
        assertEquals(text(R.string.detail_order_order_processing), text(root, R.id.btn_order_status));
        detail.findViewById(R.id.ll_back_arrow).performClick();
        // The back arrow finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editExpressOrderSendsExpressPanelAndHistoryShowsIt() throws Exception {
        JsonObject order = order("2");
        MainActivity main = history(1);
        EditPlaceOrderActivity edit = edit(main);
        // An express ("2") order opens the express panel filled with the order's days and slots.
        assertTrue(shown(decor(edit), R.id.rl_container_express));
        assertEquals(day(3), text(decor(edit), R.id.tv_collection_time_date_express));
        assertEquals(day(4), text(decor(edit), R.id.tv_delivery_time_date_express));
        // Spinner items are slot strings, so the selected item compares as text.
        assertEquals("10:00 - 11:00", ((Spinner) edit.findViewById(R.id.spinner_collection_time_express)).getSelectedItem());
        assertEquals("12:00 - 13:00", ((Spinner) edit.findViewById(R.id.spinner_delivery_time_express)).getSelectedItem());
        assertEquals("Office", text(decor(edit), R.id.tv_choose_address));

        // Switches the wash type; it is saved as "Dry Wash".
        edit.findViewById(R.id.ll_dry_wash).performClick();
        LocalDate delivery = LocalDate.now().plusDays(5);
        // Day 5 is after collection day 3, so the delivery date is accepted.
        pick(edit, R.id.ll_delivery_time_date_express, delivery.toString());
        assertEquals(delivery.toString(), text(decor(edit), R.id.tv_delivery_time_date_express));
        ((Spinner) edit.findViewById(R.id.spinner_delivery_time_express)).setSelection(6);

        // The chooser's first row is taken, and the saved order later points at Home, so that row
        // is Home.
        edit.findViewById(R.id.rl_container_address_collection).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(edit).getNextStartedActivityForResult();
        ChooseAddressActivity chooser = open(ChooseAddressActivity.class, choose.intent);
        idleUntil(() -> ((RecyclerView) chooser.findViewById(R.id.recycle_view)).getAdapter() != null);
        TestSupport.row(chooser.findViewById(R.id.recycle_view), 0).performClick();
        chooser.findViewById(R.id.btn_done).performClick();
        // The chooser's result is handed to the edit screen by hand, since each screen was built
        // on its own controller.
        shadowOf(edit).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        edit.findViewById(R.id.btn_save).performClick();
        idleUntil(edit::isFinishing);
        assertEquals(text(R.string.place_order_edit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved record holds "Express" for the service time, not the "2" it was created with.
        assertEquals("Dry Wash", order.get("wash_type").getAsString());
        assertEquals("Express", order.get("service_time").getAsString());
        assertEquals(day(3), order.get("date_collection").getAsString());
        assertEquals(delivery.toString(), order.get("date_delivery").getAsString());
        assertEquals("10:00 - 11:00", order.get("time_collection").getAsString());
        // Spinner position 6 was saved as the slot "15:00 - 16:00".
        assertEquals("15:00 - 16:00", order.get("time_delivery").getAsString());
        assertEquals(mHome, order.getAsJsonObject("address").get("id").getAsInt());

        // Answering the stored edit request with RESULT_OK makes the history reload, and row 0
        // then shows Home.
        shadowOf(main).receiveResult(mEditStarted.intent, Activity.RESULT_OK, null);
        idleUntil(() -> "Home".equals(text(row(main, 0), R.id.tv_work)));
    }

    @Test
    public void editExpressOrderWithNewPhoneSendsExpressPanel() throws Exception {
        JsonObject order = order("2");
        EditPlaceOrderActivity edit = edit(history(1));
        // A number not yet on the server is typed; saving must add it to server().phones and still
        // save the order.
        TestSupport.type(edit, R.id.edt_enter_phone_number, "0977123");
        edit.findViewById(R.id.btn_save).performClick();
        idleUntil(edit::isFinishing);
        assertTrue(TestSupport.server().phones.stream().anyMatch(p -> p.get("phone_number").getAsString().equals("0977123")));
        assertEquals("Express", order.get("service_time").getAsString());
        // The untouched express panel's delivery day and slot are sent unchanged.
        assertEquals(day(4), order.get("date_delivery").getAsString());
        assertEquals("12:00 - 13:00", order.get("time_delivery").getAsString());
    }

    @Test
    public void editCountsDeliveryFromTheOrdersCollectionDay() throws Exception {
        // Collection on day 20 and delivery on day 24, far from today.
        UtilsRest.getInterfaceService().orderCreateNewOrder(mToken, new POSTNewOrder("1", "Wash", day(24), day(20),
                "12:00 - 13:00", "10:00 - 11:00", mOffice, mPhone, mHome, "")).execute();
        EditPlaceOrderActivity edit = edit(history(1));
        // Day 10 is before collection day 20, so it is refused with the toast and the field keeps
        // its placeholder; the check counts from the order's collection day, not today.
        pick(edit, R.id.ll_delivery_time_date, day(10));
        assertEquals(text(R.string.place_order_delivery_time_great_collection_time_4), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.place_order_txt_date), text(decor(edit), R.id.tv_delivery_time_date));
    }

    @Test
    public void cancelOrderAfterConfirmation() throws Exception {
        JsonObject order = order("1");
        MainActivity main = history(1);
        EditPlaceOrderActivity edit = edit(main);
        // For an open order the disabled cancel button is hidden, leaving the live one.
        assertFalse(shown(decor(edit), R.id.btn_place_order_cancel_disable));

        edit.findViewById(R.id.btn_place_order_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.place_order_confirm_cancel), shadowOf(confirm).getMessage().toString());
        // Declining the confirmation leaves the order "open".
        answer(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("open", order.get("status").getAsString());
        edit.findViewById(R.id.btn_place_order_cancel).performClick();
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        idleUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("cancel", order.get("status").getAsString());

        shadowOf(main).receiveResult(mEditStarted.intent, Activity.RESULT_OK, null);
        // After the reload row 0 shows the cancel marker and its edit container is INVISIBLE, not
        // GONE.
        idleUntil(() -> shown(row(main, 0), R.id.rl_cancel));
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.rl_container_edit).getVisibility());
    }

    @Test
    public void swipeDeletesCancelledOrCompletedOrder() throws Exception {
        JsonObject cancelled = order("1");
        JsonObject completed = order("1");
        order("1");
        // Statuses are set on the records before history opens: row 0 is the newest, still open;
        // row 1 is "done"; row 2 is "cancel".
        cancelled.addProperty("status", "cancel");
        completed.addProperty("status", "done");
        MainActivity main = history(3);
        // Only the open order refuses swiping; completed and cancelled rows can be swiped.
        assertFalse(((SwipeLayout) row(main, 0)).isSwipeEnabled());
        assertTrue(shown(row(main, 1), R.id.rl_complete));
        assertTrue(((SwipeLayout) row(main, 1)).isSwipeEnabled());
        assertTrue(((SwipeLayout) row(main, 2)).isSwipeEnabled());

        SwipeLayout swipe = (SwipeLayout) row(main, 1);
        // open(false) opens the row without animation so the delete button can be clicked at once.
        swipe.open(false);
        swipe.findViewById(R.id.ll_delete_order_history).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.message_confirm_delete_order), shadowOf(confirm).getMessage().toString());
        answer(confirm, DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes on the server and reloads, so the list drops from 3 to 2.
        idleUntil(() -> count(main) == 2);
        assertFalse(TestSupport.server().orders.contains(completed));
        // The cancelled order moves up into row 1.
        assertEquals("ORD- " + cancelled.get("id").getAsString(), text(row(main, 1), R.id.tv_order_pos));
    }

    @Test
    public void searchBetweenTwoDaysShowsResults() throws Exception {
        // First of the current month; the loop finds the first leap-year February not before it,
        // so in March of a leap year it skips to the next leap year.
        LocalDate now = LocalDate.now().withDayOfMonth(1);
        LocalDate leap = now.withMonth(2);
        while (!leap.isLeapYear() || leap.isBefore(now)) leap = leap.plusYears(1);
        // Number of pages from the current month to that February.
        int months = (int) ChronoUnit.MONTHS.between(now, leap);
        JsonObject onLeapDay = order("1");
        // Only this order falls on the leap day; the other is dated one month before, on the first
        // of January.
        orderedOn(onLeapDay, leap.withDayOfMonth(29));
        orderedOn(order("1"), leap.minusMonths(1));
        MainActivity main = history(2);
        shadowOf(main).clickMenuItem(R.id.action_searching);
        SearchOrderFromToActivity search = open(SearchOrderFromToActivity.class, shadowOf(main).getNextStartedActivity());
        click(search, R.id.tv_search, 1);
        // Searching with no From day shows the choose-from toast.
        assertEquals(text(R.string.search_order_choose_date_from), ShadowToast.getTextOfLatestToast());

        // From becomes day 1 of the current month.
        tapDay(search, R.id.recycle_view, 1);
        // Pages the To grid to the leap February; its last cell "29" confirms it.
        click(search, R.id.ll_calendar_to_next, months);
        assertEquals("29", lastDay(search, R.id.recycle_view_to));
        tapDay(search, R.id.recycle_view_to, 10);
        // a From day after the To day moves To onto that day, which the To grid (February) lacks
        click(search, R.id.ll_calendar_next, months + 1);
        tapDay(search, R.id.recycle_view, 5);
        // The To day now has no cell in the February grid, so search asks for a To day again.
        click(search, R.id.tv_search, 1);
        assertEquals(text(R.string.search_order_choose_date_to), ShadowToast.getTextOfLatestToast());

        // Going by lastDay, this click brings the From grid back to the leap February.
        click(search, R.id.ll_calendar_forward, 1);
        assertEquals("29", lastDay(search, R.id.recycle_view));
        tapDay(search, R.id.recycle_view, 28);
        // The range 28 to 29 holds only the leap-day order.
        tapDay(search, R.id.recycle_view_to, 29);
        click(search, R.id.ll_search, 1);
        // The result screen is started only after the server answers.
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity result = open(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        View root = decor(result);
        // The From value carries two trailing spaces; the count is followed by
        // search_result_results_found for one match and search_result_result_found for none.
        assertEquals(leap.withDayOfMonth(28) + "  ", text(root, R.id.tv_from_value));
        assertEquals(leap.withDayOfMonth(29).toString(), text(root, R.id.tv_to_value));
        assertEquals("1  " + text(R.string.search_result_results_found), text(root, R.id.tv_size_result));
        assertEquals("ORD- " + onLeapDay.get("id").getAsString(), text(TestSupport.row(result.findViewById(R.id.recycle_view), 0), R.id.tv_order_pos));

        // Moving To onto the 28th leaves a one-day range without the leap-day order.
        tapDay(search, R.id.recycle_view_to, 28);
        click(search, R.id.tv_search, 1);
        idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchResultActivity none = open(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("0  " + text(R.string.search_result_result_found), text(decor(none), R.id.tv_size_result));
        assertTrue(shown(decor(none), R.id.tv_no_history));
    }

    @Test
    public void searchByPickedDaysShowsResultsFromHistory() throws Exception {
        LocalDate today = LocalDate.now();
        int[] days = new int[3];
        // Takes the three smallest days that are not today, so today 2 gives 1, 3 and 4.
        for (int d = 1, n = 0; n < 3; d++) if (d != today.getDayOfMonth()) days[n++] = d;
        // First order on days[0], the express one on days[1]; the third keeps today's date, and
        // days[2] has none.
        orderedOn(order("1"), today.withDayOfMonth(days[0]));
        JsonObject second = order("2");
        orderedOn(second, today.withDayOfMonth(days[1]));
        order("1");
        MainActivity main = history(3);
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_searching_days));
        shadowOf(main).clickMenuItem(R.id.action_searching_days);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SearchOrderActivity search = open(SearchOrderActivity.class, started.intent);
        settle();
        // Searching with no day picked shows the choose-date toast.
        click(search, R.id.tv_search, 1);
        assertEquals(text(R.string.search_txt_choose_date), ShadowToast.getTextOfLatestToast());

        // Position minus day plus one is the number of leading cells, which must equal the first's
        // weekday mod 7: a Wednesday start gives 3 and a Sunday start 0.
        assertEquals(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7, tapDay(search, R.id.recycle_view, days[2]) - days[2] + 1);
        // Only days[2] is picked and it has no orders, so a no-history dialog shows and confirming
        // it keeps the screen open.
        click(search, R.id.frame_layout_search, 1);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(text(R.string.order_history_no_history), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(search.isFinishing());

        tapDay(search, R.id.recycle_view, days[0]);
        tapDay(search, R.id.recycle_view, days[1]);
        click(search, R.id.tv_search, 1);
        idleUntil(search::isFinishing);
        // The search's result is handed to MainActivity by hand, which then starts the result
        // screen.
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        SearchResultActivity result = open(SearchResultActivity.class, shadowOf(main).getNextStartedActivity());
        View root = decor(result);
        assertEquals(today.withDayOfMonth(days[0]) + "  ", text(root, R.id.tv_from_value));
        // To is the latest picked day, days[2], even though no order falls on it.
        assertEquals(today.withDayOfMonth(days[2]).toString(), text(root, R.id.tv_to_value));
        assertEquals("2  " + text(R.string.search_result_results_found), text(root, R.id.tv_size_result));
        // Two matches, with the later-dated second order first.
        assertEquals("ORD- " + second.get("id").getAsString(), text(TestSupport.row(result.findViewById(R.id.recycle_view), 0), R.id.tv_order_pos));
    }
}
