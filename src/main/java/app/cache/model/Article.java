/*
 * Plain data holder for one article: source url, title, publish date, author, tag, unique key and
 * body text. All fields are public mutable strings with matching getters and setters. toString
 * joins every field into a single description string.
 */
package app.cache.model;

import app.guard.strings.codec.impl.AltStringDecoder;
import app.guard.strings.codec.impl.StringDecoder;

/**
 * 文件说明: article
 */
public class Article {

    public String url;
    public String title;
    public String date; //发布日期
    public String author; //作者
    public String tag; //标签
    public String key; //唯一性标识key
    public String body; //主体正文

    public Article() {

    }

    /**
     * Only the key is set here; every other field stays null until its setter runs.
     */
    public Article(String key) {
        this.key = key;
    }


    @Override
    public String toString() {
        // Each field value is preceded by a label decoded from a byte array and a number. String
        // values are followed by a single quote, and the result ends with a closing brace. Null
        // fields appear as the text null.
        return StringDecoder.decode(new byte[]{}, 70) + key + '\'' +
                AltStringDecoder.decode(new byte[]{}, 245) + title + '\'' +
                StringDecoder.decode(new byte[]{}, 110) + url + '\'' +
                StringDecoder.decode(new byte[]{}, 160) + body + '\'' +
                AltStringDecoder.decode(new byte[]{}, 192) + author + '\'' +
                AltStringDecoder.decode(new byte[]{}, 107) + tag + '\'' +
                AltStringDecoder.decode(new byte[]{}, 81) + date + '\'' +
                '}';
    }


    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getKey() {
        return key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
