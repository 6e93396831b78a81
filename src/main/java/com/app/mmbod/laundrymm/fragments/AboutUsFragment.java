/*
 * Shows the about-us screen and turns taps on its five text links into outside actions: opening
 * web pages in a viewer app or starting an email chooser. One fragment object is shared through a
 * static field that getInstance fills and onDestroy clears. Click handling depends on initView
 * having set every field and listener during onCreateView.
 */
package com.app.mmbod.laundrymm.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;

public class AboutUsFragment extends Fragment implements View.OnClickListener {
    private static AboutUsFragment instance = null;
    private String TAG = "ContactFrag";
    private View mRootView;
    private TextView mTvProductsWeb, mTvOfficialWeb, mTvFAQ, mTvTerms, mTvFeedbackSend;

    /**
     * Ends in a slash, so the FAQ and terms links append a path that starts with "#/".
     */
    private final String URL_BASE = "https://laundry-service.example/";

    public AboutUsFragment() {
    }

    /**
     * Returns one shared instance held in a static field, so the same fragment object is reused
     * wherever this is called until it is destroyed.
     */
    public static AboutUsFragment getInstance() {
        if (instance == null) {
            instance = new AboutUsFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mRootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        setMenuVisibility(false);
        setHasOptionsMenu(false);

        initView(mRootView);

        return mRootView;
    }

    /**
     * Each of the five views gets this fragment as its click listener, and onClick tells them
     * apart by view id. A missing id in the layout would make findViewById return null and the
     * setOnClickListener call fail.
     */
    private void initView(View view) {
        mTvProductsWeb = view.findViewById(R.id.tvProductsWeb);
        mTvProductsWeb.setOnClickListener(this);

        mTvOfficialWeb = view.findViewById(R.id.tvOfficialWeb);
        mTvOfficialWeb.setOnClickListener(this);

        mTvFeedbackSend = view.findViewById(R.id.tvFeedbackSend);
        mTvFeedbackSend.setOnClickListener(this);

        mTvFAQ = view.findViewById(R.id.tvFAQ);
        mTvFAQ.setOnClickListener(this);

        mTvTerms = view.findViewById(R.id.tvTerms);
        mTvTerms.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvProductsWeb:
                String url = "https://" + mTvProductsWeb.getText().toString().trim();
                Intent intentProduct = new Intent(Intent.ACTION_VIEW);
                intentProduct.setData(Uri.parse(url));
                startActivity(intentProduct);
                break;
            case R.id.tvOfficialWeb:
                // The text is first used as it is. If starting the viewer throws, for example
                // because no app handles a URI without a scheme, the catch below tries once more.
                // Only this first attempt is guarded.
                try {
                    String urlOff = mTvOfficialWeb.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlOff));
                    startActivity(intent);
                } catch (Exception e) {
                    // retry with an explicit scheme when the text has none
                    String urlOff = "http://" + mTvOfficialWeb.getText().toString().trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlOff));
                    startActivity(intent);
                }
                break;
            case R.id.tvFAQ:
                // An exception while starting the viewer is caught and dropped, so a tap with no
                // app able to open the page does nothing.
                try {
                    String urlFAQ = URL_BASE + "#/faqs";
                    Intent intentFAQ = new Intent(Intent.ACTION_VIEW);
                    intentFAQ.setData(Uri.parse(urlFAQ));
                    startActivity(intentFAQ);
                } catch (Exception e) {
                }
                break;
            case R.id.tvFeedbackSend:
                // ACTION_SENDTO with a mailto URI built from the address resource limits the
                // targets to mail apps, and the chooser lets the user pick one. The subject is the
                // fixed word Subject and the body starts empty.
                String email = getString(R.string.link_email);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", email, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.tvTerms:

                // Follows the same pattern as the FAQ link: the terms path is appended to
                // URL_BASE, and any failure to open it is ignored.
                try {
                    String urlTerm = URL_BASE + "#/terms-and-conditions";
                    Intent intentTerm = new Intent(Intent.ACTION_VIEW);
                    intentTerm.setData(Uri.parse(urlTerm));
                    startActivity(intentTerm);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }
}
