/*
 * Serializable so ISNav can pass it as an Intent extra to ISCameraActivity, which crops the shot
 * with these values through ImageCrop.
 */
package com.solnevia.xuesitang.imageselector.config;

import java.io.Serializable;

/**
 * What the camera screen does with a shot: crop it or not, and to which ratio and size.
 */
public class ISCameraConfig implements Serializable {
    public boolean needCrop;
    /**
     * These initialisers are always overwritten by the constructor, so a config carries the
     * Builder's values: no crop, ratio 1:1 and 500 by 500 pixels unless set.
     */
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;

    public ISCameraConfig(Builder builder) {
        this.needCrop = builder.needCrop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
    }

    public static class Builder implements Serializable {
        private boolean needCrop = false;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /**
         * aspectX and aspectY give the crop ratio and outputX and outputY the final pixel size;
         * the ratio values must be non-zero because ImageCrop divides by aspectX and may divide by
         * aspectY.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig(this);
        }
    }
}
