/*
 * Draws the cues of one TTML text track into a SubtitleView. While the track is SHOWING,
 * handleTrackModeChange registers enter and exit listeners on the player's event dispatcher. Each
 * entered cue is converted to an ExoPlayer Cue and kept in renderedCues, each exited one is
 * dropped, and after every change the whole current set is pushed to the view. destroy clears the
 * view and unregisters both listeners.
 */
package com.valsafen.android.internal.exoplayer.texttrack;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TtmlCue;
import com.valsafen.android.internal.util.js.json.JsonWrapper;
import com.google.android.exoplayer2.text.Cue;
import com.valsafen.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeTextTrackRenderer extends BaseTextTrackRenderer {
  private static final String TAG = "NativeTextTrackRenderer";

  private final SubtitleView textOutput;

  /**
   * Keyed by the track's cue object so an exit can find what its enter added; a repeated enter for
   * the same cue replaces the earlier converted Cue.
   */
  private Map<TtmlCue, Cue> renderedCues = new HashMap<>();

  /**
   * Callback for cue enters. A newly entered cue is added to the renderer output.
   */
  private final EventProcessor<EnterCueEvent> enterCueEventEventProcessor = new EventProcessor() {
    public void onEnterCue(EnterCueEvent enterEvent) {
      TtmlCue ttmlCue = getTtmlCue(enterEvent.getCue());
      if (ttmlCue == null) {
        // Unsupported Cue.
        return;
      }
      // Conversion uses the view's width at this moment, so the cue's layout is fixed when it
      // enters.
      Cue exoCue = ttmlCue.toExoCue(textOutput.getWidth());
      if (exoCue == null) {
        // No cue.
        return;
      }
      renderedCues.put(ttmlCue, exoCue);
      textOutput.onCues(snapshotCues());
    }

    @Override
    public void handle(Event event, JsonWrapper jsonWrapper) {
      // The cast holds because this processor is only registered for ENTERCUE.
      onEnterCue((EnterCueEvent) event);
    }
  };

  /**
   * Callback for cue exits. The exiting cue is removed from the renderer output.
   */
  private final EventProcessor<ExitCueEvent> exitCueEventEventProcessor = new EventProcessor() {
    public void onExitCue(ExitCueEvent exitEvent) {
      TtmlCue ttmlCue = getTtmlCue(exitEvent.getCue());
      if (ttmlCue == null) {
        // Unsupported Cue.
        return;
      }
      renderedCues.remove(ttmlCue);
      textOutput.onCues(snapshotCues());
    }

    @Override
    public void handle(Event event, JsonWrapper jsonWrapper) {
      onExitCue((ExitCueEvent) event);
    }
  };

  public NativeTextTrackRenderer(TextTrackImpl track, SubtitleView textOutput) {
    super(track);
    this.textOutput = textOutput;
  }

  @Override
  public void destroy() {
    // Remove any rendered cues.
    if (!renderedCues.isEmpty()) {
      renderedCues.clear();
      textOutput.onCues(null);
    }
    EventDispatcher dispatcher = track.getPlayerEventDispatcher();
    dispatcher.removeEventListener(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
    dispatcher.removeEventListener(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
  }

  @Override
  public void handleTrackModeChange() {
    // Non-TTML tracks return here, so no listeners are ever added for them.
    if (track.getType() != TextTrackType.TTML) {
      return;
    }
    if (track.getMode() == TextTrackMode.SHOWING) {
      EventDispatcher dispatcher = track.getPlayerEventDispatcher();
      dispatcher.addEventListener(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
      dispatcher.addEventListener(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
    } else {
      // Any mode other than SHOWING drops the cue listeners and clears this track's cues from the view.
      destroy();
    }
  }

  /**
   * A fresh list goes to the view so it never holds the live map values; HashMap gives no
   * ordering, so cue order in the list is unspecified.
   */
  private ArrayList<Cue> snapshotCues() {
    return new ArrayList<>(renderedCues.values());
  }

  private TtmlCue getTtmlCue(TextTrackCue cue) {
    try {
      // A null cue casts without error and comes back as null, which callers treat the same as an
      // unsupported cue type.
      return (TtmlCue) cue;
    } catch (ClassCastException e){
      return null;
    }
  }
}
