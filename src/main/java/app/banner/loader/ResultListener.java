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

    public void report(AdRequest request) {
        request.reportError("", "", "", "");
    }

    public void fetch(AdRequest request, ActivityHost host) {
        request.reportFail("", "", "", "");
    }

    public void sync(AdRequest request) {
        request.release();
    }

    public void update(AdRequest request) {
    }
}
