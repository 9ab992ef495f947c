/*
 * Hosts an H5 game in one WebView and links the page to native SDK calls and crash reporting.
 * onCreate builds the start URL from bundle and channel values, registers the "tsdk" and "bugly"
 * script objects, loads the page and lays a loading image over it. The image is removed when the
 * page finishes loading (when TSdk.useTSdk is false) or when SDK init reports back. Native results
 * return to the page through callJSNativeFunc, which always posts its script to the UI thread. The
 * webView, imageView and frameLayout fields are shared by all of these steps.
 */
package com.dratador.pal.x5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ta2.sdk.TActivity;
import com.ta2.sdk.TBridge;
import com.ta2.sdk.TSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TActivity {
	/**
	 * Used both to build the start URL and to decide which navigations stay inside the WebView.
	 */
	private static final String GAME_ORIGIN = "https://h5game.example/";
	private WebView webView;
	/**
	 * Loading overlay; null once hideLoadingView has run, which turns later hide calls into
	 * no-ops.
	 */
	private ImageView imageView;
	private FrameLayout frameLayout;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 输入法弹出时窗口自适应
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		frameLayout = new FrameLayout(this);

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);

		String bundleVersionName = TSdk.getBundleVersionName(this);
		String bundleVersionCode = TSdk.getBundleVersionCode(this);
		String bundleId = TSdk.getBundleId(this);
		// channelId fills op_id, and z gets new Random().nextInt(1000000), a value from 0 to
		// 999999, so the query string differs from launch to launch.
		String channelId = TSdk.getChannelId();

		// 设置H5游戏URL
		String url = String.format(Locale.CHINA, GAME_ORIGIN + "h5/index.html"
				+ "?platform=ANDROID&version=%s&build=%s&bundle_id=%s&op_id=%s&z=%d",
				bundleVersionName, bundleVersionCode, bundleId, channelId, new Random().nextInt(1000000));

		// 设置供JS调用的外部接口
		setExternalInterfaces();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 非TSDK模式，H5 onload后即隐藏原生loading界面
				if (!TSdk.useTSdk) {
					hideLoadingView();
				}
			}

			// 游戏站内的跳转链接使用WebView打开，其他站点使用系统浏览器打开，不暴露JS接口。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(GAME_ORIGIN)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});
		// Runs after setExternalInterfaces, so the tsdk and bugly objects are already registered
		// when the page's scripts first run.
		webView.loadUrl(url);
		frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(frameLayout);

		// Called after setContentView, so the image is added after the WebView and draws on top of
		// it in the FrameLayout.
		showLoadingView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after normal destruction, so nothing in this process outlives the
		// activity.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; in TSdk mode TBridge.exit decides: onGameExit shows
		// this app's dialog, onChannelConfirmExit finishes at once, and cancel does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TSdk.useTSdk) {
				processBackPressed();
			} else {
				TBridge.getInstance().exit(new TBridge.ExitListener() {
					@Override
					public void onGameExit() {
						processBackPressed();
					}

					@Override
					public void onChannelConfirmExit() {
						finish();
					}

					@Override
					public void onChannelCancelExit() {
					}
				});
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void showLoadingView() {
		imageView = new ImageView(this);
		// The image is looked up by the name "loading" at run time rather than through a generated
		// R field.
		int identifier = getResources().getIdentifier("loading", "drawable", getPackageName());
		imageView.setImageDrawable(getResources().getDrawable(identifier));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(imageView, layoutParams);
	}

	void hideLoadingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onPageFinished fires for every page load, and both init outcomes also call here,
				// so only the first call does any work.
				if (imageView == null) {
					return;
				}

				frameLayout.removeView(imageView);
				Drawable drawable = imageView.getDrawable();
				imageView.setImageDrawable(null);
				// Clearing the callback stops the drawable from pointing back at the removed view.
				drawable.setCallback(null);
				imageView = null;
			}
		});
	}

	/**
	 * Builds {"callType":callType,"data":{"code":code,"msg":msg}}; callers pass 0 for success and
	 * 1 for failure, and msg may be a string or a JSONObject.
	 */
	void callJSNativeFunc(String callType, int code, Object msg) {
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			data.put("code", code);
			data.put("msg", msg);
			json.put("callType", callType);
			json.put("data", data);
		} catch (JSONException e) {
			// A failed put is only logged, and the partly built object is still sent.
			e.printStackTrace();
		}

		// JSON文本作为JS字符串字面量传入，需先转义反斜杠再转义引号
		final String callbackString = String.format("%s(\"%s\")", "javascript:callJSNativeFunc",
				json.toString().replace("\\", "\\\\").replace("\"", "\\\""));
		// For example, {"callType":"pay"} becomes
		// javascript:callJSNativeFunc("{\"callType\":\"pay\"}"), so the page function receives the
		// JSON text as one string.
		TSdk.log(TSdk.TAG, callbackString);
		// Callers include script-interface threads and SDK callbacks, so both branches post to the
		// UI thread; KitKat and later use evaluateJavascript and ignore its result, while older
		// versions load the javascript: URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.evaluateJavascript(callbackString, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {}
					});
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(callbackString);
				}
			});
		}
	}

	void setExternalInterfaces() {
		// The account listener is set before the tsdk object is added, so login results already
		// have a handler when the page can call SDKLoginNative.
		setTSDKInterfaces();
		setBuglyInterfaces();
	}

	void setTSDKInterfaces() {
		TBridge.getInstance().setAccountListener(new TBridge.AccountListener() {
			@Override
			public void onLoginSuccess() {
				TSdk.commitDeviceInfo(MainActivity.this, 6006,
						TBridge.getInstance().getChannelId(),
						TBridge.getInstance().getUserId());

				JSONObject data = new JSONObject();
				try {
					data.put("user_id", TBridge.getInstance().getUserId());
					data.put("token", TBridge.getInstance().getAccessToken());
					data.put("channel_userid", TBridge.getInstance().getChannelUserId());
					data.put("channel_token", TBridge.getInstance().getChannelToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sends the user and channel ids and tokens to the page as the msg object of a
				// "login" success.
				callJSNativeFunc("login", 0, data);

				// 设置Crash上报用户ID，方便查询用户对应的Crash
				CrashReport.setUserId(String.format(Locale.CHINA, "%d:%s",
						TBridge.getInstance().getChannelId(),
						TBridge.getInstance().getChannelUserId()));
			}

			@Override
			public void onLoginFailed(int errorCode, String errorMsg) {
				callJSNativeFunc("login", 1, errorMsg);
			}

			@Override
			public void onLogout() {
				callJSNativeFunc("logout", 0, "");
			}
		});
		// Exposed to page script as "tsdk"; every method takes one string, but only SDKPayNative
		// and SDKSubmitDataNative parse it.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void SDKInitNative(String data) {
				TSdk.log(TSdk.TAG, "SDKInitNative called");
				TBridge.getInstance().initPluginChannel(new TBridge.InitListener() {
					@Override
					public void onInitSuccess() {
						// Both init outcomes hide the overlay, so in TSdk mode the loading image
						// stays up until the page calls SDKInitNative.
						hideLoadingView();
						callJSNativeFunc("init", 0, "");

						JSONObject deviceInfo = new JSONObject();
						try {
							deviceInfo.put("device_id", TSdk.getDeviceId(MainActivity.this));
							deviceInfo.put("device_model", TSdk.getDeviceModel());
							deviceInfo.put("device_osver", TSdk.getDeviceOSVer());
							deviceInfo.put("screen_width", TSdk.getScreenWidth(MainActivity.this));
							deviceInfo.put("screen_height", TSdk.getScreenHeight(MainActivity.this));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Device details follow the "init" message only on success.
						callJSNativeFunc("device", 0, deviceInfo);
					}

					@Override
					public void onInitFailed(int errorCode, String errorMsg) {
						hideLoadingView();
						callJSNativeFunc("init", 1, errorMsg);
					}
				});
			}

			@JavascriptInterface
			public void SDKLoginNative(String data) {
				TSdk.log(TSdk.TAG, "SDKLoginNative called");
				TBridge.getInstance().login();
			}

			@JavascriptInterface
			public void SDKLogoutNative(String data) {
				TSdk.log(TSdk.TAG, "SDKLogoutNative called");
				TBridge.getInstance().logout();
			}

			@JavascriptInterface
			public void SDKPayNative(String data) {
				TSdk.log(TSdk.TAG, "SDKPayNative called");
				try {
					// Expects text such as {"productId":"p1"}; bad JSON or a missing key is only
					// logged, so no payment starts and the page gets no reply.
					String channelProductId = new JSONObject(data).getString("productId");
					TSdk.log(TSdk.TAG, channelProductId);
					TBridge.getInstance().pay(channelProductId, 1, "", "", new TBridge.UPayListener() {
						@Override
						public void onPayFinish() {
							callJSNativeFunc("pay", 0, "");
						}

						@Override
						public void onPayFailed(int errorCode, String errorMsg) {
							// The failure reply carries code 1 with an empty msg; errorCode and
							// errorMsg are not passed on.
							callJSNativeFunc("pay", 1, "");
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void SDKSwitchAccountNative(String data) {
				TSdk.log(TSdk.TAG, "SDKSwitchAccountNative called");
				TBridge.getInstance().switchAccount();
			}

			@JavascriptInterface
			public void SDKSubmitDataNative(String data) {
				TSdk.log(TSdk.TAG, "SDKSubmitDataNative called");
				TSdk.log(TSdk.TAG, data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// For example, {"type":2,"data":"abc"} leads to submitData2(2, "abc"); a
					// missing or non-integer type only logs the error.
					int type = jsonObject.getInt("type");
					String param = jsonObject.getString("data");
					TBridge.getInstance().submitData2(type, param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "tsdk");
	}

	void setBuglyInterfaces() {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void BuglyLogError(String data) {
				// For example, the text "x is undefined" is reported as a caught Throwable with
				// the message "js error:x is undefined".
				CrashReport.postCatchedException(new Throwable("js error:" + data));
			}

			@JavascriptInterface
			public void BuglySetUserData(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Expects {"key":...,"value":...}; if either is missing, nothing is stored.
					String key = jsonObject.getString("key");
					String value = jsonObject.getString("value");
					CrashReport.putUserData(MainActivity.this, key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "bugly");
	}

	void processBackPressed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog strings are looked up by name; "yes" finishes the activity, which
				// through onDestroy also ends the process, and "no" only closes the dialog.
				int exitTitle = getResources().getIdentifier("exit_title", "string", getPackageName());
				int exitYes = getResources().getIdentifier("exit_yes", "string", getPackageName());
				int exitNo = getResources().getIdentifier("exit_no", "string", getPackageName());
				new AlertDialog.Builder(MainActivity.this)
						.setTitle(exitTitle)
						.setPositiveButton(exitYes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								finish();
							}
						})
						.setNegativeButton(exitNo, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
							}
						})
						.show();
			}
		});
	}
}
