package com.briretix.plasoliveclassandroidsdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.briretix.Globals;
import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.DataManager;
import cn.briretix.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates the listeners on the platform while open: every interval the first of them steps down
 * to the end of the line, and the first onlineMode listeners of the line appear, the rest don't.
 */
public class ShiftScheduler {
    private static final long DEFAULT_SHIFT_INTERVAL = 30000L;

    private final List<User> line;
    private final MutableLiveData<Boolean> openLiveData = new MutableLiveData<>(false);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable shift = this::shift;
    private long shiftInterval = DEFAULT_SHIFT_INTERVAL;

    public ShiftScheduler(List<User> listeners) {
        line = new ArrayList<>(listeners);
    }

    public void addListener(User user) {
        line.add(user);
    }

    public void addVisitor(User user) {
        line.add(user);
    }

    public void start() {
        if (!isOpen()) {
            openLiveData.setValue(true);
            handler.postDelayed(shift, shiftInterval);
        }
    }

    public void stop() {
        handler.removeCallbacks(shift);
        if (isOpen()) {
            openLiveData.setValue(false);
        }
    }

    public boolean isOpen() {
        return Boolean.TRUE.equals(openLiveData.getValue());
    }

    public LiveData<Boolean> getOpenLiveData() {
        return openLiveData;
    }

    public long getShiftInterval() {
        return shiftInterval;
    }

    /**
     * In milliseconds; a running rotation keeps its pending step and uses the new interval after it.
     */
    public void updateShiftInterval(int shiftInterval) {
        this.shiftInterval = shiftInterval;
    }

    private void shift() {
        int seats = Globals.INSTANCE.getOnlineMode();
        if (line.size() > seats) {
            line.add(line.remove(0));
            for (int i = 0; i < line.size(); i++) {
                User user = line.get(i);
                user.isAppear = i < seats;
                AVManager.getInstance().muteUserVideoStream(user, !user.isAppear);
            }
            DataManager.getInstance().listenerAppearStateChanged();
        }
        handler.postDelayed(shift, shiftInterval);
    }
}
