/*
 * Retrofit endpoints relative to base_url: a GET for an app's ad type, a GET listing one
 * category's links, and form-encoded POSTs that add a link or delete one by its id.
 */
package com.norvilia.interfaces;

import com.norvilia.model.AdTypeModel;
import com.norvilia.model.LinkResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceApi {
    @GET("adtype")
    Call<AdTypeModel> getAdTypes(@Query("app") String app);

    @GET("links")
    Call<LinkResponse> getCategoryDetail(@Query("category") String category);

    @FormUrlEncoded
    @POST("links")
    Call<LinkResponse> addLink(@Field("category") String category, @Field("link") String link);

    @FormUrlEncoded
    @POST("delete")
    Call<LinkResponse> deleteLink(@Field("id") int id);
}
