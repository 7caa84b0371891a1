/* Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal.bean.ImageCropBean): the chosen image. */
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {
    private final String originalPath;

    public ImageCropBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
