/*
 * Lets a user request a password reset by email. A click on the reset control checks connectivity
 * and the email field, then builds a ResetPass from the trimmed address and sends it with
 * Retrofit. A blocking progress dialog shows until the call returns. A successful reply shows a
 * confirmation dialog and tries to open the Gmail inbox, closing this screen if that works;
 * failures end in a toast, and a 404 shows the server's error message.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.resetpass.ResetPass;
import com.app.mmbod.laundrymm.rest.model.resetpass.ResetPassResponse;
import com.app.mmbod.laundrymm.utils.EmailValidator;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "ForgotPasswordActivity";
    private LinearLayout mLlBackArrow;
    private EditText mEdtEmail;
    private LinearLayout mBtnResetPass;
    private Dialog mDialogProgressLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        initProgressDialogLoading();
    }

    /**
     * Built once in onCreate and reused for every request. Because setCancelable(false) stops back
     * presses from dismissing it, only the callbacks below close it.
     */
    private void initProgressDialogLoading() {
        mDialogProgressLoading = new Dialog(this, android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);
    }

    private void initView() {
        mEdtEmail = findViewById(R.id.edt_email);
        mBtnResetPass = findViewById(R.id.ll_reset_password);
        mBtnResetPass.setOnClickListener(this);
        mLlBackArrow = findViewById(R.id.ll_back_arrow);
        mLlBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_arrow:
                onBackPressed();
                break;
            case R.id.ll_reset_password:
                Logger.d("TAG:" + TAG, " click ll_reset_password ");
                // When the device is offline, the wireless settings screen opens and the click
                // ends here, before the email is checked or any request is sent.
                if (!Utils.isNetworkOnline(this)) {
                    Intent in = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(in);
                    return;
                }
                // The empty check uses the untrimmed text, so a spaces-only entry passes it and is
                // then rejected by the validator in its trimmed form. Both cases show the same
                // required-email message.
                if (mEdtEmail.getText().toString().equals("")) {
                    mEdtEmail.setError(getString(R.string.msg_required_email_field));
                } else {
                    EmailValidator validator = new EmailValidator();
                    if (validator.validate(mEdtEmail.getText().toString().trim())) {
                        // The trimmed address sent here is the same string the validator checked.
                        ResetPass resetPass = new ResetPass(mEdtEmail.getText().toString().trim());
                        requestResetPassword(resetPass);
                    } else {
                        mEdtEmail.setError(getString(R.string.msg_required_email_field));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestResetPassword(final ResetPass resetPass) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing guard keeps a second tap from calling show() on a dialog that is
                // already up.
                if (!mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.show();
                }
            }
        });
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        // resetPassSuggest builds the call and enqueue runs it asynchronously. onResponse handles
        // any HTTP reply, including error codes, and onFailure handles calls that got no reply.
        Call<ResetPassResponse> resetPassResponseCall = apiInterface.resetPassSuggest(resetPass);
        resetPassResponseCall.enqueue(new Callback<ResetPassResponse>() {
            @Override
            public void onResponse(Call<ResetPassResponse> call, Response<ResetPassResponse> response) {
                Logger.d("TAG:" + TAG, " response " + response.code() + " : " + response.isSuccessful());

                // Success needs a 2xx code and getSuccess() true. A 2xx with false only shows the
                // failure toast.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().getSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialogProgressLoading.isShowing()) {
                                    mDialogProgressLoading.dismiss();
                                }
                            }
                        });

                        Utils.displayDialogSuccess(ForgotPasswordActivity.this, getString(R.string.activity_forgot_confirm_your_email));
                        // open the Gmail inbox if it is installed
                        try {
                            Intent mailClient = new Intent(Intent.ACTION_VIEW);
                            mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivity");
                            startActivity(mailClient);
                            // finish() runs only if the Gmail activity starts. If that component
                            // is absent, startActivity throws, the exception is swallowed, and
                            // this screen stays open.
                            finish();
                        } catch (Exception e) {
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialogProgressLoading.isShowing()) {
                                    mDialogProgressLoading.dismiss();
                                }
                            }
                        });
                        Utils.showToastShort(ForgotPasswordActivity.this, R.string.activity_forgot_fail);
                    }
                } else {

                    // Any non-2xx reply only closes the dialog here; no toast is shown unless the
                    // 404 check below finds an error body.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                }

                // This check runs after both branches above. Only a 404 is parsed through
                // ErrorUtils and shown as the server's error_message. If parsing gives null, or
                // the code is any other failure such as 500, the user sees nothing but the dialog
                // closing.
                if (response.code() == 404) {
                    APIErrors error = ErrorUtils.parseError(response);
                    if (error != null) {
                        Utils.showToastShortString(ForgotPasswordActivity.this, error.getError_message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResetPassResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoading.isShowing()) {
                            mDialogProgressLoading.dismiss();
                        }
                    }
                });
                Utils.showToastShort(ForgotPasswordActivity.this, R.string.activity_forgot_fail);
            }
        });
    }
}
