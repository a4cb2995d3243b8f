/*
 * Collects one Phrase per Name element of an XML document during SAX parsing, in document order.
 * startElement resets the text buffer and both flags for every element. On a Name element it sets
 * a flag when there is an attribute named voice or sms, whatever that attribute's value is.
 * characters appends trimmed text, and endElement turns the buffer and the flags into a Phrase.
 */
package com.ellevan;

import android.app.Activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FlagHandler extends DefaultHandler {

    private int depth = 0;
    public ArrayList<Phrase> phrases = new ArrayList<>();
    private Boolean voice;
    private Boolean sms;
    private Activity activity;
    private String currentName = null;
    public StringBuilder textBuffer = null;

    public FlagHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Each chunk is trimmed before it is appended, so whitespace at the edges of every chunk
        // is dropped.
        String text = new String(ch, start, length).trim();
        this.textBuffer.append(text);
    }

    @Override
    public final void endDocument() throws SAXException {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals("Name")) {
            // The flags come from the latest start tag, so they describe this Name only when it
            // has no child elements.
            phrases.add(new Phrase(this.textBuffer.toString(), this.voice, this.sms));
        }

    }

    @Override
    public final void startDocument() throws SAXException {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.textBuffer = new StringBuilder();
        this.voice = false;
        this.sms = false;
        if (localName.equals("Name")) {
            this.currentName = attributes.getValue(0);

            if (attributes != null && attributes.getLength() > 0) {
                for (int i = 0; i < attributes.getLength(); ++i) {
                    String attrName = attributes.getLocalName(i).toString();

                    if (attrName.equals("voice")) {
                        this.voice = true;
                    } else if (attrName.equals("sms")) {
                        this.sms = true;
                    }

                }
            }

        }
    }
}
