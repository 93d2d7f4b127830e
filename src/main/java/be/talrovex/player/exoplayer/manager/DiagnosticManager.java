/*
 * Keeps diagnostic statistics in one shared instance: a session error count with a short history
 * of error codes, separate Wi-Fi records for diagnostics and for video playback, and cumulative
 * playback figures. init() must run first, because it creates these records and resets the counts.
 * Before init() runs, the Wi-Fi and video getters return null and the update methods throw
 * NullPointerException. Each Wi-Fi reading is passed through updateData into its own record.
 */
package be.talrovex.player.exoplayer.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager used to save stats data.
 * Data on wifi signal strength recorded for diagnostic or video playback are processed average and min/max strengths
 * It is still possible to have current strength saved (the last measurement)
 */
public class DiagnosticManager {

    /**
     * How many of the most recent error codes incrementSessionErrorsCount keeps.
     */
    public static final int ERROR_CODE_LIST_LIMIT = 5;

    /**
     * Created when the class loads, so getInstance() returns this same object on every call.
     */
    private static DiagnosticManager ourInstance = new DiagnosticManager();
    private List<Integer> mLastErrorCodes;
    private int mSessionErrorsCount;
    private WiFiStrength mDiagnosticWiFiStrength;
    private WiFiStrength mVideoWiFiStrength;
    private VideoPlayerStats mVideoPlayerStats;


    private DiagnosticManager() {
    }

    public static DiagnosticManager getInstance() {
        return ourInstance;
    }

    /**
     * A record that is all zeros, as it is right after init(), takes the first reading as its
     * minimum, maximum and average. The current value is set whether or not the record was empty.
     */
    private void updateData(WiFiStrength wiFiStrength, int newStrength) {
        if (wiFiStrength.isEmpty()) {
            wiFiStrength.setMinimumStrengthInDbm(newStrength);
            wiFiStrength.setMaximumStrengthInDbm(newStrength);
            wiFiStrength.setAverageStrengthInDbm(newStrength);
        } else {
            if (newStrength > wiFiStrength.getMinimumStrengthInDbm()) {
                wiFiStrength.setMinimumStrengthInDbm(newStrength);
            }
            if (newStrength < wiFiStrength.getMaximumStrengthInDbm()) {
                wiFiStrength.setMaximumStrengthInDbm(newStrength);
            }
            // Averages the previous average with the new reading rather than taking a mean over
            // all readings, and integer division truncates toward zero, so -60 and -71 give -65.
            wiFiStrength.setAverageStrengthInDbm((wiFiStrength.getAverageStrengthInDbm() + newStrength) / 2);
        }
            wiFiStrength.setCurrentStrengthInDbm(newStrength);
    }

    public int getAverageWiFiStrenght() {
        return mVideoWiFiStrength.getAverageStrengthInDbm();
    }

    public WiFiStrength getDiagnosticWiFiStrength() {
        return mDiagnosticWiFiStrength;
    }

    public List<Integer> getLastErrorCodes() {
        return mLastErrorCodes;
    }

    public int getSessionErrorsCount() {
        return mSessionErrorsCount;
    }

    public VideoPlayerStats getVideoPlayerStats() {
        return mVideoPlayerStats;
    }

    public WiFiStrength getVideoWiFiStrength() {
        return mVideoWiFiStrength;
    }

    public boolean hadErrorsDuringSession() {
        return mSessionErrorsCount > 0;
    }

    /**
     * Creates the list if init() has not run yet. Once the list holds more than five codes, the
     * oldest at index 0 is dropped, so adding 6 to [1,2,3,4,5] leaves [2,3,4,5,6].
     */
    public void incrementSessionErrorsCount(int errorCode) {
        mSessionErrorsCount++;
        if (mLastErrorCodes == null) {
            mLastErrorCodes = new ArrayList<>();
        }
        mLastErrorCodes.add(errorCode);
        if(mLastErrorCodes.size() > ERROR_CODE_LIST_LIMIT) {
            mLastErrorCodes.remove(0);
        }
    }

    public void incrementVideoPlayerStats(long droppedFrames, long bufferCount, long bufferTime) {
        mVideoPlayerStats.incrementNewVideoData(droppedFrames, bufferCount, bufferTime);
    }

    public void init() {
        mSessionErrorsCount = 0;
        mLastErrorCodes = new ArrayList<>();
        mVideoWiFiStrength = new WiFiStrength(0, 0, 0, 0);
        mDiagnosticWiFiStrength = new WiFiStrength(0, 0, 0, 0);
        mVideoPlayerStats = new VideoPlayerStats(0, 0, 0, 0);
    }

    public void updateWiFiStrengthDiagnosticData(int newStrength) {
        updateData(mDiagnosticWiFiStrength, newStrength);
    }

    public void updateWiFiStrengthVideoData(int newStrength) {
        updateData(mVideoWiFiStrength, newStrength);
    }
}
