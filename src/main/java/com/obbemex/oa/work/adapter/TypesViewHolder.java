/*
 * Binds each Templatekey into one row of a form list, and the column type picks the row's shape.
 * Type 7 shows a grid of attached files. Types 1, 2 and 6 are typed text, type 3 opens a date
 * picker, 4 a single-choice picker and 5 a multi-choice popup. Chosen values go back into the
 * item's column value, while typed text is saved into ApplyActivity.etTextmap under the position
 * held in etFocusPos, which the focus and click listeners must set before typing. File rows keep
 * parsed lists in ApplyActivity.mapInfo and mapAnnex, keyed by template key uuid joined with the
 * item's position. Adding a file is handed to the host through GridViewHolderClick; an image opens
 * PhotoPreviewActivity, and any other file is downloaded and then opened.
 */
package com.obbemex.oa.work.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.obbemex.oa.R;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyGridView;
import com.obbemex.oa.view.PopupWindowCheckChoose;
import com.obbemex.oa.view.SeatPickerDialog;
import com.obbemex.oa.view.TimeSelector;
import com.obbemex.oa.view.review_photo.PhotoPreviewActivity;
import com.obbemex.oa.work.activity.ApplyActivity;
import com.obbemex.oa.work.bean.Introfile;
import com.obbemex.oa.work.bean.Templatekey;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binder has a single view type. Every field below is shared by all rows it binds, so the
 * state of one row can be overwritten by the next bind.
 */
public class TypesViewHolder extends ItemViewBinder<Templatekey, TypesViewHolder.ViewHolder> {

    //e_textwatcher的焦点位置
    int etFocusPos = -1 ;
    //保存输入内容的监听
    TextWatcher textWatcher;
    /**
     * Filled in onCreateViewHolder and used on detach to hide the keyboard of the focused row.
     */
    InputMethodManager inputMethodManager;
    /**
     * Holds the last single-choice picker shown, so a new click replaces it.
     */
    private Dialog seatDialog;
    public AddGridAdapter imageAdapetr ;
    /**
     * Stays null until the first onCreateViewHolder call and comes from the inflated view's
     * context.
     */
    Activity activity;

    /**
     * The last bound item. The listeners capture the final item parameter, so they never read this
     * field.
     */
    Templatekey item ;


    //图片选择文件
    public FunctionConfig functionConfig ;

