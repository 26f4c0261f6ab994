/*
 * Bridges calls from the Unity game to the QuickSDK login, role, payment and exit APIs, and
 * reports SDK results back to Unity scenes through UnitySendMessage. The SDK notifiers are
 * registered in onCreate. Two fields are shared state: info caches the logged-in user, set on
 * login or account-switch success and cleared on logout or exit success. roleInfo holds the last
 * role sent by quickSetUserInfo and is read by quickPay, so a role must be set before any payment.
 * Data from Unity arrives as comma-separated strings parsed by fixed position.
 */
package com.galvitec.armagearab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

public class QuickMainActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering before super.onCreate means every notifier is already set by the time the
		// base class's onCreate runs.
		initQkNotifiers();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 消息0: 调起登录
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					User.getInstance().login(QuickMainActivity.this);
					break;
			}
		}
	};

	/**
	 * With a cached user, Unity gets "token,channel,uid" again without a new SDK login; for
	 * example token "abc", channel 3 and uid "42" give "abc,3,42". With no cached user, message 0
	 * is posted and the answer later comes through LoginNotifier.
	 */
	public void quickLogin() {
		if(platform != "21"){
			if (info != null) {
				UnityPlayer.UnitySendMessage("loginScreen",
						"QuickLoginSuc", info.getToken() + ","
								+ Extend.getInstance().getChannelType() + ","
								+ info.getUID());
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * 更新角色信息
	 * 
	 */
	public void quickUpdateCharacter(String strRoleInfo) {
		if(platform != "21"){
			quickSetUserInfo(strRoleInfo, false);
		}

	}

	/**
	 * 创建角色信息
	 * 
	 */
	public void quickCreateCharacter(String strRoleInfo) {
		if(platform != "21"){
			quickSetUserInfo(strRoleInfo, true);
		}

	}

	UserInfo info;
	GameRoleInfo roleInfo;

	/**
	 * Expects at least 17 fields in the fixed order read below, indexes 0 to 16; fewer throws
	 * ArrayIndexOutOfBoundsException. String.split drops trailing empty strings, so empty final
	 * fields also shorten the array. ifNewRole tells the SDK whether the role was just created.
	 */
	public void quickSetUserInfo(String strRoleInfo, boolean ifNewRole) {

		String[] fields = strRoleInfo.split(",");
		roleInfo = new GameRoleInfo();
		roleInfo.setServerID(fields[0]); // 服务器ID
		roleInfo.setServerName(fields[1]); // 服务器名称
		roleInfo.setGameRoleName(fields[2]); // 服务器角色名称
		roleInfo.setGameRoleID(fields[3]); // 角色ID
		roleInfo.setGameBalance(fields[4]); // 当前角色余额
		roleInfo.setVipLevel(fields[5]); // VIP等级
		roleInfo.setGameUserLevel(fields[6]); // 角色等级
		roleInfo.setPartyName(fields[7]); // 角色所属帮派
		/**
		 * 角色创建时间(10位时间戳)
		 */
		roleInfo.setRoleCreateTime(fields[8]);

		roleInfo.setPartyId(fields[9]); // 帮派ID
		/**
		 * 性别
		 */
		roleInfo.setGameRoleGender(fields[10]);
		/**
		 * 角色战力
		 */
		roleInfo.setGameRolePower(fields[11]);
		/**
		 * 帮派角色ID
		 */
		roleInfo.setPartyRoleId(fields[12]);
		/**
		 * 帮派角色名
		 */
		roleInfo.setPartyRoleName(fields[13]);
		/**
		 * 角色职业ID
		 */
		roleInfo.setProfessionId(fields[14]);
		/**
		 * 角色职业名
		 */
		roleInfo.setProfession(fields[15]);
		/**
		 * 好友关系
		 */
		roleInfo.setFriendlist(fields[16]);

		// On platform "10" the role is still stored in roleInfo for quickPay, but it is not
		// forwarded to the SDK.
		if(platform.equals("10")){

		}else{
			User.getInstance().setGameRoleInfo(QuickMainActivity.this,
					roleInfo, ifNewRole);
		}

	}


	/**
	 * payInfo needs six fields: order ID, goods name, count, amount, goods code, extras. Count and
	 * amount go through Integer.parseInt, so "o1,Gem,1,6,g6,x" gives count 1 and amount 6, and a
	 * non-numeric value throws NumberFormatException. roleInfo must already be set by
	 * quickSetUserInfo.
	 */
	public void quickPay(String payInfo) {

		if(platform == "21"){
			return;
		}
		// Only the eight core role fields are copied into a fresh object for the payment; party,
		// gender, power and the other extra fields are left out.
		GameRoleInfo payRoleInfo = new GameRoleInfo();

		payRoleInfo.setServerID(roleInfo.getServerID());
		payRoleInfo.setServerName(roleInfo.getServerName());
		payRoleInfo.setGameRoleName(roleInfo.getGameRoleName());
		payRoleInfo.setGameRoleID(roleInfo.getGameRoleID());
		payRoleInfo.setGameUserLevel(roleInfo.getGameRoleLevel());
		payRoleInfo.setVipLevel(roleInfo.getVipLevel());
		payRoleInfo.setGameBalance(roleInfo.getGameBalance());
		payRoleInfo.setPartyName(roleInfo.getPartyName());

		OrderInfo order = new OrderInfo();
		String[] fields = payInfo.split(",");
		/**
		 * CP订单ID
		 */
		order.setCpOrderID(fields[0]);
		/**
		 * 商品名
		 */
		order.setGoodsName(fields[1]);
		/**
		 * 购买数量
		 */
		order.setCount(Integer.parseInt(fields[2]));
		/**
		 * 总金额
		 */
		order.setAmount(Integer.parseInt(fields[3]));
		/**
		 * 渠道商品code
		 */
		order.setGoodsID(fields[4]);
		/**
		 * 透传参数
		 */
		order.setExtrasParams(fields[5]);
		Payment.getInstance().pay(this, order, payRoleInfo);

	}

	public void quickLogOut() {
		if(platform != "21"){
			User.getInstance().logout(QuickMainActivity.this);
		}
	}

	/**
	 * When the SDK shows its own exit dialog, the outcome comes back through ExitNotifier, whose
	 * success path sends DoExitGame. Otherwise Unity is told to exit straight away.
	 */
	public void FquickExit() {

		if(platform == "21"){
			return;
		}
		// 退出sdk
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(QuickMainActivity.this);
		} else {
			UnityPlayer.UnitySendMessage("GameComponent", "DoExitGame", "");
		}
	}

	/**
	 * These three calls pass straight through to Extend without the platform check.
	 */
	public int quickGetChannel() {
		return Extend.getInstance().getChannelType();
	}

	public String quickGetExtrasConfig(String key) {

		return Extend.getInstance().getExtrasConfig(key);

	}

	public boolean quickIsFunctionSupported(int function) {
		return Extend.getInstance()
				.isFunctionSupported(function);

	}

	public void quickCallFunction(int function) {
		if(platform != "21"){
			Extend.getInstance().callFunction(QuickMainActivity.this, function);
		}
	}
	private void initQkNotifiers() {

		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.e(TAG, "初始化成功");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e(TAG, "初始化失败");
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A null user is ignored and leaves info unchanged.
				if (userInfo != null) {
					info = userInfo;
					Log.e(TAG, "登录成功");
					UnityPlayer.UnitySendMessage("loginScreen",
							"QuickLoginSuc", userInfo.getToken() + ","
									+ Extend.getInstance().getChannelType()
									+ "," + userInfo.getUID());
				}
			}

			@Override
			public void onCancel() {
				Log.e(TAG, "登录取消");
			}

			@Override
			public void onFailed(String code, String msg) {
				// Unity shows the failure code, and then quickLogin runs again. With no cached
				// user, that posts another login, so failures keep prompting until a login
				// succeeds or is cancelled.
				UnityPlayer.UnitySendMessage("GameComponent",
						"PopWarning", code);
				quickLogin();
			}

		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onFailed(String code, String msg) {

				Log.e(TAG, "注销失败");

			}

			@Override
			public void onSuccess() {

				// Clearing the cache forces the next quickLogin to do a fresh SDK login instead of
				// replaying the old token.
				info = null;

				UnityPlayer.UnitySendMessage("GameComponent", "DoLogout",
						"");
				Log.e(TAG, "注销成功");

			}

		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// Replaces the cached user and reports to GameComponent as QuickChangeAcountSuc,
				// not to loginScreen, in the same "token,channel,uid" format.
				if (userInfo != null) {
					info = userInfo;
					Log.e(TAG, " 切换账号成功");
					UnityPlayer.UnitySendMessage(
							"GameComponent",
							"QuickChangeAcountSuc",
							userInfo.getToken()
									+ ","
									+ Extend.getInstance().getChannelType()
									+ "," + userInfo.getUID());

				}
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.e(TAG, " 切换账号失败");
			}

			@Override
			public void onCancel() {
				Log.e(TAG, " 取消切换账号");

			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onFailed(String code, String msg) {

				Log.e(TAG, " 退出失败:" + code);
			}

			@Override
			public void onSuccess() {
				// Dropping the cached user means a later quickLogin cannot replay the user who
				// exited.
				info = null;
				UnityPlayer.UnitySendMessage("GameComponent", "DoExitGame",
						"");
				Log.e(TAG, " 退出成功");
			}
		}).setPayNotifier(new PayNotifier() {
			// Payment outcomes are only logged; nothing is sent to Unity.
			@Override
			public void onCancel(String cpOrderId) {
				Log.e(TAG, " 支付取消");
			}

			@Override
			public void onFailed(String cpOrderId, String message, String trace) {
				Log.e(TAG, " 支付失败");
			}

			@Override
			public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
				Log.e(TAG, " 支付成功");
			}
		});
	}
}
