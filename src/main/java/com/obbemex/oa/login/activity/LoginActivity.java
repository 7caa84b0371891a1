/*
 * Logs a user in by phone number and a four-character SMS code. A text watcher enables the
 * get-code button only for valid numbers; that button posts the number and starts a countdown, and
 * the login button validates both fields and posts them. On a success naming exactly one company
 * it stores that user in NetBarConfig, connects Rong IM, refills the local person table from a
 * worker thread and opens MainActivity; otherwise it hands the company list to
 * ChooseCompanyActivity. The DAO is shared by the UI thread and that worker, which both lock on
 * it. Back must be pressed twice within two seconds to exit.
 */
package com.obbemex.oa.login.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.widget.MainTitleView;
import com.obbemex.oa.bean.Person;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.login.bean.Admin;
import com.obbemex.oa.login.bean.VerificationCodeResult;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.CaptchaTimeCount;
import com.obbemex.oa.utils.DebugUtils;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.utils.VersionUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    LoginActivity activity;
    TextView tv_get_code;
    TextView tv_login;
    EditText edit_code;
    EditText edit_phone;
    TextView tv_forget_psw;
    //提交手机号码
    String phone_num = "";
    //判断是否可以点击
    boolean isCanClick = false;
    String flag = "";
    /**
     * Loading overlay shown only while the code request is in flight; static, so it points at the
     * view of the most recently initialised instance.
     */
    public static LinearLayout viewloader_load;
    private CaptchaTimeCount mTimeCount;
    private PersonDao mDao;
    /**
     * Source of primary keys for Person rows; each person processed takes the next value, starting
     * from 1 on a fresh activity.
     */
    private int mIndex = 0;
    /**
     * setContentView has to run before initView looks views up by id; mDao is read from App here
     * because the login callbacks clear and refill it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity=this;
        initSystemBar(activity,R.color.app_default_status_color);
        // Runs after initSystemBar, so on API 19 and above the translucent bars are cleared again
        // and content is instead laid out full screen behind a stable status bar, with the window
        // drawing the bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

           window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                   | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        mDao = ((App) getApplication()).getPersonDao();
        initView();
    }

    /**
     * 设置状态栏
     */
    private void initSystemBar(Activity activity, int colorRes) {
        // SystemBarTintManager reads the window's translucent-status flag when it is constructed,
        // so the flag is set before the manager is created; below API 19 the tint calls still run.
        if (Build.VERSION.SDK_INT >= 19) {

            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);

    }

    /**
     * Sets or clears only the translucent-status bit in the window attributes, leaving the other
     * flags intact, then reapplies the attributes to the window.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化相关视图
     */
    private void initView() {
        viewloader_load= (LinearLayout) findViewById(R.id.viewloader_load);
        tv_login = (TextView) findViewById(R.id.tv_login);
        edit_code = (EditText) findViewById(R.id.et_ver);
        edit_phone = (EditText) findViewById(R.id.et_phone_num);
        //获取验证码
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_get_code.setEnabled(false);
        // Receives 60000, 1000 and the code button; getCaptchaRequest starts it and each failed
        // send cancels and resets it.
        mTimeCount = new CaptchaTimeCount(60000,1000, tv_get_code, activity);
        //设置监听事件
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Before and during each edit the button text is painted white; only
                    // afterTextChanged decides the enabled state and background.
                    tv_get_code.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    tv_get_code.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the trimmed number on every change, so deleting one digit from a valid
                // number disables the button again and restores the getver background.
                if (StringUtils.isPhone(edit_phone.getText().toString().trim())) {
                    tv_get_code.setBackground(getResources().getDrawable(R.drawable.login_bt_25px));
                    tv_get_code.setEnabled(true);
                } else {
                    tv_get_code.setEnabled(false);
                    tv_get_code.setBackground(getResources().getDrawable(R.drawable.getver_bt_25px));

                }
            }
        });


        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick also records the time of any accepted press, including one that then
                // fails validation: an empty-phone press at 0 ms silently blocks every press until
                // 3000 ms.
                if (!isFastClick()) {
                    if (StringUtils.isEmpty(edit_phone.getText().toString().trim())) {
                        ToastHelper.shortShow(activity, "手机号码不能为空");
                        return;
                    } else {
                        if (!StringUtils.isPhone(edit_phone.getText().toString().trim())) {
                            ToastHelper.shortShow(activity, "手机号码格式有误");
                            return;
                        } else {
                            if (StringUtils.isEmpty(edit_code.getText().toString().trim())) {
                                ToastHelper.shortShow(activity, "验证码不能为空");
                                return;
                            } else {
                                // Both bounds are 4, so the trimmed code must be exactly four
                                // characters; 123 and 12345 both get the format toast.
                                if (edit_code.getText().toString().trim().length() >= 4 && edit_code.getText().toString().trim().length() <= 4) {
                                    doLogin();
                                } else {
                                    ToastHelper.shortShow(activity, "验证码格式有误");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the login phone checks, without the fast-click throttle, before sending
                // the code request.
                if (StringUtils.isEmpty(edit_phone.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, "手机号码不能为空");
                    return;
                } else {
                    if (!StringUtils.isPhone(edit_phone.getText().toString().trim())) {
                        ToastHelper.shortShow(activity, "手机号码格式有误");
                        return;
                    } else {
                        getCaptchaRequest();

                    }
                }

            }
        });
    }

    /**
     * 获取验证码接口
     */
    private void getCaptchaRequest() {
        // The overlay and countdown start before any reply arrives; every path except a code of
        // "0" later cancels and resets the countdown.
        viewloader_load.setVisibility(View.VISIBLE);
        mTimeCount.start();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("mobile", edit_phone.getText().toString().trim());
        // 1 = POST
        StringRequest request = new StringRequest(1, Url.sendcode.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                viewloader_load.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(response)){
                    VerificationCodeResult result = JSONObject.parseObject(response, VerificationCodeResult.class);
                    // Only code "0" counts as sent; any other code shows the server's message,
                    // while a null parse result shows nothing but still resets the countdown.
                    if (result != null && result.getCode().equals("0")) {
                        ToastHelper.shortShow(activity, getString(R.string.has_send));
                    } else {
                        if (result != null) {
                            ToastHelper.shortShow(activity, result.getMsg());
                        }
                        mTimeCount.cancel();
                        mTimeCount.reset();
                    }
                }else{
                    mTimeCount.cancel();
                    mTimeCount.reset();
                }
            }

            @Override
            public void onFailure(HttpError e) {
                viewloader_load.setVisibility(View.GONE);
                mTimeCount.cancel();
                mTimeCount.reset();
            }
        });
        request.setPostParameters(parameters);
        request.execute();
    }

    /**
     * 登录接口请求
     */
    private void doLogin() {
        // Posts the trimmed mobile and captcha; the response's depart_lev0s list decides between
        // the single-company path and the chooser.
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("mobile", edit_phone.getText().toString().trim());
        parameter.put("captcha",edit_code.getText().toString().trim());

        StringRequest request = new StringRequest(1, Url.captcha_login.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {

                    Admin admin = JSONObject.parseObject(response, Admin.class);
                    if (admin.getCode().equals("0")){
                        List<User> users = admin.getResult().getDepart_lev0s();
                        // Exactly one company logs straight in; a null list or any other size,
                        // including zero, goes to ChooseCompanyActivity.
                        if (users!=null && users.size() == 1){
                            //如果只属于一个公司
                            NetBarConfig.setUser(users.get(0));
                            NotifyCenter.isLogin=true;
                            NotifyCenter.isLogout=false;
                           DebugUtils.setMsgSetAlias(users.get(0));
                            RongYunConnectUtils.connect(users.get(0).getUser_rongyunToken());
                            // The title view's static button may be null; when present it is shown
                            // only for users whose D_is_admin is "1".
                            if(MainTitleView.contant_right!=null){
                                if(users.get(0).getD_is_admin().equals("1")){
                                    MainTitleView.contant_right.setVisibility(View.VISIBLE);
                                }else{
                                    MainTitleView.contant_right.setVisibility(View.GONE);
                                }
                            }
                            // Registers a Rong IM user entry keyed by the chosen company's d_uuid
                            // with a fixed name and portrait.
                            UserInfo userInfo=new UserInfo(NetBarConfig.getUser().getD_uuid(),"审批", Uri.parse("http://files.example/1e4a87cd-4b20-4c80-a1aa-acdfa3123f75"));
                            RongYunConnectUtils.setUserInfo(userInfo);
                            // With no DAO the person table is neither cleared nor refilled, but
                            // login still continues to MainActivity.
                            if (mDao!=null){
                                // Clearing under the DAO lock keeps it from interleaving with an
                                // insert loop on the same DAO from an earlier getPersons worker,
                                // which takes the same lock.
                                synchronized (mDao) {
                                    mDao.deleteAll();
                                }
                                getPersons();

                            }
                            // The activity opens MainActivity and finishes without waiting for
                            // getPersons; that request completes later and touches only
                            // NetBarConfig, Rong IM and the DAO.
                            ActivityUtils.switchTo(activity, MainActivity.class);
                            updateConfigInfo();
                            finish();
                        }else {
                            // Passes the list as a Serializable under "user", the key
                            // ChooseCompanyActivity reads back; this path also runs when the list
                            // is null or empty.
                            Intent intent=new Intent(activity,ChooseCompanyActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("user",(Serializable)users);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        // A non-zero code shows the server message and leaves the user on this
                        // screen with the entered values.
                        ToastHelper.shortShow(activity, admin.getMsg());
                    }
                }else{
                    ToastHelper.shortShow(activity, "网络不给力");
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // Network failures and empty bodies both end in the same toast.
                ToastHelper.shortShow(activity, "网络不给力");
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }
    /**
     * 获取底下联系人
     */
    private void getPersons(){
        HashMap<String, String> parameter = new HashMap<String, String>();
        // Asks for all persons under the company just stored by NetBarConfig.setUser.
        parameter.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        // Captured now so the worker can compare it with the selected company while it inserts.
        final String company = NetBarConfig.getUser().getD_uuid();
        StringRequest request = new StringRequest(1, Url.find_person_by_company.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            // A missing or malformed persons array throws JSONException, which is
                            // only printed, leaving the just-cleared table empty.
                            List<GroupPerson> persons = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult().getJSONArray("persons"));
                            if (persons.size()>0){
                                // Inserts run off the UI thread; each Person is also registered
                                // with Rong IM so its name and picture are available there.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0;i < persons.size();i++){
                                            // The lock is taken per person, not for the whole
                                            // loop, so a deleteAll on the same DAO can run between
                                            // inserts instead of waiting for all of them.
                                            synchronized (mDao) {
                                            // Stop once the user logs out or another company has been selected.
                                            if (!NetBarConfig.isLogin() || !company.equals(NetBarConfig.getUser().getD_uuid())) {
                                                break;
                                            }
                                            // Ids come from the counter: three persons on a fresh
                                            // activity get 1, 2 and 3. If an id already exists
                                            // that person is logged and skipped while the counter
                                            // still advances, so it is not retried under the next
                                            // id.
                                            mIndex++;
                                            boolean echo = isEcho(String.valueOf(mIndex));
                                            if (echo) {
                                                Log.e("12345", "onResponse: 主键重复");
                                            } else {
                                                Person person = new Person(Long.valueOf(mIndex),
                                                        persons.get(i).getD_user_name(),
                                                        persons.get(i).getD_user_name_pinyin(),
                                                        persons.get(i).getUser_uuid(),
                                                        persons.get(i).getD_user_head_pic());
                                                UserInfo userInfo = new UserInfo(person.getUser_uuid(), person.getD_user_name(), RongYunConnectUtils.portraitUri(person.getD_user_head_pic()));
                                                RongYunConnectUtils.setUserInfo(userInfo);
                                                mDao.insert(person);
                                            }
                                            }
                                        }
                                    }
                                }).start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed request leaves the table as deleteAll left it, empty, with no retry or
            // message.
            @Override
            public void onFailure(HttpError e) {
            }
        });
        request.setPostParameters(parameter);
        request.execute();
    }

    /**
     * 判断数据库是否存在重复
     *
     * @param id
     * @return
     */
    private boolean isEcho(String id) {
        // Matches the Id property against the string form of the counter and reports true if at
        // least one row exists.
        QueryBuilder<Person> qb = mDao.queryBuilder();
        List<Person> list = qb.where(PersonDao.Properties.Id.eq(id)).list();
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * 更新版本号信息
     */
    private void updateConfigInfo(){
        // Saves the running version name under versionName; called only after a single-company
        // login.
        NetBarConfig.putString("versionName", VersionUtils.getCurrentVersionName(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is handled; false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
        }

        return false;
    }

    /**
     * Static, so the armed state survives across instances; a Timer thread clears it 2000 ms after
     * the first press.
     */
    private static Boolean isExit = false;
    private void exitBy2Click() {
        // A press at 0 ms arms exit and toasts; a press at 1500 ms calls AppExit; a press at 2500
        // ms finds it cleared and only toasts again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序",  Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }

            }, 2000);
        } else {
            AppManager.getAppManager().AppExit(activity);
        }
    }

    /**
     * Static, so the 3000 ms window is shared by every LoginActivity instance; it starts at 0, so
     * the first press is always accepted.
     */
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Presses within 3000 ms of the last accepted one are rejected without moving the mark:
        // accept at 0, reject at 2000, accept at 3100.
        if (time - lastClickTime < 3000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    public void onClick(View view) {

    }
}
