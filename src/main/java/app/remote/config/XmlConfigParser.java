/*
 * Parses a remote XML configuration with a pull parser into three public results: a map of the
 * child-tag texts of a section element, a list of names split from one element's text, and a list
 * of host values read from an attribute. A string equal to the previous input is skipped so the
 * fields keep their earlier contents; otherwise all three are reset first. Ad elements are
 * gathered into local group lists that are dropped when the method returns. Parse errors are
 * printed and keep whatever was collected before them.
 */
package app.remote.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {

    /**
     * Stays null until a section start tag appears. Each such tag replaces it with a fresh map, so
     * only the last section's entries survive.
     */
    public HashMap<String, String> attributes;
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> hosts = new ArrayList<>();

    /**
     * Set even when parsing threw, so repeating the same failing input is skipped too.
     */
    public String lastXml;


    public void parse(String xml) {
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }


        attributes = null;
        names.clear();
        hosts.clear();
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        try {
            // The pull parser decodes the bytes with the encoding named here.
            parser.setInput(inputStream, app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 91));
            int eventType = parser.getEventType();
            String tagName = null;
            // 为 true 时, 子标签的文本写入 attributes
            boolean inSection = false;
            AdManager2 currentAd = null;
            ArrayList<AdManager2> adList = null;


            // The loop ends only at END_DOCUMENT or when an exception escapes to the catch blocks.
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG) {
                        tagName = parser.getName();
                        // On a closing ad tag, the ad built at its start tag is appended if a
                        // group tag has opened a list; a closing tag with no earlier ad start tag
                        // appends null.
                        if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 240).equals(tagName)) {
                            // 确保列表不为空
                            if (adList != null) {
                                adList.add(currentAd);
                            }
                        } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 174).equals(tagName)) {
                            // Closing the section stops routing child tags into attributes.
                            inSection = false;
                        }
                    }
                } else {
                    tagName = parser.getName();
                    if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 179).equals(tagName)) {
                        // Every group tag starts a new list, discarding the previous one.
                        adList = new ArrayList<>();
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 65).equals(tagName)) {
                        adList = new ArrayList<>();
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 182).equals(tagName)) {
                        adList = new ArrayList<>();
                    } else if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 241).equals(tagName)) {
                        adList = new ArrayList<>();
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 8).equals(tagName)) {
                        adList = new ArrayList<>();
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 166).equals(tagName)) {
                        // Copies every attribute of the ad start tag by index into a new map.
                        HashMap<String, String> adAttributes = new HashMap<>();
                        int attributeCount = parser.getAttributeCount();
                        for (int index = 0; index < attributeCount; index++) {
                            adAttributes.put(parser.getAttributeName(index), parser.getAttributeValue(index));
                        }
                        currentAd = new AdManager2(adAttributes);
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 32).equals(tagName)) {
                        attributes = new HashMap<>();
                        inSection = true;
                    } else if (inSection) {
                        String value = parser.nextText();
                        attributes.put(tagName, value);
                    } else if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 51).equals(tagName)) {
                        // This local shadows the field, hence this.names below.
                        String names = parser.nextText();
                        if (names.length() > 0) {
                            // The separator is a regex; String.split drops trailing empty pieces,
                            // so a text made only of separators yields an empty array, which the
                            // next check skips.
                            String filteredNames[] = names.split(app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 183));
                            if (filteredNames.length > 0) {
                                Collections.addAll(this.names, filteredNames);
                            }
                        }
                    } else if (app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 140).equals(tagName)) {
                        // A null namespace reads the plain attribute. A missing attribute gives
                        // null and adds nothing.
                        String content = parser.getAttributeValue(null, app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 146));
                        if (content != null) {
                            hosts.add(content);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Recorded whatever the outcome.
        lastXml = xml;
    }
}
