// Stand-in for SeeScore (not served): the bars of a score in play order, with the part/staff controls that filter them.
package uk.co.dolphin_com.sscore.playdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.dolphin_com.sscore.SScore;

public class PlayData implements Iterable<PlayData.Bar> {
    public interface PlayControls {
        boolean getPartEnabled(int partIndex);

        boolean getPartStaffEnabled(int partIndex, int staffIndex);

        float getPartVolume(int partIndex);

        int getPartMIDIInstrument(int partIndex);

        boolean getMetronomeEnabled();

        float getMetronomeVolume();

        int getMidiKeyForMetronome();
    }

    public class Bar {
        public final int index;
        /** length in quarter notes */
        public final float length;

        Bar(int index, float length) {
            this.index = index;
            this.length = length;
        }

        /** the notes of the enabled parts and staves, in start order */
        public List<Note> notes() {
            List<Note> out = new ArrayList<>();
            for (int p = 0; p < score.numParts(); p++) {
                if (!controls.getPartEnabled(p)) continue;
                for (Note n : score.notesInBar(p, index))
                    if (controls.getPartStaffEnabled(p, n.staffindex)) out.add(n);
            }
            out.sort((x, y) -> Float.compare(x.start, y.start));
            return out;
        }
    }

    public final SScore score;
    public final PlayControls controls;
    private final List<Bar> bars = new ArrayList<>();

    public PlayData(SScore score, PlayControls controls) {
        this.score = score;
        this.controls = controls;
        for (int b = 0; b < score.numBars(); b++) bars.add(new Bar(b, score.barLength(b)));
    }

    public int numBars() {
        return bars.size();
    }

    public Bar bar(int index) {
        return bars.get(index);
    }

    @Override
    public Iterator<Bar> iterator() {
        return bars.iterator();
    }
}
