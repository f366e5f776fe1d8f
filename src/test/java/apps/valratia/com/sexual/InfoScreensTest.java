/*
 * Opens AboutUs and ContactUsActivity under Robolectric and checks the text each one puts in the
 * aboutUs_text view, which both layouts use; Stub.settle runs after every test.
 */
package apps.valratia.com.sexual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import classes.justifiers.JustifiedTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @After
    public void tearDown() {
        Stub.settle();
    }

    @Test
    public void aboutUsShowsTheAboutTextWithoutMarkup() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        JustifiedTextView text = activity.findViewById(R.id.aboutUs_text);
        String shown = text.getText().toString();
        assertTrue(shown.startsWith("این برنامه"));
        // No raw "<br" left means the markup was turned into plain text rather than shown as
        // written.
        assertTrue(!shown.contains("<br"));
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.gray_500), text.getCurrentTextColor());
    }

    @Test
    public void contactUsShowsTheSupportNumber() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        JustifiedTextView text = activity.findViewById(R.id.aboutUs_text);
        assertTrue(text.getText().toString().contains("12345678"));
    }
}
