/*
 * Edits one saved address. onCreate fills the form from the "address" parcelable extra and picks
 * the spinner item whose text equals the stored city in the city_arrays resource. The add button
 * validates the fields, builds an Address from the trimmed inputs and sends it through the
 * Retrofit getEditAddress call with a JWT token from SessionManager, while a non-cancelable
 * progress dialog is shown. On success a dialog's OK button returns RESULT_OK and finishes; on an
 * error status the server's message is toasted.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.app.mmbod.laundrymm.rest.model.order.address.UPDATEAddressResponse;
import com.app.mmbod.laundrymm.rest.model.userinfo.AddressRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.StringUtils;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class EditAddressActivity extends AppCompatActivity implements View.OnClickListener {


    private String TAG = "EditAddressActivity";
    /**
     * Static, so every instance shares it and each onCreate overwrites it; onClick reads its id
     * when saving.
     */
    private static AddressRes addressRes;
    private EditText edtNameAddress, edtHouseNo, edtStreet, edtUnitNo, edtTownship;
    private Button btnCancel, btnAdd;
    private Dialog progress;
    private FrameLayout frameLayoutBackArrow;
    private CheckBox checkBoxDefault;
    private ArrayAdapter spinnerArrayAdapter;
    private String[] mCityArray;
    private Spinner mSpinnerCity;
    /**
     * Kept so displayDialogSuccess can hand the launching intent back as result data.
     */
    private Intent mIntent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_new_address);

        initView();

        // The spinner shows this same array, so an index into it is also a spinner position.
        mCityArray = getResources().getStringArray(R.array.city_arrays);
        spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mCityArray);

        mSpinnerCity.setAdapter(spinnerArrayAdapter);

        mIntent = getIntent();

        addressRes = mIntent.getParcelableExtra("address");

        // Without the extra the form stays blank and the spinner stays on its first item.
        if (addressRes != null) {

            edtNameAddress.setText(addressRes.getName());
            edtHouseNo.setText(addressRes.getHomeNo());
            edtStreet.setText(addressRes.getStreetName());
            edtUnitNo.setText(addressRes.getUnitNo());
            edtTownship.setText(addressRes.getTownShip());
            // The loop does not stop at a match, so with duplicate cities the last one wins; with
            // no match the selection is unchanged.
            for (int i = 0; i < mCityArray.length; i++) {
                if (mCityArray[i].equals(addressRes.getCity())) {
                    mSpinnerCity.setSelection(i);
                }
            }

            // The box is only ever set here, never cleared, so it keeps its layout state when the
            // address is not the default.
            if (addressRes.getDefault()) {
                checkBoxDefault.setChecked(true);
            }
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_layout_back_arrow:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_add:
                // Depends on addressRes having been filled in onCreate.
                Logger.d("TAG:" + TAG, " check id " + addressRes.getId());
                requestPutEditAddress(addressRes.getId());
                break;
        }
    }


    private void initView() {
        edtNameAddress = findViewById(R.id.edtNameAddress);
        edtHouseNo = findViewById(R.id.edtHouseNo);
        edtStreet = findViewById(R.id.edtStreet);
        edtUnitNo = findViewById(R.id.edtUnitNo);
        edtTownship = findViewById(R.id.edtTownship);

        mSpinnerCity = findViewById(R.id.spinnerCity);


        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);

        frameLayoutBackArrow = findViewById(R.id.frame_layout_back_arrow);
        frameLayoutBackArrow.setOnClickListener(this);

        checkBoxDefault = findViewById(R.id.checkBoxDefault);


        // Full-screen translucent dialog with no title; being non-cancelable, the user cannot
        // close it while a request runs.
        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        progress.setCancelable(false);
    }

    private void requestPutEditAddress(final int addressId) {
        // On failed validation nothing is sent and the field errors set by validate stay visible.
        if (validate()) {
            progress.show();
            /**
             * Create address object to update.
             * */
            Address address = new Address();
            // Unit number is sent trimmed but is not checked by validate.
            address.setName(edtNameAddress.getText().toString().trim());
            address.setHome_no(edtHouseNo.getText().toString().trim());
            address.setStreet_name(edtStreet.getText().toString().trim());
            address.setUnit_no(edtUnitNo.getText().toString().trim());
            address.setTown_ship(edtTownship.getText().toString().trim());
            // The city is the spinner item's text, one of the city_arrays entries.
            address.setCity(String.valueOf(mSpinnerCity.getSelectedItem()));

            address.set_default(checkBoxDefault.isChecked());

            APIInterface apiInterface = UtilsRest.getInterfaceService();
            SessionManager mSessionManager = new SessionManager(getApplicationContext());

            HashMap<String, String> mUser = mSessionManager.getUserDetails();
            if (mUser != null) {
                Logger.d("TAG:" + TAG, " check id " + mUser.get("id").toString());
                // The stored token is sent with a "JWT " prefix in the authorization argument.
                String token = "JWT " + mUser.get("token");
                Call<UPDATEAddressResponse> call = apiInterface.getEditAddress(token, addressId, address);
                // enqueue runs the request asynchronously; on Android, Retrofit delivers these
                // callbacks on the main thread, so views and dialogs may be touched directly.
                call.enqueue(new retrofit2.Callback<UPDATEAddressResponse>() {
                    @Override
                    public void onResponse(Call<UPDATEAddressResponse> call,
                                           Response<UPDATEAddressResponse> response) {
                        // isSuccessful means an HTTP status from 200 to 299.
                        if (response.isSuccessful()) {
                            progress.dismiss();
                            displayDialogSuccess(EditAddressActivity.this,
                                    getString(R.string.edit_address_dialog_success));
                        } else {
                            // Other statuses show the server's error message.
                            progress.dismiss();
                            APIErrors error = ErrorUtils.parseError(response);
                            // If the error body cannot be parsed, the progress dialog closes with
                            // no message.
                            if (error != null) {
                                Utils.showToastShortString(EditAddressActivity.this, error.getError_message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UPDATEAddressResponse> call, Throwable t) {
                        // A network or conversion failure just closes the progress dialog, with no
                        // message.
                        progress.dismiss();
                    }
                });
            } else {
                Utils.showToastShort(this, R.string.add_new_address_token_blank);
            }
        }
    }

    /**
     * method used to display dialog success
     */
    public void displayDialogSuccess(Activity activity, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Returns the launching intent itself, so the caller gets back the extras
                        // it sent rather than the edited values.
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Runs every check without stopping early, so all invalid fields show their errors at once;
     * returns true only if none failed.
     */
    private boolean validate() {
        boolean validFlag = true;
        String nameAddress = edtNameAddress.getText().toString().trim();
        String houseNo = edtHouseNo.getText().toString().trim();
        String street = edtStreet.getText().toString().trim();
        String township = edtTownship.getText().toString().trim();

        // A true result clears the field's error; false marks it as required.
        if (StringUtils.validateNull(nameAddress)) {
            edtNameAddress.setError(null);
        } else {
            edtNameAddress.setError(getString(R.string.msg_required_field));
            validFlag = false;
        }

        if (StringUtils.validateNull(houseNo)) {
            edtHouseNo.setError(null);
        } else {
            edtHouseNo.setError(getString(R.string.msg_required_field));
            validFlag = false;
        }

        // Only an upper bound: an empty street passes, 29 characters pass, 30 fail.
        if (street.length() < 30) {
            edtStreet.setError(null);
        } else {
            edtStreet.setError(getString(R.string.valid_street));
            validFlag = false;
        }

        // Township must be 3 to 24 characters after trimming; e.g. 2 fails, 24 passes, 25 fails.
        if (township.length() < 25 && township.length() >= 3) {
            edtTownship.setError(null);
        } else {
            edtTownship.setError(getString(R.string.valid_township));
            validFlag = false;
        }

        return validFlag;
    }
}
