/*
 * Static entry point for the reward event SDK. init checks its arguments, then either answers at
 * once from the cached SdkState when already initialized, or on the first call stores the context
 * and target packages, sets up the API client, the ad mediation config and the theme once, and
 * requests the app settings from the server. Results flow back through InitResultCallback into
 * notifyInitSuccess or notifyInitError, and from there to the listener given to the latest init,
 * with a new EventControl on success. reset clears the shared state so the next init takes the
 * first-call path.
 */
package com.zensatia.rewardevent;

import app.reward.quiz.AdUtils;
import app.reward.quiz.ApiClient;
import app.reward.quiz.ColorRes;
import app.reward.quiz.DrawableRes;
import app.reward.quiz.GiftAnalytics;
import app.reward.quiz.HttpClient;
import app.reward.quiz.SdkAppCallback;
import app.reward.quiz.SdkAppInitCallback;
import app.reward.quiz.SdkState;

import android.content.Context;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zensatia.ads.mediation.AdManager;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

public class EventSDK {
  private static final String TAG = "RES/RewardEventSDK";

  /**
   * Result codes; server and parameter errors are reported with a detail in parentheses, such as
   * "ERR_PARAM(context)" or "ERR_SERVER(" + code + ")".
   */
  public static final String ERR_REGION = "ERR_REGION";
  public static final String ERR_DISABLED = "ERR_DISABLED";
  public static final String SUCCESS = "SUCCESS";
  public static final String ERR_PARAM = "ERR_PARAM";
  public static final String ERR_SERVER = "ERR_SERVER";

  /**
   * Overwritten by each init call and not cleared by reset.
   */
  private static OnEventSdkListener onEventSdkListener;

  public interface OnEventSdkListener {
    void onResult(boolean success, String message, EventControl eventControl);
  }

  /**
   * Package-level entry points used by InitResultCallback.
   */
  static void notifyInitError(String errStr) {
    sendInitError(errStr);
  }
  static void notifyInitSuccess(String message) {
    sendInitSuccess(message);
  }

  public static void enableAnalytics(boolean enabled) {
    GiftAnalytics.analyticsEnabled = enabled;
  }

  public static void enableLog(boolean enabled) {
  }

