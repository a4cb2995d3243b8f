/*
 * Declares three asynchronous Retrofit GET calls that fetch ad lists, ad updates and a publish
 * result as JSON. Each call fills its path segments from the string arguments and hands the parsed
 * body to the Callback instead of returning it.
 */
package com.zenmevo.retrofit.api;

import com.zenmevo.retrofit.model.AppsResponse;
import com.zenmevo.retrofit.model.AppsUpdateResponse;
import com.zenmevo.retrofit.model.PublishResultResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface APIs {

    @GET("/gp-apps/{path}/custom_ad.json")
    void getApps(@Path("path") String path, Callback<AppsResponse> appsResponseCallback);

    @GET("/gp-apps/{path}/custom_ad_update.json")
    void getAppsUpdate(@Path("path") String path, Callback<AppsUpdateResponse> appsResponseCallback);


    /**
     * Two path segments are filled here, sub first and then path.
     */
    @GET("/lateactivate/{sub}/{path}/result.json")
    void getAppsPublish(@Path("sub") String sub,@Path("path") String path, Callback<PublishResultResponse> appsResponseCallback);

}
