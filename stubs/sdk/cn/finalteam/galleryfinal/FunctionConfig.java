/* Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): the picker's options. Of them
 * only forced cropping changes the result (a centred square copy); the rest change nothing. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final boolean forceCrop;

    private FunctionConfig(Builder b) {
        forceCrop = b.forceCrop;
    }

    public static class Builder {
        private boolean forceCrop;

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
