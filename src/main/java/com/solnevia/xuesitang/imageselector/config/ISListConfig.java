/*
 * Serializable so it travels as an Intent extra from ISNav to ISListActivity, which reads the
 * fields back in onCreate and later handlers. Values are set through the chained Builder, whose
 * build copies each of them into the public fields, and those fields stay writable afterwards. The
 * crop settings also reach the camera screen, which ISListActivity configures from them when its
 * camera cell is tapped.
 */
package com.solnevia.xuesitang.imageselector.config;

import android.graphics.Color;

import java.io.Serializable;

/**
 * What the picture list screen shows and allows: single or multiple choice up to maxNum pictures,
 * a camera cell, cropping (single choice only) and the title bar's texts and colours.
 */
public class ISListConfig implements Serializable {
    public boolean needCrop;
    public boolean multiSelect;
    public int maxNum;
    public boolean needCamera;
    public int backResId;
    public String btnText;
    public int btnTextColor;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    public ISListConfig(Builder builder) {
        this.needCrop = builder.needCrop;
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.needCamera = builder.needCamera;
        this.backResId = builder.backResId;
        this.btnText = builder.btnText;
        this.btnTextColor = builder.btnTextColor;
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.titleBgColor = builder.titleBgColor;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
    }

    /**
     * Defaults: multiple choice of up to 9 pictures with a camera cell, no crop, and a 1:1 crop
     * scaled to 400 by 400 pixels.
     */
    public static class Builder implements Serializable {
        private boolean needCrop = false;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        /**
         * The default of -1 keeps the back icon from the layout, since ISListActivity applies only
         * a resource id above zero.
         */
        private int backResId = -1;
        private String btnText = "确定";
        private int btnTextColor = Color.WHITE;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#3F51B5");
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;

        /**
         * Cropping takes effect only in single choice; in multiple choice ISListActivity neither
         * crops picked pictures nor asks the camera to crop.
         */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * maxNum bounds multiple choice; a value of zero or less lets no picture be toggled on,
         * and the confirm button shows the count as selected/maxNum.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder allImagesText(String allImagesText) {
            return this;
        }

        /**
         * Same meaning as ISCameraConfig's cropSize; ISListActivity passes these four values on to
         * the camera config unchanged.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
