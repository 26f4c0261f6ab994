/*
 * Static entry point through which a game drives the SDK: init, login, pay, share, exit, real-name
 * lookup and Activity lifecycle calls are forwarded to the FusionSdk singleton, after the caller's
 * callback is stored in NotifyHandler. FusionSdk reports back through the static Sdk*Callback
 * objects here, and each of them passes the outcome to Notifier. ApiHandler turns Messages keyed
 * by their what code into calls on the stored callbacks, using the new-style callback when one is
 * set and a deprecated listener otherwise. Calls that open SDK screens are posted to the UI thread
 * with Run.onUiAsync, so they return before the work runs. Shared state lives in NotifyHandler, in
 * the AppConfig login and paying flags, and in the two static legacy switch-account listeners.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.galrelor.Handler.Run;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.Notifier;
import com.galrelor.core.NotifyHandler;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.LoginCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.RealNameInfoCallback;
import com.galrelor.listener.ShareCallback;
import com.galrelor.listener.SwitchAccountListener;
import com.galrelor.listener.SwitchAccountNotLoginListener;
import com.galrelor.listener.UserCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.RealNameResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 游戏SDK接口类
 */
public class EJYXApi {
	/**
	 * 处理回调
	 */
	private static class ApiHandler extends Handler {

		/**
		 * Dispatches on msg.what: 1 init, 2 login, 3 pay, 4 exit, 5 share, 10 shows the "switching
		 * not supported" dialog, 11 switches account. A message whose obj has the wrong type is
		 * dropped without any callback, and any exception thrown by a game callback is only
		 * logged, so it does not reach the Looper.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 1:
						if (msg.obj instanceof InitResult) {
							initResult((InitResult) msg.obj);
						}
						break;
					case 2:
						if (msg.obj instanceof LoginResult) {
							loginResult((LoginResult) msg.obj);
						}
						break;
					case 3:
						if (msg.obj instanceof PayResult) {
							payResult((PayResult) msg.obj);
						}
						break;
					case 4:
						if (msg.obj instanceof ExitResult) {
							exitResult((ExitResult) msg.obj);
						}
						break;
					case 10:
						if (msg.obj instanceof Context) {
							notSupportSwitchAccount((Context) msg.obj);
						}
						break;
					case 11:
						switchAccount(msg);
						break;
					case 5:
						if (msg.obj instanceof ShareResult) {
							shareResult((ShareResult) msg.obj);
						}
						break;
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			// Runs after every case, including unknown what codes and caught exceptions.
			super.handleMessage(msg);
		}

		/**
		 * 初始化结果处理
		 * @param result
		 */
		private void initResult(InitResult result) {
			// The new InitCallback wins; the deprecated listener is used only when no InitCallback
			// is registered, and it hears only INIT_SUCCESS and INIT_FAILURE, so any other code
			// reaches neither.
			if (getInitCallback() != null) {//回调接口不为空
				getInitCallback().onInitResult(result);//回调初始化结果
			} else if (getDepInitListener() != null) {//旧接口对象不为空
				switch (result.getResultCode()) {
					case ResultCode.INIT_SUCCESS://初始化成功
						getDepInitListener().Success(result.getMsg());//回调初始化成功事件
						break;
					case ResultCode.INIT_FAILURE://初始化失败
						getDepInitListener().fail(result.getMsg());//回调初始化失败事件
						break;
				}
			}
		}

