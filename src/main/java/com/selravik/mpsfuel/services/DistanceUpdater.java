package com.selravik.mpsfuel.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.selravik.mpsfuel.BuildConfig;
import com.selravik.mpsfuel.FuelCalculator;
import com.selravik.mpsfuel.R;
import com.selravik.mpsfuel._Functions;
import com.selravik.mpsfuel.receivers.DistanceUpdaterRestarter;
import com.selravik.mpsfuel.tools.CsvHandler;
import com.opencsv.exceptions.CsvException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/*******************************************************
 * This service is responsible for running a GPS service
 * on Apps background
 * to collect distance data based on movement
 *
 */
public class DistanceUpdater extends Service implements LocationListener {
    private static final String TAG = "com.example.ethanolmixerpro -> " + DistanceUpdater.class.getSimpleName();
    public static final String ACTION_START_FOREGROUND_SERVICE = "start";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "stop";
    private static boolean isRunning = false;
    public static final String CHANNEL_ID = "DistanceUpdaterService";
    public static final CharSequence CHANNEL_NAME = "MPS Distance Updater Service";
    private static NotificationManager notificationManager;
    private static final Integer SERVICE_ID = 4544;
    private NotificationCompat.Builder NotificationWindow;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private String start_date;
    private final SimpleDateFormat sdStartDateFormatted = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ROOT);
    private PendingIntent pIntent;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 30000;
    /**
     * Fixes arrive about every 30 s, and never faster than every 15 s.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private Location mCurrentLocation;
    private Location mLastLocation;
    private String csvFuelHistoryFile;
    /**
     * This starts as a one-element array of null until a record is read.
     */
    private String[] cCsvData = new String[1];
    Double LowTankCapacity;
    Double TankLevelBeforeFuelFill;
    Double AverageFuelConsumptionAfterFuelFill;
    Double DistanceAfterLastFuelFill;
    Double TotalLastFuelFilledQty;
    Double FuelInTank;
    private boolean bNeedToAddFuel = false;
    private boolean validCSVData = false;

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Get the fuel history file
        csvFuelHistoryFile = _Functions.getFileLog(this);

        // Read the Last Line of the CSV file
        if (readLastLineFromCSVLogsFile()) {
            // validate loaded CSV data; fuel consumption from CSV must be greater than 0 (zero)
            validCSVData = cCsvData[3] != null && cCsvData[4] != null && cCsvData[9] != null && cCsvData[10] != null
                    && Double.parseDouble(cCsvData[10]) > 0;
            // When the data is invalid these fields stay unset, and the notification falls back to
            // showing distance only.
            if(validCSVData){
                // Low tank level is a quarter of the tank capacity
                LowTankCapacity = Double.parseDouble(_Functions.ReadStringPrefs(this, "car_fuel_capacity"))/4;
                // Tank level before the fuel fill started
                TankLevelBeforeFuelFill = Double.parseDouble(_Functions.ReadStringPrefs(this, "last_fuel_qty_on_pump_arrival"));
                // Distance after last fuel fill from CSV file
                DistanceAfterLastFuelFill = Double.parseDouble(cCsvData[9]);
                // The total last fuel filled quantity is fields 3 + 4 of the CSV record
                TotalLastFuelFilledQty = Double.parseDouble(cCsvData[3]) + Double.parseDouble(cCsvData[4]);
                // Average Fuel Consumption since last fill is read from CSV file
                AverageFuelConsumptionAfterFuelFill = Double.parseDouble(cCsvData[10]);
                // Actual fuel in tank is an aggregate of fuel in tank before fill action + fuel added while filling
                FuelInTank = TankLevelBeforeFuelFill + TotalLastFuelFilledQty;
            }
        }

        // Assign the correct distance measure unit based on app settings
        if(_Functions.ReadStringPrefs(this, "distance_unit_value").equals("0")){
            // 0 means Kilometers
            _Functions.GlobalVars.cDistanceMeasureUnitName = getString(R.string.kilometers_text);
            // The unit globals are reset on every start command, before the action is handled, so
            // a changed setting applies from the next start command.
            _Functions.GlobalVars.nDistanceCoef = 1;
        }else{
            // 1 means Miles
            _Functions.GlobalVars.cDistanceMeasureUnitName = getString(R.string.miles_text);
            // The factor from kilometres to miles.
            _Functions.GlobalVars.nDistanceCoef = 0.621371;
        }

        // A sticky restart by the system can deliver a null intent. Then only the CSV reload and
        // unit selection run, and no location updates are requested.
        if (intent != null) {
            String action = intent.getAction();
            if(action != null){
                switch (action) {
                    case ACTION_START_FOREGROUND_SERVICE:
                        // start_date is used only by the debug running-time log, and it is set
                        // only on the start action.
                        start_date = sdStartDateFormatted.format(new Date());
                        startForegroundService();
                        isRunning = true;
                        break;
                    case ACTION_STOP_FOREGROUND_SERVICE:
                        stopForegroundService();
                        isRunning = false;
                        break;
                }
            }
        }

        return START_STICKY_COMPATIBILITY;
    }

    private void startForegroundService() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only the newest fix of each delivered batch is used. Earlier fixes in the same batch add
        // no distance.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();

        try {
            // Callbacks are delivered on the looper of the calling thread, and onNewLocation runs
            // there.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }

        //get the current location at start
        getLastLocation();

        createNotificationChannel();

        Intent showTaskIntent = new Intent(getApplicationContext(), FuelCalculator.class);
        showTaskIntent.setAction(Intent.ACTION_MAIN);
        showTaskIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        showTaskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 31 and above, a PendingIntent needs an explicit mutability flag. Below 31 the
        // immutable flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(getApplicationContext(), 0, showTaskIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pIntent = PendingIntent.getActivity(getApplicationContext(), 0, showTaskIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationWindow = new NotificationCompat.Builder(getApplicationContext()).setContentText(getString(R.string.updating_odo_distance_in_background_msg))
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setColor(Color.BLACK)
                .setColorized(true)
                .setOnlyAlertOnce(true)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setWhen(System.currentTimeMillis());

        // The channel must exist under this id before the notification is posted, which is why
        // createNotificationChannel runs first.
        NotificationWindow.setChannelId(CHANNEL_ID);

        // start service on foreground so it can run even on device lock or switch to other activities
        startForeground(SERVICE_ID, NotificationWindow.build());
    }


    private void stopForegroundService() {
        // The client is null if stop arrives before any start in this instance.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        stopForeground(true);
        //after the stop foreground cal, stop the service
        stopSelf();
    }

    private void createNotificationChannel() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Calling this again with an existing id does not reset the channel's importance or
            // sound.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound, together with setOnlyAlertOnce, keeps the refreshes on every fix
            // silent.
            mChannel.setSound(null, null);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mCurrentLocation = task.getResult();
                        } else {
                            Log.w(TAG, "Failed to get location.");
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Not used; location updates come from the fused location client
    }

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void onNewLocation(Location location) {
        mCurrentLocation = location;

        // The first fix after start has no earlier point, so its leg is zero. The fix from
        // getLastLocation() only sets mCurrentLocation and is never used as the baseline.
        if (mLastLocation == null) {
            mLastLocation = mCurrentLocation;
        }

        // here we calculate the distance between last location and actual location and put the result in meters
        double legDistance = distanceBetween(mLastLocation.getLatitude(), mLastLocation.getLongitude(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        Double distanceTraveled;

        // With no stored total, the running distance restarts from this single leg.
        if(_Functions.ReadStringPrefs(getApplicationContext(), "odo_distance_after_last_fuel_fill") == null){
            distanceTraveled = legDistance;
        }else{
            if(BuildConfig.DEBUG) {
                // This will increase a little bit the distance traveled on DEBUG BUILDs for tests real quick
                Double distance_testing = Double.parseDouble(_Functions.ReadStringPrefs(getApplicationContext(), "odo_distance_after_last_fuel_fill"));
                // Debug builds add 500 to the stored total on every fix, before the real leg is
                // read back and added.
                distance_testing += 500.0;
                _Functions.WriteStringPrefs(getApplicationContext(), "odo_distance_after_last_fuel_fill",
                        String.valueOf(distance_testing)
                );
            }
            // The new leg is cast to int before it is added, so it is truncated toward zero: a leg
            // of 69.9 adds 69, and any leg under 1 adds nothing. Fractions already in the stored
            // total are kept.
            distanceTraveled = Double.parseDouble(_Functions.ReadStringPrefs(getApplicationContext(), "odo_distance_after_last_fuel_fill")) + (int)legDistance;
        }

        // registers in app preference the total of distance traveled after as update service for measure
        _Functions.WriteStringPrefs(getApplicationContext(), "odo_distance_after_last_fuel_fill", String.valueOf(distanceTraveled));

        // finally just update our LastLocation var with Current Location one
        mLastLocation = mCurrentLocation;


        String contentText = "";

        if (_Functions.ReadStringPrefs(this, "last_date_fuel_filled") != null) {
            // update notification text every GPS location change and push to notification widget as text
            final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT);
            // The stored date must match yyyy-MM-dd for the parse to succeed.
            LocalDate date = LocalDate.parse(_Functions.ReadStringPrefs(this, "last_date_fuel_filled"), dateFormatter);

            // The stored total is divided by 1000 and then scaled to the chosen unit. 12500 gives
            // 12.5 km, or 12.5 * 0.621371 ≈ 7.77 miles.
            Double distanceSinceLastFuelFill = (distanceTraveled / 1000) * _Functions.GlobalVars.nDistanceCoef;

            if (validCSVData){
                // Consumption is per 100 distance units: 8.0 per 100 over 250 gives 20.0 burned.
                Double fuelQtyBurnSinceLastFill = (AverageFuelConsumptionAfterFuelFill / 100) * distanceSinceLastFuelFill;
                // Estimated level is before-fill + filled - burned, for example 10 + 40 - 20 = 30.
                // It can go negative.
                Double fuelLevelActualInTankMustBe = TankLevelBeforeFuelFill + TotalLastFuelFilledQty - fuelQtyBurnSinceLastFill;

                // The threshold is the quarter capacity truncated to an int. A 50 capacity gives
                // 12.5, so the check compares against 12.
                if(fuelLevelActualInTankMustBe <= LowTankCapacity.intValue()){
                    // Nothing in this class sets the flag back to false. Once set, the red warning
                    // stays for the rest of this service instance.
                    bNeedToAddFuel = true;
                }

                // get first date and make format
                contentText += getString(R.string.on_date_text) + " " + _Functions.GetFormattedDateByDayOfYear(date.getDayOfYear()) + " " + date.getYear();
                contentText += "\n";
                // After that we print
                contentText += getString(R.string.you_had_text) + " " + TankLevelBeforeFuelFill + " " + cCsvData[2];
                contentText += "\n";
                // The Quantity of Fuel
                contentText += getString(R.string.you_filled_text) + " " + TotalLastFuelFilledQty + " " + cCsvData[2];
                contentText += "\n";
                contentText += "\n";
                contentText += getString(R.string.since_date_text) + " " + _Functions.GetFormattedDateByDayOfYear(date.getDayOfYear()) + " " + date.getYear();
                contentText += "\n";

                // Distance Traveled Since Last Fuel Fill
                contentText += getString(R.string.service_you_did_distance_msg);
                // The replacement runs over the whole accumulated text, so the placeholders must
                // appear only in this message.
                contentText = contentText.replace("[DISTANCE]", String.format(Locale.getDefault(),"%.1f", distanceSinceLastFuelFill));
                contentText = contentText.replace("[DMU]", _Functions.GlobalVars.cDistanceMeasureUnitName);

                contentText += "\n";

                // The estimated fuel level based on distance traveled
                contentText += getString(R.string.estimated_fuel_burned_text) + ": " + String.format(Locale.getDefault(),"%.1f", fuelQtyBurnSinceLastFill) + " " + cCsvData[2] + " ";
                contentText += "\n";

                // If user is going beyond actual amount of fuel in tank
                // We show in a different way to alert him
                if(fuelLevelActualInTankMustBe < 0){
                    contentText += getString(R.string.something_is_wrong_here_you_did_burm_more_than_tank_fuel_capacity_msg) + ": " + String.format(Locale.getDefault(),"%.1f", fuelLevelActualInTankMustBe * -1) + " " + cCsvData[2] + " ";
                    contentText += "\n";
                }else{
                    contentText += getString(R.string.estimated_fuel_remaining_in_tank) + ": " + String.format(Locale.getDefault(),"%.1f", fuelLevelActualInTankMustBe) + " " + cCsvData[2] + " ";
                    contentText += "\n";

                    // This is the fuel consumption read from our CSV data file
                    contentText += getString(R.string.your_last_estimated_fuel_consumption_text) + ": " + String.format(Locale.getDefault(), "%.1f", AverageFuelConsumptionAfterFuelFill) + " " + cCsvData[2];
                }

                // save actual value
                if (fuelLevelActualInTankMustBe.intValue() >= 0){
                    _Functions.WriteStringPrefs(this, "actual_fuel_level_value", String.valueOf(fuelLevelActualInTankMustBe.intValue()));
                }
            }else{
                // only the distance traveled is shown
                contentText += getString(R.string.service_you_did_distance_msg);
                contentText = contentText.replace("[DISTANCE]", String.format(Locale.getDefault(),"%.1f", distanceSinceLastFuelFill));
                contentText = contentText.replace("[DMU]", _Functions.GlobalVars.cDistanceMeasureUnitName);
            }

            // When fuel is low, highlight the notification and add a warning to it
            if(bNeedToAddFuel){
                NotificationWindow.setColor(Color.RED);
                NotificationWindow.setContentIntent(pIntent);

                contentText += "\n\n";
                contentText += "*** " + getString(R.string.you_need_to_add_fuel_msg).toUpperCase() + " ***";
            }else{
                NotificationWindow.setColor(Color.BLACK);
                NotificationWindow.setContentIntent(pIntent);
            }
        }else{
            contentText = getString(R.string.updating_odo_distance_in_background_msg);
        }

        // push data to screen text
        NotificationWindow.setContentText(contentText);
        // refresh the notification on every location update
        notificationManager.notify(SERVICE_ID, NotificationWindow.build());

        // Debug Print
        if(BuildConfig.DEBUG){
            LogRunningTime(start_date);
        }
    }

    private double distanceBetween(double firstLatitude, double firstLongitude, double secondLatitude, double secondLongitude) {
        double theta = firstLongitude - secondLongitude;
        double dist = Math.sin(deg2rad(firstLatitude)) * Math.sin(deg2rad(secondLatitude)) + Math.cos(deg2rad(firstLatitude)) * Math.cos(deg2rad(secondLatitude)) * Math.cos(deg2rad(theta));
        // Rounding can put a fix against itself just above 1, where Math.acos gives NaN.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Spherical law of cosines: the arc angle in degrees is scaled by 60 (nautical miles), by
        // 1.1515 (statute miles), then by 1609.344 (metres). An arc of 0.001 degrees gives ≈ 111.19.
        dist = dist * 60 * 1.1515 * 1609.344; // results in meters
        return (dist);
    }

    /* degrees to radians */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /* radians to degrees */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }


    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the task away sends an explicit broadcast to DistanceUpdaterRestarter.
        Intent restartServiceIntent = new Intent();
        restartServiceIntent.setAction("RestartDistanceUpdaterService");
        restartServiceIntent.setClass(this, DistanceUpdaterRestarter.class);
        this.sendBroadcast(restartServiceIntent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is static, so it describes the service for the whole process, not a single
        // instance.
        isRunning = false;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    private static void LogRunningTime(String start_date) {
        // method printing running time for debug purpose
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date d = new Date();
        String end_date = sdf.format(d);

        try {
            Date d1 = sdf.parse(start_date);
            Date d2 = sdf.parse(end_date);

            if (d2 == null) {
                throw new AssertionError();
            }
            if (d1 == null) {
                throw new AssertionError();
            }
            // 90,061,000 ms logs as 1 day, 1 hour and 1 minute.
            long difference_In_Time = d2.getTime() - d1.getTime();
            long difference_In_Seconds = (difference_In_Time / 1000) % 60;
            long difference_In_Minutes = (difference_In_Time / (1000 * 60)) % 60;
            long difference_In_Hours = (difference_In_Time / (1000 * 60 * 60)) % 24;
            long difference_In_Days = (difference_In_Time / (1000 * 60 * 60 * 24)) % 365;
            // 1000L forces long arithmetic: 1000 * 60 * 60 * 24 * 365 = 31,536,000,000 overflows
            // an int. The day divisor, 86,400,000, still fits.
            long difference_In_Years = (difference_In_Time / (1000L * 60 * 60 * 24 * 365));

            Log.d(TAG, "I'm running since: " + difference_In_Days + " days, " + difference_In_Hours + " hours and " + difference_In_Minutes + " minutes.");
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "Unable to log Time running: " + e.getMessage());
        }
    }

    private boolean readLastLineFromCSVLogsFile() {
        // Method to read the last line from selected fuel history file
        boolean bReturn = false;
        try {
            // use our CsvHandler class function to get the last element from CSV file
            cCsvData = CsvHandler.GetLastRecordFromCSV(csvFuelHistoryFile).split(";");
            // The record is split on ';'. A line without one gives length 1 and counts as no data.
            // On a CsvException, cCsvData keeps its previous contents.
            bReturn = (cCsvData.length > 1);
        } catch (CsvException csvE) {
            Toast.makeText(this, "Unable to read CSV data", Toast.LENGTH_LONG).show();
            csvE.printStackTrace();
            Log.e(TAG, "Unable to read last line from CSV file");
        }
        return bReturn;
    }
}
