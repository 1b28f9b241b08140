/*
 * Retrofit interface declaring the SDK's server endpoints; ApiHelper builds its implementation
 * against the chosen host. Each call returns an RxJava Observable that sends the request only when
 * subscribed. login and verifyGumpId decode into Response, and listPayChannel into a DataResponse
 * list of PaymentChannel; the rest return the raw ResponseBody.
 */
package com.evvodor.http;

import com.evvodor.payment.PaymentChannel;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface Api {


    /**
     * FieldMap sends the map as a form-encoded body, and Retrofit rejects any entry whose value is
     * null.
     */
    @POST("/v6/login.do")
    @FormUrlEncoded
    Observable<Response> login(@FieldMap Map<String, Object> params);

    @GET("/v1/order/generate.do")
    Observable<ResponseBody> generateOrder(@QueryMap Map<String, Object> params);

    @POST("/v1/pay/gp.do")
    @FormUrlEncoded
    Observable<ResponseBody> veriGPPayload(@FieldMap Map<String, Object> params);

    @POST("/v1/init_google.do")
    @FormUrlEncoded
    Observable<ResponseBody> getGPKey(@FieldMap Map<String, Object> params);

    @POST("/v6/gump/user/verify.do")
    @FormUrlEncoded
    Observable<Response> verifyGumpId(@FieldMap Map<String, Object> params);

    @POST("/v2/package/is_online.do")
    @FormUrlEncoded
    Observable<ResponseBody> checkPackage(@FieldMap Map<String, Object> params);


    /**
     * These POSTs carry their parameters in the query string, with no form body. The four /pay/
     * paths get the payment version prefix from ApiHelper's interceptor; this /v2 path is not
     * under /pay/, so it is left as is.
     */
    @POST("/v2/order/generate.do")
    Observable<ResponseBody> generateExternalOrder(@QueryMap Map<String, Object> params);
    @POST("/pay/is_show_pay_win.do")
    Observable<ResponseBody> isShowPayWin(@QueryMap Map<String, Object> params);
    @POST("/pay/list_app_pay_gate.do")
    Observable<DataResponse<List<PaymentChannel>>> listPayChannel(@QueryMap Map<String, Object> params);
    @POST("/pay/get_pay_info.do")
    Observable<ResponseBody> fetchPayUrl(@QueryMap Map<String, Object> params);

}
