/*
 * Holds one pair of a string and an int, set once in the constructor and only read back through
 * the two getters.
 */
package com.marcoscg.localhtmlviewer.model;

/**
 * A list entry: a url (the file browser stores a row's name here) and a position (the browser
 * stores the row's icon resource, -1 for none).
 */
public class HistoryEntry {

    private String url;
    private int position;

    public HistoryEntry(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }
}
