/*
 * Each test gets a fresh account and MainActivity from setUp, switches the container fragment
 * through open(navId) and reads the views of the fragment it shows. items, cells and tap read and
 * click views that the adapters build. Two tests change the server's catalogue in place through
 * reflection and restore it in finally. One test points UtilsRest at a closed port and puts the
 * base URL back afterward. The estimate totals asserted here are catalogue prices plus 5 %, with
 * express wash at 1.5 times normal.
 */
package com.app.mmbod.laundrymm;

import static com.app.mmbod.laundrymm.TestSupport.idleUntil;
import static com.app.mmbod.laundrymm.TestSupport.pullToRefresh;
import static com.app.mmbod.laundrymm.TestSupport.row;
import static com.app.mmbod.laundrymm.TestSupport.settle;
import static com.app.mmbod.laundrymm.TestSupport.text;
import static com.app.mmbod.laundrymm.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.app.mmbod.laundrymm.activitys.EstimateDetailItemActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.fragments.ContactFragment;
import com.app.mmbod.laundrymm.fragments.pricelist.ServiceFragment;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laundrystub.StubServer;

/**
 * Estimate, estimate detail, price lists, delivery charges, about us and contact, each from the
 * drawer of MainActivity against the stand-in server's catalogue. Several of these fragments are
 * singletons: each test destroys its MainActivity so that the next one finds them detached.
 */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    /**
     * Kept so that tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Each test signs up and logs in a new account before MainActivity is built.
        TestSupport.logIn(TestSupport.signUp("Price Reader", "0955555"));
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    private View open(int navId) {
        ((NavigationView) mMain.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // settle lets the fragment transaction run, so the container then holds the chosen
        // fragment, whose root view is returned.
        settle();
        return mMain.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment).getView();
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        // Uses toString on each item so that spinner entries compare as plain labels.
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /** The grid's cells as the user sees them (name, and count when chosen). */
    private static List<String> cells(GridView grid) {
        // Each cell is a new view that the adapter builds with no recycled view, so it reflects
        // the adapter's current data even before the grid lays out.
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(String.join(" ", texts(grid.getAdapter().getView(i, null, grid))));
        }
        return cells;
    }

    private static void tap(GridView grid, int position) {
        // Relies on the adapter attaching the click handling to each view it returns, since the
        // grid's own item click is never used.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private View openEstimate() throws Exception {
        View root = open(R.id.nav_estimate_price);
        GridView grid = root.findViewById(R.id.gridViewEstimate);
        // Waits until the catalogue has filled the grid before the caller reads or taps cells.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        settle();
        return root;
    }

    @Test
    public void estimateCountsChosenItemsAndTotalsByWashTypeAndTime() throws Exception {
        View root = openEstimate();
        GridView grid = root.findViewById(R.id.gridViewEstimate);
        Spinner washType = root.findViewById(R.id.spinnerWashType);
        Spinner washTime = root.findViewById(R.id.spinnerWashTime);
        // The spinners and grid start at Wash, Normal wash and its three items, with nothing
        // chosen.
        assertEquals(Arrays.asList("Wash", "Dry Wash", "Ironing"), items(washType.getAdapter()));
        assertEquals(Arrays.asList("Normal wash", "Express wash"), items(washTime.getAdapter()));
        assertEquals(Arrays.asList("Shirt", "Trousers", "Blanket"), cells(grid));
        assertEquals("0 Kyats", text(root, R.id.tv_total));

        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(Arrays.asList("Shirt 2", "Trousers 1", "Blanket"), cells(grid));
        assertEquals("1785 Kyats", text(root, R.id.tv_total)); // (2 x 500 + 700) + 5 %
        // tvTotalItem counts all 3 pieces, while tvPieces counts the 2 distinct items.
        assertEquals("3", text(root, R.id.tvTotalItem));
        assertEquals("2 Pieces", text(root, R.id.tvPieces));

        // Express wash scales the total by 1.5: 1785 x 1.5 = 2677.5, shown with its decimal.
        washTime.setSelection(1);
        settle();
        assertEquals("2677.5 Kyats", text(root, R.id.tv_total));

        // Switching to Dry Wash loads its items, clears the chosen counts back to 0 Kyats and
        // resets the time to Normal. One Dress at 3500 plus 5 % then gives 3675.
        washType.setSelection(1);
        settle();
        assertEquals(Arrays.asList("Suit", "Dress"), cells(grid));
        assertEquals("0 Kyats", text(root, R.id.tv_total));
        assertEquals(0, washTime.getSelectedItemPosition());
        tap(grid, 1);
        assertEquals("3675 Kyats", text(root, R.id.tv_total));

        ((SearchView) root.findViewById(R.id.searchViewEstimate)).setQuery("s", false);
        // Waits until the query "s" has cut the grid down to a single cell.
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Suit"), cells(grid));
    }

    /** The stand-in server's catalogue, as read from its data file. */
    private static JsonObject catalogue() throws Exception {
        // Reads the server's private mCatalogue by reflection. The object is live, so edits to it
        // change what later requests return.
        Field field = StubServer.class.getDeclaredField("mCatalogue");
        field.setAccessible(true);
        return (JsonObject) field.get(TestSupport.server());
    }

    @Test
    public void estimateOpensWhenAServiceTypeHasNoPricesYet() throws Exception {
        // A Leather type with a name and no prices is appended for this test only. It is removed
        // in finally so that other tests see the original types.
        JsonArray types = catalogue().getAsJsonArray("service_types");
        JsonObject leather = new JsonObject();
        leather.addProperty("name", "Leather");
        types.add(leather);
        try {
            View root = openEstimate();
            // The grid still shows the first type's items, so a type with no prices does not stop
            // the screen from opening.
            assertEquals(Arrays.asList("Shirt", "Trousers", "Blanket"), cells(root.findViewById(R.id.gridViewEstimate)));
        } finally {
            types.remove(leather);
        }
    }

    @Test
    public void estimateDetailChangesQuantitiesAndTotals() throws Exception {
        View root = openEstimate();
        GridView grid = root.findViewById(R.id.gridViewEstimate);
        // Two Shirts and one Blanket are chosen; Trousers stays unchosen.
        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 2);
        assertEquals("4200 Kyats", text(root, R.id.tv_total)); // (2 x 500 + 3000) + 5 %

        root.findViewById(R.id.btnSeeDetailItem).performClick();
        // The detail screen is started with a plain intent, so it is built here from the recorded
        // one.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(EstimateDetailItemActivity.class.getName(), intent.getComponent().getClassName());
        EstimateDetailItemActivity detail = Robolectric.buildActivity(EstimateDetailItemActivity.class, intent).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rvEstimate);
        assertEquals("4200 Kyats", text(detail.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals(Arrays.asList("Shirt", "2", "500", "Delete"), texts(row(rv, 0)));
        // The unchosen Trousers row is in the list but shows no text.
        assertEquals(Arrays.asList(), texts(row(rv, 1)));
        assertEquals(Arrays.asList("Blanket", "1", "3000", "Delete"), texts(row(rv, 2)));

        // Up on Shirt makes 3 pieces: (1500 + 3000) x 1.05 = 4725. The estimate fragment's total
        // changes too, without being resumed.
        row(rv, 0).findViewById(R.id.imgUpQty).performClick();
        settle();
        assertEquals("4725 Kyats", text(detail.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("3", text(row(rv, 0), R.id.tvQty));
        assertEquals("4725 Kyats", text(root, R.id.tv_total));

        // Down on a Blanket count of 1 leaves it at 1, so quantities stop at one. Down on Shirt
        // returns it to 2 and the total to 4200.
        row(rv, 2).findViewById(R.id.imgDownQty).performClick();
        settle();
        assertEquals("1", text(row(rv, 2), R.id.tvQty));
        row(rv, 0).findViewById(R.id.imgDownQty).performClick();
        settle();
        assertEquals("2", text(row(rv, 0), R.id.tvQty));
        assertEquals("4200 Kyats", text(detail.getWindow().getDecorView(), R.id.tv_total_price));

        // Delete drops Shirt altogether: 3000 x 1.05 = 3150, and row 0 then shows no text.
        row(rv, 0).findViewById(R.id.tvDelete).performClick();
        settle();
        assertEquals("3150 Kyats", text(detail.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals(Arrays.asList(), texts(row(rv, 0)));

        // After leaving the detail screen, pausing and resuming MainActivity updates the item
        // count, distinct pieces and grid counts to the single remaining Blanket.
        detail.findViewById(R.id.llBackEstimate).performClick();
        assertTrue(detail.isFinishing());
        mController.pause().resume();
        settle();
        assertEquals("3150 Kyats", text(root, R.id.tv_total));
        assertEquals("1", text(root, R.id.tvTotalItem));
        assertEquals("1 Pieces", text(root, R.id.tvPieces));
        assertEquals(Arrays.asList("Shirt", "Trousers", "Blanket 1"), cells(grid));
    }

    private View openPriceLists() throws Exception {
        open(R.id.nav_price_lists);
        Fragment priceList = mMain.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment);
        // The tabs live in a child fragment inside the price list fragment, found through its
        // child manager. The wait is for all three service types to appear as tabs.
        View parent = priceList.getChildFragmentManager().findFragmentById(R.id.fragmentParent).getView();
        idleUntil(() -> ((TabLayout) parent.findViewById(R.id.tab_layout)).getTabCount() == 3);
        settle();
        return parent;
    }

    @Test
    public void priceListsShowOneTabPerServiceTypeWithItsPrices() throws Exception {
        openPriceLists();
        // Going through contact first means the asserted count of 3 comes from the second visit,
        // so the tabs must not pile up across visits.
        open(R.id.nav_contact);
        View parent = openPriceLists(); // a second visit builds its tabs again
        TabLayout tabs = parent.findViewById(R.id.tab_layout);
        ViewPager pager = parent.findViewById(R.id.view_pager);
        assertEquals(3, tabs.getTabCount());
        String[][] expected = {
                {"Wash", "Shirt", "500", "Trousers", "700", "Blanket", "3000  - Above"},
                {"Dry Wash", "Suit", "4000 - 6000", "Dress", "3500"},
                {"Ironing", "Shirt", "200", "Longyi", "250"},
        };
        // For each tab, the title is the service type, and the page's list shows item names and
        // prices in order; instantiateItem fetches the page fragment for that position.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            settle();
            ServiceFragment page = (ServiceFragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(Arrays.asList(expected[i]).subList(1, expected[i].length),
                    texts(page.getView().findViewById(R.id.recycle_view)));
        }
    }

    @Test
    public void priceListsSayWhenTheServerCannotBeReached() throws Exception {
        // Saved so that finally can put the base URL back.
        String baseUrl = System.getProperty(UtilsRest.KEY_BASE_URL);
        int closedPort;
        // Binding port 0 on loopback takes a free port, and closing the socket at once leaves
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(UtilsRest.KEY_BASE_URL, "http://127.0.0.1:" + closedPort + "/v1/");
        try {
            open(R.id.nav_price_lists);
            // The latest dialog right after opening is taken as the loading overlay. Once it is
            // hidden, the failure toast must read check_network.
            Dialog overlay = ShadowDialog.getLatestDialog();
            idleUntil(() -> !overlay.isShowing());
            assertEquals(text(R.string.check_network), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(UtilsRest.KEY_BASE_URL, baseUrl);
        }
    }

    @Test
    public void deliveryChargesAreSortedAndPullToRefreshReloads() throws Exception {
        View root = open(R.id.nav_delivery_charges);
        RecyclerView rv = root.findViewById(R.id.recycle_view);
        // The three charges arrive sorted by name, not by price; for example, Mandalay at 2500
        // comes before Yangon downtown at 1000.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        settle();
        assertEquals(Arrays.asList("Mandalay", "2500", "Yangon downtown", "1000", "Yangon outskirts", "1500"), texts(rv));
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_items).getVisibility());

        JsonArray charges = catalogue().getAsJsonArray("delivery_charges");
        // deepCopy keeps the rows so that the array can be emptied in place and refilled in
        // finally.
        JsonArray saved = charges.deepCopy();
        try {
            while (charges.size() > 0) charges.remove(0);
            // A pull to refresh against the empty list shows tv_no_items and hides the list. A
            // refresh after restoring brings all three rows back and hides the message again.
            pullToRefresh(root.findViewById(R.id.pull_to_request));
            idleUntil(() -> root.findViewById(R.id.tv_no_items).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rv.getVisibility());
        } finally {
            charges.addAll(saved);
        }
        pullToRefresh(root.findViewById(R.id.pull_to_request));
        idleUntil(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_items).getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void aboutUsLinksStartTheirIntents() throws Exception {
        View root = open(R.id.nav_about);
        // Each link id is paired with the address that its click must open.
        Object[][] links = {
                {R.id.tvProductsWeb, "https://laundry-service.example/products"},
                {R.id.tvOfficialWeb, "https://laundry-service.example"},
                {R.id.tvFAQ, "https://laundry-service.example/#/faqs"},
                {R.id.tvTerms, "https://laundry-service.example/#/terms-and-conditions"},
        };
        for (Object[] link : links) {
            // Each click must start an ACTION_VIEW intent whose data string is that address.
            root.findViewById((Integer) link[0]).performClick();
            Intent intent = shadowOf(mMain).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
        // Feedback wraps an ACTION_SENDTO mailto intent in a chooser. The address comes from
        // link_email, and the subject is the fixed text Subject.
        root.findViewById(R.id.tvFeedbackSend).performClick();
        Intent chooser = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(mMain.getString(R.string.link_email), email.getData().getSchemeSpecificPart());
        assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactShowsTheContactText() throws Exception {
        View root = open(R.id.nav_contact);
        // The container holds ContactFragment, the toolbar title switches to the contact menu
        // label, and the root's only text is the contact text.
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment) instanceof ContactFragment);
        assertEquals(mMain.getString(R.string.menu_contact), text(mMain.getWindow().getDecorView(), R.id.tv_toolbar_title));
        assertEquals(Arrays.asList(mMain.getString(R.string.contact_text)), texts(root));
    }
}
