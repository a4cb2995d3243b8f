/*
 * Turns the text of each Name element into a Section, in document order, during SAX parsing. The
 * buffer is cleared at every start tag and filled with trimmed character chunks.
 */
package com.ellevan;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NameHandler extends DefaultHandler {

    public ArrayList<Section> names = new ArrayList<>();
    public StringBuilder textBuffer = null;

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Each chunk is trimmed, so indentation and line breaks around the name do not reach the
        // Section.
        String text = new String(ch, start, length).trim();
        this.textBuffer.append(text);
    }

    @Override
    public final void endDocument() throws SAXException {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals("Name")) {
            names.add(new Section(this.textBuffer.toString()));
        }

    }

    @Override
    public final void startDocument() throws SAXException {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.textBuffer = new StringBuilder();
        localName.equals("Name");
    }
}
