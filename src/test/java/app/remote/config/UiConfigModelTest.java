/*
 * Tests how the model parses JSON and then looks up an item, and how the two XML helpers parse.
 * The JSON is built as nested one-entry objects and arrays, so each level of the model can be
 * reached from a single element. Bad or incomplete input must give null rather than throw.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.remote.config.core.model.RemoteConfig;

/** The tracker/app-config model and the two XML helpers. Hidden keys are the placeholders' "". */
@RunWith(RobolectricTestRunner.class)
public class UiConfigModelTest {

    @Test
    public void trackerModelFindsRequestCaseInsensitively() throws Exception {
        JSONObject request = new JSONObject().put("", 7);
        JSONObject tracker = new JSONObject().put("", new JSONArray().put(request));
        // Each level is a one-element array inside an object: root, then tracker, then request
        // with weight 7.
        String json = new JSONObject().put("", new JSONArray().put(tracker)).toString();

        RemoteConfig config = RemoteConfig.fromJson(json);

        assertNotNull(config);
        // getJson hands back the exact text that was parsed, not a re-serialised form.
        assertEquals(json, config.getJson());
        String baseUrl = tracker.getString("");
        // The lookup is given the base URL in upper case and still finds the item, so the match
        // ignores case; the item's value is the base URL as stored.
        RemoteConfig.AdRequest item = config.findAdItem(baseUrl.toUpperCase(), "7");
        assertEquals(7, item.getWeight());
        assertEquals(baseUrl, item.getValue());
        assertNull(config.findAdItem("other", "7"));
    }

    @Test
    public void trackerModelNeedsAllThreeArrays() {
        // An empty object, text that is not JSON and the empty string all give null instead of an
        // exception.
        assertNull(RemoteConfig.fromJson("{}"));
        assertNull(RemoteConfig.fromJson("not json"));
        assertNull(RemoteConfig.fromJson(""));
    }

    @Test
    public void xmlMapReadsRootChildren() {
        XmlMap map = XmlMap.fromXml("<r><a>1</a><b/></r>");
        assertEquals("1", map.getOrDefault("a", "x"));
        // An empty element has no text, so getOrDefault falls back to "x".
        assertEquals("x", map.getOrDefault("b", "x"));
        assertNull(XmlMap.fromXml(""));
        // Both empty input and an unclosed root give null.
        assertNull(XmlMap.fromXml("<r>"));
    }

    @Test
    public void xmlConfigParserSkipsTheSameInput() {
        XmlConfigParser parser = new XmlConfigParser();
        parser.parse("<r><a>1</a></r>");
        assertEquals("<r><a>1</a></r>", parser.lastXml);
        // a parse starts by dropping the section, names and hosts read before; the same input is not parsed again
        HashMap<String, String> kept = new HashMap<>();
        parser.attributes = kept;
        parser.names.add("n");
        parser.hosts.add("h");
        parser.parse("<r><a>1</a></r>");
        // The same XML a second time leaves even the replaced map untouched, so the input is
        // compared with lastXml before anything is reset.
        assertSame(kept, parser.attributes);
        parser.parse("<r/>");
        // New XML resets the section map to null and empties names and hosts.
        assertNull(parser.attributes);
        assertTrue(parser.names.isEmpty() && parser.hosts.isEmpty());
    }
}
