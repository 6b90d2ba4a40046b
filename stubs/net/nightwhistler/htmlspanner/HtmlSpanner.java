/*
 * Stand-in for the HtmlSpanner library (net.nightwhistler.htmlspanner; no registry here serves
 * it): the members the app calls, handed on to android.text.Html.
 */
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class HtmlSpanner {
    public HtmlSpanner() {
    }

    public Spannable fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }
}
