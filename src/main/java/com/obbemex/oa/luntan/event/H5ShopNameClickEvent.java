package com.obbemex.oa.luntan.event;

/**
 * A name tapped in a web page (click_business_name): the uuid of that shop or colleague.
 */
public class H5ShopNameClickEvent {
    private final String uuid;

    public H5ShopNameClickEvent(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
