package com.valratia.messaging.helpers;

import com.valratia.messaging.models.Question;
import com.valratia.messaging.models.ResultList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The messaging service on the app's backend. Reading the questions marks their answers read.
 */
public interface IRetrofitMessaging {

    @GET("Question/GetUnreadAnswerQuestionIds")
    Call<ResultList<Integer>> getUnreadAnswerQuestionIds(@Header("Token") String token);

    @GET("Question/GetQuestions")
    Call<ResultList<Question>> getQuestions(@Header("Token") String token);

    /**
     * The result is the member's questions, the new one included.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("Question/SendQuestion")
    Call<ResultList<Question>> sendQuestion(@Header("Token") String token, @Body Question question);
}
