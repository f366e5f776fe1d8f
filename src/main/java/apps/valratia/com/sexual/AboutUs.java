/*
 * Shows the about text from the aboutStr string resource as justified plain text, with a font
 * loaded from the assets folder, a fixed line spacing and a gray color.
 */
package apps.valratia.com.sexual;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import classes.justifiers.JustifiedTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutUs extends AppCompatActivity {
    JustifiedTextView justifiedTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        String htmlString = getString(R.string.aboutStr);
        justifiedTextView = findViewById(R.id.aboutUs_text);
        // Html.fromHtml reads the resource's HTML, and toString keeps only its plain text, because
        // the view receives a String.
        justifiedTextView.setText(Html.fromHtml(htmlString).toString());
        justifiedTextView.setLineSpacing(80);
        Typeface tf=Typeface.createFromAsset(getAssets(),"fonts/iransans.ttf");
        justifiedTextView.setTypeFace(tf);
        justifiedTextView.setTextColor(getResources().getColor(R.color.gray_500));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the context here, before onCreate inflates any views, or its
        // fonts are not applied to them.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
