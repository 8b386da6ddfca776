/*
 * Holds a card's title and content; its string form is the title.
 */
package com.galveren.superbetter.model;

/**
 * A science card.
 */
public class Page {

    public String title;
    public String content;

    @Override
    public String toString() {
        return title;
    }
}
