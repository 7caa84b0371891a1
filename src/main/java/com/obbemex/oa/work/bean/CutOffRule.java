package com.obbemex.oa.work.bean;

/**
 * Separator row before an appended group of fields in the application form.
 */
public class CutOffRule {
}
