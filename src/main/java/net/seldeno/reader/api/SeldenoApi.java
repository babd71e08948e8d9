/*
 * Declares the two form-encoded POST calls of the reader's server API for Retrofit, which
 * generates the implementation from the annotations. login sends a name and password and yields a
 * LoginResult. postData sends a title, ninety-six readings keyed a1 to h12 (eight letters times
 * twelve numbers) and the session id, and yields a PostDataResult. Both return RxJava 1
 * Observables, so the Retrofit instance must carry an RxJava call adapter, and no request is sent
 * until the Observable is subscribed.
 */
package net.seldeno.reader.api;

import net.seldeno.reader.bean.LoginResult;
import net.seldeno.reader.bean.PostDataResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SeldenoApi {

    /**
     * 第一步：登录
     *
     * @param name     //应用者昵称
     * @param password //应用者密码
     */
    @FormUrlEncoded
    @POST("app_user/login")
    Observable<LoginResult> login(@Field("name") String name, @Field("password") String password);

    /**
     * 第二步：提交信息
     */
    @FormUrlEncoded
    @POST("data_synchronization/data_upload")
    Observable<PostDataResult> postData(
            @Field("title") String title,
            @Field("a1") String a1, @Field("a2") String a2, @Field("a3") String a3, @Field("a4") String a4,
            @Field("a5") String a5, @Field("a6") String a6, @Field("a7") String a7, @Field("a8") String a8,
            @Field("a9") String a9, @Field("a10") String a10, @Field("a11") String a11, @Field("a12") String a12,
            @Field("b1") String b1, @Field("b2") String b2, @Field("b3") String b3, @Field("b4") String b4,
            @Field("b5") String b5, @Field("b6") String b6, @Field("b7") String b7, @Field("b8") String b8,
            @Field("b9") String b9, @Field("b10") String b10, @Field("b11") String b11, @Field("b12") String b12,
            @Field("c1") String c1, @Field("c2") String c2, @Field("c3") String c3, @Field("c4") String c4,
            @Field("c5") String c5, @Field("c6") String c6, @Field("c7") String c7, @Field("c8") String c8,
            @Field("c9") String c9, @Field("c10") String c10, @Field("c11") String c11, @Field("c12") String c12,
            @Field("d1") String d1, @Field("d2") String d2, @Field("d3") String d3, @Field("d4") String d4,
            @Field("d5") String d5, @Field("d6") String d6, @Field("d7") String d7, @Field("d8") String d8,
            @Field("d9") String d9, @Field("d10") String d10, @Field("d11") String d11, @Field("d12") String d12,
            @Field("e1") String e1, @Field("e2") String e2, @Field("e3") String e3, @Field("e4") String e4,
            @Field("e5") String e5, @Field("e6") String e6, @Field("e7") String e7, @Field("e8") String e8,
            @Field("e9") String e9, @Field("e10") String e10, @Field("e11") String e11, @Field("e12") String e12,
            @Field("f1") String f1, @Field("f2") String f2, @Field("f3") String f3, @Field("f4") String f4,
            @Field("f5") String f5, @Field("f6") String f6, @Field("f7") String f7, @Field("f8") String f8,
            @Field("f9") String f9, @Field("f10") String f10, @Field("f11") String f11, @Field("f12") String f12,
            @Field("g1") String g1, @Field("g2") String g2, @Field("g3") String g3, @Field("g4") String g4,
            @Field("g5") String g5, @Field("g6") String g6, @Field("g7") String g7, @Field("g8") String g8,
            @Field("g9") String g9, @Field("g10") String g10, @Field("g11") String g11, @Field("g12") String g12,
            @Field("h1") String h1, @Field("h2") String h2, @Field("h3") String h3, @Field("h4") String h4,
            @Field("h5") String h5, @Field("h6") String h6, @Field("h7") String h7, @Field("h8") String h8,
            @Field("h9") String h9, @Field("h10") String h10, @Field("h11") String h11, @Field("h12") String h12,
            @Field("sessid") String sessid
    );



}
