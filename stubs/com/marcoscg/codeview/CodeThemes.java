package com.marcoscg.codeview;

/**
 * Stand-in for the code view library's themes: each is a style sheet for HtmlLoader's page.
 */
public class CodeThemes {

    public static final String THEME_0 = theme("#ffffff", "#000000", "#000080", "#7f0055", "#2a00ff", "#3f7f5f");
    public static final String THEME_1 = theme("#fafafa", "#383a42", "#e45649", "#986801", "#50a14f", "#a0a1a7");
    public static final String THEME_2 = theme("#282c34", "#abb2bf", "#e06c75", "#d19a66", "#98c379", "#5c6370");
    public static final String THEME_3 = theme("#fdf6e3", "#657b83", "#268bd2", "#b58900", "#2aa198", "#93a1a1");
    public static final String THEME_4 = theme("#002b36", "#839496", "#268bd2", "#b58900", "#2aa198", "#586e75");
    public static final String THEME_5 = theme("#f1f8e9", "#33691e", "#1b5e20", "#827717", "#00695c", "#9e9d24");
    public static final String THEME_6 = theme("#e3f2fd", "#0d47a1", "#1565c0", "#00838f", "#6a1b9a", "#78909c");
    public static final String THEME_7 = theme("#fff8e1", "#5d4037", "#bf360c", "#e65100", "#827717", "#a1887f");
    public static final String THEME_8 = theme("#2d1b3d", "#e1d5f0", "#ff79c6", "#bd93f9", "#f1fa8c", "#6272a4");
    public static final String THEME_9 = theme("#000000", "#ffffff", "#cccccc", "#aaaaaa", "#eeeeee", "#777777");

    /**
     * Colours of the page, its text, tag names, attribute names, attribute values and comments.
     */
    private static String theme(String background, String text, String tag, String attribute,
                                String value, String comment) {
        return "body{background:" + background + ";color:" + text + "}"
                + ".tag{color:" + tag + "}.attr{color:" + attribute + "}"
                + ".val{color:" + value + "}.com{color:" + comment + "}";
    }
}
