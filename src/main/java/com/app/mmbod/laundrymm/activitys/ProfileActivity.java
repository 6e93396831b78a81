/*
 * Shows the signed-in user's profile (name, email, phone numbers and saved addresses) and lets the
 * user replace the avatar with an image picked from the device. Profile data is fetched with the
 * session token in requestServerGetData on create, on every resume and on every connectivity
 * change. Its callback fills the text views and refills mLists, which the inner adapter holds by
 * reference. The avatar path runs from a tap, through a storage permission request on Android 6.0
 * and later, to the picker; onActivityResult then resolves the file, compresses it above 2MB and
 * builds an "avatar" multipart part, and uploadImage posts it and stores the returned URL in
 * SessionProfile.
 */
package com.app.mmbod.laundrymm.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.userinfo.AddressRes;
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
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the back arrow, the avatar and the edit row in one onClick, and refetches the
 * profile whenever ConnectivityReceiver reports a change.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private String TAG = "ProfileActivity";
    private LinearLayout mLlBackArrow;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Owned by the activity and handed to the adapter by reference, so changes to it show on
     * screen after notifyDataSetChanged.
     */
    private ArrayList<AddressRes> mLists = new ArrayList<>();
    private TextView tvUserName, tvPhoneNumber, tvMail;
    private CircleImageView imgAvatar;
    private ProgressBar progressBarAvatar;
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Full-screen translucent, non-cancelable dialog built in onCreate; the upload callbacks
     * dismiss it.
     */
    private Dialog progress;
    private LinearLayout llEditProfile;
    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;
    private SessionManager mSessionManager;
    private SessionProfile mSessionProfile;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. Files at or below this size are uploaded as they are, and
     * larger ones are compressed first.
     */
    private final long LIMIT_SIZE_AVATAR = 2 * 1024 * 1024;//2MB

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_profile);
        initView();
        // Both sessions must exist before requestServerGetData, which reads the token from
        // mSessionManager.
        mSessionManager = new SessionManager(this);
        mSessionProfile = new SessionProfile(this);
        if (mAdapter == null) {
            mAdapter = new ProfileAtvAdapter(mLists, getApplicationContext());
        }

        // A vertical list with no reversed order, one row per saved address.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The call is asynchronous, so the dialog below is ready long before any callback runs.
        // onResume also calls this, so a fresh launch sends two profile requests.
        requestServerGetData();
        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        progress.setCancelable(false);
    }

    /**
     * Binds views and click targets. The avatar spinner starts visible and is hidden only once the
     * profile callback starts loading an image.
     */
    private void initView() {
        imgAvatar = (CircleImageView) findViewById(R.id.profile_image);
        imgAvatar.setOnClickListener(this);
        progressBarAvatar = (ProgressBar) findViewById(R.id.load_progress_bar);
        progressBarAvatar.setVisibility(View.VISIBLE);
        mLlBackArrow = (LinearLayout) findViewById(R.id.ll_back_arrow);
        mLlBackArrow.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
        llEditProfile.setOnClickListener(this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvMail = (TextView) findViewById(R.id.tv_mail);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_arrow:
                onBackPressed();
                break;
            case R.id.profile_image:
                // When offline, the tap opens the system wireless settings and no picker is
                // launched.
                if (!Utils.isNetworkOnline(this)) {
                    Intent in = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(in);
                } else {
                    // For Facebook logins the tap does nothing; the avatar comes from the stored
                    // Facebook photo instead.
                    if (!mSessionManager.isLoginFacebook()) {
                        // On API 23 and later every branch calls requestPermissions, even when the
                        // permission is already granted, so the picker always opens from
                        // onRequestPermissionsResult. Below 23 the picker opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                // When a rationale is expected (the user denied before), the
                                // user is asked again.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                                } else {
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                                }
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                            }
                        } else {
                            // Opens a chooser for any image type; the result comes back to
                            // onActivityResult under PICK_IMAGE_REQUEST.
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                        }
                    }
                }
                break;
            case R.id.llEditProfile:
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an EditProfileActivity already in the task
                // to the front instead of stacking a new one.
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and this activity finished, so
        // leaving the profile always goes to MainActivity.
        super.onBackPressed();
        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*
    * get user Infomation
    * */
    private void requestServerGetData() {
        // If the session has no user details, no request is sent and the views keep what they
        // show.
        HashMap<String, String> user = mSessionManager.getUserDetails();
        if (user != null) {
            // The stored token is sent with a "JWT " scheme prefix in the header value passed to
            // the API.
            String token = "JWT " + user.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<UserInfoResponse> userInfoResponseCall = apiInterface.deliveryUserGetInfo(token);
            userInfoResponseCall.enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    Logger.d("TAG:" + TAG, " onResponse code : " + response.code() + " message :" + response.message());
                    // Only a successful response with non-null data updates the screen. Error
                    // codes and a null data object leave the views unchanged and the avatar
                    // spinner visible.
                    if (response.isSuccessful()) {
                        if (response.errorBody() == null) {
                            Logger.d("TAG:" + TAG, " check response " + response.body().getSuccess().toString());

                            if (response.body().getData() != null) {
                                Logger.d("TAG: getData" + TAG, response.body().getData().getFullname());
                                UserInfoResponse user = response.body();
                                tvUserName.setText(user.getData().getFullname());
                                tvMail.setText(user.getData().getEmail());


                                // Joins the numbers in server order. One number is shown as is,
                                // none clears the field, and numbers A, B and C become "A, B, C".
                                if (user.getPhones().size() > 0) {
                                    if (user.getPhones().size() == 1) {

                                        tvPhoneNumber.setText(user.getPhones().get(0).getPhoneNumber());

                                    } else {
                                        // The first number is kept apart and each later one is
                                        // prefixed with ", ", so the text never ends with a
                                        // separator.
                                        StringBuffer firstPhone = new StringBuffer();
                                        StringBuffer otherPhones = new StringBuffer();
                                        firstPhone.append(user.getPhones().get(0).getPhoneNumber());
                                        for (int i = 1; i < user.getPhones().size(); i++) {
                                            otherPhones.append(", ");
                                            otherPhones.append(user.getPhones().get(i).getPhoneNumber());
                                        }
                                        tvPhoneNumber.setText(firstPhone.toString() + otherPhones.toString());
                                    }
                                } else {
                                    tvPhoneNumber.setText("");
                                }


                                // Cleared and refilled in place because the adapter holds this
                                // same list; an empty list from the server clears it.
                                mLists.removeAll(mLists);
                                // Addresses are only added when the server list is non-empty; the
                                // list was already emptied above either way.
                                if (!user.getAddresses().isEmpty()) {
                                    mLists.addAll(user.getAddresses());
                                }
                                mAdapter.notifyDataSetChanged();
                                // Server avatars are relative paths appended to the avatar root.
                                // Facebook users get the stored Facebook photo instead. The
                                // spinner is hidden when loading starts, not when it completes.
                                if (!mSessionManager.isLoginFacebook()) {
                                    // The avatar URL is the avatar root plus the relative path
                                    // from the profile, and the default profile drawable is shown
                                    // if loading fails.
                                    Picasso.with(getApplicationContext()).load(UtilsRest.getAvatarRoot() + user.getData().getAvatar())
                                            .error(R.drawable.ic_profile_default)
                                            .into(imgAvatar);
                                    progressBarAvatar.setVisibility(View.GONE);
                                } else {
                                    Picasso.with(getApplicationContext()).load(mSessionManager.getPhotoFacebook())
                                            .error(R.drawable.ic_profile_default).into(imgAvatar);
                                    progressBarAvatar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    // A failure is only logged, so the screen keeps its previous content and the
                    // spinner stays visible.
                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume picks up profile changes made while this screen was in the
        // background.
        requestServerGetData();
        // register connection status listener
        ConnectivityReceiver.setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs on both connect and disconnect. While offline the request fails and only logs.
        requestServerGetData();
    }

    /**
     * Shows one row per address, with the address name as the title and a comma-joined address
     * line as the description.
     */
    private class ProfileAtvAdapter extends RecyclerView.Adapter<ProfileAtvAdapter.RecycleViewHolder> {
        private String TAG = "ProfileAtvAdapter";
        /**
         * The initializer is replaced in the constructor by the caller's list, so the adapter and
         * the activity share one list.
         */
        private ArrayList<AddressRes> mLists = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public ProfileAtvAdapter(ArrayList<AddressRes> mLists, Context context) {
            this.mLists = mLists;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.profile_custom_address_items, parent, false);
            return new RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            // For home number 12, street Main St, empty unit, township T and city C, the
            // description becomes "12, Main St, T, C". A non-empty unit is inserted after the
            // street with its own ", ".
            AddressRes addressRes = mLists.get(position);
            holder.tvTitle.setText(addressRes.getName());
            StringBuilder sb = new StringBuilder();
            sb.append(mLists.get(position).getHomeNo()).append(", ");
            sb.append(mLists.get(position).getStreetName()).append(", ");
            if (!mLists.get(position).getUnitNo().equals("")) {
                sb.append(mLists.get(position).getUnitNo()).append(", ");
            }
            sb.append(mLists.get(position).getTownShip()).append(", ");
            sb.append(mLists.get(position).getCity());
            holder.tvDes.setText(sb.toString());
        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list, so clearing and refilling it in the activity
            // changes the rows after notifyDataSetChanged.
            return mLists.size();
        }

        /**
         * Caches the title and description views of one row so binding needs no lookups.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDes;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDes = (TextView) itemView.findViewById(R.id.tv_des);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the storage request code is handled; any other code is ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the same image chooser as the pre-Android 6.0 path is launched.
                    // A denial or a cancelled request does nothing.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled, that carry another request code, or that have no intent or
        // no URI are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            // Turns the content URI into a file path; a null or empty path ends the flow with no
            // upload.
            String realPath = RealPathUtil.getPath(this, data.getData());
            if (realPath != null && !realPath.equals("")) {
                File mFileImageUpload = new File(realPath);
                // If no file exists at the path, the picker is opened again so the user can choose
                // another image.
                if (mFileImageUpload.exists()) {
                    //check size avatar
                    Logger.e("TAG: " + TAG, "size avatar: " + mFileImageUpload.length());
                    // A file of 1,500,000 bytes is uploaded unchanged, while one of 3,000,000
                    // bytes goes through CompressImage first.
                    if (mFileImageUpload.length() <= LIMIT_SIZE_AVATAR) {
                        Logger.e("TAG: " + TAG, "size avatar <= 1mb");
                        //upload
                        try {
                            RequestBody requestFile =
                                    RequestBody.create(MediaType.parse("image/*"), mFileImageUpload);
                            // The form field is named "avatar" and carries the file's own name.
                            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", mFileImageUpload.getName(), requestFile);
                            uploadImage(body);
                        } catch (Exception e) {
                            Utils.showToastShort(this, R.string.edit_profile_cant_upload_avt);
                        }
                    } else {
                        Logger.e("TAG: " + TAG, "size avatar > 1mb");
                        try {
                            // The compressed file is taken from the path CompressImage returns.
                            // Its size is logged but not checked against the limit again.
                            File mFileImageCompress = new File(CompressImage.saveBitmapToFile(mFileImageUpload, realPath));
                            Logger.e("TAG: " + TAG, "size avatar compress: " + mFileImageCompress.length());
                            RequestBody requestFile =
                                    RequestBody.create(MediaType.parse("image/*"), mFileImageCompress);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", mFileImageCompress.getName(), requestFile);
                            uploadImage(body);
                        } catch (Exception e) {
                            Utils.showToastShort(this, R.string.edit_profile_cant_upload_avt);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                }
            }
        }
    }

    /**
     * Posts the avatar part with the session token. If there are no user details, no request is
     * sent and the spinner shown here stays visible.
     */
    private void uploadImage(MultipartBody.Part requestBody) {
        // Shown for the upload and hidden again when it answers.
        progressBarAvatar.setVisibility(View.VISIBLE);
        // A fresh SessionManager is created here to read the token, in place of the field
        // instance.
        SessionManager sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        if (user != null) {
            String token = "JWT " + user.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Logger.d("TAG:" + TAG, user.get("id"));

            Call<UploadImage> uploadImageCall = apiInterface.getUploadImage(token, requestBody);
            uploadImageCall.enqueue(new Callback<UploadImage>() {
                @Override
                public void onResponse(Call<UploadImage> call, Response<UploadImage> response) {
                    if (response.isSuccessful()) {
                        // The response URL is relative and is appended to the avatar root to load
                        // the new image into the avatar view.
                        Picasso.with(getApplicationContext()).load(UtilsRest.getAvatarRoot() + response.body().getUrl())
                                .into(imgAvatar);
                        progressBarAvatar.setVisibility(View.GONE);
                        // Stores the full URL, with the avatar root prepended, for use elsewhere
                        // in the app.
                        mSessionProfile.setAvatar(UtilsRest.getAvatarRoot() + response.body().getUrl());
                        progress.dismiss();
                    } else {
                        // An unsuccessful response hides the spinner and shows a toast, and the
                        // avatar keeps its previous image.
                        progressBarAvatar.setVisibility(View.GONE);
                        Utils.showToastShort(ProfileActivity.this, R.string.edit_profile_cant_upload_avt);
                    }
                }

                @Override
                public void onFailure(Call<UploadImage> call, Throwable t) {
                    // A network failure dismisses the dialog, hides the spinner and shows the same
                    // toast as a rejected upload.
                    Logger.d("TAG:" + TAG, "Avatar" + t.getMessage());
                    progress.dismiss();
                    progressBarAvatar.setVisibility(View.GONE);
                    Utils.showToastShort(ProfileActivity.this, R.string.edit_profile_cant_upload_avt);
                }
            });
        }
    }


}
