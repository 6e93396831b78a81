/*
 * Signs a user in with email and password or through Facebook, then stores a session through
 * SessionManager and opens MainActivity. Email sign-in validates the fields, posts a User to the
 * REST API, takes a CSRF value from the first Set-Cookie header, and saves or clears remembered
 * credentials. Facebook sign-in clicks the layout's LoginButton, gets the result through
 * onActivityResult and callbackManager, and reads the profile with a Graph request. It then posts
 * that profile to the backend, and a 409 answer opens a password prompt that merges the Facebook
 * account into an existing one. A translucent progress dialog covers the email flow and an opaque
 * one covers the Facebook flows.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.LoginResponse;
import com.app.mmbod.laundrymm.rest.model.User;
import com.app.mmbod.laundrymm.rest.model.auth.POSTMergeFb;
import com.app.mmbod.laundrymm.rest.model.facebook.RegisterFacebook;
import com.app.mmbod.laundrymm.rest.model.facebook.RegisterFacebookResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.RememberPassword;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.StringUtils;
import com.app.mmbod.laundrymm.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every log line in this class prefixes this value with "TAG:".
     */
    private String TAG = "LoginAtv";
    private EditText mEdtEmail, mEdtPass;
    private LinearLayout llSignIn, llBack;
    private RelativeLayout rlLoginFacebook;
    private TextView mTvForgotPass;
    /**
     * Translucent blocking dialog, shown only while the email and password request is in flight.
     */
    private Dialog mDialogProgressLoading;
    /**
     * Opaque blocking dialog used by every Facebook step: the button tap, the backend login and
     * the account merge. Each step shows it only if it is not already showing, so the steps share
     * one instance.
     */
    private Dialog mDialogProgressLoadingNoTransparent;
    // Session Manager Class
    private SessionManager sessionManager;

    private LoginButton btnFbLogin;
    /**
     * Stays null until a Facebook login succeeds, which is why onDestroy checks it before stopping
     * it.
     */
    private AccessTokenTracker accessTokenTracker;
    /**
     * Created in facebookSDKInitialize. It is the link between onActivityResult and the
     * FacebookCallback registered in getLoginDetails.
     */
    private CallbackManager callbackManager;
    // Check remember password
    private RememberPassword mRememberPassword;
    private CheckBox mCheckboxRemember;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and the views are wired, so callbackManager exists
        // before any click can use it.
        facebookSDKInitialize();
        setContentView(R.layout.activity_login);
        // Must run before getDataFromPreviousScreen, which writes into mEdtEmail and would
        // otherwise find it null.
        initView();
        getDataFromPreviousScreen();
        sessionManager = new SessionManager(getApplicationContext());
        mRememberPassword = new RememberPassword(this);
        try {
            // Logs the Base64 SHA-1 digest of each signing certificate of this package. Nothing
            // else reads the digest, and both exceptions are swallowed, so a failure here never
            // stops the screen from opening.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.app.mmbod.laundrymm",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.d("TAG:" + TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // The box starts checked on every launch, so credentials are remembered unless the user
        // unchecks it before signing in.
        mCheckboxRemember.setChecked(true);
        // Runs after getDataFromPreviousScreen, so remembered credentials replace any email passed
        // in the intent.
        if (mRememberPassword.isRemember()) {
            mEdtEmail.setText(mRememberPassword.getEmail());
            mEdtPass.setText(mRememberPassword.getPassword());
        }
    }

    /**
     * Finds every view and attaches this activity as the click listener. It also builds both
     * progress dialogs from the same custom layout: one translucent and one on a black theme,
     * neither cancellable by back press.
     */
    private void initView() {

        llSignIn = (LinearLayout) findViewById(R.id.llSignIn);
        llSignIn.setOnClickListener(this);

        mEdtEmail = (EditText) findViewById(R.id.edt_email);
        mCheckboxRemember = (CheckBox) findViewById(R.id.checkbox_remember);
        mEdtPass = (EditText) findViewById(R.id.edt_pass);
        rlLoginFacebook = (RelativeLayout) findViewById(R.id.rlLoginFacebook);
        rlLoginFacebook.setOnClickListener(this);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(this);
        btnFbLogin = (LoginButton) findViewById(R.id.loginButton);
        // These permissions apply to the login the button starts, which the rlLoginFacebook click
        // triggers through performClick.
        btnFbLogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        mTvForgotPass = (TextView) findViewById(R.id.tvForgotPassword);
        mTvForgotPass.setOnClickListener(this);

        mDialogProgressLoading = new Dialog(this, android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);

        mDialogProgressLoadingNoTransparent = new Dialog(this, android.R.style.Theme_Black);
        mDialogProgressLoadingNoTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoadingNoTransparent.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoadingNoTransparent.setCancelable(false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.llSignIn:
                Logger.d("TAG:" + TAG, "onClick img sign in");
                if (!Utils.isNetworkOnline(this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    // When validate fails, the field errors are the only feedback and no dialog is
                    // shown.
                    if (validate()) {
                        mDialogProgressLoading.show();
                        APIInterface apiInterface = UtilsRest.getInterfaceService();
                        User user = new User();
                        user.setEmail(mEdtEmail.getText().toString());
                        user.setPassword(mEdtPass.getText().toString());
                        // Enqueued asynchronously. The progress dialog shown just above is
                        // dismissed in each branch of both callbacks.
                        Call<LoginResponse> call = apiInterface.authenticateLogin(user);

                        call.enqueue(new Callback<LoginResponse>() {
                            @Override
                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                Logger.d("TAG:" + TAG, "check code " + response.code() + "check message " + response.message());
                                if (response.isSuccessful()) {
                                    Logger.d("TAG:" + TAG, "login success check id " + response.body().getData().getId());
                                    // Stays empty when there is no Set-Cookie header or its first
                                    // pair has no '='. For example, "csrftoken=abc; Path=/" splits
                                    // into "csrftoken=abc", then into ["csrftoken", "abc"], giving
                                    // "abc". Only the piece after the first '=' is kept, so
                                    // "k=a=b" gives "a".
                                    String cookieCrsf = "";
                                    // The CSRF value is the value of the first cookie pair in the first Set-Cookie header, if any
                                    List<String> cookies = response.raw().headers("Set-Cookie");
                                    String cookieParts[] = cookies.isEmpty() ? new String[0] : cookies.get(0).split(";");
                                    if (cookieParts.length > 0) {
                                        String cookiePair[] = cookieParts[0].split("=");
                                        if (cookiePair.length > 1) {
                                            Logger.d("TAG:" + TAG, "check crsf " + cookiePair.length + " " + cookiePair[0]);
                                            cookieCrsf = cookiePair[1];
                                        }
                                    }
                                    // Stores the token, the email, the numeric id as a string, and
                                    // the CSRF value.
                                    sessionManager.createLoginSession(response.body().getToken(),
                                            response.body().getData().getEmail(), String.valueOf(response.body().getData().getId()), cookieCrsf);
                                    if (mCheckboxRemember.isChecked()) {
                                        // Stores the trimmed field values when the box is checked.
                                        // Unchecking it clears any values saved earlier, so the
                                        // next launch shows empty fields.
                                        mRememberPassword.setRememberPass(mEdtEmail.getText().toString().trim(), mEdtPass.getText().toString().trim());
                                    } else {
                                        mRememberPassword.clearRememberPass();
                                    }
                                    mDialogProgressLoading.dismiss();
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // Removes the login screen so that back from MainActivity does
                                    // not return here.
                                    finish();
                                } else {
                                    // The parsed error is only logged. The toast below is chosen
                                    // by HTTP status alone.
                                    APIErrors error = ErrorUtils.parseError(response);
                                    if (error != null) {
                                        Logger.d("TAG:" + TAG, " error != null " + error.isSuccess() + error.getError_message());
                                    }
                                    mDialogProgressLoading.dismiss();
                                    // A 401 is shown as wrong credentials and a 400 as an already
                                    // logged-in account. Any other status only closes the dialog,
                                    // with no message.
                                    if (response.code() == 401) {
                                        mDialogProgressLoading.dismiss();
                                        Utils.showToastShort(LoginActivity.this, R.string.login_fail_username_pass_incorrect);
                                    } else if (response.code() == 400) {
                                        mDialogProgressLoading.dismiss();
                                        Utils.showToastShort(LoginActivity.this, R.string.login_fail_already_logged);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginResponse> call, Throwable t) {
                                // A transport failure closes the dialog and logs, without telling
                                // the user.
                                mDialogProgressLoading.dismiss();
                                Logger.d("TAG:" + TAG, "login fail");
                            }
                        });
                    }
                }
                break;
            case R.id.rlLoginFacebook:
                if (!Utils.isNetworkOnline(this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    // Starts the Facebook login through the LoginButton. Its result comes back
                    // later through onActivityResult and callbackManager, which is why the
                    // callback can still be registered on the next line.
                    btnFbLogin.performClick();
                    LoginManager.getInstance().logOut();

                    // Registers a fresh FacebookCallback on each tap of the Facebook row.
                    getLoginDetails(btnFbLogin);
                    // The opaque dialog stays up until a cancel, an error, a null Graph result, or
                    // a backend answer in requestLoginFacebook dismisses it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                                mDialogProgressLoadingNoTransparent.show();
                            }
                        }
                    });
                }
                break;
            case R.id.tvForgotPassword:
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.llBack:
                Logger.d("TAG:" + TAG, "onClick img back arrow");
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Pre-fills the email with the "email" extra of the launching intent. A missing extra yields
     * null, which leaves the field empty.
     */
    public void getDataFromPreviousScreen() {
        Intent intent = getIntent();
        if (intent != null) {
            Logger.d("TAG:" + TAG, " email " + intent.getStringExtra("email"));
            mEdtEmail.setText(intent.getStringExtra("email"));
        }
    }

    /**
     * Initialises the SDK, reports app activation and creates the CallbackManager. It must run
     * before getLoginDetails or onActivityResult use callbackManager.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * On success, makes the result's token current, starts a tracker whose change handler does
     * nothing, and asks the Graph "me" endpoint for id, names, email, gender and birthday. Cancel
     * and error only close the opaque dialog.
     */
    private void getLoginDetails(LoginButton login_button) {

        // Callback registration
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult login_result) {

                Logger.d("TAG:" + TAG, "User ID: "
                        + login_result.getAccessToken().getUserId());
                AccessToken.setCurrentAccessToken(login_result.getAccessToken());
                accessTokenTracker = new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                    }
                };
                accessTokenTracker.startTracking();

                GraphRequest request = GraphRequest.newMeRequest(
                        login_result.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Logger.d("TAG:" + TAG, response.toString());
                                // A failed Graph request answers with no object.
                                if (object != null) {
                                    getFacebookData(object);
                                } else if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                    mDialogProgressLoadingNoTransparent.dismiss();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email,gender, birthday");
                request.setParameters(parameters);
                // The profile arrives later in onCompleted, which hands it to getFacebookData and
                // from there to the backend.
                request.executeAsync();

                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
                if (mDialogProgressLoadingNoTransparent.isShowing()) mDialogProgressLoadingNoTransparent.dismiss();
            }

            @Override
            public void onError(FacebookException exception) {
                if (mDialogProgressLoadingNoTransparent.isShowing()) mDialogProgressLoadingNoTransparent.dismiss();
            }
        });
    }

    /**
     * Copies the Graph profile into a RegisterFacebook, saves a large profile picture URL in the
     * session, and starts the backend login. "id", "first_name" and "last_name" are read with
     * getString, so if any is missing a JSONException skips the backend call and null is returned.
     * On success an empty Bundle is returned, and the caller ignores it.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        RegisterFacebook registerFacebook = new RegisterFacebook();
        try {
            registerFacebook.setId(object.getString("id"));
            Logger.d("TAG:" + TAG, object.getString("id"));

            // Gender falls back to "male" when the profile does not share it.
            if (object.has("gender"))
                registerFacebook.setGender(object.getString("gender"));
            else
                registerFacebook.setGender("male");
            String firstName = object.getString("first_name");
            String lastName = object.getString("last_name");
            // The full name joins the two parts with one space, so "An" and "Le" become "An Le".
            registerFacebook.setFullname(firstName + " " + lastName);

            // Email is optional, since Facebook may withhold it. When it is absent the field is
            // left unset.
            if (object.has("email")) {
                registerFacebook.setEmail(object.getString("email"));
                Logger.e("email", object.getString("email"));

            }
            String facebookId = object.getString("id");
            String link = "http://graph.facebook.com/" + facebookId + "/picture?type=large";
            // Marks the session as having a Facebook photo and stores the URL that
            // Utils.getDirectURL derives from the Graph picture link.
            sessionManager.setPhotoFacebook(true, Utils.getDirectURL(link));
            requestLoginFacebook(registerFacebook);
        } catch (JSONException e) {
            bundle = null;
        }
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (responseCode == Activity.RESULT_OK) {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        } else if (responseCode == Activity.RESULT_CANCELED) {
            if (mDialogProgressLoadingNoTransparent.isShowing()) mDialogProgressLoadingNoTransparent.dismiss();
        }
    }

    /**
     * Posts the Facebook profile to the backend and branches on the answer. A 409 opens a merge
     * prompt, and a success with getIsRegister false stores the session and opens MainActivity.
     * Every other outcome logs out of Facebook and closes the opaque dialog.
     */
    private void requestLoginFacebook(RegisterFacebook registerFacebook) {
        Logger.d("TAG:" + TAG, " requestLoginFacebook token" + registerFacebook.getId() + " " +
                registerFacebook.getFullname() + " " + registerFacebook.getEmail() + " " + registerFacebook.getGender());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                    mDialogProgressLoadingNoTransparent.show();
                }
            }
        });
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<RegisterFacebookResponse> call = apiInterface.getLoginFacebook(registerFacebook);
        call.enqueue(new Callback<RegisterFacebookResponse>() {
            @Override
            public void onResponse(Call<RegisterFacebookResponse> call, Response<RegisterFacebookResponse> response) {

                Logger.d("TAG:" + TAG, "requestLoginFacebook  response code = " + response.code() + " message : " + response.message());
                // Checked before isSuccessful, because a 409 is not a success yet still needs its
                // error body parsed for the prompt message.
                if (response.code() == 409) {
                    Logger.d("TAG:" + TAG, " code = 409");
                    APIErrors error = ErrorUtils.parseError(response);
                    // The parsed error message becomes the prompt text. If parsing yields null, no
                    // prompt is shown and the dialog just closes.
                    if (error != null) {
                        Logger.d("TAG:" + TAG, " error != null " + error.isSuccess() + error.getError_message());
                        /**
                         * show alert dialog
                         * */
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);

                        // Single input field where the user types the password of the existing
                        // account that the Facebook id should be merged into.
                        final EditText input = new EditText(LoginActivity.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        // set title
                        alertDialogBuilder.setTitle("SYNCHRONIZE SOCIAL ACCOUNT ")
                                .setMessage(error.getError_message())
                                .setCancelable(false)
                                .setView(input)
                                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Passes the Facebook id, the trimmed password and the
                                        // profile email, which may be unset if Facebook withheld
                                        // it. The opaque dialog stays up and requestPostMergeFbAcc
                                        // takes it over.
                                        requestPostMergeFbAcc(registerFacebook.getId(), input.getText().toString().trim(), registerFacebook.getEmail());
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling closes both the prompt and the opaque dialog,
                                        // leaving the user on the login screen.
                                        dialog.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                                    mDialogProgressLoadingNoTransparent.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });

                        Dialog alertDialog = alertDialogBuilder.create();
                        // The custom title is suppressed and outside touches are ignored, so only
                        // Submit or Cancel closes the prompt.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
                        alertDialog.show();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                    mDialogProgressLoadingNoTransparent.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    if (response.isSuccessful()) {
                        // When the backend reports getIsRegister true, the same profile is sent
                        // again. Navigation happens only once an answer reports false.
                        if (response.body().getIsRegister()) {
                            Logger.d("TAG:" + TAG, " requestLoginFacebook getIsRegister == true");
                            requestLoginFacebook(registerFacebook);
                        } else {
                            Logger.d("TAG:" + TAG, " requestLoginFacebook getIsRegister == false");

                            // Token and username start empty and take the body's values only when
                            // those are non-empty.
                            String token = "";
                            String username = "";
                            if (!response.body().getToken().equals("")) {
                                token = response.body().getToken();
                            }

                            if (!response.body().getData().getEmail().equals("")) {
                                username = response.body().getData().getEmail();
                            }

                            // The CSRF slot is stored empty because this path reads no Set-Cookie
                            // header.
                            sessionManager.createLoginSession(token, username, String.valueOf(response.body().getData().getId()), "");
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // The Facebook SDK session is cleared once the backend session exists,
                            // and the same happens on every exit of this request.
                            LoginManager.getInstance().logOut();
                            finish();
                        }

                    } else {
                        LoginManager.getInstance().logOut();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                    mDialogProgressLoadingNoTransparent.dismiss();
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<RegisterFacebookResponse> call, Throwable t) {
                LoginManager.getInstance().logOut();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoadingNoTransparent.isShowing()) {
                            mDialogProgressLoadingNoTransparent.dismiss();
                        }
                    }
                });
                // After a network failure, the wireless settings screen opens only if the device
                // is offline at that moment.
                if (!Utils.isNetworkOnline(LoginActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
    }


    /**
     * Asks the backend to attach Facebook id idFb to the account that the email and password
     * identify. Success stores a session with an empty CSRF value and opens MainActivity. Failure
     * closes the opaque dialog with no message.
     */
    private void requestPostMergeFbAcc(String idFb, String pass, String email) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                    mDialogProgressLoadingNoTransparent.show();
                }
            }
        });
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        // POSTMergeFb takes its arguments in the order id, email, password, which differs from
        // this method's parameter order.
        Call<LoginResponse> call = apiInterface.authenticateMergeFbAcc(new POSTMergeFb(idFb, email, pass));

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                Logger.d("TAG:" + TAG, " requestPostMergeFbAcc onResponse : " + response.code() + ": " + response.message());
                // This mirrors the successful branch of requestLoginFacebook: empty-safe token and
                // username, session, MainActivity, Facebook logout, finish.
                if (response.isSuccessful()) {
                    String token = "";
                    String username = "";
                    if (!response.body().getToken().equals("")) {
                        token = response.body().getToken();
                    }

                    if (!response.body().getData().getEmail().equals("")) {
                        username = response.body().getData().getEmail();
                    }

                    sessionManager.createLoginSession(token, username, String.valueOf(response.body().getData().getId()), "");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                    LoginManager.getInstance().logOut();
                    finish();
                } else {
                    LoginManager.getInstance().logOut();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                mDialogProgressLoadingNoTransparent.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                LoginManager.getInstance().logOut();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoadingNoTransparent.isShowing()) {
                            mDialogProgressLoadingNoTransparent.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so app events see each time this screen is
        // visible.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tracker only if a Facebook login succeeded and created it.
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
    }


    /**
     * Checks both fields before returning, so the email and password errors can show at the same
     * time. The email passes only if both StringUtils.validateNull and StringUtils.validateEmail
     * accept its trimmed text. A null error clears any message left from an earlier attempt.
     */
    private boolean validate() {

        boolean valid = true;

        String email = mEdtEmail.getText().toString().trim();
        String password = mEdtPass.getText().toString().trim();

        if (StringUtils.validateNull(email) && StringUtils.validateEmail(email)) {
            mEdtEmail.setError(null);
        } else {
            mEdtEmail.setError(getString(R.string.msg_required_email_field));
            valid = false;
        }

        if (StringUtils.validatePassword(password)) {
            mEdtPass.setError(null);
        } else {
            mEdtPass.setError(getString(R.string.msg_required_password_field));
            valid = false;
        }

        return valid;
    }
}
