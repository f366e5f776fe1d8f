/*
 * Shows the member's questions with their answers and sends new ones. onCreate reads the token
 * stored under Fragment_CodeRequest.GUID, puts a titled toolbar in place, and starts a
 * TaskQuestions with no text to load the list. The send button starts a TaskQuestions with the
 * typed text. Either task calls QuestionHelper off the main thread and, in onPostExecute, replaces
 * the list's adapter with rows of question and answer. The token field is read by every task.
 */
package apps.valratia.com.sexual;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.valratia.messaging.helpers.QuestionHelper;
import com.valratia.messaging.models.Question;

import factories.FragmentHelper;

import fragments.Fragment_CodeRequest;
import fragments.Fragment_ToolbarAll;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The member's questions with their answers, and a box to send a new question.
 */
public class MessagingActivity extends AppCompatActivity {
    ListView listQuestions;
    EditText editQuestion;
    /**
     * Read once in onCreate; it is empty when no token is stored and is then passed as it is to
     * QuestionHelper.
     */
    String token;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaging);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        token = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(Fragment_CodeRequest.GUID, "");

        Fragment_ToolbarAll toolbar = new Fragment_ToolbarAll();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.messages));
        toolbar.setArguments(bundle);
        new FragmentHelper(toolbar, R.id.messaging_toolbarFrame, getSupportFragmentManager()).replace(false);

        listQuestions = findViewById(R.id.messaging_list);
        editQuestion = findViewById(R.id.messaging_edit_question);
        findViewById(R.id.messaging_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a box of only spaces sends nothing. The box is cleared
                // before the request starts, so the typed text is gone even if sending fails.
                String text = editQuestion.getText().toString().trim();
                if (text.length() > 0) {
                    editQuestion.setText("");
                    new TaskQuestions(text).execute();
                }
            }
        });
        new TaskQuestions(null).execute();
    }

    /**
     * Sends the question, when there is one, and shows the member's questions that come back.
     */
    class TaskQuestions extends AsyncTask<Void, Void, List<Question>> {
        /**
         * Null means load the list only; any other value is sent as a new question.
         */
        private final String question;

        TaskQuestions(String question) {
            this.question = question;
        }

        @Override
        protected List<Question> doInBackground(Void... voids) {
            // Both branches return a list. After sending, the list shown is whatever sendQuestion
            // returns.
            return question == null ? QuestionHelper.getQuestions(token) : QuestionHelper.sendQuestion(token, question);
        }

        @Override
        protected void onPostExecute(List<Question> questions) {
            // A null result leaves the list view as it was.
            if (questions == null) {
                return;
            }
            List<String> rows = new ArrayList<>();
            for (Question q : questions) {
                // A question with a null answer shows the awaiting_answer text below it.
                rows.add(q.getText() + "\n" + (q.getAnswer() == null ? getString(R.string.awaiting_answer) : q.getAnswer()));
            }
            listQuestions.setAdapter(new ArrayAdapter<>(MessagingActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
