package com.obbemex.oa.base;

import com.dream.base.BaseActivity;

/**
 * Base of the app's screens (see BaseActivity for the order of the setup steps).
 */
public abstract class NewBaseActivity extends BaseActivity {
}
