/*
 * Parses XML assets into the SAX handlers. The four public methods share one pattern: when
 * AppConfig.encryptedAssets is set, readAsset reads the asset as text, AesCrypto decrypts it with
 * a key from the string resources, and the result is wrapped as bytes. Otherwise the asset stream
 * is opened directly. The stream then goes through a namespace-aware SAX parser into a new
 * handler, which is returned with whatever it collected. Any Exception is logged and swallowed, so
 * callers get null or a partly filled handler instead of an error.
 */
package com.ellevan;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.base.utility.AesCrypto;
import com.ssa.bashorrate.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class StudyParser {

    /**
     * Returns a NameHandler whose names list holds one Section per Name element, or null when an
     * exception is thrown before the handler is created.
     */
    public static NameHandler parseNames(String fileName, Activity activity) {
        NameHandler nameHandler = null;
        InputStream inputStream;
        try {
            if (AppConfig.encryptedAssets) {
                String key = activity.getResources().getString(R.string.asset_password);
                String encrypted = readAsset(fileName, activity);
                String decrypted = AesCrypto.decrypt(key, encrypted);
                // getBytes uses the platform default charset, so the decrypted XML is re-encoded
                // in that charset before parsing.
                inputStream = new ByteArrayInputStream(decrypted.getBytes());
            } else {
                inputStream = activity.getApplicationContext().getAssets().open(fileName);
            }

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which every handler compares
            // against element names; without it localName may be empty and no element would match.
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            nameHandler = new NameHandler();
            xmlReader.setContentHandler(nameHandler);
            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            // A failure during parsing still returns the handler with the items it collected up to
            // that point.
            Log.d("XML", "StudyParser: parse() failed");
        }

        return nameHandler;
    }

    /**
     * Follows the same flow as parseNames. The ids are passed on to StoryHandler, which writes
     * them into database records while parsing, so each parse also changes the database.
     */
    public static StoryHandler parseStory(String fileName,
                                          MainActivity activity,
                                          int pageId,
                                          int bookId,
                                          int categoryId,
                                          int subjectId) {
        StoryHandler storyHandler = null;
        InputStream inputStream;
        try {
            if (AppConfig.encryptedAssets) {
                String key = activity.getResources().getString(R.string.asset_password);
                String encrypted = readAsset(fileName, activity);
                String decrypted = AesCrypto.decrypt(key, encrypted);
                inputStream = new ByteArrayInputStream(decrypted.getBytes());
            } else {
                inputStream = activity.getApplicationContext().getAssets().open(fileName);
            }
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            storyHandler = new StoryHandler(activity, pageId,
                    bookId,
                    categoryId,
                    subjectId);
            xmlReader.setContentHandler(storyHandler);
            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            Log.d("XML", "StudyParser: parse() failed");
        }

        return storyHandler;
    }

    /**
     * Reads a whole asset as text with the platform default charset, joining lines without their
     * terminators. For example, the lines "ab" and "cd" give "abcd", so the encrypted text must
     * not depend on line breaks. On failure it returns the text read so far, which may be empty.
     */
    private static String readAsset(String fileName, Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception exception) {
            exception.getMessage();
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception exception2) {
                exception2.getMessage();
            }
            return stringBuilder.toString();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception exception) {
                exception.getMessage();
            }
        }
    }

    /**
     * Returns a FlagHandler with one Phrase per Name element, or null when an exception is thrown
     * before the handler is created.
     */
    public static FlagHandler parseFlags(String fileName, Activity activity) {
        FlagHandler flagHandler = null;
        InputStream inputStream;
        try {

            if (AppConfig.encryptedAssets) {
                String key = activity.getResources().getString(R.string.asset_password);
                String encrypted = readAsset(fileName, activity);
                String decrypted = AesCrypto.decrypt(key, encrypted);
                inputStream = new ByteArrayInputStream(decrypted.getBytes());
            } else {
                inputStream = activity.getApplicationContext().getAssets().open(fileName);
            }

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            flagHandler = new FlagHandler(activity);
            xmlReader.setContentHandler(flagHandler);
            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            Log.d("XML", "StudyParser: parse() failed");
        }

        return flagHandler;
    }

    /**
     * Returns an ImageHandler with one Card per Name element, or null on an early failure; it uses
     * the same key and decryption step as the other parse methods.
     */
    public static ImageHandler parseImages(String fileName, Activity activity) {
        ImageHandler imageHandler = null;
        InputStream inputStream;
        try {
            if (AppConfig.encryptedAssets) {
                String key = activity.getResources().getString(R.string.asset_password);
                String encrypted = readAsset(fileName, activity);
                String decrypted = AesCrypto.decrypt(key, encrypted);
                inputStream = new ByteArrayInputStream(decrypted.getBytes());
            } else {
                inputStream = activity.getApplicationContext().getAssets().open(fileName);
            }

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            imageHandler = new ImageHandler(activity);
            xmlReader.setContentHandler(imageHandler);
            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            Log.d("XML", "StudyParser: parse() failed");
        }

        return imageHandler;
    }
}