    /**
     * The host callback that opens the add-file choices for type 7 rows. The constructor or
     * setGridItemClickInterface sets it.
     */
    private GridViewHolderClick gridItemClick;
    {
        //按焦点位置保存输入内容
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Saves the full text under etFocusPos, not under the row being edited. If no row has
            // gained focus or been clicked yet, the entry is stored under -1.
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("tag", "index=" + etFocusPos + ",save=" + editable.toString());
                ApplyActivity.etTextmap.put(etFocusPos, editable.toString());

            }
        };
    }

    /**
     * The callback passed here is used for every type 7 row that this binder binds.
     */
    public TypesViewHolder(GridViewHolderClick gridItemClick) {
        this.gridItemClick = gridItemClick;
    }

    /**
     * Replaces the host callback. Rows already bound read the field when clicked, so they pick up
     * the new callback too.
     */
    public void setGridItemClickInterface(GridViewHolderClick mgridItenClick){
        this.gridItemClick = mgridItenClick;
    }
    /**
     * Inflates the shared row layout, which holds both the text and the file variants.
     * onBindViewHolder then shows one of them and hides the other.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        //需要创建的视图页面
        View view = inflater.inflate(R.layout.item_templatekey, parent, false);
        // The inflated view's context must be an Activity, or the cast throws ClassCastException.
        // The pickers, the preview intent and the toasts all need it.
        this.activity = (android.app.Activity)view.getContext();
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Rebuilt on each view creation as a gallery setup with camera and preview on, and edit
        // and rotate off. Nothing in this class reads it.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableRotate(false)
                .setEnablePreview(true)
                .build();
        return new ViewHolder(view);
    }

    /**
     * Bind order matters: first the row shape from the column type, then the text value, then the
     * click handler. Each bound position is kept by the listeners as their own copy.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Templatekey item) {
        //给视图赋值
        int position = getPosition(holder);
        this.item = item ;
        // Both tags hold the list position of this bind, so a recycled view always carries its
        // current index.
        holder.itemView.setTag(position);
        holder.tv_template.setText(item.getColumn_name());
        //EditText
        holder.et_template.setTag(position);
        //焦点监听
        holder.et_template.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus updates etFocusPos, so the watcher keeps writing to this row
                // until another row takes focus or is clicked.
                if (b) {
                    etFocusPos = position;
                    Log.e("tag", "etFocusPos焦点选中-" + etFocusPos);
                }
            }
        });
        // getColumn_type must be non-null, or equals throws NullPointerException here.
        if (item.getColumn_type().equals("7")){
            holder.ll_intro_file.setVisibility(View.VISIBLE);
            holder.rl_template.setVisibility(View.GONE);
            holder.tv_annex.setText(item.getColumn_name());
            holder.tv_annex_note.setText(item.getColumn_intro());
            Log.e("4578987654567", "onBindViewHolder: " +item.getColumn_value() );
            // Parses the stored JSON value into mapInfo and mapAnnex before the adapter is built.
            // The adapter below then reads the freshly parsed photo list for this key.
            getAnnexsformList(item);
            // The field keeps only the adapter of the most recently bound type-7 row; the click
            // callback below notifies this row's own adapter.
            imageAdapetr = new AddGridAdapter(activity, ApplyActivity.mapInfo.get(item.getTemplate_key_uuid()+item.getPosition()));
            final AddGridAdapter rowAdapter = imageAdapetr;
            imageAdapetr.setAdapterType("1");
            holder.grid_annex.setAdapter(imageAdapetr);
            imageAdapetr.notifyDataSetChanged();
            imageAdapetr.setGridItemClickInterface(new AddGridAdapter.GridItemClick() {
                @Override
                public void gridItemClick(List<PhotoInfo> infos, int position,String type) {
                    // Type "1" from the grid removes the file at the given index. Type "2" either
                    // adds or opens a file.
                    if (item.getColumn_type().equals("7")){
                        if (type.equals("1")){
                            List<PhotoInfo> infoList = new ArrayList<>();
                            // A key with no entry falls back to an empty list, so the removal and
                            // the later put never work on null.
                            if (ApplyActivity.mapInfo.get(item.getTemplate_key_uuid()+item.getPosition())!=null){
                                infoList = ApplyActivity.mapInfo.get(item.getTemplate_key_uuid()+item.getPosition());
                            }
                            List<Introfile> annexList = new ArrayList<>();
                            //图片列表
                            if (ApplyActivity.mapAnnex.get(item.getTemplate_key_uuid()+item.getPosition())!=null){
                                annexList = ApplyActivity.mapAnnex.get(item.getTemplate_key_uuid()+item.getPosition());
                            }
                            // Any listed file, the last (or only) one included, can be deleted.
                            if (infoList!=null&&infoList.size()>position){
                                infoList.remove(position);
                            }
                            if (annexList!=null&&annexList.size()>position){
                                annexList.remove(position);
                            }
                            // Writes both lists back under the same key, so the next parse and the
                            // adapter see the shortened lists.
                            ApplyActivity.mapInfo.put(item.getTemplate_key_uuid()+item.getPosition(),infoList);
                            ApplyActivity.mapAnnex.put(item.getTemplate_key_uuid()+item.getPosition(),annexList);
                            // Rebuilds the column value as a JSON array of the files that remain,
                            // with four fields each. For example, two left gives a two-object
                            // array, and none left gives "".
                            if (annexList.size()>0){
                                JSONArray intro_filesarray = new JSONArray();
                                for (int i=0;i<annexList.size();i++){
                                    JSONObject jsonobject = new JSONObject();
                                    try {
                                        jsonobject .put("file_key",annexList.get(i).getFile_key());
                                        jsonobject .put("file_url",annexList.get(i).getFile_url());
                                        jsonobject .put("file_type",annexList.get(i).getFile_type());
                                        jsonobject .put("file_name",annexList.get(i).getFile_name());
                                        intro_filesarray.put(jsonobject);
                                    } catch (JSONException e) {
                                        // A JSONException skips only that file. The other files
                                        // still go into the array.
                                        e.printStackTrace();
                                    }
                                }
                                //设置值
                                item.setColumn_value(intro_filesarray.toString());
                            }else {
                                Log.e("4578987654567", "gridItemClick: ffghkjhgfgh");
                                item.setColumn_value("");
                            }
                            rowAdapter.notifyDataSetChanged();
                        }else if (type.equals("2")){
                            List<Introfile> introfiles = new ArrayList<>();
                            // Re-parses the column value first, so the index is matched against
                            // the current stored list and not an older one.
                            getAnnexsformList(item);
                            if (ApplyActivity.mapAnnex.get(item.getTemplate_key_uuid()+item.getPosition())!=null){
                                //图片列表
                                List<Introfile> annexs = ApplyActivity.mapAnnex.get(item.getTemplate_key_uuid()+item.getPosition());
                                // An index equal to the list size is the cell after the last file.
                                // Clicking it opens the three-choice popup, and each choice passes
                                // a different type code ("3", "1" or "2") to the host along with
                                // the current file list.
                                if (position==annexs.size()){
                                    List<Introfile> finalAnnexs = annexs;
                                    DialogHelper.showTakeAnnexPopupWindow(activity, new DialogListener() {
                                        @Override
                                        public void handleMessage() {
                                            gridItemClick.gridItemClick(item, finalAnnexs,"3");
                                        }
                                    }, new DialogListener() {
                                        @Override
                                        public void handleMessage() {
                                            gridItemClick.gridItemClick(item,finalAnnexs,"1");
                                        }
                                    }, new DialogListener() {
                                        @Override
                                        public void handleMessage() {
                                            gridItemClick.gridItemClick(item,finalAnnexs,"2");
                                        }
                                    });
                                }else {
                                    //点击查看选择文件
                                    if (annexs.get(position).getFile_type().equals("image")){
                                        ArrayList<String> images = new ArrayList<>();
                                        images.add(annexs.get(position).getFile_url()); // 初始化待显示的图片
                                        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
                                        intent.putExtra("currentImageIndex", 0); // 当前需要显示图片的位置
                                        intent.putStringArrayListExtra("fileList", images);
                                        activity.startActivity(intent);
                                    }else {
                                        //下载
                                        downfile(annexs.get(position).getFile_url(),annexs.get(position).getFile_name());
                                    }
                                }
                            }

                        }
                    }
                }
            });
        }else {
            holder.ll_intro_file.setVisibility(View.GONE);
            holder.rl_template.setVisibility(View.VISIBLE);
            //判断输入框类型的判断
            if (!StringUtils.isEmpty(item.getColumn_intro())){
                holder.et_template.setHint(item.getColumn_intro());
            }else {
                holder.et_template.setHint("");
            }

            // Type 1 is single-line text of at most 20 characters, with the label and field side
            // by side and the right-hand image shown.
            if (item.getColumn_type().equals("1")) {  // 字符串(不换行)
                holder.et_template.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
                // Moves the cursor to the end of whatever text the reused EditText holds now. For
                // example, text "abc" gives selection 3, and empty text gives 0.
                if (!StringUtils.isEmpty(holder.et_template.getText().toString())){
                    int cd = holder.et_template.getText().toString().length();
                    if (cd>0){
                        holder.et_template.setSelection(cd);
                    }else {
                        holder.et_template.setSelection(0);
                    }
                }else {
                    holder.et_template.setSelection(0);
                }
                holder.et_template.setInputType(InputType.TYPE_CLASS_TEXT); // 输入文本
                holder.et_template.setFocusableInTouchMode(true); // 设置获取焦点
                holder.et_template.setSingleLine(true); // 设置单行(不换行)

                holder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.image_right.setVisibility(View.VISIBLE);
                holder.et_template.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                StringUtils.setMargins(holder.tv_template,activity.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                holder.et_template.setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_55));
            } else if (item.getColumn_type().equals("2")) { //输入框数字
                // The maximum length comes from column_detail, read as a decimal integer. For
                // example, "11" allows 11 digits. Detail that is not numeric makes parseInt throw
                // NumberFormatException during the bind, and no detail falls back to 20.
                if (!StringUtils.isEmpty(item.getColumn_detail())){
                    int length = Integer.parseInt(item.getColumn_detail());
                    holder.et_template.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length)});
                }else {
                    holder.et_template.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
                }
                if (!StringUtils.isEmpty(holder.et_template.getText().toString())){
                    int cd = holder.et_template.getText().toString().length();
                    if (cd>0){
                        holder.et_template.setSelection(cd);
                    }else {
                        holder.et_template.setSelection(0);
                    }
                }else {
                    holder.et_template.setSelection(0);
                }
                holder.et_template.setInputType(InputType.TYPE_CLASS_NUMBER); // 输入文本数
                holder.et_template.setFocusableInTouchMode(true); // 设置获取焦点
                holder.et_template.setSingleLine(true); // 设置单行(不换行)

                holder.image_right.setVisibility(View.VISIBLE);
                holder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.et_template.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                StringUtils.setMargins(holder.tv_template,activity.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                holder.et_template.setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_55));
            } else if (item.getColumn_type().equals("6")) { //字符串(可换行)
                holder.et_template.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200)});
                if (!StringUtils.isEmpty(holder.et_template.getText().toString())){
                    int cd = holder.et_template.getText().toString().length();
                    if (cd>0){
                        holder.et_template.setSelection(cd);
                    }else {
                        holder.et_template.setSelection(0);
                    }
                }else {
                    holder.et_template.setSelection(0);
                }
                holder.et_template.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);   //设置多行
                holder.et_template.setFocusableInTouchMode(true); // 设置获取焦点
                holder.et_template.setSingleLine(false);    //设置多行

                holder.image_right.setVisibility(View.GONE);
                holder.linearLayout.setOrientation(LinearLayout.VERTICAL);
                holder.et_template.setGravity(Gravity.TOP | Gravity.LEFT);
                StringUtils.setMargins(holder.tv_template,activity.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_21),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                holder.et_template.setMinHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_115));

            }else if (item.getColumn_type().equals("3")) { //日期类型
                holder.et_template.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100)});
                holder.et_template.setFocusableInTouchMode(false); // 设置获取焦点
                holder.et_template.setInputType(InputType.TYPE_NULL);
                holder.et_template.setSingleLine(true); // 设置单行(不换行)

                holder.image_right.setVisibility(View.VISIBLE);
                holder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.et_template.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                StringUtils.setMargins(holder.tv_template,activity.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                holder.et_template.setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_55));
                Log.e("12343232232122", "onBindViewHolder: " +item.getColumn_detail()+"--------");
            }else {
                // Every other type, 4 and 5 included, drops all length filters and takes no
                // typing, so only the click handler can set the value.
                holder.et_template.setFilters(new InputFilter[0]);
                holder.et_template.setInputType(InputType.TYPE_NULL);
                holder.et_template.setFocusableInTouchMode(false); // 设置获取焦点
                holder.et_template.setSingleLine(true); // 设置单行(不换行)

                holder.image_right.setVisibility(View.VISIBLE);
                holder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                holder.et_template.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                StringUtils.setMargins(holder.tv_template,activity.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                        activity.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                holder.et_template.setHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_55));
            }
        }

        Log.e("6342784", "onBindViewHolder: "+position+"------"+item.getColumn_type()+"------"+item.getColumn_value()+"----"+ApplyActivity.etTextmap.get(position));
        // A stored column value wins. Without one, the text saved under this position is shown and
        // copied into the item, so typed text that was never committed still reaches it.
        if (!StringUtils.isEmpty(item.getColumn_value())){
            //有值的情况
            holder.et_template.setText(item.getColumn_value());
        }else
        {
            //无值的情况
            holder.et_template.setText(ApplyActivity.etTextmap.get(position));
            item.setColumn_value(ApplyActivity.etTextmap.get(position));
        }

        //editext
        holder.et_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "onClick-" + position);
                // A click also sets the focus position, because a field that is not focusable in
                // touch mode may never fire the focus listener.
                etFocusPos = position;
                // Types 1, 2 and 6 are edited through the keyboard, so a click does nothing more
                // than track the position.
                if (item.getColumn_type().equals("1")){   // 字符串(不换行)

                }else if (item.getColumn_type().equals("2")){   //输入框数字

                }else if (item.getColumn_type().equals("6")){          //字符串(可换行)

                }else if (item.getColumn_type().equals("3")){       //日期格式
                    //选择时间
                    String type = item.getColumn_detail();
                    holder.et_template.setInputType(InputType.TYPE_NULL);
                    // The picker range is fixed from 1990-01-01 to 2050-01-01. The column_detail
                    // passed to show decides the picker mode.
                    String now = StringUtils.getDateString(new Date());
                    int year = Integer.parseInt(now.substring(0, 4)) + 32;
                    String begin = "1990-01-01 00:00:00";
                    String end = "2050-01-01 00:00:00";
                    TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            // The picked time is written to the field and to the item at once, so
                            // it survives rebinding without etTextmap.
                            holder.et_template.setText(time);
                            item.setColumn_value(time);
                        }
                    }, begin, end);
                    timeSelector.show(type);
                }else if (item.getColumn_type().equals("4")){       //单选模式选择器

                    //选择器
                    holder.et_template.setInputType(InputType.TYPE_NULL);
                    ArrayList<String> data = new ArrayList<String>();
                    String detail = item.getColumn_detail();
                    // The options are the comma-separated parts of column_detail. For example,
                    // "A,B,C" gives three choices. A null detail throws NullPointerException here.
                    String[] split = detail.split(",");
                    if (split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            data.add(split[i]);
                        }
                    }
                    // 选择器
                    SeatPickerDialog.Builder builder = new SeatPickerDialog.Builder(activity);
                    seatDialog = builder.setOnTimeSelectedListener(new SeatPickerDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String[] value) {
                            // Only the first selected value is kept, as the whole answer of a
                            // single-choice field.
                            holder.et_template.setText(""+value[0]);
                            item.setColumn_value(""+value[0]);
                        }
                    }).create(data);
                    seatDialog.show();
                }else if (item.getColumn_type().equals("5")){       //多选选择器
                    //多项选择
                    ArrayList<String> mlist = new ArrayList();
                    ArrayList<String> hasList = new ArrayList();
                    String detail = item.getColumn_detail();
                    String et_value = item.getColumn_value();
                    String[] split = detail.split(",");
                    if (split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            mlist.add(split[i]);
                        }
                    }
                    // The current value, split on commas, preselects the options already chosen.
                    // The value holds the full joined text, so each part matches an option string.
                    if (!StringUtils.isEmpty(et_value)){
                        String[] hasSplit = et_value.split(",");
                        if (hasSplit.length > 0) {
                            for (int i = 0; i < hasSplit.length; i++) {
                                hasList.add(hasSplit[i]);
                            }
                        }
                    }
                    //选择器
                    final PopupWindowCheckChoose mPopup = new PopupWindowCheckChoose(activity, mlist, hasList);
                    mPopup.setChoiceMode(2);
                    mPopup.showPop(holder.et_template);
                    final ArrayList<String> finalMList = mlist;
                    mPopup.setOnEventLisenter(new PopupWindowCheckChoose.onEventLisenter() {
                        @Override
                        public void ChooseClick(ArrayList<Integer> choosePosition) {
                            // No chosen index clears the value. Options are joined with commas,
                            // the trailing comma is dropped, and text over 12 characters is cut
                            // with "..." appended. For example, "Alpha,Beta,Gamma" (16 characters)
                            // becomes "Alpha,Beta,G...".
                            StringBuffer buffer = new StringBuffer();
                            if (choosePosition.isEmpty()) {
                                holder.et_template.setText("");
                                item.setColumn_value("");
                                return;
                            }
                            for (int i = 0; i < choosePosition.size(); i++) {
                                buffer.append(finalMList.get(choosePosition.get(i))+",");
                            }
                            String text;
                            if (buffer.toString().substring(0,buffer.toString().length()-1).length()>12){
                                text = buffer.toString().substring(0, buffer.toString().length() - 1).substring(0,12)+"...";
                            }else {
                                text = buffer.toString().substring(0, buffer.toString().length() - 1);
                            }
                            holder.et_template.setText(text);
                            // The value keeps every chosen option, not the cut display text, for the submit and
                            // the picker's preselection.
                            item.setColumn_value(buffer.toString().substring(0, buffer.toString().length() - 1));
                        }
                    });

                }
            }
        });
    }


    /**
     * Saves the file in the external storage root under the last path part of the given name. For
     * example, "docs/a.pdf" is saved as "a.pdf".
     */
    public void downfile(String url,String name){
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName =  name == null ? null : new File(name).getName();
        // An empty final part, ".", or ".." stops the download and shows the failure toast. A null
        // name is passed on as null.
        if (fileName != null && (fileName.isEmpty() || fileName.equals(".") || fileName.equals(".."))) {
            ToastHelper.shortShow(activity,"文件下载失败");
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(fileDir, fileName) {
            @Override
            public void inProgress(float v) {

            }
            @Override
            public void onError(Request request, Exception e) {
                ToastHelper.shortShow(activity,"文件下载失败");
            }
            @Override
            public void onResponse(java.io.File response) {
                //下载完成
                if (response.exists()){
                    StringUtils.openFile(activity,response.getAbsolutePath());
                }
            }
        });
    }

    /**
     * 当前的序列化格式建立list
     * @param item
     */
    private void getAnnexsformList(Templatekey item) {
        com.alibaba.fastjson.JSONArray platformList= JSON.parseArray(item.getColumn_value());
        List<Introfile> annexList = new ArrayList<>();
        List<PhotoInfo> infoList = new ArrayList<>();
        // A value that parses to no array, or to an empty one, stores two empty lists under the
        // key.
        if (platformList!=null&&platformList.size()>0){
            for (Object object : platformList) {
                // Each element is serialized back to text and parsed again as Introfile.
                Introfile annexModel = com.alibaba.fastjson.JSONObject.parseObject(object.toString(),Introfile.class);
                // At the first entry with an empty file_url, the method returns before its puts,
                // so the maps keep whatever they held before this call.
                if (StringUtils.isEmpty(annexModel.getFile_url())){
                    return;
                }else {
                    annexList.add(annexModel);
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setFile_type(annexModel.getFile_type());
                    photoInfo.setPhotoName(annexModel.getFile_name());
                    photoInfo.setPhotoPath(annexModel.getFile_url());
                    infoList.add(photoInfo);
                }
            }
        }
        // Both maps get new lists under the same key. Code holding the earlier lists keeps the old
        // objects.
        ApplyActivity.mapInfo.put(item.getTemplate_key_uuid()+item.getPosition(),infoList);
        ApplyActivity.mapAnnex.put(item.getTemplate_key_uuid()+item.getPosition(),annexList);
    }

    /**
     * Holds the views of both row variants; the bind toggles ll_intro_file against rl_template.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private MyGridView grid_annex;
        private TextView tv_annex,tv_annex_note;
        private RelativeLayout rl_template;
        private LinearLayout ll_intro_file;
        private TextView tv_template;
        private EditText et_template;
        private LinearLayout linearLayout;
        private ImageView image_right;

        public ViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            tv_template = itemView.findViewById(R.id.tv_templatename);
            et_template =  itemView.findViewById(R.id.et_template);
            linearLayout =  itemView.findViewById(R.id.ll_template);
            image_right =  itemView.findViewById(R.id.imageView);
            rl_template =  itemView.findViewById(R.id.rl_template);
            ll_intro_file = itemView.findViewById(R.id.ll_intro_file);
            grid_annex = itemView.findViewById(R.id.grid_annex);
            tv_annex = itemView.findViewById(R.id.tv_annex);
            tv_annex_note = itemView.findViewById(R.id.tv_annex_note);
        }
    }
    /**
     * The watcher is attached only while the row is on screen. A row coming back at the tracked
     * position gets focus again, with the cursor at the end of its text.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        holder.et_template.addTextChangedListener(textWatcher);
        if (etFocusPos == holder.getAdapterPosition()) {

            holder.et_template.requestFocus();

            holder.et_template.setSelection(holder.et_template.getText().length());
        }
    }

    /**
     * Removing the watcher here keeps off-screen rows from writing into etTextmap. The keyboard is
     * hidden only when the row leaving the screen is the tracked one.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        holder.et_template.removeTextChangedListener(textWatcher);

        holder.et_template.clearFocus();

        if (etFocusPos == holder.getAdapterPosition()) {
            inputMethodManager.hideSoftInputFromWindow(holder.et_template.getWindowToken(), 0);
        }
    }



    /**
     * Gets the row's item, its current file list, and the code of the popup choice that was picked
     * ("1", "2" or "3").
     */
    public interface  GridViewHolderClick{
        void gridItemClick(Templatekey item,List<Introfile> files,String type);
    }
}
