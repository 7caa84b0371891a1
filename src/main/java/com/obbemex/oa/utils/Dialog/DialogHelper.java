/*
 * Builds and shows the app's modal Dialogs and full-width PopupWindows: confirm and notice boxes,
 * single-field text input, photo, attachment, collect, video and chat action sheets, a comment
 * box, password entry, a map chooser and an expandable department list. Each show method inflates
 * its layout, wires click handlers that usually dismiss the window and call a caller-supplied
 * DialogListener, then shows it. Listeners get no arguments, so entered text, comments and
 * passwords are first written to NetBarConfig under "et_content_", "comments" and "password" and
 * are reachable only through that store. The static mPop and passwordView fields are rewritten on
 * each showInputPwd2 call, and createDrawable shares static bitmap and size fields with the class.
 */
package com.obbemex.oa.utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.password.OnPasswordInputFinish;
import com.obbemex.oa.view.password.PasswordView;
import com.obbemex.oa.work.activity.TwodepartmentDetailActivity;
import com.obbemex.oa.work.adapter.NormalExpandableListAdapter;
import com.obbemex.oa.work.adapter.OnGroupExpandedListener;
import com.obbemex.oa.work.bean.DepartmentBean;

/**
 * Holds only static members, so every shared field here is one slot for the whole process, and
 * each show call must run on the UI thread of a live Activity.
 */
public class DialogHelper {
    /**
     * Only showTwoChoiceDialog writes this field. Its button handlers dismiss the dialog they
     * were created for, not whatever this field holds when clicked.
     */
    private static Dialog dialog;
    /**
     * Assigned only by showInputPwd2; the other popup methods declare a local mPop that shadows
     * this field, so they never touch it.
     */
    public static PopupWindow mPop;
    public static int flag = 0;
    /**
     * Assigned only by showInputPwd2 to the password view of the popup it last built; showInputPwd
     * uses its own local instead.
     */
    public static PasswordView passwordView;

