/*
 * Retrofit interface: getPS_List POSTs a raw JSON body and returns the unparsed response body.
 */
package com.dalvitor.app.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APi {

    @POST("getPS_List")
    Call<ResponseBody> getPS_List(@Body RequestBody body);
}
