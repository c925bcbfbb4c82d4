/*
 * Holds the process-wide state and helpers that the rest of the app calls statically. These cover
 * mutable values in GlobalVars, typed access to the default preferences file, dialogs and toasts
 * inflated from view bindings, and device and locale checks. They also cover a daily or per-build
 * eight-digit unlock code with a token file, the location disclosure and permission chain, and a
 * backup that PUTs and GETs the preferences file and fuel log by this device's Android ID. The
 * preference writers commit synchronously, so the XML file the backup copies already holds every
 * write made before it. The two AsyncTask subclasses keep the activity they are given and report
 * back on the main thread.
 */
package com.selravik.mpsfuel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.selravik.mpsfuel.databinding.CustomDialogBoxBinding;
import com.selravik.mpsfuel.databinding.CustomToastBinding;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State and helpers shared by the screens, the receivers and the distance service: global
 * variables, the preferences file, dialogs and toasts, the unlock check, location permissions and
 * the cloud backup.
 */
public class _Functions {

    private static final String TAG = "com.example.ethanolmixerpro -> " + _Functions.class.getSimpleName();

    private static final String UNLOCK_TOKEN_FILE = "unlock.token";
    private static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND_LOCATION_PERMISSION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    // Countries whose fuel stations sell high-ethanol fuel (E85 or more), by ISO 3166 code.
    private static final List<String> ETHANOL_COUNTRIES = Arrays.asList("AT", "BR", "CA", "CH", "CZ", "DE", "ES", "FI", "FR", "HU", "IE", "NL", "SE", "US");

    /**
     * Static fields shared by every screen for the life of the process; nothing here is saved, so
     * values written only here are gone when the process ends.
     */
    public static class GlobalVars {
        public static String GasAlias;
        public static String EthanolAlias;
        public static String cFuelMeasureUnitValue;
        public static String cFuelMeasureUnitName;
        public static double nFuelCoef = 1;
        public static String cDistanceMeasureUnitValue;
        public static String cDistanceMeasureUnitName;
        public static double nDistanceCoef = 1;
        /**
         * Default until SetVehicleTankCapacity stores the real size in both this field and the
         * preferences.
         */
        public static int nVehicleTankCapacityLiters = 50;
        public static String CurrentEthanolMixInTank;
        public static String TargetEthanolMixInTank;
        public static String CurrentSeason;
        public static int nHPFPServiceDistance;
        /**
         * Read once when the class loads; GetFormattedDateByDayOfYear names months in this
         * language, e.g. "de" gives "15 März".
         */
        public static String cLocale = Locale.getDefault().getLanguage().toLowerCase();
        /**
         * Set by GetAppendedVersionName to the full or the free suffix.
         */
        public static String cVersionAppendText = "";
        public static String cNewPkgName;
        public static boolean bUnlockedFullVersion;
        public static boolean bButtonVersion;
        public static boolean bAutoSaveToCloudAfterFuelFill;
        public static boolean bIsNewPackageVersionAvailable;
        public static boolean bIsFYTBasedPlatform;
        public static boolean bImWhiteListedInFYTBasedPlatform;
    }

    /**
     * Result codes the settings screens return to FuelCalculator.
     */
    public static class ACTIVITYCODE {
        /**
         * Passed as the result code by customReturnFromActivity; each screen has its own value, so
         * the caller can tell which one closed.
         */
        public static final int APPSETTINGS = 10;
        public static final int MPSCARSETTINGS = 11;
        public static final int GENERICCARSETTINGS = 12;
        public static final int SEASONSETTINGS = 13;
        public static final int FUELSETTINGS = 14;
        public static final int VIEWFUELLOGS = 15;
    }

    // ---------------------------------------------------------------- Preferences and files

