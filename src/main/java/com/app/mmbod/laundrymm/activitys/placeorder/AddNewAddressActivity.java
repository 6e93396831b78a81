/*
 * Collects a new delivery address from a form, checks it locally, and posts it to the server with
 * the stored session token. onCreate inflates the layout, initView binds the widgets and builds a
 * full-screen progress dialog, and the city spinner is filled from a string array resource.
 * Pressing Add runs validate, copies the trimmed fields into an Address, and hands it to
 * requestServiceAddNewAddress. That method shows the dialog until the asynchronous Retrofit
 * callback answers. On success the activity returns RESULT_OK with its launching intent and
 * closes, while the back arrow and Cancel just go back with the default canceled result.
 */
package com.app.mmbod.laundrymm.activitys.placeorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.order.address.Address;
import com.app.mmbod.laundrymm.rest.model.order.address.POSTAddressResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.StringUtils;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AddNewAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "AddNewAddressAtv";
    private FrameLayout mFrameLayoutBackArrow;
    private EditText mEdtName;
    private EditText mEdtHouseNo;
    private EditText mEdtStreet;
    private EditText mEdtUnitNo;
    private EditText mEdtTownship;
    private Spinner mSpinnerCity;
    private Button mBtnCancel, mBtnAdd;
    /**
     * Its checked state becomes the address's default flag in the posted body.
     */
    protected CheckBox checkBoxDefault;
    /**
     * Built once in initView, shown while the POST is in flight and dismissed in each callback
     * branch that reports an outcome.
     */
    private Dialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        initView();
        // The spinner's entries come from R.array.city_arrays, and the selected string is sent as
        // the city unchanged.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.city_arrays));
        mSpinnerCity.setAdapter(spinnerArrayAdapter);
    }

    private void initView() {
        mFrameLayoutBackArrow = (FrameLayout) findViewById(R.id.frame_layout_back_arrow);
        mFrameLayoutBackArrow.setOnClickListener(this);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtHouseNo = (EditText) findViewById(R.id.edt_house_no);
        mEdtStreet = (EditText) findViewById(R.id.edt_street);
        mEdtUnitNo = (EditText) findViewById(R.id.edt_unit_no);
        mEdtTownship = (EditText) findViewById(R.id.edt_township);
        mSpinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // Theme_Translucent plus no title makes the custom layout cover the screen, and
        // setCancelable(false) stops the back key from closing it, so only the callbacks dismiss
        // it.
        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        progress.setCancelable(false);
        checkBoxDefault = (CheckBox) findViewById(R.id.checkBoxDefault);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_layout_back_arrow:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_add:
                // Nothing is sent unless every check in validate passes, and failing fields
                // already show their error text.
                if (validate()) {
                    Address address = new Address();
                    address.setName(mEdtName.getText().toString().trim());
                    address.setHome_no(mEdtHouseNo.getText().toString().trim());
                    address.setStreet_name(mEdtStreet.getText().toString().trim());
                    address.setUnit_no(mEdtUnitNo.getText().toString().trim());
                    address.setTown_ship(mEdtTownship.getText().toString().trim());
                    address.setCity(String.valueOf(mSpinnerCity.getSelectedItem()));
                    address.set_default(checkBoxDefault.isChecked());
                    SessionManager mSessionManager = new SessionManager(AddNewAddressActivity.this);
                    // A null details map is treated as no session, reported by a toast instead of
                    // a request.
                    HashMap<String, String> hashMap = mSessionManager.getUserDetails();
                    if (hashMap != null) {
                        Logger.d("TAG:" + TAG, " token present : " + (hashMap.get("token") != null)
                                + " crsf present : " + (hashMap.get("crsf") != null));
                        // The stored token is sent with a "JWT " prefix, e.g. a stored abc becomes
                        // "JWT abc".
                        String token = "JWT " + hashMap.get("token");
                        String crsf = hashMap.get("crsf");
                        requestServiceAddNewAddress(token, crsf, address);
                    } else {
                        Utils.showToastShort(AddNewAddressActivity.this, R.string.add_new_address_token_blank);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestServiceAddNewAddress(String token, String crsfToken, Address address) {
        progress.show();
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        Logger.d("TAG:" + TAG, " requestServiceAddNewAddress ");
        // Only the prefixed token and the address go into the call. enqueue runs it off the main
        // thread and Retrofit on Android delivers the callbacks back on the main thread, so the
        // views and toasts can be touched directly.
        Call<POSTAddressResponse> call = apiInterface.deliveryAddressPostNewAddress(token, address);
        call.enqueue(new retrofit2.Callback<POSTAddressResponse>() {
            @Override
            public void onResponse(Call<POSTAddressResponse> call, Response<POSTAddressResponse> response) {
                Logger.d("TAG:" + TAG, " requestServiceAddNewAddress onResponse code " + response.code() + " message " + response.message());
                // A 2xx reply with no error body counts as saved. RESULT_OK tells
                // ChooseAddressActivity, which launches this screen with request code 0, to reload
                // its list.
                if (response.isSuccessful() && response.errorBody() == null) {
                    progress.dismiss();
                    Utils.showToastShort(AddNewAddressActivity.this, R.string.add_new_address_success);
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Any non-2xx status is a failure. The parsed error is only logged, and the user
                // sees the generic failure toast.
                if (!response.isSuccessful()) {
                    progress.dismiss();
                    Utils.showToastShort(AddNewAddressActivity.this, R.string.add_new_address_failure);
                    APIErrors error = ErrorUtils.parseError(response);
                    if (error != null) {
                        Logger.d("TAG:" + TAG, " error != null " + error.isSuccess() + error.getError_message());
                    }
                } else if (response.code() == 400) {
                    progress.dismiss();
                    Utils.showToastShort(AddNewAddressActivity.this, R.string.add_new_address_failure);
                }
            }

            @Override
            public void onFailure(Call<POSTAddressResponse> call, Throwable t) {
                Logger.d("TAG:" + TAG, " requestServiceAddNewAddress : onFailure ");
                progress.dismiss();
                Utils.showToastShort(AddNewAddressActivity.this, R.string.add_new_address_failure);
            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so all bad fields show their errors
     * together, and each passing field has its old error cleared. The unit number is not checked
     * and may be empty.
     */
    private boolean validate() {
        boolean validFlag = true;
        String nameAddress = mEdtName.getText().toString().trim();
        String houseNo = mEdtHouseNo.getText().toString().trim();
        String street = mEdtStreet.getText().toString().trim();
        String township = mEdtTownship.getText().toString().trim();

        // Name and house number are required. The error is cleared only when
        // StringUtils.validateNull accepts the trimmed text.
        if (StringUtils.validateNull(nameAddress)) {
            mEdtName.setError(null);
        } else {
            mEdtName.setError(getString(R.string.msg_required_field));
            validFlag = false;
        }
        if (StringUtils.validateNull(houseNo)) {
            mEdtHouseNo.setError(null);
        } else {
            mEdtHouseNo.setError(getString(R.string.msg_required_field));
            validFlag = false;
        }
        // Street may be empty but must be under 30 characters after trimming: 29 characters pass
        // and 30 fail.
        if (street.length() < 30) {
            mEdtStreet.setError(null);
        } else {
            mEdtStreet.setError(getString(R.string.valid_street));
            validFlag = false;
        }
        // Township must be 3 to 24 trimmed characters, which makes it effectively required: "ab"
        // fails, "abc" passes, and 25 characters fail.
        if ((township.length() < 25) &&
                (township.length() >= 3)) {
            mEdtTownship.setError(null);
        } else {
            mEdtTownship.setError(getString(R.string.valid_township));
            validFlag = false;
        }
        return validFlag;
    }
}
