/*
 * Shows the signed-in user's saved addresses and lets them add, edit and delete entries. The list
 * is fetched from the user-info endpoint when the view is created, and again whenever the add or
 * edit screen returns RESULT_OK. Results are copied into one list that the adapter shares, so an
 * update needs only notifyDataSetChanged. Deleting asks for confirmation, calls the delete
 * endpoint and removes the row locally on success. Adding is refused once five addresses are
 * loaded. One shared instance comes from getInstance and is cleared in onDestroy.
 */
package com.app.mmbod.laundrymm.fragments.profilesetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.EditAddressActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.AddNewAddressActivity;
import com.app.mmbod.laundrymm.adpaters.EditProfileAdapter;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.userinfo.AddressRes;
import com.app.mmbod.laundrymm.rest.model.userinfo.Success;
import com.app.mmbod.laundrymm.rest.model.userinfo.UserInfoResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddress extends Fragment implements View.OnClickListener {

    /**
     * Request code for the add screen, kept distinct from REQUEST_EDIT_ADDRESS so onActivityResult
     * can tell which screen returned; both lead to the same reload.
     */
    private static final int REQUEST_ADD_ADDRESS = 3 ;
    private String TAG="FragmentAddress" ;

    private static FragmentAddress instance = null ;
    private View rootView ;
    private RecyclerView rvAddress ;
    private LinearLayout btnAddNewAddress ;
    /**
     * The list object the adapter was built with. It is refilled in place rather than replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<AddressRes> mListAddress ;
    /**
     * Empty-state text, shown instead of the list when loading fails or the last address is
     * deleted.
     */
    private TextView  tvNoAddress ;
    private EditProfileAdapter mEditProfileAdapter ;
    private Dialog progress ;

    private static final int REQUEST_EDIT_ADDRESS = 4 ;

    /**
     * Returns one shared instance, created on the first call and reused until it is destroyed.
     */
    public static FragmentAddress getInstance(){
        if( instance == null ){
            instance = new FragmentAddress() ;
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
        rootView = inflater.inflate(R.layout.fragment_fragment_address, null);
        initView( rootView );
        // A fresh list is made for each view, and the adapter below is created around it.
        mListAddress = new ArrayList<>() ;
        rvAddress.setLayoutManager( new LinearLayoutManager(getActivity())) ;
        rvAddress.setHasFixedSize(true);
        rvAddress.setItemAnimator( new DefaultItemAnimator() );
        mEditProfileAdapter = new EditProfileAdapter(getActivity(), mListAddress );
        rvAddress.setAdapter( mEditProfileAdapter );
        // The fetch runs asynchronously, and its reply fills mListAddress in place.
        requestServerGetData();
        mEditProfileAdapter.setOnListCallback(new EditProfileAdapter.ListCallback() {
            @Override
            public void onClickEdit(int position) {
                // The position indexes the same list the adapter shows, so the tapped row's
                // address goes to the edit screen under the key "address".
                AddressRes mAddressRes = mListAddress.get(position);
                Intent mIntent = new Intent(getActivity(), EditAddressActivity.class);
                mIntent.putExtra("address", mAddressRes);
                startActivityForResult(mIntent, REQUEST_EDIT_ADDRESS);
            }

            @Override
            public void onClickDelete(int position) {
                // Only the address id and position go forward; the row is removed only after the
                // server confirms.
                AddressRes mAddressRes = mListAddress.get(position);
                showDialogDeleteAddress(position,mAddressRes.getId());
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId() ){
            case R.id.btnAddNewAddress:
                // At most five addresses. With five or more loaded, a toast is shown and the add
                // screen does not open; with four loaded, it opens.
                if(mListAddress.size() >= 5){
                    Logger.d("TAG:" +TAG,  " check size "+mListAddress.size());
                    Utils.showToastShortFrag(getContext(), R.string.fragment_address_add);
                } else {
                    Intent mIntent = new Intent(getActivity(), AddNewAddressActivity.class);
                    // REORDER_TO_FRONT brings an already running add-address screen forward
                    // instead of starting a second one.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(mIntent, REQUEST_ADD_ADDRESS);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the current list unchanged.
        if( requestCode == REQUEST_ADD_ADDRESS ){
            if( resultCode == Activity.RESULT_OK ){
                requestServerGetData();
            }
        }

        if( requestCode == REQUEST_EDIT_ADDRESS ){
            if( resultCode == Activity.RESULT_OK ){
              requestServerGetData();
            }
        }
    }

    private void initView(View rootView){
        rvAddress = (RecyclerView) rootView. findViewById( R.id.rvAddress ) ;
        btnAddNewAddress = (LinearLayout) rootView.findViewById( R.id.btnAddNewAddress ) ;
        btnAddNewAddress.setOnClickListener( this );
        tvNoAddress = (TextView) rootView.findViewById( R.id.tvNoAddress ) ;
        progress = new Dialog( getActivity(), android.R.style.Theme_Translucent );
        progress.requestWindowFeature( Window.FEATURE_NO_TITLE );
        progress.setContentView( R.layout.custom_progress_dialog );
        progress.setCancelable( false);
    }

    // get info user
    private void requestServerGetData(){
        SessionManager mSessionManager = new SessionManager(getActivity());
        HashMap<String,String> hashMap = mSessionManager.getUserDetails();
        // Without stored user details no request is sent and the list stays as it was.
        if( hashMap != null ){
            String tokenauth = "JWT " +hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<UserInfoResponse> call = apiInterface.deliveryUserGetInfo(tokenauth);
            call.enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    Logger.d("TAG:" +TAG,  " onResponse code : " + response.code() + " message :" + response.message() );
                    // The screen may have been left while the request was in flight.
                    if (getContext() == null) {
                        return;
                    }
                    // A successful reply with an empty address list changes nothing, so the rows
                    // and visibility from an earlier load remain.
                    if( response.isSuccessful() && response.errorBody() == null ){
                       Logger.d("TAG:" +TAG,  " check response " + response.body().getSuccess().toString());
                        if(!response.body().getAddresses().isEmpty()){
                            // Replaces the contents in place so the adapter, which holds this list
                            // object, sees the new rows. For example, three addresses returned
                            // after an earlier two leave exactly three.
                            mListAddress.removeAll(mListAddress);
                            mListAddress.addAll(response.body().getAddresses());
                            mEditProfileAdapter.notifyDataSetChanged();
                            tvNoAddress.setVisibility(View.GONE);
                            rvAddress.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tvNoAddress.setVisibility(View.VISIBLE);
                        rvAddress.setVisibility(View.GONE);
                        // On an unsuccessful response while offline, a toast is shown. While
                        // online, the request is not sent again until the list is reloaded.
                        if(!Utils.isNetworkOnline(getContext())) {
                            Utils.showToastShortFrag(getActivity(), R.string.check_network);
                        }
                    }

                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    Logger.d("TAG:" +TAG,  " onFailure " + t.getMessage() );
                    // A failed call shows the empty state, whatever was loaded before.
                    tvNoAddress.setVisibility(View.VISIBLE);
                    rvAddress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The position is the row index captured when the dialog was opened. On a successful reply the
     * row at that index is removed, so deleting index 1 from three addresses leaves two, and
     * deleting the last one shows the empty state.
     */
    private void requestServerGetDeleteAddress(final int position,int addressId){
        progress.show();
        Log.e(TAG,Integer.toString(addressId));
        SessionManager mSessionManager = new SessionManager(getActivity());
        HashMap<String,String> hashMap = mSessionManager.getUserDetails();
        if( hashMap != null ){
            String tokenauth = "JWT " +hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<Success> call = apiInterface.getDeleteAddress(tokenauth, addressId);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    // Any non-successful reply only dismisses the overlay and keeps the row.
                    if( response.isSuccessful()){
                        Logger.d("TAG:" +TAG,  Boolean.toString(response.body().getSuccess()));
                            mListAddress.remove(position);
                            mEditProfileAdapter.notifyDataSetChanged();
                            if(mListAddress.isEmpty()){
                                tvNoAddress.setVisibility(View.VISIBLE);
                                rvAddress.setVisibility(View.GONE);
                            }
                            progress.dismiss();
                    } else {
                        progress.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {
                    Logger.d("TAG:" +TAG,  " onFailure " + t.getMessage() );
                    progress.dismiss();
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose OK or
     * Cancel. Only OK sends the delete request.
     */
    private void showDialogDeleteAddress(final int position,final int addressId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.message_confirm_delete_address)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestServerGetDeleteAddress(position,addressId);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Dialog alert = alertDialogBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

}
