// Stand-in for SeeScore (not served): plays no sound; walks the bars and notes of the PlayData at the given tempo and
// calls the Dispatcher's handlers on the main thread at the times they would sound.
package uk.co.dolphin_com;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import uk.co.dolphin_com.sscore.playdata.Note;
import uk.co.dolphin_com.sscore.playdata.PlayData;

public class Player {
    public enum State {NotStarted, Started, Stopped, Completed}

    private final PlayData playData;
    private final Dispatcher dispatcher = new Dispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int bpm;
    private State state = State.NotStarted;

    public Player(PlayData playData, int bpm) {
        this.playData = playData;
        this.bpm = bpm;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void setBarStartHandler(Dispatcher.EventHandler h, int delayMs) {
        dispatcher.barHandler = h;
        dispatcher.barDelay = delayMs;
    }

    public void setNoteHandler(Dispatcher.NoteEventHandler h, int delayMs) {
        dispatcher.noteHandler = h;
        dispatcher.noteDelay = delayMs;
    }

    public void setEndHandler(Dispatcher.EventHandler h, int delayMs) {
        dispatcher.endHandler = h;
        dispatcher.endDelay = delayMs;
    }

    /**
     * Every bar lasts its length in quarters at the constructor's fixed bpm, so tempo markings in
     * the score do not change the timing here as they would in SeeScore's player.
     */
    private float quarterMs() {
        return 60000f / bpm;
    }

    /** true when a quarter note lasts under 300 ms, too short for an animated cursor */
    public boolean needsFastCursor() {
        return quarterMs() < 300;
    }

    public void startAt(int barIndex, boolean countIn) {
        handler.removeCallbacksAndMessages(null);
        if (barIndex >= playData.numBars()) return;
        state = State.Started;
        float t = 0;
        if (countIn) {
            post(dispatcher.barDelay, () -> bar(barIndex, true));
            t = playData.bar(barIndex).length * quarterMs();
        }
        for (int b = barIndex; b < playData.numBars(); b++) {
            PlayData.Bar bar = playData.bar(b);
            final int index = b;
            post(t + dispatcher.barDelay, () -> bar(index, false));
            List<Note> group = new ArrayList<>();
            for (Note n : bar.notes()) {
                if (!group.isEmpty() && n.start != group.get(0).start) {
                    notes(t, group);
                    group = new ArrayList<>();
                }
                group.add(n);
            }
            if (!group.isEmpty()) notes(t, group);
            t += bar.length * quarterMs();
        }
        final int last = playData.numBars() - 1;
        post(t + dispatcher.endDelay, () -> {
            state = State.Completed;
            if (dispatcher.endHandler != null) dispatcher.endHandler.event(last, false);
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = State.Stopped;
    }

    private void bar(int index, boolean countIn) {
        if (dispatcher.barHandler != null) dispatcher.barHandler.event(index, countIn);
    }

    private void notes(float barStart, List<Note> group) {
        post(barStart + group.get(0).start * quarterMs() + dispatcher.noteDelay, () -> {
            if (dispatcher.noteHandler != null) dispatcher.noteHandler.startNotes(group);
        });
    }

    private void post(float ms, Runnable r) {
        handler.postDelayed(r, Math.max(0, (long) ms));
    }
}