  public static void init(
      Context context, String password, String[] pkgNames, OnEventSdkListener listener) {
    // Stored before the checks so that a context error can still reach the listener.
    EventSDK.onEventSdkListener = listener;

    // 파라메터 확인
    if (context == null) {
      sendInitError("ERR_PARAM(context)");
      return;
    }
    // With a null listener this error is dropped, because sendInitResult skips a null listener.
    if (listener == null) {
      sendInitError("ERR_PARAM(onEventSdkListener)");
      return;
    }

    // 콜백 설정
    InitResultCallback initCallback = new InitResultCallback();

    // 이미 초기화된 경우: 기존 초기화 결과로 바로 응답
    if (SdkState.initialized) {
      // 이미 초기화된 경우: 파라미터 설정은 무시, 기존 설정 유지
      SdkState.startPolling();
      SdkState.refreshState();
      SdkState.refreshSdkApp();

      // Zenvitec public 기본 테마 설정
      BuzzAdTheme buzzAdTheme = new BuzzAdTheme();
      buzzAdTheme.participatedIcon(DrawableRes.participatedIcon);
      buzzAdTheme.rewardIcon(DrawableRes.rewardIcon);
      buzzAdTheme.colorPrimary(ColorRes.colorPrimary);

      BuzzAdTheme.setGlobalTheme(buzzAdTheme);

      // 캐시된 SdkApp에서 즉시 결과 판정
      String errorMsg = null;
      // Decision on the cached settings: success with the event enabled reports SUCCESS, success
      // with it disabled gives ERR_DISABLED, failure outside the allowed region gives ERR_REGION,
      // any other failure gives ERR_SERVER with the code, and no cached settings gives
      // ERR_SERVER(getSdkApp).
      SdkApp sdkApp = SdkState.sdkApp;
      if (sdkApp != null) {
        if (sdkApp.isSuccess()) {
          if (!sdkApp.isEventEnabled()) {
            errorMsg = ERR_DISABLED;
          }
        } else {
          if (!sdkApp.isRegionAllowed()) {
            errorMsg = ERR_REGION;
          } else {
            errorMsg = "ERR_SERVER(" + sdkApp.code + ")";
          }
        }
      } else {
        errorMsg = "ERR_SERVER(getSdkApp)";
      }

      if (errorMsg == null) {
        initCallback.reportInitResult(true, null);
      } else {
        initCallback.reportInitResult(false, errorMsg);
      }
      return;
    }

    // 첫 초기화인 경우
    SdkState.context = context;
    // Rebuilt from scratch; a null array leaves the list empty and null or empty names are
    // skipped.
    SdkState.targetPackages.clear();
    if (pkgNames != null && pkgNames.length > 0) {
      for (String pkg : pkgNames) {
        if (!TextUtils.isEmpty(pkg)) SdkState.targetPackages.add(pkg);
      }
    }
    // Kept in shared state so the outcome of the asynchronous settings request can be reported
    // later.
    SdkState.initCallback = initCallback;

    // 네트워크 초기화
      ApiClient.getInstance().init(context, password);

    // Zenvitec SDK 초기화
      ArrayList targetPackages = SdkState.targetPackages;
      // The ad setup runs once until reset clears AdUtils.initialized.
      if (!AdUtils.initialized) {
        if (!targetPackages.isEmpty()) {
          AdManager.ConfigBuilder builder = AdManager.newConfigBuilder();
          builder.add("buzzvilr.app.test", "false").add("buzzvilr.banner.cta_bgcolor", "#fffff6d1")
              .add("buzzvilr.banner.cta_txtcolor", "#ffff9c00")
              .add("buzzvilr.banner.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
              .add("buzzvilr.banner.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
              .add("buzzvilr.banner_mrect.cta_bgcolor", "#fffff6d1")
              .add("buzzvilr.banner_mrect.cta_txtcolor", "#ffff9c00")
              .add("buzzvilr.banner_mrect.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
              .add("buzzvilr.banner_mrect.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc");
          builder.add("coupang.banner.cta_bgcolor", "#fffff6d1")
              .add("coupang.banner.cta_txtcolor", "#ffff9c00")
              .add("coupang.banner.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
              .add("coupang.banner.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
              .add("coupang.banner.rolling_interval", "5000")
              .add("coupang.banner_mrect.cta_bgcolor", "#fffff6d1")
              .add("coupang.banner_mrect.cta_txtcolor", "#ffff9c00")
              .add("coupang.banner_mrect.cta_reward_available", "\uc751\ubaa8\uad8c \ubc1b\uae30")
              .add("coupang.banner_mrect.cta_reward_not_available", "\ubc1b\uae30\uc644\ub8cc")
              .add("coupang.banner_mrect.rolling_interval", "5000");
          // The same builder is built once for each target package, so every package gets the same
          // settings.
          for (String pkg : (ArrayList<String>) targetPackages) {
            AdManager.set(pkg, builder.build());
          }
        }
        BuzzAdTheme buzzAdTheme = new BuzzAdTheme();
        buzzAdTheme.participatedIcon(DrawableRes.participatedIcon);
        buzzAdTheme.rewardIcon(DrawableRes.rewardIcon);
        buzzAdTheme.colorPrimary(ColorRes.colorPrimary);
        BuzzAdTheme.setGlobalTheme(buzzAdTheme);
        AdUtils.initialized = true;
      }

      // 초기화 타임 체크
      // INIT_TIME is written only when none is stored yet, so the first init time is preserved.
      if (context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("INIT_TIME", 0L) == 0L) {
          SettingStore.saveInitTime(context);
      }

      // Requests baseUrl + "/sdk/app" with the client's headers; SdkAppCallback passes the
      // response to the SdkAppInitCallback.
      ApiClient apiClient = ApiClient.getInstance();
      SdkAppInitCallback sdkAppListener = new SdkAppInitCallback();
      String url = ApiClient.baseUrl + "/sdk/app";
      HttpClient httpClient = new HttpClient(url);
      httpClient.setHeaders(apiClient.buildHeaders());
      httpClient.get(new SdkAppCallback(apiClient, sdkAppListener), null);
  }

  private static void sendInitSuccess(String message) {
    // A success with no message is reported as SUCCESS.
    if (message == null) message = SUCCESS;
    sendInitResult(true, message);
  }

  private static void sendInitError(String detail) {
    sendInitResult(false, detail);
  }

  private static void sendInitResult(boolean success, String message) {
    if (onEventSdkListener != null) {
      // Every successful result hands out a fresh EventControl; failures pass null.
      onEventSdkListener.onResult(success, message, success ? new EventControl() : null);
    }
  }

  /**
   * Returns the shared state to its starting values, so the next init configures ads and requests
   * the settings again; the listener and the server URL are kept.
   */
  public static void reset() {
    SdkState.context = null;
    SdkState.targetPackages.clear();
    SdkState.initCallback = null;
    SdkState.activeControls.clear();
    SdkState.sdkApp = null;
    SdkState.initialized = false;
    SdkState.lastSyncTime = 0L;
    // Cancels the polling timer before dropping it so it stops firing.
    if (SdkState.pollTimer != null) {
      Timer t = SdkState.pollTimer.timer;
      if (t != null) {
        t.cancel();
        SdkState.pollTimer.timer = null;
      }
      SdkState.pollTimer = null;
    }
    AdUtils.initialized = false;
    // Cleared while holding the list's own lock, the same object other code can lock to use it.
    synchronized (SettingStore.listeners) {
      SettingStore.listeners.clear();
    }
  }

  /**
   * Null or empty input is ignored; a string that new URL rejects prints its stack trace and
   * leaves the current base URL in place.
   */
  public static void setServerUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      try {
        new URL(url);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      ApiClient.baseUrl = url;
    }
  }
}
