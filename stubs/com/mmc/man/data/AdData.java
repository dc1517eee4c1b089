/*
 * Stand-in for the banner-ad SDK's ad slot settings (com.mmc.man, an outside SDK that is not
 * served): plain fields that the embedding app fills, read through the getters the SDK code calls.
 */
package com.mmc.man.data;

public class AdData {
    public String id = "";
    public String publisher = "";
    public String media = "";
    public String section = "";
    public String appName = "";
    public String appId = "";
    public int adAreaWidth;
    public int adAreaHeight;
    public String keyword = "";
    public String userAge = "";
    public String userEmail = "";
    public String account = "";
    public String userGender = "";
    public int userAgeLevel;
    public String apiMode = "";
    public String vCode = "";
    public String vCategory = "";
    /** "1" when the SDK may read phone state / location. */
    public String readPhone = "0";
    public String location = "0";
    public String nativeAssetModule = "0";
    public String storeUrl = "";
    public String external = "";
    /** "ad_plus" or any other server type. */
    public String serverType = "";
    /** "dev" or "real". */
    public String requestmode = "real";
    public String requestId = "";

    public String getId() { return id; }
    public String getPublisher() { return publisher; }
    public String getMedia() { return media; }
    public String getSection() { return section; }
    public String getAppName() { return appName; }
    public String getAppId() { return appId; }
    public int getAdAreaWidth() { return adAreaWidth; }
    public int getAdAreaHeight() { return adAreaHeight; }
    public String getKeyword() { return keyword; }
    public String getUserAge() { return userAge; }
    public String getUserEmail() { return userEmail; }
    public String getAccount() { return account; }
    public String getUserGender() { return userGender; }
    public int getUserAgeLevel() { return userAgeLevel; }
    public String getApiMode() { return apiMode; }
    public String getvCode() { return vCode; }
    public String getvCategory() { return vCategory; }
    public String isReadPhone() { return readPhone; }
    public String isLocation() { return location; }
    public String isNativeAssetModule() { return nativeAssetModule; }
    public String getStoreUrl() { return storeUrl; }
    public String getExternal() { return external; }
    public String getServerType() { return serverType; }
    public String getRequestmode() { return requestmode; }
    public String getRequestId() { return requestId; }
}
