// Stand-in for SeeScore (not served): the player's event handlers (bar start, note start, end), called on the main thread.
package uk.co.dolphin_com;

import java.util.List;

import uk.co.dolphin_com.sscore.playdata.Note;
import uk.co.dolphin_com.sscore.playdata.PlayData;

public class Dispatcher {
    public interface EventHandler {
        void event(int index, boolean countIn);
    }

    public interface NoteEventHandler {
        void startNotes(List<Note> notes);
    }

    EventHandler barHandler, endHandler;
    NoteEventHandler noteHandler;
    int barDelay, noteDelay, endDelay;

    /** the notes of the enabled parts and staves in this bar */
    public List<Note> allNotesInBar(PlayData.Bar bar) {
        return bar.notes();
    }
}
