/*
 * Wraps a view for an ad layout. A Builder collects the view plus integer ids for the title, body,
 * icon, call-to-action, advertiser and media slots, and build() produces a helper that keeps only
 * the view. The ids stay readable afterwards solely through the Builder's static getters, so
 * callers must keep the Builder if they need them.
 */
package app.ads.nativead.layout;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * Holds the view of an ad layout, built with {@link Builder}.
 */
public class AdLayoutHelper {

    public View view;

    /**
     * Copies only builder.view; later changes to the builder's view field do not reach this
     * helper.
     */
    public AdLayoutHelper(@NonNull Builder builder) {
        view = builder.view;
    }

    public View getView() {
        return view;
    }

    public static final class Builder {

        /**
         * Set to 0 by the only constructor and final, so getLayoutId always returns 0.
         */
        public final int layoutId;

        public View view;

        public int titleId;

        public int bodyId;

        public int iconId;

        public int callToActionId;

        public int advertiserId;

        public int mediaViewId;

        /**
         * Has no setter; it stays 0 unless the public field is assigned directly.
         */
        public int mainImageId;

        /**
         * Ids default to 0 until their setters run. Each setter returns this, so calls can be
         * chained before build().
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.layoutId = 0;
            this.view = view;
        }

        @NonNull
        public final Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        @NonNull
        public final Builder setMediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        @NonNull
        public final Builder setBodyId(int id) {
            bodyId = id;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        @NonNull
        public final Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        @NonNull
        public final Builder setAdvertiserId(int id) {
            advertiserId = id;
            return this;
        }

        @NonNull
        public final AdLayoutHelper build() {
            return new AdLayoutHelper(this);
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getAdvertiserId(Builder builder) {
            return builder.advertiserId;
        }

        public static int getMediaViewId(Builder builder) {
            return builder.mediaViewId;
        }

        public static int getMainImageId(Builder builder) {
            return builder.mainImageId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }
    }
}
