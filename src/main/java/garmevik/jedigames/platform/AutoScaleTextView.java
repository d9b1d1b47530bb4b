/*
 * Shrinks the text in one-pixel steps until it fits the width inside the padding, on every layout
 * and every text change. The size found at construction stays the ceiling, so each refit starts
 * again from it and a shorter text can grow back; 8sp is the floor.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given, until the text fits its width.
 */
public class AutoScaleTextView extends TextView {
    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoScaleTextView(Context context) {
        super(context);
        init();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is read before any refit has run, so it holds the size from XML or the default,
        // never a shrunken one.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refitText(getText().toString(), getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    private void refitText(String text, int width) {
        // onTextChanged also runs from TextView's constructor, before init().
        if (mMaxTextSize <= 0) return;
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) return;

        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Example: a ceiling of 40px and a floor of 8sp at scale 2, which is 16px. A text
        // measuring 300px in 200px of room steps down to about 26px. The loop stops at 16px even
        // if the text is still too wide.
        while (size > mMinTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Skipping an unchanged size avoids setTextSize's relayout, which would call onLayout and
        // this method again.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
