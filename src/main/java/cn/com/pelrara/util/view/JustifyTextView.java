/*
 * Replaces TextView's text drawing with its own per-line loop that justifies full lines by spacing
 * characters evenly. Line breaking still comes from TextView's layout; only the drawing changes.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，把行内剩余宽度平均分到字与字之间。
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is nothing to measure, so normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Color and drawable state are set by hand, since the text is drawn here instead of by
        // super.onDraw.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = layout.getWidth();
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float y = top + layout.getLineBaseline(i);
            boolean paragraphEnd = i == count - 1 || line.endsWith("\n");
            if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            // A one-character line would divide by zero below, and paragraph ends stay ragged as
            // in normal text.
            if (paragraphEnd || line.length() < 2) {
                canvas.drawText(line, left, y, paint);
                continue;
            }
            // Spreads the leftover width over the gaps between characters. With width 300 and a
            // 4-character line measuring 270, the gap is 10.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = left;
            for (int j = 0; j < line.length(); j++) {
                String c = String.valueOf(line.charAt(j));
                canvas.drawText(c, x, y, paint);
                x += paint.measureText(c) + gap;
            }
        }
    }
}
