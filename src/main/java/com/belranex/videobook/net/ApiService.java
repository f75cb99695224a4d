/*
 * Declares the book server's Retrofit endpoints; each method POSTs a form-encoded body whose
 * single field "data" carries the request, and returns an unexecuted Call whose reply is parsed as
 * BaseRsp. List calls type BaseRsp by their item bean, and ApiClient builds the implementation
 * with a Gson converter and main-thread callbacks.
 */
package com.belranex.videobook.net;

import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.ChapterBean;
import com.belranex.videobook.model.bean.FavoritesBean;
import com.belranex.videobook.model.bean.FeeBean;
import com.belranex.videobook.model.bean.FenLeiBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The book server's calls; each takes the JSON text of a RequestBean in the form field "data".
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("book/recommend")
    Call<BaseRsp<BookBean>> getRecommendBooks(@Field("data") String data);

    @FormUrlEncoded
    @POST("book/category")
    Call<BaseRsp<BookBean>> getBooksByCategory(@Field("data") String data);

    @FormUrlEncoded
    @POST("book/search")
    Call<BaseRsp<BookBean>> searchBooks(@Field("data") String data);

    @FormUrlEncoded
    @POST("category/list")
    Call<BaseRsp<FenLeiBean>> getCategories(@Field("data") String data);

    @FormUrlEncoded
    @POST("chapter/list")
    Call<BaseRsp<ChapterBean>> getChapters(@Field("data") String data);

    /**
     * Raw BaseRsp gives Gson no element type, so any nested data is left as generic JSON objects
     * for the caller to read.
     */
    @FormUrlEncoded
    @POST("chapter/content")
    Call<BaseRsp> loadChapter(@Field("data") String data);

    @FormUrlEncoded
    @POST("favorite/list")
    Call<BaseRsp<FavoritesBean>> getFavorites(@Field("data") String data);

    /**
     * Add, remove, balance and buy also return raw BaseRsp, for a status-style reply.
     */
    @FormUrlEncoded
    @POST("favorite/add")
    Call<BaseRsp> addFavorite(@Field("data") String data);

    @FormUrlEncoded
    @POST("favorite/remove")
    Call<BaseRsp> removeFavorite(@Field("data") String data);

    @FormUrlEncoded
    @POST("fee/list")
    Call<BaseRsp<FeeBean>> getFees(@Field("data") String data);

    @FormUrlEncoded
    @POST("account/balance")
    Call<BaseRsp> getBalance(@Field("data") String data);

    @FormUrlEncoded
    @POST("book/buy")
    Call<BaseRsp> buyBook(@Field("data") String data);
}
