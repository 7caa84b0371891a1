package com.obbemex.oa.base;

/**
 * Base of the screens that host support fragments; NewBaseActivity already is a support
 * FragmentActivity.
 */
public abstract class NewBaseFragmentActivity extends NewBaseActivity {
}
