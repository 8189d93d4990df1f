/*
 * Static bridge that the game engine calls for platform services. It routes install attribution,
 * events and ad revenue to Adjust, starts the BaseAgent, YFDataAgent and game-code SDKs, and hands
 * purchases to IAPGoogleMgr. It also opens the store, review and mail screens, and reports screen,
 * memory, device and vibration details. All state is static and shared. MainActivity must store
 * itself in _activity and then construct a LongSdk: methods that touch the activity return early
 * or a default while it is null, and only the constructor fetches the vibrator. Work that needs
 * the UI is posted with runOnUiThread.
 */
package com.obrenex.tirple.match.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.BaseApplication;
import com.fineboost.core.plugin.InfoUpdateCallback;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class LongSdk
{
    /**
     * Set by MainActivity.onCreate; the null checks throughout treat null as not started and
     * return a default.
     */
    public static MainActivity _activity = null;
    /**
     * Game-mode part of the fallback purchase note built by GetVerifyPurchaseNotes; nothing shown
     * here changes it.
     */
    static String ls_gameMode = "000";

    // Attribution details
    static String mAdgroup = "";
    /**
     * The attribution fields start empty and ProcessCampaignInformation fills them lazily; empty
     * means not yet resolved, so each getter retries the lookup.
     */
    static String mCampaign ="";
    static String mNetwork = "";
    static String mCreative = "";
    public static String TAG = "Match Family";
    /**
     * Obtained only in the constructor, so the shake methods return early until a LongSdk has been
     * built with _activity set.
     */
    private static Vibrator mVibrator;

    /**
     * Caller-supplied note for the pending purchase; empty selects the level-based fallback.
     */
    private static String mVerifyPurchaseNotes = "";
    public static int CurrentLevel = 0;
    /**
     * Cached screen height in pixels, with 0 meaning not measured yet;
     * MainActivity.onConfigurationChanged overwrites it.
     */
    public static int mHeight = 0;

    /**
     * Holds no instance state; it only fetches the shared vibrator, and does nothing if called
     * before _activity is set.
     */
    public LongSdk() {
        if(_activity == null) return;

        mVibrator = (Vibrator)_activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void HideSplash(){
    }

    public static void InitSDK(){
    }

    public static void LoadAds()
    {
        if(_activity == null) return;

        // BaseApplication.init runs before BaseAgent.onCreate, and autoShowPolicy(false) is set
        // ahead of that call; the completion callback does nothing.
        BaseApplication.init(_activity.getApplication());
        BaseAgent.autoShowPolicy(false);
        BaseAgent.onCreate(_activity, new InfoUpdateCallback() {
            @Override
            public void onCall() {

            }
        });

        YFDataAgent.setLogSwitch(false);
        // Logging is switched off before init; both callbacks are empty, so a failed init goes
        // unnoticed and GameCodeMgr is initialised regardless.
        YFDataAgent.init(_activity,  new AcquInitCallBack() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(String error) {

            }
        });
        GameCodeMgr.getInstance().init(_activity);

    }

    public static void SetPolicyResult(int AllowAnalysis) {
        if (_activity == null) return;

        // Only 0 sends Adjust's forget-me request; any other value leaves tracking as it is.
        if (AllowAnalysis == 0) {
            Adjust.gdprForgetMe(_activity);
        }
    }


    public static void on_Exit() {
        if(_activity == null) return;

        // finish is posted so it runs on the UI thread whatever thread the caller is on.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _activity.finish();
            }
        });
    }

    public static void on_Rate() {
        if(_activity == null) return;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the store listing for this app's own package through the market scheme.
                Uri uri = Uri.parse("market://details?id="+_activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                _activity.startActivity(goToMarket);

            }
        });
    }

    public static void onRateInApp() {

        if(_activity == null) return;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReviewManager manager = ReviewManagerFactory.create(_activity);

                Task<ReviewInfo> request = manager.requestReviewFlow();
                // The request is asynchronous: the review dialog is launched only when it
                // succeeds, and a failed request is dropped silently.
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        manager.launchReviewFlow(_activity, reviewInfo);
                    }
                });
            }
        });
    }

    public static void InitProductIds(String sAppSKUS) {
        if(_activity == null) return;

        // The SKU string is handed to IAPGoogleMgr unparsed, on the UI thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAPGoogleMgr.getInstance().init(_activity, sAppSKUS);
            }
        });
    }

    public static void BuyCoins(final String productId, String verifyPurchaseNotes)
    {
        if(_activity == null) return;

        mVerifyPurchaseNotes = verifyPurchaseNotes;
        // Notes over 50 characters are discarded, so GetVerifyPurchaseNotes falls back to the
        // mode-and-level string; a 60-character note, for example, leaves mVerifyPurchaseNotes
        // empty.
        if(verifyPurchaseNotes.length() > 50) mVerifyPurchaseNotes = "";
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAPGoogleMgr.getInstance().onBuyCoin(productId);
            }
        });
    }

    /**
     * Stored only once the activity exists; the value feeds the fallback purchase note.
     */
    public static void SetLevel(int lvl)
    {
        if(_activity == null) return;
        CurrentLevel = lvl;
    }

    public static String GetPlayerChannelInfomation()
    {
        String sChannel ="";

        // Reads the network straight from Adjust on every call and returns an empty string when
        // either the attribution or its network is absent.
        AdjustAttribution attribution = Adjust.getAttribution();
        if(attribution != null && attribution.network != null)
        {
            sChannel = attribution.network;
        }
        return sChannel;
    }

    public static String GetPlayerCampaignInformation()
    {
        // An empty field triggers a fresh lookup, so the result stays empty until attribution
        // resolves; once set, the value is kept.
        if(mCampaign.length() == 0) ProcessCampaignInformation();
        return mCampaign;
    }

    public static String GetPlayerAdGroupInformation()
    {
        if(mAdgroup.length() == 0) ProcessCampaignInformation();
        return mAdgroup;
    }

    public static String GetPlayerCreativeInformation()
    {
        if(mCreative.length() == 0) ProcessCampaignInformation();
        return mCreative;
    }

    /**
     * Fills the campaign fields from the current Adjust attribution. Nothing happens unless the
     * attribution has a campaign. A tracker name that is non-empty and lacks "Unattributed" then
     * becomes mCampaign; only otherwise is the Facebook install referrer parsed. Any exception is
     * swallowed, leaving the fields as they were.
     */
    private static void ProcessCampaignInformation(){
        try{

            AdjustAttribution attribution = Adjust.getAttribution();
            if(attribution != null && attribution.campaign != null)
            {
                if(attribution.trackerName != null && attribution.trackerName.length() > 0 && !attribution.trackerName.contains("Unattributed"))
                {
                    mCampaign = attribution.trackerName;
                }
                else{
                    if(attribution.fbInstallReferrer != null && attribution.fbInstallReferrer.length() > 0){
                        // Facebook install referrer is a JSON object
                        String sJson = attribution.fbInstallReferrer;
                        // Referrers of 10 characters or fewer are skipped without parsing.
                        if (sJson.length() <= 10) return;
                        try {
                            // getString throws when a key is missing, and the catch then keeps the
                            // fields assigned before that key. Creative comes from the ad-group
                            // name, campaign from the campaign-group name, and ad group from the
                            // campaign name.
                            JSONObject jsonObject = new JSONObject(sJson);
                            mNetwork = "facebook" + jsonObject.getString("fb_install_referrer_ad_objective_name");
                            mCreative = jsonObject.getString("fb_install_referrer_adgroup_name");
                            mCampaign = jsonObject.getString("fb_install_referrer_campaign_group_name");
                            mAdgroup = jsonObject.getString("fb_install_referrer_campaign_name");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }
    public static void SetAdjustEEA(int isEEA)
    {
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);

        // The EEA flag is sent as text, so 1 becomes "1"; ad personalisation and ad user data are
        // always sent as "1".
        adjustThirdPartySharing.addGranularOption("google_dma", "eea", ""+isEEA);
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", ""+1);
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", ""+1);

        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    /**
     * Tracks a bare event by token; nothing is sent before _activity is set, and a failure while
     * building or tracking is printed and ignored.
     */
    public static void SetAdjustEvent(String eventToken)
    {

        if(_activity == null) return;

        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);

            Adjust.trackEvent(adjustEvent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void SetAdjustEvent(String eventToken, float revenue){

        if(_activity == null) return;

        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.setRevenue(revenue, "USD");

            Adjust.trackEvent(adjustEvent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds the game mode and the Adjust adid as partner parameters to the event.
     */
    public static void SetAdjustEventLevelComplete(String eventToken, String gameMode)
    {
        if(_activity == null) return;
        try {
            AdjustEvent adjustEvent = new AdjustEvent(eventToken);
            adjustEvent.addPartnerParameter("level_complete", gameMode);
            adjustEvent.addPartnerParameter("user_id", getAdjustId());

            Adjust.trackEvent(adjustEvent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public static void SetRevenueForAd(double revenue, String adPid, String adType, String adNet){
        // Records the revenue in USD under a fixed source name; the three strings go to network,
        // unit and placement in that order.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(revenue, "USD");
        // optional: ad revenue network
        adRevenue.setAdRevenueNetwork(adPid);
        // optional: ad revenue unit
        adRevenue.setAdRevenueUnit(adType);
        // optional: ad revenue placement
        adRevenue.setAdRevenuePlacement(adNet);
        // Track ad revenue
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Sends an ad-impression event under a fixed token with callback parameters; ad_event is
     * always "1".
     */
    public static void SetAdjustEvent(String it_PlacementId, String it_AdType, String it_Network, String it_ECPMValue)
    {
        String adNet = it_Network;

        // This one network name is reported as "vungle"; every other name passes through
        // unchanged.
        if("Liftoff+Monetize".equals(it_Network)){
            adNet = "vungle";
        }

        AdjustEvent adjustEvent = new AdjustEvent("qqmz1p");
        adjustEvent.addCallbackParameter("ad_pid", it_PlacementId);
        adjustEvent.addCallbackParameter("ad_adtype", it_AdType);
        adjustEvent.addCallbackParameter("ad_adnet", adNet);
        adjustEvent.addCallbackParameter("ad_event", "1");
        // Seconds since the epoch by integer division, e.g. 5999 ms gives "5".
        adjustEvent.addCallbackParameter("ad_date", "" + System.currentTimeMillis()/1000);
        adjustEvent.addCallbackParameter("ecpm", it_ECPMValue);

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Both code methods delegate to GameCodeMgr, which LoadAds initialises.
     */
    public static void onQuery(String lt_code) {
        GameCodeMgr.getInstance().query(lt_code);
    }

    public static void onActivate(String lt_code) {
        GameCodeMgr.getInstance().activate(lt_code);
    }

    public static void onSendMail() {
        if(_activity == null) return;

        // The subject carries the numeric version code, and the chooser lets the user pick the
        // mail app.
        String sTitle = "Triple Family 3D (User Feedback " + GetAppVersionCode()+" )";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        String[] tos = {"feedback@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, sTitle);
        _activity.startActivity(Intent.createChooser(intent, "Select email application."));
    }

    public static String GetVerifyPurchaseNotes(){
        // Uses the stored note when present; otherwise joins mode and level, e.g. "000,12" at
        // level 12 with the default mode.
        return (mVerifyPurchaseNotes.length() == 0 ? ls_gameMode + "," + CurrentLevel : mVerifyPurchaseNotes);
    }

    /**
     * Delegates the lookup to BaseAgent, which LoadAds starts.
     */
    public static String GetOnlineParam(String paramName){
        return BaseAgent.getOnlineParameters(paramName);
    }

    public static Activity GetActivity() {
        return _activity;
    }

    public static String GetPackageName(){
        return _activity.getPackageName();
    }
    /**
     * Returns 0 if the package manager cannot find this package; GetAppVersionName returns an
     * empty string in the same case.
     */
    public static int GetAppVersionCode(){
        int verCode = 0;
        PackageManager pm = _activity.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(_activity.getPackageName(), 0);
            verCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return verCode;
    }

    public static String GetAppVersionName(){
        String verName = "";
        PackageManager pm = _activity.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(_activity.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Both id getters return Adjust's adid as-is.
     */
    public static String getAdjustId(){
        return Adjust.getAdid();
    }

    public static String getUniqueId(){
        return Adjust.getAdid();
    }


    /**
     * Hex-encodes the MD5 digest of the text's bytes in the platform's default charset.
     */
    private static String toMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] md5bytes = messageDigest.digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < md5bytes.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255, and a single hex digit gets a
            // leading zero, e.g. byte 0x0a gives "0a"; so the 16 digest bytes always make 32
            // characters.
            int temp = md5bytes[i] & 0xff;
            String hexstr = Integer.toHexString(temp);
            if (hexstr.length() < 2) {
                sb.append(0);
            }
            sb.append(hexstr);
        }
        return sb.toString();
    }

    public static int getScreenWidth() {
        if( _activity == null) return -1;
        return getScreenWidth(_activity);
    }
    public static int getScreenHeight() {
        if( _activity == null) return -1;
        // Measured once and then cached; later calls return the cache, which MainActivity updates
        // on configuration changes.
        if(mHeight == 0)  mHeight = getScreenHeight(_activity);
        return mHeight;
    }
    public static int getScreenWidth(Activity ac) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, so this can exceed the app window's size.
        ac.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
    public static int getScreenHeight(Activity ac) {
        DisplayMetrics metrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    //multiwindow
    public static double GetStatusBarHeight(){
        if(_activity == null) return 0;

        double result = 0;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && _activity.isInMultiWindowMode()) {
            // Only in multi-window mode on API 24 or later: 25 dp is converted to pixels and
            // rounded up, e.g. density 2.625 gives 65.625, returned as 66.
            result = Math.ceil(25 * _activity.getResources().getDisplayMetrics().density);
        }
        return result;
    }

    public static boolean GetMultiWindowStyle(){
        boolean result = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && _activity.isInMultiWindowMode()) {
            result = true;
        }
        return result;
    }
    public static boolean IsPad()
    {
        if(_activity == null) return false;
        // Masks out the size bits; LARGE and XLARGE count as a tablet, while SMALL, NORMAL and
        // undefined do not.
        return (_activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getCountry(){
        return BaseAgent.getGeo();
    }

    public static String getIapJson() {
        if(_activity == null) return "";

        return IAPGoogleMgr.getInstance().getIapJson();
    }

    public static boolean has_Shake() {
        boolean bRetShake = false;
        if(mVibrator == null) return false;

        // True only on API 26 or later with a vibrator that supports amplitude control, the case
        // in which on_Shake plays a set amplitude.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(mVibrator.hasVibrator() && mVibrator.hasAmplitudeControl()) {
                bRetShake = true;
            }
        }

        return bRetShake;
    }

    public static void on_Shake() {
        if(mVibrator == null) return;
        if(mVibrator.hasVibrator()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mVibrator.hasAmplitudeControl()) {
                // Plays 25 ms at amplitude 250, on a scale of 1 to 255.
                mVibrator.vibrate(VibrationEffect.createOneShot(25, 250));
            } else {
                // Fallback pattern: wait 0 ms, then vibrate 4 ms; -1 means no repeat.
                long[] pattern = {0, 4};
                mVibrator.vibrate(pattern, -1);
            }
        }
    }

    public static int GetDeviceMemory(){
        String tempRamInfo = null;
        {
            try {
                // Splits the first line of /proc/meminfo on whitespace, so "MemTotal: 3891234 kB"
                // gives "3891234" at index 1; if the read fails, the result stays 0.
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                String memoryLine = br.readLine();
                // First line is MemTotal, value in kB
                tempRamInfo = memoryLine.split("\\s+")[1];
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int retValue = 0;
        if(tempRamInfo != null){
            // Converts kB to MB by integer division, e.g. 3891234 / 1024 = 3800.
            retValue = Integer.valueOf(tempRamInfo)/1024;
        }
        return retValue;
    }

    public static String GetDeviceInfo(){
        return Build.MODEL;
    }

    public static int GetSystemVersion(){
        return Build.VERSION.SDK_INT;
    }
}
