package com.marcoscg.codeview;

import android.content.Context;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the code view library's loader: shows HTML source in a web view with its comments,
 * tag names, attribute names and attribute values highlighted in a theme's colours.
 */
public class HtmlLoader {

    /** A comment, or a tag: its opening with the name, its attributes, its end. */
    private static final Pattern TOKEN = Pattern.compile(
            "(&lt;!--.*?--&gt;)|(&lt;/?[\\w:.-]+)(.*?)(/?&gt;)", Pattern.DOTALL);
    /** An attribute name, then an optional = and value. */
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([\\w:.-]+)(?:(\\s*=\\s*)(&quot;.*?&quot;|&#39;.*?&#39;|[^\\s]+))?", Pattern.DOTALL);

    private String code = "";
    private String theme;

    private HtmlLoader() {
    }

    public static HtmlLoader with(Context context) {
        return new HtmlLoader();
    }

    /**
     * Escapes text so that a page shows it as source, not as markup.
     */
    public static String encode(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Sets the code, already encoded. */
    public HtmlLoader setCode(String code) {
        this.code = code;
        return this;
    }

    /** Sets a style sheet of CodeThemes; null shows the code in the page's default colours. */
    public HtmlLoader setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    public void into(WebView webView) {
        String page = "<html><head><meta charset=\"utf-8\"><style>"
                + (theme != null ? theme : "") + "</style></head><body><pre>"
                + highlight(code) + "</pre></body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    private static String highlight(String code) {
        StringBuffer out = new StringBuffer();
        Matcher token = TOKEN.matcher(code);
        while (token.find()) {
            String replacement;
            if (token.group(1) != null) {
                replacement = span("com", token.group(1));
            } else {
                Matcher attribute = ATTRIBUTE.matcher(token.group(3));
                StringBuffer attributes = new StringBuffer();
                while (attribute.find()) {
                    attribute.appendReplacement(attributes, Matcher.quoteReplacement(span("attr", attribute.group(1))
                            + (attribute.group(2) != null ? attribute.group(2) + span("val", attribute.group(3)) : "")));
                }
                attribute.appendTail(attributes);
                replacement = span("tag", token.group(2)) + attributes + span("tag", token.group(4));
            }
            token.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        token.appendTail(out);
        return out.toString();
    }

    private static String span(String kind, String text) {
        return "<span class=\"" + kind + "\">" + text + "</span>";
    }
}
