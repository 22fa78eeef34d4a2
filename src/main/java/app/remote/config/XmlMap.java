/*
 * Flattens an XML document into a string map keyed by the names of the root's direct child
 * elements, each mapped to the value of its own first child node. fromXml returns null for empty
 * input or any parse failure, so callers receive either a filled instance or nothing; getOrDefault
 * then reads keys from it.
 */
package app.remote.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMap {

    /**
     * A repeated child name overwrites the earlier one, so the last wins. When the first child is
     * itself an element, its node value is null and null is stored.
     */
    public final HashMap<String, String> values = new HashMap();

    public static XmlMap fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlMap xmlParser = new XmlMap();
        if (xmlParser.parseXml(xml)) {
            return xmlParser;
        }
        return null;
    }

    public String getOrDefault(String key, String defaultValue) {
        // containsKey is checked rather than testing get for null, so a key stored with null
        // returns null instead of the default.
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return defaultValue;
    }

    /**
     * Returns false only on a configuration, SAX or IO exception; entries read before a failure
     * stay in values.
     */
    public final boolean parseXml(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // 禁止 DOCTYPE 声明, 防止外部实体注入; 平台不支持该特性时忽略
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
            Element root = document.getDocumentElement();

            if (root != null) {
                NodeList children = root.getChildNodes();
                // The loop exits by returning true once the index reaches the child count.
                for (int i = 0; ; i++) {
                    if (i >= children.getLength()) {
                        return true;
                    }
                    Node node = children.item(i);
                    if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
                        Element element = (Element) node;
                        // Only the first child node is read: for <a>x<b/>y</a> the value is "x",
                        // and empty elements are left out of the map.
                        if (element.getFirstChild() != null) {
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;

        } catch (SAXException e) {

            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

}
