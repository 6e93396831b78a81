/*
 * Lets a signed-in user change their password and then signs them out. Tapping the save row runs
 * validate, which checks the three password fields. If all pass, changePassword sends the current
 * and new password with the stored session token. When the server reports success, it restarts the
 * app at the splash screen and clears the stored session, profile and remembered password. Users
 * signed in through Facebook get fields that cannot take focus and a disabled save row. One shared
 * instance is handed out by getInstance and released in onDestroy.
 */
package com.app.mmbod.laundrymm.fragments.profilesetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.SplashActivity;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.user.ChangePassword;
import com.app.mmbod.laundrymm.rest.model.user.Password;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.RememberPassword;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.SessionProfile;
import com.app.mmbod.laundrymm.utils.StringUtils;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAccount extends Fragment implements View.OnClickListener {
    private String TAG= "FragmentAccount" ;

    private static FragmentAccount instance = null ;
    /**
     * Reassigned on each view creation, together with the field views below.
     */
    protected View rootView ;
    protected EditText edtCurrentPassword, edtNewPassword, edtConfirmNewPassword ;
    protected LinearLayout llSaveChange ;

    /**
     * Full-screen, non-cancelable progress overlay. It is shown while the change request is
     * pending and dismissed on each response branch and on failure.
     */
    private Dialog progress ;
    private SessionManager mSessionManager ;

    /**
     * Returns one shared instance, created on the first call and reused until it is destroyed.
     * Its view fields and dialog are reassigned each time a view is created.
     */
    public static FragmentAccount getInstance(){
        if( instance == null ){
            instance = new FragmentAccount() ;
        }
        return instance ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with the fragment, so it keeps no old view, dialog or
        // activity; getInstance then makes a new one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment_account, null);
        initView( rootView ) ;
        mSessionManager = new SessionManager(getActivity()) ;
        // For a Facebook login the fields cannot take focus and the save row ignores taps, so no
        // password change can be started.
        if(mSessionManager.isLoginFacebook()) {
            edtCurrentPassword.setFocusable(false);
            edtCurrentPassword.setFocusableInTouchMode(false);
            edtNewPassword.setFocusable(false);
            edtNewPassword.setFocusableInTouchMode(false);
            edtConfirmNewPassword.setFocusable(false);
            edtConfirmNewPassword.setFocusableInTouchMode(false);
            llSaveChange.setEnabled(false);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.llSaveChange){
            changePassword();
        }
    }

    private void initView( View rootView ){
        edtCurrentPassword = (EditText) rootView.findViewById( R.id.edtCurrentPassword ) ;
        edtNewPassword = (EditText) rootView.findViewById( R.id.edtNewPassword ) ;
        edtConfirmNewPassword = (EditText) rootView.findViewById( R.id.edtConfirmNewPassword ) ;

        llSaveChange = (LinearLayout) rootView.findViewById( R.id.llSaveChange ) ;
        llSaveChange.setOnClickListener( this );

        // Built with the view's activity so changePassword can show it later.
        progress = new Dialog( getActivity(), android.R.style.Theme_Translucent );
        progress.requestWindowFeature( Window.FEATURE_NO_TITLE );
        progress.setContentView( R.layout.custom_progress_dialog );
        progress.setCancelable( false);

    }

    private void changePassword(){
        // Nothing is sent unless every field passes validate; the errors it sets on the fields
        // tell the user what to correct.
        if( validate() ){
            progress.show();
            Password mPassword = new Password();
            // Both values are trimmed, matching the checks in validate, so surrounding spaces are
            // not part of the sent passwords.
            mPassword.setPassword( edtCurrentPassword.getText().toString().trim());
            mPassword.setNewPassword( edtNewPassword.getText().toString().trim());

            APIInterface apiInterface = UtilsRest.getInterfaceService();
            SessionManager mSessionManager = new SessionManager(getActivity());
            HashMap<String, String> hashMap = mSessionManager.getUserDetails();
            // Without stored user details no request is made and a short toast is shown instead.
            if(hashMap != null){
               Logger.d("TAG:" +TAG," check id " + hashMap.get("id").toString());
                // The stored token is prefixed with "JWT " before being handed to the
                // change-password call.
                String tokenauth = "JWT " +hashMap.get("token");
                Call<ChangePassword> call = apiInterface.getChangePassword(tokenauth,mPassword);
                call.enqueue(new Callback<ChangePassword>() {
                    @Override
                    public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                        // For 400 and 401 the error body is parsed and its message toasted. These
                        // codes are not successful, so the else branch below still dismisses the
                        // progress overlay.
                        if(response.code() == 400 || response.code() == 401){
                            Logger.e("TAG: " + TAG, response.errorBody().toString());
                            APIErrors mErros = ErrorUtils.parseError(response);
                            if( mErros != null ){
                                Utils.showToastShortString(getContext(),mErros.getError_message());
                            }
                        }
                        if(response.isSuccessful()){
                            Log.e(TAG,Boolean.toString(response.body().getSuccess()));
                            // Only a success flag of true signs the user out; a false flag just
                            // dismisses the overlay with no message.
                            if(response.body().getSuccess()) {
                                progress.dismiss();
                                edtCurrentPassword.setText("");
                                edtNewPassword.setText("");
                                edtConfirmNewPassword.setText("");
                                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so
                                // the user cannot navigate back into the signed-in screens after
                                // the restart.
                                Intent mIntent = new Intent(getActivity(), SplashActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mIntent);
                                getActivity().finish();

                                // Clears the login session, the saved profile and the remembered
                                // password, so none of the old sign-in data stays stored.
                                SessionManager mSessionManager = new SessionManager(getContext());
                                mSessionManager.logoutUser();
                                SessionProfile mSessionProfile = new SessionProfile(getContext());
                                mSessionProfile.clearSession();
                                RememberPassword mRememberPassword = new RememberPassword(getContext());
                                mRememberPassword.clearRememberPass();

                            } else {
                                progress.dismiss();
                            }
                        }else{
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePassword> call, Throwable t) {
                        progress.dismiss();
                    }
                });

            }else{
                Utils.showToastShortFrag(getActivity(), R.string.add_new_address_token_blank) ;
            }
        }
    }

    /**
     * Checks all three fields on every call rather than stopping at the first failure, so each
     * field shows or clears its own error at once. The current and new passwords must pass
     * StringUtils.validatePassword. The confirmation must equal the new password after trimming,
     * so "abc123 " confirms "abc123". Returns true only when no check failed.
     */
    public boolean validate(){
        boolean validFlag = true;

        String currentPass = edtCurrentPassword.getText().toString().trim() ;
        String newPass = edtNewPassword.getText().toString().trim() ;
        String newPassConfirm = edtConfirmNewPassword.getText().toString().trim() ;

        if(StringUtils.validatePassword(currentPass)){
            edtCurrentPassword.setError(null);
        } else{
            edtCurrentPassword.setError(getString(R.string.msg_invalid_password));
            validFlag = false;
        }

        if(StringUtils.validatePassword(newPass)){
            edtNewPassword.setError(null);
        } else{
            edtNewPassword.setError(getString(R.string.msg_invalid_password));
            validFlag = false;
        }

        if(newPassConfirm.equals(newPass)){
            edtConfirmNewPassword.setError(null);
        } else{
            edtConfirmNewPassword.setError(getString(R.string.msg_pass_not_match));
            validFlag = false;
        }


        return validFlag;
    }

}
