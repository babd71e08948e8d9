/*
 * Builds one Retrofit client for IUrl.BASE_URL and gives all callers the same SeldenoApi proxy.
 */
package net.seldeno.reader.api;

import net.seldeno.reader.config.IUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：一个Retrofit实例
 */
public class ApiManager {

    private static ApiManager instance;
    private final SeldenoApi mSeldenoApi;

    private ApiManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(IUrl.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mSeldenoApi = retrofit.create(SeldenoApi.class);
    }

    /**
     * synchronized, so two threads cannot build two clients.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public SeldenoApi getSeldenoApiService() {
        return mSeldenoApi;
    }
}
