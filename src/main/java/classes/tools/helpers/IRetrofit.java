package classes.tools.helpers;

import classes.models.ContentsGiver;
import classes.models.OtpConfirmation;
import classes.models.RequestMobileGiverModel;
import classes.models.ResultJson;
import classes.models.ResultJsonInteger;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend: content lists, view counts, the OTP sign-up and unsubscribing. Content calls carry the
 * token that a confirmed OTP gave.
 */
public interface IRetrofit {

    /**
     * One page of a list, newest first; the list id "" means every content.
     */
    @GET("Content/GetContents")
    Call<ContentsGiver> getContents(@Header("Token") String token, @Query("SearchText") String searchText, @Query("ListId") String listId, @Query("PageNumber") int pageNumber, @Query("PageSize") int pageSize);

    @GET("Content/GetContentsWithLikeCount")
    Call<ContentsGiver> getContentsWithLikeCount(@Header("Token") String token, @Query("SearchText") String searchText, @Query("ListId") String listId, @Query("PageNumber") int pageNumber, @Query("PageSize") int pageSize);

    @GET("Content/GetContentsWithViewCount")
    Call<ContentsGiver> getContentsWithViewCount(@Header("Token") String token, @Query("SearchText") String searchText, @Query("ListId") String listId, @Query("PageNumber") int pageNumber, @Query("PageSize") int pageSize);

    /**
     * Counts one more view of the content.
     */
    @GET("Content/SetViewCount")
    Call<ResultJson> setViewCount(@Header("Token") String token, @Query("ContentId") int contentId);

    /**
     * Sends a code by SMS to the number; the result is the request id that confirmOtp needs.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("Member/RegisterOtp")
    Call<ResultJsonInteger> registerOtp(@Body RequestMobileGiverModel requestMobileGiverModel);

    /**
     * Confirms the code; the result is the member's token.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("Member/ConfirmOtp")
    Call<ResultJson> confirmOtp(@Body OtpConfirmation otpConfirmation);

    /**
     * Ends the member's subscription.
     */
    @POST("Member/Unsubscribe")
    Call<ResultJson> unsubscribe(@Header("Token") String token);
}
