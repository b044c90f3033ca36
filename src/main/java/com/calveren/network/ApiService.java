package com.calveren.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The school server's API: each call is a POST to its own name with a JSON body and the token. */
public interface ApiService {
    @POST("getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Token") String token, @Body JsonObject body);

    // NotificationActivity
    @POST("getNotifications")
    Call<JsonObject> getNotifications(@Header("Token") String token, @Body JsonObject body);

    @POST("markAsRead")
    Call<JsonObject> markAsRead(@Header("Token") String token, @Body JsonObject body);

    // PreviousNoticeFragment, HomeworkNoticeFragment
    @POST("getParentNotices")
    Call<JsonObject> getParentNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getAllNotices")
    Call<JsonObject> getAllNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getUserNotices")
    Call<JsonObject> getUserNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getNotices")
    Call<JsonObject> getNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getWorks")
    Call<JsonObject> getWorks(@Header("Token") String token, @Body JsonObject body);

    // RecordActivityJobServiceNew
    @POST("startTrip")
    Call<JsonObject> startTrip(@Header("Token") String token, @Body JsonObject body);

    @POST("saveLocations")
    Call<JsonObject> saveLocations(@Header("Token") String token, @Body JsonObject body);

    @POST("stopTrip")
    Call<JsonObject> stopTrip(@Header("Token") String token, @Body JsonObject body);
}
