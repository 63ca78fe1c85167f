package com.b.a.a.a;

/**
 * Stand-in for the in-app billing library's product details: title, description and price text.
 */
public class h {

    public final String b;
    public final String c;
    public final String o;

    public h(String title, String description, String price) {
        b = title;
        c = description;
        o = price;
    }
}
