/*
 * Shows a full-screen launch screen and, after a 1500 ms delay, routes either to the login screen
 * or, for a logged-in user, to the main screen once a server status check passes. Each resume
 * clears pending messages and calls checkingIsFirstLauncher, which compares the version name read
 * in initData with the current one. The outcome is posted to mHandler, and handleMessage picks the
 * next screen. On the logged-in path the local person table is emptied and refilled from a
 * contacts request on a background thread, while a separate request asks the server whether the
 * user is still on the job and logs out if not. The person DAO is the shared state, guarded by
 * synchronizing on it.
 */
package com.obbemex.oa.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dream.base.AppManager;
import com.dream.network.HttpError;
import com.dream.network.request.StringRequesetListener;
import com.dream.network.request.StringRequest;
import com.obbemex.oa.App;
import com.obbemex.oa.R;
import com.obbemex.oa.base.MainActivity;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.base.NewBaseActivity;
import com.obbemex.oa.bean.Person;
import com.obbemex.oa.bean.ResponseResult;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.NotifyCenter;
import com.obbemex.oa.constants.Url;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.DebugUtils;
import com.obbemex.oa.utils.JPushUtils;
import com.obbemex.oa.utils.JSONUtils;
import com.obbemex.oa.utils.RongYunConnectUtils;
import com.obbemex.oa.utils.StringUtils;
import com.obbemex.oa.utils.ToastHelper;
import com.obbemex.oa.utils.VersionUtils;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

public class SplashActivity extends NewBaseActivity implements Handler.Callback{


	    /**
	     * Delay in milliseconds before any routing message is delivered, so the launch layout
	     * stays visible for 1.5 seconds.
	     */
	    public static final int LAUCHER_DIPLAY_MILLIS = 1500;
	    /**
	     * Delivers routing messages back to this activity's handleMessage on the thread that built
	     * the activity.
	     */
	    private final Handler mHandler = new Handler(this);
	    /**
	     * Message codes for the three routes. FIRST_LAUNCHER is posted when the stored and current
	     * version names differ, and the other two when they match.
	     */
	    private final int FIRST_LAUNCHER = 0;
	    private final int WAS_LOGIN = 1;
	    private final int NOT_LOGIN = 2;



