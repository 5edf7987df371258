// Stand-in for SeeScore (not served): one pitched note of a bar (start and duration in quarter notes from the bar start).
package uk.co.dolphin_com.sscore.playdata;

public class Note {
    public final int partIndex, startBarIndex, item_h, midiPitch, staffindex;
    public final float start, duration;

    public Note(int partIndex, int startBarIndex, int item_h, int midiPitch, int staffindex, float start, float duration) {
        this.partIndex = partIndex;
        this.startBarIndex = startBarIndex;
        this.item_h = item_h;
        this.midiPitch = midiPitch;
        this.staffindex = staffindex;
        this.start = start;
        this.duration = duration;
    }
}
