/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.obbemex.oa.work.bean;

public class Commit {
}
