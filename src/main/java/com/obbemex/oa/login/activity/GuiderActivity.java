/*
 * Declares an empty class with no fields, methods or superclass besides Object.
 */
package com.obbemex.oa.login.activity;

public class GuiderActivity {
}
