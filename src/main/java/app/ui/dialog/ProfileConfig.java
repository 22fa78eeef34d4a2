/*
 * A plain holder of a logged-in account's uid, nickname and session id, all null until set.
 */
package app.ui.dialog;

/** The channel account that logged in: uid, nickname and session. */
public class ProfileConfig {
    private String uid;
    private String nickname;
    private String sessionId;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    @Override
    public String toString() {
        // The session id is left out of the text; only uid and nickname appear.
        return "ProfileConfig{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
