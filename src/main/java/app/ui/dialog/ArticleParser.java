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
    public String xmlContent = null;
    public HashMap<String, String> attributes = new HashMap<>();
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

        public String describe() {
            return app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 227) + index + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 100) + level + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 43) + name
                    + app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 33) + text + app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 113) + ratio + app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 176)
                    ;
        }

        public int getLevel() {
            return this.level;
        }

        public void setRatio(float f) {
            this.ratio = f;
        }

        public void setIndex(int i) {
            this.index = i;

        }
    }

    public void parse(Context context, String str) {
        try {
            XmlPullParser xml = Xml.newPullParser();
            String fileContent = readContent(context, str);
            if (fileContent == null) {
                return;
            }
            this.xmlContent = fileContent;
            xml.setInput(new StringReader(this.xmlContent));
            int eventType = xml.getEventType();
            Item item = null;
            while (true) {
                if (eventType == 1) {
                    return;
                }
                if (eventType == 2) {
                    String name = xml.getName();
                    eventType = xml.next();
                    if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 92).equals(name)) {
                        // no attribute is stored for this tag
                        continue;
                    }
                    if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 92).equals(name)) {
                        item = null;
                        while (true) {
                            if (eventType == 1) {
                                break;
                            }
                            if (eventType == 2) {
                                String name2 = xml.getName();
                                int next = xml.next();
                                if (4 == next) {
                                    String text = xml.getText();
                                    if (text != null) {
                                        String trim = text.trim();
                                        if (item == null) {
                                            item = new Item();
                                        }
                                        if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 109).equals(name2)) {
                                            item.setIndex(Integer.parseInt(trim));
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 189).equals(name2)) {
                                            item.setLevel(Integer.parseInt(trim));
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 34).equals(name2)) {
                                            item.setName(trim);
                                        } else if (app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 40).equals(name2)) {
                                            item.setText(trim);
                                        } else if (app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 114).equals(name2)) {
                                            item.setRatio(Float.parseFloat(trim));
                                        }
                                    }
                                }
                            } else if (eventType == 3 && app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 217).equals(xml.getName())) {
                                if (item != null) {
                                    this.items.add(item);
                                }
                                break;
                            }
                            eventType = xml.next();
                        }
                    } else if (4 == eventType) {
                        String text2 = xml.getText();
                        if (text2 != null) {
                            this.attributes.put(name, text2.trim());
                        }
                    }
                } else {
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

    public Item findByIndex(int i) {
        for (Item item : this.items) {
            if (item != null && item.getIndex() == i) {
                return item;
            }
        }
        return null;
    }

    public final String readContent(Context context, String str) {
        InputStream open;
        try {
            FileInputStream openFileInput = context.openFileInput(str);
            byte[] bArr = new byte[openFileInput.available()];
            openFileInput.read(bArr);
            openFileInput.close();
            return new String(bArr);
        } catch (IOException e) {
            try {
                open = context.getAssets().open(str);
                byte[] bArr2 = new byte[open.available()];
                open.read(bArr2);
                open.close();
                return new String(bArr2);
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public Item findByIndexAndLevel(int i, int i2) {
        for (Item item : this.items) {
            if (item != null && item.getIndex() == i && item.getLevel() == i2) {
                return item;
            }
        }
        return null;
    }

    public String getXmlContent() {
        return this.xmlContent;
    }

    public List<Item> findAllByIndex(int i) {
        List<Item> arrayList = null;
        for (Item item : this.items) {
            if (item != null && item.getIndex() == i) {
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                arrayList.add(item);
            }
        }
        return arrayList;
    }

}
