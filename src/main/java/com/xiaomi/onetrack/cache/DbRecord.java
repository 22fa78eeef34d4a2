/*
 * Plain holder for one configuration row read back by RecordQueryTask: name, type and end time
 * come straight from cursor columns, extras holds the parsed JSON, and weight is derived from
 * extras.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONObject;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * 封装需要查询的配置的读出的表记录
 */
public class DbRecord {
    public String name;
    /**
     * Set from ConfigCache.getPercent(extras), so extras must be filled first; extras stays null
     * when the stored column is empty.
     */
    public long weight;
    public long endTime;
    public String type;
    public JSONObject extras;

    @Override
    public String toString() {
        // Each field follows a decoded label; a null name or extras prints as the text null.
        return StringDecoder2.decode(new byte[]{}, 185) + name + '\'' +
                StringDecoder.decode(new byte[]{}, 141) + weight +
                StringDecoder.decode(new byte[]{}, 219) + endTime +
                StringDecoder2.decode(new byte[]{}, 68) + type + '\'' +
                StringDecoder2.decode(new byte[]{}, 250) + extras + '\'' +
                '}';
    }
}
