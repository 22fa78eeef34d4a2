/*
 * Reads an XML file from app storage, falling back to assets, and walks it with a pull parser.
 * Simple tags go into a name-to-text map; each container tag becomes one Item built from its child
 * tags. The parsed items can then be looked up by index, or by index and level. parse fills the
 * shared lists and map, and the lookups read them, so parse must run first.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ArticleParser {
    /**
     * Raw text of the last file parsed; stays null until a parse finds the file.
     */
    public String xmlContent = null;
    /**
     * Tag name to trimmed text; a repeated tag keeps only its last value.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * parse never clears this list, so calling it again appends to what is already here.
     */
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public int level;
        public int index;
        public String name = "";
        public String text = "";
        public float ratio = 0.0F;

        public void setText(String text) {
            this.text = text;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getText() {
            return this.text;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Joins index, level, name, text and ratio between label strings taken from the decoder.
         */
        public String describe() {
            return app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 227) + index + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 100) + level + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 43) + name
                    + app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 33) + text + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 113) + ratio + app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 176)
                    ;
        }

        public int getLevel() {
            return this.level;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setIndex(int index) {
            this.index = index;

        }
    }

    /**
     * Any parse failure, including a NumberFormatException from a numeric child, is caught below;
     * parsing stops there, but items and attributes already stored are kept.
     */
    public void parse(Context context, String fileName) {
        try {
            XmlPullParser xml = Xml.newPullParser();
            String fileContent = readContent(context, fileName);
            // If neither the private file nor the asset could be read, state is left unchanged.
            if (fileContent == null) {
                return;
            }
            this.xmlContent = fileContent;
            xml.setInput(new StringReader(this.xmlContent));
            int eventType = xml.getEventType();
            Item item = null;
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    // The parser is advanced before the name checks, so the checks below look at
                    // the event that follows the start tag.
                    eventType = xml.next();
                    // For this tag, the loop continues on the already-advanced event without
                    // storing anything.
                    if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 92).equals(name)) {
                        // no attribute is stored for this tag
                        continue;
                    }
                    if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 92).equals(name)) {
                        // Only one Item is built per container, created lazily, so a container
                        // with no text children adds nothing.
                        item = null;
                        while (true) {
                            if (eventType == XmlPullParser.END_DOCUMENT) {
                                break;
                            }
                            if (eventType == XmlPullParser.START_TAG) {
                                String childName = xml.getName();
                                // Only a child whose very next event is text is read; any other
                                // next event is passed over by the advance at the bottom of this
                                // loop.
                                int next = xml.next();
                                if (XmlPullParser.TEXT == next) {
                                    String text = xml.getText();
                                    if (text != null) {
                                        String trim = text.trim();
                                        if (item == null) {
                                            item = new Item();
                                        }
                                        if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 109).equals(childName)) {
                                            // Example: a child whose text is " 3 " is trimmed to
                                            // "3" and stored as index 3.
                                            item.setIndex(Integer.parseInt(trim));
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 189).equals(childName)) {
                                            item.setLevel(Integer.parseInt(trim));
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 34).equals(childName)) {
                                            item.setName(trim);
                                        } else if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 40).equals(childName)) {
                                            item.setText(trim);
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 114).equals(childName)) {
                                            item.setRatio(Float.parseFloat(trim));
                                        }
                                    }
                                }
                            } else if (eventType == XmlPullParser.END_TAG && app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 217).equals(xml.getName())) {
                                if (item != null) {
                                    this.items.add(item);
                                }
                                break;
                            }
                            eventType = xml.next();
                        }
                    } else if (XmlPullParser.TEXT == eventType) {
                        String text = xml.getText();
                        if (text != null) {
                            this.attributes.put(name, text.trim());
                        }
                    }
                } else {
                    // Every event other than a start tag is skipped here.
                    eventType = xml.next();
                }
            }
        } catch (Exception e) {
            Log.e(app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 32), e.toString());
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the first match in list order, or null if none.
     */
    public Item findByIndex(int index) {
        for (Item item : this.items) {
            if (item != null && item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    /**
     * Tries the app's private file first. A FileNotFoundException is an IOException, so a missing
     * file falls through to the asset of the same name. Returns null only if both reads fail.
     */
    public final String readContent(Context context, String fileName) {
        InputStream assetStream;
        try {
            FileInputStream fileStream = context.openFileInput(fileName);
            // The buffer is sized by available() and filled with one read call; the bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[fileStream.available()];
            fileStream.read(buffer);
            fileStream.close();
            return new String(buffer);
        } catch (IOException e) {
            try {
                assetStream = context.getAssets().open(fileName);
                byte[] buffer = new byte[assetStream.available()];
                assetStream.read(buffer);
                assetStream.close();
                return new String(buffer);
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    /**
     * First item matching both index and level, or null.
     */
    public Item findByIndexAndLevel(int index, int level) {
        for (Item item : this.items) {
            if (item != null && item.getIndex() == index && item.getLevel() == level) {
                return item;
            }
        }
        return null;
    }

    public String getXmlContent() {
        return this.xmlContent;
    }

    /**
     * Returns null instead of an empty list when nothing matches, so callers must check for null.
     */
    public List<Item> findAllByIndex(int index) {
        List<Item> matches = null;
        for (Item item : this.items) {
            if (item != null && item.getIndex() == index) {
                if (matches == null) {
                    matches = new ArrayList<>();
                }
                matches.add(item);
            }
        }
        return matches;
    }

}
