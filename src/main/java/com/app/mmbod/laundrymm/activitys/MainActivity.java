/*
 * Runs the app's main screen: a toolbar, a navigation drawer whose header shows the signed-in
 * user's name and avatar, and one container that holds a single content fragment at a time. Most
 * drawer picks swap the fragment in that container, set the toolbar title and remember the picked
 * item's id. Profile opens another activity and closes this one, and logout asks for confirmation,
 * wipes both stored sessions and returns to the splash screen. Every resume re-checks the
 * remembered menu item and asks the server for the user's info with the stored token, filling the
 * drawer header when the reply arrives.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.fragments.AboutUsFragment;
import com.app.mmbod.laundrymm.fragments.ContactFragment;
import com.app.mmbod.laundrymm.fragments.DeliveryChargeFragment;
import com.app.mmbod.laundrymm.fragments.EstimatePriceFragment;
import com.app.mmbod.laundrymm.fragments.OrderHistoryFragment;
import com.app.mmbod.laundrymm.fragments.PlaceOrderFragment;
import com.app.mmbod.laundrymm.fragments.PriceListFragment;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.LogoutResponse;
import com.app.mmbod.laundrymm.rest.model.userinfo.UserInfoResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.SessionProfile;
import com.app.mmbod.laundrymm.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for both the drawer menu and clicks in the drawer header, so both
 * callbacks below run on this one instance.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Log calls prefix this, giving tags such as "TAG:MainAtv".
     */
    private String TAG = "MainAtv";
    private SessionManager mSessionManager;
    private CircleImageView mCircleImageView;
    /**
     * Row in the drawer header; its click only closes the drawer (see onClick).
     */
    private LinearLayout mLlForward;
    private TextView mTvUserName;
    private TextView mTvTitleToolBar;
    //view in relative layout main content
    private View mViewMainContent;
    /**
     * Set in onCreate and read by the slide callback; other methods look the drawer up again by id
     * instead of using this field.
     */
    private DrawerLayout drawer;

    /**
     * Id of the last menu item that swapped in a fragment; -1 means none yet, and onResume
     * re-checks the item only when it is not -1. Profile and logout leave it unchanged.
     */
    private int mMenuIdSelectedBeforeToAnotherAtv = -1;
    private int mMenuIdSelectedHome = 0;
    /**
     * Full-screen translucent dialog with no title that the back key cannot close; the logout
     * paths dismiss it.
     */
    private Dialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("TAG:" + TAG, " onCreate");
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default action bar title so only the custom title TextView inside the main
        // content shows text.
        getSupportActionBar().setTitle(null);

        mViewMainContent = findViewById(R.id.view_content_main);
        mTvTitleToolBar = (TextView) mViewMainContent.findViewById(R.id.tv_toolbar_title);
        // Matches the place-order fragment that setDefaultFragment installs further down.
        mTvTitleToolBar.setText(R.string.menu_place_order);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the drawer so tapping it opens and closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                //for left side view
                mViewMainContent.setTranslationX(drawerView.getWidth() * slideOffset);
                // Keeps the drawer drawn above the shifted content, and the layout request applies
                // the new child order.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();
            }
        };
        drawer.setDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The avatar, forward row and user name below are looked up inside this header view, not
        // in the activity layout.
        View headerLayout = navigationView.getHeaderView(0); // 0-index header

        //get id circle image view
        mCircleImageView = (CircleImageView) headerLayout.findViewById(R.id.avatar);
        mLlForward = (LinearLayout) headerLayout.findViewById(R.id.ll_forward);
        mTvUserName = (TextView) headerLayout.findViewById(R.id.user_name);
        mLlForward.setOnClickListener(this);

        // Runs on every onCreate, so each new instance starts on the place-order fragment.
        setDefaultFragment();

        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        // Not cancelable, so the back key cannot close it while it is showing.
        progress.setCancelable(false);

        // Created last in onCreate; onResume, which comes after onCreate, relies on it to read the
        // stored token.
        mSessionManager =  new SessionManager(this);
    }


    @Override
    public void onBackPressed() {
        // This local drawer hides the field of the same name.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, then returns to place order, and leaves from there.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // When the container already shows place order, the default back handling runs, which
        // normally finishes the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout_container_fragment) instanceof PlaceOrderFragment) {
            super.onBackPressed();
            return;
        }
        // Any exception thrown in this block is caught and ignored, so that back press then has no
        // effect.
        try {
            mTvTitleToolBar.setText(R.string.menu_place_order);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new PlaceOrderFragment();
            fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Checks the item at index 0 and records its id, so onResume checks it again after a
            // trip to another activity.
            navigationView.getMenu().getItem(0).setChecked(true);
            mMenuIdSelectedBeforeToAnotherAtv = navigationView.getMenu().getItem(0).getItemId();
        } catch (Exception e) {

        }
    }

    /**
     * Lets other code change the title; the size is in scale-independent pixels, so 18 gives 18sp.
     */
    public void setTitleToolBar(int resId, int textSize){
        mTvTitleToolBar.setText(resId);
        mTvTitleToolBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * No back stack entry is added, so back presses go through the onBackPressed rules above
     * rather than popping this swap.
     */
    private void setDefaultFragment(){
        Fragment fragment = new PlaceOrderFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
    }

    /**
     * Swaps in order history without touching the toolbar title or the checked menu item; callers
     * need to set those themselves.
     */
    public void replaceOrderHistoryFrag(){
        Fragment fragment = new OrderHistoryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("TAG:" + TAG, " onActivityResult ");
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        switch (item.getItemId()){
            case R.id.nav_place_holder:
                Logger.d("TAG:" + TAG, "menu place an order");
                mTvTitleToolBar.setText(R.string.menu_place_order);
                // Place order and order history get new fragment instances on each pick, while the
                // other fragment cases take theirs from the fragment's getInstance method.
                fragment = new PlaceOrderFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_order_history:
                Logger.d("TAG:" + TAG, "menu order history");
                mTvTitleToolBar.setText(R.string.menu_order_history);
                fragment = new OrderHistoryFragment();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_estimate_price:
                Logger.d("TAG:" + TAG, "nav estimate price");
                mTvTitleToolBar.setText(R.string.menu_estimate_price);
                fragment = EstimatePriceFragment.getInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_price_lists:
                Logger.d("TAG:" + TAG, "menu price list");
                mTvTitleToolBar.setText(R.string.menu_price_lists);
                fragment = PriceListFragment.getInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_delivery_charges:
                Logger.d("TAG:" + TAG, "menu delivery");
                mTvTitleToolBar.setText(R.string.menu_delivery_charges);
                fragment = DeliveryChargeFragment.getInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_profile:
                Logger.d("TAG:" + TAG, "menu profile");
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                // Before leaving, the place-order group is made exclusively checkable and place
                // order is checked, so the menu shows that item rather than profile.
                navigationView.getMenu().setGroupCheckable(R.id.group_place_holder, true, true);
                navigationView.getMenu().findItem(R.id.nav_place_holder).setChecked(true);
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                // REORDER_TO_FRONT brings an existing ProfileActivity in the task forward instead
                // of starting a second one; this activity then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;

            case R.id.nav_contact:
                Logger.d("TAG:" + TAG, "menu contact");
                mTvTitleToolBar.setText(R.string.menu_contact);
                fragment = ContactFragment.getInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;

            case R.id.nav_logout:
                // Logout waits for confirmation; setCancelable(false) stops the back key from
                // dismissing the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.menu_home_logout_confirm)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The click already runs on the UI thread, so this runnable
                                // executes right away and shows the success toast before the
                                // session is cleared.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                        Utils.showToastShort(MainActivity.this, R.string.menu_home_logout_success);
                                    }
                                });
                                // Both session stores are cleared locally, then the splash screen
                                // starts and this activity finishes; no server request is made on
                                // this path.
                                mSessionManager.logoutUser();
                                new SessionProfile(MainActivity.this).clearSession();
                                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog and the user stays signed in.
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // The title feature is requested before show(), since window features must be set
                // before the dialog's content is shown.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCanceledOnTouchOutside(false);
                // Uses the dialog_seekbar style's animations when the dialog opens and closes.
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
                alertDialog.show();
                break;

            case R.id.nav_about:
                Logger.d("TAG:" + TAG, "menu about");
                mTvTitleToolBar.setText(R.string.menu_about);
                fragment = AboutUsFragment.getInstance();
                fragmentManager.beginTransaction().replace(R.id.frame_layout_container_fragment, fragment).commit();
                mMenuIdSelectedBeforeToAnotherAtv = item.getItemId();
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends the given token to the logout endpoint asynchronously; the token is passed as given,
     * with no "JWT " prefix added here.
     */
    private void requestLogoutApi(String token){
        APIInterface service = UtilsRest.getInterfaceService();
        Call<LogoutResponse> call = service.authenticateLogout(token);

        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {

                Logger.d("TAG:" + TAG, " get code: " + response.code() + " get message: " + response.message());
                // On success the result matches the confirmation button path: success toast, both
                // sessions cleared, splash screen started, this activity finished.
                if (response.isSuccessful()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Utils.showToastShort(MainActivity.this, R.string.menu_home_logout_success);
                        }
                    });
                    mSessionManager.logoutUser();
                    new SessionProfile(MainActivity.this).clearSession();
                    Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else if (response.errorBody() != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Utils.showToastShort(MainActivity.this, R.string.menu_home_logout_fail);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // On a network failure the progress dialog is dismissed and the failure is logged,
                // with no message to the user.
                progress.dismiss();
                Logger.d("TAG:" + TAG, " onFailure ");
            }
        });
    }


    @Override
    protected void onResume() {
        Logger.d("TAG:" + TAG, " onResume");
        super.onResume();
        // put main menu selected before go to Another activity
        if (mMenuIdSelectedBeforeToAnotherAtv != -1){
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.getMenu().findItem(mMenuIdSelectedBeforeToAnotherAtv).setChecked(true);
        }
        // Runs on every resume, so the header's name and avatar refresh after returning from
        // another activity.
        requestServerGetData();
    }

    @Override
    protected void onRestart() {
        Logger.d("TAG:" + TAG, " onRestart");
        super.onRestart();
    }

    private void requestServerGetData(){
        HashMap<String, String> user = mSessionManager.getUserDetails();
        // With no stored user details nothing is requested and the header keeps its current
        // content.
        if (user != null){
            Logger.d("TAG:" + TAG, " token loaded");
            // The stored token gets a "JWT " prefix, so a stored value of abc is sent as "JWT
            // abc".
            String token = "JWT " + user.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<UserInfoResponse> call = apiInterface.deliveryUserGetInfo(token);

            call.enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    Logger.d("TAG:" + TAG, " onResponse code : " + response.code() + " message :" + response.message());
                    // The header is updated only when the reply is successful, has no error body
                    // and carries data; any other reply leaves it as it was.
                    if (response.isSuccessful() && response.errorBody() == null){
                        Logger.d("TAG:" + TAG, " check response " + response.body().getSuccess().toString());
                        if (response.body().getData() != null){
                            Logger.d("TAG:" + TAG, response.body().getData().getFullname());
                            // Kept in a final local so the runnable below can read it on the UI
                            // thread.
                            final UserInfoResponse user = response.body();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvUserName.setText(user.getData().getFullname());
                                    // Email logins build the avatar URL from the avatar root plus
                                    // the returned path. Facebook logins use the photo URL kept in
                                    // the session. Both fall back to the default avatar while
                                    // loading and on error.
                                    if (!mSessionManager.isLoginFacebook()){
                                        Picasso.with(getApplicationContext())
                                                .load(UtilsRest.getAvatarRoot() + user.getData().getAvatar())
                                                .placeholder(R.drawable.avt_default)
                                                .error(R.drawable.avt_default)
                                                .into(mCircleImageView);
                                        Logger.d(TAG, "Login Email");
                                    } else {
                                        Picasso.with(getApplicationContext())
                                                .load(mSessionManager.getPhotoFacebook())
                                                .placeholder(R.drawable.avt_default)
                                                .error(R.drawable.avt_default)
                                                .into(mCircleImageView);
                                        Logger.d(TAG, "" + mSessionManager.getPhotoFacebook());
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    // A failed request is only logged, and the header keeps whatever it showed
                    // before.
                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forward row is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()){
            case R.id.ll_forward:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
    }
}
