/*
 * Collects device, OS, locale and app-package facts once into a process-wide singleton and turns
 * them into a JSON string. On its first call, getInstance fills every field from Build, the
 * default Locale, a string resource and the PackageManager. It then asks generatePuid for a
 * per-installation ID kept in SharedPreferences. Later calls return the same object, so the values
 * describe the state at first use, and a later locale change is not seen. toJson reads the
 * singleton's fields, so getInstance must have run before it.
 */
package garrinex.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import de.telderex.app.lfi.R;

public class DeviceInfo {
    private static final String logTag = DeviceInfo.class.getName();
    /**
     * Created lazily by getInstance and null until then.
     */
    private static DeviceInfo instance;

    private String appBundleVersion;
    private String appVersion;
    private String language;
    private String locale;
    private String packageName;
    /**
     * Random UUID string persisted in SharedPreferences, so it stays the same across launches of
     * this installation.
     */
    private String puid;

    private String deviceFamilyName;

    private String systemName;
    private String systemVersion;

    private String device;
    private String model;

    private String buildId;

    public DeviceInfo() {

    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
            instance.systemName = "Android OS";
            instance.systemVersion = Build.VERSION.RELEASE;
            instance.device = Build.DEVICE;
            instance.model = Build.MODEL;
            instance.buildId = Build.DISPLAY;
            instance.locale = Locale.getDefault().toString();
            instance.language = Locale.getDefault().getLanguage();
            instance.deviceFamilyName = context.getString(R.string.device_family);
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                // versionCode is an int and is stored as its decimal string, e.g. 42 becomes "42".
                instance.appBundleVersion = String.valueOf(pi.versionCode);
                instance.appVersion = pi.versionName;
                instance.packageName = context.getPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                // Only the error is logged, so appBundleVersion, appVersion and packageName stay
                // null.
                Logger.error(logTag, "Error retrieving infos from package");
            }
            // Runs after the package lookup because the preferences name is derived from
            // packageName.
            instance.puid = generatePuid(context, instance.packageName);
        }
        return instance;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            // Values come from the static singleton rather than from this object; note that
            // platform carries Build.DEVICE, platformString the model and hardwareModel
            // Build.DISPLAY.
            obj.put("puid", instance.puid);
            obj.put("language", instance.language);
            obj.put("locale", instance.locale);
            obj.put("app_version", instance.appVersion);
            obj.put("app", instance.packageName);
            obj.put("appBundleVersion", instance.appBundleVersion);
            obj.put("deviceFamilyName", instance.deviceFamilyName);
            obj.put("systemName", instance.systemName);
            obj.put("systemVersion", instance.systemVersion);
            obj.put("platform", instance.device);
            obj.put("platformString", instance.model);
            obj.put("hardwareModel", instance.buildId);
        } catch (JSONException e) {
            Logger.error(logTag, "Error creating JSON representation");
        }

        return obj.toString();
    }

    public String getAppBundleVersion() {
        return appBundleVersion;
    }

    /**
     * returns the PUID stored in shared preferences named after the hashed package,
     * creating and storing a random one if none exists yet
     */
    private static String generatePuid(Context context, String packageName) {
        // Fallback name used when the SHA-1 digest cannot be computed: the decimal hashCode of the
        // package name.
        String prefKey = String.valueOf(packageName.hashCode());
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                    packageName.getBytes("UTF-8"));
            // The preferences file is named after the raw digest bytes decoded as a String, with a
            // path separator (which a preferences name may not hold) replaced by '_'.
            // Changing this naming creates a new file and therefore a new PUID.
            prefKey = new String(digest).replace(File.separatorChar, '_');
        } catch (Exception ex) {
            Logger.warn(logTag, ex.getMessage());
        }

        SharedPreferences prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        // The first call stores a fresh random UUID with commit, which writes synchronously; every
        // later call returns that stored value.
        if (prefs.contains("PUID")) {
            return prefs.getString("PUID", null);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            String uid = UUID.randomUUID().toString();
            editor.putString("PUID", uid);
            editor.commit();
            return uid;
        }
    }
}
