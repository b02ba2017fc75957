/*
 * A link span drawn without underline.
 */
package cr.co.ucr.miocimar.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link drawn without underline.
 */
public class UrlTextNoUnderline extends URLSpan {

    public UrlTextNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        // Super runs first because it turns the underline on; the next line then clears it.
        super.updateDrawState(drawState);
        drawState.setUnderlineText(false);
    }
}
