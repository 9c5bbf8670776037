/*
 * Loads, edits and uploads the signed-in user's profile, and checks camera and storage permissions
 * for photo picking. It also turns province.json into province, city and district lists for a
 * picker. Every network call reads the token from the "USER" preferences, runs on the io
 * scheduler, reports on the main thread, and is added to mCompositeSubscription. A successful
 * profile update or avatar upload calls getUserInfo again to refresh the view. All three requests
 * write their reply into the shared mUserInfo field, so onCreate must run before any request is
 * made.
 */
package com.galtario.zxxy.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.bean.AreaBean;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.ISettingPersonalActivityView;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.utils.permissions.OnPermission;
import com.galtario.zxxy.utils.permissions.Permission;
import com.galtario.zxxy.utils.permissions.XXPermissions;

import es.dmoral.toasty.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingPersonalActivityPresenter extends BasePresenter<ISettingPersonalActivityView> {
	
	/**
	 * Shared by getUserInfo, updateUserInfo and uploadHeaderImage: each onNext overwrites it, and
	 * each onCompleted reads whatever reply was stored last.
	 */
	private UserInfo mUserInfo;
	private CompositeSubscription mCompositeSubscription;
	
	private UserDao dao;
	
	public SettingPersonalActivityPresenter(ISettingPersonalActivityView view) {
		super(view);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Every request method adds to this composite, so calling one before onCreate would
		// dereference null.
		mCompositeSubscription = new CompositeSubscription();
		dao = new UserDao();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels requests still in flight; in RxJava 1 a composite that has been unsubscribed
		// also unsubscribes anything added to it later.
		if(mCompositeSubscription.hasSubscriptions()) {
			mCompositeSubscription.unsubscribe();
		}
	}
	public void intentToSetting(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later open the app's details page through a package URI. API 8 and earlier
		// address the settings component directly and pass the package name as an extra. Together
		// the two branches cover every API level.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		}else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		context.startActivity(intent);
	}
	
	/**
	 * 请求相机和读取存储卡权限
	 */
	public void getPermission(Context context, int type) {
		// The cast requires an Activity context. The type argument is passed back untouched, so
		// the caller can tell which action asked for the permission.
		XXPermissions.with((Activity) context)
		.constantRequest()
		.permission(Permission.Group.CAMERACARD)
		.request(new OnPermission() {
			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				// Only a full grant of the group reaches the view; a partial grant produces no
				// callback.
				if(isAll) {
					view.getPermissionSuccess(type);
				}
			}
			@Override
			public void noPermission(List<String> denied, boolean quick) {
				// The view hears of a denial only when quick is true; other denials stay silent.
				if(quick) {
					view.permissionRefused();
				}
			}
		});
	}
	/**
	 * 判断是否已经有相机和读取存储器的权限
	 */
	public void isHasPermission(int type) {
		// Checks the permissions against the application context without showing a prompt, then
		// hands the result and the type to the view.
		boolean hasPermission = XXPermissions.isHasPermission(MyApp.getApplication(), Permission.Group.CAMERACARD);
		view.isHasPermission(hasPermission, type);
	}
	
	/**
	 * 根据token获取用户个人信息
	 */
	public void getUserInfo() {
		mCompositeSubscription.add(mRetrofitService.getUserInfoByToken(SPUtils.getInstance("USER").getString("token"))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<UserInfo>() {

					@Override
					public void onCompleted() {
						// mUserInfo is set in onNext; a reply with no body leaves it null and
						// shows nothing.
						if(mUserInfo != null && mUserInfo.getCode() == 200) {
							view.showUserInfo(mUserInfo.getData());
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(UserInfo userInfo) {
						mUserInfo = userInfo;
					}
					
				}));
	}
	
	/**
	 * Returns the DAO's result; updateUserInfo treats 1 as success.
	 */
	private int updateUserDao(UserInfo.DataBean data) {
		return dao.updateUser(data);
	}
	
	/**
	 * 个人信息修改
	 */
	public void updateUserInfo(Map<String, String> map) {
		mCompositeSubscription.add(mRetrofitService.personInformUpdate(SPUtils.getInstance("USER").getString("token"), map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserInfo>() {

					@Override
					public void onCompleted() {
						if(mUserInfo != null && mUserInfo.getCode() == 200) {
							// The local user record is updated from the reply. Only when the DAO
							// reports 1 does the success toast appear and getUserInfo run to fetch
							// the profile again.
							if(updateUserDao(mUserInfo.getData()) == 1) {
								MyToast.successBig("修改成功");
								getUserInfo();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						MyToast.errorBig("修改失败");
					}

					@Override
					public void onNext(UserInfo userInfo) {
						mUserInfo = userInfo;
					}
					
				}));
	}
	
	
	/**
	 * 上传头像
	 */
	public void uploadHeaderImage(File file) {
		Map<String, RequestBody> map = new HashMap<>();
		// The part is labelled image/png whatever format the file really has.
		RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
		// Retrofit puts this key inside name="…" of the part header. For a file a.jpg the header
		// becomes name="file"; filename="a.jpg", which gives the part a file name.
		map.put("file\"; filename=\"" + file.getName(), body);
		
		mCompositeSubscription.add(mRetrofitService.uploadHeaderImage(SPUtils.getInstance("USER").getString("token"), map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserInfo>() {

					@Override
					public void onCompleted() {
						// On code 200 the user sees a toast and getUserInfo reloads the profile
						// into the view.
						if(mUserInfo != null && mUserInfo.getCode() == 200) {
							MyToast.successBig("修改成功");
							getUserInfo();
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						MyToast.errorBig("获取失败");
						LogUtils.e(e.getMessage());
					}

					@Override
					public void onNext(UserInfo userInfo) {
						mUserInfo = userInfo;
					}
					
				}));
	}
	
	private RequestBody convertToRequestBody(String param) {
		return RequestBody.create(MediaType.parse("text/plain"), param);
	}
	
	/**
     * 获取并解析province.json数据
     */
	public void getAreaList(Context context) {
		ArrayList<AreaBean> area = new ArrayList<>();
		// If parsing throws partway through, the provinces already added are kept and the rest are
		// dropped; the lists below are then built from that partial result.
		try {
			JSONArray jsonArray = new JSONArray(StringUtils.getJson(context, "province.json"));
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				AreaBean provinceBean = gson.fromJson(jsonArray.optJSONObject(i).toString(), AreaBean.class);
				area.add(provinceBean);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// These lists use the same index as area. cities.get(i) holds the city names of province
		// i, and areas.get(i).get(j) holds the district names of city j in that province. For
		// example, a province with two cities whose second city has three districts gives
		// cities.get(i) a size of 2 and areas.get(i).get(1) a size of 3.
		ArrayList<ArrayList<String>> cities = new ArrayList<>();
		ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
		for (int i = 0; i < area.size(); i++) {
			ArrayList<String> city = new ArrayList<>();
			ArrayList<ArrayList<String>> provinceAreas = new ArrayList<>();
			for (int j = 0; j < area.get(i).getCityList().size(); j++) {
				city.add(area.get(i).getCityList().get(j).getName());
				ArrayList<String> cityAreas = new ArrayList<>();
				cityAreas.addAll(area.get(i).getCityList().get(j).getArea());
				provinceAreas.add(cityAreas);
			}
			cities.add(city);
			areas.add(provinceAreas);
		}
		//传递省市县三级数据
		view.getAreaList(area, cities, areas);
	}
}
