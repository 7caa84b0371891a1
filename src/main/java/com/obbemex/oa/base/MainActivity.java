/*
 * Runs the home screen: a bottom bar switches among five tab fragments, and the title bar follows
 * the chosen tab. Each fragment is created on first selection and after that is hidden and shown,
 * not replaced. The screen also shows the unread message count from RongIMClient, refreshed by a
 * listener added in initData and removed in onDestroy. On start it reads the last known device
 * position and asks AMap for its city. The static fields let other screens reach this instance,
 * the shared picks and the location.
 */
package com.obbemex.oa.base;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.base.widget.BottomBar;
import com.obbemex.oa.base.widget.MainTitleView;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.lianxiren.ContantFragment;
import com.obbemex.oa.lianxiren.activity.AddUserActivity;
import com.obbemex.oa.luntan.TribuneFragment;
import com.obbemex.oa.message.MessageFragment;
import com.obbemex.oa.message.activity.ChooseChatContantActivity;
import com.obbemex.oa.message.activity.ContantSearchActivity;
import com.obbemex.oa.message.activity.SearchActivity;
import com.obbemex.oa.mine.MineFragment;
import com.obbemex.oa.work.WorkFragment;
import io.rong.imlib.RongIMClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five tabs (message, contacts, work, forum, mine) under their title bars.
 * checked holds the people picked on the contact pickers; lp and location_name the device's last
 * known place (lp holds the longitude in its latitude slot, as SendLocationActivity reads it).
 */
public class MainActivity extends NewBaseFragmentActivity {

    /**
     * Static reference to the live home screen, set before super.onCreate.
     */
    public static MainActivity mainActivity;
    /**
     * Shared between this screen and the contact pickers and kept for the whole process, so it
     * must be cleared whenever a new pick starts.
     */
    public static List<User> checked = new ArrayList<>();
    public static LatLonPoint lp;
    public static String location_name;

    private MainTitleView mainTitleView;
    private BottomBar bottomBar;
    private TextView tv_unread;
    /**
     * Indexed by tab position 0–4. A slot stays null until that tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[5];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;
    /**
     * Kept in a field so the same object can be removed in onDestroy.
     */
    private final Runnable unreadChanged = new Runnable() {
        @Override
        public void run() {
            setCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        mainTitleView = (MainTitleView) findViewById(R.id.main_title);
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        tv_unread = (TextView) findViewById(R.id.tv_unread);
        bottomBar.setOnTabSelectListener(new BottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                showTab(index);
            }
        });
        setTitleListeners();
    }

    @Override
    protected void initData() {
        User user = NetBarConfig.getUser();
        // Visible only when the logged-in user's admin flag is "1"; with no user it stays hidden.
        MainTitleView.contant_right.setVisibility(user != null && "1".equals(user.getD_is_admin()) ? View.VISIBLE : View.GONE);
        showTab(0);
        RongIMClient.addChangeListener(unreadChanged);
        // Called once directly so the badge is right before the first change notification arrives.
        setCount();
        locate();
    }

    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Keeps the newest fix among enabled providers by getTime; for example, a network fix
            // newer than a GPS fix wins.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Without location permission this returns quietly, and lp and location_name keep
            // their earlier values.
            return;
        }
        if (location == null) {
            // No provider has a last fix, so nothing is set and no geocode runs.
            return;
        }
        lp = new LatLonPoint(location.getLongitude(), location.getLatitude());
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    // Set asynchronously, so location_name keeps its previous value until the
                    // reply comes, and a reply without an address leaves it unchanged.
                    location_name = result.getRegeocodeAddress().getCity();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // This query point takes latitude first, unlike lp. 200 is the query radius and AMAP the
        // coordinate type.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
    }

    @Override
    protected void onDestroy() {
        RongIMClient.removeChangeListener(unreadChanged);
        // Only cleared while it still points at this instance, so a newer MainActivity that has
        // already set itself is not unset.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    private void showTab(int index) {
        // Selecting the tab already shown does nothing, and the title is left as it is.
        if (index == current) {
            return;
        }
        mainTitleView.setTitle(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        // For example, showTab(2) while tab 0 is shown hides tab 0, adds a WorkFragment under tag
        // "tab2" because tabs[2] is null, and sets current to 2. Returning to 0 later just shows
        // the kept fragment.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_content, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // but this change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    private Fragment newTab(int index) {
        // Index 0, and any index not listed, gives MessageFragment.
        switch (index) {
            case 1:
                return new ContantFragment();
            case 2:
                return new WorkFragment();
            case 3:
                return new TribuneFragment();
            case 4:
                return new MineFragment();
            default:
                return new MessageFragment();
        }
    }

    /**
     * The title bars' buttons: search contacts and groups, start a group chat, search colleagues,
     * and (for admins) add a person to the company.
     */
    private void setTitleListeners() {
        mainTitleView.setStartMsgSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(instance, ContantSearchActivity.class));
            }
        });
        mainTitleView.setStartChatListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so picks from an earlier chat do not carry over to the new one.
                checked.clear();
                startActivity(new Intent(instance, ChooseChatContantActivity.class).putExtra("type", "2"));
            }
        });
        mainTitleView.setContantSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(instance, SearchActivity.class).putExtra("type", "3"));
            }
        });
        mainTitleView.setContantAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new person goes into the logged-in user's own department, which is passed as
                // both department and parent, with flag "2".
                User user = NetBarConfig.getUser();
                startActivity(new Intent(instance, AddUserActivity.class)
                        .putExtra("depart_uuid", user.getD_uuid())
                        .putExtra("depart_name", user.getD_name())
                        .putExtra("depart_parentname", user.getD_name())
                        .putExtra("depart_parentuuid", user.getD_uuid())
                        .putExtra("flag", "2"));
            }
        });
    }

    /**
     * Shows the number of unread messages on the message tab.
     */
    public void setCount() {
        int count = RongIMClient.getInstance().getTotalUnreadCount();
        // Counts above 99 show "99+" (120 shows as "99+"), and a count of 0 hides the badge.
        tv_unread.setText(count > 99 ? "99+" : String.valueOf(count));
        tv_unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
