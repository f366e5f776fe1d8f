/*
 * Shows the common questions. A Fragment_ToolbarAll titled with the commnquestions string goes
 * into the toolbar frame. The questions and answers string arrays are then paired by index into
 * rows of question, newline and answer, and a plain ArrayAdapter shows them.
 */
package apps.valratia.com.sexual;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import factories.FragmentHelper;

import fragments.Fragment_ToolbarAll;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Common questions, each with its answer.
 */
public class CommonQuestion extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        Fragment_ToolbarAll toolbar = new Fragment_ToolbarAll();
        Bundle bundle = new Bundle();
        // The toolbar gets its title as the argument TITLE.
        bundle.putString("TITLE", getString(R.string.commnquestions));
        toolbar.setArguments(bundle);
        new FragmentHelper(toolbar, R.id.commonQuestion_toolbarFrame, getSupportFragmentManager()).replace(false);

        String[] questions = getResources().getStringArray(R.array.common_questions);
        String[] answers = getResources().getStringArray(R.array.common_answers);
        List<String> rows = new ArrayList<>();
        // Rows follow the questions array and read the answer at the same index. An answers array
        // shorter than questions throws ArrayIndexOutOfBoundsException, and answers beyond the
        // last question are left out.
        for (int i = 0; i < questions.length; i++) {
            rows.add(questions[i] + "\n" + answers[i]);
        }
        ((ListView) findViewById(R.id.commonQuestion_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
