/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal): a small replacement over the system
 * picker and camera intents with only the members this app calls. The options of one gallery or
 * camera request.
 */
package cn.finalteam.galleryfinal;

import java.util.ArrayList;

/**
 * The system picker chooses the photos, so only the selection limit is applied. The edit, crop,
 * preview and camera-in-gallery options and the preselected paths are accepted but have no
 * effect: the system picker has no such options, and a new choice replaces the old one.
 */
public class FunctionConfig {

    private final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        this.mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    /** At most this many photos are returned from a multiple choice. */
    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
