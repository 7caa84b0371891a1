/*
 * Shows the signed-in user's profile and sends each single-field edit straight back to the server.
 * On start, getData posts the user's own uuid to the other_home_page endpoint, and setData copies
 * the reply into the cached User held by NetBarConfig and into the views. Tapping a row opens a
 * dialog or picker. Its result is written into the matching view (or into sex or head_key), and
 * save() then resends every non-empty field as a signed multipart form. A new avatar is picked
 * through GalleryFinal and uploaded to QiNiu, and save() sends the key that the upload returns.
 * After a successful save the returned user is copied into the cached User and pushed to RongYun
 * as chat user info, and NotifyCenter.ischangeinfo is set.
 */
package com.obbemex.oa.mine.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dream.base.common.LogUtil;
import com.dream.base.common.StringUtil;
import com.dream.base.common.ToastUtil;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.lianxiren.adapter.AddUserDepartAdapter;
import com.obbemex.oa.lianxiren.bean.DepartmentList;
import com.obbemex.oa.lianxiren.bean.Person;
import com.obbemex.oa.mine.bean.SaveUser;
import com.obbemex.oa.utils.BitmapUtils;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.ImageLoaderHelper;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.QiNiuHelper;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.view.MyListView;
import com.obbemex.oa.view.RoundImageView;
import com.obbemex.oa.view.SeatPickerDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  个人信息
 */
