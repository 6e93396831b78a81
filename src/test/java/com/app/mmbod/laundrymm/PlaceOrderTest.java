/*
 * Drives the place order screen of MainActivity end to end under Robolectric. TestSupport supplies
 * sign up, log in, view helpers and the in-process server whose stored addresses, phones and
 * orders the assertions read back. Each test signs up a fresh account, seeds data through
 * UtilsRest calls, builds MainActivity and waits for it to load before touching views. Robolectric
 * does not launch screens started for a result, so the tests build ChooseAddressActivity and
 * AddNewAddressActivity from the captured intent and hand their result intents back with
 * receiveResult.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.error;
import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.pick;
import static com.app.mmbod.laundrymm.TestSupport.row;
import static com.app.mmbod.laundrymm.TestSupport.rowText;
import static com.app.mmbod.laundrymm.TestSupport.settle;
import static com.app.mmbod.laundrymm.TestSupport.text;
import static com.app.mmbod.laundrymm.TestSupport.token;
import static com.app.mmbod.laundrymm.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.AddNewAddressActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.ChooseAddressActivity;
import com.app.mmbod.laundrymm.fragments.OrderHistoryFragment;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.model.order.address.Address;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    @Before
    public void setUp() throws Exception {
        // The return value is discarded here; helpers call TestSupport.server() again when they
        // read its lists.
        TestSupport.server();
    }

    private static String toast() {
        // Returns the latest toast of the whole test, so an assertion after a click proves
        // something only if that click raised a new toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String val(JsonObject record, String key) {
        // A missing key makes Gson's get return null, and the call then throws, which fails the
        // test.
        return record.get(key).getAsString();
    }

    private static int addAddress(String name, boolean isDefault) throws Exception {
        // Stores the address through the REST interface with the logged-in token, not through the
        // UI. The empty string field is left out of the description shown later, so the chooser
        // lists "12, Main St, Kamayut, Yangon".
        UtilsRest.getInterfaceService().deliveryAddressPostNewAddress(token(),
                new Address(name, "12", "Main St", "Yangon", "", "Kamayut", isDefault)).execute();
        // The id comes from the last entry of the server's list, which assumes the new address was
        // appended and nothing else was posted in between.
        List<JsonObject> all = TestSupport.server().addresses;
        return all.get(all.size() - 1).get("id").getAsInt();
    }

    private static String day(int offset) {
        // Returns today shifted by offset days in yyyy-MM-dd, the form the date labels and order
        // records use. For example, day(-1) is yesterday and day(70) is seventy days ahead, in the
        // JVM's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The message of the dialog the last pick raised; closes it. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // settle runs the work queued by the click before the caller asserts again.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        return message;
    }

    /** Submits, answers YES in the confirmation and waits for the success dialog. */
    private static Dialog submitAndConfirm(Activity main) throws Exception {
        // Remembers the current latest dialog so that only a new one ends the wait below;
        // otherwise an older dialog still registered as latest would end it at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.btn_place_order_submit).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.message_title_are_you_sure_order), shadowOf(confirm).getTitle().toString());
        assertEquals(text(R.string.message_are_you_sure_order), shadowOf(confirm).getMessage().toString());
        // YES sends the order. The next wait ends when the latest dialog holds the order history
        // button, which only the success dialog is expected to contain.
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_order_history) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static List<JsonObject> ordersOf(String email) throws Exception {
        // All accounts share the server's orders, so they are filtered by the id nested under each
        // order's "user". The list keeps the server's order, so get(0) is this account's first
        // order.
        int uid = TestSupport.user(email).get("id").getAsInt();
        return TestSupport.server().orders.stream()
                .filter(o -> o.getAsJsonObject("user").get("id").getAsInt() == uid).collect(Collectors.toList());
    }

    private static int marker(RecyclerView list, int position) {
        // Returns the resource id that the row's img_choose drawable was created from. The tests
        // treat the press drawable as the selected row and the normal drawable as unselected.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.img_choose)).getDrawable())
                .getCreatedFromResId();
    }

    private static boolean phoneReady(Activity main) {
        // The tests wait for img_info to become visible before they read phone fields.
        return main.findViewById(R.id.img_info).getVisibility() == View.VISIBLE;
    }

    private static boolean open(Spinner slots, int position) {
        // A slot that the adapter reports as disabled cannot be picked; the cast assumes the
        // spinner's adapter is a BaseAdapter.
        return ((BaseAdapter) slots.getAdapter()).isEnabled(position);
    }

    @Test
    public void placeOrderChecksFieldsDatesAndSlotsThenCreatesOrders() throws Exception {
        // The sign-up number becomes the first phone, and a second one is added through REST so
        // the dropdown has two entries.
        String email = TestSupport.signUp("Order User", "0912345");
        TestSupport.logIn(email);
        POSTPhone second = new POSTPhone();
        second.setPhone_number("0955001");
        UtilsRest.getInterfaceService().userCreatePhone(token(), second).execute();
        // The hour is read before the screen is built and is compared later with the first open
        // slot.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> phoneReady(main));
        settle();
        // The field starts with the first stored number, and the dropdown lists the added number
        // at position 1.
        assertEquals("0912345", text(main, R.id.edt_enter_phone_number));
        Spinner phones = main.findViewById(R.id.spinner_phone_number);
        assertEquals("0955001", phones.getAdapter().getItem(1));

        // No address yet: the first check stops the order.
        assertEquals("Choose Address", text(main, R.id.tv_choose_address));
        main.findViewById(R.id.btn_place_order_submit).performClick();
        assertEquals(text(R.string.place_order_address_blank), toast());

        // With a default address stored, the place order screen shown again fills both labels.
        addAddress("Office", false);
        // Office is stored first, but only Home is the default, so the screen picks Home for both
        // labels.
        int home = addAddress("Home", true);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_place_holder, 0);
        // Choosing the place order item from the drawer again makes the screen reload, and the
        // wait covers both the address label and the phone data.
        idleUntil(() -> "Home".equals(text(main, R.id.tv_choose_address)) && phoneReady(main));
        settle();
        assertEquals("Home", text(main, R.id.tv_choose_address_delivery));

        // Today's past slots are closed and the first open one is selected.
        Spinner collection = main.findViewById(R.id.spinner_collection_time);
        // Every position before the selected one must be disabled and the selected one enabled.
        // While the collection date is still today, the first two characters of the selected slot
        // are its start hour, which must be at least two hours after the hour read above; for
        // example, at 10 o'clock the first open slot starts at 12 or later.
        int selected = collection.getSelectedItemPosition();
        for (int i = 0; i < selected; i++) assertFalse(open(collection, i));
        assertTrue(open(collection, selected));
        if (text(main, R.id.tv_collection_time_date).equals(day(0))) {
            assertTrue(Integer.parseInt(collection.getSelectedItem().toString().substring(0, 2)) >= hour + 2);
        }

        // Five digits are refused: the field gets the valid_phone error, and the toast reports the
        // phone number as missing.
        type(main, R.id.edt_enter_phone_number, "12345");
        main.findViewById(R.id.btn_place_order_submit).performClick();
        assertEquals(text(R.string.valid_phone), error(main, R.id.edt_enter_phone_number));
        assertEquals(text(R.string.place_order_phone_number_blank), toast());

        // Collection date: not in the past, at most 60 days ahead; a later day opens every slot.
        pick(main, R.id.ll_collection_time_date, day(-1));
        // Yesterday is refused with a toast, while a date past the 60-day limit raises an alert
        // whose message dialogMessage reads and then closes.
        assertEquals(text(R.string.place_order_time_great_current_time), toast());
        pick(main, R.id.ll_collection_time_date, day(70));
        assertEquals(text(R.string.place_order_collection_maximum_60_days), dialogMessage());
        pick(main, R.id.ll_collection_time_date, day(3));
        // Choosing three days ahead pushes delivery to seven days ahead, the earliest date allowed
        // at collection plus 4 days.
        assertEquals(day(3), text(main, R.id.tv_collection_time_date));
        assertEquals(day(7), text(main, R.id.tv_delivery_time_date));
        Spinner collectionSlot = main.findViewById(R.id.spinner_collection_time);
        // On a day after today no slot is closed, so even position 0 is enabled.
        assertTrue(open(collectionSlot, 0));
        // Delivery date: at least collection + 4 days, at most 30 days.
        pick(main, R.id.ll_delivery_time_date, day(5));
        // Day 5 is only two days after collection, under the 4-day minimum. Day 34 is 31 days
        // after collection, past the 30-day limit. Day 9 (collection + 6) is accepted.
        assertEquals(text(R.string.place_order_delivery_time_great_collection_time_4), toast());
        pick(main, R.id.ll_delivery_time_date, day(34));
        assertEquals(text(R.string.place_order_delivery_maximum_30_days), dialogMessage());
        pick(main, R.id.ll_delivery_time_date, day(9));
        assertEquals(day(9), text(main, R.id.tv_delivery_time_date));
        // Collection position 3 and delivery position 6 come back in the order as 12:00 - 13:00
        // and 15:00 - 16:00; the delivery spinner holds 11 slots.
        collectionSlot.setSelection(3);
        Spinner deliverySlot = main.findViewById(R.id.spinner_delivery_time);
        assertEquals(11, deliverySlot.getCount());
        deliverySlot.setSelection(6);

        // A number not stored is created first, then the order carries it.
        type(main, R.id.edt_enter_phone_number, "0966123");
        // A number that is not stored is posted to the server before the order is made; the
        // success dialog is then left through its ll_continue button.
        submitAndConfirm(main).findViewById(R.id.ll_continue).performClick();
        assertTrue(TestSupport.server().phones.stream().anyMatch(p -> p.get("phone_number").getAsString().equals("0966123")));
        JsonObject normal = ordersOf(email).get(0);
        // Nothing was picked for service or wash type, so the order carries Regular and Wash.
        assertEquals("Regular", val(normal, "service_time"));
        assertEquals("Wash", val(normal, "wash_type"));
        assertEquals(day(3), val(normal, "date_collection"));
        assertEquals(day(9), val(normal, "date_delivery"));
        assertEquals("12:00 - 13:00", val(normal, "time_collection"));
        assertEquals("15:00 - 16:00", val(normal, "time_delivery"));
        assertEquals(home, Integer.parseInt(val(normal.getAsJsonObject("address"), "id")));
        assertEquals(home, Integer.parseInt(val(normal.getAsJsonObject("address_delivery"), "id")));
        assertEquals("0966123", val(normal, "phone_number"));

        // Express, dry wash, and a stored number typed by hand (the dropdown still shows the first).
        main.findViewById(R.id.ll_dry_wash).performClick();
        main.findViewById(R.id.ll_express_wash).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_container_normal).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_container_express).getVisibility());
        // The express collection day is read from the screen. Delivery is set two days later
        // through Calendar, so the end of a month rolls over correctly. The same day as collection
        // is refused first with the 2-day message.
        String expressDay = text(main, R.id.tv_collection_time_date_express);
        Calendar later = Calendar.getInstance();
        later.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(expressDay));
        later.add(Calendar.DAY_OF_MONTH, 2);
        String expressDelivery = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
        pick(main, R.id.ll_delivery_time_date_express, expressDay);
        assertEquals(text(R.string.place_order_delivery_time_great_collection_time_2), toast());
        pick(main, R.id.ll_delivery_time_date_express, expressDelivery);
        // The express collection slot is whatever the screen preselected; delivery position 8 is
        // recorded as 17:00 - 18:00.
        String expressSlot = ((Spinner) main.findViewById(R.id.spinner_collection_time_express)).getSelectedItem().toString();
        ((Spinner) main.findViewById(R.id.spinner_delivery_time_express)).setSelection(8);
        // A stored number typed by hand, while the dropdown still shows the first number, must
        // still be the one the order sends.
        type(main, R.id.edt_enter_phone_number, "0955001");
        Dialog success = submitAndConfirm(main);
        JsonObject express = ordersOf(email).get(1);
        assertEquals("Express", val(express, "service_time"));
        assertEquals("Dry Wash", val(express, "wash_type"));
        assertEquals(expressDay, val(express, "date_collection"));
        assertEquals(expressDelivery, val(express, "date_delivery"));
        assertEquals(expressSlot, val(express, "time_collection"));
        assertEquals("17:00 - 18:00", val(express, "time_delivery"));
        assertEquals("0955001", val(express, "phone_number"));

        // The success dialog's order history button shows the new order on top.
        success.findViewById(R.id.ll_order_history).performClick();
        settle();
        assertFalse(success.isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment) instanceof OrderHistoryFragment);
        RecyclerView history = main.findViewById(R.id.recycle_view);
        idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        assertEquals("ORD- " + val(express, "id"), rowText(history, 0, R.id.tv_order_pos));
    }

    @Test
    public void chooseAddressReturnsTheTappedOneWhichTheOrderUses() throws Exception {
        String email = TestSupport.signUp("Two Places", "0912346");
        TestSupport.logIn(email);
        // Home is the default and Office is not, so the form starts with Home in both address
        // labels.
        int home = addAddress("Home", true);
        int office = addAddress("Office", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "Home".equals(text(main, R.id.tv_choose_address_delivery)) && phoneReady(main));
        settle();

        // The delivery address row starts ChooseAddressActivity for a result. Robolectric only
        // records the intent, so the activity is built from it here.
        main.findViewById(R.id.rl_container_address_delivery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, started.intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycle_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 shows Home with its parts joined by commas and the empty part left out. It carries
        // the press marker as the current choice, while Office shows the normal one.
        assertEquals("Home", rowText(list, 0, R.id.tv_title));
        assertEquals("12, Main St, Kamayut, Yangon", rowText(list, 0, R.id.tv_description));
        assertEquals(R.drawable.ic_order_time_short_wash_press, marker(list, 0));
        assertEquals(R.drawable.ic_order_time_short_wash_normal, marker(list, 1));

        // Tapping a row moves the press marker to that row.
        row(list, 1).performClick();
        assertEquals(R.drawable.ic_order_time_short_wash_normal, marker(list, 0));
        assertEquals(R.drawable.ic_order_time_short_wash_press, marker(list, 1));
        // Done finishes with RESULT_OK and puts the chosen address's name and id in the
        // NameAddress and IdAddress extras.
        choose.findViewById(R.id.btn_done).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("Office", result.getStringExtra("NameAddress"));
        assertEquals(office, result.getIntExtra("IdAddress", 0));

        // Feeding that result back to the form changes only the delivery label; collection keeps
        // Home.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Office", text(main, R.id.tv_choose_address_delivery));
        assertEquals("Home", text(main, R.id.tv_choose_address));
        // The order then uses Home for collection, Office for delivery and the sign-up phone,
        // since no number was typed.
        submitAndConfirm(main);
        JsonObject order = ordersOf(email).get(0);
        assertEquals(home, Integer.parseInt(val(order.getAsJsonObject("address"), "id")));
        assertEquals(office, Integer.parseInt(val(order.getAsJsonObject("address_delivery"), "id")));
        assertEquals("0912346", val(order, "phone_number"));
    }

    @Test
    public void addNewAddressChecksFieldsStoresItAndStopsAtFive() throws Exception {
        String email = TestSupport.signUp("New Place", "0912347");
        TestSupport.logIn(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> phoneReady(main));
        settle();
        // The collection row opens the chooser. With no stored address, the chooser shows
        // tv_no_item and keeps Done disabled.
        main.findViewById(R.id.rl_container_address_collection).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(main).getNextStartedActivityForResult();
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, toChoose.intent).setup().get();
        idleUntil(() -> choose.findViewById(R.id.tv_no_item).getVisibility() == View.VISIBLE);
        assertFalse(choose.findViewById(R.id.btn_done).isEnabled());

        // Add new address starts AddNewAddressActivity for a result from the chooser.
        choose.findViewById(R.id.btn_add_new_address).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(AddNewAddressActivity.class.getName(), toAdd.intent.getComponent().getClassName());
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, toAdd.intent).setup().get();
        // A 30-character street and the two-letter township Ka are both refused, and the empty
        // name and house number are required; one click shows all four errors.
        type(add, R.id.edt_street, "A street name of thirty chars!");
        type(add, R.id.edt_township, "Ka");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(text(R.string.msg_required_field), error(add, R.id.edt_name));
        assertEquals(text(R.string.msg_required_field), error(add, R.id.edt_house_no));
        assertEquals(text(R.string.valid_street), error(add, R.id.edt_street));
        assertEquals(text(R.string.valid_township), error(add, R.id.edt_township));

        type(add, R.id.edt_name, "Home");
        type(add, R.id.edt_house_no, "7");
        type(add, R.id.edt_street, "Pyay Rd");
        type(add, R.id.edt_unit_no, "3A");
        type(add, R.id.edt_township, "Sanchaung");
        ((Spinner) add.findViewById(R.id.spinnerCity)).setSelection(1);
        ((CheckBox) add.findViewById(R.id.checkBoxDefault)).setChecked(true);
        // City position 1 is stored as Mandalay, and the checked box is stored as default true.
        // Once the activity finishes, a success toast shows and the server holds the new address.
        add.findViewById(R.id.btn_add).performClick();
        idleUntil(add::isFinishing);
        assertEquals(text(R.string.add_new_address_success), toast());
        JsonObject stored = TestSupport.server().addresses.get(TestSupport.server().addresses.size() - 1);
        assertEquals("Home", val(stored, "name"));
        assertEquals("Mandalay", val(stored, "city"));
        assertTrue(stored.get("default").getAsBoolean());

        // Passing the add screen's result to the chooser makes it reload. It then shows the
        // address as house, street, unit, township, city.
        shadowOf(choose).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView list = choose.findViewById(R.id.recycle_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("7, Pyay Rd, 3A, Sanchaung, Mandalay", rowText(list, 0, R.id.tv_description));
        // Done with the only entry returns it to the form as the collection address.
        choose.findViewById(R.id.btn_done).performClick();
        shadowOf(main).receiveResult(toChoose.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Home", text(main, R.id.tv_choose_address));
        // The delivery address is still to choose.
        main.findViewById(R.id.btn_place_order_submit).performClick();
        assertEquals(text(R.string.place_order_address_de_blank), toast());

        // Four more addresses bring the account to five. At five, the chooser's add button only
        // shows a toast and starts no activity.
        for (int i = 2; i <= 5; i++) addAddress("Place " + i, false);
        main.findViewById(R.id.rl_container_address_delivery).performClick();
        ChooseAddressActivity full = Robolectric.buildActivity(ChooseAddressActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView fullList = full.findViewById(R.id.recycle_view);
        idleUntil(() -> fullList.getAdapter() != null && fullList.getAdapter().getItemCount() == 5);
        full.findViewById(R.id.btn_add_new_address).performClick();
        assertEquals(text(R.string.fragment_address_add), toast());
        assertNull(shadowOf(full).getNextStartedActivityForResult());
    }
}
