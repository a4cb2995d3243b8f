/*
 * Downloads the promoted-app list for an app id and replaces the locally stored ads with it,
 * through one shared instance. On success the ad table is emptied first. When a list arrives,
 * gallery rows tied to an ad are removed, each app other than this one is saved, and apps flagged
 * for the gallery also get a gallery row. The callback, if there is one, hears the result after
 * the database is closed.
 */
package com.zenmevo.retrofit.apps;

import com.base.common.CommonApplication;
import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.api.ApiClient;
import com.zenmevo.retrofit.api.BaseApi;
import com.zenmevo.retrofit.model.AppsResponse;
import com.zenmevo.retrofit.model.GpAd;
import com.zenmevo.retrofit.database.GpAdDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class AppRepository extends BaseApi<Long> {

    private static final AppRepository instance = new AppRepository();

    public static AppRepository getInstance() { return instance; }

    private AppRepository() { }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Returns an exception object instead of throwing it or making a copy, so clone never
        // gives a second repository.
        return new CloneNotSupportedException();
    }

    public void refreshApps(final ApiCallback callback, String endPoint, String appId) {
        ApiClient.getService(endPoint).getApps(appId, new Callback<AppsResponse>() {
            public void success(AppsResponse appsResponse, Response response) {
                GpAdDatabase database = new GpAdDatabase(CommonApplication.getInstance());
                // Runs even when apps is null, which leaves the ad table empty.
                database.getWritableDatabase().execSQL("delete from table_gpad");

                String packageName = CommonApplication.getInstance().getPackageName();

                if (appsResponse.apps != null) {
                    database.getWritableDatabase().execSQL("delete from table_gallery where ad_id IS NOT NULL");
                    for (int i = 0; i < appsResponse.apps.size(); ++i) {
                        GpAd gpAd = appsResponse.apps.get(i);
                        // the app never advertises itself
                        if (!gpAd.packageName.equals(packageName)) {
                            database.saveGpAd(gpAd.time.toString(), gpAd.breaking, gpAd.priority,
                                              gpAd.style, gpAd.size, gpAd.appName, gpAd.message, gpAd.packageName, gpAd.iconUrl, gpAd.gallery);
                            // Only a gallery value of exactly 1 adds a gallery row.
                            if(gpAd.gallery == 1) {
                                database.saveGallery(gpAd.appName, gpAd.imageUrl, gpAd.time, gpAd.time.toString());
                            }
                        }
                    }
                }
                database.close();

                if(callback != null) { callback.onSuccess(appsResponse); }
            }

            public void failure(RetrofitError error) {
                if(callback != null) { callback.onFailure(); }
            }
        });
    }

}
