/*
 * Builds and submits an application form made of field groups, then posts it with approvers, CC
 * people and attachments. initData either fetches the template's fields or rebuilds the groups
 * from an earlier result. refresh then flattens groups into adapter rows: separators, an add-group
 * row, three Annex rows and a submit row. Typed text and picked files live in static maps shared
 * with the row binders. Typed text is copied back into the fields before every rebuild, because
 * its keys are row positions. A file pick goes through gridItemClick, then a gallery, collection
 * or local picker, then upload, then addFile, with pickingFor deciding where the file lands.
 */
package com.obbemex.oa.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.QiNiuHelper;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.adapter.AddGridAdapter;
import com.obbemex.oa.work.adapter.AddTemplateViewHolder;
import com.obbemex.oa.work.adapter.AnnexViewHolder;
import com.obbemex.oa.work.adapter.CommitViewHolder;
import com.obbemex.oa.work.adapter.CutoffRuleViewHolder;
import com.obbemex.oa.work.adapter.TypesViewHolder;
import com.obbemex.oa.work.bean.AddTemplate;
import com.obbemex.oa.work.bean.Annex;
import com.obbemex.oa.work.bean.Commit;
import com.obbemex.oa.work.bean.CutOffRule;
import com.obbemex.oa.work.bean.Introfile;
import com.obbemex.oa.work.bean.TemplateResult;
import com.obbemex.oa.work.bean.Templatekey;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起申请: the form of one template. apply_type "1" starts from the template's fields
 * (find_template_keys); "2" starts from an earlier application ("templateBean": its values,
 * approvers, CC people and explanation attachments), to apply again after a rejection or after
 * withdrawing it. Where the template allows (is_append "1") the user adds more groups of the same
 * fields. Submitting (submit_template_result) sends the groups in the nested form the lists and
 * the detail read back.
 */
public class ApplyActivity extends NewBaseActivity implements TypesViewHolder.GridViewHolderClick {
    /** A type-7 field's files, keyed by template_key_uuid + position (TypesViewHolder). */
    public static Map<String, List<PhotoInfo>> mapInfo = new HashMap<>();
    /**
     * Keyed like mapInfo (the field's template_key_uuid followed by its group position string);
     * addFile reads a field's current files here and copies the list before appending.
     */
    public static Map<String, List<Introfile>> mapAnnex = new HashMap<>();
    /** Text typed into the fields of types 1, 2 and 6, keyed by adapter position (TypesViewHolder). */
    public static Map<Integer, String> etTextmap = new HashMap<>();

    /**
     * REQUEST_PHOTO is handed to GalleryFinal; the other two go to startActivityForResult and are
     * matched in onActivityResult.
     */
    private static final int REQUEST_COLLECTION = 11, REQUEST_LOCAL = 12, REQUEST_PHOTO = 13;

