package app.render.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;


import app.table.list.TableRow;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers only; every method works on caller-owned objects and keeps no state between
 * calls.
 */
public class ChartHelpers {

    /**
     * Resets a TableRow, then assigns its column, lock and total counts.
     * 
     * @param row The TableRow to configure
     * @param columnCount Value for the row's column count
     * @param lockCount Value for the row's lock count
     * @param totalCount Value for the row's total count
     */
    public static void setBounds(TableRow row, int columnCount, int lockCount, int totalCount) {
        // Reset runs first so the three counts below are the only values kept from this call;
        // assigning before it would let reset overwrite them.
        row.reset();
        row.columnCount = columnCount;
        row.lockCount = lockCount;
        row.totalCount = totalCount;
    }

    /**
     * Concatenates a string with an object and another string.
     * Simple string building helper method.
     * 
     * @param prefix The string to prepend
     * @param obj The object to convert to string and append
     * @param suffix The string to append at the end
     * @return The concatenated string
     */
    public static String concatWithObject(String prefix, Object obj, String suffix) {
        // String concatenation turns a null prefix, object or suffix into the text "null" rather
        // than throwing, so a null view still yields a string.
        return prefix + obj + suffix;
    }

    /**
     * Concatenates two strings together.
     * Simple string building helper method.
     * 
     * @param str1 First string to concatenate
     * @param str2 Second string to concatenate
     * @return The concatenated string
     */
    public static String concatenate(String str1, String str2) {
        // A null argument becomes "null" in the result; no exception is raised.
        return str1 + str2;
    }

    /**
     * Concatenates three strings together.
     * Simple string building helper method.
     * 
     * @param prefix The first string to prepend
     * @param s The second string to insert
     * @param suffix The third string to append
     * @return The concatenated string
     */
    public static String concatenateThree(String prefix, String s, String suffix) {
        return prefix + s + suffix;
    }

    /**
     * Appends two strings to the given StringBuilder.
     * 
     * @param builder The StringBuilder instance to use
     * @param str1 First string to append
     * @param str2 Second string to append
     * @return The builder's resulting content
     */
    public static String appendTwo(StringBuilder builder, String str1, String str2) {
        // The builder is mutated in place, so calling this twice on the same builder repeats
        // earlier content in the second result.
        return builder.append(str1).append(str2).toString();
    }

    /**
     * Appends the parser's position description and then a string to a StringBuilder.
     * 
     * @param parser The XmlPullParser containing position information
     * @param builder The StringBuilder to append to
     * @param suffix The string to append after the position description
     * @return The builder's resulting content
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        // The parser's position text goes before the suffix, so an error message built here reads
        // as location first, then detail.
        return builder.append(parser.getPositionDescription()).append(suffix).toString();
    }

    /**
     * Creates a new StringBuilder with the given string appended.
     * Helper method for string building operations.
     * 
     * @param str The initial string content
     * @return A new StringBuilder containing the input string
     */
    public static StringBuilder startBuilder(String str) {
        // Appending a null string to the new builder stores the text "null", so the builder is
        // never left empty by a null input.
        return new StringBuilder().append(str);
    }

    /**
     * Adds a line to a Path, then draws another path on a Canvas.
     * 
     * @param yOffset Y-offset to add to the y coordinate
     * @param y Y coordinate of the line endpoint
     * @param path Path to add the line to
     * @param x X coordinate of the line endpoint
     * @param canvas Canvas to draw on
     * @param pathOutline Path that is drawn
     * @param paint Paint used for drawing
     */
    public static void lineToAndDraw(float yOffset, float y, Path path, float x, Canvas canvas, Path pathOutline, Paint paint) {
        // The offset is added only to y; for y 10 and yOffset 2.5 the line ends at (x, 12.5).
        path.lineTo(x, y + yOffset);
        // Draws pathOutline, not the path just extended, so the new segment shows only if both
        // refer to the same Path.
        canvas.drawPath(pathOutline, paint);
    }
}
