/*
 * Holds a named entry with an image reference, a phrase list and two counters; ImageHandler sets
 * only the name and the image.
 */
package com.ellevan;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public final class Card extends DefaultHandler {

    public String name;
    public ArrayList<Phrase> phrases;
    public String image;
    public int index, count;

    private Card() {
    }

    public Card(String name) {
        this.name = name;
    }
}
