/*
 * Lets the user write a forum post in a rich-text editor and publish it under a chosen board.
 * findViews wires the formatting buttons, the size and color panels, image insertion and the board
 * chooser. It also seeds the editor from the "detail" extra and starts loading the board tree. The
 * editor's change listener keeps details current, and the picker callback sets levelEntity and
 * isDeepOne. submit checks those fields and the title before posting, then returns RESULT_OK and
 * finishes on a "0" code. Images arrive in three asynchronous steps: gallery pick, upload, then a
 * server lookup of the image's URL.
 */
package com.obbemex.oa.luntan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.widget.CommonTitleView;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.luntan.entity.LevelBean;
import com.obbemex.oa.luntan.entity.LevelEntity;
import com.obbemex.oa.utils.BitmapUtils;
import com.obbemex.oa.utils.DisplayHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.QiNiuHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.ColorImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;

public class CreatePostActNew extends NewBaseActivity implements View.OnClickListener {

    /**
     * Time of the last click that isFastClick let through. It is static, so the 3-second window is
     * shared by every instance of this screen.
     */
    private static long lastClickTime;
    /**
     * Built from the board tree in the server's result. Its callback is the only writer of
     * levelEntity and isDeepOne.
     */
    CatalogPickerHelper catalogPickerHelper;
    TextView tvChooseCatalog;
    private RichEditor mEditor;
    /**
     * These flags only choose the icon shown on the bold and underline buttons. The editor's style
     * is toggled on every tap whatever the flag says.
     */
    private boolean isBold = false;
    private boolean isUnderLine = false;
    /**
     * Latest editor content. It starts from the "detail" extra and is replaced on every editor
     * text change, and submit checks it and sends it as "content".
     */
    String details;
    private EditText etTitle;
    /**
     * Board chosen in the picker, always the deepest non-null level returned. isDeepOne is true
     * when only a first-level board was picked, and submit rejects that case.
     */
    private LevelEntity levelEntity;
    private boolean isDeepOne = false;
    HorizontalScrollView hsvColor;
    LinearLayout llColor;
    LinearLayout llTextSize;
    ImageButton actionTextSize;
    ImageButton actionBold;
    ImageButton actionUnderline;
    ImageButton actionTxtColor;
    ImageButton actionInsertLink;

    /**
     * Swatches offered in the color panel, in this order. initSelectors adds one view per entry.
     */
    int[] COLORs = new int[]{
            Color.BLACK,
            Color.BLUE,
            Color.CYAN,
            Color.DKGRAY,
            Color.GRAY,
            Color.GREEN,
            Color.LTGRAY,
            Color.MAGENTA,
            Color.RED,
            Color.WHITE,
            Color.YELLOW
    };

