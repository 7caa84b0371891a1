/* Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): the picker's options. Of them
 * only forced cropping changes the result (a centred square copy); the rest are kept. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview, forceCrop, forceCropEdit;

    private FunctionConfig(Builder b) {
        enableCamera = b.enableCamera;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enableRotate = b.enableRotate;
        enablePreview = b.enablePreview;
        forceCrop = b.forceCrop;
        forceCropEdit = b.forceCropEdit;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview, forceCrop, forceCropEdit;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            forceCropEdit = force;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
