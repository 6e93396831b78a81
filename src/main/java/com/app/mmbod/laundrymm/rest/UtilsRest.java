package com.app.mmbod.laundrymm.rest;

import com.app.mmbod.laundrymm.rest.method.APIInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilsRest {

    /**
     * The system property laundrymm.baseUrl, when set, points the app at another server (such as
     * the stand-in server on this machine) instead of ConstantsRest.sBASE_URL.
     */
    public static final String KEY_BASE_URL = "laundrymm.baseUrl";

    private static String sBaseUrl;
    private static APIInterface sAPIInterface;

    public static synchronized APIInterface getInterfaceService() {
        String baseUrl = System.getProperty(KEY_BASE_URL, ConstantsRest.sBASE_URL);
        if (sAPIInterface == null || !baseUrl.equals(sBaseUrl)) {
            // plain Gson: several request bodies have no @Expose
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            sAPIInterface = retrofit.create(APIInterface.class);
            sBaseUrl = baseUrl;
        }
        return sAPIInterface;
    }

    /** The avatar root: the set base URL without its trailing "v1/", else ConstantsRest.sURL_GET_AVATAR. */
    public static String getAvatarRoot() {
        String baseUrl = System.getProperty(KEY_BASE_URL);
        return baseUrl == null ? ConstantsRest.sURL_GET_AVATAR : baseUrl.replaceFirst("v1/$", "");
    }
}