    /**
     * Opens the editor for a result. The caller receives RESULT_OK under requestCode only after
     * the server accepts a post.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreatePostActNew.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("发布帖子");
        // The title bar's right-hand action is the only trigger for submit.
        commonTitleView.setRightString(R.string.put, new CommonTitleView.OnTitleClickListener() {
            @Override
                public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void findViews() {

        actionBold = (ImageButton) findViewById(R.id.action_bold);
        actionUnderline = (ImageButton) findViewById(R.id.action_underline);

        actionTextSize = (ImageButton) findViewById(R.id.action_text_size);
        actionTxtColor = (ImageButton) findViewById(R.id.action_txt_color);

        actionTxtColor = (ImageButton) findViewById(R.id.action_insert_image);
        actionInsertLink = (ImageButton) findViewById(R.id.action_insert_link);

        llTextSize = (LinearLayout) findViewById(R.id.ll_text_size);
        llColor = (LinearLayout) findViewById(R.id.ll_color);
        hsvColor = (HorizontalScrollView) findViewById(R.id.hsv_color);

        findViewById(R.id.tv_size_super).setOnClickListener(this);
        findViewById(R.id.tv_size_big).setOnClickListener(this);
        findViewById(R.id.tv_size_normal).setOnClickListener(this);
        findViewById(R.id.tv_size_small).setOnClickListener(this);
        findViewById(R.id.tv_size_small_1).setOnClickListener(this);
        findViewById(R.id.tv_size_small_2).setOnClickListener(this);

        etTitle = (EditText) findViewById(R.id.et_title);
        mEditor = (RichEditor) findViewById(R.id.editor);

        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(16);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(12, 12, 12, 12);
        mEditor.setPlaceholder("帖子内容（不少于5个字）");
        mEditor.setInputEnabled(true);

        isBold = false;
        isUnderLine = false;

        // Keeps details in step with the editor, so submit reads this field rather than querying
        // the editor.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                details = text;
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBold = !isBold;
                if (isBold) {
                    setButtonImageRes(actionBold, R.drawable.rich_button_b_yes_new);
                } else {
                    setButtonImageRes(actionBold, R.drawable.rich_button_b_no_new);
                }
                mEditor.setBold();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUnderLine = !isUnderLine;
                if (isUnderLine) {
                    setButtonImageRes(actionUnderline, R.drawable.rich_button_u_yes_new);
                } else {
                    setButtonImageRes(actionUnderline, R.drawable.rich_button_u_no_new);
                }
                mEditor.setUnderline();
            }
        });

        findViewById(R.id.action_text_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size and color panels are mutually exclusive: opening one hides the other,
                // and tapping the same button again closes it.
                if (llTextSize.isShown()) {
                    llTextSize.setVisibility(View.GONE);
                } else {
                    hsvColor.setVisibility(View.GONE);
                    llTextSize.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                if (hsvColor.isShown()) {
                    hsvColor.setVisibility(View.GONE);
                } else {
                    hsvColor.setVisibility(View.VISIBLE);
                    llTextSize.setVisibility(View.GONE);
                }

                // Each tap also alternates the editor's text color, independent of the panel: red
                // on the first tap, then black, then red again. The isChanged flag that drives
                // this lives inside this listener.
                mEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();

            }
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts a fixed link target and label; the user is not asked for either.
                mEditor.insertLink("https://links.example", "links");
            }
        });

        tvChooseCatalog = (TextView) findViewById(R.id.tv_choose_catalog);
        tvChooseCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then shows the picker or starts a new request for the board
                // list.
                hideSoftKeyboard();
                showCatalogPicker();
            }
        });

        // A "detail" extra preloads both the editor and details with existing HTML. Without it
        // details stays null until the first edit.
        details = getIntent().getStringExtra("detail");
        if (details != null)
            mEditor.setHtml(details);

        initSelectors();

        // Focus is requested through the message queue 100 ms later instead of at once. The size
        // panel serves only as a view to post on.
        llTextSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditor.requestFocus();
            }
        }, 100);

        // Until this request returns code "0", catalogPickerHelper stays null and tapping the
        // board chooser requests the board list again. A network failure shows a message.
        loadCatalog();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void hideSoftKeyboard() {
        // Hiding is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN.
        // Otherwise a focused view is needed, because the input method manager takes its window
        // token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadCatalog() {
        HashMap<String, String> parameter = new HashMap<>();
        // The board tree is requested for the current user's top-level department, taken from
        // d_uuid.
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        StringRequest request = new StringRequest(1, Url.forum_list.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                // An empty body or a code other than "0" leaves catalogPickerHelper null and shows
                // no message. Only a network failure shows a toast.
                if (!StringUtils.isEmpty(response)) {
                    LevelBean bean = JSONObject.parseObject( response, LevelBean.class);
                    if (bean != null && bean.getCode().equals("0")) {
                        catalogPickerHelper = new CatalogPickerHelper(CreatePostActNew.this, new CatalogPickerHelper.Callback() {
                            @Override
                            public void result(LevelEntity level1, LevelEntity level2, LevelEntity level3) {
                                // Takes the deepest level the picker returned: level 3, else level
                                // 2, else level 1. Picking only level 1 sets isDeepOne, shows a
                                // warning and resets the label, and submit then refuses to post.
                                // If all three are null, levelEntity and isDeepOne keep their
                                // earlier values.
                                if (level3 != null) {
                                    levelEntity = level3;
                                    isDeepOne = false;
                                } else if (level2 != null) {
                                    levelEntity = level2;
                                    isDeepOne = false;
                                } else if (level1 != null){
                                    levelEntity = level1;
                                    isDeepOne = true;
                                }
                                if (isDeepOne) {
                                    ToastHelper.shortShow(instance, "二级版块名称不能为空");
                                    tvChooseCatalog.setText("# 选择版块");
                                } else {
                                    // For a board named Dev the label reads "# 选择版块（Dev）".
                                    tvChooseCatalog.setText(String.format("# 选择版块（%s）", levelEntity.getName()));
                                }
                            }
                        });
                        // Only the root's children are passed to the picker.
                        catalogPickerHelper.init(bean.getResult().getChildren());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "版块加载失败，请点击选择版块重试");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void showCatalogPicker() {
        if (catalogPickerHelper != null)
            catalogPickerHelper.show();
        else
            loadCatalog();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_create_post_new;
    }

    @Override
    public void onClick(View view) {
        // Each size option maps to a heading level, from 1 for the largest to 6 for the smallest.
        // The panel closes after any click routed here.
        if (view.getId() == R.id.tv_size_super) {
            mEditor.setHeading(1);
        } else if (view.getId() == R.id.tv_size_big) {
            mEditor.setHeading(2);
        } else if (view.getId() == R.id.tv_size_normal) {
            mEditor.setHeading(3);
        } else if (view.getId() == R.id.tv_size_small) {
            mEditor.setHeading(4);
        } else if (view.getId() == R.id.tv_size_small_1) {
            mEditor.setHeading(5);
        } else if (view.getId() == R.id.tv_size_small_2) {
            mEditor.setHeading(6);
        }
        llTextSize.setVisibility(View.GONE);
    }

    private void submit() {
        // The fast-click check runs before validation. Even a tap rejected for a missing title
        // starts the 3-second window in which further taps are ignored.
        if (isFastClick())
            return;
        String title = etTitle.getText().toString();

        // Checks run in this order and stop at the first failure: title, empty content, content
        // under 5 characters, first-level-only board, then no board at all.
        if (TextUtils.isEmpty(title)) {
            ToastHelper.shortShow(instance, "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(details)) {
            ToastHelper.shortShow(instance, "请输入内容");
            return;
        }
        // The length counted is that of the details string as reported by the editor. A
        // 4-character string is rejected and a 5-character one passes.
        if (details.length() < 5) {
            ToastHelper.shortShow(instance, "帖子内容不能少于5个字");
            return;
        }
        if (isDeepOne) {
            ToastHelper.shortShow(instance, "二级版块名称不能为空");
            return;
        }
        if (levelEntity == null) {
            ToastHelper.shortShow(instance, "请选择版块");
            return;
        }
        if (isDeepOne) {
            ToastHelper.shortShow(instance, "二级版块名称不能为空");
            return;
        }


        HashMap<String, String> parameter = new HashMap<>();
        // Posted fields are the user's department and user IDs, the chosen board's uuid, the title
        // as typed and details as content.
        parameter.put("department_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("create_user", NetBarConfig.getUser().getUser_uuid());
        parameter.put("post_level_id", levelEntity.getUuid());
        parameter.put("title", title);
        parameter.put("content", details);

        StringRequest request = new StringRequest(1, Url.release_post.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        // On a "0" code the caller gets RESULT_OK and three NotifyCenter flags are
                        // raised before the screen closes. Other codes show the server's message,
                        // and network failures show nothing.
                        setResult(RESULT_OK);
                        NotifyCenter.ishasnewpost = true;
                        NotifyCenter.ishaspost = true;
                        NotifyCenter.ishaspostnew = true;
                        finish();
                    } else if (responseResult != null) {
                        ToastHelper.shortShow(instance, responseResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    private void initSelectors() {
        // Both panels start hidden. Each swatch is 40 dp wide, fills the row's height and stores
        // its color as the view tag for onColorClick.
        hsvColor.setVisibility(View.GONE);
        llTextSize.setVisibility(View.GONE);
        int imageMargins = DisplayHelper.dip2px(CreatePostActNew.this, 40);
        for (int color : COLORs) {
            ColorImage colorImage = new ColorImage(CreatePostActNew.this);
            colorImage.setColor(color);
            colorImage.setTag(color);
            colorImage.setOnClickListener(onColorClick);
            llColor.addView(colorImage, new LinearLayout.LayoutParams(imageMargins, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private View.OnClickListener onColorClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads back the color that initSelectors stored as the tag, applies it to the editor
            // and closes the panel.
            int color = (int) view.getTag();
            mEditor.setTextColor(color);
            hsvColor.setVisibility(View.GONE);
        }
    };

    private void setButtonImageRes(ImageButton button, int res) {
        button.setImageResource(res);
    }

    private void selectImage() {
        // Opens a single-image gallery picker that loads thumbnails with Glide. The chosen file's
        // original path goes to BitmapUtils and is then uploaded through QiNiuHelper, and the key
        // from the upload reply is handed to getDownLoadUrl.
        RxGalleryFinal
                .with(this)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        String filePath = imageRadioResultEvent.getResult().getOriginalPath();
                        Log.d(TAG, filePath);
                        Log.e(TAG, "dhaksjdhasjkdhkjasdhkjas: " + filePath);
                        BitmapUtils.compressBitmapNotSaveAlbum(filePath, instance);
                        //上传到七牛云
                        QiNiuHelper.uploadFile(filePath, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                // Only a successful upload whose JSON reply holds "key" goes
                                // further. A failed upload or a missing key inserts nothing and
                                // shows no message.
                                if (info.isOK()) {
                                    String keyy = null;
                                    try {
                                        keyy = response.getString("key");
                                        getDownLoadUrl(keyy);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                })
                .openGallery();
    }

    /**
     * Asks the server for the URL of an uploaded key and inserts that URL into the editor as an
     * image with empty alt text. A network failure or a non-"0" code leaves the editor unchanged.
     */
    private void getDownLoadUrl(String keyy) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("key", keyy);
        StringRequest request = new StringRequest(1, Url.get_url_by_key.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        String downloadUrl = JSONUtils.getJSONString(responseResult.getResult(), "url");
                        mEditor.insertImage(downloadUrl, "");
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * 防止快速点击
     */
    public static synchronized boolean isFastClick() {
        // Returns true within 3000 ms of the last accepted call and then leaves lastClickTime
        // unchanged, so the window counts from the accepted click. Clicks at 10000, 12000 and
        // 13500 ms give false, true, false.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
