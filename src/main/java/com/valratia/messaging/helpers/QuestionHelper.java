package com.valratia.messaging.helpers;

import classes.tools.helpers.RetrofitFactory;

import com.valratia.messaging.models.Question;
import com.valratia.messaging.models.ResultList;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * Blocking calls to the messaging service; run them off the main thread. Each gives null when the
 * call fails or the service reports no success.
 */
public class QuestionHelper {

    private static IRetrofitMessaging client() {
        return RetrofitFactory.getRetrofit().create(IRetrofitMessaging.class);
    }

    public static List<Integer> getUnreadAnswerQuestionIds(String token) {
        return result(client().getUnreadAnswerQuestionIds(token));
    }

    public static List<Question> getQuestions(String token) {
        return result(client().getQuestions(token));
    }

    public static List<Question> sendQuestion(String token, String text) {
        return result(client().sendQuestion(token, new Question(text)));
    }

    private static <T> List<T> result(Call<ResultList<T>> call) {
        try {
            ResultList<T> body = call.execute().body();
            return body != null && body.isIsSuccessfull() ? body.getResult() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
