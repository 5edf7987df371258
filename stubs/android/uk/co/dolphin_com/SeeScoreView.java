// Stand-in for SeeScore (not served): a plain View that draws the score as rows of bars (four a row, one band per shown
// part) with each note as a dot placed by its start time and pitch; draws the bar cursor, the note cursor and item colours.
package uk.co.dolphin_com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.dolphin_com.sscore.RenderItem;
import uk.co.dolphin_com.sscore.SScore;
import uk.co.dolphin_com.sscore.playdata.Note;

public class SeeScoreView extends View {
    public interface ZoomNotification {
        void zoom(float scale);
    }

    public enum CursorType {line, box}

    private static final int BARS_PER_ROW = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ZoomNotification zoomNotification;
    private final float density;
    private final Map<Integer, Map<Integer, RenderItem.Colour>> colours = new HashMap<>(); // bar -> item -> colour
    private final List<Integer> shownParts = new ArrayList<>();
    private SScore score;
    private float zoom = 1f;
    private int cursorBar = -1;
    private List<Note> cursorNotes;

    public SeeScoreView(Context context, ZoomNotification zoomNotification) {
        super(context);
        this.zoomNotification = zoomNotification;
        density = context.getResources().getDisplayMetrics().density;
    }

    /** showParts holds one flag per part; an empty list shows all parts */
    public void setScore(SScore score, List<Boolean> showParts, float zoom) {
        this.score = score;
        shownParts.clear();
        for (int p = 0; p < score.numParts(); p++)
            if (showParts.isEmpty() || (p < showParts.size() && showParts.get(p))) shownParts.add(p);
        if (this.zoom != zoom && zoomNotification != null) zoomNotification.zoom(zoom);
        this.zoom = zoom;
        requestLayout();
        invalidate();
    }

    private float bandHeight() {
        return 90 * density * zoom;
    }

    private float rowHeight() {
        return bandHeight() * Math.max(1, shownParts.size()) + 24 * density * zoom;
    }

    private float rowTop(int bar) {
        return (bar / BARS_PER_ROW) * rowHeight();
    }

    private float barWidth() {
        return getWidth() / (float) BARS_PER_ROW;
    }

    private float noteX(Note n) {
        float left = (n.startBarIndex % BARS_PER_ROW) * barWidth(), pad = 12 * density;
        float length = score.barLength(n.startBarIndex);
        return left + pad + (length > 0 ? n.start / length : 0) * (barWidth() - 2 * pad);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = score == null ? 0 : (score.numBars() + BARS_PER_ROW - 1) / BARS_PER_ROW;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rows * rowHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (score == null) return;
        float bw = barWidth(), band = bandHeight(), r = 4 * density * zoom;
        paint.setTextSize(11 * density * zoom);
        for (int b = 0; b < score.numBars(); b++) {
            float left = (b % BARS_PER_ROW) * bw, top = rowTop(b);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(b == cursorBar ? Color.BLUE : Color.GRAY);
            paint.setStrokeWidth(b == cursorBar ? 3 * density : density);
            canvas.drawRect(left, top, left + bw, top + band * shownParts.size(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawText(String.valueOf(b + 1), left + 2 * density, top + band * shownParts.size() + paint.getTextSize(), paint);
            Map<Integer, RenderItem.Colour> barColours = colours.get(b);
            for (int i = 0; i < shownParts.size(); i++) {
                for (Note n : score.notesInBar(shownParts.get(i), b)) {
                    float y = top + i * band + band * (1 - Math.max(0, Math.min(1, (n.midiPitch - 36) / 60f)));
                    RenderItem.Colour c = barColours == null ? null : barColours.get(n.item_h);
                    paint.setColor(c == null ? Color.BLACK : c.argb());
                    canvas.drawCircle(noteX(n), y, r, paint);
                }
            }
        }
        if (cursorNotes != null && !cursorNotes.isEmpty()) {
            Note n = cursorNotes.get(0);
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(2 * density);
            float top = rowTop(n.startBarIndex);
            canvas.drawLine(noteX(n), top, noteX(n), top + band * shownParts.size(), paint);
        }
    }

    /** the bar drawn at (x, y), or -1 */
    public int barIndexAt(float x, float y) {
        if (score == null || x < 0 || y < 0 || x >= getWidth()) return -1;
        int bar = (int) (y / rowHeight()) * BARS_PER_ROW + (int) (x / barWidth());
        return bar < score.numBars() ? bar : -1;
    }

    public boolean setCursorAtBar(int barIndex, CursorType type, int animationMs) {
        if (score == null || barIndex < 0 || barIndex >= score.numBars()) return false;
        // Only the box type marks a bar in this stub; a line cursor draws nothing, unlike
        // SeeScore, which draws a vertical line for CursorType.line. animationMs is ignored, so
        // the cursor moves at once.
        cursorBar = type == CursorType.box ? barIndex : -1;
        invalidate();
        return true;
    }

    public boolean setCursorAtBar(int barIndex, CursorType type) {
        return setCursorAtBar(barIndex, type, 0);
    }

    public void moveNoteCursor(List<Note> notes, int animationMs) {
        cursorNotes = notes;
        invalidate();
    }

    public void clearCursorAtBar(int barIndex, int animationMs) {
        if (cursorBar == barIndex) cursorBar = -1;
        cursorNotes = null;
        invalidate();
    }

    public void clearCursorAtBar(int barIndex) {
        clearCursorAtBar(barIndex, 0);
    }

    public void scrollToBar(int barIndex, int animationMs) {
        if (score == null || !(getParent() instanceof View)) return;
        int y = (int) rowTop(Math.max(0, Math.min(barIndex, score.numBars() - 1))) + getTop();
        if (getParent() instanceof ScrollView) ((ScrollView) getParent()).smoothScrollTo(0, y);
        else ((View) getParent()).scrollTo(0, y);
    }

    public void colourItem(int partIndex, int barIndex, int item_h, RenderItem.Colour colour, boolean foreground) {
        Map<Integer, RenderItem.Colour> barColours = colours.get(barIndex);
        if (barColours == null) colours.put(barIndex, barColours = new HashMap<>());
        barColours.put(item_h, colour);
        postInvalidate();
    }

    public void clearColouringForBarRange(int startBarIndex, int numBars) {
        for (int b = startBarIndex; b < startBarIndex + numBars; b++) colours.remove(b);
        invalidate();
    }

    public void clearAllColouring() {
        colours.clear();
        invalidate();
    }
}
