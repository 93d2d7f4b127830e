/*
 * Accumulates playback totals across videos: each incrementNewVideoData call counts one more video
 * and adds that video's dropped frames, buffer count and buffer time to the running sums.
 */
package be.talrovex.player.exoplayer.manager;

public class VideoPlayerStats {

    private long mBufferCount;
    private long mBufferTime;
    private long mDroppedFrames;
    private int mNbOfVideos;

    public VideoPlayerStats(int nbOfVideos, long droppedFrames, long bufferCount, long bufferTime) {
        mNbOfVideos = nbOfVideos;
        mDroppedFrames = droppedFrames;
        mBufferCount = bufferCount;
        mBufferTime = bufferTime;
    }

    public long getBufferCount() {
        return mBufferCount;
    }

    /**
     * Divides the stored total by 1000 with integer truncation, so a total of 2500 is returned as
     * 2.
     */
    public long getBufferTime() {
        return mBufferTime / 1000;
    }

    public long getDroppedFrames() {
        return mDroppedFrames;
    }

    public int getNbOfVideos() {
        return mNbOfVideos;
    }

    public void incrementNewVideoData(long droppedFrames, long bufferCount, long bufferTime) {
        mNbOfVideos ++;
        mDroppedFrames += droppedFrames;
        mBufferCount += bufferCount;
        mBufferTime += bufferTime;
    }

    /**
     * Prints the buffer time undivided, unlike getBufferTime, and leaves out the video count.
     */
    @Override
    public String toString() {
        return "VideoPlayerStats{" +
                "mDroppedFrames=" + mDroppedFrames +
                ", mBufferCount=" + mBufferCount +
                ", mBufferTime=" + mBufferTime +
                '}';
    }
}
