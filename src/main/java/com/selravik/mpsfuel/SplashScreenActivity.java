/*
 * Shows a full-screen launch screen and, 2500 ms later, opens the fuel calculator and closes this
 * task's activities. Before any layout is shown, it applies the stored theme mode, writing "0" on
 * first run. It also lets the window extend into the display cutout. The app name label gets the
 * version text appended from a shared global.
 */
package com.selravik.mpsfuel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.MessageFormat;

public class SplashScreenActivity extends AppCompatActivity {
    private final AppCompatActivity activity = this;

    // Splash screen timer
    private static final int SPLASH_SCREEN_TIME_OUT = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default mode is stored rather than only used, so later reads of "app_theme_mode"
        // find a value.
        if (_Functions.ReadStringPrefs(this,"app_theme_mode")==null) {
            _Functions.WriteStringPrefs(this, "app_theme_mode", "0");
        }
        _Functions.SetThemeMode(_Functions.ReadStringPrefs(this,"app_theme_mode"));

        // Let the layout extend into the display cutout area.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // API 30 and above can always draw into the cutout; older versions can do so only along
        // the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The window attributes are set before setContentView so the first layout pass already
        // uses the cutout mode.
        getWindow().setAttributes(lp);


        setContentView(R.layout.activity_splash_screen);


        // Hide both the navigation bar and the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        TextView tv_App_Name = findViewById(R.id.splashscreen_text);
        // Called for its effect on GlobalVars.cVersionAppendText, which the next line reads, so
        // this call must come first.
        _Functions.GetAppendedVersionName(this);
        tv_App_Name.setText(MessageFormat.format("{0}{1}", tv_App_Name.getText(), _Functions.GlobalVars.cVersionAppendText));

        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // during onCreate.
        new Handler().postDelayed(() -> {
            /*When it's time, start main activity*/
            Intent i = new Intent(SplashScreenActivity.this, FuelCalculator.class);
            activity.startActivity(i);
            // close this activity
            activity.finishAffinity();

        }, SPLASH_SCREEN_TIME_OUT);

    }
}
