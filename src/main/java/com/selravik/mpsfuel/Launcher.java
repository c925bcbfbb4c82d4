/*
 * Start-up screen that applies the saved theme, then checks whether the device reports an FYT
 * platform through the ro.fyt.platform system property. On such devices the result is recorded in
 * _Functions.GlobalVars. If the device is rooted, /oem/app/pwctl_config.xml is scanned for this
 * package name. When the name is not found, or the device is not rooted, FYTHandler prepares a
 * whitelist ZIP. The screen then goes fullscreen, shows a wait message and starts doChecks on a
 * background thread. doChecks uses the presence of the preferences file to decide between a cloud
 * backup check and starting SplashScreenActivity, and finishes the task's activities in each
 * successful path.
 */
package com.selravik.mpsfuel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selravik.mpsfuel.tools.FYTHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class Launcher extends AppCompatActivity {

    /**
     * Log tag built from the package name and this class's simple name.
     */
    private static final String TAG = "com.example.ethanolmixerpro -> " + Launcher.class.getSimpleName();

    /**
     * Both fields refer to this activity, held under two types for the background checks.
     */
    private final AppCompatActivity activity = this;
    private final Context context = this;
    TextView centeredMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved theme mode applies before the first screen is created, so none is recreated.
        _Functions.SetThemeMode(_Functions.ReadStringPrefs(this, "app_theme_mode"));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);


        // A thread policy that permits everything means the file reads and property queries below
        // run on the main thread without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);


        Boolean bIsFYTBasedPlatform = false;


        Log.i(TAG,"Device: " + _Functions.queryGetProp("ro.product.device"));
        Log.i(TAG,"Device name: " + _Functions.queryGetProp("ro.product.name"));
        Log.i(TAG,"Device model: " + _Functions.queryGetProp("ro.product.model"));


        // A property that is non-null and non-empty marks the device as FYT based; the property is
        // queried twice.
        if (_Functions.queryGetProp("ro.fyt.platform") != null && !_Functions.queryGetProp("ro.fyt.platform").equals("")) {
            bIsFYTBasedPlatform = true;
        }

        if (bIsFYTBasedPlatform) {

            _Functions.GlobalVars.bIsFYTBasedPlatform = true;
            Log.i(TAG, "This is a FYT based platform: " + _Functions.queryGetProp("ro.fyt.platform"));

            if (_Functions.isDeviceRooted()) {
                Log.i(TAG, "FYT Device is rooted");

                try {
                    // The whitelist file is looked for only at this fixed path.
                    File pwctl_config_xml_file = new File("/oem/app/", "pwctl_config.xml");

                    if (pwctl_config_xml_file.exists()) {
                        Log.i(TAG, "LaunchWhiteList file exists");

                        try (FileInputStream in = new FileInputStream(pwctl_config_xml_file)) {
                            // Reads the file in chunks of up to 1024 bytes, decoded with the
                            // default charset. Each chunk is searched together with the one before
                            // it, so a name split across two chunks is found. It stops at the
                            // first match.
                            byte[] chunk = new byte[1024];

                            int chunkLength;
                            String previousChunk = "";
                            while (-1 != (chunkLength = in.read(chunk))) {
                                String chunkText = new String(chunk, 0, chunkLength);
                                // For example, if the 27-character name starts at byte 1010 of a
                                // 1024-byte chunk, 14 characters fall in that chunk and 13 in the
                                // next. The joined string of the two chunks still contains the
                                // whole name.
                                String str = previousChunk + chunkText;
                                if (str.contains("com.example.ethanolmixerpro")) {
                                    _Functions.GlobalVars.bImWhiteListedInFYTBasedPlatform = true;
                                    break;
                                }
                                previousChunk = chunkText;
                            }
                            // Writability is only logged; nothing is written to the file here.
                            if (pwctl_config_xml_file.canWrite()) {
                                Log.i(TAG, "LaunchWhiteList file is writable");
                            } else {
                                Log.w(TAG, "LaunchWhiteList file is read-only");
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage());
                        }


                        // Within this class the flag is set to true only by the scan above.
                        if (_Functions.GlobalVars.bImWhiteListedInFYTBasedPlatform) {
                            Log.i(TAG, "'com.example.ethanolmixerpro' is present in LaunchWhiteList file");
                        } else {
                            Log.w(TAG, "'com.example.ethanolmixerpro' is not present in LaunchWhiteList file");
                            Log.w(TAG, "*** WARNING *** The Distance measure service will not work (ON BOOT COMPLETED) as this is a FYT based unit, you must add a line for 'com.example.ethanolmixerpro' in the LaunchWhiteList");

                           Log.i(TAG, "As this is a FYT based unit, I will create a ZIP file containing the patch to add me to the Launch White List, in case you want to do it !");

                            try {
                                // Prepares the whitelist ZIP only when the package name was not
                                // found. A parser error is logged, and start-up continues.
                                FYTHandler.PrepareWhiteListFileForFYTBasedUnits(this);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                                Log.e(TAG, "Can't prepare ZIP file " + e.getMessage());
                            }

                        }
                    } else {
                        Log.w(TAG, "LaunchWhiteList file not found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

            }
            else{
                // A device that is not rooted skips the file scan, and the whitelist ZIP is
                // prepared unconditionally.
                Log.i(TAG, "This device is NOT rooted");

                Log.i(TAG, "As this is a FYT based unit, I will create a ZIP file containing the patch to add me to the Launch White List, in case you want to do it !");

                try {
                    FYTHandler.PrepareWhiteListFileForFYTBasedUnits(this);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Can't prepare ZIP file " + e.getMessage());
                }
            }

        }

        // The tablet check is only logged, and only in debug builds.
        if (BuildConfig.DEBUG) {
            String devicename = _Functions.getDeviceName();

            if (_Functions.isTablet(this)) {
                Log.d(TAG,devicename +  " is a tablet");
            } else {
                Log.d(TAG,devicename +  " is not a tablet");
            }
        }


        centeredMessage = findViewById(R.id.launcher_message);
        centeredMessage.setText(R.string.please_wait_msg);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 30 the window may draw into display cutouts on every edge; earlier versions use
        // the short-edges mode.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else {
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);


        // From API 30 the status and navigation bars are hidden through the insets controller and
        // come back briefly on a swipe. Earlier versions use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = getWindow().getInsetsController();

            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // doChecks runs off the main thread, so its blocking wait on the cloud check does not
        // freeze the wait screen. The same activity is passed as both activity and context.
        Thread launcherThread = new Thread(() -> doChecks(activity, this));
        launcherThread.start();

    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Re-inflates the layout on every resume, replacing the views found in onCreate, so the
        // message view is found and set again.
        setContentView(R.layout.activity_launcher);
        centeredMessage = findViewById(R.id.launcher_message);
        centeredMessage.setText(R.string.please_wait_msg);
    }



    /**
     * Runs on the background thread started in onCreate. A missing preferences file is treated as
     * a first launch, which leads to a cloud backup check when a network is available and to
     * SplashScreenActivity when it is not. An existing file goes straight to SplashScreenActivity.
     */
    private static void doChecks(AppCompatActivity activity, Context context) {

        File f;

        // The path of the preferences file comes from _Functions.getFilePreferences, and only its
        // existence is tested.
        f = new File(_Functions.getFilePreferences(context));

        if (BuildConfig.DEBUG) {
            Log.d(TAG,"Checking if SharedPreferences file exists or not !");
        }

        if (!f.exists()) {

            // Views change on the UI thread, on the message view that the screen shows now.
            activity.runOnUiThread(() -> ((TextView) activity.findViewById(R.id.launcher_message)).setText(R.string.please_wait_msg));

            if (BuildConfig.DEBUG) {
                Log.d(TAG,"First launch, no config file found !");
                Log.d(TAG,"Checking for backups in cloud...");
            }

            if (_Functions.IsNetworkAvailable(context)) {
                try {
                    activity.runOnUiThread(() -> ((TextView) activity.findViewById(R.id.launcher_message)).setText(R.string.please_wait_msg));
                    // get() blocks this background thread until the backup check task finishes. If
                    // it throws, the exception is logged and finishAffinity below is skipped, so
                    // the launcher stays open.
                    new _Functions.CheckForBackupsInCloud(activity).execute(new URL[]{}).get();
                    // This path starts no activity itself before finishing the task's activities.
                    activity.finishAffinity();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG,e.getMessage());
                }
            }
            else {
                Log.i(TAG,"No network available to check for backups in cloud !");

                if (BuildConfig.DEBUG) {
                    Log.d(TAG,"Launching SplashScreen !");
                }

                // With no network the backup check is skipped and the splash screen starts
                // directly.
                Intent splashIntent = new Intent(context, SplashScreenActivity.class);

                context.startActivity(splashIntent);
                activity.finishAffinity();
            }
        }
        else {
            if (BuildConfig.DEBUG) {
                Log.d(TAG,"SharedPreferences file exists, launching SplashScreen !");
            }
            // With an existing preferences file, start-up goes straight to the splash screen.
            Intent intent = new Intent(context, SplashScreenActivity.class);
            context.startActivity(intent);
            activity.finishAffinity();
        }
    }


}
