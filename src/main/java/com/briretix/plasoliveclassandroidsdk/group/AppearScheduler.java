/*
 * Rotates which camera-on listeners have their video shown, using a repeating Handler timer.
 * start() posts an immediate shift, and each shift() run posts the next one after shiftInterval,
 * so the cycle keeps going until stop() removes the pending message. Each shift hides at most one
 * shown listener and shows every camera-on listener not yet brought in during the current round,
 * recording them in shiftedListeners. That round history is cleared when too few cameras are on or
 * when a round has nothing left to do.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.briretix.Globals;
import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.DataManager;
import cn.briretix.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppearScheduler
{
    private static final String TAG = "AppearScheduler";
    /**
     * Created on the constructing thread's Looper, so the scheduler must be built on a thread that
     * has one, and every shift then runs on that thread.
     */
    AppearHandler appearHandler;
    private static final int MSG_SHIFT = 0;
    private static final int DEFAULT_SHIFT_INTERVAL = 30000;
    private List<User> listeners;
    public static final int DEFAULT_MIN_PLATFORM_ON_LISTENER_COUNT_FOR_SHIFT = 6;
    private int minPlatformOnListenerCountForShift = Globals.INSTANCE.getOnlineMode();
    private int shiftInterval = DEFAULT_SHIFT_INTERVAL;
    /**
     * Listeners brought into view during the current round; they are skipped as new arrivals and
     * are never chosen to be hidden until the round resets.
     */
    private List<User> shiftedListeners;
    /**
     * Guards start() and stop() so repeated calls neither queue a second timer nor clear an idle
     * one.
     */
    private boolean isRunning = false;


    public AppearScheduler(List<User> listeners) {
        this.listeners = listeners;
        shiftedListeners = new ArrayList<>();
        appearHandler = new AppearHandler(this);
    }


    /**
     * Drops any pending shift and schedules the next one a full interval from now; it does not
     * look at isRunning, so calling it while stopped still schedules a shift.
     */
    public void reTiming(){
        appearHandler.removeMessages(MSG_SHIFT);
        appearHandler.sendEmptyMessageDelayed(MSG_SHIFT, shiftInterval);
    }
    public void start(){
        if (!isRunning) {
            appearHandler.removeMessages(MSG_SHIFT);
            appearHandler.sendEmptyMessage(MSG_SHIFT);
            isRunning = true;
        }
    }
    public void stop(){
        if (isRunning) {
            appearHandler.removeMessages(MSG_SHIFT);
            isRunning = false;
        }
    }

    private void shift() {
        Log.d(TAG, "shift start");
        User disappearListener = null;
        List<User> arrivals = new ArrayList<>();
        List<User> cameraOpeneds = new ArrayList<>();
        List<User> allCameraOpenedandAppearing = new ArrayList<>();
        for (User listener : listeners){
            if (!listener.isCameraOpened())
                continue;
            cameraOpeneds.add(listener);
            if (listener.isAppear)
                allCameraOpenedandAppearing.add(listener);
        }
        // With a threshold of 6 and exactly 6 cameras on, no rotation happens: the round history
        // is dropped and the timer simply re-arms.
        if (cameraOpeneds.size() <= getMinPlatformOnListenerCountForShift()){
            shiftedListeners.clear();
            appearHandler.sendEmptyMessageDelayed(MSG_SHIFT, shiftInterval);
            return;
        }

        // Someone is hidden only once the shown camera-on count has reached the threshold; the one
        // chosen is the first shown listener, in list order, that was not brought in this round.
        if (allCameraOpenedandAppearing.size() >= getMinPlatformOnListenerCountForShift()){
            for (User listener : cameraOpeneds) {
                if (listener.isAppear && !shiftedListeners.contains(listener)){
                    disappearListener = listener;
                    break;
                }
            }
        }
        for (User listener : cameraOpeneds) {
            if (!listener.isAppear && !shiftedListeners.contains(listener)){
                arrivals.add(listener);
            }
        }
        // Nothing to hide or show while a round is in progress means every candidate has had a
        // turn, so clearing the history starts a fresh round at the next tick.
        if (disappearListener == null && arrivals.isEmpty() && !shiftedListeners.isEmpty()){
            shiftedListeners.clear();
            appearHandler.sendEmptyMessageDelayed(MSG_SHIFT, shiftInterval);
            return;
        }
        if (disappearListener != null)
            disappear(disappearListener);
        // Arrivals are recorded in the round even when appear() returns early because the
        // appearing slots are full.
        for (User listener : arrivals){
            appear(listener);
            shiftedListeners.add(listener);
        }
        appearHandler.sendEmptyMessageDelayed(MSG_SHIFT, shiftInterval);
    }

    /**
     * Makes no change when DataManager reports no free appearing slot; otherwise it unmutes the
     * video stream and reports the state change.
     */
    private void appear(User listener){
        if (DataManager.getInstance().isAppearingListenersFull())
            return;
        listener.isAppear = true;
        AVManager.getInstance().muteUserVideoStream(listener, false);
        DataManager.getInstance().listenerAppearStateChanged();
    }
    private void disappear(User listener){
        listener.isAppear = false;
        AVManager.getInstance().muteUserVideoStream(listener, true);
        DataManager.getInstance().listenerAppearStateChanged();
    }

    /**
     * @return always null, not used now
     */
    private List<User> getAppearingListeners(){
        return null;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the scheduler
     * alive; once it is collected, pending shifts are ignored.
     */
    static class AppearHandler extends Handler {
        WeakReference<AppearScheduler> wfAppearScheduler;
        public AppearHandler(AppearScheduler appearScheduler){
            this.wfAppearScheduler = new WeakReference<>(appearScheduler);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHIFT){
                AppearScheduler appearScheduler = wfAppearScheduler.get();
                if (appearScheduler != null){
                    appearScheduler.shift();
                }
            }
        }
    }


    public int getMinPlatformOnListenerCountForShift(){
        return minPlatformOnListenerCountForShift;
    }
}
