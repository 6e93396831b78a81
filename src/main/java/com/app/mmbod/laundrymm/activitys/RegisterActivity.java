/*
 * Drives the account creation screen, which offers an email and password form posted to the app's
 * REST backend, and a Facebook sign-in that either logs the user in or links the Facebook identity
 * to an existing account. The form path runs onClick, then validate, then
 * postRequestRegisterAccount, and on success passes the entered email and password to
 * LoginActivity. The Facebook path runs onClick, a programmatic LoginButton click, and the
 * callback registered in getLoginDetails, fed by onActivityResult. It continues with a Graph "me"
 * request, getFacebookData and requestLoginFacebook, where a 409 answer leads to a password prompt
 * and requestPostMergeFbAcc. Both paths share two non-cancelable progress dialogs and a
 * SessionManager that stores the session and profile photo once the backend accepts the user.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.LoginResponse;
import com.app.mmbod.laundrymm.rest.model.Register;
import com.app.mmbod.laundrymm.rest.model.RegisterResponse;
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

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * llBack closes the screen and llSignUp submits the form; both are routed through onClick
     * below.
     */
    private LinearLayout llBack,llSignUp;
    private String TAG = "RegisterAtv";
    private EditText mEdtFullName;
    private EditText mEdtEmail;
    private EditText mEdtPass;
    private EditText mEdtConfirmPass;
    private EditText mEdtPhoneNumber;
    private RelativeLayout rlLoginFacebook;
    /**
     * Receives Facebook login results: onActivityResult forwards successful activity results to
     * it, and getLoginDetails registers the LoginButton callback on it.
     */
    private CallbackManager callbackManager;
    /**
     * rlLoginFacebook triggers this widget with performClick, so it starts the SDK login flow on
     * that layout's behalf.
     */
    private LoginButton btnFbLogin;
    /**
     * Created on each successful Facebook login and stopped in onDestroy; its change callback does
     * nothing.
     */
    private AccessTokenTracker accessTokenTracker;
    /**
     * Translucent progress overlay shown only while the email registration request is in flight.
     */
    private Dialog mDialogProgressLoading;
    /**
     * Opaque progress screen for the Facebook flow; it is shown in onClick and again before each
     * backend call, and the callback that ends a step dismisses it.
     */
    private Dialog mDialogProgressLoadingNoTransparent;
    /**
     * Created after initView and read only inside network callbacks, which run after onCreate has
     * returned.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView because the layout inflates a LoginButton,
        // which needs the SDK to be ready.
        facebookSDKInitialize();
        setContentView(R.layout.activity_register);
        initView();
        sessionManager = new SessionManager(getApplicationContext());
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(this);
        llSignUp = (LinearLayout) findViewById(R.id.llSignUp);
        llSignUp.setOnClickListener(this);
        mEdtFullName = (EditText) findViewById(R.id.edt_full_name);
        mEdtEmail = (EditText) findViewById(R.id.edt_email);
        mEdtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        mEdtPass = (EditText) findViewById(R.id.edt_pass);
        mEdtConfirmPass = (EditText) findViewById(R.id.edt_confirm_pass);
        rlLoginFacebook = (RelativeLayout) findViewById(R.id.rlLoginFacebook);
        rlLoginFacebook.setOnClickListener(this);
        btnFbLogin = (LoginButton) findViewById(R.id.loginButton);
        // The Graph request later asks for email and birthday, which depend on these grants.
        btnFbLogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        //Custom Dialog
        mDialogProgressLoading = new Dialog(this, android.R.style.Theme_Translucent);
        // requestWindowFeature must come before setContentView, since a window feature cannot be
        // requested once content is set.
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        // Non-cancelable, so the back key cannot close it and each request callback has to dismiss
        // it.
        mDialogProgressLoading.setCancelable(false);

        // Same layout with an opaque black theme, used for the Facebook flow.
        mDialogProgressLoadingNoTransparent = new Dialog(this, android.R.style.Theme_Black);
        mDialogProgressLoadingNoTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoadingNoTransparent.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoadingNoTransparent.setCancelable(false);
    }

    /**
     * App-event logging is also activated here, so on first start activateApp runs both here and
     * in onResume.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                Logger.d("TAG:" + TAG, "onClick img back arrow");
                // Leaves the screen the same way the system back key does.
                onBackPressed();
                break;
            case R.id.llSignUp:
                Logger.d("TAG:" + TAG, "onClick img sign up");
                // When offline the user is sent to wireless settings and nothing is validated or
                // sent.
                if (!Utils.isNetworkOnline(this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    // validate marks each bad field with an error before returning false, so a
                    // failed check just leaves the form showing its errors.
                    if (validate()) {
                        Register register = new Register();
                        // The email serves as both username and email; all form values are trimmed
                        // before sending.
                        register.setUsername(mEdtEmail.getText().toString().trim());
                        register.setEmail(mEdtEmail.getText().toString().trim());
                        register.setPassword(mEdtPass.getText().toString().trim());
                        register.setFullname(mEdtFullName.getText().toString().trim());
                        // Gender and birthdate are not on this form and go out as the fixed values
                        // shown.
                        register.setGender("M");
                        register.setBirthdate("2016-06-06");
                        register.setPhoneNumber(mEdtPhoneNumber.getText().toString().trim());
                        postRequestRegisterAccount(register);
                    }
                }
                break;
            case R.id.rlLoginFacebook:
                // The click starts the Facebook login; its result comes back later through
                // onActivityResult, so registering the callback just after the click still catches
                // it.
                btnFbLogin.performClick();
                // The network check comes after performClick, so the login screen may already be
                // opening when the device is found offline and settings are shown.
                if (Utils.isNetworkOnline(this)) {
                    getLoginDetails(btnFbLogin);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The isShowing guard keeps a repeated tap from showing the dialog a
                            // second time.
                            if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                                mDialogProgressLoadingNoTransparent.show();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows the translucent dialog, then sends the Register body asynchronously; each callback
     * branch dismisses the dialog before acting, since the user cannot cancel it.
     */
    private void postRequestRegisterAccount(Register register) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.show();
                }
            }
        });
        final APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<RegisterResponse> call = apiInterface.authenticateRegister(register);
        call.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                Logger.d("TAG:" + TAG, "code = " + response.code() + " message() = " + response.message());
                // isSuccessful is true for any 2xx code.
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                    new RememberPassword(RegisterActivity.this).clearRememberPass();
                    Logger.d("TAG:" + TAG, "response.isSuccessful()= true");
                    Utils.showToastShort(RegisterActivity.this, R.string.register_success);
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    // These extras use the field text as typed, not the trimmed values that went
                    // into the Register body.
                    intent.putExtra("email", mEdtEmail.getText().toString());
                    intent.putExtra("password", mEdtPass.getText().toString());
                    // REORDER_TO_FRONT brings an existing LoginActivity in this task forward
                    // instead of stacking a new one, and finish then removes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                    Logger.d("TAG:" + TAG, "response.isSuccessful()= false ");
                    switch (response.code()) {
                        case 200:
                            Logger.d("TAG:" + TAG, "register_success");
                            break;
                        // A 409 marks the email field instead of showing a toast, so the user sees
                        // which input to change.
                        case 409:
                            Logger.d("TAG:" + TAG, "register_the_email_used ");
                            mEdtEmail.setError(getString(R.string.register_the_email_used));
                            break;
                        default:
                            // For other codes the error body is parsed and its message toasted; if
                            // parsing yields null, only the dialog dismissal is visible.
                            APIErrors error = ErrorUtils.parseError(response);
                            if (error != null) {
                                Utils.showToastShortString(RegisterActivity.this, error.getError_message());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoading.isShowing()) {
                            mDialogProgressLoading.dismiss();
                        }
                    }
                });
                // On a transport failure an offline device is sent to wireless settings; otherwise
                // a check-network toast appears.
                if (!Utils.isNetworkOnline(RegisterActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } else {
                    Utils.showToastShort(RegisterActivity.this, R.string.check_network);
                }


            }
        });
    }


    //login facebook
    private void getLoginDetails(LoginButton login_button) {
        // Callback registration
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Runs after callbackManager receives the login result; it makes the new token
            // current, starts a tracker, then fetches the profile with a Graph "me" request.
            public void onSuccess(LoginResult loginResult) {
                Logger.e(TAG, "User ID: "
                                + loginResult.getAccessToken().getUserId()
                );

                AccessToken.setCurrentAccessToken(loginResult.getAccessToken());

                accessTokenTracker = new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                    }
                };
                // The tracker's callback is empty, and onDestroy stops it.
                accessTokenTracker.startTracking();
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Logger.e(TAG, response.toString());
                                // A failed Graph request answers with no object.
                                if (object != null) {
                                    // getFacebookData builds the RegisterFacebook body and calls
                                    // requestLoginFacebook itself.
                                    getFacebookData(object);
                                } else if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                    mDialogProgressLoadingNoTransparent.dismiss();
                                }


                            }
                        });
                Bundle parameters = new Bundle();
                // Fields requested from the profile; getFacebookData treats id, first_name and
                // last_name as required, and gender and email as optional.
                parameters.putString("fields", "id,first_name,last_name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
                // Logging out right after executeAsync does not stop the profile request, which
                // was built with the token object from loginResult.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
                Logger.e(TAG, "Login attempt canceled.");
                // Cancel ends the flow here, so the opaque dialog shown in onClick is dismissed.
                if (mDialogProgressLoadingNoTransparent.isShowing()) mDialogProgressLoadingNoTransparent.dismiss();
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.e(TAG, "Login attempt failed.");
                // A login error ends the flow the same way as a cancel.
                if (mDialogProgressLoadingNoTransparent.isShowing()) mDialogProgressLoadingNoTransparent.dismiss();
            }
        });
    }

    /**
     * Copies the id, the full name and the optional gender and email into a RegisterFacebook body,
     * stores the profile picture URL, then calls requestLoginFacebook. Names "X" and "Y" give the
     * full name "X Y". It returns an empty Bundle on success. It returns null when id, first_name
     * or last_name is absent, since getString throws JSONException for a missing key, and in that
     * case no backend request is made.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        RegisterFacebook registerFacebook = new RegisterFacebook();
        try {
            registerFacebook.setId(object.getString("id"));

            if (object.has("gender")) {
                registerFacebook.setGender(object.getString("gender"));
            }

            String firstName = object.getString("first_name");
            String lastName = object.getString("last_name");
            registerFacebook.setFullname(firstName + " " + lastName);

            if (object.has("email")) {
                registerFacebook.setEmail(object.getString("email"));
            }
            // The photo flag is set true and the URL stored before the backend call, whatever that
            // call later returns.
            String facebookId = object.getString("id");
            sessionManager.setPhotoFacebook(true, Utils.getDirectURL("http://graph.facebook.com/" + facebookId + "/picture?type=large"));
            requestLoginFacebook(registerFacebook);

        } catch (JSONException e) {
            bundle = null;
        }
        return bundle;
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (responseCode == RESULT_OK) {
            callbackManager.onActivityResult(requestCode, responseCode, data);
        } else if (responseCode == RESULT_CANCELED) {
            if (mDialogProgressLoadingNoTransparent.isShowing()) {
                mDialogProgressLoadingNoTransparent.dismiss();
            }
        }
    }

    /**
     * Posts the Facebook identity to the backend and handles three outcomes: a 409 leads to a
     * merge prompt, a success with isRegister true resends the same request, and a success with
     * isRegister false creates the session and opens MainActivity. Other codes and failures
     * dismiss the dialog and, when offline, open wireless settings.
     */
    private void requestLoginFacebook(final RegisterFacebook registerFacebook) {
        Logger.e("TAG:" + TAG, "token" + registerFacebook.getId() + " " + registerFacebook.getFullname() + " " + registerFacebook.getEmail() + " " + registerFacebook.getGender());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                    mDialogProgressLoadingNoTransparent.show();
                }
            }
        });

        final APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<RegisterFacebookResponse> call = apiInterface.getLoginFacebook(registerFacebook);
        //calling the api
        call.enqueue(new Callback<RegisterFacebookResponse>() {
            @Override
            public void onResponse(Call<RegisterFacebookResponse> call, Response<RegisterFacebookResponse> response) {

                // A 409 is let into this branch alongside 2xx codes so that it can be answered
                // with the merge prompt.
                if (response.isSuccessful() || response.code() == 409) {

                    if (response.code() == 409) {
                        Logger.d("TAG:" + TAG, " code = 409");
                        // The 409 error body supplies the message shown in the prompt; if it
                        // cannot be parsed, the flow ends with the dialog dismissed.
                        APIErrors error = ErrorUtils.parseError(response);
                        if (error != null) {
                            Logger.d("TAG:" + TAG, " error != null " + error.isSuccess() + error.getError_message());
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this);
                            // The text typed here is sent as the password of the account to link.
                            final EditText input = new EditText(RegisterActivity.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setTitle(
                                    "SYNCHRONIZE SOCIAL ACCOUNT ").setMessage(error.getError_message()).setCancelable(false).setView(input)
                                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Sends the Facebook id, the typed password and the
                                            // Facebook email; the progress dialog behind the
                                            // prompt is still showing and stays up for the merge
                                            // call.
                                            requestPostMergeFbAcc(registerFacebook.getId(), input.getText().toString().trim(), registerFacebook.getEmail());

                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel ends the flow, so the progress dialog behind
                                            // the prompt is dismissed too.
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
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Together with setCancelable(false), this means the prompt closes
                            // only through its two buttons.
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
                        // response.body(), its token, its data and the data's email are called on
                        // directly in this branch, so a 2xx reply must carry all of them non-null.
                        if (response.body().getIsRegister()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mDialogProgressLoadingNoTransparent.isShowing()) {
                                        mDialogProgressLoadingNoTransparent.show();
                                    }
                                }
                            });

                            // Resends the same body; this repeats for as long as the server keeps
                            // answering isRegister true.
                            requestLoginFacebook(registerFacebook);
                        } else {
                            String token = "";
                            String email = "";
                            if (!response.body().getToken().equals(""))
                                token = response.body().getToken();

                            if (!response.body().getData().getEmail().equals(""))
                                email = response.body().getData().getEmail();
                            //create session
                            sessionManager.createLoginSession(
                                    token,
                                    email,
                                    String.valueOf(response.body().getData().getId()),
                                    ""
                            );
                            // The session holds the token, the email, the numeric user id as text
                            // and an empty fourth value; MainActivity opens with this screen still
                            // on the back stack, while the merge path finishes it.
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            startActivity(intent);
                            // The Facebook SDK session is dropped once the backend session exists.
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
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoadingNoTransparent.isShowing()) {
                                mDialogProgressLoadingNoTransparent.dismiss();
                            }
                        }
                    });
                    // Other HTTP errors show nothing unless the device is offline, in which case
                    // wireless settings open.
                    if (!Utils.isNetworkOnline(RegisterActivity.this)) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }

                }
            }

            @Override
            public void onFailure(Call<RegisterFacebookResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoadingNoTransparent.isShowing()) {
                            mDialogProgressLoadingNoTransparent.dismiss();
                        }
                    }
                });
                // A transport failure ends the flow; settings open only when the device is
                // offline.
                if (!Utils.isNetworkOnline(RegisterActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }

            }
        });

    }

    /**
     * Links the Facebook id to an existing account by posting the id, the email and the typed
     * password. On success it creates the session, opens MainActivity and finishes this screen. On
     * an error response or a failure it logs out of Facebook and dismisses the dialog without a
     * message.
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
        final APIInterface apiInterface = UtilsRest.getInterfaceService();
        // POSTMergeFb takes id, email, password in that order, unlike this method's (id, password,
        // email) parameters.
        Call<LoginResponse> call = apiInterface.authenticateMergeFbAcc(new POSTMergeFb(idFb, email, pass));
        //calling the api
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Logger.d("TAG:" + TAG, " requestPostMergeFbAcc onResponse : " + response.code() + ": " + response.message());
                // As in requestLoginFacebook, the body, token, data and email are called on
                // directly and must be non-null.
                if (response.isSuccessful()) {
                    String token = "";
                    String email = "";
                    if (!response.body().getToken().equals(""))
                        token = response.body().getToken();

                    if (!response.body().getData().getEmail().equals(""))
                        email = response.body().getData().getEmail();
                    //create session
                    sessionManager.createLoginSession(
                            token,
                            email,
                            String.valueOf(response.body().getData().getId()),
                            ""
                    );

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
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
        // Pairs with deactivateApp in onPause, so app-event activity follows this screen coming to
        // and leaving the foreground.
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
        // The tracker exists only after a Facebook login has succeeded, hence the null check.
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
    }

    /**
     * Runs every check instead of stopping at the first failure, so each field's error is set or
     * cleared on every call; it returns true only if all five checks pass.
     */
    private boolean validate() {
        boolean validFlag = true;
        //get values
        String fullname = mEdtFullName.getText().toString().trim();
        String email = mEdtEmail.getText().toString().trim();
        String phone = mEdtPhoneNumber.getText().toString().trim();
        String password = mEdtPass.getText().toString().trim();
        String confirmPassword = mEdtConfirmPass.getText().toString().trim();
        //validate
        if (StringUtils.validateLength(fullname, 1)) {
            mEdtFullName.setError(null);
        } else {
            mEdtFullName.setError(getString(R.string.msg_required_field_limit));
            validFlag = false;
        }
        // Fails unless both StringUtils.validateNull and StringUtils.validateEmail accept the
        // trimmed email.
        if (!StringUtils.validateNull(email) || !StringUtils.validateEmail(email)) {
            mEdtEmail.setError(getString(R.string.msg_required_email_field));
            validFlag = false;
        } else {
            mEdtEmail.setError(null);
        }
        // Length must be 6 to 15 inclusive after trimming: "12345" fails with 5 characters and
        // "123456" passes; the characters themselves are not checked.
        if (phone.length() < 6 || phone.length() > 15) {
            mEdtPhoneNumber.setError(getString(R.string.valid_phone));
            validFlag = false;

        } else {
            mEdtPhoneNumber.setError(null);
        }
        if (!StringUtils.validatePassword(password)) {
            mEdtPass.setError(getString(R.string.msg_required_password_field));
            validFlag = false;
        } else {
            mEdtPass.setError(null);
        }

        // Compares trimmed values, so "abc " and "abc" count as matching; it runs even when the
        // password itself failed its check.
        if (!password.equals(confirmPassword)) {
            mEdtConfirmPass.setError(getString(R.string.msg_pass_not_match));
            validFlag = false;
        } else {
            mEdtConfirmPass.setError(null);
        }

        return validFlag;

    }

}
