/*
 * Checks StudyParser against the app's sample XML assets: section names, entry cards and their
 * images, per-phrase voice and sms flags, stories with headers and images, and preview headers.
 * The activity serves only as the Context for reading the assets.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;

import com.base.activity.MainActivity;
import com.base.activity.TestApp;
import com.base.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class StudyParserTest {
    private final MainActivity activity = TestApp.start().get();

    @Test
    public void namesAndImages() {
        // Index 1 is the second section.
        assertEquals("Evening Tales", StudyParser.parseNames("names.xml", activity).names.get(1).name);
        Card card = StudyParser.parseImages("section_1.xml", activity).cards.get(2);
        assertEquals("Stars over the Pond", card.name);
        assertEquals("assets://images/entry_1_2.png", card.image);
        // no image attribute: an empty image, not null
        assertEquals("", StudyParser.parseImages("names.xml", activity).cards.get(0).image);
    }

    @Test
    public void flagsByAttributePresence() throws Exception {
        // The string lists voice then sms for each phrase, so each of these files yields two
        // phrases.
        assertEquals("[true, false, false, false]", flags(StudyParser.parseFlags("section_0_0.xml", activity)));
        assertEquals("[false, true, false, false]", flags(StudyParser.parseFlags("section_1_1.xml", activity)));
        // When inline XML is fed straight to FlagHandler, voice="false" and sms="false" still give
        // true, because the attribute's presence sets the flag, not its value. The bare second
        // Name gives false, false.
        FlagHandler handler = new FlagHandler(activity);
        XMLReader reader = parser();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(
                "<Pages><Name voice=\"false\" sms=\"false\">a</Name><Name>b</Name></Pages>")));
        assertEquals("[true, true, false, false]", flags(handler));
    }

    @Test
    public void storyHeadersAndImages() {
        // Three stories come back, and the second one has its own header and image path.
        List<StoryItem> stories = StudyParser.parseStory("section_1_1_1.xml", activity, 6, 5, 1, 1).stories;
        assertEquals(3, stories.size());
        assertEquals("A Second Scarf", stories.get(1).header);
        assertEquals("assets://images/story_1_1_1_1.png", stories.get(1).image);
    }

    @Test
    public void previewWordsReplaceHeader() {
        // With previews on and a count of three, the header becomes the story's first three words
        // plus "...". The finally block restores the static defaults of false and 6 so other tests
        // see the usual headers.
        AppConfig.showPreview = true;
        AppConfig.previewWordCount = 3;
        try {
            StoryItem story = StudyParser.parseStory("section_0_0_0.xml", activity, 0, 0, 0, 0).stories.get(0);
            assertEquals("Mira woke at...", story.header);
        } finally {
            AppConfig.showPreview = false;
            AppConfig.previewWordCount = 6;
        }
    }

    /**
     * A namespace-aware SAX reader used to feed inline XML to FlagHandler.
     */
    private static XMLReader parser() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newSAXParser().getXMLReader();
    }

    /** voice then sms of each phrase; Phrase keeps them private and nothing reads them. */
    private static String flags(FlagHandler handler) throws Exception {
        List<Object> flags = new ArrayList<Object>();
        for (Phrase phrase : handler.phrases) {
            for (String name : Arrays.asList("voice", "sms")) {
                // Reflection reads the private fields by name, and the list's toString gives
                // strings such as "[true, false]".
                java.lang.reflect.Field field = Phrase.class.getDeclaredField(name);
                field.setAccessible(true);
                flags.add(field.get(phrase));
            }
        }
        return flags.toString();
    }
}
