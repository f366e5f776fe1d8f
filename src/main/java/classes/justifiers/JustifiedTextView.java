/*
 * Draws its own text line by line from the TextView layout. Words on a line are right-aligned.
 * Except on a paragraph's last line or a one-word line, they are spread so the first word touches
 * the right padding and the last word touches the left. The other public methods pass through to
 * TextView.
 */
package classes.justifiers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that fills every line but the last of each paragraph to both edges, right to left:
 * the room left on a line is shared out between its words.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextDirection(TEXT_DIRECTION_RTL);
    }

    public void setText(String text) {
        super.setText(text);
    }

    /**
     * Extra space between lines, in pixels.
     */
    public void setLineSpacing(int extraPixels) {
        setLineSpacing(extraPixels, 1f);
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before a layout exists there are no lines to place, so TextView draws the text normally.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int right = getWidth() - getPaddingRight();
        float width = right - getPaddingLeft();
        for (int line = 0; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            String lineText = text.substring(start, end);
            // A line that ends in a newline or at the end of the text closes a paragraph and is
            // drawn unjustified.
            boolean lastOfParagraph = end == text.length() || lineText.endsWith("\n");
            String[] words = lineText.trim().split("\\s+");
            float y = getPaddingTop() + layout.getLineBaseline(line);
            // A single word has no gap to share, so it is drawn right-aligned like a last line.
            if (lastOfParagraph || words.length < 2) {
                String plain = lineText.trim();
                canvas.drawText(plain, right - paint.measureText(plain), y, paint);
                continue;
            }
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            // For example, a width of 300 and words measuring 60, 80 and 100 leave 60 to share, so
            // each of the 2 gaps is 30.
            float gap = (width - wordsWidth) / (words.length - 1);
            // Words are placed from the right edge leftward: x moves left by the word's width, the
            // word is drawn at x, then x moves left by one gap.
            float x = right;
            for (String word : words) {
                float wordWidth = paint.measureText(word);
                x -= wordWidth;
                canvas.drawText(word, x, y, paint);
                x -= gap;
            }
        }
    }
}
