/*
 * Loads title-bar settings from an XML resource into SharedPreferences, where
 * SharedPreferencesUtil can read them. init walks the pull parser event by event. For each start
 * tag other than resources, it takes the first attribute's value; when that trimmed value matches
 * one of five setting names, it stores the element's text under the matching KeyType. All values
 * are stored as strings, including size and height.
 */
package com.ui.uiframework.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ui.uiframework.senum.KeyType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Title {
    private static String RESOURCES = "resources", CHILD_MARGIN = "child_margin",
            CHILD_TEXT_COLOR = "child_text_color", CHILD_TEXT_SIZE = "child_text_size", TITLE_BACKGROUND_COLOR = "title_background_color",
            TITLE_HEIGHT = "title_height", TAG = "Title";


    public static void init(Context context, int sourceId) {
        XmlResourceParser xml = context.getResources().getXml(sourceId);
        if (xml != null) {
            try {
                // Each pass ends with next() at the bottom, except the resources branch, which
                // advances itself and uses continue so it does not advance twice.
                while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        String name = xml.getName();


                        if (RESOURCES.equals(name)) {
                            // Steps onto the first child and handles it in the next pass.
                            xml.next();
                            continue;
                        } else {
                            int attributeCount = xml.getAttributeCount();
                            if (attributeCount > 0) {
                                // Only the first attribute is read, whatever its name. For
                                // example, <item name="title_height">48dp</item> yields
                                // "title_height", so nextText() returns "48dp", which is stored
                                // under KeyType.TITLE_HEIGHT. Tags that match no setting name are
                                // passed over.
                                String attributeName = xml.getAttributeValue(0);

                                if (attributeName.trim().equals(CHILD_MARGIN)) {
                                    // nextText() leaves the parser on the element's END_TAG, and
                                    // the next() at the loop bottom then moves past it. It throws
                                    // if the element holds child tags instead of text.
                                    String margin = xml.nextText();
                                    SharedPreferencesUtil.setValue(context, KeyType.CHILD_MARGIN, margin);

                                } else if (attributeName.trim().equals(CHILD_TEXT_COLOR)) {
                                    String color = xml.nextText();
                                    SharedPreferencesUtil.setValue(context, KeyType.CHILD_TEXT_COLOR, color);

                                } else if (attributeName.trim().equals(CHILD_TEXT_SIZE)) {
                                    String size = xml.nextText();
                                    SharedPreferencesUtil.setValue(context, KeyType.CHILD_TEXT_SIZE, size);

                                } else if (attributeName.trim().equals(TITLE_BACKGROUND_COLOR)) {
                                    String bg_color = xml.nextText();
                                    SharedPreferencesUtil.setValue(context, KeyType.TITLE_BACKGROUND_COLOR, bg_color);

                                } else if (attributeName.trim().equals(TITLE_HEIGHT)) {
                                    String height = xml.nextText();
                                    SharedPreferencesUtil.setValue(context, KeyType.TITLE_HEIGHT, height);

                                }


                            }
                        }

                    } else if (xml.getEventType() == XmlPullParser.END_TAG) {

                    }
                    xml.next();
                }
            } catch (XmlPullParserException e) {
                // A parse or IO error ends the loop, but settings committed before the error stay
                // saved.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after normal completion and after either caught exception.
            xml.close();
        }

    }

}
