/*
 * Shows and edits the signed-in user's profile: the full name, the email and a list of phone
 * numbers. Each change goes to the server as a Retrofit call authorised with "JWT " plus the token
 * kept by SessionManager. onCreateView wires the views and the phone adapter, then
 * requestServerGetData loads the profile and fills mListPhones. Every successful name, email or
 * phone reply calls requestServerGetData again, so the screen follows the server. Each edit opens
 * an input dialog whose Save button validates before it queues a request. The phone list callbacks
 * send add, delete and item clicks to those dialogs, which read mListPhones by position or by
 * value.
 */
package com.app.mmbod.laundrymm.fragments.profilesetting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.EditProfileActivity;
import com.app.mmbod.laundrymm.adpaters.EditProfilePhoneAdapter;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhoneNumberRes;
import com.app.mmbod.laundrymm.rest.model.userinfo.EmailEdit;
import com.app.mmbod.laundrymm.rest.model.userinfo.FullName;
import com.app.mmbod.laundrymm.rest.model.userinfo.PhoneRes;
import com.app.mmbod.laundrymm.rest.model.userinfo.Success;
import com.app.mmbod.laundrymm.rest.model.userinfo.UserInfoResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.StringUtils;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the profile screen and listens for clicks on the three tappable rows that initView
 * registers.
 */
public class FragmentEditProfile extends Fragment implements View.OnClickListener {
    private String TAG = "FragmentEditProfile";
    /**
     * Backs getInstance; it is cleared in onDestroy only when it still points at the fragment
     * being destroyed.
     */
    private static FragmentEditProfile instance = null;
    private View rootView;
    private LinearLayout llEdit, llEmail;
    private TextView tvNameUser, tvEmailUser;
    protected LinearLayout llAddPhoneNumber;
    private RecyclerView rvPhone;
    protected RelativeLayout rlNoNumberPhone;
    private EditProfilePhoneAdapter mPhoneAdapter;
    /**
     * Holds the phones from the last successful profile reply and is given to the adapter in
     * onCreateView. It is emptied and refilled in place, then notifyDataSetChanged is called. The
     * edit and delete callbacks index into it, so a position is only valid against its current
     * contents.
     */
    private ArrayList<PhoneRes> mListPhones;
    /**
     * Supplies the token and user id that every request reads. It is null until onCreateView runs,
     * so no request method can run before that.
     */
    private SessionManager mSessionManager;