    public static String ReadStringPrefs(Context c, String key) {
        // Missing keys give null, so callers must handle an unset preference.
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, null);
    }

    public static void WriteStringPrefs(Context c, String key, String value) {
        // commit writes to disk before returning, so a read right after and the XML file copied by
        // the backup both hold the value; the calling thread waits meanwhile.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).commit();
    }

    public static boolean ReadBooleanPrefs(Context c, String key) {
        // Missing keys read as false, so an unset switch counts as off.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, false);
    }

    public static void WriteBooleanPrefs(Context c, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).commit();
    }

    private static String getPreferencesName(Context c) {
        // The name that getDefaultSharedPreferences uses, so getFilePreferences names the very
        // file that the read and write helpers here use and the backup copies.
        return c.getPackageName() + "_preferences";
    }

    public static String getFilePreferences(Context c) {
        // Built by hand under the data directory, as the backup needs a file path rather than a
        // SharedPreferences object.
        return new File(c.getDataDir(), "shared_prefs/" + getPreferencesName(c) + ".xml").getPath();
    }

    public static String getFileLog(Context c) {
        // The fuel log sits in internal files storage and is passed on as a path, the form
        // CsvHandler takes.
        return new File(c.getFilesDir(), "FuelHistory.csv").getPath();
    }

    /**
     * A server address: the preference of that name where one is set, else the string resource
     * holding the real address. These preferences have a file of their own, so that setting one
     * doesn't end the first launch.
     */
    public static String GetServerUrl(Context c, String key, int defaultResId) {
        String url = c.getSharedPreferences("server_settings", Context.MODE_PRIVATE).getString(key, null);
        return url != null ? url : c.getString(defaultResId);
    }

    // ---------------------------------------------------------------- Screens

    /**
     * A normal visit sets the result code and finishes, so FuelCalculator's callback reloads what
     * changed. In the first-run chain FuelCalculator opens afresh and launches the next setting
     * still missing.
     */
    public static void customReturnFromActivity(AppCompatActivity mActivity, AppCompatActivity activity, boolean firstLaunch, int code) {
        if (firstLaunch) {
            // activity starts the new screen and mActivity is finished; finishAffinity closes it
            // and every activity below it in the task, so back can't return to the setup screens.
            activity.startActivity(new Intent(activity, FuelCalculator.class));
            mActivity.finishAffinity();
        } else {
            // An empty intent: the result code alone carries the answer.
            mActivity.setResult(code, new Intent());
            mActivity.finish();
        }
    }

    public static void ShowCustomDialogBox(AppCompatActivity activity, String type, String header, String message, String buttonText, boolean closeTask) {
        CustomDialogBoxBinding binding = CustomDialogBoxBinding.inflate(activity.getLayoutInflater());
        // "W" gives the warning icon and any other type the information icon; a null type throws.
        binding.CustomDialogBoxIcon.setImageResource(type.equals("W") ? R.drawable.ic_dialog_warning : R.drawable.ic_dialog_information);
        binding.CustomDialogBoxHeader.setText(header);
        binding.CustomDialogBoxMessageContent.setText(message);
        binding.CustomDialogBoxButton.setText(buttonText);

        // Not cancelable, so the back key or a tap outside can't close it; only the button does.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).setCancelable(false).create();
        binding.CustomDialogBoxButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (closeTask) {
                // finishAffinity ends this activity and those below it in the task, so the app
                // closes after the button.
                activity.finishAffinity();
            }
        });
        dialog.show();
    }

    public static void ShowCustomToast(Activity activity, Context context, String message) {
        CustomToastBinding binding = CustomToastBinding.inflate(activity.getLayoutInflater());
        binding.toastMessage.setText(message);

        // A toast with a custom view, showing the inflated layout for the long duration.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(binding.getRoot());
        toast.show();
    }

    public static void SetAppLogo(String key, ImageView logo) {
        // Any key other than the three, null included, keeps the generic banner; equals called on
        // the literal keeps null from throwing.
        int banner = R.drawable.generic;
        if ("mps".equals(key)) {
            banner = R.drawable.mps;
        } else if ("mazdaspeed".equals(key)) {
            banner = R.drawable.mazdaspeed;
        } else if ("cx7".equals(key)) {
            banner = R.drawable.cx7;
        }
        logo.setImageResource(banner);
    }

    /**
     * Day and month of a day of a non-leap year, e.g. 74 gives "15 March" in English.
     */
    public static String GetFormattedDateByDayOfYear(int dayOfYear) {
        // 2025 is not a leap year, so 60 gives 1 March; 365 gives 31 December and 366 rolls over
        // to 1 January of the next year.
        LocalDate date = LocalDate.of(2025, 1, 1).plusDays(dayOfYear - 1);
        return date.format(DateTimeFormatter.ofPattern("d MMMM", Locale.forLanguageTag(GlobalVars.cLocale)));
    }

    public static void SetVehicleTankCapacity(Context c, int liters) {
        GlobalVars.nVehicleTankCapacityLiters = liters;
        // Stored as a string so that ReadStringPrefs can read it back.
        WriteStringPrefs(c, "car_fuel_capacity", String.valueOf(liters));
    }

    /**
     * "1" is light, "2" dark, anything else follows the system.
     */
    public static void SetThemeMode(String mode) {
        // setDefaultNightMode applies to the whole app and recreates started activities when the
        // mode changes.
        if ("1".equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if ("2".equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    public static void GetAppendedVersionName(Context c) {
        // Only the token file decides the suffix; the permanent_license preference plays no part
        // here.
        GlobalVars.cVersionAppendText = c.getString(IsUnlockTokenPresent(c) ? R.string.version_full_suffix : R.string.version_free_suffix);
    }

    public static void GoToFullVersionInPlayStore(Context c) {
        try {
            // market: links open a store app; when none can take them, the
            // ActivityNotFoundException sends the same listing to a browser instead.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }

    // ---------------------------------------------------------------- Device

    @SuppressWarnings("deprecation")
    public static boolean IsNetworkAvailable(Context c) {
        // A missing manager, no active network and a network that isn't connected all count as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The system property that `getprop NAME` shows; empty when unset, null when it can't be read.
     */
    @SuppressLint("PrivateApi")
    public static String queryGetProp(String name) {
        try {
            // SystemProperties is hidden from the SDK, so its static get(String) is found and
            // called by reflection; invoke takes null because there is no instance.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Unable to read property " + name + ": " + e.getMessage());
            // Callers must tell this null apart from the empty result of an unset property.
            return null;
        }
    }

    public static boolean isDeviceRooted() {
        // A su binary at any of these paths counts as rooted; the first one found ends the search.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        // Adds the manufacturer only when the model doesn't already start with it, ignoring case:
        // "Pixel 7" by "Google" gives "Google Pixel 7", while "Xiaomi 13" by "Xiaomi" stays as it
        // is.
        return model.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()) ? model : Build.MANUFACTURER + " " + model;
    }

    public static boolean isTablet(Context c) {
        // Masks out the size bits; large and xlarge count as tablets, normal and small don't.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean IsEthanolAvailableInThisCountry() {
        // Goes by the country of the default locale, not by position: en_US gives "US" and true,
        // while a locale without a country matches no entry and gives false.
        return ETHANOL_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    public static String getCountryName() {
        // The country's name in the locale's own language, e.g. "Deutschland" for de_DE.
        return Locale.getDefault().getDisplayCountry(Locale.getDefault());
    }

    // ---------------------------------------------------------------- Unlock (licence check)

    private static String DigitsOf(String seed) {
        try {
            // SHA-256 of the seed; only the first 8 of its 32 bytes are used.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                // & 0xff turns the signed byte into 0 to 255 before % 10, so each byte gives
                // exactly one digit: 0xff gives 255 and then 5, where the signed -1 would give
                // "-1". The result is always 8 digits, leading zeros kept.
                code.append((hash[i] & 0xff) % 10);
            }
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Changes every day: derived from this device and today's date.
     */
    public static String GenerateUnlockCode() {
        // Hashes the build fingerprint with today's local date, so the code stays the same for one
        // fingerprint and one calendar day and changes at midnight.
        return DigitsOf(Build.FINGERPRINT + "#" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()));
    }

    /**
     * Derived from this device and its build date.
     */
    public static String GeneratePermanentUnlockCode() {
        // Build.TIME and a fixed suffix take the place of the date, so the code stays the same
        // until the system build changes.
        return DigitsOf(Build.FINGERPRINT + "#" + Build.TIME + "#permanent");
    }

    public static void CreateUnlockToken(Context c) {
        try {
            // The token holds the day it was written, but IsUnlockTokenPresent only checks that
            // the file exists; a failed write is logged and leaves no token.
            Files.write(new File(c.getFilesDir(), UNLOCK_TOKEN_FILE).toPath(), new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Unable to write the unlock token: " + e.getMessage());
        }
    }

    public static boolean IsUnlockTokenPresent(Context c) {
        return new File(c.getFilesDir(), UNLOCK_TOKEN_FILE).exists();
    }

    public static boolean IsFreeAndUnlocked(Context c) {
        // Either the token file or the permanent_license switch is enough to unlock.
        return IsUnlockTokenPresent(c) || ReadBooleanPrefs(c, "permanent_license");
    }

    // ---------------------------------------------------------------- Location

    public static boolean DisclosurePositionAccepted(Context c) {
        // False until the disclosure's accept button stores true.
        return ReadBooleanPrefs(c, "location_disclosure_accepted");
    }

    public static boolean ForegroundLocationPermissionsGranted(Context c) {
        return ContextCompat.checkSelfPermission(c, LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean BackgroundLocationPermissionsGranted(Context c) {
        return ContextCompat.checkSelfPermission(c, BACKGROUND_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All that DistanceUpdater needs to run in the foreground with location.
     */
    public static boolean ServiceHasAllExecutionPermissions(Context c) {
        // Foreground and background location are always required; FOREGROUND_SERVICE_LOCATION is
        // checked only from API 34, where a location foreground service needs it.
        return ForegroundLocationPermissionsGranted(c) && BackgroundLocationPermissionsGranted(c)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || ContextCompat.checkSelfPermission(c, Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean IsGoogleGMSInstalled(Context c) {
        try {
            // Throws NameNotFoundException when the package is absent, which is how false is
            // reached.
            c.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The prominent disclosure for background location. Accepting stores the acceptance, turns the
     * distance updates on and asks for the foreground, then the background location permission;
     * declining leaves the distance updates off.
     *
     * @param bRefreshCaller   recreate the calling screen once answered, so it shows the stored settings
     * @param bPermissionsOnly the disclosure was accepted already: only ask for the missing permissions
     */
    public static void DisclosureAlertDialog(AppCompatActivity activity, Context c, boolean bRefreshCaller, boolean bPermissionsOnly) {
        // Runs once the whole chain is answered: recreate reloads the calling screen, which then
        // shows the stored preferences.
        Runnable whenAnswered = bRefreshCaller ? activity::recreate : () -> { };
        if (bPermissionsOnly) {
            // Skips the dialog and its preference writes, going straight to whichever permissions
            // are missing.
            RequestLocationPermissions(activity, whenAnswered);
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(c.getString(R.string.location_disclosure_title))
                .setMessage(c.getString(R.string.location_disclosure_msg))
                .setPositiveButton(c.getString(R.string.accept_text), (dialog, which) -> {
                    // Both writes commit before the permission requests start, so the recreated
                    // screen shows the switch on even when a permission is then denied.
                    WriteBooleanPrefs(c, "location_disclosure_accepted", true);
                    WriteBooleanPrefs(c, "allow_gps_data_update_odo_distance", true);
                    RequestLocationPermissions(activity, whenAnswered);
                })
                .setNegativeButton(c.getString(R.string.decline_text), (dialog, which) -> {
                    // Declining stores the switch as off and leaves the acceptance flag as it was.
                    WriteBooleanPrefs(c, "allow_gps_data_update_odo_distance", false);
                    whenAnswered.run();
                })
                .show();
    }

    /**
     * Asks for the foreground location permission, then, once granted, for the background one.
     */
    private static void RequestLocationPermissions(AppCompatActivity activity, Runnable whenDone) {
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        // Registered on the registry directly, without a lifecycle owner, so this works after the
        // screen has started, as from a preference listener. The background answer ends the chain
        // whether it was granted or not.
        ActivityResultLauncher<String> background = registry.register("background_location",
                new ActivityResultContracts.RequestPermission(), granted -> whenDone.run());
        // Asks for fine and coarse together, but the callback checks fine alone, since only that
        // counts as granted here.
        ActivityResultLauncher<String[]> foreground = registry.register("foreground_location",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (ForegroundLocationPermissionsGranted(activity) && !BackgroundLocationPermissionsGranted(activity)) {
                        // Background location is asked for only once foreground is held, because
                        // Android won't grant it first; when foreground is refused, the chain
                        // ends.
                        background.launch(BACKGROUND_LOCATION_PERMISSION);
                    } else {
                        whenDone.run();
                    }
                });
        // Starts at the first permission still missing, so one already granted isn't asked again;
        // with all of them held, whenDone runs at once.
        if (!ForegroundLocationPermissionsGranted(activity)) {
            foreground.launch(new String[]{LOCATION_PERMISSION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else if (!BackgroundLocationPermissionsGranted(activity)) {
            background.launch(BACKGROUND_LOCATION_PERMISSION);
        } else {
            whenDone.run();
        }
    }

    // ---------------------------------------------------------------- Cloud backup

    @SuppressLint("HardwareIds")
    private static URL BackupUrl(Context c, String file) throws IOException {
        // ANDROID_ID names this device's backups on the server; it is URL-encoded below, while
        // file is appended as given.
        String device = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new URL(GetServerUrl(c, "backup_server_url", R.string.backup_server_url) + "/backup?device="
                + URLEncoder.encode(device, "UTF-8") + "&file=" + file);
    }

    private static boolean Upload(Context c, String file, File source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) BackupUrl(c, file).openConnection();
        // PUT with the file as the body; setDoOutput must come before getOutputStream.
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The stream closes before the response is read, which ends the request body.
            Files.copy(source.toPath(), out);
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        // Any 2xx counts as success: 204 gives 2 and true, while 304 gives 3 and false.
        return code / 100 == 2;
    }

    /**
     * Returns whether the server held this device's file, and writes it to target when it did.
     */
    private static boolean Download(Context c, String file, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) BackupUrl(c, file).openConnection();
        try {
            // Only 200 counts as held; 404 or any other code, 204 included, leaves target
            // untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Makes the parent directory, so the copy doesn't fail when it isn't there yet, as on
            // a fresh install.
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING overwrites the local file; without it the copy would throw when
                // the file exists.
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } finally {
            // Runs on the early false return too.
            connection.disconnect();
        }
    }

    /**
     * Uploads this device's preferences file and fuel log to the backup server.
     */
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("deprecation")
    public static class BackupConfigToCloud extends AsyncTask<String, Void, Boolean> {
        private final AppCompatActivity activity;

        public BackupConfigToCloud(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // The preferences file is always sent, and its result starts the total.
                boolean bDone = Upload(activity, "prefs", new File(getFilePreferences(activity)));
                File log = new File(getFileLog(activity));
                if (log.exists()) {
                    // &= keeps true only when every upload succeeded; a missing log is skipped
                    // rather than counted as a failure, and this upload still runs when the first
                    // one failed.
                    bDone &= Upload(activity, "log", log);
                }
                return bDone;
            } catch (Exception e) {
                Log.e(TAG, "Unable to back up to the cloud: " + e.getMessage());
                // Any exception, whether from the URL, the network or the file, becomes a plain
                // failure toast.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bDone) {
            // Runs on the main thread after doInBackground, so the toast reports the upload
            // result.
            ShowCustomToast(activity, activity, activity.getString(bDone ? R.string.backup_done_msg : R.string.backup_failed_msg));
        }
    }

    /**
     * On a first launch, restores this device's preferences and fuel log from the backup server
     * where it holds them; in every case the app then goes on to the splash screen.
     */
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("deprecation")
    public static class CheckForBackupsInCloud extends AsyncTask<URL, Void, Boolean> {
        private final AppCompatActivity activity;

        public CheckForBackupsInCloud(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(URL... urls) {
            boolean bRestored = false;
            try {
                // Only a restored preferences file leads on to the log download.
                if (Download(activity, "prefs", new File(getFilePreferences(activity)))) {
                    // Makes the preferences reload the restored file.
                    activity.getSharedPreferences(getPreferencesName(activity), Context.MODE_MULTI_PROCESS);
                    // The log's result is ignored: a server with prefs but no log still counts as
                    // restored.
                    Download(activity, "log", new File(getFileLog(activity)));
                    bRestored = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to check for backups in cloud: " + e.getMessage());
            }
            // Started from the background thread before onPostExecute, so a restore toast shows
            // over the splash screen.
            activity.startActivity(new Intent(activity, SplashScreenActivity.class));
            return bRestored;
        }

        @Override
        protected void onPostExecute(Boolean bRestored) {
            // No toast when nothing was restored or the check failed.
            if (bRestored) {
                ShowCustomToast(activity, activity, activity.getString(R.string.cloud_restore_done_msg));
            }
        }
    }
}
