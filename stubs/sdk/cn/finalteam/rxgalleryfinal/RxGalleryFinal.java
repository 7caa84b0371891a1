/* Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal.RxGalleryFinal): with(context).image().radio()
 * ...subscribe(handler).openGallery() opens the GalleryFinal stand-in's picker screen over the image files
 * in the device's pictures folder and hands the chosen image to the handler as an ImageRadioResultEvent. */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {
    private final Context context;
    private RxBusResultDisposable<ImageRadioResultEvent> handler;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images only (the picker lists nothing else). */
    public RxGalleryFinal image() {
        return this;
    }

    /** One image (the picker chooses one). */
    public RxGalleryFinal radio() {
        return this;
    }

    /** The picker shows its images itself: no loader is kept. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> handler) {
        this.handler = handler;
        return this;
    }

    public void openGallery() {
        final RxBusResultDisposable<ImageRadioResultEvent> h = handler;
        PhotoSelectActivity.open(context, "选择图片", new PhotoSelectActivity.Listener() {
            @Override
            public void onPicked(String path) {
                if (h != null) h.deliver(new ImageRadioResultEvent(new ImageCropBean(path)));
            }
        });
    }
}
