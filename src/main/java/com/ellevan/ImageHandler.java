/*
 * Builds one Card per Name element while SAX parses an XML document. The card name is the element
 * text and the card image is its image attribute. startElement clears the text buffer and the
 * image for every element, characters appends trimmed text, and endElement reads both to create
 * the card. A child element inside a Name would clear the values that were collected for it.
 */
package com.ellevan;

import android.app.Activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ImageHandler extends DefaultHandler {

    public ArrayList<Card> cards = new ArrayList<>();
    private Activity activity;
    private String currentName = null;
    public StringBuilder textBuffer = null;
    public String imageUrl = null;

    public ImageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length).trim();
        this.textBuffer.append(text);
    }

    @Override
    public final void endDocument() throws SAXException {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals("Name")) {
            Card card = new Card(this.textBuffer.toString());
            card.image = this.imageUrl;
            cards.add(card);
        }

    }

    @Override
    public final void startDocument() throws SAXException {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.textBuffer = new StringBuilder();
        // This is reset for every element, so a Name without an image attribute gives its card an
        // empty image string, not null.
        imageUrl = new String();
        if (localName.equals("Name") && attributes != null && attributes.getLength() > 0) {
            for (int i = 0; i < attributes.getLength(); ++i) {
                if (attributes.getLocalName(i).toString().equals("image")) {
                    this.imageUrl = "" + attributes.getValue(i);
                }
            }
        }
    }
}
