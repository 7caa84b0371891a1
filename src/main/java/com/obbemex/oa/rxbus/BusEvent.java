package com.obbemex.oa.rxbus;

/**
 * An event carried by RxBus.
 */
public class BusEvent {
}
