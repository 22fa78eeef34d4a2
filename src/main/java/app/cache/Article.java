/*
 * Holds an article's URL, title and author as public fields with setters, typed as RemoteConfig so
 * it can be handed to callbacks such as Registry.bindParser.
 */
package app.cache;

import app.version.listener.callback.RemoteConfig;

public class Article implements RemoteConfig {
    public String title;
    public String author;
    public String url;

    @Override
    public String toString() {
        // Each value is followed by a closing quote and the text ends with a brace; the label
        // pieces come from the decoder.
        return app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 136) + url + '\'' +
                app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 174) + title + '\'' +
                app.core.util.text.codec.StringDecoder2.decode(new byte[]{}, 238) + author + '\'' +
                '}';
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