    /**
     * 两个按钮的dialog
     */
    public static void showTwoChoiceDialog(Activity activity, String title, String content, String canclelButtonName
            , String sureButtonName, final DialogListener cancelListener, final DialogListener sureListener) {
        // MyDialog style supplies the window look; the layout below supplies all content.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Keeps the latest two-choice dialog reachable statically, and each later call overwrites
        // it.
        DialogHelper.dialog = dialog;
        dialog.setContentView(R.layout.dialog_two_choice);
        // Taps outside the box do not close it, so the two buttons are the intended ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) dialog.findViewById(R.id.btn_sure);

        tv_title.setText(title);
        tv_content.setText(content);
        btn_cancel.setText(canclelButtonName);
        btn_sure.setText(sureButtonName);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that opens another dialog
                // shows it after this one has started closing.
                dialog.dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (cancelListener != null) {
                    cancelListener.handleMessage();
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.handleMessage();
                }

            }
        });
        // Setting an empty listener makes layout_pop clickable, so taps on it are consumed there
        // rather than passing through.
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
    /**
     * Single-button notice: unlike showTwoChoiceDialog, it does not store the dialog in the static
     * field.
     */
    public static void showRemindDialog(Activity activity,  String content,String sureButtonName
            , final DialogListener sureListener) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_remind);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_conent = (TextView) dialog.findViewById(R.id.tv_content);
        // The layout must hold a Button with this id; any other view type fails the cast.
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);

        tv_conent.setText(content);
        btn_sure.setText(sureButtonName);

        // Dismisses first, then runs the optional listener, the same order as the two-choice
        // dialog.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.handleMessage();
                }
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Full-screen popup showing video_name as text and url loaded in the WebView; a local mPop
     * shadows the static field.
     */
    public static void showjianjie(Activity activity,String video_name,String url){
        View view = View.inflate(activity, R.layout.dialog_show_jianjie, null);
        // The fourth argument true makes the popup focusable at creation, which setFocusable below
        // repeats.
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        TextView tv_video_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
        WebView webView = (WebView) view.findViewById(R.id.video_web);
        // The WebView is used with its default settings, under which JavaScript is off.
        webView.loadUrl(url);
        tv_video_jianjie.setText(video_name);
        // ll_dismiss is the only handler wired here that closes this popup.
        view.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }
    /**
     * Comment box: the trimmed text is stored under "comments" and only then is sendMessage
     * called, so the listener must read it from NetBarConfig.
     */
    public static void showComments(final Activity activity, boolean isHuiFu, String name, final DialogListener sendMessage) {
        View view = View.inflate(activity, R.layout.pop_comments, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText et_comments = (EditText) view.findViewById(R.id.et_comments);
        // A one-element array lets the anonymous click handlers write the value; it starts as the
        // freshly inflated field's text.
        final String[] tempContent = {et_comments.getText().toString()};
        // In reply mode the name is shown as the hint; otherwise the field is cleared.
        if (!isHuiFu) {
            et_comments.setText("");
        } else {
            et_comments.setHint(name);
        }
        // Both calls together let long comments wrap onto new lines instead of scrolling sideways.
        et_comments.setSingleLine(false);// 设置输入框可以换行
        et_comments.setHorizontallyScrolling(false);// 设置输入框可以换行
        // Puts any captured text back and moves the cursor after its last character, e.g. "abc"
        // leaves the cursor at 3.
        if (StringUtils.isNotEmpty(tempContent[0])) {
            et_comments.setText(tempContent[0]);
            et_comments.setSelection(tempContent[0].length());
        }

        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: shows it if hidden; the 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS as the hide flag.
        imm.toggleSoftInput(0, 2);
        // Tapping the dimmed outer area closes the popup and explicitly hides the keyboard, which
        // toggleSoftInput opened.
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempContent[0] = et_comments.getText().toString().trim();
                mPop.dismiss();
                imm.hideSoftInputFromWindow(et_comments.getWindowToken(),0);
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check, so leading and trailing blanks are neither tested nor
                // stored.
                String comments = et_comments.getText().toString().trim();
                if (!StringUtils.isEmpty(comments)) {

                    // Stored before the listener runs because handleMessage takes no arguments.
                    NetBarConfig.putString("comments", comments);
                    if (sendMessage != null) {
                        sendMessage.handleMessage();
                    }
                    tempContent[0] = "";
                    mPop.dismiss();
                    imm.hideSoftInputFromWindow(et_comments.getWindowToken(),0);

                } else {
                    // On empty input the popup stays open and only a toast is shown.
                    ToastHelper.shortShow(activity, "请输入内容");
                }

            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * 拍照弹窗
     */
    public static void showTakePicturePopupWindow(Activity activity, final DialogListener tackPhotoListener
            , final DialogListener selectPhotoListener) {
        // Bottom action sheet with take-photo, pick-photo and cancel entries; each call builds its
        // own local popup.
        View view = View.inflate(activity, R.layout.dialog_take_photo, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        // The transparent outer area closes the sheet without calling any listener.
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Take-photo always closes the sheet, with or without a listener.
                if (tackPhotoListener != null) {
                    tackPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick-photo closes the sheet only when a listener exists; with null the tap does
                // nothing.
                if (selectPhotoListener != null) {
                    selectPhotoListener.handleMessage();
                    mPop.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * Three-source attachment sheet: photo, collection and local file, plus cancel.
     */
    public static void showTakeAnnexPopupWindow(Activity activity, final DialogListener tackFromPhotoListener
            , final DialogListener takeFromCollectListener, final DialogListener takeFromLocListener) {
        View view = View.inflate(activity, R.layout.dialog_take_annex, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_takeform_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo entry always dismisses; the other two below dismiss only when their
                // listener is non-null.
                if (tackFromPhotoListener != null) {
                    tackFromPhotoListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_takeform_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener this entry leaves the sheet open.
                if (takeFromCollectListener != null) {
                    takeFromCollectListener.handleMessage();
                    mPop.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_takeform_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (takeFromLocListener != null) {
                    takeFromLocListener.handleMessage();
                    mPop.dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * Sheet with forward and uncollect actions: forward always dismisses, uncollect only when its
     * listener exists.
     */
    public static void showCollectPopupWindow(Activity activity, final DialogListener zhuanfaListener
            , final DialogListener uncollectListener) {
        View view = View.inflate(activity, R.layout.dialog_collect, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss, so the listener runs while the sheet is still
                // showing.
                if (zhuanfaListener != null) {
                    zhuanfaListener.handleMessage();
                }
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.tv_uncollect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null uncollectListener makes this entry a no-op, with the sheet left open.
                if (uncollectListener != null) {
                    uncollectListener.handleMessage();
                    mPop.dismiss();
                }

            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * 输入弹窗
     */
    public static void editDialog2(String title, final String hint, int inputType, final Activity activity, final DialogListener listener) {
        // Unlike the two-choice dialog, outside-touch cancelling keeps the style's default here.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edit);
        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);

        // The text is set before any filter, so a long hint is kept whole; e.g. "123456" stays six
        // characters, and typing more is then refused while deletion still works.
        et_content_.setText(hint);

        // inputType 0 keeps whatever input type the layout declares.
        if (inputType != 0) {
            et_content_.setInputType(inputType);
            // Only the exact TYPE_CLASS_NUMBER value gets the five-character limit; a number type
            // with added flags, such as the decimal flag, gets none.
            if (inputType == InputType.TYPE_CLASS_NUMBER) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            }
        }

        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms without any empty check, unlike editDialog, and the value is stored
                // only when a listener is present.
                dialog.dismiss();
                if (listener != null) {
                    NetBarConfig.putString("et_content_", et_content_.getText().toString());
                    listener.handleMessage();
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * hint is used as the initial text, not as a hint, and must be non-null. setText passes
     * through the filters, so a hint longer than the 20-character filter of the number and phone
     * classes is cut, and the cursor goes to the end of what is kept.
     */
    public static void editDialog(String title, final String hint, int inputType, final Activity activity, final DialogListener listener) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edit);

        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);


        // Exact comparison: a class combined with variation or flag bits matches neither branch
        // and gets no length limit.
        if (inputType != 0) {
            et_content_.setInputType(inputType);
            if (inputType == InputType.TYPE_CLASS_NUMBER) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            } else if (inputType == InputType.TYPE_CLASS_PHONE) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }

        }
        et_content_.setText(hint);
        et_content_.setSelection(et_content_.getText().length());

        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is closed before the check, so on empty text the user sees a toast
                // with the dialog already gone and the listener is not called.
                dialog.dismiss();
                if (listener != null) {
                    if (StringUtils.isEmpty(et_content_.getText().toString())) {
                        ToastHelper.shortShow(activity, "不能为空");
                    } else {
                        NetBarConfig.putString("et_content_", et_content_.getText().toString());
                        listener.handleMessage();
                    }

                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Variant with separate initial text and hint, and an optional maximum length given as a
     * string.
     */
    public static void ApplyeditDialog(String title, final String hint,String text, int inputType, final String maxLength, final Activity activity, final DialogListener listener) {

        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_edit);

        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);


        if (inputType != 0) {
            et_content_.setInputType(inputType);
        }
        // Text is set before the length filter, so it is never cut here even if longer than
        // maxLength.
        et_content_.setText(text);
        et_content_.setHint(hint);

        if (!StringUtils.isEmpty(maxLength)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric maxLength.
            int length = Integer.parseInt(maxLength);
            et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        // Places the cursor after the initial text, e.g. text "abcd" sets the selection to 4;
        // empty text puts it at 0.
        if (!StringUtils.isEmpty(text)) {
            int cd = text.length();
            if (cd > 0) {
                et_content_.setSelection(cd);
            } else {
                et_content_.setSelection(0);
            }
        } else {
            et_content_.setSelection(0);
        }

        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same confirm rules as editDialog: closed first, empty input gives a toast,
                // otherwise the text is stored and the listener runs.
                dialog.dismiss();
                if (listener != null) {
                    if (StringUtils.isEmpty(et_content_.getText().toString())) {
                        ToastHelper.shortShow(activity, "不能为空");
                    } else {
                        NetBarConfig.putString("et_content_", et_content_.getText().toString());
                        listener.handleMessage();
                    }

                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Same flow as editDialog on layout dialog_edit2, with limits of 20 for number, 15 for phone
     * and 10 for plain text. A longer hint is cut by the filter, and the cursor goes to the end of
     * what is kept.
     */
    public static void editDialog3(String title, final String hint, int inputType, final Activity activity, final DialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Uses layout dialog_edit2; the views must carry the same ids as in dialog_edit.
        dialog.setContentView(R.layout.dialog_edit2);
        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);


        if (inputType != 0) {
            et_content_.setInputType(inputType);
            // Exact type match again: a class value with extra flag bits gets no limit.
            if (inputType == InputType.TYPE_CLASS_NUMBER) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            } else if (inputType == InputType.TYPE_CLASS_PHONE) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            } else if (inputType == InputType.TYPE_CLASS_TEXT) {
                et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            }
        }
        et_content_.setText(hint);
        et_content_.setSelection(et_content_.getText().length());

        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                if (listener != null) {
                    // Empty input only toasts; the dialog is already dismissed by then.
                    if (StringUtils.isEmpty(et_content_.getText().toString())) {
                        ToastHelper.shortShow(activity, "不能为空");
                    } else {
                        NetBarConfig.putString("et_content_", et_content_.getText().toString());
                        listener.handleMessage();
                    }

                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Always limits input to 30 characters whatever the layout says. hint must be non-null; a
     * longer one is cut to 30.
     */
    public static void editDialog4(String title, final String hint, final Activity activity, final DialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Layout dialog_edit3; no input type is set, so the layout's own type applies.
        dialog.setContentView(R.layout.dialog_edit3);
        dialog.show();
        final EditText et_content_ = (EditText) dialog.findViewById(R.id.et_content_);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_choose = (TextView) dialog.findViewById(R.id.tv_choose);

        // Set before setText, so unlike editDialog2 the initial text is itself cut by this filter.
        et_content_.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});


        et_content_.setText(hint);
        et_content_.setSelection(et_content_.getText().length());

        tv_title.setText(title);
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                if (listener != null) {
                    // Same confirm flow: closed first, empty input toasts, otherwise stored under
                    // "et_content_" before the listener.
                    if (StringUtils.isEmpty(et_content_.getText().toString())) {
                        ToastHelper.shortShow(activity, "不能为空");
                    } else {
                        NetBarConfig.putString("et_content_", et_content_.getText().toString());
                        listener.handleMessage();
                    }

                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Small menu popup with one chat entry; no animation style is set, unlike most popups here.
     */
    public static void showMore(final Activity activity, final DialogListener chatListener) {
        View view = View.inflate(activity, R.layout.pop_more, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ll_view is hidden before dismiss, so the menu panel disappears at once rather
                // than with the window.
                ll_view.setVisibility(View.GONE);
                mPop.dismiss();
            }
        });
        final TextView tv_addchat = (TextView) view.findViewById(R.id.tv_addchat);
        view.findViewById(R.id.tv_addchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener runs first; the popup closes whether or not one was given.
                if (chatListener != null) {
                    chatListener.handleMessage();
                }
                mPop.dismiss();
                ll_view.setVisibility(View.GONE);

            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * Expandable department list; groupData and childData must line up, since child clicks index
     * childData by the list's positions.
     */
    public static void showDepartMents(final Activity activity, String[] groupData, DepartmentBean.ResultBean.DepartmentListBean.ChildDepart[][] childData, final DialogListener chatListener) {
        View view = View.inflate(activity, R.layout.pop_department, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_view.setVisibility(View.GONE);
                mPop.dismiss();
            }
        });


        final ExpandableListView mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list);
        // Null removes the default expand arrow, so rows show only what the adapter draws.
        mExpandableListView.setGroupIndicator(null);
        NormalExpandableListAdapter adapter = new NormalExpandableListAdapter(groupData, childData);
        mExpandableListView.setAdapter(adapter);

        // When a group opens, every other open group is collapsed, keeping at most one expanded.
        adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                expandOnlyOne(groupPosition, mExpandableListView);
            }
        });

        // Only logs; returning false lets the list perform its normal expand or collapse.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d("345678876", "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                return false;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Opens the department detail screen for the tapped child, passing flag "1", its
                // uuid and its name as extras.
                Intent intent = new Intent(activity, TwodepartmentDetailActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("department_uuid", childData[groupPosition][childPosition].getDepartment_uuid());
                intent.putExtra("department_name", childData[groupPosition][childPosition].getName());
                activity.startActivity(intent);

                mPop.dismiss();
                ll_view.setVisibility(View.GONE);

                // True marks the click as handled after the popup is closed.
                return true;
            }
        });
        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * Collapses every expanded group except expandedPosition and returns the AND of the collapse
     * results, so true when nothing had to close; e.g. with groups 1 and 3 open and position 3,
     * only group 1 closes. An out-of-range position collapses all open groups.
     */
    public static boolean expandOnlyOne(int expandedPosition, ExpandableListView mExpandableListView) {
        boolean result = true;

        int groupLength = mExpandableListView.getExpandableListAdapter().getGroupCount();

        for (int i = 0; i < groupLength; i++) {
            if (i != expandedPosition && mExpandableListView.isGroupExpanded(i)) {
                // The non-short-circuit &= still calls collapseGroup for every open group even
                // after a false result.
                result &= mExpandableListView.collapseGroup(i);
            }
        }

        return result;
    }

    /**
     * Two-entry video menu: play record and caching; both close the popup whether or not their
     * listener is null.
     */
    public static void showVideoMore(final Activity activity, final DialogListener recordListener,
                                     final DialogListener cachingListener) {
        View view = View.inflate(activity, R.layout.pop_video_more, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_view.setVisibility(View.GONE);
                mPop.dismiss();
            }
        });

        final TextView tv_play_record = (TextView) view.findViewById(R.id.tv_play_record);

        final TextView tv_caching = (TextView) view.findViewById(R.id.tv_caching);

        // Listener first, then dismiss, then the panel is hidden.
        view.findViewById(R.id.tv_play_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordListener != null) {
                    recordListener.handleMessage();
                }
                mPop.dismiss();
                ll_view.setVisibility(View.GONE);

            }
        });

        // Same order as the play-record entry.
        view.findViewById(R.id.tv_caching).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cachingListener != null) {
                    cachingListener.handleMessage();
                }
                mPop.dismiss();
                ll_view.setVisibility(View.GONE);

            }
        });

        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }


    /**
     * Password popup kept in the static fields, so code elsewhere can reach the latest one through
     * DialogHelper.mPop and passwordView.
     */
    public static void showInputPwd2(final Activity activity, final DialogListener inputCompleteListener,
                                     final DialogListener cancleinputListener, final DialogListener forgetPwdListener) {
        View view = View.inflate(activity, R.layout.pop_password, null);
        // Overwrites the static field on every call; an earlier popup stays shown but is no longer
        // referenced here.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);

           passwordView = (PasswordView) view.findViewById(R.id.password_input);
        // Each PasswordView keeps its own index, which starts at -1; nothing reads the static
        // currentIndex reset here.
        PasswordView.currentIndex = -1;


        // Finishing input stores the password and calls the listener but does not dismiss the
        // popup.
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                if (inputCompleteListener != null) {

                    // Reads the static passwordView when input finishes, which is the view from
                    // the most recent call.
                    NetBarConfig.putString("password", passwordView.getStrPassword());
                    inputCompleteListener.handleMessage();

                }
            }
        });

        // Cancel and forget close the popup only when their listener is non-null.
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancleinputListener != null) {
                    cancleinputListener.handleMessage();
                    // Refers to the static mPop at click time, so after a newer call this closes
                    // the newer popup.
                    mPop.dismiss();
                }

            }
        });
        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetPwdListener != null) {
                    forgetPwdListener.handleMessage();
                    mPop.dismiss();
                }

            }
        });

        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }


    /**
     * Local-popup password entry: finishing input closes it once a listener has run, and cancel
     * always closes it.
     */
    public static void showInputPwd(final NewBaseActivity activity, final DialogListener inputCompleteListener, final DialogListener forgetPwdListener) {
        View view = View.inflate(activity, R.layout.pop_password, null);
        final PopupWindow mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setAnimationStyle(R.style.anim_popupwindows);

        // A local view, separate from the static passwordView field.
        final PasswordView passwordView = (PasswordView) view.findViewById(R.id.password_input);
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                if (inputCompleteListener != null) {

                    // Stored before the listener runs; with a null listener nothing is stored and
                    // the popup stays open.
                    NetBarConfig.putString("password", passwordView.getStrPassword());
                    inputCompleteListener.handleMessage();
                    mPop.dismiss();
                }
            }
        });
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetPwdListener != null) {
                    forgetPwdListener.handleMessage();
                    mPop.dismiss();
                }
            }
        });

        mPop.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);

    }

    /**
     * The three booleans mark whether each map app is installed; the listener parameters come in a
     * different order from them.
     */
    public static void showChooseMap(final Context context, final boolean Gaode, final boolean Bai, final boolean ten,
                                     final DialogListener gaode, final DialogListener tencent, final DialogListener baidu) {
        View view = View.inflate(context, R.layout.pop_choose_map, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // No setOutsideTouchable call, unlike the other popups; the transparent outer view closes
        // it instead.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_popupwindows);
        view.findViewById(R.id.v_outArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_map_cancel = (TextView) view.findViewById(R.id.tv_map_cancel);
        TextView tv_baidu_map = (TextView) view.findViewById(R.id.tv_baidu_map);
        TextView tv_gaode_map = (TextView) view.findViewById(R.id.tv_gaode_map);
        TextView tv_tencent_map = (TextView) view.findViewById(R.id.tv_tencent_map);

        // A missing app only gets a not-installed label; its entry stays clickable and still calls
        // its listener.
        if (!Gaode){

            tv_gaode_map.setText("高德地图（未安装）");
        }
        if (!Bai){
            tv_baidu_map.setText("百度地图（未安装）");
        }
        if (!ten){
            tv_tencent_map.setText("腾讯地图（未安装）");
        }

        tv_map_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Each map entry runs its listener if present and then always closes the chooser.
        tv_gaode_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gaode != null) {
                    gaode.handleMessage();
                }
                popupWindow.dismiss();
            }
        });
        tv_tencent_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tencent != null) {
                    tencent.handleMessage();
                }
                popupWindow.dismiss();
            }
        });
        tv_baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baidu != null) {
                    baidu.handleMessage();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation((View) view.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    /**
     * Shared with createDrawable: width and height size the output bitmap, imgMarker is drawn as
     * its background, and imgTemp is replaced by each call.
     */
    private static Bitmap imgTemp;
    private static Bitmap imgMarker;
    private static int height;// 图标高度
    private static int width;// 图标宽度
    private static ImageView img;

    /**
     * Draws imgMarker into a new width by height bitmap and centres the price text on it, scaled
     * to screen size.
     */
    private static Drawable createDrawable(String price, Resources res) {

            // ARGB_8888 keeps an alpha channel, so areas the marker leaves empty stay transparent.
            imgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(imgTemp);
            Paint paint = new Paint();
            paint.setDither(true); // 获取跟清晰的图像采样
            paint.setFilterBitmap(true);// 过滤一些

            // src and dst are the same size, so the marker is copied at its own scale from the
            // top-left.
            Rect src = new Rect(0, 0, width, height);// 表示图像大小
            Rect dst = new Rect(0, 0, width, height);// 显示在画布上的位置
            canvas.drawBitmap(imgMarker, src, dst, paint);// 将原始图片画到画布上

            // 开始画文字
            // 显示宽高
            DisplayMetrics dm = new DisplayMetrics();
            // Depends on the static MainActivity.mainActivity being set; its window supplies the
            // display size.
            MainActivity.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width_px = dm.widthPixels;
            int height_px = dm.heightPixels;
            // 计算比例
            float widthRatio = width_px / 375f;
            float heightRatio = height_px / 667f;
            // Using the smaller ratio keeps the text from outgrowing the screen's narrower scaled
            // side.
            final float RATIO = Math.min(widthRatio, heightRatio);
            Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            paintText.setTextSize(40 * RATIO);
            // 加粗
            paintText.setTypeface(Typeface.DEFAULT_BOLD);
            // 设置画笔颜色
            paintText.setColor(Color.parseColor("#674328"));
            // 测量文字宽度
            int priceWidth = (int) paintText.measureText(price);

            // Integer arithmetic places the text: width 200 and text width 90 give x 55, and
            // height 110 gives a baseline at y 80.
            canvas.drawText(price, (width - priceWidth) / 2, height * 8 / 11, paintText);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            // Restore canvas
            canvas.restore();
            // Passing res lets the drawable take the resources' display density.
            return new BitmapDrawable(res, imgTemp);
        }
    }
