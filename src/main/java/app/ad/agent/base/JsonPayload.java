/*
 * Mutable holder for an ad result that serializes its eight fields into one JSON object string.
 * The constructor sets id, name, value and extra, and assign fills title, url, body and code
 * afterwards. If toJson runs before assign, it writes code as 0 and leaves out the unset string
 * fields.
 */
package app.ad.agent.base;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class JsonPayload {
    public int code;
    public String title;
    public String url;
    public String body;
    public String id;
    public String name;
    public String value;
    public String extra;

    public JsonPayload(String id, String name, String value,String extra){
        this.id=id;
        this.name=name;
        this.value=value;
        this.extra = extra;
    }
    public String toJson(){
        JSONObject jsonObject = new JSONObject();
        try{
            // org.json's put with a null value removes the key, so null fields are omitted from
            // the output rather than written as null.
            jsonObject.put(StringDecoder.decode(new byte[]{},171),code);
            jsonObject.put(StringDecoder2.decode(new byte[]{},213),title);
            jsonObject.put(StringDecoder2.decode(new byte[]{},102),url);
            jsonObject.put(StringDecoder2.decode(new byte[]{},247),body);
            jsonObject.put(StringDecoder2.decode(new byte[]{},59),id);
            jsonObject.put(StringDecoder.decode(new byte[]{},248),name);
            jsonObject.put(StringDecoder.decode(new byte[]{},99),value);
            jsonObject.put(StringDecoder.decode(new byte[]{},55),extra);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards the partly built object, and callers get an empty string
            // instead of partial JSON.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Leaves id, name, value and extra untouched; each call overwrites the previous values.
     */
    public  void assign(String title,String url,String body,int code){
        this.title=title;
        this.url=url;
        this.body=body;
        this.code=code;
    }

    public String getName() {
        return name;
    }
}
