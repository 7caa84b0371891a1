/*
 * Shows the list of User entries that LoginActivity passes under the "user" extra when a login
 * does not match exactly one company, through a ChooseCompanyAdapter that also gets the person DAO
 * from App.
 */
package com.obbemex.oa.login.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.mine.adapter.ChooseCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompanyActivity extends NewBaseActivity {

    ListView list_mine_depart;
    ChooseCompanyAdapter adapter;
    List<User> users;
  
    private PersonDao mDao;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDao = ((App) getApplication()).getPersonDao();
    }

    @Override
    protected void findViews() {
        list_mine_depart = (ListView) findViewById(R.id.list_mine_depart);
        // Starts with an empty list so the ListView has an adapter before the intent data is read.
        users = new ArrayList<>();
        adapter = new ChooseCompanyAdapter(instance, users,mDao);
        list_mine_depart.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Replaces the list with the intent's list and builds a new adapter, discarding the one
        // from findViews; LoginActivity can put a null list under this key.
        users= (List<User>) getIntent().getSerializableExtra("user");
        adapter = new ChooseCompanyAdapter(instance, users,mDao);
        list_mine_depart.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_choosecompany;
    }
}
