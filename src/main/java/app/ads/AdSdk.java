package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 *
 * 广告初始化类 
 *
 */
public class AdSdk {
	private static Context appContext; 
	private static boolean sdkReady=false;
	private static boolean  debugMode=false;
	
	public static boolean   adsEnabled=true;
	public static int    clickAction=1;
	
	// The share, in percent, of interstitial shows that first start the Mgadbr backdrop.
	public static int    admobBackdropPercent   = -1;
	public static int    fbBackdropPercent      = 50;
	public static boolean   appOpenEnabled      = false;
	public static boolean   interstitialEnabled = true;
	public static boolean   nativeEnabled       = true;
	
	public static boolean   maskOrganic    = false;
	public static boolean   maskCheckEnabled = false;
	public static boolean   maskOnClick      = false;
	public static int    maskInstallerType = -2;
	public static int    maskPercent       = 100;
	public static int    cycleIndex     = 0;
	public static int    startCount     = 0;
	
	public static boolean   organic          = false;
	public static int    installSource     = -1;
	
	private static boolean  adShowing = false;
	
	static void onReferrerReceived(String referrer) {
		parseReferrer(referrer);
	}
	
	public static void setAdmobIds(String[] interstitialIds,String[] bannerIds,String[] nativeIds,String[] openIds) 
	{
		AdManager.getInstance().setAdUnitIds(interstitialIds, bannerIds, nativeIds, openIds);
		
	}
	
	public static void setFacebookIds(String[] interstitialIds,String[] bannerIds,String[] nativeIds) 
	{
		FbAds.getInstance().setPlacementIds(interstitialIds, bannerIds, nativeIds);
	}
	
	
	public static Context getContext()
	{
		return appContext;
	}
	
	
	
	static InstallReferrerClient installReferrerClient;
	
	static InstallReferrerStateListener installReferrerListener= new InstallReferrerStateListener()
	{
		@Override
		public void onInstallReferrerSetupFinished(int responseCode) {
			try
			{
				if(responseCode == InstallReferrerClient.InstallReferrerResponse.OK)
				{
					ReferrerDetails response = installReferrerClient.getInstallReferrer();
					if(response != null)
					{
						AdSdk.onReferrerReceived(response.getInstallReferrer());
					}
				}
			}catch(Throwable e)
			{
				
			}finally
			{
				installReferrerClient.endConnection();
			}
		}

		@Override
		public void onInstallReferrerServiceDisconnected() {
			
		}
	 
	};
	
	
	public static void startReferrerClient()
	{
		try
		{
			installReferrerClient = InstallReferrerClient.newBuilder(AdSdk.getContext()).build();
			installReferrerClient.startConnection(installReferrerListener);
		}catch(Throwable e)
		{
			
		}
 
	}
	
	public static void init(Context context) 
	{
		appContext=context;
		EventLogger.init(context);
		installSource=AdPrefs.getInstallerType(appContext); 
		organic=AdPrefs.isOrganic(appContext);
		if(installSource==-1)
			startReferrerClient();
		runDeferredInit();
	}
	
	private static void runDeferredInit()
	{
		try {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				 public void run()
				{
					if(!AdSdk.isDebug() && !AdSdk.isPlayStoreInstall())
					{
						EventLogger.logEvent("installun");
						AdManager.getInstance().clearAdUnitIds();
						FbAds.getInstance().clearAdUnitIds(); 
					}
					EventLogger.logEvent("initad");
					AdManager.getInstance().init();
					FbAds.getInstance().reset();
					InterstitialGate.getInstance().prepare();
					
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.postDelayed(new Runnable() {
						@Override
						 public void run()
						{
							NativeAdRenderer.getInstance().refresh();
							PendingQueue.getInstance().flush();
						}
					}, 2000);
					
				}
			});
		}catch(Throwable e)
		{
			
		}
 
	}
	

	public static boolean isAnyAdReady()
	{
		return AdManager.getInstance().isInterstitialReady()  || FbAds.getInstance().isInterstitialLoaded();
     
	}
	public static boolean isAdShowing() {
		return adShowing;
	}
	public static boolean isSdkReady() {
		return sdkReady;
	}
	
	public static boolean isPlayStoreInstall()
	{
		try
		{
			String installerName = AdPrefs.getInstallerName(appContext);  
			if(installerName.length()<=0)
			{
				installerName= appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());  
				if(installerName!=null && installerName.length()>0)
					AdPrefs.setInstallerName(appContext, installerName);
			}
			
			if(installerName!=null && installerName.equals("com.android.vending"))
				return true;
			else  
			{
				if(installerName!=null && installerName.length()>0)
					EventLogger.logEventWithValue("installinfo_un", installerName);
			}
		}catch(Throwable e)
		{
			EventLogger.logEventWithValue("installinfoerror", e.getMessage()); 
		}
		return false;
	}

	public static boolean isDebug() {
		return debugMode;
	}
	public static void setAdShowing(boolean adShowing) {
		AdSdk.adShowing = adShowing;
	}
	
	private static void parseReferrer(String referrer)
	{
		try
		{
			if(referrer!=null && referrer.length()>0)
			{
				int type=0;
				if(referrer.contains("adsplayload"))
					type=1;
				else
				if(referrer.contains("organic") || referrer.contains("google-play") || referrer.contains("com.android.chrome"))
				{
					type=2;
					organic=true;
					AdPrefs.setOrganic(appContext, true);
				}
				else
				if(referrer.contains("utm_source") && referrer.contains("google-play")==false)
					type=3;
				else
				if(referrer.contains("youtubeads"))  
					type=4;
				else
				if(referrer.contains("af_tranid"))  
					type=5;
				
				EventLogger.logEvent("install_"+type);
				installSource=type;
				AdPrefs.setInstallerType(appContext, type);
			}
		}catch(Throwable e)
		{
			e.printStackTrace();			
		}
		
	}

	
	public static void showInterstitial(String scene)
	{
		InterstitialGate.scene=scene;
		if(Looper.myLooper()==Looper.getMainLooper())
		{
			InterstitialGate.getInstance().show(scene);
		}else
		{
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				 public void run()
				{
					InterstitialGate.getInstance().show(scene);
				}
			});
		}
	}
	public static void showBanner(String scene,final  Activity act,final  FrameLayout ly,final int adBannerSize)
	{
		NativeAdRenderer.placement=scene;
		if(Looper.myLooper()==Looper.getMainLooper())
		{
			NativeAdRenderer.getInstance().show(act, scene, ly, adBannerSize);
		}else
		{
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				 public void run()
				{
					NativeAdRenderer.getInstance().show(act, scene, ly, adBannerSize);
				}
			});
		}
	}
	 
	

}