		/**
		 * 登录结果处理
		 * @param result
		 */
		private void loginResult(LoginResult result) {
			// For the deprecated listener the LoginResult is copied into a LoginMessageinfo whose
			// result text is "success", "failure" or "cancel" according to the code.
			if (getLoginCallback() != null) {//回调接口对象不为空
				getLoginCallback().onLoginResult(result);//回调登录结果
			} else if (getDepLoginListener() != null) {//旧接口对象不为空
				LoginMessageinfo messageinfo = new LoginMessageinfo();
				switch (result.getResultCode()) {
					case ResultCode.LOGIN_SUCCESS://登录成功
						messageinfo.setResultCode(result.getResultCode());
						messageinfo.setMsg(result.getMsg());
						messageinfo.setResult("success");
						messageinfo.setTime(result.getTime());
						messageinfo.setGametoken(result.getGameToken());
						messageinfo.setUid(result.getUid());
						// The session id comes from AppConfig, not from the LoginResult, so it
						// reflects whatever AppConfig held when the message was handled.
						messageinfo.setSessid(AppConfig.getSessionId());//获取会话id
						break;
					// Failure and cancel copy only the code and result text; message, token and
					// uid stay unset.
					case ResultCode.LOGIN_FAILURE://登录失败
						messageinfo.setResultCode(result.getResultCode());
						messageinfo.setResult("failure");
						break;
					case ResultCode.LOGIN_CANCEL://取消登录
						messageinfo.setResultCode(result.getResultCode());
						messageinfo.setResult("cancel");
						break;
				}
				Logger.d(messageinfo.toString());
				// The legacy listener's onSuccess is called for every outcome, cancel and failure
				// included, so it must inspect resultCode or result; an unmatched code still
				// delivers an empty LoginMessageinfo.
				getDepLoginListener().onSuccess(messageinfo);//回调结果
			}
		}

		/**
		 * 支付结果处理
		 * @param result
		 */
		private void payResult(PayResult result) {
			if (getPayCallback() != null) {//回调接口对象不为空
				getPayCallback().onPayResult(result);//回调支付结果
			} else if (getDepPayListener() != null) {//旧接口对象不为空
				// The legacy pay listener gets only the message, through onSuccess, whatever the
				// result code was.
				getDepPayListener().onSuccess(result.getMsg());
			}
		}

		/**
		 * 退出结果处理
		 * @param result
		 */
		private void exitResult(ExitResult result) {
			if (getExitCallback() != null) {//回调接口对象不为空
				getExitCallback().onExitResult(result);//回调退出结果
			} else if (getDepExitListener() != null) {//旧接口对象不为空
				// A cancelled exit reaches the legacy listener as fail, just like a failed exit.
				switch (result.getResultCode()) {
					case ResultCode.EXIT_SUCCESS://退出成功
						getDepExitListener().ExitSuccess(result.getMsg());
						break;
					case ResultCode.EXIT_FAILURE://退出失败
						getDepExitListener().fail(result.getMsg());
						break;
					case ResultCode.EXIT_CANCEL://取消退出
						getDepExitListener().fail(result.getMsg());
						break;
				}
			}
		}

		/**
		 * 游戏分享结果处理
		 * @param result
		 */
		private void shareResult(ShareResult result) {
			// Share has no legacy fallback; with no ShareCallback registered the result is
			// discarded.
			if (getShareCallback() != null) {//回调接口对象不为空
				getShareCallback().onShareResult(result);
			}
		}

