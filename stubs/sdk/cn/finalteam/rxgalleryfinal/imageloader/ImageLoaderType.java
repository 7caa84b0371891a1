/* Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType): which image loader
 * the picker would use (the stand-in's picker lists file names, so it only records it). */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
