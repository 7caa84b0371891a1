/*
 * Gives every screen a fixed creation sequence, registration with AppManager, an optional title
 * bar and a shared loading dialog. onCreate registers the screen and lets getExtraData read the
 * intent first. It then builds the content, with the title bar above the subclass layout when
 * isShowTitleView is true, and calls the subclass hooks. onDestroy closes the dialog and undoes
 * the registration.
 */
package com.dream.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dream.base.widget.CommonTitleView;

/**
 * Base screen: on create it reads its extras, shows its layout (under a CommonTitleView when
 * isShowTitleView), then runs initTitleView, findViews, setListeners and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity instance;
    protected String TAG = getClass().getSimpleName();
    protected CommonTitleView commonTitleView;
    protected InputMethodManager inputMethodManager;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        AppManager.getAppManager().addActivity(this);
        // Runs before any view exists, so subclasses can let their extras decide the layout or
        // title, but must not touch views here.
        getExtraData();
        if (isShowTitleView()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            commonTitleView = new CommonTitleView(this);
            root.addView(commonTitleView);
            // Inflated with attachToRoot true into the vertical root, so the layout sits below the
            // title bar and keeps its own root layout params.
            getLayoutInflater().inflate(setLayoutRes(), root, true);
            setContentView(root);
            // Only reached when the title bar exists. With isShowTitleView false, commonTitleView
            // stays null and subclasses must not use it.
            initTitleView();
        } else {
            setContentView(setLayoutRes());
        }
        findViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing is not left attached
        // to a destroyed window.
        dismissLoadingDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews();

    protected abstract void initData();

    protected boolean isShowTitleView() {
        return false;
    }

    /**
     * The title's back arrow closes the screen unless a subclass sets another listener.
     */
    protected void initTitleView() {
        commonTitleView.setOnLiftClick(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void getExtraData() {
    }

    /**
     * Hides the soft keyboard if a view of this screen has it.
     */
    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            // Uses the focused view's window token. With nothing focused there is no token, and
            // the call is skipped.
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoadingDialog() {
        // Created lazily once and reused, so repeated calls show the same dialog instead of
        // stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
