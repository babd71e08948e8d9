/*
 * Fetches a fixed JSON file by GET and hands back the unparsed response body.
 */
package net.seldeno.reader.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 版本控制接口
 */
public interface VersionApi {

    @GET("versioncontrolforreader.json")
    Call<ResponseBody> getVersionFromServer();
}
