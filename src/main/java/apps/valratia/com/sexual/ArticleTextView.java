/*
 * Hosts the content screen: the activity wraps its context for Calligraphy fonts, lays out right
 * to left, and on a first creation puts a Fragment_ArticleTextView into articleTextView_frame,
 * with the launching intent's extras as its arguments.
 */
package apps.valratia.com.sexual;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import factories.FragmentHelper;

import fragments.Fragment_ArticleTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one content: Fragment_ArticleTextView gets this screen's extras (CONTENT, TOKEN).
 */
public class ArticleTextView extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates anything, lets Calligraphy
        // apply its default font to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_text_view);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // On a re-creation the fragment manager restores the fragment itself, so the fragment is
        // only added on a first creation.
        if (savedInstanceState == null) {
            Fragment_ArticleTextView fragment = new Fragment_ArticleTextView();
            fragment.setArguments(getIntent().getExtras());
            new FragmentHelper(fragment, R.id.articleTextView_frame, getSupportFragmentManager()).replace(false);
        }
    }
}
