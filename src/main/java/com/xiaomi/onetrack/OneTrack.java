/*
 * Groups shared SDK types: a hook that classifies event names, the reporting Mode with its type
 * string, and NetType, whose constants each carry a short connection label.
 */
package com.xiaomi.onetrack;

/**
 * 打点SDK的公共类型
 */
public class OneTrack {

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * toString returns the label, not the constant name: NOT_CONNECTED prints as NONE and
     * MOBILE_4G as 4G.
     */
    public enum NetType {
        NOT_CONNECTED("NONE"),
        WIFI("WIFI"),
        MOBILE_2G("2G"),
        MOBILE_3G("3G"),
        MOBILE_4G("4G"),
        MOBILE_5G("5G"),
        ETHERNET("ETHERNET"),
        UNKNOWN("UNKNOWN");

        private final String value;

        NetType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
