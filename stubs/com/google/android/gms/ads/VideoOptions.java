// Stand-in for the AdMob SDK (com.google.android.gms.ads), a closed ad service.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
