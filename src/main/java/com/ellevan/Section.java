/*
 * Groups Cards under a name with selection state and a position; NameHandler creates it with only
 * the name set.
 */
package com.ellevan;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public final class Section extends DefaultHandler {
    public ArrayList<Card> cards;
    public String name;
    public boolean selected;
    public int index;

    public Section() {
    }

    public Section(String name) {
        this.name = name;
    }
}
