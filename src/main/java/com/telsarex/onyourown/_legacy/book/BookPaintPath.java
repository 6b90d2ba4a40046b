package com.telsarex.onyourown._legacy.book;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One stroke of the pen or highlighter, or one stamp, on a page, in the page's own coordinates
 * (0..1 of its width and height) so it lands on the same words at any zoom or screen size. It
 * keeps its points to be saved as text: "x,y;x,y;..." (a stamp has one point, its centre).
 */
public class BookPaintPath extends Path {
    public static final String DRAWING_TYPE_ID_PEN = "1";
    public static final String DRAWING_TYPE_ID_HIGHLIGHTER = "2";
    public static final String DRAWING_TYPE_ID_STAMP = "3";

    public final String drawingTypeId;
    public final String drawingTypeColorId;
    public final String stampName;
    private final List<float[]> points = new ArrayList<float[]>();

    public BookPaintPath(String drawingTypeId, String drawingTypeColorId, String stampName) {
        this.drawingTypeId = drawingTypeId;
        this.drawingTypeColorId = drawingTypeColorId;
        this.stampName = stampName;
    }

    /** A path saved by toPathString; points that don't parse are skipped. */
    public static BookPaintPath fromPathString(String drawingTypeId, String drawingTypeColorId, String stampName, String pathString) {
        BookPaintPath path = new BookPaintPath(drawingTypeId, drawingTypeColorId, stampName);
        if (pathString != null) {
            for (String point : pathString.split(";")) {
                String[] xy = point.split(",");
                if (xy.length == 2) {
                    try {
                        path.addPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    } catch (NumberFormatException e) {
                        // skipped
                    }
                }
            }
        }
        return path;
    }

    public void addPoint(float x, float y) {
        if (points.isEmpty()) {
            moveTo(x, y);
        } else {
            lineTo(x, y);
        }
        points.add(new float[] {x, y});
    }

    public boolean isPen() {
        return DRAWING_TYPE_ID_PEN.equals(drawingTypeId);
    }

    public boolean isHighlighter() {
        return DRAWING_TYPE_ID_HIGHLIGHTER.equals(drawingTypeId);
    }

    public boolean isStamp() {
        return DRAWING_TYPE_ID_STAMP.equals(drawingTypeId);
    }

    public List<float[]> getPoints() {
        return points;
    }

    public String toPathString() {
        StringBuilder sb = new StringBuilder();
        for (float[] p : points) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(String.format(Locale.US, "%.4f,%.4f", p[0], p[1]));
        }
        return sb.toString();
    }
}
