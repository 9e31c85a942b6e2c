/*
 * Parses an HTML string into styled text, using the flagged legacy mode on Android N and later and
 * the one-argument call on older versions.
 */
package com.solrobex.tafheemqurane.Utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class UtilFuncs {
    public static Spanned fromHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
