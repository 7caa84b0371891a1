package com.obbemex.oa.luntan.event;

/**
 * The address of a picture long-pressed in the post page, to be saved.
 */
public class SavePictureEvent {
    private final String url;

    public SavePictureEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
