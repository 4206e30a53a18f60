/*
 * Keeps app-wide tunnel state in one lazily created instance: a list of server endpoints, a list
 * of package names, a decrypted config string, a country code and a timeout. init must be called
 * first with a Context. It stores the context and posts a task to the main looper. That task
 * rebuilds the package list, decrypts an asset into the config and adds twenty endpoints, then
 * asks ConfigFetcher for IP info. The allow methods rebuild the package list from the same base
 * before adding extras, and setServers and setCountryCode let other code replace what init set.
 */
package com.ralvivex.app.ltprovpn.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.ralvivex.app.ltprovpn.crypto.CryptoUtil;
import com.ralvivex.app.ltprovpn.crypto.DesCipher;
import com.ralvivex.mgprovpn.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ServerManager {
	/**
	 * Static pool read only by randomName here; it starts empty, so randomName returns an empty
	 * string until something fills it.
	 */
	private static ArrayList<String> names;
	/**
	 * Null until init runs; getFlag, getFlagForCode and the allow methods that add this app's
	 * package dereference it, so calling them earlier throws NullPointerException.
	 */
	private Context context;
	/**
	 * Filled by the task that init posts, or replaced through setServers; randomServer draws from
	 * it.
	 */
	private ArrayList<ServerInfo> servers;
	private static ServerManager instance;
    /**
     * Public and changed in place: initPackages clears it, and each allow method then appends to
     * the same list object, so outside holders of the reference see every rebuild.
     */
    public ArrayList<String> allowedPackages;
    public IpInfo ipInfo;
    /**
     * Static and empty until init's posted task finishes decryption; if decryption throws, it
     * keeps its earlier value.
     */
    private static String decryptedConfig;
    private String countryCode;
    /**
     * Set before the task is posted, so a second init returns at once even if the first task has
     * not run yet, and a different Context passed later is ignored.
     */
    private boolean initialized;
    /**
     * Defaults to 900 seconds, which is fifteen minutes; it is public and is not read anywhere in
     * this class.
     */
    public long timeoutSeconds;

    static {
        names = new ArrayList<String>();
        decryptedConfig = "";
    }

    /**
     * Joins every line of the asset with no separators, because readLine strips line endings:
     * lines "ab" and "cd" give "abcd". Any exception, such as a missing asset, prints a stack
     * trace and yields an empty string, so callers cannot tell a failed read from an empty file.
     * The stream is closed by try-with-resources and decoded with the platform default charset.
     */
    private String readAsset(String assetFile) {
        String ret = "";
        try (InputStream inputStream = context.getResources().getAssets().open(assetFile)) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                if (receiveString != null) {
                    ret += receiveString;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return ret;

    }

    /**
     * Sets defaults only; the context stays null until init supplies one.
     */
    protected ServerManager() {
        this.context = null;
        this.servers = new ArrayList<ServerInfo>();
        this.allowedPackages = new ArrayList<String>();
        this.ipInfo = new IpInfo();
        this.countryCode = "";
        this.initialized = false;
        this.timeoutSeconds = 900L;
    }
	
	/**
	 * Synchronized so that two threads making the first call get the same instance.
	 */
	public synchronized static ServerManager getInstance() {
		if(instance == null) {
			instance = new ServerManager();
		}
		return instance;
	}

    /**
     * Clears the list and then appends seventy-eight entries, each produced by
     * CryptoUtil.decodeString. Every allow method calls this first, so repeated calls rebuild the
     * base list instead of stacking duplicates.
     */
    private void initPackages() {
        allowedPackages.clear();
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
        allowedPackages.add(CryptoUtil.decodeString(""));
    }
	
	/**
	 * Returns the shared decrypted config. The decryption runs in a posted task, so a call made
	 * right after init still returns the earlier value.
	 */
	public String getConfig() {
		return decryptedConfig;
	}
	
	/**
	 * Math.random() lies in [0, 1), so scaling by the size and truncating gives an index from 0 to
	 * size minus 1. For example, size 4 and 0.99 give 3.96, which becomes 3. Any Throwable is
	 * swallowed and an empty string is returned.
	 */
	public String randomName() {
		String ret = "";
		try {
			if(names.size() > 0) {
                ret = names.get((int)(Math.random() * names.size()));
            }
		} catch(Throwable ex) {

		}
		return ret;
	}
	
	/**
	 * Maps the stored country code to a flag drawable by checking it against each string in turn;
	 * a code that matches none falls through to the US flag. A null code throws on equals.
	 */
	public Drawable getFlag() {
        String currentCountry = countryCode;
        int flagRes = R.drawable.us;
        if (currentCountry.equals("")) {
            flagRes = R.drawable.us;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.uk;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.fr;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.de;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.jp;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.ca;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.kr;
        } else if (currentCountry.equals("")) {
            flagRes = R.drawable.sg;
        } else {
            flagRes = R.drawable.us;
        }
		return context.getResources().getDrawable(flagRes);
	}
	
	/**
	 * Same mapping as getFlag but for the given code; a null argument throws NullPointerException.
	 */
	public Drawable getFlagForCode(String code) {
		int flagRes = R.drawable.us;
		if (code.equals("")) {
			flagRes = R.drawable.us;
		} else if (code.equals("")) {
			flagRes = R.drawable.uk;
		} else if (code.equals("")) {
			flagRes = R.drawable.fr;
		} else if (code.equals("")) {
			flagRes = R.drawable.de;
		} else if (code.equals("")) {
			flagRes = R.drawable.jp;
		} else if (code.equals("")) {
			flagRes = R.drawable.ca;
		} else if (code.equals("")) {
			flagRes = R.drawable.kr;
		} else if (code.equals("")) {
			flagRes = R.drawable.sg;
		} else {
			flagRes = R.drawable.us;
		}
		return context.getResources().getDrawable(flagRes);
	}
	
	/**
	 * Picks an endpoint uniformly with the same index formula as randomName. It returns null while
	 * the list is empty, for example before init's task has run, so callers must check for null.
	 */
	public ServerInfo randomServer(String code) {
		if(servers.size() > 0) {
            return servers.get((int)(Math.random() * servers.size()));
		}
		return null;
	}
	
	/**
	 * Delegates entirely to the ConfigFetcher singleton with the given Activity.
	 */
	public void fetchRemoteConfig(final Activity act) {
		ConfigFetcher.getInstance().fetchRemoteConfig(act);
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	/**
	 * Returns a display name for the code, or "United States" when nothing matches; a null code
	 * throws.
	 */
	public String getCountryName(String code) {
		if (code.equals("")) {
			return "United States";
		} else if (code.equals("")) {
			return "United Kingdom";
		} else if (code.equals("")) {
			return "France";
		} else if (code.equals("")) {
			return "Germany";
		} else if (code.equals("")) {
			return "Japan";
		} else if (code.equals("")) {
			return "Canada";
		} else if (code.equals("")) {
			return "Korea";
		} else if (code.equals("")) {
			return "Singapore";
		}
		return "United States";
	}
	
	/**
	 * Runs at most once per process, because the instance is a singleton and the flag is never
	 * reset. The first Context passed is kept for the life of the instance.
	 */
	public void init(Context con) {
		if(initialized) {
			return;
		} else {
			initialized = true;
			context = con;
		}
        // Posting to the main looper makes the setup run on the UI thread after init returns, not
        // during the call. The asset read and decryption inside it therefore also run on that
        // thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                initPackages();
                // Adds the Facebook app package on top of the base list built by initPackages.
                allowedPackages.add("com.facebook.katana");
                try {
                    // readAsset turns a read failure into an empty string, which is then passed to
                    // decrypt. The whole setup is one try block, so if decryption throws, the
                    // config and server list stay unchanged and nothing is reported.
                    String cipherText = readAsset("");
                    String plainText = DesCipher.decrypt(cipherText, DesCipher.createDesKey("".getBytes()), "DES");
                    decryptedConfig = plainText;
                    // Each endpoint uses port 36808, stored as a string. Entries are appended
                    // without clearing, so any servers set earlier through setServers stay ahead
                    // of these twenty.
                    ServerInfo info1 = new ServerInfo();
                    info1.host = "";
                    info1.port = "36808";
                    servers.add(info1);
                    ServerInfo info2 = new ServerInfo();
                    info2.host = "";
                    info2.port = "36808";
                    servers.add(info2);
                    ServerInfo info3 = new ServerInfo();
                    info3.host = "";
                    info3.port = "36808";
                    servers.add(info3);
                    ServerInfo info4 = new ServerInfo();
                    info4.host = "";
                    info4.port = "36808";
                    servers.add(info4);
                    ServerInfo info5 = new ServerInfo();
                    info5.host = "";
                    info5.port = "36808";
                    servers.add(info5);
                    ServerInfo info6 = new ServerInfo();
                    info6.host = "";
                    info6.port = "36808";
                    servers.add(info6);
                    ServerInfo info7 = new ServerInfo();
                    info7.host = "";
                    info7.port = "36808";
                    servers.add(info7);
                    ServerInfo info8 = new ServerInfo();
                    info8.host = "";
                    info8.port = "36808";
                    servers.add(info8);
                    ServerInfo info9 = new ServerInfo();
                    info9.host = "";
                    info9.port = "36808";
                    servers.add(info9);
                    ServerInfo info10 = new ServerInfo();
                    info10.host = "";
                    info10.port = "36808";
                    servers.add(info10);
                    ServerInfo info11 = new ServerInfo();
                    info11.host = "";
                    info11.port = "36808";
                    servers.add(info11);
                    ServerInfo info12 = new ServerInfo();
                    info12.host = "";
                    info12.port = "36808";
                    servers.add(info12);
                    ServerInfo info13 = new ServerInfo();
                    info13.host = "";
                    info13.port = "36808";
                    servers.add(info13);
                    ServerInfo info14 = new ServerInfo();
                    info14.host = "";
                    info14.port = "36808";
                    servers.add(info14);
                    ServerInfo info15 = new ServerInfo();
                    info15.host = "";
                    info15.port = "36808";
                    servers.add(info15);
                    ServerInfo info16 = new ServerInfo();
                    info16.host = "";
                    info16.port = "36808";
                    servers.add(info16);
                    ServerInfo info17 = new ServerInfo();
                    info17.host = "";
                    info17.port = "36808";
                    servers.add(info17);
                    ServerInfo info18 = new ServerInfo();
                    info18.host = "";
                    info18.port = "36808";
                    servers.add(info18);
                    ServerInfo info19 = new ServerInfo();
                    info19.host = "";
                    info19.port = "36808";
                    servers.add(info19);
                    ServerInfo info20 = new ServerInfo();
                    info20.host = "";
                    info20.port = "36808";
                    servers.add(info20);
                } catch(Throwable thr) {

                }
                // Runs after the try whether or not decryption succeeded, so the IP lookup always
                // starts once the task runs.
                ConfigFetcher.getInstance().fetchIpInfo();
            }
        };
        uiHandler.post(run);

	}
    /**
     * Base list plus the Facebook app, the Google Play Store (com.android.vending) and this app's
     * own package; needs init to have stored a context.
     */
    public void allowDefaultApps() {
        initPackages();
        allowedPackages.add("com.facebook.katana");
        allowedPackages.add("com.android.vending");
        allowedPackages.add(context.getPackageName());
    }
	/**
	 * Base list plus the Facebook app and this app's package; needs a stored context.
	 */
	public void allowFacebookAndSelf() {
		initPackages();
		allowedPackages.add("com.facebook.katana");
		allowedPackages.add(context.getPackageName());
	}
	/**
	 * Base list plus the Facebook app and the Play Store; it does not touch the context, so it
	 * works before init.
	 */
	public void allowFacebookAndVending() {
		initPackages();
		allowedPackages.add("com.facebook.katana");
		allowedPackages.add("com.android.vending");
	}
	/**
	 * Base list plus this app's own package, read from the stored context.
	 */
	public void allowSelf() {
		initPackages();
		allowedPackages.add(context.getPackageName());
	}
	/**
	 * Base list plus the Play Store only; no context needed.
	 */
	public void allowVending() {
		initPackages();
		allowedPackages.add("com.android.vending");
	}
	/**
	 * Base list plus the Play Store and this app's package; needs a stored context.
	 */
	public void allowVendingAndSelf() {
		initPackages();
		allowedPackages.add("com.android.vending");
		allowedPackages.add(context.getPackageName());
	}
	/**
	 * Clears only when the new list is non-empty, so passing an empty list keeps the current
	 * servers. Otherwise the contents are replaced and the same ServerInfo objects are shared with
	 * the caller's list. A null argument throws.
	 */
	public void setServers(ArrayList<ServerInfo> newServers) {
		if(newServers.size() > 0) {
			servers.clear();
		}
		for(int i=0;i<newServers.size();i++) {
			servers.add(newServers.get(i));
		}
	}

	/**
	 * Stores the code without checks; a null stored here later makes getFlag throw, while
	 * getCountryCode simply returns it.
	 */
	public void setCountryCode(String code) {
		countryCode = code;
	}
}
