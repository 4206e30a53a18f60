/*
 * Fetches two kinds of startup data and pushes them into shared singletons. fetchIpInfo asks
 * ip-api.com for the device's public IP details and, on a successful reply, replaces
 * ServerManager's ipInfo. fetchRemoteConfig reads Firebase Remote Config and copies a server list,
 * ad weights, ad switches, a timeout and an app allow-list choice into ServerManager,
 * ProbabilityGate and AdSdk static fields. The two calls are independent, and both report failure
 * only by leaving earlier values in place.
 */
package com.ralvivex.app.ltprovpn.location;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralvivex.mgprovpn.R;

import app.ads.AdSdk;
import app.ads.ProbabilityGate;

import com.ralvivex.app.ltprovpn.json.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that looks up the device's IP details and reads remote config, then pushes the parsed
 * values into ServerManager, ProbabilityGate and AdSdk.
 */
public class ConfigFetcher {

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static ConfigFetcher instance = null;

    protected ConfigFetcher() {
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static ConfigFetcher getInstance() {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    /**
     * The request runs asynchronously and every failure is swallowed, including a network error or
     * malformed JSON. ServerManager.ipInfo changes only when the reply parses and its "status" is
     * "success".
     */
    public void fetchIpInfo() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only the connect phase is limited to 10 seconds; read and write keep OkHttp's
            // defaults.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Request.Builder request = new Request.Builder();
            request.url("http://ip-api.com/json");
            request.get();
            // enqueue returns at once and runs the callback on an OkHttp worker thread, so
            // ServerManager.ipInfo is written from a background thread.
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.body() != null) {
                            // Concatenating with an empty string turns the body into a String
                            // before JSON parsing; a parse failure falls to the empty catch below.
                            String resp = "" + response.body().string();
                            JSONObject jsonObject = new JSONObject(resp);
                            // A missing status reads as "false", so only an explicit "success"
                            // builds an IpInfo.
                            String status = jsonObject.optString("status", "false");
                            if (status.equals("success")) {
                                IpInfo ipinfo = new IpInfo();
                                // Each missing field gets a placeholder instead of failing the
                                // whole reply.
                                ipinfo.country = jsonObject.optString("country", "Unkonw");
                                ipinfo.countryCode = jsonObject.optString("countryCode", "Unkonw");
                                ipinfo.city = jsonObject.optString("city", "Unkonw");
                                ipinfo.region = jsonObject.optString("region", "Unkonw");
                                ipinfo.lat = jsonObject.optString("lat", "Unkonw");
                                ipinfo.lon = jsonObject.optString("lon", "Unkonw");
                                ipinfo.query = jsonObject.optString("query", "Unkonw");
                                // zip is read but its value is not stored.
                                jsonObject.optString("zip", "Unkonw");
                                // The object is fully filled before this single assignment, so
                                // readers never see a half-filled IpInfo.
                                ServerManager.getInstance().ipInfo = ipinfo;
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Must be called with a live Activity, because the completion listener is scoped to it and is
     * removed when that activity stops, skipping all updates if the fetch finishes later.
     */
    public void fetchRemoteConfig(Activity activity) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        // Cached values are reused for up to 7200 seconds, two hours, before a new network fetch.
        settings.setMinimumFetchIntervalInSeconds(7200);
        // Both setters are asynchronous and not awaited before fetchAndActivate starts.
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings.build());
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.mg_default_frconfig);
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed fetch changes nothing; all targets keep their earlier values.
                        if (task.isSuccessful()) {
                            try {
                                // nodelist is a JSON object whose "val" is itself a JSON array
                                // encoded as a string. Example:
                                // {"val":"[{\"i\":\"a\",\"p\":\"1\"}]"} yields one ServerInfo with
                                // host "a" and port "1".
                                String str = mFirebaseRemoteConfig.getString("nodelist");
                                JSONObject obj = JsonUtils.parseObject(str);
                                ArrayList<ServerInfo> list = new ArrayList<>();
                                JSONArray array = JsonUtils.parseArray(obj.getString("val"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject entry = array.getJSONObject(i);
                                    ServerInfo info = new ServerInfo();
                                    // The "c" field is read but not stored.
                                    entry.optString("c");
                                    info.host = entry.optString("i");
                                    info.port = entry.optString("p");
                                    list.add(info);
                                }
                                // Called only after every entry parses, so any bad entry leaves
                                // the previous server list untouched.
                                ServerManager.getInstance().setServers(list);
                            } catch (Throwable e) {
                            }
                            // A separate try block, so a broken node list does not stop the
                            // settings below from being applied.
                            try {
                                long fbInterstitialWeight = mFirebaseRemoteConfig.getLong("fint_mval");
                                // Each weight is accepted only in 0 to 1000; for example, 1500 or
                                // -1 is ignored and the previous weight stays.
                                if (fbInterstitialWeight >= 0 && fbInterstitialWeight <= 1000) {
                                    ProbabilityGate.getInstance().setFbInterstitialWeight((int) fbInterstitialWeight);
                                }
                                long admobInterstitialWeight = mFirebaseRemoteConfig.getLong("aint_mval");
                                if (admobInterstitialWeight >= 0 && admobInterstitialWeight <= 1000) {
                                    ProbabilityGate.getInstance().setAdmobInterstitialWeight((int) admobInterstitialWeight);
                                }
                                long fbNativeWeight = mFirebaseRemoteConfig.getLong("fna_mval");
                                if (fbNativeWeight >= 0 && fbNativeWeight <= 1000) {
                                    ProbabilityGate.getInstance().setFbNativeWeight((int) fbNativeWeight);
                                }
                                long admobNativeWeight = mFirebaseRemoteConfig.getLong("ana_mval");
                                if (admobNativeWeight >= 0 && admobNativeWeight <= 1000) {
                                    ProbabilityGate.getInstance().setAdmobNativeWeight((int) admobNativeWeight);
                                }
                                long admobBackdropPercent = mFirebaseRemoteConfig.getLong("amms_val");
                                // Percentages are accepted only in 0 to 100, with out-of-range
                                // values ignored.
                                if (admobBackdropPercent >= 0 && admobBackdropPercent <= 100) {
                                    AdSdk.admobBackdropPercent = (int) admobBackdropPercent;
                                }
                                long fbBackdropPercent = mFirebaseRemoteConfig.getLong("fbms_val");
                                if (fbBackdropPercent >= 0 && fbBackdropPercent <= 100) {
                                    AdSdk.fbBackdropPercent = (int) fbBackdropPercent;
                                }
                                long cycleIndex = mFirebaseRemoteConfig.getLong("mul_mode");
                                if (cycleIndex >= 0 && cycleIndex <= 100) {
                                    AdSdk.cycleIndex = (int) cycleIndex;
                                }

                                long isop = mFirebaseRemoteConfig.getLong("m_isop");
                                // Any nonzero value turns the switch on, and only 0 turns it off.
                                if (isop == 0) {
                                    AdSdk.appOpenEnabled = false;
                                } else {
                                    AdSdk.appOpenEnabled = true;
                                }

                                long isint = mFirebaseRemoteConfig.getLong("m_isint");
                                if (isint == 0) {
                                    AdSdk.interstitialEnabled = false;
                                } else {
                                    AdSdk.interstitialEnabled = true;
                                }

                                long isna = mFirebaseRemoteConfig.getLong("m_isna");
                                if (isna == 0) {
                                    AdSdk.nativeEnabled = false;
                                } else {
                                    AdSdk.nativeEnabled = true;
                                }

                                long startCount = mFirebaseRemoteConfig.getLong("m_aduitp");
                                // Copied without a range check; the long is narrowed to int.
                                AdSdk.startCount = (int) startCount;

                                long adsEnabled = mFirebaseRemoteConfig.getLong("m_adenable");
                                if (adsEnabled == 0) {
                                    AdSdk.adsEnabled = false;
                                } else {
                                    AdSdk.adsEnabled = true;
                                }

                                long timeoutSeconds = mFirebaseRemoteConfig.getLong("m_timedff");
                                // Stored unchecked as a long in ServerManager.
                                ServerManager.getInstance().timeoutSeconds = timeoutSeconds;

                                long clickAction = mFirebaseRemoteConfig.getLong("m_rena");
                                AdSdk.clickAction = (int) clickAction;

                                long listType = mFirebaseRemoteConfig.getLong("m_listtp");
                                // 0 or any value above 6 leaves the allow-list as it is; 1 through
                                // 6 each call one ServerManager method.
                                if (listType == 0) {
                                } else if (listType == 1) {
                                    ServerManager.getInstance().allowDefaultApps();
                                } else if (listType == 2) {
                                    ServerManager.getInstance().allowFacebookAndSelf();
                                } else if (listType == 3) {
                                    ServerManager.getInstance().allowFacebookAndVending();
                                } else if (listType == 4) {
                                    ServerManager.getInstance().allowSelf();
                                } else if (listType == 5) {
                                    ServerManager.getInstance().allowVending();
                                } else if (listType == 6) {
                                    ServerManager.getInstance().allowVendingAndSelf();
                                }

                                long ischk = mFirebaseRemoteConfig.getLong("m_ischk");
                                if (ischk == 0) {
                                    AdSdk.maskCheckEnabled = false;
                                } else {
                                    AdSdk.maskCheckEnabled = true;
                                }

                                long ischkmsk = mFirebaseRemoteConfig.getLong("m_ischkmsk");
                                if (ischkmsk == 0) {
                                    AdSdk.maskOnClick = false;
                                } else {
                                    AdSdk.maskOnClick = true;
                                }

                                long chkind = mFirebaseRemoteConfig.getLong("m_chkind");
                                // Both mask values are narrowed to int with no range check.
                                AdSdk.maskInstallerType = (int) chkind;

                                long chkmul = mFirebaseRemoteConfig.getLong("m_chkmul");
                                AdSdk.maskPercent = (int) chkmul;

                                long isMaskO = mFirebaseRemoteConfig.getLong("m_ismskorg");
                                // Unlike the other switches, only exactly 1 turns this on; 2 or
                                // any other value turns it off.
                                if (isMaskO == 1) {
                                    AdSdk.maskOrganic = true;
                                } else {
                                    AdSdk.maskOrganic = false;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