    RecyclerView recycler_apply;
    MultiTypeAdapter multiTypeAdapter;
    /**
     * The flattened rows the adapter shows; rebuilt from scratch by refresh, so positions shift
     * whenever a group is added or removed.
     */
    Items items = new Items();
    /**
     * Kept as fields because introClick uses typesViewHolder.downfile and the attach listener
     * reads annexViewHolder's current attachment adapter.
     */
    TypesViewHolder typesViewHolder;
    AnnexViewHolder annexViewHolder;
    /** The template's fields, blank: each added group is a copy of them. */
    List<Templatekey> templateKeys = new ArrayList<>();
    /**
     * One field list per group, in display order; index 0 is the base group and deleteGroup never
     * removes it.
     */
    List<List<Templatekey>> groups = new ArrayList<>();
    /** The explanation attachments, in step with AnnexViewHolder.paths1. */
    List<Introfile> introFiles = new ArrayList<>();
    /** The field a file is being picked for; null for the explanation attachments. */
    Templatekey pickingFor;
    /**
     * Grows by one per added group and is never reused, so map keys built from position stay
     * distinct after deletions: groups 0, 1, 2, delete 1, and the next group gets "3".
     */
    int groupSeq = 0;
    /**
     * Set just before the submit request and cleared in both callbacks, so repeated taps send one
     * request.
     */
    boolean submitting = false;
    /**
     * Filled from the intent; each may be null, so comparisons are written as "1".equals(x) or
     * "2".equals(x).
     */
    String apply_type = "", template_uuid = "", template_name = "", is_append = "";

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_apply;
    }

    @Override
    protected void findViews() {
        // The form's state is static (the binders reach it that way): a new form starts empty.
        mapInfo.clear();
        mapAnnex.clear();
        etTextmap.clear();
        AnnexViewHolder.paths1.clear();
        AnnexViewHolder.paths2.clear();
        AnnexViewHolder.paths3.clear();
        recycler_apply = (RecyclerView) findViewById(R.id.recycler_apply);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(items);
        typesViewHolder = new TypesViewHolder(this);
        annexViewHolder = new AnnexViewHolder();
        multiTypeAdapter.register(Templatekey.class, typesViewHolder);
        // deleteGroup treats the separator's view tag as its adapter position.
        multiTypeAdapter.register(CutOffRule.class, new CutoffRuleViewHolder(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteGroup((int) view.getTag());
            }
        }));
        multiTypeAdapter.register(AddTemplate.class, new AddTemplateViewHolder(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank copy of the template's fields; refresh then adds its separator and rows.
                addGroup(null);
                refresh();
            }
        }));
        multiTypeAdapter.register(Annex.class, annexViewHolder);
        multiTypeAdapter.register(Commit.class, new CommitViewHolder(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        }));
        recycler_apply.setLayoutManager(new LinearLayoutManager(instance));
        recycler_apply.setAdapter(multiTypeAdapter);
        // AnnexViewHolder makes a new attachment adapter on each bind; attaching follows binding.
        recycler_apply.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Null until an annex row has been bound; re-set on every attach so the newest
                // attachment adapter always carries introClick.
                if (annexViewHolder.imageAdapetr1 != null) {
                    annexViewHolder.imageAdapetr1.setGridItemClickInterface(introClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected void initData() {
        apply_type = getIntent().getStringExtra("apply_type");
        template_uuid = getIntent().getStringExtra("template_uuid");
        template_name = getIntent().getStringExtra("template_name");
        is_append = getIntent().getStringExtra("is_append");
        commonTitleView.setTitle(template_name);
        // Only "2" reuses an earlier application; any other value, including null, loads the blank
        // template.
        if ("2".equals(apply_type)) {
            fillFrom((TemplateResult.ResultBean.TemplateResultBean) getIntent().getSerializableExtra("templateBean"));
        } else {
            getTemplateKeys();
        }
    }

    private void getTemplateKeys() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("template_uuid", template_uuid);
        // Method 1 is passed for a POST with form parameters, the same as every other request
        // here.
        StringRequest request = new StringRequest(1, Url.find_template_keys.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (result != null && result.getCode().equals("0")) {
                    try {
                        // The blank fields are kept so later add-group taps can copy them; the
                        // first group is built from them at once.
                        templateKeys = JSONUtils.jsonArrayToListBean(Templatekey.class, result.getResult().getJSONArray("template_keys"));
                        addGroup(null);
                        refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (result != null) {
                    // A null parse result shows nothing.
                    ToastHelper.shortShow(instance, result.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError e) {
                ToastHelper.shortShow(instance, "网络异常");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /** The earlier application's groups with their values, its people and its attachments. */
    private void fillFrom(TemplateResult.ResultBean.TemplateResultBean bean) {
        // submit stores each group as a JSON string inside the outer array, so every element is
        // parsed a second time. For example, ["[{...},{...}]"] gives one group of two fields. An
        // element that is itself an array parses the same way, because its toString is its JSON
        // text.
        com.alibaba.fastjson.JSONArray outer = JSON.parseArray(bean.getTemplate_result());
        if (outer != null) {
            for (Object group : outer) {
                // Given fields are used as they are, keeping their values; only their position is
                // renumbered.
                addGroup(JSON.parseArray(group.toString(), Templatekey.class));
            }
        }
        // templateKeys is rebuilt from the first group with values blanked, so groups added later
        // start empty. With no groups it stays empty and added groups have no fields.
        if (!groups.isEmpty()) {
            for (Templatekey key : groups.get(0)) {
                templateKeys.add(copy(key));
            }
        }
        for (TemplateResult.ResultBean.TemplateResultBean.ApproveUsersBean a : bean.getApproveUsers()) {
            // addUser drops repeats by user_uuid, so people already picked are not doubled.
            addUser(AnnexViewHolder.paths2, user(a.getUser_uuid(), a.getUser_name(), a.getUser_head_pic()));
        }
        for (TemplateResult.ResultBean.TemplateResultBean.CcUsersBean c : bean.getCcUsers()) {
            addUser(AnnexViewHolder.paths3, user(c.getUser_uuid(), c.getUser_name(), c.getUser_head_pic()));
        }
        for (TemplateResult.ResultBean.TemplateResultBean.IntroFilesBean f : bean.getIntroFiles()) {
            // Goes through addIntroFile so AnnexViewHolder.paths1 stays in step with introFiles.
            addIntroFile(file(f.getFile_key(), f.getFile_url(), f.getFile_type(), f.getFile_name()));
        }
        refresh();
    }

    /** Appends a group: the given fields, or a blank copy of the template's. */
    private void addGroup(List<Templatekey> keys) {
        List<Templatekey> group = new ArrayList<>();
        String position = String.valueOf(groupSeq++);
        for (Templatekey key : keys != null ? keys : templateKeys) {
            Templatekey field = keys != null ? key : copy(key);
            field.setPosition(position);
            group.add(field);
        }
        groups.add(group);
    }

    private static Templatekey copy(Templatekey key) {
        // A JSON round trip gives a copy that shares no object with the template, so editing one
        // group never changes another.
        Templatekey blank = JSON.parseObject(JSON.toJSONString(key), Templatekey.class);
        blank.setColumn_value("");
        return blank;
    }

    /** The CutOffRule at this adapter position heads the group to remove. */
    private void deleteGroup(int position) {
        // Runs first because etTextmap is keyed by the current row positions, which the removal
        // shifts.
        keepTypedText();
        int group = 0;
        // Counts separators up to and including the tapped row; group 0 has no separator, so the
        // count is the group index. Rows 0–2 are group 0, a separator at 3, group 1 at 4–5, a
        // separator at 6: position 6 gives 2.
        for (int i = 0; i <= position && i < items.size(); i++) {
            if (items.get(i) instanceof CutOffRule) {
                group++;
            }
        }
        // Skips tags that point past the current rows or the group list, and never removes group
        // 0.
        if (group > 0 && group < groups.size()) {
            groups.remove(group);
            refresh();
        }
    }

    /** Rebuilds the rows: groups (appended ones under a separator), add-group, attachments, people, submit. */
    private void refresh() {
        // Must run before items is cleared, while the positions in etTextmap still point at the
        // rows they were typed into.
        keepTypedText();
        items.clear();
        for (int g = 0; g < groups.size(); g++) {
            if (g > 0) {
                items.add(new CutOffRule());
            }
            items.addAll(groups.get(g));
        }
        if ("1".equals(is_append)) {
            items.add(new AddTemplate());
        }
        // Three Annex rows of types "1" to "3" always follow the groups, whatever the template.
        for (String type : new String[]{"1", "2", "3"}) {
            Annex annex = new Annex();
            annex.setType(type);
            items.add(annex);
        }
        items.add(new Commit());
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Typed text lives in etTextmap by adapter position until a row is bound again: it is moved
     * into its field before the rows change.
     */
    private void keepTypedText() {
        // Only text fields of types 1, 2 and 6 take typed text. Entries past the end of items or
        // on non-field rows are dropped. Clearing afterwards stops stale positions from being
        // applied to shifted rows.
        for (Map.Entry<Integer, String> typed : etTextmap.entrySet()) {
            int position = typed.getKey();
            if (position >= 0 && position < items.size() && items.get(position) instanceof Templatekey) {
                Templatekey key = (Templatekey) items.get(position);
                if ("1".equals(key.getColumn_type()) || "2".equals(key.getColumn_type()) || "6".equals(key.getColumn_type())) {
                    key.setColumn_value(typed.getValue());
                }
            }
        }
        etTextmap.clear();
    }

    private void submit() {
        if (submitting) {
            return;
        }
        keepTypedText();
        for (List<Templatekey> group : groups) {
            for (Templatekey key : group) {
                // Type-7 fields may stay empty; the first empty field of any other type stops the
                // submit. Types 3, 4 and 5 get the "please select" wording and the rest get
                // "please fill".
                if (!"7".equals(key.getColumn_type()) && StringUtils.isEmpty(key.getColumn_value())) {
                    boolean picked = "3".equals(key.getColumn_type()) || "4".equals(key.getColumn_type()) || "5".equals(key.getColumn_type());
                    ToastHelper.shortShow(instance, (picked ? "请选择" : "请填写") + key.getColumn_name());
                    return;
                }
            }
        }
        // An approver is required; CC people and attachments may be empty.
        if (AnnexViewHolder.paths2.isEmpty()) {
            ToastHelper.shortShow(instance, "请选择审批人");
            return;
        }
        JSONArray result = new JSONArray();
        for (List<Templatekey> group : groups) {
            // Each group becomes a JSON string inside an org.json array, the nested form fillFrom
            // parses back.
            result.put(JSON.toJSONString(group));
        }
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("template_uuid", template_uuid);
        parameter.put("template_result", result.toString());
        parameter.put("approveUsers", uuids(AnnexViewHolder.paths2));
        parameter.put("ccUsers", uuids(AnnexViewHolder.paths3));
        parameter.put("intro_files", JSON.toJSONString(introFiles));
        submitting = true;
        StringRequest request = new StringRequest(1, Url.submit_template_result.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                submitting = false;
                ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                if (result != null && result.getCode().equals("0")) {
                    ToastHelper.shortShow(instance, "提交成功");
                    // Tells other screens to reload their lists before this one closes.
                    NotifyCenter.isNeedRefresh = true;
                    finish();
                } else if (result != null) {
                    ToastHelper.shortShow(instance, result.getMsg());
                }
            }

            @Override
            public void onFailure(HttpError e) {
                submitting = false;
                ToastHelper.shortShow(instance, "提交失败");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * Turns users into a JSON array of {"user_uuid": ...} objects; an empty list gives "[]".
     */
    private static String uuids(List<User> users) {
        JSONArray array = new JSONArray();
        for (User u : users) {
            try {
                array.put(new JSONObject().put("user_uuid", u.getUser_uuid()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // People picked in ContantsActivity (approvers) or ChooseChatContantActivity (CC) come back
        // in MainActivity.checked with a flag.
        if (NotifyCenter.isChooseSPUser || NotifyCenter.isaddCSUser) {
            // Only one flag is expected per return; if both are set, the picks go to the
            // approvers.
            List<User> list = NotifyCenter.isChooseSPUser ? AnnexViewHolder.paths2 : AnnexViewHolder.paths3;
            for (User u : MainActivity.checked) {
                addUser(list, u);
            }
            // Clearing the shared picks and both flags keeps the same people from being added
            // again on a later resume.
            MainActivity.checked.clear();
            NotifyCenter.isChooseSPUser = false;
            NotifyCenter.isaddCSUser = false;
            refresh();
        }
    }

    /**
     * A user is skipped when an entry already has the same non-null uuid; a user with a null uuid
     * is always added.
     */
    private static void addUser(List<User> list, User user) {
        for (User u : list) {
            if (u.getUser_uuid() != null && u.getUser_uuid().equals(user.getUser_uuid())) {
                return;
            }
        }
        list.add(user);
    }

    /**
     * Puts an earlier application's person into a User so it can share lists with people picked
     * from contacts.
     */
    private static User user(String uuid, String name, String head) {
        User u = new User();
        u.setUser_uuid(uuid);
        u.setD_user_name(name);
        u.setD_user_head_pic(head);
        return u;
    }

    private static Introfile file(String key, String url, String type, String name) {
        Introfile f = new Introfile();
        f.setFile_key(key);
        f.setFile_url(url);
        f.setFile_type(type);
        f.setFile_name(name);
        return f;
    }

    /** Taps in the explanation attachments: "1" deletes, "2" on the add cell picks, else opens. */
    AddGridAdapter.GridItemClick introClick = new AddGridAdapter.GridItemClick() {
        @Override
        public void gridItemClick(List<PhotoInfo> list, int id, String state) {
            // The id is checked against introFiles first, so a tap past the list's end removes
            // nothing.
            if (state.equals("1") && id < introFiles.size()) {
                introFiles.remove(id);
                AnnexViewHolder.paths1.remove(id);
                refresh();
            } else if (state.equals("2") && id == introFiles.size()) {
                // Passes no field, so the result goes to the explanation attachments, and no
                // source code, so the chooser is shown.
                ApplyActivity.this.gridItemClick(null, introFiles, "");
            } else if (state.equals("2") && id < introFiles.size()) {
                Introfile f = introFiles.get(id);
                // Images open in the previewer from their URL; other files are handed to
                // TypesViewHolder's download.
                if ("image".equals(f.getFile_type())) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(f.getFile_url());
                    Intent intent = new Intent(instance, PhotoPreviewActivity.class);
                    intent.putExtra("currentImageIndex", 0);
                    intent.putStringArrayListExtra("fileList", images);
                    startActivity(intent);
                } else {
                    typesViewHolder.downfile(f.getFile_url(), f.getFile_name());
                }
            }
        }
    };

    /**
     * Adds a file to a type-7 field (item) or, with no item, to the explanation attachments. The
     * code is the source chosen in TypesViewHolder's chooser: "3" photo, "1" collection, "2" local
     * file; with no code the chooser is shown here.
     */
    @Override
    public void gridItemClick(Templatekey item, List<Introfile> files, String type) {
        // Kept in a field because the file only arrives later, in a gallery callback,
        // onActivityResult or an upload response.
        pickingFor = item;
        if (type.equals("3")) {
            FunctionConfig config = new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(false)
                    .setEnableRotate(false).setEnablePreview(true).build();
            GalleryFinal.openGallerySingle(REQUEST_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // Each picked photo is uploaded under its own file name.
                    for (PhotoInfo info : resultList) {
                        upload(info.getPhotoPath(), new File(info.getPhotoPath()).getName());
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    ToastHelper.shortShow(instance, errorMsg);
                }
            });
        } else if (type.equals("1")) {
            startActivityForResult(new Intent(instance, CollectionFileActivity.class), REQUEST_COLLECTION);
        } else if (type.equals("2")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_LOCAL);
        } else {
            // The chooser's three choices re-enter with no field, so files picked through it go to
            // the explanation attachments.
            DialogHelper.showTakeAnnexPopupWindow(instance, new DialogListener() {
                @Override
                public void handleMessage() {
                    gridItemClick(null, introFiles, "3");
                }
            }, new DialogListener() {
                @Override
                public void handleMessage() {
                    gridItemClick(null, introFiles, "1");
                }
            }, new DialogListener() {
                @Override
                public void handleMessage() {
                    gridItemClick(null, introFiles, "2");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COLLECTION) {
            String name = data.getStringExtra("filename");
            // Collection files already have a key and URL, so they are added without uploading.
            addFile(file(data.getStringExtra("filekey"), data.getStringExtra("filepath"), typeOf(name), name));
        } else if (requestCode == REQUEST_LOCAL && data.getData() != null) {
            Uri uri = data.getData();
            String name = nameOf(uri);
            // The uploader takes a file path, so content URIs are copied into the cache first;
            // file URIs already have one.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri, name);
            // A null path means the copy failed and its toast has already been shown.
            if (path != null) {
                upload(path, name);
            }
        }
    }

    /**
     * Uses the provider's display name for content URIs and falls back to the URI's last path
     * segment. A failed query is logged and also falls back.
     */
    private String nameOf(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                    return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return uri.getLastPathSegment();
    }

    private String copyToCache(Uri uri, String name) {
        // getName strips any directory part from the picked name so the copy stays in the cache
        // directory: "a/b.pdf" is written as "b.pdf".
        File out = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            ToastHelper.shortShow(instance, "文件读取失败");
            return null;
        }
    }

    private static String typeOf(String name) {
        // Checks the extension without regard to case: "Scan.JPG" gives "image", "report.pdf"
        // gives "file", and a null name gives "file".
        return name != null && name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)$") ? "image" : "file";
    }

    /** Uploads the file to Qiniu, asks for its address (get_url_by_key), then adds it. */
    private void upload(String path, final String name) {
        // Every exit path below dismisses this dialog, whether the upload or the address request
        // succeeds or fails.
        showLoadingDialog();
        QiNiuHelper.uploadFilewithContext(instance, path, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK() || response == null) {
                    dismissLoadingDialog();
                    ToastHelper.shortShow(instance, "上传失败");
                    return;
                }
                // Prefers the key in the upload response and falls back to the key the callback
                // reports.
                final String fileKey = response.optString("key", key);
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("key", fileKey);
                StringRequest request = new StringRequest(1, Url.get_url_by_key.getUrl(), new StringRequesetListener() {
                    @Override
                    public void onResponse(String s) {
                        dismissLoadingDialog();
                        ResponseResult result = JSONUtils.jsonObjectToBean(ResponseResult.class, s);
                        if (result != null && result.getCode().equals("0")) {
                            // The stored file carries both the storage key and the URL the server
                            // returned for it.
                            addFile(file(fileKey, JSONUtils.getJSONString(result.getResult(), "url"), typeOf(name), name));
                        } else {
                            ToastHelper.shortShow(instance, "上传失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError e) {
                        dismissLoadingDialog();
                        ToastHelper.shortShow(instance, "上传失败");
                    }
                });
                request.setPostParameters(parameter);
                request.execute();
            }
        });
    }

    private void addFile(Introfile f) {
        if (pickingFor == null) {
            addIntroFile(f);
        } else {
            // The key joins the field's template_key_uuid and group position, as in mapAnnex.
            List<Introfile> files = mapAnnex.get(pickingFor.getTemplate_key_uuid() + pickingFor.getPosition());
            // Appends to a new list so the list stored in mapAnnex is not changed in place.
            files = files == null ? new ArrayList<Introfile>() : new ArrayList<>(files);
            files.add(f);
            // TypesViewHolder rebuilds the field's file lists from its value on the next bind.
            pickingFor.setColumn_value(JSON.toJSONString(files));
        }
        // Rebuilds the rows so the new file shows, whether it went to a field or to the
        // explanation attachments.
        refresh();
    }

    private void addIntroFile(Introfile f) {
        // Adds one PhotoInfo for each file so paths1 keeps the same order and indices as
        // introFiles, which introClick depends on.
        introFiles.add(f);
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(f.getFile_url());
        info.setPhotoName(f.getFile_name());
        info.setFile_type(f.getFile_type());
        AnnexViewHolder.paths1.add(info);
    }
}
