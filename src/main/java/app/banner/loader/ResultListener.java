/*
 * Answers every request for this ad form with a failure. Setup succeeds, load reports an error,
 * show reports a failure, close releases the request and clear does nothing.
 */
package app.banner.loader;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;

/**
 * 此广告形式 MiMo SDK 未提供：加载与展示都回报失败
 */
public class ResultListener {

    public boolean start() {
        return true;
    }

    public void load(AdRequest request) {
        request.reportError("", "", "", "");
    }

    public void show(AdRequest request, ActivityHost host) {
        request.reportFail("", "", "", "");
    }

    public void close(AdRequest request) {
        request.release();
    }

    public void clear(AdRequest request) {
    }
}
