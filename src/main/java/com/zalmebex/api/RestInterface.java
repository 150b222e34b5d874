/*
 * Declares the server calls as a Retrofit 1 interface that ServiceGenerator turns into an
 * implementation, with each path appended to the endpoint chosen there. Every method returns void
 * and hands the parsed response, or the failure, to its Callback instead of blocking the caller.
 * Objects marked @Body are serialized by the adapter's converter, and responses are parsed into
 * the model class named in each Callback. Several calls share the root path and differ only in
 * their query parameter name and response type.
 */
package com.zalmebex.api;

import com.zalmebex.model.AddBid;
import com.zalmebex.model.AddJodiBid;
import com.zalmebex.model.BankData;
import com.zalmebex.model.BankResponse;
import com.zalmebex.model.BaseResponse;
import com.zalmebex.model.CancelPoints;
import com.zalmebex.model.ChuttaValueResponse;
import com.zalmebex.model.CommonPannaResponse;
import com.zalmebex.model.ForgotPass;
import com.zalmebex.model.Game_Switch_Status;
import com.zalmebex.model.GetVendorsResponse;
import com.zalmebex.model.GetVersionCode;
import com.zalmebex.model.LoginResponse;
import com.zalmebex.model.PlayGameResponse;
import com.zalmebex.model.PointHistoryResponse;
import com.zalmebex.model.RedeemLimitResponse;
import com.zalmebex.model.RedeemPoints;
import com.zalmebex.model.RegisterResponse;
import com.zalmebex.model.Register_User;
import com.zalmebex.model.TAndCResponse;
import com.zalmebex.model.User;
import com.zalmebex.model.UserHistoryResponse;
import com.zalmebex.model.VendorTimeCheck;
import com.zalmebex.model.ViewResultResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestInterface {
    /**
     * Login is the only call here that sets a header by hand, fixing the body's content type.
     */
    @POST("/login")
    @Headers("Content-Type:application/json; charset=utf-8")
    void login(@Body User user, Callback<LoginResponse> callback);

    @GET("/get_bank_details")
    void getBankDetails(@Query("user_id") String user_id, Callback<BankResponse> callback);

    @GET("/get_common_pana_numbers")
    void getCommonPannaNo(@Query("cp_no") String cp_no, Callback<CommonPannaResponse> callback);

    @GET("/get_motor_pana_numbers")
    void getMotorPannaNo(@Query("mp_no") String mp_no, Callback<CommonPannaResponse> callback);

    @GET("/get_vendors")
    void getVendors(Callback<GetVendorsResponse> callback);

    @GET("/vendor_results_user")
    void getVendorResults(Callback<ViewResultResponse> callback);

    @POST("/forgotPassword")
    void forgotPassword(@Body ForgotPass forgotPass, Callback<BaseResponse> callback);

    @POST("/newUserRegister")
    void register(@Body Register_User register_user, Callback<RegisterResponse> callback);

    /**
     * The Java parameter is user_id, but the value goes out as history_by_id, for example
     * ?history_by_id=42.
     */
    @GET("/user_history")
    void getUserHist(@Query("history_by_id") String user_id, Callback<UserHistoryResponse> callback);

    /**
     * Sent to the endpoint root like getLimit and redeemPointList; the three differ in the query
     * name, here points_by_id, and in the response type.
     */
    @GET("/")
    void getBidPoints(@Query("points_by_id") String points_by_id, Callback<RegisterResponse> callback);

    @POST("/add_bid")
    void addBid(@Body AddBid addBid, Callback<PlayGameResponse> playGameResponseCallback);

    @POST("/add_jodi_bid")
    void addJodiBid(@Body AddJodiBid addJodiBid, Callback<PlayGameResponse> playGameResponseCallback);

    @GET("/get_tandc")
    void termAndCond(Callback<TAndCResponse> callback);

    @GET("/versioninfo")
    public void get_version_code(Callback<GetVersionCode> callback);

    /**
     * The argument named history_by_id is sent under the query name redeem_point_limit.
     */
    @GET("/")
    void getLimit(@Query("redeem_point_limit") String history_by_id, Callback<RedeemLimitResponse> callback);

    @POST("/redeem_point_request")
    void redeemPoint(@Body RedeemPoints redeemPoints, Callback<BaseResponse> callback);

    @POST("/vendor_time_check")
    void checkVendorTime(@Body VendorTimeCheck vendorTimeCheck, Callback<BaseResponse> callback);

    /**
     * Also a root-path call, told apart by the redeem_point_list query name and parsed as a
     * PointHistoryResponse.
     */
    @GET("/")
    void redeemPointList(@Query("redeem_point_list") String history_by_id, Callback<PointHistoryResponse> callback);

    /**
     * A plain map body becomes a JSON object with the map's own keys, so the field names come from
     * the caller rather than a model class.
     */
    @POST("/user_profile_update")
    void updateUser(@Body HashMap<String,String> map, Callback<BaseResponse> callback);

    @GET("/game_switch_status")
    void game_switch_status(Callback<Game_Switch_Status> callback);

    @POST("/redeem_request_cancel")
    void cancelRedeemReq(@Body CancelPoints cancelPoints, Callback<BaseResponse> callback);

    @POST("/bank_details_update")
    void updateBankDetails(@Body BankData bankData, Callback<BaseResponse> callback);

    @GET("/get_game_ratio")
    void get_game_ratio(Callback<ChuttaValueResponse> callback);


}
