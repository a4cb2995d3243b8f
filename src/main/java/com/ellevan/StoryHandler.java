/*
 * Builds a StoryItem for each Story element while SAX parses a page, and records related data for
 * it in the app database. startElement resets the text buffer and the attribute values for every
 * element, and characters appends raw text. endElement on a Story assembles the item, loads or
 * creates its like and love counts, optionally derives a preview header, and saves a search entry
 * and, when there is an image, a gallery entry. sectionIndex counts Story elements from zero and
 * keys these records, so it depends on their order in the file.
 */
package com.ellevan;

import android.database.Cursor;
import android.util.Pair;

import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.common.CountGenerator;
import com.base.utility.Logger;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.materialsearchview.db.SearchEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class StoryHandler extends DefaultHandler {

    private int depth = 0;
    public ArrayList<StoryItem> stories = new ArrayList<StoryItem>();
    boolean active = true;
    StringBuilder textBuilder;
    /**
     * These hold the attribute values of the latest start tag; an absent attribute leaves an empty
     * string.
     */
    String headerText;
    String imageUrl;
    String contentUrlFlag;
    private MainActivity activity;
    private ArrayList<Pair<String, ArrayList<Integer>>> pairs;
    int categoryId;
    int subjectId;
    int bookId;
    /**
     * Zero-based position of the next Story element; it keys that story's counts, its search entry
     * and its gallery id.
     */
    int sectionIndex;
    int pageId;
    GpAdDatabase dbHelper;


    public StoryHandler(MainActivity activity, int pageId, int bookId, int categoryId, int subjectId) {
        this.dbHelper = new GpAdDatabase(activity);
        this.activity = activity;
        this.bookId = bookId;
        this.categoryId = categoryId;
        this.subjectId = subjectId;
        this.pageId = pageId;
        Logger.logForClass(this, "pageIdSearch: " + pageId);
        this.sectionIndex = 0;
    }


    @Override
    public final void characters(char[] ch, int start, int length) {
        // Unlike in the name, flag and image handlers, the text is not trimmed, so the spaces and
        // line breaks of the body are kept for the preview.
        String text = new String(ch, start, length);
        this.textBuilder.append(text);
    }

    @Override
    public final void endDocument() throws SAXException {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {

        depth = 0;
        if (localName.equals("Story")) {

            // depth is 0 here, so every item gets section number 0. The item keeps the current
            // builder; the next startElement replaces the field with a new one, so this body is
            // not changed later.
            StoryItem storyItem = new StoryItem(this.textBuilder, depth);
            storyItem.header = this.headerText;
            storyItem.image = this.imageUrl;
            storyItem.contentUrl = this.contentUrlFlag;

            Pair<Integer, Integer> pair = null;
            Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("select * from table_like_love_page WHERE id = " + bookId + " and page_section_id = " + sectionIndex, null);
            // On an empty result the cursor is already after the last row, so the loop is skipped
            // and pair stays null; with several rows the last one wins.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                pair = new Pair<>(cursor.getInt(cursor.getColumnIndex("love_count")), cursor.getInt(cursor.getColumnIndex("like_count")));
                cursor.moveToNext();
            }
            cursor.close();

            if (pair != null) {
                storyItem.loveCount = pair.first;
                storyItem.likeCount = pair.second;
            } else {
                // When nothing is stored yet, the counts come from CountGenerator and are saved,
                // so later parses of the same book and section read them back instead of
                // generating new ones.
                int likeCount = CountGenerator.generate();
                int loveCount = CountGenerator.generate();
                storyItem.likeCount = likeCount;
                storyItem.loveCount = loveCount;
                this.dbHelper.saveLikeLovePage(bookId, sectionIndex, loveCount, likeCount);
            }
            // Use the first words of the body, up to the configured word count, as the header
            if (AppConfig.showPreview) {
                // Example with previewWordCount 2 and the body "One two three": the first space is
                // kept and the second ends the loop, giving "One two...". A count of 0, or one
                // above the number of spaces, keeps the whole body, because spcCount is compared
                // only after it is raised. Newlines are skipped, not turned into spaces.
                int spcCount = 0;

                String content = textBuilder.toString();
                String newContent = "";
                for (int i = 0; i < content.length(); i++) {
                    char ch;
                    if ((ch = content.charAt(i)) == ' ') {

                        spcCount++;
                        if (spcCount == AppConfig.previewWordCount)
                            break;
                    }
                    if (ch != '\n')
                        newContent += ch;
                }

                newContent = newContent.replaceAll("\n", " ") + "...";

                storyItem.header = newContent;
            }
            SearchEntry searchEntry = new SearchEntry();
            searchEntry.drawerId = categoryId;
            searchEntry.entryId = subjectId;
            searchEntry.pageId = pageId;
            searchEntry.pageSectionId = sectionIndex;
            // hint takes the preview when previews are on, otherwise the header attribute.
            searchEntry.hint = storyItem.header;
            searchEntry.imageUrl = imageUrl;
            this.dbHelper.saveSearchEntry(searchEntry, activity.searchConfig.searchListener);
            stories.add(storyItem);
            if (imageUrl != null && imageUrl.length() > 0) {
                // The gallery id is bookId plus sectionIndex; for example, book 100 with section 2
                // gives 102.
                this.dbHelper.saveGallery(storyItem.header, imageUrl, bookId + sectionIndex, null);
            }
            sectionIndex += 1;
        }

    }

    @Override
    public final void startDocument() throws SAXException {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.textBuilder = new StringBuilder();
        headerText = new String();
        imageUrl = new String();
        contentUrlFlag = new String();
        this.pairs = new ArrayList<Pair<String, ArrayList<Integer>>>();

        if (attributes != null && attributes.getLength() > 0) {
            for (int i = 0; i < attributes.getLength(); ++i) {
                String attrName = attributes.getLocalName(i).toString();

                if (attrName.equals("header")) {
                    this.headerText = "" + attributes.getValue(i);
                }

                if (attrName.equals("image")) {
                    this.imageUrl = "" + attributes.getValue(i);
                }
                if (attrName.equals("isContentAUrl")) {
                    this.contentUrlFlag = "" + attributes.getValue(i);
                }

            }

        }


    }

}
