/*
 * Retrofit interface for a push registration service. All three calls issue a GET to the same
 * relative path "tpns" and differ only in their query parameters, with cmd naming the operation.
 * Responses come back as a raw ResponseBody, which the caller must read and close.
 */
package com.app.owon.DGVideo.JPush;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("tpns")
    Call<ResponseBody> registerPush(@Query("cmd") String param, @Query("os") String param1, @Query("appid") String param2, @Query("udid") String param3, @Query("token") String param4, @Query("dev") String param5);

    @GET("tpns")
    Call<ResponseBody> mappingPush(@Query("cmd") String param, @Query("os") String param1, @Query("appid") String param2, @Query("uid") String param3, @Query("udid") String param4, @Query("interval") int param5);

    @GET("tpns")
    Call<ResponseBody> rmMappingPush(@Query("cmd") String param, @Query("os") String param1, @Query("appid") String param2, @Query("uid") String param3, @Query("udid") String param4);

}
