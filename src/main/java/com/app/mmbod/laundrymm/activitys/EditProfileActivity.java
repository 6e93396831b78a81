/*
 * Shows the signed-in user's name and round avatar above a three-tab pager, fills them from a
 * user-info request, and lets the user replace the avatar with an image from the device. onCreate
 * builds the views, creates the session helpers, starts the info request, then attaches the pager
 * adapter. Tapping the avatar checks connectivity, gets storage permission on Android M and later,
 * opens an image chooser, and hands the picked file to onActivityResult. There a file over 2 MB is
 * compressed first, then uploadImage posts it as multipart and shows the returned image. Every
 * connectivity change runs the info request again.
 */
package com.app.mmbod.laundrymm.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.adpaters.EditProfilePagerAdapter;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.userinfo.UploadImage;
import com.app.mmbod.laundrymm.rest.model.userinfo.UserInfoResponse;
import com.app.mmbod.laundrymm.utils.CompressImage;
import com.app.mmbod.laundrymm.utils.ConnectivityReceiver;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.RealPathUtil;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.SessionProfile;
import com.app.mmbod.laundrymm.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener,ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult opens the picker only
     * when the result carries this same value.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;
    private LinearLayout mLlBackArrow;

    private TabLayout mTabLayout;
    private ViewPager viewPagerEditProfile;
    private EditProfilePagerAdapter mProfilePagerAdapter;
    protected CircleImageView profileImage;

    private SessionProfile mSessionProfile;

    private ProgressBar progressBarAvatar;
    protected TextView tvUsername ;
    /**
     * Full-screen translucent dialog that the user cannot cancel, set up in initView; the upload
     * callbacks dismiss it.
     */
    private Dialog progress;
    /**
     * Supplies the stored user details map, which holds the token used in the Authorization value,
     * and the Facebook-login flag that picks the avatar source and blocks avatar picking.
     */
    private SessionManager mSessionManager;
    private String TAG = "EditProfileActivity";
    /**
     * Request code for the image chooser; onActivityResult ignores results with any other code.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; a picked file at or under this size is uploaded as is,
     * and a larger one is compressed first.
     */
    private final long LIMIT_SIZE_AVATAR = 2 * 1024 * 1024; // 2Mb

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Must run before the lines below: the info callback writes to tvUsername, and the adapter
        // is sized from mTabLayout, both looked up here.
        initView();

        mSessionProfile = new SessionProfile(this);
        mSessionManager = new SessionManager(getApplicationContext());

        // Needs mSessionManager from the line above, because it reads the token from it.
        requestServerGetData();

        // getTabCount() is 3 here because initView added three tabs; that count goes to the
        // adapter.
        mProfilePagerAdapter = new EditProfilePagerAdapter(getSupportFragmentManager(),mTabLayout.getTabCount());
        viewPagerEditProfile.setAdapter(mProfilePagerAdapter);

        // Moves the selected tab when the user swipes pages; the tab listener below does the
        // reverse and moves the pager when a tab is tapped.
        viewPagerEditProfile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerEditProfile.setCurrentItem(tab.getPosition());

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    public void setUserName(String userName){
        tvUsername.setText(userName);
    }


    private void initView(){
        mLlBackArrow = (LinearLayout) findViewById(R.id.ll_back_arrow);
        mLlBackArrow.setOnClickListener(this);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPagerEditProfile =(ViewPager) findViewById(R.id.viewPagerEditProfile);

        // Order of addition fixes the tab positions 0, 1 and 2 that onTabSelected passes to
        // setCurrentItem.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.activity_edit_profile_tab_edit_profile)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.activity_edit_profile_tab_address)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.activity_edit_profile_tab_account)));


        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        profileImage.setOnClickListener(this);

        progressBarAvatar = (ProgressBar)findViewById(R.id.load_progress_bar);
        // Spinner stays visible until the avatar image request is issued or an upload finishes.
        progressBarAvatar.setVisibility(View.VISIBLE);

        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        progress.setCancelable(false);

        tvUsername = (TextView) findViewById(R.id.tv_username);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, so onNetworkConnectionChanged reaches this activity and
        // reloads the profile.
        ConnectivityReceiver.setConnectivityListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back_arrow:
                onBackPressed();
                break;
            case R.id.profile_image:
                // pick a new avatar image from the device
                if (!Utils.isNetworkOnline(this)) {
                    // When offline, the wireless settings screen opens and no picker is shown.
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    // For Facebook logins a tap does nothing; their avatar comes from the
                    // session's Facebook photo instead.
                    if (mSessionManager.isLoginFacebook()) {

                    } else {
                        // On API 23 and later, the picker opens only from
                        // onRequestPermissionsResult; below that, storage access needs no runtime
                        // request and the picker opens at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    // Denied once before: the user is asked again.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                                } else {
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                                }
                            } else {
                                // Permission already held: requesting it again reports the grant
                                // straight back to onRequestPermissionsResult, which then opens
                                // the picker.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                            }
                        } else {

                            // Chooser for any image type; the pick returns to onActivityResult
                            // tagged with PICK_IMAGE_REQUEST.
                            Intent mIntent = new Intent();
                            mIntent.setType("image/*");
                            mIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(mIntent, "Select Picture"), PICK_IMAGE_REQUEST);
                        }
                    }
                }

                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty array means the request was cancelled. Only index 0 is checked, since
                // exactly one permission is asked for; a denial leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent();
                    mIntent.setType("image/*");
                    mIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(mIntent, "Select Picture"), PICK_IMAGE_REQUEST);
                }
                break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no content URI, is dropped without feedback.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // Turns the content URI into a file-system path so the file can be sized and read; a
            // null or empty path ends handling here.
            String realPath = RealPathUtil.getPath(this, data.getData());
            Logger.d("TAG:" + TAG, " log real path images : == " + realPath);
            if(realPath != null && !realPath.equals("")){
                File mFileImageUpload = new File(realPath);
                if(mFileImageUpload.exists()){
                    Logger.e("TAG: "+TAG,"size avatar: "+mFileImageUpload.length());
                    // Example: a 1,500,000-byte file passes this check and is sent unchanged; a
                    // 3,000,000-byte file goes to the compression branch.
                    if(mFileImageUpload.length() <= LIMIT_SIZE_AVATAR){
                        Logger.e("TAG: "+TAG,"size avatar <= 1mb");
                        try {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), mFileImageUpload);
                            // Wraps the file as the multipart form field "avatar", keeping its
                            // file name. Any exception while building the part shows the
                            // cannot-upload toast, and no request is sent.
                            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", mFileImageUpload.getName(), requestBody);
                            uploadImage(body);
                        } catch (Exception e) {

                            Utils.showToastShort(this,R.string.edit_profile_cant_upload_avt);
                        }
                    } else {

                        try{
                            Logger.e("TAG: "+TAG,"size avatar > 1mb");
                            // saveBitmapToFile returns the path of the compressed image, and that
                            // file is uploaded in place of the original. A failure here also ends
                            // in the cannot-upload toast.
                            File mFileImageCompress = new File(CompressImage.saveBitmapToFile(mFileImageUpload, realPath));

                            Logger.e("TAG: "+TAG,"size avatar compress: "+mFileImageCompress.length());
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), mFileImageCompress);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", mFileImageCompress.getName(), requestBody);
                            uploadImage(body);
                        }catch (Exception e){

                            Utils.showToastShort(this,R.string.edit_profile_cant_upload_avt);

                        }
                    }
                } else {
                    // The path resolved but no file exists there, so the chooser opens again for
                    // another pick.
                    Intent mIntent = new Intent();
                    mIntent.setType("image/*");
                    mIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(mIntent, "Select Picture"), PICK_IMAGE_REQUEST);
                }
            }
        }
    }
    private void requestServerGetData(){
        // With no stored user details nothing is requested, and the avatar spinner stays visible.
        HashMap<String, String> hashMap = mSessionManager.getUserDetails();

        if (hashMap != null) {
            // Authorization value is the literal prefix "JWT " followed by the stored token.
            String token = "JWT " + hashMap.get("token");

            APIInterface apiInterface = UtilsRest.getInterfaceService();
            // enqueue runs the call in the background; Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch views directly.
            apiInterface.deliveryUserGetInfo(token).enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    Logger.d("TAG:" + TAG, " onResponse code : " + response.code() + " message :" + response.message());

                    // Only a successful response with non-null data updates the header; other
                    // responses are just logged.
                    if (response.isSuccessful() && response.errorBody() == null) {
                        Logger.d("TAG:" + TAG, " check response " + response.body().getSuccess().toString());

                        if(response.body().getData() != null) {
                            Logger.d("TAG: "+TAG,response.body().getData().getFullname());

                            tvUsername.setText(response.body().getData().getFullname());
                            // Non-Facebook avatars come back as a path joined to the avatar root;
                            // Facebook logins use the photo stored in the session. Both fall back
                            // to ic_profile_default if loading fails.
                            if (!mSessionManager.isLoginFacebook()) {
                                // The response's avatar value is appended directly to the avatar
                                // root to form the URL.
                                String avatarUrl = UtilsRest.getAvatarRoot() + response.body().getData().getAvatar();

                                Picasso.with(getApplicationContext())
                                        .load(avatarUrl)
                                        .error(R.drawable.ic_profile_default)
                                        .into(profileImage);
                                progressBarAvatar.setVisibility(View.GONE);

                            } else {

                                Picasso.with(getApplicationContext())
                                        .load(mSessionManager.getPhotoFacebook())
                                        .error(R.drawable.ic_profile_default)
                                        .into(profileImage);
                                progressBarAvatar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    // A failed request is only logged; the spinner and the previous header content
                    // stay as they were.
                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                }
            });



        }
    }

    /**
     * Sends an already built multipart part, authenticated the same way as the info request, then
     * shows the new avatar from the response.
     */
    private void uploadImage(MultipartBody.Part uploadImage ){
        progressBarAvatar.setVisibility(View.VISIBLE);
        // Builds a new SessionManager from this activity instead of using the field; it reads the
        // same stored details map for the token.
        SessionManager mSessionManager = new SessionManager(EditProfileActivity.this);
        HashMap<String, String> hashMap = mSessionManager.getUserDetails();

        if (hashMap != null) {
            String token = "JWT " + hashMap.get("token");

            APIInterface apiInterface = UtilsRest.getInterfaceService();
            // Logs the stored user id before sending.
            Logger.d("TAG:"+TAG,hashMap.get("id"));
            apiInterface.getUploadImage(token,uploadImage).enqueue(new Callback<UploadImage>() {
                @Override
                public void onResponse(Call<UploadImage> call, Response<UploadImage> response) {
                    // On success the new avatar is shown and its full URL is saved in
                    // SessionProfile; an unsuccessful response hides the spinner and says so.
                    if (response.isSuccessful()) {
                        // The returned URL is relative, so it is joined to the avatar root, as in
                        // requestServerGetData.
                        Picasso.with(getApplicationContext())
                                .load(UtilsRest.getAvatarRoot() + response.body().getUrl())
                                .into(profileImage);
                        progressBarAvatar.setVisibility(View.GONE);
                        mSessionProfile.setAvatar(UtilsRest.getAvatarRoot() + response.body().getUrl());
                        progress.dismiss();
                    } else {
                        progressBarAvatar.setVisibility(View.GONE);
                        Utils.showToastShort(EditProfileActivity.this, R.string.edit_profile_cant_upload_avt);
                    }
                }

                @Override
                public void onFailure(Call<UploadImage> call, Throwable t) {
                    // A network failure keeps the previous avatar.
                    Logger.d("TAG:"+TAG,"Avatar"+t.getMessage());
                    progress.dismiss();
                    progressBarAvatar.setVisibility(View.GONE);
                    Utils.showToastShort(EditProfileActivity.this, R.string.edit_profile_cant_upload_avt);
                }
            });
        }
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on every change, connected or not; while offline the request fails and onFailure
        // only logs it.
        requestServerGetData();
    }

}
