// Stand-in for the Knife rich-text library's KnifeText (no registry here serves it): an EditText
// whose calls set or clear bold, italic, underline, strike-through, bullet, quote and link spans on
// the selection, with only the members the app calls.
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class KnifeText extends EditText {
    public static final int FORMAT_BOLD = 0x01;
    public static final int FORMAT_ITALIC = 0x02;
    public static final int FORMAT_UNDERLINED = 0x03;
    public static final int FORMAT_STRIKETHROUGH = 0x04;
    public static final int FORMAT_BULLET = 0x05;
    public static final int FORMAT_QUOTE = 0x06;
    public static final int FORMAT_LINK = 0x07;

    public KnifeText(Context context) {
        super(context);
    }

    public KnifeText(Context context, AttributeSet attrs) {
        // attrs go only to EditText: the library's own bullet, quote and link colour and size
        // attributes are not read, so bullets, quotes and links use the platform's default spans.
        super(context, attrs);
    }

    public void bold(boolean valid) {
        style(FORMAT_BOLD, valid, getSelectionStart(), getSelectionEnd());
    }

    public void italic(boolean valid) {
        style(FORMAT_ITALIC, valid, getSelectionStart(), getSelectionEnd());
    }

    public void underline(boolean valid) {
        style(FORMAT_UNDERLINED, valid, getSelectionStart(), getSelectionEnd());
    }

    public void strikethrough(boolean valid) {
        style(FORMAT_STRIKETHROUGH, valid, getSelectionStart(), getSelectionEnd());
    }

    /** Bullets (or un-bullets) every line the selection touches. */
    public void bullet(boolean valid) {
        int[] lines = lines();
        style(FORMAT_BULLET, valid, lines[0], lines[1]);
    }

    public void quote(boolean valid) {
        int[] lines = lines();
        style(FORMAT_QUOTE, valid, lines[0], lines[1]);
    }

    /** Makes [start, end) a link to link; an empty range does nothing. */
    public void link(String link, int start, int end) {
        // A null or blank link is still set as a URLSpan here, while the library instead removes
        // links from the range.
        if (start < end) {
            style(FORMAT_LINK, false, start, end);
            getEditableText().setSpan(new URLSpan(link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Whether the whole selection (or the character before the cursor) carries format. */
    public boolean contains(int format) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (format == FORMAT_BULLET || format == FORMAT_QUOTE) {
            int[] lines = lines();
            start = lines[0];
            end = lines[1];
        } else if (start == end) {
            start = Math.max(0, start - 1);
        }
        if (start >= end) {
            return false;
        }
        Editable text = getEditableText();
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                covered |= is(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i;
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    /** Removes every format from the whole text. */
    public void clearFormats() {
        for (int format = FORMAT_BOLD; format <= FORMAT_LINK; format++) {
            style(format, false, 0, getEditableText().length());
        }
    }

    private int[] lines() {
        String text = getEditableText().toString();
        int start = text.lastIndexOf('\n', Math.max(0, getSelectionStart() - 1)) + 1;
        if (getSelectionStart() == 0) {
            start = 0;
        }
        int end = text.indexOf('\n', getSelectionEnd());
        return new int[]{start, end < 0 ? text.length() : end};
    }

    private static boolean is(Object span, int format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case FORMAT_UNDERLINED:
                return span instanceof UnderlineSpan && !(span instanceof URLSpan);
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            case FORMAT_BULLET:
                return span instanceof BulletSpan;
            case FORMAT_QUOTE:
                return span instanceof QuoteSpan;
            default:
                return span instanceof URLSpan;
        }
    }

    private static Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_BULLET:
                return new BulletSpan();
            default:
                return new QuoteSpan();
        }
    }

    /** Sets format on [start, end), or takes it off that range and keeps it outside. */
    private void style(int format, boolean valid, int start, int end) {
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!is(span, format)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanEnd <= start || spanStart >= end) {
                continue;
            }
            text.removeSpan(span);
            if (valid) {
                start = Math.min(start, spanStart);
                end = Math.max(end, spanEnd);
                continue;
            }
            if (spanStart < start) {
                text.setSpan(copy(span, format), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copy(span, format), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (valid) {
            text.setSpan(newSpan(format), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Object copy(Object span, int format) {
        return format == FORMAT_LINK ? new URLSpan(((URLSpan) span).getURL()) : newSpan(format);
    }
}
