// Stand-in for SeeScore (not served): a MusicXML (partwise) score read with the JDK's XML parser; keeps parts, bars,
// pitched notes (with start and duration in quarter notes) and the starting tempo.
package uk.co.dolphin_com.sscore;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import uk.co.dolphin_com.sscore.playdata.Note;

public class SScore {
    private static final int[] STEPS = {9, 11, 0, 2, 4, 5, 7}; // A..G above C

    private final List<List<List<Note>>> parts = new ArrayList<>(); // part -> bar -> notes
    private final List<Float> barLengths = new ArrayList<>();
    private int tempo = 120; // MusicXML's default when no <sound tempo> is given

    public static SScore loadXMLFile(File file) throws Exception {
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader(""))); // no DTD fetch
        return new SScore(db.parse(file));
    }

    private SScore(Document doc) {
        NodeList sounds = doc.getElementsByTagName("sound");
        for (int i = 0; i < sounds.getLength(); i++) {
            String t = ((Element) sounds.item(i)).getAttribute("tempo");
            if (!t.isEmpty()) {
                tempo = Math.round(Float.parseFloat(t));
                break;
            }
        }
        int item = 0;
        NodeList partList = doc.getElementsByTagName("part");
        for (int p = 0; p < partList.getLength(); p++) {
            List<List<Note>> bars = new ArrayList<>();
            float divisions = 1;
            int b = 0;
            for (Element measure : children((Element) partList.item(p), "measure")) {
                List<Note> notes = new ArrayList<>();
                float pos = 0, end = 0, lastStart = 0;
                for (Element e : children(measure, null)) {
                    switch (e.getTagName()) {
                        case "attributes":
                            String d = text(e, "divisions");
                            if (d != null) divisions = Float.parseFloat(d);
                            break;
                        case "backup":
                            pos -= num(e, "duration");
                            break;
                        case "forward":
                            pos += num(e, "duration");
                            break;
                        case "note":
                            float dur = num(e, "duration");
                            float start = first(e, "chord") != null ? lastStart : pos;
                            if (first(e, "chord") == null) pos += dur;
                            lastStart = start;
                            Element pitch = first(e, "pitch");
                            if (pitch != null) {
                                int midi = (int) (num(pitch, "octave") + 1) * 12 + STEPS[text(pitch, "step").charAt(0) - 'A'] + (int) num(pitch, "alter");
                                String staff = text(e, "staff");
                                notes.add(new Note(p, b, item++, midi, staff == null ? 0 : Integer.parseInt(staff) - 1, start / divisions, dur / divisions));
                            }
                            break;
                    }
                    end = Math.max(end, pos);
                }
                float length = end / divisions;
                if (b >= barLengths.size()) barLengths.add(length);
                else barLengths.set(b, Math.max(barLengths.get(b), length));
                bars.add(notes);
                b++;
            }
            parts.add(bars);
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) out.add((Element) n);
        return out;
    }

    private static Element first(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String text(Element parent, String tag) {
        Element e = first(parent, tag);
        return e == null ? null : e.getTextContent().trim();
    }

    private static float num(Element parent, String tag) {
        String t = text(parent, tag);
        return t == null ? 0 : Float.parseFloat(t);
    }

    public int numParts() {
        return parts.size();
    }

    public int numBars() {
        return barLengths.size();
    }

    /** starting tempo in quarter notes per minute */
    public int tempoAtStart() {
        return tempo;
    }

    /** bar length in quarter notes */
    public float barLength(int bar) {
        return barLengths.get(bar);
    }

    public List<Note> notesInBar(int part, int bar) {
        List<List<Note>> bars = parts.get(part);
        return bar < bars.size() ? bars.get(bar) : new ArrayList<>();
    }
}
