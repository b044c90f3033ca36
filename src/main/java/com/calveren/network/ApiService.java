/*
 * Declares the school server's endpoints as a Retrofit interface, which ApiClient turns into a
 * working ApiService. Each method returns a Call that sends nothing until it is enqueued or
 * executed, and enqueued callbacks run on the main thread through ApiClient's executor. JSON calls
 * reply as a JsonObject the caller picks fields from, while the multipart uploads reply as plain
 * text. Paths have no leading slash, so they resolve under the base URL's path: a base ending in
 * "/api/" turns "getWorks" into "/api/getWorks".
 */
package com.calveren.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The school server's API: each call is a POST to its own name with a JSON body and the token. */
public interface ApiService {
    /**
     * Every JsonObject method passes the token as the "Token" header and hands the body to Gson
     * unchanged, so its key names must match what the server reads; nothing here checks them.
     */
    @POST("getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Token") String token, @Body JsonObject body);

    // NotificationActivity
    @POST("getNotifications")
    Call<JsonObject> getNotifications(@Header("Token") String token, @Body JsonObject body);

    /**
     * A reply outside 200 to 299 leaves body() null and puts the text in errorBody(), so callers
     * must test isSuccessful() before reading the JsonObject.
     */
    @POST("markAsRead")
    Call<JsonObject> markAsRead(@Header("Token") String token, @Body JsonObject body);

    // PreviousNoticeFragment, HomeworkNoticeFragment
    @POST("getParentNotices")
    Call<JsonObject> getParentNotices(@Header("Token") String token, @Body JsonObject body);

    /**
     * getAllNotices, getUserNotices and getNotices differ only in path; header, body and reply
     * types are the same, so the endpoint name alone picks what is returned.
     */
    @POST("getAllNotices")
    Call<JsonObject> getAllNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getUserNotices")
    Call<JsonObject> getUserNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("getNotices")
    Call<JsonObject> getNotices(@Header("Token") String token, @Body JsonObject body);

    /**
     * A Call runs only once; sending the same request again needs clone().
     */
    @POST("getWorks")
    Call<JsonObject> getWorks(@Header("Token") String token, @Body JsonObject body);

    // RecordActivityJobServiceNew
    @POST("startTrip")
    Call<JsonObject> startTrip(@Header("Token") String token, @Body JsonObject body);

    /**
     * startTrip, saveLocations and stopTrip are separate Calls, so the order they reach the server
     * in is set by the caller.
     */
    @POST("saveLocations")
    Call<JsonObject> saveLocations(@Header("Token") String token, @Body JsonObject body);

    @POST("stopTrip")
    Call<JsonObject> stopTrip(@Header("Token") String token, @Body JsonObject body);

    // ViewDetailsActivity
    @POST("updateWork")
    Call<JsonObject> updateWork(@Header("Token") String token, @Body JsonObject body);

    /**
     * deleteNotice and deleteWork share one shape and differ only in path.
     */
    @POST("deleteNotice")
    Call<JsonObject> deleteNotice(@Header("Token") String token, @Body JsonObject body);

    @POST("deleteWork")
    Call<JsonObject> deleteWork(@Header("Token") String token, @Body JsonObject body);

    @POST("enableComment")
    Call<JsonObject> enableComment(@Header("Token") String token, @Body JsonObject body);

    /**
     * The only JSON call with no Token header; the body is all the server receives.
     */
    @POST("getFileUrl")
    Call<JsonObject> getFileUrl(@Body JsonObject body);

    @POST("getNoticeDetail")
    Call<JsonObject> getNoticeDetail(@Header("Token") String token, @Body JsonObject body);

    /**
     * approveWork and rejectWork share one shape and differ only in path.
     */
    @POST("approveWork")
    Call<JsonObject> approveWork(@Header("Token") String token, @Body JsonObject body);

    @POST("markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Token") String token, @Body JsonObject body);

    @POST("rejectWork")
    Call<JsonObject> rejectWork(@Header("Token") String token, @Body JsonObject body);

    @POST("markWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Token") String token, @Body JsonObject body);

    @POST("getWorkDetail")
    Call<JsonObject> getWorkDetail(@Header("Token") String token, @Body JsonObject body);

    // CommentActivity
    @POST("addComment")
    Call<JsonObject> addComment(@Header("Token") String token, @Body JsonObject body);

    @POST("deleteComment")
    Call<JsonObject> deleteComment(@Header("Token") String token, @Body JsonObject body);

    /**
     * deleteComment and deleteSubComment differ only in path.
     */
    @POST("deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Token") String token, @Body JsonObject body);

    @POST("getComments")
    Call<JsonObject> getComments(@Header("Token") String token, @Body JsonObject body);

    // ReturnBookDialog
    @POST("returnBook")
    Call<JsonObject> returnBook(@Header("Token") String token, @Body JsonObject body);

    // IssueItemToStudentActivity
    @POST("getItems")
    Call<JsonObject> getItems(@Header("Token") String token, @Body JsonObject body);

    @POST("issueItemToStudent")
    Call<JsonObject> issueItemToStudent(@Header("Token") String token, @Body JsonObject body);

    @POST("getClasses")
    Call<JsonObject> getClasses(@Header("Token") String token, @Body JsonObject body);

    @POST("getStudents")
    Call<JsonObject> getStudents(@Header("Token") String token, @Body JsonObject body);

    /**
     * Multipart: the named part is sent as given, and the unnamed part must be a
     * MultipartBody.Part carrying its own form name and file name. It shares its path with the
     * three-part overload below; Java tells them apart by parameter count.
     */
    @retrofit2.http.Multipart
    @POST("uploadFile")
    Call<String> uploadFile(@retrofit2.http.Part("SchoolId") okhttp3.RequestBody schoolId, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    // DocumentUploadActivity
    @retrofit2.http.Multipart
    @POST("uploadFile")
    Call<String> uploadFile(@retrofit2.http.Part("FilePath") okhttp3.RequestBody filePath, @retrofit2.http.Part("FolderName") okhttp3.RequestBody folderName, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * getDocuments, addDocument and deleteDocument share the token header and JSON body; only the
     * path differs.
     */
    @POST("getDocuments")
    Call<JsonObject> getDocuments(@Header("Token") String token, @Body JsonObject body);

    @POST("addDocument")
    Call<JsonObject> addDocument(@Header("Token") String token, @Body JsonObject body);

    @POST("deleteDocument")
    Call<JsonObject> deleteDocument(@Header("Token") String token, @Body JsonObject body);

    // TimeTableActivity, AllTeacherTimeTableFragment, TeacherListFragment, PerformanceTabActivity, PerformanceActivity
    @POST("getTimetable")
    Call<JsonObject> getTimetable(@Header("Token") String token, @Body JsonObject body);

    /**
     * The timetable, teacher, staff and results calls here share one shape, so only the path
     * decides which data comes back.
     */
    @POST("getTeacherClasses")
    Call<JsonObject> getTeacherClasses(@Header("Token") String token, @Body JsonObject body);

    @POST("getClassTimeTable")
    Call<JsonObject> getClassTimeTable(@Header("Token") String token, @Body JsonObject body);

    @POST("getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Token") String token, @Body JsonObject body);

    @POST("getTeachers")
    Call<JsonObject> getTeachers(@Header("Token") String token, @Body JsonObject body);

    @POST("getStaff")
    Call<JsonObject> getStaff(@Header("Token") String token, @Body JsonObject body);

    @POST("getClassTestResults")
    Call<JsonObject> getClassTestResults(@Header("Token") String token, @Body JsonObject body);

    @POST("getClassTermResults")
    Call<JsonObject> getClassTermResults(@Header("Token") String token, @Body JsonObject body);

    @POST("getStudentTestResults")
    Call<JsonObject> getStudentTestResults(@Header("Token") String token, @Body JsonObject body);

    @POST("getStudentTermResults")
    Call<JsonObject> getStudentTermResults(@Header("Token") String token, @Body JsonObject body);

    // FragmentTags (previous works, a student's day report)
    @POST("getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Token") String token, @Body JsonObject body);

    @POST("getDayReport")
    Call<JsonObject> getDayReport(@Header("Token") String token, @Body JsonObject body);

    // DirectPaymentActivity, AddDirectPaymentActivity, DayBookReportActivity
    @POST("getMyDirectTransfers")
    Call<JsonObject> getMyDirectTransfers(@Header("Token") String token, @Body JsonObject body);

    @POST("getFeeScheduleList")
    Call<JsonObject> getFeeScheduleList(@Header("Token") String token, @Body JsonObject body);

    /**
     * Three named text parts plus the file; there is no Token header, so the UserId and SchoolCode
     * parts are what the server receives about the sender.
     */
    @retrofit2.http.Multipart
    @POST("uploadDirectTransferDocument")
    Call<String> uploadDirectTransferDocument(@retrofit2.http.Part("UserId") okhttp3.RequestBody userId, @retrofit2.http.Part("SchoolCode") okhttp3.RequestBody schoolCode, @retrofit2.http.Part("FileName") okhttp3.RequestBody fileName, @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    @POST("addDirectPayment")
    Call<JsonObject> addDirectPayment(@Header("Token") String token, @Body JsonObject body);

    @POST("getDayBookReport")
    Call<JsonObject> getDayBookReport(@Header("Token") String token, @Body JsonObject body);

    // SearchStudentActivity, StudentListFragment, IssueHealthCardActivity
    @POST("searchStudents")
    Call<JsonObject> searchStudents(@Header("Token") String token, @Body JsonObject body);

    /**
     * searchStudents and fetchStudents differ only in path.
     */
    @POST("fetchStudents")
    Call<JsonObject> fetchStudents(@Header("Token") String token, @Body JsonObject body);

    /**
     * Like the other JSON calls, the body is sent as the caller built it, with no check here.
     */
    @POST("saveHealthCard")
    Call<JsonObject> saveHealthCard(@Header("Token") String token, @Body JsonObject body);
}
