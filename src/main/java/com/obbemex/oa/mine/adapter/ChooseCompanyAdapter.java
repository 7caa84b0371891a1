/*
 * Lists the user's companies as unchecked rows and logs in with whichever row is ticked. A tick
 * stores that User in NetBarConfig, sets the login flags, sets the message alias, connects with
 * the row's token, opens MainActivity and saves the version name. It then empties the Person table
 * and calls getPersons before finishing this activity. getPersons refills the table on a worker
 * thread, taking the mDao lock per insert and stopping if the login or company changes.
 */
package com.obbemex.oa.mine.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.Person;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.ActivityUtils;
import com.obbemex.oa.utils.DebugUtils;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.VersionUtils;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

public class ChooseCompanyAdapter extends BaseAdapter {
    Activity activity;
    List<User> users;
    private PersonDao mDao;
    /**
     * Next primary key for inserted persons. It grows across calls on this instance and is never
     * reset.
     */
    private int mIndex = 0;


    public ChooseCompanyAdapter(Activity activity, List<User> users, PersonDao mDao) {
        this.activity = activity;
        this.users = users;
        this.mDao = mDao;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_changedepart, null);
            viewHolder.tv_depart_name = (TextView) convertView.findViewById(R.id.tv_depart_name);
            viewHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_depart_name.setText(users.get(i).getD_name());
        // Every row is drawn unchecked, so this adapter keeps no selection and a tick acts at
        // once, with no confirmation dialog.
        viewHolder.cb_check.setChecked(false);
        viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so only a change to checked logs
                // in, and unticking does nothing.
                final boolean ischecked = viewHolder.cb_check.isChecked();
                if (ischecked) {
                    NetBarConfig.setUser(users.get(i));
                    NotifyCenter.isLogin = true;    //标识登录成功
                    NotifyCenter.isLogout = false;
                    //设置消息别名
                    DebugUtils.setMsgSetAlias(users.get(i));
                    //连接融云
                    RongYunConnectUtils.connect(users.get(i).getUser_rongyunToken());
                    //跳转至首页 清空通讯录缓存
                    ActivityUtils.switchTo(activity, MainActivity.class);
                    //保存版本号
                    NetBarConfig.putString("versionName", VersionUtils.getCurrentVersionName(activity));
                    // With a null mDao the Person table is neither cleared nor refilled. Otherwise
                    // getPersons reads the company that setUser stored above.
                    if (mDao != null) {
                        synchronized (mDao) {
                            mDao.deleteAll();
                        }
                        getPersons();
                    }
                    activity.finish();
                }
            }
        });
        return convertView;
    }

    /**
     * 根据单位查人员
     */
    private void getPersons() {

        HashMap<String, String> params = new HashMap<>();
        // company fixes the uuid that was sent, so the worker thread can stop once NetBarConfig
        // names another company or no longer reports a login.
        params.put("depart_lev0_uuid", NetBarConfig.getUser().getD_uuid());
        final String company = NetBarConfig.getUser().getD_uuid();

        StringRequest stringRequest = new StringRequest(1, Url.find_person_by_company.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                if (!StringUtils.isEmpty(s)) {
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, s);
                    // Only a non-empty body with code "0" and a readable persons array leads to
                    // inserts. Every other outcome, including onFailure, leaves the table as
                    // deleteAll left it.
                    if (responseResult != null && responseResult.getCode().equals("0")) {
                        try {
                            final List<GroupPerson> persons = JSONUtils.jsonArrayToListBean(GroupPerson.class, responseResult.getResult().getJSONArray("persons"));
                            if (persons.size() > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < persons.size(); i++) {
                                            // Each insert holds the lock separately, so a
                                            // deleteAll from another switch can run only between
                                            // two persons.
                                            synchronized (mDao) {
                                            // Stop once the user logs out or another company has been selected.
                                            if (!NetBarConfig.isLogin() || !company.equals(NetBarConfig.getUser().getD_uuid())) {
                                                break;
                                            }
                                            // Keys continue from mIndex. For example, after two
                                            // persons are stored with keys 1 and 2, the third gets
                                            // 3, and on a later call the count carries on. A key
                                            // already present is logged and that person is
                                            // dropped.
                                            mIndex++;
                                            if (isEcho(String.valueOf(mIndex))) {
                                                Log.e("12345", "onResponse: 主键重复");
                                            } else {
                                                Person person = new Person(Long.valueOf(mIndex), persons.get(i).getD_user_name(), persons.get(i).getD_user_name_pinyin(), persons.get(i).getUser_uuid(), persons.get(i).getD_user_head_pic());
                                                UserInfo userInfo = new UserInfo(person.getUser_uuid(), person.getD_user_name(), RongYunConnectUtils.portraitUri(person.getD_user_head_pic()));
                                                RongYunConnectUtils.setUserInfo(userInfo);
                                                mDao.insert(person);
                                            }
                                            }
                                        }
                                        // This runs once the loop ends, whether it finished or
                                        // stopped at the break, and it reads the user's d_uuid at
                                        // that moment.
                                        UserInfo userInfo = new UserInfo(NetBarConfig.getUser().getD_uuid(), "审批", Uri.parse("http://file.oa.example/1e4a87cd-4b20-4c80-a1aa-acdfa3123f75"));
                                        RongYunConnectUtils.setUserInfo(userInfo);
                                    }
                                }).start();

                            }
                        } catch (JSONException e) {
                            // A missing persons array ends here and nothing is inserted.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
            }
        });
        stringRequest.setPostParameters(params);
        stringRequest.execute();
    }

    /**
     * 判断改主键是否存在
     */
    private boolean isEcho(String id) {
        // Returns true when any Person row already uses this id. It is called only inside the mDao
        // lock.
        QueryBuilder<Person> qb = mDao.queryBuilder();
        List<Person> list = qb.where(PersonDao.Properties.Id.eq(id)).list();
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    class ViewHolder {
        TextView tv_depart_name;
        CheckBox cb_check;
    }
}
