package com.obbemex.oa.luntan.event;

/**
 * Pictures of a web page: type 1 carries every picture address of the page joined by commas,
 * type 0 a tapped picture as "image-preview:" plus its address.
 */
public class WebViewImagesEvent {
    private final int type;
    private final String value;

    public WebViewImagesEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
