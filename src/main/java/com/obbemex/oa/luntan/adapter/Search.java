/*
 * Declares an empty public class with no fields or methods.
 */
package com.obbemex.oa.luntan.adapter;

public class Search {
}
