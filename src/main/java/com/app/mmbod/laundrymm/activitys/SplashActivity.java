/*
 * Entry screen offering login and register. onCreate reads the stored session details from
 * SessionManager and logs whether a token exists, along with the user id, then calls checkLogin.
 * Each button opens its screen with FLAG_ACTIVITY_REORDER_TO_FRONT, and the back key is ignored.
 */
package com.app.mmbod.laundrymm.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener{

    private String TAG = "SplashAtv";

    private LinearLayout llLogin, llRegister ;

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();

        mSessionManager = new SessionManager(getApplicationContext());

        HashMap<String, String > mUserDetails = mSessionManager.getUserDetails();
        // The details are only used for logging, so a null map just skips the log and checkLogin
        // still runs.
        if(mUserDetails != null){
            String token = mUserDetails.get("token");
            String userId = mUserDetails.get("id");
            // the session token itself is not written to the log
            Logger.d("TAG:" + TAG, " token present : " + (token != null) + " check id " + userId);
        }
        mSessionManager.checkLogin();
    }

    private void initView(){
        llLogin = (LinearLayout) findViewById(R.id.llLogin);
        llLogin.setOnClickListener(this);

        llRegister = (LinearLayout) findViewById(R.id.llRegister);
        llRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.llLogin:
                Logger.d("TAG:" + TAG, "onClick img login");
                i = new Intent(SplashActivity.this, LoginActivity.class);
                // With this flag an existing instance of the target activity in the task is
                // brought to the front instead of a second one being started; the register branch
                // below does the same.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case R.id.llRegister:
                Logger.d("TAG:" + TAG, "onClick img register");
                i = new Intent(SplashActivity.this, RegisterActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
