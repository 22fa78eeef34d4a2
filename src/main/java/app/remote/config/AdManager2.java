/*
 * Value type that XmlConfigParser builds from one ad element's attribute map.
 */
package app.remote.config;

import java.util.HashMap;

public class AdManager2 {

    public AdManager2(HashMap<String, String> map) {
    }
}
