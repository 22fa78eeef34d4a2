/*
 * Callback contract that receives a cache page together with an article to process.
 */
package app.cache.callback;

import app.cache.model.Article;
import app.cache.model.CachePage;

/**
 * 文件说明: handle事件
 */
public interface PageHandler {

    void handle(CachePage cachePage,
                Article task);
}