		/**
		 * Version name saved in NetBarConfig under the key versionName and read in initData.
		 */
		String localVersionName;
		ProgressBar my_progress;
		String DEVICE_ID;
	//获取渠道号
		String channelName = "";
	/**
	 * Local person table. It is cleared and refilled on the logged-in path and is the lock shared
	 * by the UI thread's deleteAll and the background insert loop.
	 */
	private PersonDao mDao;
	/**
	 * Running primary key for inserted persons. It only grows for the life of this activity, even
	 * across repeated contact loads.
	 */
	private int mIndex = 0;

	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			App.getApplication(). setKill(false);
			mDao = ((App)getApplication()).getPersonDao();
			// An activity that is not the task root and was started by a launcher MAIN intent sits
			// on top of an existing task, so this extra copy closes itself instead of stacking a
			// second launch screen.
			if (!isTaskRoot()) {
				Intent mainIntent = getIntent();
				String action = mainIntent.getAction();
				if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
					finish();
				}
			}
	    }

		@Override protected void findViews() {
	        //设置全屏
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			my_progress = (ProgressBar) findViewById(R.id.progress);

	    }

		@Override protected void onResume() {
	        super.onResume();
	        // This runs on every resume. Any pending routing message is dropped first, so only one
	        // is queued at a time.
	        mHandler.removeCallbacksAndMessages(null);
	        checkingIsFirstLauncher();

	    }

	    //检测首次启动程序（再次启动不算）
	    private void checkingIsFirstLauncher() {
			String configVersion = VersionUtils.getCurrentVersionName(instance);
	// A null stored value never matches, so a config with no saved version name takes the
	// FIRST_LAUNCHER route.
	if(localVersionName != null && localVersionName.equals(configVersion)){
				checkVersion();

			}else{
				// 欢迎页显示短暂时间
				mHandler.sendEmptyMessageDelayed(FIRST_LAUNCHER, LAUCHER_DIPLAY_MILLIS);
			}


	    }



	    private void checkVersion(){
			// Login state is read here, when the message is posted, and read again in
			// handleMessage for WAS_LOGIN.
			if(NetBarConfig.isLogin()){
				mHandler.sendEmptyMessageDelayed(WAS_LOGIN, LAUCHER_DIPLAY_MILLIS);
			}else{
				mHandler.sendEmptyMessageDelayed(NOT_LOGIN, LAUCHER_DIPLAY_MILLIS);
			}
	    }

		@Override
		protected void initData() {

			localVersionName = NetBarConfig.getString("versionName");

			//获取设备的DeviceId
			try {
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				if (tm != null){
					// Stays null if there is no telephony service. Any exception from the call,
					// such as a missing phone permission, is swallowed and leaves the field
					// unchanged.
					DEVICE_ID = tm.getDeviceId();
				}
			}catch (Exception e){}

			// Connects the chat client right away for a logged-in user, before the routing delay
			// ends.
			if (NetBarConfig.isLogin() )
			{
				RongYunConnectUtils.connect(NetBarConfig.getUser().getUser_rongyunToken());
			}

			//动态获取写权限
			if (ContextCompat.checkSelfPermission(instance,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {

				// At most one permission is requested per call: the location request below is made
				// only when storage write permission is already granted. Request code 3 is used
				// for storage and 1 for location.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);

			}else { //动态获取定位权限
				if (ContextCompat.checkSelfPermission(instance,
						Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(instance,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							1);
				}
			}

			// May be null when no channel meta-data is found, which replaces the empty-string
			// default.
			channelName = getChannelName(instance);
		}

		@Override protected int setLayoutRes() {
	        return R.layout.activity_launcher;
	    }

		/**
		 * Routes by message code; FIRST_LAUNCHER and NOT_LOGIN both open LoginActivity. Returning
		 * false lets the Handler's own handleMessage run as well, and for a plain Handler that
		 * does nothing.
		 */
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case FIRST_LAUNCHER:
				switchToGuideController();
				break;
			case WAS_LOGIN://直接登录
				// Login is checked again because the state may have changed during the delay.
				if(NetBarConfig.isLogin()){

					switchToMainController();

				}
				break;
			case NOT_LOGIN://去登录
				switchToLoginController();
				break;
			default:
				break;

			}

			return false;
		}


		private void switchToLoginController() {
			// Clears the shared login flag before the login screen opens. finish removes the
			// launch screen from the back stack.
			NotifyCenter.isLogin = false;
			Intent intent = new Intent(instance, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		private void switchToMainController() {

			// Both ids are needed: user_uuid for the status check and D_uuid for the contacts
			// request. If either is null, nothing is started.
			if(NetBarConfig.getUser().getUser_uuid() != null &&NetBarConfig.getUser().getD_uuid() != null) {

				if(mDao!= null) {
					// Locked on the DAO so that deleteAll cannot interleave with a background
					// insert loop from an earlier load.
					synchronized (mDao) {
						mDao.deleteAll();
					}
					getPersons();
				}


				// Runs even when there is no DAO. This call, not the contacts load, decides
				// whether the main screen opens.
				checkstatus();
			}
		}

	/**
	 * 获取通讯录
	 */
	private void getPersons() {
		// The worker thread reads this map again after the loop to build the final chat entry, so
		// it must not change after the request is sent.
		final HashMap<String,String> parameter = new HashMap<>();
		parameter.put("depart_lev0_uuid",NetBarConfig.getUser().getD_uuid());
		// Company id captured when the request is made. The insert loop compares it with the
		// current user's D_uuid.
		final String company = NetBarConfig.getUser().getD_uuid();

		// 1 = POST
		StringRequest request = new StringRequest(1, Url.find_person_by_company.getUrl(), new StringRequesetListener() {
			@Override
			public void onResponse(String response) {

				if (!StringUtils.isEmpty(response)) {
					ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
					if (responseResult != null) {
						final String code = responseResult.getCode();
						if (code.equals("0")) {
							try {
								final List<GroupPerson> persons = JSONUtils.jsonArrayToListBean(GroupPerson.class,responseResult.getResult().getJSONArray("persons"));
								if (persons.size() > 0) {
									// Inserts run off the main thread and take the lock once per
									// person, so the UI thread's deleteAll can acquire it between
									// persons.
									new Thread(new Runnable() {
										@Override
										public void run() {
											for (int i = 0; i < persons.size(); i++) {
												synchronized (mDao) {
												// Stop once the user logs out or another company has been selected.
												if (!NetBarConfig.isLogin() || !company.equals(NetBarConfig.getUser().getD_uuid())) {
													break;
												}
												// Ids come from the counter, not from the server.
												// Example: with id 2 already stored and three
												// persons returned, the first person gets id 1, the
												// second is skipped and logged, and the third gets
												// id 3, because the counter advances either way.
												mIndex++;
												if (isEcho(String.valueOf(mIndex))) {
													Log.e("12345", "onResponse: 主键重复");

												} else {
													Person person = new Person(Long.valueOf(mIndex),
															persons.get(i).getD_user_name(),
															persons.get(i).getD_user_name_pinyin(),
															persons.get(i).getUser_uuid(),
															persons.get(i).getD_user_head_pic());
													// Each person is also registered with the chat
													// client under user_uuid, with a portrait built from
													// the head picture.
													UserInfo userInfo = new UserInfo(person.getUser_uuid(), person.getD_user_name(), RongYunConnectUtils.portraitUri(person.getD_user_head_pic()));
													// 往融云中加资料;
													RongYunConnectUtils.setUserInfo(userInfo);
													mDao.insert(person);
												}
												}
											}
											// Runs after the loop, even when the loop stopped
											// early, and registers the company id as a chat user
											// with a fixed name and portrait.
											UserInfo userInfo = new UserInfo(parameter.get("depart_lev0_uuid")
													, "审批", Uri.parse("http://files.example/1e4a87cd-4b20-4c80-a1aa-acdfa3123f75")
											);
											RongYunConnectUtils.setUserInfo(userInfo);
										}
									}).start();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
			}

		});
		request.setPostParameters(parameter);
		// 把请求放到队列
		request.execute();
	}

	private boolean isEcho(String id){
		QueryBuilder<Person> qb = mDao.queryBuilder();
		List<Person> list = qb.where(PersonDao.Properties.Id.eq(id)).list();
		if (list.size()>0){
			return true;
		}else{
			return false;
		}
	}
		private void switchToGuideController() {
			NotifyCenter.isLogin = false;
			Intent intent = new Intent(instance, LoginActivity.class);
			startActivity(intent);
			finish();
		}

	/**
	 * Asks the server whether the user is still on the job and whether they are an admin. Only an
	 * is_on_job value of 1 opens MainActivity, and a network failure sends the user to the login
	 * screen.
	 */
	private void checkstatus() {
		final HashMap<String,String> parameter = new HashMap<>();
		parameter.put("user_uuid", NetBarConfig.getUser().getUser_uuid());
		parameter.put("d_uuid",NetBarConfig.getUser().getD_uuid());


		// 1 = POST
		StringRequest request = new StringRequest(1, Url.checkstatus.getUrl(), new StringRequesetListener() {
			@Override
			public void onResponse(String response) {

				if (!StringUtils.isEmpty(response)) {
					ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
					if (responseResult != null) {
						final String code = responseResult.getCode();
						if (code.equals("0")) {
							String is_on_job= JSONUtils.getJSONString(responseResult.getResult(), "is_on_job");
							String is_admin= JSONUtils.getJSONString(responseResult.getResult(), "is_admin");
							if (!StringUtils.isEmpty(is_on_job)) {
                                //为1是在职，为0是离职
								if(is_on_job.equals("1")){
									// Sets the push alias for this user before MainActivity opens
									// with the user's uuid as the userId extra.
									DebugUtils.setMsgSetAlias(NetBarConfig.getUser());
									NotifyCenter.isLogin = true;
									Intent intent = new Intent(instance, MainActivity.class);
									intent.putExtra("userId", NetBarConfig.getUser().getUser_uuid());
									startActivity(intent);
									instance.finish();

								}else{
									// Any non-empty value other than 1 takes this path. Every
									// activity is finished and login opens in a new task, then the
									// push alias, chat session and stored user are cleared.
									ToastHelper.shortShow(instance,"您已被当前公司标记离职，请重新登录");
									AppManager.getAppManager().finishAllActivity();
									Intent intent = new Intent(instance, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
											Intent.FLAG_ACTIVITY_NEW_TASK);
									instance.startActivity(intent);
									NotifyCenter.isLogin = false;
									JPushUtils.setMsgSetAlias("");//将别名清空
									if(NetBarConfig.getUser()!=null){
										RongYunConnectUtils.RongLogout(NetBarConfig.getUser().getUser_uuid());
									}

									NetBarConfig.setUser(null);
									NotifyCenter.isLogout = true;
								}
							}
							// Evaluated after the branch above, so it sees any logout done there.
							// Values other than 0 or 1 leave the stored admin flag unchanged.
							if(!StringUtils.isEmpty(is_admin) && NetBarConfig.isLogin()){
								if(is_admin.equals("1")){
									User user = NetBarConfig.getUser();
									user.setD_is_admin("1");
									NetBarConfig.setUser(user);

								}else if(is_admin.equals("0")){
									User user = NetBarConfig.getUser();
									user.setD_is_admin("0");
									NetBarConfig.setUser(user);
								}
							}
						}else {
							// A non-zero code only shows the server's message, and no screen is
							// opened.
							ToastHelper.shortShow(instance, responseResult.getMsg());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {
				switchToLoginController();
			}

		});
		request.setPostParameters(parameter);
		// 把请求放到队列
		request.execute();
	}

	/**
	 * <p>获取渠道名
	 * @param ctx 此处习惯性的设置为activity，实际上context就可以
	 * @return 如果没有获取成功，那么返回值为空
	 */
	public static String getChannelName(Activity ctx) {
		// Returns null for a null context, a missing package manager or meta-data, or an unknown
		// package name. Otherwise it returns the string stored under the channel meta-data key,
		// which may itself be null.
		if (ctx == null) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				//渠道号配置在 application 的 meta-data 中
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
						Log.e("0000000000000", "getChannelName: " + channelName);
					}

				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}
	}
