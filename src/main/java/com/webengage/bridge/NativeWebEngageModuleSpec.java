/*
 * Declares the React Native module contract for the WebEngage bridge, which JavaScript reaches
 * under the name in NAME. Each abstract method marked @ReactMethod becomes callable from
 * JavaScript, and a concrete subclass supplies the behaviour. JavaScript objects arrive as
 * ReadableMap, arrays as ReadableArray, and numbers as double.
 */
package com.webengage.bridge;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeWebEngageModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript finds the module by this exact string through getName, so renaming it breaks
   * lookups from the JavaScript side.
   */
  public static final String NAME = "WEGWebEngageBridge";

  public NativeWebEngageModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void setSecureToken(String algorithm, String token);

  @ReactMethod
  public abstract void login(String userId);

  @ReactMethod
  public abstract void loginWithSecureToken(String userId, String secureToken);

  @ReactMethod
  public abstract void logout();

  @ReactMethod
  public abstract void trackEventWithName(String eventName);

  @ReactMethod
  public abstract void trackEventWithNameAndData(String eventName, ReadableMap data);

  @ReactMethod
  public abstract void setEmail(String email);

  @ReactMethod
  public abstract void setHashedEmail(String email);

  @ReactMethod
  public abstract void setPhone(String phoneNumber);

  @ReactMethod
  public abstract void setHashedPhone(String phoneNumber);

  @ReactMethod
  public abstract void setFirstName(String name);

  @ReactMethod
  public abstract void setLastName(String name);

  @ReactMethod
  public abstract void setGender(String gender);

  @ReactMethod
  public abstract void setBirthDateString(String date);

  @ReactMethod
  public abstract void setCompany(String company);

  /**
   * The coordinates are doubles because JavaScript numbers reach native code as double.
   */
  @ReactMethod
  public abstract void setLocation(double latitude, double longitude);

  @ReactMethod
  public abstract void startGAIDTracking();

  @ReactMethod
  public abstract void deleteAttribute(String attributeName);

  /**
   * Takes a JavaScript array of attribute names, where deleteAttribute takes a single name.
   */
  @ReactMethod
  public abstract void deleteAttributes(ReadableArray attributeNames);

  @ReactMethod
  public abstract void sendFcmToken(String token);

  @ReactMethod
  public abstract void setAndroidAttribute(ReadableMap value);

  @ReactMethod
  public abstract void setIosAttribute(String attributeName, ReadableMap map);

  @ReactMethod
  public abstract void onMessageReceived(ReadableMap message);

  /**
   * The channel is a free-form string, so this contract places no limit on which channels can be
   * passed.
   */
  @ReactMethod
  public abstract void setOptIn(
      String channelType,
      boolean optIn);

  @ReactMethod
  public abstract void setDevicePushOptIn(boolean optIn);

  @ReactMethod
  public abstract void initializeWebEngage();

  @ReactMethod
  public abstract void screenNavigated(
      String screenName);

  @ReactMethod
  public abstract void screenNavigatedWithData(
      String screenName,
      ReadableMap data);

  /**
   * React Native's NativeEventEmitter calls addListener and removeListeners, so both must stay
   * even if they do nothing.
   */
  @ReactMethod
  public abstract void addListener(String eventName);

  /**
   * The count is a double because JavaScript numbers arrive as double; whole-number use depends on
   * the caller.
   */
  @ReactMethod
  public abstract void removeListeners(double count);

  @ReactMethod
  public abstract void updateListenerCount();
}
