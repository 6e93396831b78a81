/*
 * Turns the error body of a failed Retrofit response into an APIErrors object. It builds a
 * Gson-backed Retrofit instance and borrows its response-body converter. If reading or parsing
 * throws IOException, it returns an empty APIErrors instead of propagating the exception.
 */
package com.app.mmbod.laundrymm.rest.model;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ErrorUtils {

    /**
     * to convert Retrofit response error object to our error object
     */
    public static APIErrors parseError(Response<?> response){
        // Retrofit.Builder.build() refuses to build without a base URL; the converter taken from
        // it only parses the body and never calls that URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/v1/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Converter<ResponseBody, APIErrors> converter = retrofit.responseBodyConverter(APIErrors.class, new Annotation[0]);

        APIErrors error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new APIErrors();
        }
        return error;
    }
}
