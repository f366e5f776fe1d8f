/*
 * Shows a support-contact message with a phone number in the justified text view of the
 * activity_about_us layout, in an asset font and gray text; attachBaseContext wraps the context so
 * Calligraphy can apply fonts.
 */
package apps.valratia.com.sexual;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import classes.justifiers.JustifiedTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactUsActivity extends AppCompatActivity {
    JustifiedTextView justifiedTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        String aboutStr = "جهت تماس با پشتیبانی و بیان انتقادات و پیشنهادات لطفا با شماره زیر تماس بگیرید\n" +
                " 12345678 ";
        justifiedTextView =
                (JustifiedTextView) findViewById(R.id.aboutUs_text);
        // Html.fromHtml turns the string into plain text under HTML whitespace rules before it
        // reaches the view.
        justifiedTextView.setText(Html.fromHtml(aboutStr).toString());
        justifiedTextView.setLineSpacing(80);

        // createFromAsset throws if fonts/iransans.ttf is absent from the app's assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
        justifiedTextView.setTypeFace(tf);
        justifiedTextView.setTextColor(getResources().getColor(R.color.gray_500));

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