		/**
		 * 通知不支持切换账号
		 * @param context
		 */
		private void notSupportSwitchAccount(Context context) {
			// Builds a one-button dialog from the given Context; switchAccount passes an Activity
			// here and falls back to a toast when it has none.
			new CommonDialog.Builder(context)
					.setMessage(WrapStringUtil.getString("ej_msg_not_support_switch_account"))
					.setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), null)
					.build().show();
		}

		/**
		 * 切换账号处理
		 * @param msg
		 */
		private void switchAccount(Message msg) {
			// Toasts use the application context because msg.obj may not carry an Activity.
			Context context = App.getContext();
			Activity activity = null;
			if (msg.obj instanceof Activity) {
				activity = (Activity) msg.obj;
			}

			// Checked first, so a switch requested during a payment leaves the login state
			// untouched.
			if (AppConfig.paying) {//正在支付中，提示用户不允许切换账号
				ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_switch_account_2"));
				return;
			}

			// If nobody could be told about the switch, it is refused before any logout, so the
			// game is never logged out silently.
			if (getLoginCallback() == null//新接口的登录回调方法对象为空
					&& sOldSwitchAccountListener == null//并且老接口的切换账号回调方法对象为空
					&& sOldSwitchAccountNotLoginListener == null//并且老接口的未登录切换账号回调方法对象为空
					&& getUserCallback() == null) {//并且新接口的（用户相关的）回调方法对象为空
				ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
				return;
			}

			// When the plugin cannot switch accounts, a dialog is shown if an Activity is
			// available, otherwise a toast, and the current login is kept.
			if (!FusionSdk.getInstance().isSupportSwitchAccount()) {//显示插件不支持切换账号功能
				if (activity != null) {
					notSupportSwitchAccount(activity);
				} else {
					ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_switch_account"));
				}
				return;
			}

			// Local login data is cleared and the floating bar hidden before the plugin logout and
			// before any game callback, so callbacks see a logged-out state.
			AppConfig.logout();// 清除登录信息
			FloatWindowManager.getInstance().hide();//隐藏浮动工具条
			FusionSdk.getInstance().logout();//退出登录

			// Only the first registered receiver is notified, in this order: new LoginCallback,
			// legacy switch listener, legacy not-logged-in listener, UserCallback. Automatic
			// re-login follows only for the first two, and only when an Activity came with the
			// message.
			if (getLoginCallback() != null) {//如果新接口的登录回调方法对象不为空
				getLoginCallback().onSwitchAccount();//回调方法退出登录
				if (AppConfig.isSwitchAccountAutoLogin() && activity != null) {//允许自动登录，并且Activity对象不为空
					// login posts to the UI thread, so the new login starts after this handler
					// returns.
					login(activity);
				}
			} else if (sOldSwitchAccountListener != null) {//老接口的切换账号回调方法对象不为空
				sOldSwitchAccountListener.onSwitch();//回调退出登录
				if (AppConfig.isSwitchAccountAutoLogin() && activity != null) {//允许自动登录，并且Activity对象不为空
					login(activity);
				}
			} else if (sOldSwitchAccountNotLoginListener != null) {//老接口的未登录切换账号回调方法对象不为空
				sOldSwitchAccountNotLoginListener.onSwitch();
			} else if (getUserCallback() != null) {//新接口的（用户相关的）回调方法对象不为空
				getUserCallback().onLogout();//回调方法退出登录
			}

		}

	}

	/**
	 * 结果码
	 */
	public static class ResultCode {
		/**
		 * 初始化成功
		 */
		public static final int INIT_SUCCESS = 0;
		/**
		 * 初始化失败
		 */
		public static final int INIT_FAILURE = 1;
		/**
		 * 登录成功
		 */
		public static final int LOGIN_SUCCESS = 10;
		/**
		 * 登录失败
		 */
		public static final int LOGIN_FAILURE = 11;
		/**
		 * 登录取消
		 */
		public static final int LOGIN_CANCEL = 12;
		/**
		 * 支付成功
		 */
		public static final int PAY_SUCCESS = 20;
		/**
		 * 支付失败
		 */
		public static final int PAY_FAILURE = 21;
		/**
		 * 支付取消
		 */
		public static final int PAY_CANCEL = 22;
		/**
		 * 退出成功
		 */
		public static final int EXIT_SUCCESS = 30;
		/**
		 * 退出失败
		 */
		public static final int EXIT_FAILURE = 31;
		/**
		 * 退出取消
		 */
		public static final int EXIT_CANCEL = 32;
		/**
		 * 分享成功
		 */
		public static final int SHARE_SUCCESS = 40;
		/**
		 * 分享失败
		 */
		public static final int SHARE_FAILURE = 41;
		/**
		 * 分享取消
		 */
		public static final int SHARE_CANCEL = 42;

		/**
		 * 实名认证成功
		 */
		public static final int CERTIFICATION_SUCCESS = 60;
		/**
		 * 实名认证失败
		 */
		public static final int CERTIFICATION_FAILURE = 61;
		/**
		 * 实名认证取消
		 */
		public static final int CERTIFICATION_CANCEL = 62;

		/**
		 * 已实名认证
		 */
		public static final int REAL_NAME_ALREADY = 50;
		/**
		 * 未实名认证
		 */
		public static final int REAL_NAME_NO = 51;
		/**
		 * 查询失败
		 */
		public static final int REAL_NAME_FAILURE = 52;

	}

	/**
	 * Shared by every init overload; it forwards only to Notifier and keeps no state of its own.
	 */
	private static SdkInitCallback sSdkInitCallback = new SdkInitCallback() {

		@Override
		public void onFailure(String msg) {
			Notifier.getInstance().initFailure(msg);//通知初始化失败
		}

		@Override
		public void onSuccess() {
			Notifier.getInstance().initSuccess();//通知初始化成功
		}
	};
	/**
	 * Shared by all login overloads and by switch-account auto-login; the success object is passed
	 * to Notifier unchanged.
	 */
	private static SdkLoginCallback sSdkLoginCallback = new SdkLoginCallback() {

		@Override
		public void onCancel() {
			Notifier.getInstance().loginCancel();//通知登录取消
		}

		@Override
		public void onFailure(String msg) {
			Notifier.getInstance().loginFailure(msg);//通知登录失败
		}

		@Override
		public void onSuccess(Object object) {
			Notifier.getInstance().loginSuccess(object);//通知登录成功
		}
	};
	/**
	 * Shared by pay and both payment overloads, so the result goes to whichever pay receiver was
	 * stored last.
	 */
	private static SdkPayCallback sSdkPayCallback = new SdkPayCallback() {

		@Override
		public void onCancel() {
			Notifier.getInstance().payCancel();//通知支付取消
		}

		@Override
		public void onFailure(String msg) {
			Notifier.getInstance().payFailure(msg);//通知支付失败
		}

		@Override
		public void onSuccess() {
			Notifier.getInstance().paySuccess();//通知支付成功
		}
	};
	/**
	 * The showExit flag from the plugin is ignored; every success is reported the same way.
	 */
	private static SdkExitCallback sSdkExitCallback = new SdkExitCallback() {

		@Override
		public void onCancel() {
			Notifier.getInstance().exitCancel();//通知退出取消
		}

		@Override
		public void onFailure(String msg) {
			Notifier.getInstance().exitFailure(msg);//通知退出失败
		}

		@Override
		public void onSuccess(boolean showExit) {
			Notifier.getInstance().exitSuccess();//通知退出成功
		}
	};

	/**
	 * 返回游戏URL
	 * @param activity
	 * @return 游戏URL
	 */
	public static String getGameUrl(Activity activity) {
		// Same result as the deprecated getGameurl; both delegate to Utils.getGameUrl.
		return Utils.getGameUrl(activity);
	}

	/**
	 * 获取用户实名信息
	 * @param context
	 * @param callback
	 */
	public static void getRealNameInfo(Context context, RealNameInfoCallback callback) {
		// The request is sent even with a null callback; the callback is then simply not called.
		// On success userType "0" maps to REAL_NAME_NO, and "1" maps to REAL_NAME_ALREADY with the
		// age copied; any other userType leaves the result code at RealNameResult's default.
		// onError and onFailure both produce REAL_NAME_FAILURE with the message.
		CommonApiRequest.getDefault().getRealNameInfo(context, new HttpRequestListenerHelper() {
			@Override
			public <T> void onSuccess(RequestResult<T> result) {
				if (callback == null) {
					return;
				}
				RealNameResult rr = new RealNameResult();
				rr.setMsg(result.getMsg());
				// Cast relies on the real-name request returning RealNameInfo as its data.
				RealNameInfo info = (RealNameInfo) result.getData();
				if ("0".equals(info.getUserType())) {//用户未实名认证
					rr.setResultCode(ResultCode.REAL_NAME_NO);
				} else if ("1".equals(info.getUserType())) {//用户已实名认证
					rr.setResultCode(ResultCode.REAL_NAME_ALREADY);
					rr.setAge(info.getAge());
				}
				callback.onResult(rr);
			}

			/**
			 * 查询用户实名信息失败回调
			 * @param msg
			 * @param callback
			 */
			private void getRealNameInfoFailed(String msg, RealNameInfoCallback callback) {
				if (callback == null) {
					return;
				}
				RealNameResult rr = new RealNameResult();
				rr.setMsg(msg);
				rr.setResultCode(ResultCode.REAL_NAME_FAILURE);
				callback.onResult(rr);
			}

			@Override
			public void onError(String msg) {
				getRealNameInfoFailed(msg, callback);
			}

			@Override
			public void onFailure(String msg) {
				getRealNameInfoFailed(msg, callback);
			}
		});
	}

	/**
	 * These getters read NotifyHandler on every call, so a callback re-registered later is seen by
	 * the next handled message.
	 */
	static InitListener getDepInitListener() {
		return NotifyHandler.getInstance().getDepInitListener();
	}

	static ExitCallback getExitCallback() {
		return NotifyHandler.getInstance().getExitCallback();
	}

	static ExitListener getDepExitListener() {
		return NotifyHandler.getInstance().getDepExitListener();
	}

	static ShareCallback getShareCallback() {
		return NotifyHandler.getInstance().getShareCallback();
	}

	static ApiListener getDepLoginListener() {
		return NotifyHandler.getInstance().getDepLoginListener();
	}

	static ApiListener getDepPayListener() {
		return NotifyHandler.getInstance().getDepPayListener();
	}

	static InitCallback getInitCallback() {
		return NotifyHandler.getInstance().getInitCallback();
	}

	static LoginCallback getLoginCallback() {
		return NotifyHandler.getInstance().getLoginCallback();
	}

	static PayCallback getPayCallback() {
		return NotifyHandler.getInstance().getPayCallback();
	}

	static UserCallback getUserCallback() {
		return NotifyHandler.getInstance().getUserCallback();
	}

	/***老的切换账号通知***/
	static SwitchAccountListener sOldSwitchAccountListener;
	/***老的未登录切换账号通知***/
	static SwitchAccountNotLoginListener sOldSwitchAccountNotLoginListener;

	/**
	 * 老方法---初始化回调方法
	 * @param activity
	 * @param appId     游戏appid
	 * @param appKey    游戏appkey
	 * @param listener  初始化结果回调
	 */
	@Deprecated
	public static void initInterface(Context activity, int appId, String appKey, InitListener listener) {
		// The int appId is turned into a string and then follows exactly the path of the String
		// overload.
		try {
			NotifyHandler.getInstance().setDepInitListener(listener);//初始化结果回调方法接口对象实例化
			AppConfig.sdkInitParams(activity, String.valueOf(appId), appKey);//设置初始化参数
			FusionSdk.getInstance().init(activity, sSdkInitCallback);//调用新接口的初始化方法
		} catch (Exception e) {
			Logger.e(e);
			if (listener != null) {//回调对象不为空
				// Initialization errors thrown here go straight to the listener with a localized
				// string, not through Notifier, and the Context must be non-null to look it up.
				listener.fail(activity.getString(ResIdUtil.getStringId(activity, "ej_msg_init_failure")));//回调初始化失败方法
			}
		}
	}

	/**
	 * 老方法---初始化回调方法
	 * @param activity
	 * @param appId     游戏appid
	 * @param appKey    游戏appkey
	 * @param listener  初始化结果回调
	 */
	@Deprecated
	public static void initInterface(Context activity, String appId, String appKey, InitListener listener) {
		try {
			NotifyHandler.getInstance().setDepInitListener(listener);//初始化结果回调方法接口对象实例化
			AppConfig.sdkInitParams(activity, appId, appKey);//设置初始化参数
			FusionSdk.getInstance().init(activity, sSdkInitCallback);//调用新接口的初始化方法
		} catch (Exception e) {
			Logger.e(e);
			if (listener != null) {
				listener.fail(activity.getString(ResIdUtil.getStringId(activity, "ej_msg_init_failure")));//回调初始化失败方法
			}
		}
	}

	/**
	 * 初始化接口
	 * @param context
	 * @param params
	 * @param callback
	 */
	public static void init(@NonNull Context context, @NonNull InitParams params, InitCallback callback) {
		try {
			// The callback is stored before FusionSdk.init, so a result delivered during init can
			// already reach it; an exception is reported through Notifier.initFailure instead.
			NotifyHandler.getInstance().setInitCallback(callback);//设置初始化回调对象
			AppConfig.sdkInitParams(context, params);//设置初始化参数
			FusionSdk.getInstance().init(context, sSdkInitCallback);//调用新接口的初始化方法
		} catch (Exception e) {
			Logger.e(e);
			Notifier.getInstance().initFailure();//回调新接口的初始化失败方法
		}
	}

	/***************************************************************************
	 * 游戏根据需求自定义传递的参数
	 **************************************************************************/
	/**
	 * 自定义参数传递
	 * @param context
	 * @param sceneId          场景id
	 * @param roleId            角色ID
	 * @param roleName            角色名
	 * @param roleLevel 角色等级
	 * @param zoneId          分区id
	 * @param zoneName          分区名
	 * @param balance         虚拟币余额
	 * @param vipLevel          vip等级
	 * @param gangPartyName     帮派或者公会
	 * @param roleCreateTime   角色创建时间
	 * @param roleLevelMTime   角色升级时间
	 */
	@Deprecated
	public static void setExtData(Context context, String sceneId, String roleId, String roleName,
								  String roleLevel, String zoneId, String zoneName, String balance,
								  String vipLevel, String gangPartyName, String roleCreateTime, String roleLevelMTime) {
		// Copies the legacy argument list into a RoleInfo, with gangPartyName stored as partyName,
		// and uploads it through the current API.
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.sceneId = sceneId;
		roleInfo.roleId = roleId;
		roleInfo.roleName = roleName;
		roleInfo.roleLevel = roleLevel;
		roleInfo.zoneId = zoneId;
		roleInfo.zoneName = zoneName;
		roleInfo.balance = balance;
		roleInfo.vipLevel = vipLevel;
		roleInfo.partyName = gangPartyName;
		roleInfo.roleCreateTime = roleCreateTime;
		roleInfo.roleLevelMTime = roleLevelMTime;
		uploadRoleInfo(context, roleInfo);
	}

	/**
	 * 这个方法必须在游戏Activity的onCreate()方法中调用
	 * @param activity
	 */
	public static void onCreate(Activity activity) {
		Logger.d("onCreate");
		// The lifecycle methods below only log and forward the Activity or Intent to the plugin.
		FusionSdk.getInstance().onCreate(activity);
	}

	/**
	 * 老方法
	 * @param context
	 */
	@Deprecated
	public static void applicationInit(Context context) {
	}

	/**
	 * 老方法
	 * 这个方法，游戏中如果重载了Activity的onStop方法，必须调用
	 * @param activity
	 */
	@Deprecated
	public static void onstop(Activity activity) {
		// Same behaviour as onStop.
		Logger.d("onStop");
		FusionSdk.getInstance().onStop(activity);
	}

	/***************************************************************************
	 * 游戏生命周期接口
	 **************************************************************************/

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onStop(Activity activity) {
		Logger.d("onStop");
		FusionSdk.getInstance().onStop(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onDestroy(Activity activity) {
		Logger.d("onDestroy");
		FusionSdk.getInstance().onDestroy(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		Logger.d("onResume");
		FusionSdk.getInstance().onResume(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		Logger.d("onPause");
		FusionSdk.getInstance().onPause(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onStart(Activity activity) {
		Logger.d("onStart");
		FusionSdk.getInstance().onStart(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
		Logger.d("onRestart");
		FusionSdk.getInstance().onRestart(activity);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param intent
	 */
	public static void onNewIntent(Intent intent) {
		Logger.d("onNewIntent");
		FusionSdk.getInstance().onNewIntent(intent);
	}

	/**
	 * 这个方法，游戏中如果重载了Activity的这个方法，必须调用
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(Activity activity, int requestCode,
										int resultCode, Intent data) {
		Logger.d("onActivityResult");
		FusionSdk.getInstance().onActivityResult(activity, requestCode,
				resultCode, data);
	}

	/**
	 * 老方法
	 *  注入账号切换回调
	 * @param listener
	 */
	@Deprecated
	public static void setSwitchAccountListener(SwitchAccountListener listener) {
		// The static field is what ApiHandler.switchAccount checks; NotifyHandler keeps its own
		// copy for its own use.
		sOldSwitchAccountListener = listener;
		NotifyHandler.getInstance().setDepSwitchAccountListener(listener);
	}

	/**
	 * 老方法
	 * 注入未登录账号切换回调
	 * @param listener
	 */
	@Deprecated
	public static void setSwitchAccountNotLoginListener(SwitchAccountNotLoginListener listener) {
		// Stored in both places, as with the switch listener; passing null clears both.
		sOldSwitchAccountNotLoginListener = listener;
		NotifyHandler.getInstance().setDepSwitchAccountNotLoginListener(listener);
	}

	/**
	 * 老方法---退出接口
	 * @param activity
	 * @param exitListener
	 */
	@Deprecated
	public static void exit(final Activity activity, final ExitListener exitListener) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			// The listener is set inside the UI task, right before exit; a thrown exception is
			// reported through Notifier.exitFailure to whichever exit receiver is stored.
			try  {
				NotifyHandler.getInstance().setDepExitListener(exitListener);//退出结果回调对象实例化
				//调用退出方法
				FusionSdk.getInstance().exit(activity, sSdkExitCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().exitFailure();//回调退出失败方法
			}
		});
	}

	/**
	 * 退出接口
	 * @param activity
	 * @param callback
	 */
	public static void exit(final Activity activity, final ExitCallback callback) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try  {
				// A null callback here overwrites any earlier ExitCallback, so a later exit result
				// falls back to the legacy listener.
				NotifyHandler.getInstance().setExitCallback(callback);//退出结果回调对象实例化
				//调用退出方法
				FusionSdk.getInstance().exit(activity, sSdkExitCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().exitFailure();//回调退出失败方法
			}
		});
	}

	/**
	 * 返回游戏URL
	 * @param activity
	 * @return url
	 */
	@Deprecated
	public static String getGameurl(Activity activity) {
		// Kept for older callers; identical to getGameUrl.
		return Utils.getGameUrl(activity);
	}

	/**
	 * 老方法---登录接口
	 * @param activity
	 * @param conf
	 * @param cpsUrl
	 * @param listenerInfo
	 */
	@Deprecated
	public static void login(final Activity activity, final int conf, final String cpsUrl, final ApiListenerInfo listenerInfo) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				// A null listener keeps the previously stored legacy login listener instead of
				// clearing it; conf and cpsUrl are not used.
				if (listenerInfo != null) {//回调对象不为空
					NotifyHandler.getInstance().setDepLoginListener(listenerInfo);//登录结果回调对象实例化
				}
				//调用登录方法
				FusionSdk.getInstance().login(activity, sSdkLoginCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().loginFailure();//回调登录失败方法
			}
		});
	}

	/**
	 * 老方法---登录接口
	 * @param activity
	 * @param apiListener
	 */
	@Deprecated
	public static void login(final Activity activity, final ApiListener apiListener) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				// Same rule: null keeps the earlier legacy listener.
				if (apiListener != null) {
					NotifyHandler.getInstance().setDepLoginListener(apiListener);//登录结果回调对象实例化
				}
				//调用登录方法
				FusionSdk.getInstance().login(activity, sSdkLoginCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().loginFailure();//回调登录失败方法
			}
		});
	}

	/**
	 * 登录接口
	 * @param activity
	 */
	public static void login(final Activity activity) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				//调用登录方法
				FusionSdk.getInstance().login(activity, sSdkLoginCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().loginFailure();//回调登录失败方法
			}
		});
	}

	/**
	 * 登出接口
	 * @param activity
	 */
	public static void logout(Activity activity) {
		//回调登出方法
		Notifier.getInstance().logout(activity);
	}

	/**
	 * 老方法，回调老的切换账号方法
	 */
	@Deprecated
	public static void switchAccount() {
		// Uses the Activity App reports as current.
		switchAccount(App.getCurActivity());
	}

	/**
	 * 老方法，回调老的切换账号方法
	 * @param oldActivity
	 */
	@Deprecated
	public static void switchAccount(Activity oldActivity) {
		//回调新接口的登出方法
		Notifier.getInstance().logout(oldActivity);
	}

	/**
	 * 未登录切换账号
	 * @param activity
	 */
	@Deprecated
	public static void switchAccountNotLogin(Activity activity) {
		// Treated exactly like a logged-in switch; the Notifier logout decides what follows.
		Notifier.getInstance().logout(activity);
	}

	/**
	 * 分享
	 * @param context
	 * @param shareInfo     分享信息
	 * @param shareCallback    分享结果回调
	 */
	public static void share(final Context context, final ShareInfo shareInfo, final ShareCallback shareCallback) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				// The share callback is stored before the plugin call, and a new SdkShareCallback
				// is created for each share, unlike the shared static callbacks.
				NotifyHandler.getInstance().setShareCallback(shareCallback);//设置结果回调对象
				//调用游戏分享方法
				FusionSdk.getInstance().share(context, shareInfo, new SdkShareCallback() {

					@Override
					public void onCancel() {
						Notifier.getInstance().shareCancel();//回调分享取消方法
					}

					@Override
					public void onFailure(String msg) {
						Notifier.getInstance().shareFailure(msg);//回调分享失败方法
					}

					@Override
					public void onSuccess() {
						Notifier.getInstance().shareSuccess();//回调分享成功方法
					}
				});
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().shareFailure();//回调分享失败方法
			}
		});
	}

	/**
	 * 支付接口
	 * @param activity
	 * @param payParams     支付参数
	 * @param payCallback    支付结果回调
	 */
	public static void pay(final Activity activity, final PayParams payParams, final PayCallback payCallback) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				// The callback is stored before the plugin call; PayParams is wrapped in a new
				// SdkPayParams before it is passed on.
				NotifyHandler.getInstance().setPayCallback(payCallback);//设置支付结果回调对象
				//调用支付方法
				FusionSdk.getInstance().pay(activity, new SdkPayParams(payParams), sSdkPayCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().payFailure();//回调支付失败方法
			}
		});
	}

	/**
	 * 老方法，支付接口
	 * @param activity
	 * @param paymentInfo     支付信息对象
	 * @param listener        支付监听器
	 */
	@Deprecated
	public static void payment(final Activity activity, final PaymentInfo paymentInfo, final ApiListener listener) {
		//调用方法，在主线程中执行
		Run.onUiAsync(() -> {
			try {
				NotifyHandler.getInstance().setDepPayListener(listener);//设置支付结果回调对象
				// Writes appId, appKey and agent from AppConfig onto the caller's PaymentInfo,
				// replacing any values it already held, before converting it to PayParams.
				paymentInfo.setAppId(AppConfig.getAppId());//游戏appid
				paymentInfo.setAppKey(AppConfig.getAppKey());//游戏appkey
				paymentInfo.setAgent(AppConfig.getAgent());//渠道ID
				//调用支付方法
				FusionSdk.getInstance().pay(activity, new SdkPayParams(paymentInfo.toPayParams()), sSdkPayCallback);
			} catch (Exception e) {
				Logger.e(e);
				Notifier.getInstance().payFailure();// 回调支付失败方法
			}
		});
	}

	/**
	 * 老方法，支付接口
	 * @param activity
	 * @param paymentInfo     支付信息对象
	 * @param listener        支付监听器
	 */
	@Deprecated
	public static void payment(final Activity activity, final PaymentInfo paymentInfo, final ApiListenerInfo listener) {
		// Routes to the ApiListener overload, so both share the same stored legacy pay listener.
		payment(activity, paymentInfo, (ApiListener) listener);
	}

	/**
	 * 上传玩家角色信息
	 * @param context
	 * @param roleInfo
	 */
	public static void uploadRoleInfo(Context context, RoleInfo roleInfo) {
		// Runs on the calling thread; unlike login or pay it is not posted to the UI thread.
		FusionSdk.getInstance().uploadRoleInfo(context, roleInfo);
	}

	/**
	 * 老方法---注入用户回调（切换账号回调）
	 * @param userApiListenerInfo   用户回调接口
	 */
	@Deprecated
	public static void setUserListener(UserApiListenerInfo userApiListenerInfo) {
		// Only stores the listener; nothing in this class reads it back.
		NotifyHandler.getInstance().setDepUserApiListener(userApiListenerInfo);//设置回调
	}

	/**
	 * 新方法---注入用户回调（切换账号回调）
	 * @param callback   用户回调接口
	 */
	public static void registerUserCallback(UserCallback callback) {
		// Stored UserCallback is the last fallback ApiHandler.switchAccount notifies, through
		// onLogout.
		NotifyHandler.getInstance().setUserCallback(callback);//设置回调
	}

	/**
	 * 旧方法---注册账号模式回调
	 * @param callback
	 */
	@Deprecated
	public static void registerAccountCallback(AccountCallback callback) {
		// Only stores the callback in NotifyHandler.
		NotifyHandler.getInstance().setDepAccountCallback(callback);//设置回调
	}

}
