package com.marcoscg.a;

/**
 * Stand-in for the licences dialog library's entry: a library's name, link and licence.
 */
public class a_2 {

    final String name;
    final String url;
    final b licence;

    public a_2(String name, String url, b licence) {
        this.name = name;
        this.url = url;
        this.licence = licence;
    }
}
