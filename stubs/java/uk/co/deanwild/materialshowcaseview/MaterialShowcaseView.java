package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialShowcaseView library, which no registry serves: a tip laid over the
 * whole activity, a mask colour with a clear circle around the target view, and a title, a text and
 * a dismiss button that hides it. A tip with a singleUse id shows once per install; the ids already
 * shown are kept in shared preferences.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFERENCES = "material_showcaseview_prefs";

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvDismiss;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int shapePadding;
    private int delay;
    private String singleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.showcase_content, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvDismiss = findViewById(R.id.tv_dismiss);
        tvDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Shows the tip unless its singleUse id was shown before.
     */
    private MaterialShowcaseView show(Activity activity) {
        if (singleUseId != null) {
            String key = "status_" + singleUseId;
            if (activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false)) {
                return this;
            }
            activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delay);
        return this;
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The tip takes every touch, so the screen under it waits until it is dismissed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            int[] targetAt = new int[2];
            int[] maskAt = new int[2];
            target.getLocationInWindow(targetAt);
            getLocationInWindow(maskAt);
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + shapePadding;
            mask.addCircle(targetAt[0] - maskAt[0] + target.getWidth() / 2f,
                    targetAt[1] - maskAt[1] + target.getHeight() / 2f, radius, Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.tvDismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.tvContent.setText(text);
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.tvTitle.setText(text);
            return this;
        }

        public Builder setContentTextColor(int colour) {
            showcaseView.tvContent.setTextColor(colour);
            return this;
        }

        public Builder setMaskColour(int colour) {
            showcaseView.maskPaint.setColor(colour);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        public Builder setShapePadding(int padding) {
            showcaseView.shapePadding = padding;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            return showcaseView.show(activity);
        }
    }
}
