package com.marcoscg.a;

/**
 * Stand-in for the licences dialog library's licence: the two that the app names.
 */
public class b {

    public static final b a = new b("Apache License 2.0");
    public static final b b = new b("MIT License");

    final String name;

    private b(String name) {
        this.name = name;
    }
}