    /**
     * Returns one shared instance, created on the first call and reused until it is destroyed.
     */
    public static FragmentEditProfile getInstance() {
        if (instance == null) {
            instance = new FragmentEditProfile();
        }
        return instance;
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

    /**
     * Android recreates fragments through this no-argument constructor, for example after a
     * configuration change, so it has to stay public and take no parameters.
     */
    public FragmentEditProfile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_edit_profile, null);
        // Finds the views and sets this fragment as their click listener; the rvPhone and
        // rlNoNumberPhone fields it fills are used just below.
        initView(rootView);
        // Built before requestServerGetData is called further down, because that method reads it
        // straight away.
        mSessionManager = new SessionManager(getActivity());
        // add phone adapter
        mListPhones = new ArrayList<>();
        // The adapter gets the same list object that the reply handlers later clear and refill.
        mPhoneAdapter = new EditProfilePhoneAdapter(getActivity(), mListPhones);
        rvPhone.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets RecyclerView skip re-measuring itself when the list contents change;
        // only the rows are rebound.
        rvPhone.setHasFixedSize(true);
        rvPhone.setAdapter(mPhoneAdapter);
        // make layout show hide item list number phone
        if (mListPhones.isEmpty()) {
            // The list was created empty a few lines above, so this layout is the one visible
            // until the profile reply arrives.
            rlNoNumberPhone.setVisibility(View.VISIBLE);
            rvPhone.setVisibility(View.GONE);
        } else {
            rvPhone.setVisibility(View.VISIBLE);
            rlNoNumberPhone.setVisibility(View.GONE);
        }
        // get data user when the view is created
        requestServerGetData();
        // set on event to item click recyclerview
        mPhoneAdapter.setOnListCallback(new EditProfilePhoneAdapter.ListCallback() {
            // Routes adapter events: add opens the same dialog as the add row, delete asks for
            // confirmation, and a plain item tap opens the edit dialog for that position.
            @Override
            public void onClickAdd(int position) {
                // show dialog add phone
                showDialogAddPhone();
            }

            @Override
            public void onClickDelete(int position) {
                // detele phone
                showDialogDeletePhone(mListPhones.get(position).getId());
            }

            @Override
            public void onItemClick(View view, int position) {
                // edit phone
                showDialogEditPhone(position);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The name and email dialogs get the text currently on screen, trimmed, as the value to
        // compare the new input against.
        switch (view.getId()) {
            case R.id.llEdit: {
                showDialogInputEditName(tvNameUser.getText().toString().trim());
                break;
            }
            case R.id.llEmail: {
                showDialogInputEditEmail(tvEmailUser.getText().toString().trim());
                break;
            }
            case R.id.llAddPhoneNumber: {
                showDialogAddPhone();
                break;
            }
        }
    }

    /**
     * Must run before any click can reach onClick, because this is where the fragment registers
     * itself on the three rows.
     */
    private void initView(View rootView) {
        //init text view content user name
        tvNameUser = (TextView) rootView.findViewById(R.id.tvNameUser);

        // init view edit full name
        llEdit = (LinearLayout) rootView.findViewById(R.id.llEdit);
        llEdit.setOnClickListener(this);

        // init and set textview user content email
        tvEmailUser = (TextView) rootView.findViewById(R.id.tvEmailUser);

        // init view edit email
        llEmail = (LinearLayout) rootView.findViewById(R.id.llEmail);
        llEmail.setOnClickListener(this);

        // init view recycler phone user
        rvPhone = (RecyclerView) rootView.findViewById(R.id.rvPhone);

        // init layout no number phone
        rlNoNumberPhone = (RelativeLayout) rootView.findViewById(R.id.rlNoNumberPhone);

        // init layout add phone
        llAddPhoneNumber = (LinearLayout) rootView.findViewById(R.id.llAddPhoneNumber);
        llAddPhoneNumber.setOnClickListener(this);
    }

    //<editor-fold desc="REQUEST GET DATA">
    private void requestServerGetData() {
        // Does nothing when the session map is null. Otherwise it fetches the profile and, on a
        // successful reply with data, sets the name, the email and the phone list. Failures are
        // only logged, so the screen keeps whatever it showed before.
        HashMap<String, String> hashMap;
        hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {

            // The server expects the session token behind a "JWT " prefix; all request methods in
            // this class build the header the same way.
            String tokenAuthen = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<UserInfoResponse> call = apiInterface.deliveryUserGetInfo(tokenAuthen);
            // Retrofit on Android delivers these callbacks on the main thread, which is why the
            // handlers can set text and visibility directly.
            call.enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    Logger.d("TAG:" + TAG, " onResponse code : " + response.code() + " message :" + response.message());
                    // A 2xx code alone isn't enough; the body is read only when there is also no
                    // error body.
                    if (response.isSuccessful() &&  response.errorBody() == null) {
                        Logger.d("TAG:" + TAG, " check response " + response.body().getSuccess().toString());
                        // display data user
                        if (response.body().getData() != null) {
                            Logger.d("TAG: getData" + TAG, response.body().getData().getFullname());
                            tvNameUser.setText(response.body().getData().getFullname());
                            tvEmailUser.setText(response.body().getData().getEmail());
                            // The list is emptied first, so with zero phones no deleted number
                            // stays behind for checkDuplicatePhone; with at least one it is
                            // refilled and shown.
                            mListPhones.removeAll(mListPhones);
                            // With one or more phones, the list is shown and the placeholder
                            // hidden. With none, the placeholder is shown, so the two views are
                            // never visible together after a reply.
                            if (response.body().getPhones().size() > 0) {
                                // display and set layout for list phone
                                mListPhones.addAll(response.body().getPhones());
                                mPhoneAdapter.notifyDataSetChanged();
                                rvPhone.setVisibility(View.VISIBLE);
                                rlNoNumberPhone.setVisibility(View.GONE);
                            } else {
                                // display and set layout no number phone
                                rvPhone.setVisibility(View.GONE);
                                rlNoNumberPhone.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                }
            });
        }

    }
    //</editor-fold>


    //<editor-fold desc="DIALOG EDIT NAME">
    private void showDialogInputEditName(String currentName) {
        //instance alert dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_input_dialog, null);
        // Shows the current name in an editable field. Save validates and, on valid input, queues
        // the rename request and closes the dialog; Cancel just closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        //init layout
        final EditText edtFullname = (EditText) view.findViewById(R.id.editInput);
        edtFullname.setText(currentName);

        // Save gets a null listener here and a real one in onShow. A builder listener would close
        // the dialog on every tap, even when the input is invalid and an error should stay
        // visible.
        alertDialogBuilder.setPositiveButton(R.string.button_text_save_dialog, null);
        alertDialogBuilder.setNegativeButton(R.string.button_text_cancel_dialog, null);
        alertDialogBuilder.setView(view);

        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        // A window feature has to be requested before the dialog shows its content, so this comes
        // before show.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // The animation style is set on the window attributes before show so that the opening uses
        // it too.
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog has been shown, which is why
                // the listener is attached inside onShow.
                Button btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The unchanged check runs first. With a current name of "Anna", typing "
                        // Anna " trims to "Anna" and gets the name-exists error rather than the
                        // length error.
                        if (edtFullname.getText().toString().trim().equals(currentName)) {
                            edtFullname.setError(getString(R.string.msg_name_exists_field));
                        } else if (!StringUtils.validateLength(edtFullname.getText().toString().trim(), 1)) {
                            edtFullname.setError(getString(R.string.msg_required_field_limit));
                        } else {
                            // request api editfullname
                            requestEditFullName(edtFullname.getText().toString().trim());
                            // The dialog closes as soon as the request is queued, before the
                            // server answers. A failed request shows the network message.
                            mAlertDialog.dismiss();
                        }
                    }

                });
            }
        });
        mAlertDialog.show();
    }
    private void requestEditFullName(final String name) {
        // Sends the new name with the user id from the session. Integer.parseInt throws
        // NumberFormatException if the stored id is missing or not a number, and nothing is sent
        // when the session map is null.
        FullName fullName = new FullName();
        fullName.setFullname(name);
        Logger.d("TAG: " + TAG, name);
        HashMap<String, String> hashMap;
        hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            // build token authen JWT
            String tokenAuthen = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            // Unlike the email and phone calls, this request also carries the numeric user id.
            Call<Success> call = apiInterface.getEditFullName(tokenAuthen, Integer.parseInt(hashMap.get("id")), fullName);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    // The cast assumes the host activity is EditProfileActivity. Any other host
                    // throws ClassCastException here.
                    // Nothing is shown once the screen has been left.
                    if (response.isSuccessful() && getActivity() != null) {
                        requestServerGetData();
                        ((EditProfileActivity) getActivity()).setUserName(name);
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {
                    // getActivity is null once the fragment is detached, and the toast needs a
                    // live activity.
                    if (getActivity() != null) {
                        Utils.showToastShortFrag(getActivity(), R.string.check_network);
                    }
                }
            });
        }
        //</editor-fold>
    }


    //<editor-fold desc="DIALOG EDIT EMAIL">
    private void showDialogInputEditEmail(String currentEmail) {
        //instance alert dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_input_dialog, null);
        // Works like the name dialog, but validation is reversed: the email format is checked
        // first, then whether it equals the current email, so a badly formed input always gets the
        // format error.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        //init layout
        final EditText edtEmail = (EditText) view.findViewById(R.id.editInput);
        edtEmail.setText(currentEmail);

        alertDialogBuilder.setPositiveButton(R.string.button_text_save_dialog, null);
        alertDialogBuilder.setNegativeButton(R.string.button_text_cancel_dialog, null);
        alertDialogBuilder.setView(view);

        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.validateEmail(edtEmail.getText().toString().trim())) {
                            edtEmail.setError(getString(R.string.msg_required_email_field));
                        } else if (edtEmail.getText().toString().trim().equals(currentEmail)) {
                            edtEmail.setError(getString(R.string.message_error_duplicate_email));
                        } else {
                            // request api edit email
                            requestEditEmail(edtEmail.getText().toString().trim());
                            mAlertDialog.dismiss();
                        }
                    }

                });
            }
        });
        mAlertDialog.show();
    }

    private void requestEditEmail(String email) {
        // Sends the new email with only the token, without a user id. A successful reply reloads
        // the profile so the shown email comes from the server.
        EmailEdit emailEdit = new EmailEdit();
        emailEdit.setEmail(email);
        HashMap<String, String> hashMap;
        hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            // get token authen JWT
            String tokenAuthen = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<Success> call = apiInterface.getEditEmail(tokenAuthen, emailEdit);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    Logger.d("TAG: " + TAG, response.code() + "");
                    // Any 2xx code counts as success here; the body is not inspected.
                    if (response.isSuccessful()) {
                        requestServerGetData();
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {

                }
            });
        }
        //</editor-fold>
    }


    //<editor-fold desc="DELETE PHONE">
    private void requestDeletePhone(long idPhone) {
        // Asks the server to delete the phone with this id. A successful reply reloads the
        // profile, which clears and refills mListPhones, so the deleted number disappears from the
        // list.
        HashMap<String, String> hashMap;
        hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            String tokenAuthen = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<Success> call = apiInterface.getDeletePhone(tokenAuthen, idPhone);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    if (response.isSuccessful()) {
                        // refresh when delete phone success
                        Logger.d("TAG:" + TAG, "onResponse");
                        requestServerGetData();
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {

                }
            });
        }
    }

    private void showDialogDeletePhone(final long idPhone) {
        // setCancelable(false) on the builder blocks the back button, and
        // setCanceledOnTouchOutside below blocks outside taps, so only OK or Cancel closes the
        // dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.message_confirm_delete_phone)).setCancelable(false).setPositiveButton(R.string.button_text_ok_dialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The request is queued first and the dialog closed right after; the list only
                // changes once the server answers and the profile is reloaded.
                requestDeletePhone(idPhone);
                dialog.cancel();
            }
        }).setNegativeButton(R.string.button_text_cancel_dialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final Dialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    //</editor-fold>


    //<editor-fold desc="DIALOG ADD PHONE">
    private void showDialogAddPhone() {
        //instance alert dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_input_dialog, null);
        // Opens an empty numeric field with a hint. Save checks the length and hands valid input
        // to requestAddPhone, which does the duplicate check.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        //init layout
        final EditText edtAddPhone = (EditText) view.findViewById(R.id.editInput);
        // Number input type brings up a digit keyboard for entering the phone.
        edtAddPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtAddPhone.setHint(getString(R.string.edittext_hint_text_enter_number_phone));

        alertDialogBuilder.setPositiveButton(R.string.button_text_save_dialog, null);
        alertDialogBuilder.setNegativeButton(R.string.button_text_cancel_dialog, null);
        alertDialogBuilder.setView(view);

        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Accepts a trimmed length of 6 to 15 inclusive. "12345" gets the valid_phone
                // error and the dialog stays open, while "123456" is sent and the dialog closes.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validate phone length
                        if (edtAddPhone.getText().toString().trim().length() >= 6 && edtAddPhone.getText().toString().trim().length() <= 15) {
                            // request api add phone
                            requestAddPhone(edtAddPhone.getText().toString().trim());
                            mAlertDialog.dismiss();
                        } else {
                            edtAddPhone.setError(getString(R.string.valid_phone));
                        }
                    }

                });
            }
        });
        mAlertDialog.show();
    }

    private void requestAddPhone(String phone) {
        // The duplicate check runs against the list from the last profile reply, before any
        // network call. A number already there shows a dialog and nothing is sent.
        if (!checkDuplicatePhone(phone)) {
            POSTPhone postPhone = new POSTPhone();
            postPhone.setPhone_number(phone);
            // get user logined
            HashMap<String, String> hashMap;
            hashMap = mSessionManager.getUserDetails();
            if (hashMap != null) {
                String tokenAuthen = "JWT " + hashMap.get("token");
                APIInterface apiInterface = UtilsRest.getInterfaceService();
                // The body carries only the number; the server assigns the id, which the reloaded
                // profile then supplies for later edits and deletes.
                Call<POSTPhoneNumberRes> call = apiInterface.userCreatePhone(tokenAuthen, postPhone);
                call.enqueue(new Callback<POSTPhoneNumberRes>() {
                    @Override
                    public void onResponse(Call<POSTPhoneNumberRes> call, Response<POSTPhoneNumberRes> response) {
                        Logger.d("TAG:" + TAG, " onResponse code: " + response.code() + " message: " + response.message());
                        if (response.isSuccessful() && response.errorBody() == null) {
                            requestServerGetData();
                        }
                    }

                    @Override
                    public void onFailure(Call<POSTPhoneNumberRes> call, Throwable t) {
                        // show message when network is offline
                        if (!Utils.isNetworkOnline(getContext())) {
                            Utils.showToastShortFrag(getActivity(), R.string.check_network);
                        }
                    }
                });
            }
        } else {
            Utils.displayDialogSuccess(getActivity(), getString(R.string.message_error_duplicate_phone));
        }
    }
    //</editor-fold>


    //<editor-fold desc="DIALOG EDIT PHONE">
    private void showDialogEditPhone(final int position) {
        //instance alert dialog
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_input_dialog, null);
        // Prefills the field with the number at this position. On Save, the id from that same
        // position and the new text are sent to requestEditPhone.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        //init layout
        final EditText edtEditPhone = (EditText) view.findViewById(R.id.editInput);
        // The signed and decimal flags let the keyboard offer minus and decimal-point keys as well
        // as digits.
        edtEditPhone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edtEditPhone.setHint(getString(R.string.edittext_hint_text_enter_number_phone));
        // Reads the list at the tapped position when the dialog opens; the Save handler reads the
        // same position again when it is pressed.
        edtEditPhone.setText(mListPhones.get(position).getPhoneNumber());

        alertDialogBuilder.setPositiveButton(R.string.button_text_save_dialog, null);
        alertDialogBuilder.setNegativeButton(R.string.button_text_cancel_dialog, null);
        alertDialogBuilder.setView(view);

        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Length is checked first through StringUtils.validateLength with 7, then the
                // input is compared with the stored number. Only input that passes both goes to
                // the server.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // check input length
                        if (!StringUtils.validateLength(edtEditPhone.getText().toString().trim(), 7)) {
                            edtEditPhone.setError(getString(R.string.msg_required_phone_field));
                        }
                        // check if phone input equal phone current is not valid
                        else if (mListPhones.get(position).getPhoneNumber().equals(edtEditPhone.getText().toString().trim())) {
                            edtEditPhone.setError(getString(R.string.message_error_duplicate_phone));
                        } else {
                            // request api edit phone
                            requestEditPhone(mListPhones.get(position).getId(), edtEditPhone.getText().toString().trim());
                            mAlertDialog.dismiss();
                        }
                    }
                });
            }
        });
        mAlertDialog.show();
    }

    private void requestEditPhone(long idPhone, String phone) {
        // Both the id and the new number go in the body, so the server knows which stored phone to
        // replace. A successful reply reloads the profile.
        POSTPhone postPhone = new POSTPhone();
        postPhone.setId(idPhone);
        postPhone.setPhone_number(phone);
        Logger.d("TAG: " + TAG, Long.toString(idPhone));
        Logger.d("TAG: " + TAG, phone);
        // get user logined
        HashMap<String, String> hashMap;
        hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            String tokenAuthen = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<Success> call = apiInterface.putEditPhone(tokenAuthen, postPhone);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    if (response.isSuccessful()) {
                        // Logging reads the body's success flag, so it relies on a successful
                        // response carrying a body.
                        Logger.d("TAG: " + TAG, Boolean.toString(response.body().getSuccess()));
                        //refresh data when edit phone success
                        requestServerGetData();
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {

                }
            });
        }
    }
    //</editor-fold>


    //<editor-fold desc="CHECK DUPLICATE PHONE">
    private boolean checkDuplicatePhone(String phoneCheck) {
        // Uses exact, case-sensitive string equality and returns true at the first match. An empty
        // list returns false. With a list holding "0901234567", the input "0901234567" returns
        // true but "901234567" returns false. Callers pass trimmed input, so surrounding spaces
        // don't matter.
        boolean duplicate = false;
        for (int i = 0; i < mListPhones.size(); i++) {
            if (phoneCheck.equals(mListPhones.get(i).getPhoneNumber())) {
                duplicate = true;
                return duplicate;
            } else {
                duplicate = false;
            }
        }
        return duplicate;
    }
    //</editor-fold>
}
