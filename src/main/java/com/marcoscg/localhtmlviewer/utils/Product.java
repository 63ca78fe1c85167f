/*
 * Holds three display strings, title, description and price, set once by the constructor and only
 * read back through the getters.
 */
package com.marcoscg.localhtmlviewer.utils;

/**
 * A donation product as the donate dialog lists it.
 */
public class Product {

    private String title;
    private String description;
    private String price;

    public Product(String title, String description, String price) {
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
