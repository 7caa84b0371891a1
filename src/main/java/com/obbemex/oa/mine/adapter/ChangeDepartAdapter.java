/*
 * Lists companies, held as a List<User>, as rows with a name and a single checkbox, and switches
 * the user's company when a different row is confirmed. The checked row is the static
 * currentposition: getView reads it on every redraw, and the click handler moves it before calling
 * notifyDataSetChanged. Confirming a switch stores the chosen User in NetBarConfig, empties the
 * Person table and calls getPersons. The response refills the table on a worker thread, and isEcho
 * guards each generated key. The deleteAll and every insert take the mDao lock, so a clear never
 * lands in the middle of an insert.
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

import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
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
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.Dialog.DialogHelper;
import com.obbemex.oa.utils.Dialog.DialogListener;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

public class ChangeDepartAdapter extends BaseAdapter{
    /**
     * Index of the checked row. It is static, so every instance of this adapter shares one value,
     * and it starts at row 0 whichever company is current.
     */
    public static int currentposition = 0;
    Activity activity;
    List<User> users;
    private PersonDao mDao;
    /**
     * Last primary key handed out by getPersons. It only grows on this instance, so keys keep
     * rising across repeated switches.
     */
    private int mIndex=0;


    public ChangeDepartAdapter(Activity activity,List<User> users,PersonDao mDao) {
        this.activity=activity;
        this.users=users;
        this.mDao=mDao;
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
        // A view is inflated only when none is recycled, and its child lookups are kept in the tag
        // for later binds.
        final ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(activity, R.layout.item_changedepart,null);
            viewHolder.tv_depart_name= (TextView) convertView.findViewById(R.id.tv_depart_name);
            viewHolder.cb_check= (CheckBox) convertView.findViewById(R.id.cb_choose);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_depart_name.setText(users.get(i).getD_name());
        // The checked state is set on every bind, because a recycled checkbox would otherwise keep
        // the state of the row it last showed.
        if (currentposition==i) {
            viewHolder.cb_check.setChecked(true);
        }else{
            viewHolder.cb_check.setChecked(false);
        }
        viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so ischecked is the new state.
                // lastposition is kept so that Cancel can restore the old selection.
                final boolean ischecked=viewHolder.cb_check.isChecked();
                final int  lastposition=currentposition;
                currentposition=i;
                // Clicking the already checked row unchecks it, so ischecked is false and no
                // dialog opens, but currentposition stays i and this redraw checks the row again.
                notifyDataSetChanged();
                // The dialog opens only when the ticked row's d_uuid differs from the current
                // user's company.
                if (ischecked&&!users.get(i).getD_uuid().equals(NetBarConfig.getUser().getD_uuid())) {
                    DialogHelper.showTwoChoiceDialog(activity, "切换企业","确定要切换企业吗？", "取消", "确定",new DialogListener() {
                        @Override
                        public void handleMessage() {
                            currentposition=lastposition;
                            notifyDataSetChanged();
                        }
                    }, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            final User user = users.get(i);
                            // This must come before getPersons, which reads the company uuid back
                            // from NetBarConfig.getUser().
                            NetBarConfig.setUser(user);
                            // The static title control may not exist yet. It is shown only when
                            // d_is_admin is exactly "1".
                            if(MainTitleView.contant_right!=null){
                                if(user.getD_is_admin().equals("1")){
                                    MainTitleView.contant_right.setVisibility(View.VISIBLE);
                                }else{
                                    MainTitleView.contant_right.setVisibility(View.GONE);
                                }
                            }
                            UserInfo  userInfo = new UserInfo(NetBarConfig.getUser().getD_uuid(), "审批", Uri.parse("http://file.oa.example/1e4a87cd-4b20-4c80-a1aa-acdfa3123f75"));
                            RongYunConnectUtils.setUserInfo(userInfo);
                            if (mDao != null) {
                                // Clearing under the lock means a loop still inserting for an
                                // earlier company cannot interleave with the clear, and that loop
                                // stops on its next pass because the company no longer matches.
                                synchronized (mDao) {
                                    mDao.deleteAll();
                                }
                               getPersons();
                            }
                            NotifyCenter.ischangedepart=true;
                            NotifyCenter.ischangesdepart=true;

                            ToastHelper.shortShow(activity,"切换成功");
                            // Every activity but the main one is closed.
                            AppManager.getAppManager().finishAllExceptActivity(MainActivity.mainActivity);
                            NotifyCenter.ischangeddepart = true;
                        }
                    });
                }
            }
        });
        return convertView;
    }
    /**
     * 根据单位查人员
     */
    private void getPersons(){

        // The request sends depart_lev0_uuid as the current company. company keeps that uuid so
        // the worker thread can tell when the user has since switched.
        HashMap<String, String> params=new HashMap<>();
        params.put("depart_lev0_uuid",NetBarConfig.getUser().getD_uuid());
        final String company = NetBarConfig.getUser().getD_uuid();

        StringRequest stringRequest=new StringRequest(1, Url.find_person_by_company.getUrl(), new StringRequesetListener() {
            @Override
            public void onResponse(String s) {
                // An empty body or any code other than "0" is ignored, and onFailure does nothing,
                // so in those cases the table stays empty after the earlier deleteAll.
                if(!StringUtils.isEmpty(s)){
                    ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class,s);
                    if(responseResult!=null && responseResult.getCode().equals("0")){
                        try {
                            final List<GroupPerson> persons = JSONUtils.jsonArrayToListBean(GroupPerson.class,responseResult.getResult().getJSONArray("persons"));
                            if(persons.size()>0){
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i<persons.size();i++){
                                            // Each insert takes the lock on its own, so a
                                            // concurrent deleteAll can run only between two
                                            // persons.
                                            synchronized (mDao) {
                                            // Stop once the user logs out or another company has been selected.
                                            if (!NetBarConfig.isLogin() || !company.equals(NetBarConfig.getUser().getD_uuid())) {
                                                break;
                                            }
                                            // Keys come from mIndex, not from the response. For
                                            // example, a first refresh of three persons gets keys
                                            // 1, 2 and 3, and the next refresh on this adapter
                                            // starts at 4. A person whose key is already taken is
                                            // only logged and not stored.
                                            mIndex++;
                                            if (isEcho(String.valueOf(mIndex))) {
                                                Log.e("12345", "onResponse: 主键重复");
                                            } else {
                                                Person person=new Person(Long.valueOf(mIndex),persons.get(i).getD_user_name(),persons.get(i).getD_user_name_pinyin(),persons.get(i).getUser_uuid(),persons.get(i).getD_user_head_pic());
                                                UserInfo userInfo=new UserInfo(person.getUser_uuid(),person.getD_user_name(),RongYunConnectUtils.portraitUri(person.getD_user_head_pic()));
                                                RongYunConnectUtils.setUserInfo(userInfo);
                                                mDao.insert(person);
                                            }
                                            }
                                        }
                                    }
                                }).start();

                            }
                        } catch (JSONException e) {
                            // A missing persons array ends here with a stack trace and nothing
                            // inserted.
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
        // Returns true when any Person row already has this id. It is called only inside the mDao
        // lock.
        QueryBuilder<Person> qb = mDao.queryBuilder();
        List<Person> list = qb.where(PersonDao.Properties.Id.eq(id)).list();
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    class ViewHolder{
        TextView tv_depart_name;
        CheckBox cb_check;
    }
}
