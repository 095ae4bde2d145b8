/*
 * An Application subclass that keeps a static reference to itself and a list of activities, so any
 * code can finish groups of activities or end the process. Activities add and remove themselves
 * through addActivity and removeActivity, and the finish methods walk that list and call finish()
 * on the entries that match. The class also stores an initialized flag, a current index and a
 * device-list-changed flag that other code sets, and it installs MultiDex before the application
 * starts.
 */
package com.app.owon.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.multidex.MultiDex;

public class AppManager extends Application {
    /**
     * Holds activities in the order they were added; nothing stops the same activity from being
     * stored twice.
     */
    private List activities = new ArrayList();
    /**
     * Assigned in onCreate, so getInstance returns null before the framework has created the
     * application.
     */
    private static AppManager instance;
    private boolean initialized;
    private int currentIndex;
    private boolean deviceListChanged;

    public static AppManager getInstance() {
        return instance;
    }

    /** Marks that the gateway's device list changed (a new device list arrived). */
    public void setDeviceListChanged(boolean changed) {
        deviceListChanged = changed;
    }

    public void addActivity(Activity activity){

        Log.e("AppManager", "add::"+activity.getLocalClassName());

        activities.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Called in attachBaseContext, after super has attached the base context, so classes in
        // secondary dex files can be loaded before onCreate runs.
        MultiDex.install(this);
    }

    public void backToMainActivity(){

        // Matches on the fully qualified class name, so every tracked activity of any other class
        // is finished.
        finishActivitiesExceptClass("com.app.owon.MainActivity");

    }

    public void exitApp(){
        // finish() only requests that each activity close, and the entries stay in the list;
        // System.exit then ends the process with status 0 whatever the activities are doing.
        for (Activity activity:(List<Activity>) activities){
            if (null!=activity){
                Log.e("AppManager", "exit::"+activity.getLocalClassName());
                activity.finish();
            }
        }

        System.exit(0);
    }

    public void finishActivity(String className){
        for (Activity activity:(List<Activity>) activities){
            // getName() returns the fully qualified name, so a simple class name never matches;
            // every instance of the class is finished.
            if (null!=activity &&  activity.getClass().getName().equals(className)){
                Log.e("AppManager", "finishCurrentActivity::"+activity.getLocalClassName());
                activity.finish();
            }
        }
    }

    public void finishOtherActivities(Activity activity){
        for (Activity activity1:(List<Activity>) activities){
            if (null!=activity1 &&  !activity1.equals(activity)){
                Log.e("AppManager", "finishOther::"+activity1.getLocalClassName());
                activity1.finish();
            }
        }
    }
    public void finishActivitiesExceptClass(String className){
        for (Activity activity:(List<Activity>) activities){
            if (null!=activity &&  !activity.getClass().getName().equals(className)){
                Log.e("AppManager", "finishOther::"+activity.getLocalClassName());
                activity.finish();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void removeActivity(Activity activity){

        Log.e("AppManager", "remove::"+activity.getLocalClassName());
        // Removes only the first matching entry; an activity that was never added leaves the list
        // unchanged.
        activities.remove(activity);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setInitialized(boolean b) {
        initialized=b;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