public class MineUserInfoActivity extends NewBaseActivity {
    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("个人信息");
    }

   /**
    * View references bound in findViews. Several are named et_ but are TextViews whose text
    * changes only through dialogs, and save() reads the text of these views as the values to send.
    */
   RelativeLayout rl_head;
   RoundImageView userhead;
   TextView tv_username;
   TextView et_userenglishname;
   TextView et_tel;
   TextView tv_joindate;
   TextView tv_sex;
   TextView tv_phone;
   TextView et_email;
   TextView tv_role;
   MyListView list_depart;
   /**
    * Replaced by a new adapter over the same departs list when setData receives departments.
    */
   AddUserDepartAdapter addUserDepartAdapter;
   LinearLayout ll_sex;
    /**
     * Binds the views, wires the clickable ones to onClick, and creates departs with its adapter.
     * It must run before setData, which appends to departs.
     */
    @Override
    protected void findViews() {
        rl_head=(RelativeLayout) findViewById(R.id.rl_head);
        userhead=(RoundImageView) findViewById(R.id.user_headpic);
        tv_username=(TextView)findViewById(R.id.tv_user_name);
        tv_username.setOnClickListener(this);
        et_userenglishname=(TextView) findViewById(R.id.tv_user_englishname);
        et_userenglishname.setOnClickListener(this);
        et_tel=(TextView)findViewById(R.id.et_user_tel);
        et_tel.setOnClickListener(this);
        tv_joindate=(TextView)findViewById(R.id.tv_user_joindate);
       tv_sex = (TextView) findViewById(R.id.tv_user_sex);
        ll_sex = (LinearLayout)findViewById(R.id.ll_sex);
        tv_phone=(TextView)findViewById(R.id.tv_user_phone);
        et_email=(TextView) findViewById(R.id.et_user_email);
        et_email.setOnClickListener(this);
        tv_role=(TextView)findViewById(R.id.tv_user_role);
        list_depart=(MyListView)findViewById(R.id.list_userdepart);
        rl_head.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        tv_joindate.setOnClickListener(this);
        departs=new ArrayList<>();
        addUserDepartAdapter=new AddUserDepartAdapter(instance,departs);
        list_depart.setAdapter(addUserDepartAdapter);
        addUserDepartAdapter.notifyDataSetChanged();
        // One config serves both the camera and the gallery. Crop and edit are forced, rotation is
        // off and the in-gallery camera option is off, so each picked photo passes through
        // cropping before the callback.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableCrop(true)
                .setForceCropEdit(true)
                .setForceCrop(true)
                .setEnableEdit(true)
                .setEnableRotate(false)
                .build();

    }
    /**
     * Local path of the last picked avatar; it stays "" until a photo is chosen.
     */
    String filePath="";
    /**
     * Server code for the chosen sex, "1" or "2". It is "" until setData or the picker sets it,
     * and save() leaves out user_sex while it is empty.
     */
    String sex="";
    /**
     * Key returned by the QiNiu upload; it stays "" until an upload succeeds.
     */
    String head_key="";
    /**
     * Receives picks from both the camera and the gallery. Only request code 1221 is handled,
     * which both launches in onClick use, and only the first photo in the result list is taken.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (reqeustCode == 1221) {
                    filePath = resultList.get(0).getPhotoPath();
                    if (filePath != null && filePath.length() > 0) {
                        // The preview is shown from the local file before the upload, so the
                        // avatar on screen changes even if the upload or the save later fails.
                        ImageLoaderHelper.displayImage(userhead, filePath);
                        BitmapUtils.compressBitmapNotSaveAlbum(filePath,instance);
                        QiNiuHelper.uploadFile(filePath, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Only a successful upload records the key and calls save. On
                                // failure nothing is sent and head_key keeps its previous value; a
                                // reply without "key" throws, is printed and also skips save.
                                if (info.isOK()) {
                                    try {
                                        head_key = response.getString("key");
                                        save();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }

        // Pick or crop failures are ignored, leaving the current avatar and head_key unchanged.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {}
    };
    /**
     * Builds the request from the current view texts, so each editor must set its view before
     * calling this. Apart from d_uuid and user_uuid, a field is sent only when it is non-empty
     * after trimming; for example, a blank English name is left out rather than sent as "".
     */
    private void save() {
        String filenamestr = filePath.substring(filePath.lastIndexOf("/") + 1);

        final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        // This map feeds only the signature. Its entries mirror the form parts added below under
        // the same conditions, so the sign covers exactly the fields being sent. Adding a field to
        // one block but not the other breaks that match.
        HashMap<String,String> parameter=new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());

        if(!StringUtils.isEmpty(tv_username.getText().toString().trim())) {
            parameter.put("user_name", tv_username.getText().toString().trim());
        }
       if(!StringUtils.isEmpty(sex)) {
            parameter.put("user_sex", sex);
       }
        if(!StringUtils.isEmpty(et_email.getText().toString().trim())) {
            parameter.put("mail_box", et_email.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(et_userenglishname.getText().toString().trim())) {
            parameter.put("english_user_name", et_userenglishname.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(et_tel.getText().toString().trim())) {
            parameter.put("tel", et_tel.getText().toString().trim());
        }
       if(!StringUtils.isEmpty(tv_joindate.getText().toString().trim())) {
            parameter.put("joined_date", tv_joindate.getText().toString().trim());
        }
        // user_head_pic is sent only once head_key is non-empty, and it carries head_key from the
        // upload, not the path. head_key is never reset, so every later save resends the same
        // head_key.
        if(!StringUtils.isEmpty(head_key)) {
            parameter.put("user_head_pic", head_key);
        }
        // The signature is computed over the map before the form is built and does not include the
        // sign part itself.
        String sign= StringUtil.parseToSign(parameter);
        final MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("d_uuid",NetBarConfig.getUser().getD_uuid());
        builder.addFormDataPart("user_uuid",NetBarConfig.getUser().getUser_uuid());
        if(!StringUtils.isEmpty(tv_username.getText().toString().trim())) {
            builder.addFormDataPart("user_name", tv_username.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(sex)) {
            builder.addFormDataPart("user_sex", sex);
        }
       if(!StringUtils.isEmpty(et_email.getText().toString().trim())) {
            builder.addFormDataPart("mail_box", et_email.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(et_userenglishname.getText().toString().trim())) {
            builder.addFormDataPart("english_user_name", et_userenglishname.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(et_tel.getText().toString().trim())) {
            builder.addFormDataPart("tel", et_tel.getText().toString().trim());
        }
        if(!StringUtils.isEmpty(tv_joindate.getText().toString().trim())) {
            builder.addFormDataPart("joined_date", tv_joindate.getText().toString().trim());
        }
        // The sign travels as an ordinary form part next to the fields it covers.
        builder.addFormDataPart("sign",sign);
        if(!StringUtils.isEmpty(head_key)) {
            builder.addFormDataPart("user_head_pic", head_key);
        }
        RequestBody requestBody=builder.build();
        Request request = new Request.Builder()
                .url(Url.save_personal_info.getUrl())
                .post(requestBody)
                .build();
        // OkHttp runs both callbacks on a background thread, so toasts and the NotifyCenter flag
        // are posted to the UI thread through runOnUiThread.
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e(TAG,"" + e.getMessage());
                MineUserInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.shortShow(instance,"保存失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseValue = response.body().string();
                LogUtil.i(TAG, "response  :  " + responseValue);
                // A reply that can't be parsed into ResponseResult yields null and is dropped
                // without any message to the user.
                final ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, responseValue);
                if(responseResult!=null ) {
                    // Code "0" means success; any other code shows the server's msg as a toast.
                    if (responseResult.getCode().equals("0")) {

                        try {
                            // The cached User takes the user object from the server's reply, not
                            // the view texts. If the result has no user object, the JSONException
                            // is only printed, and no success toast appears.
                            SaveUser user = JSONUtils.jsonObjectToBean(SaveUser.class, responseResult.getResult().getJSONObject("user"));
                            User user1 =NetBarConfig.getUser();
                            user1.setD_user_name(user.getD_user_name());
                            user1.setD_duties(user.getD_duties());
                            user1.setD_mail_box(user.getD_mail_box());
                            user1.setD_user_head_pic(user.getD_user_head_pic());
                            user1.setUser_sex(user.getUser_sex());
                            user1.setTel(user.getTel());
                            user1.setEnglish_user_name(user.getEnglish_user_name());
                            user1.setJoined_date(user.getJoined_date());
                            // Writing the updated object back keeps the cached User in step with
                            // the saved profile for the rest of the app.
                            NetBarConfig.setUser(user1);

                            // RongYun gets the new name and a portrait URI built from the returned
                            // head pic, so the chat user info matches the saved profile.
                            UserInfo userInfo = new UserInfo(NetBarConfig.getUser().getUser_uuid(), user.getD_user_name(), RongYunConnectUtils.portraitUri(user.getD_user_head_pic()));
                            RongYunConnectUtils.setUserInfo(userInfo);
                            MineUserInfoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.shortShow(instance,"编辑成功");
                                    // Set only after a successful save; this class never resets
                                    // it.
                                    NotifyCenter.ischangeinfo=true;

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MineUserInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(instance,responseResult.getMsg());
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Built once in findViews and passed to every camera and gallery launch.
     */
    private FunctionConfig functionConfig;
    @Override
    protected void initData() {
            // The profile loads once here. Later saves update the cached User directly instead of
            // reloading.
            getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each editable row opens its own editor, and every editor ends by calling save(), so each
        // change is sent on its own rather than in a batch.
        switch (v.getId()){
            case R.id.rl_head:
                // The first listener handles the camera choice and the second the gallery choice.
                DialogHelper.showTakePicturePopupWindow(instance, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // 检查是否有相机权限

                        if (ContextCompat.checkSelfPermission(instance,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { // 没有权限，申请权限。
                            // Request code 6. The camera opens only when permission is already
                            // granted, so a tap without permission only asks for it.
                            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.CAMERA},
                                    6);

                        } else {

                            // Uses the same request code 1221 as the gallery branch, which
                            // mOnHanlderResultCallback checks.
                            GalleryFinal.openCamera(1221, functionConfig, mOnHanlderResultCallback);
                        }
                    }
                }, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        GalleryFinal.openGallerySingle(1221,functionConfig,mOnHanlderResultCallback);
                    }
                });
                break;
            case R.id.tv_user_name:
                    DialogHelper.editDialog3("姓名",
                            tv_username.getText().toString().trim(),
                            1, instance, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // The dialog hands its text back through NetBarConfig under
                            // "et_content_". Clearing the key right after reading stops the next
                            // editor from picking up this value.
                            String cont = NetBarConfig.getString("et_content_");
                            NetBarConfig.putString("et_content_", "");
                            tv_username.setText(cont);
                            save();
                        }
                    });
                break;
            case R.id.tv_user_englishname:
                DialogHelper.editDialog4("英文姓名",
                        et_userenglishname.getText().toString().trim(),
                         instance, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                String cont = NetBarConfig.getString("et_content_");
                                NetBarConfig.putString("et_content_", "");
                                et_userenglishname.setText(cont);
                                save();
                            }
                        });
                break;

            case R.id.ll_sex:
                // The picker is built once on the first tap and reused afterwards, keeping the
                // same listener and options.
                if (seatDialog==null){
                    SeatPickerDialog.Builder timesPickBuilder =new SeatPickerDialog.Builder(instance);
                    ArrayList<String> data=new ArrayList<>();
                    data.add("男");
                    data.add("女");
                    seatDialog =timesPickBuilder.setOnTimeSelectedListener(new SeatPickerDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String[] times) {

                            // Only the first selected column is used. "男" maps to "1" and "女" to
                            // "2"; any other text leaves sex as it was, but save still runs.
                            tv_sex.setText(""+times[0]);
                            if (tv_sex.getText().toString().equals("男")){
                                sex="1";
                            }else if (tv_sex.getText().toString().equals("女")){
                                sex="2";
                            }
                            save();
                        }
                    }).create(data);
                }
                seatDialog.show();
                break;
            case R.id.et_user_tel:
                DialogHelper.editDialog("座机",
                        et_tel.getText().toString().trim(),
                        3, instance, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                String cont = NetBarConfig.getString("et_content_");
                                NetBarConfig.putString("et_content_", "");
                                et_tel.setText(cont);
                                save();
                            }
                        });
                break;
            case R.id.et_user_email:
                DialogHelper.editDialog("邮箱",
                        et_email.getText().toString().trim(),
                        1, instance, new DialogListener() {
                            @Override
                            public void handleMessage() {
                                String cont = NetBarConfig.getString("et_content_");
                                NetBarConfig.putString("et_content_", "");
                                et_email.setText(cont);
                                // An invalid address clears the field and skips save. The server
                                // keeps the old address, while the view shows empty until the next
                                // load.
                                if (StringUtils.isEmail(et_email.getText().toString().trim())) {
                                    save();
                                }else {
                                    et_email.setText("");
                                    ToastHelper.shortShow(instance,"邮箱格式不正确");
                                }
                            }
                        });
                break;
                default:
                break;

        }
    }
    /**
     * Backing list of the department adapter, created in findViews and appended to by setData.
     */
    List<DepartmentList> departs;
    /**
     * Latest department list from the server reply.
     */
    List<DepartmentList> list ;
    /**
     * Requests the current user's own page by passing the user's uuid as other_user_uuid. An empty
     * reply and a network failure are both ignored, leaving the views at their layout defaults.
     */
    private void getData() {
        HashMap<String,String> parameter=new HashMap<>();
        parameter.put("d_uuid", NetBarConfig.getUser().getD_uuid());
        parameter.put("other_user_uuid",NetBarConfig.getUser().getUser_uuid());
        StringRequest request=new StringRequest(1,
                Url.other_home_page.getUrl(),new StringRequesetListener() {

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)){
                    // The reply is parsed with fastjson straight into Person, unlike save, which
                    // uses JSONUtils.
                    Person person= com.alibaba.fastjson.JSONObject.parseObject(response,Person.class);
                    // Only code "0" fills the screen; any other code shows the server's msg.
                    if(person!=null&&person.getCode().equals("0")){
                        setData(person);
                    }else if (person!=null) {
                        ToastHelper.shortShow(instance,person.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpError e){

            }
        });
       request.setPostParameters(parameter);
       request.execute();

    }
    /**
     * Created lazily by the sex row in onClick.
     */
    private Dialog seatDialog;
    /**
     * Copies the server's user into the cached User first, then fills the views. The cached copy
     * takes name, department name, tel, sex, duties, mailbox and head pic, while English name and
     * joined date are only shown.
     */
    private void setData(Person person) {
        User user= NetBarConfig.getUser();
        user.setD_user_name(person.getResult().getUser().getD_user_name());
        user.setD_name(person.getResult().getUser().getD_name());
        user.setTel(person.getResult().getUser().getTel());
        user.setUser_sex(person.getResult().getUser().getUser_sex());
        user.setD_duties(person.getResult().getUser().getD_duties());
        user.setD_mail_box(person.getResult().getUser().getD_mail_box());
        user.setD_user_head_pic(person.getResult().getUser().getD_user_head_pic());
        NetBarConfig.setUser(user);
        // An empty head pic falls back to the bundled default avatar.
        if(!StringUtils.isEmpty(person.getResult().getUser().getD_user_head_pic())) {
            ImageLoaderHelper.displayImage(userhead, person.getResult().getUser().getD_user_head_pic());
        }else {
            userhead.setImageResource(R.drawable.userhead_login);
        }
        et_userenglishname.setText(person.getResult().getUser().getEnglish_user_name());
        et_tel.setText(person.getResult().getUser().getTel());
        tv_joindate.setText(person.getResult().getUser().getJoined_date());
        tv_username.setText(person.getResult().getUser().getD_user_name());
        // "1" shows 男 and sets sex to "1". Any other non-null value shows 女 and sets "2", and null
        // leaves both as they were.
        if (person.getResult().getUser().getUser_sex()!=null){
            if (person.getResult().getUser().getUser_sex().equals("1")){
                tv_sex.setText("男");
                sex="1";
            }else {
                tv_sex.setText("女");
                sex="2";
            }
        }
        tv_phone.setText(person.getResult().getUser().getUser_mobile());
        // With no mailbox, only the "选填" hint is set and the text is left untouched.
        if (StringUtils.isEmpty(person.getResult().getUser().getD_mail_box())){
            et_email.setHint("选填");
        }else {
            et_email.setText(person.getResult().getUser().getD_mail_box());
        }

        tv_role.setText(person.getResult().getUser().getD_duties());
        list=person.getResult().getUser().getDepartments();
        // A new adapter over the same departs list is set only when the server returns
        // departments. A null or empty list leaves the list view as findViews built it.
        if (list!=null&&list.size()>0){
            departs.addAll(list);
            addUserDepartAdapter=new AddUserDepartAdapter(instance,departs);
            list_depart.setAdapter(addUserDepartAdapter);
            addUserDepartAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_mine_userinfo;
    }
}
