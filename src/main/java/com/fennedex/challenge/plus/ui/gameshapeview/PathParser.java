/*
 * Turns a text description of a shape into an android.graphics.Path. parseInto drops anything up
 * to the first colon, spaces out the data with spacePathData and splits it into tokens. It then
 * draws one of the simple shapes arc, circle, line, polygon or rect, or walks the tokens as SVG
 * path commands. In the SVG branch, readArgs loads each command's numbers into a float array whose
 * first two slots hold the current point, and a switch draws the segment. Elliptical arcs go
 * through addArc, which uses vectorAngle, angleBetween and isZero. The static arcBounds rectangle
 * is scratch space shared by every arc drawn.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Parser that parse SVG path or shape specification and convert them to {@link Path}.
 */
public class PathParser {

    /**
     * Scratch oval reused by each arcTo call in this class, so no arc allocates its own; its value
     * only matters between its set and the arcTo that follows.
     */
    private static final RectF arcBounds = new RectF();

    /**
     * Parses a path string into an Android path
     * @param pathString the path string
     * @return the Path represent the path string
     */
    public static Path parse(String pathString) {
        // Always starts from an empty path, with no coordinate offset and no landmark collection.
        return parseInto(pathString, new Path(), null, null);
    }

    /**
     * Parses a path string into an Android path
     * @param pathString the path string
     * @param path to append to, or null
     * @param controlPoint offset added to the coordinates of absolute SVG commands. May simply pass null.
     * @param landmarks the optional destination collection to store landmarks. For landmarks purpose. May simply pass null.
     * @return the Path represent the path string
     */
    public static Path parseInto(final String pathString,
                                 final Path path,
                                 @Nullable final PointF controlPoint,
                                 @Nullable final ArrayList<Float> landmarks) {
        // A null path gets a new Path; otherwise segments are appended to the caller's path, which
        // keeps its earlier contents unless the SVG branch fails to read arguments.
        Path into = path != null ? path : new Path();
        // Null or empty input returns the path unchanged.
        if (TextUtils.isEmpty(pathString)) {
            return into;
        }
        // Everything up to and including the first colon is a shape keyword and is dropped; a
        // string without a colon is all data.
        int shapeTypeIndex = pathString.indexOf(":");
        String dataString = (shapeTypeIndex >= 0 ? pathString.substring(shapeTypeIndex + 1) : pathString);
        // After spacePathData, for example "M10,20L-5-5z" becomes the tokens M, 10, 20, L, -5, -5,
        // z.
        final String[] shapes = spacePathData(dataString).trim().split("\\s+");

        // The keyword test searches the whole string, and the first matching branch in this order
        // wins; anything matching none of the keywords is read as SVG path data.
        if (pathString.contains("arc:")) {
            // arc:<cx> <cy> <r> <startAngle> <endAngle>, angle is in degrees
            if (shapes.length < 5) {
                throw new RuntimeException("Invalid path: " + pathString);
            }
            float cx = Float.parseFloat(shapes[0]);
            float cy = Float.parseFloat(shapes[1]);
            float r = Float.parseFloat(shapes[2]);
            float startAngle = Float.parseFloat(shapes[3]);
            float endAngle = Float.parseFloat(shapes[4]);
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            // The sweep is endAngle minus startAngle, and forceMoveTo true starts a new contour at
            // the arc start instead of joining it to the previous point; for example "arc:50 50 10
            // 0 90" uses bounds 40,40,60,60 and sweeps 90 degrees clockwise from the rightmost
            // point.
            into.arcTo(arcBounds, startAngle, endAngle - startAngle, true);
        }
        else if (pathString.contains("circle:")) {
            // circle:<cx> <cy> <r>
            if (shapes.length < 3) {
                throw new RuntimeException("Invalid path: " + pathString);
            }
            float cx = Float.parseFloat(shapes[0]);
            float cy = Float.parseFloat(shapes[1]);
            float r = Float.parseFloat(shapes[2]);
            arcBounds.set(cx - r, cy - r, cx + r, cy + r);
            // The circle is two 180-degree sweeps starting at (cx + r, cy); this arcTo form does
            // not force a move, so an existing current point is joined to that start by a line,
            // and the path is not closed.
            into.arcTo(arcBounds, 0, 180);
            into.arcTo(arcBounds, 180, 180);
        }
        else if (pathString.contains("line:")) {
            // line:<sx> <sy> <dx> <dy>
            if (shapes.length < 4) {
                throw new RuntimeException("Invalid path: " + pathString);
            }
            float sx = Float.parseFloat(shapes[0]);
            float sy = Float.parseFloat(shapes[1]);
            float dx = Float.parseFloat(shapes[2]);
            float dy = Float.parseFloat(shapes[3]);
            into.moveTo(sx, sy);
            into.lineTo(dx, dy);
        }
        else if (pathString.contains("polygon:")) {
            // polygon:<x1> <y1> <x2> <y2> <x3> <y3> ...
            int shapeIndex = 0;
            // Coordinates are taken in pairs, so a trailing odd number is ignored, and with fewer
            // than two numbers nothing but the close is added.
            while (shapeIndex + 1 < shapes.length) {
                float x = Float.parseFloat(shapes[shapeIndex]);
                float y = Float.parseFloat(shapes[shapeIndex + 1]);
                if (shapeIndex == 0) {
                    into.moveTo(x, y);
                }
                else {
                    into.lineTo(x, y);
                }
                shapeIndex = shapeIndex + 2;
            }
            into.close();
        }
        else if (pathString.contains("rect:")) {
            // rect:<left> <top> <right> <bottom>
            if (shapes.length < 4) {
                throw new RuntimeException("Invalid path: " + pathString);
            }
            float left = Float.parseFloat(shapes[0]);
            float top = Float.parseFloat(shapes[1]);
            float right = Float.parseFloat(shapes[2]);
            float bottom = Float.parseFloat(shapes[3]);
            // Traces left-top, left-bottom, right-bottom, right-top, and close then returns to the
            // start.
            into.moveTo(left, top);
            into.lineTo(left, bottom);
            into.lineTo(right, bottom);
            into.lineTo(right, top);
            into.close();
        }
        else {
            // SVG path

            // arg index:  0   1   2   3   4   5   6   7   8
            float[] args = new float[9];
            // Numbers before any command letter are read as M. Later tokens without a letter
            // repeat the previous command, and pairs after M or m are read as L or l.
            char cmd = 'M';
            char prevCmd = ' ';
            // curX and curY stay fixed for the whole loop; readArgs adds them to uppercase-command
            // coordinates, so controlPoint shifts absolute commands, while lowercase ones are
            // offset by the current point held in args[0] and args[1].
            float curX = controlPoint == null ? 0.0f : controlPoint.x;
            float curY = controlPoint == null ? 0.0f : controlPoint.y;
            // Last control point, reflected by S after C or S and by T after Q or T. After any
            // other command S and T use the current point instead.
            float prevCtrlPX = 0;
            float prevCtrlPY = 0;
            // Start of the current subpath, which becomes the current point after Z.
            float startX = 0;
            float startY = 0;
            int offset;

            // The increment adds offset + 1, and offset is decremented after each command, so the
            // index advances by exactly the number of arguments read; a leading command letter is
            // skipped inside the body.
            for (int shapeIndex = 0; shapeIndex < shapes.length; shapeIndex = shapeIndex + offset + 1) {
                char cmdChar = shapes[shapeIndex].charAt(0);
                if (Character.isLetter(cmdChar)) {
                    // A token without a leading letter keeps the previous command, so "L 1 2 3 4"
                    // draws two lines.
                    cmd = cmdChar;
                    shapeIndex = shapeIndex + 1;
                }
                offset = readArgs(shapes, args, shapeIndex, cmd, curX, curY);
                // Too few numbers before the next letter or before the end of the tokens abandons
                // the whole parse, and reset also clears anything the caller's path held before.
                if (offset < 0) {
                    into.reset();
                    return into;
                }

                switch(cmd) {
                    default:
                        throw new UnsupportedOperationException("invalid cmd: " + cmd + " at char " + shapeIndex);
                    case 'c':
                    case 'C':
                        // Landmarks receive eight values per curve: current point, first control,
                        // second control, end point.
                        if (landmarks != null) {
                            for (int j = 0; j < 8; j++) {
                                landmarks.add(args[j]);
                            }
                        }
                        into.cubicTo(args[2], args[3], args[4], args[5], args[6], args[7]);
                        // The second control point is kept for a following S to reflect.
                        prevCtrlPX = args[4];
                        prevCtrlPY = args[5];
                        break;
                    case 'v':
                        // readArgs does not offset V or v, so the y offset is added here: the
                        // current y for v, the controlPoint y for V; args[1] is then set to x so
                        // the copy after the switch makes (x, y) the current point.
                        args[2] += args[1];
                        into.lineTo(args[0], args[2]);
                        args[1] = args[0];
                        break;
                    case 'V':
                        args[2] += curY;
                        into.lineTo(args[0], args[2]);
                        args[1] = args[0];
                        break;
                    case 'l':
                    case 'L':
                        into.lineTo(args[2], args[3]);
                        break;
                    case 'm':
                    case 'M':
                        // Starts a new subpath and records its start for Z; switching cmd to L or
                        // l makes further number pairs draw lines.
                        into.moveTo(args[2], args[3]);
                        startX = args[2];
                        startY = args[3];
                        cmd = cmd == 'M' ? 'L' : 'l';
                        break;
                    case 'a':
                        // Arc arguments are rx, ry, rotation, large-arc flag, sweep flag, x, y in
                        // args[2] to args[8]; only the end point is offset, by the current point
                        // for a and by controlPoint for A.
                        args[7] = args[0] + args[7];
                        args[8] = args[1] + args[8];
                        addArc(args, into);
                        break;
                    case 'A':
                        args[7] += curX;
                        args[8] += curY;
                        addArc(args, into);
                        break;
                    case 's':
                    case 'S':
                        // Without a preceding C or S the reflected control equals the current
                        // point; for example, current (10,10) after a C whose second control was
                        // (5,0) makes "S 20 20 30 10" use first control (15,20).
                        if ("CcSs".indexOf(prevCmd) < 0) {
                            prevCtrlPX = args[0];
                            prevCtrlPY = args[1];
                        }
                        if (landmarks != null) {
                            landmarks.add(args[0]);
                            landmarks.add(args[1]);
                            // The landmark layout matches C: current point, reflected control,
                            // second control, end point.
                            landmarks.add(args[0] * 2 - prevCtrlPX);
                            landmarks.add(args[1] * 2 - prevCtrlPY);
                            for (int j = 2; j < 6; j++) {
                                landmarks.add(args[j]);
                            }
                        }
                        into.cubicTo(args[0] * 2 - prevCtrlPX, args[1] * 2 - prevCtrlPY, args[2], args[3], args[4], args[5]);
                        prevCtrlPX = args[2];
                        prevCtrlPY = args[3];
                        break;
                    case 'h':
                    case 'H':
                        // args[2] is the new x and args[1] the current y; the three assignments
                        // rotate them so the copy after the switch sets the current point to (new
                        // x, current y). For example, current (10,20) and "H 30" give
                        // lineTo(30,20), then args[1]=30 and args[2]=20.
                        into.lineTo(args[2], args[1]);
                        args[0] = args[1];
                        args[1] = args[2];
                        args[2] = args[0];
                        break;
                    case 't':
                    case 'T':
                        // Works like S, but the reflected quadratic control becomes the new
                        // prevCtrl, so a chain of T commands keeps reflecting.
                        if ("QqTt".indexOf(prevCmd) < 0) {
                            prevCtrlPX = args[0];
                            prevCtrlPY = args[1];
                        }
                        into.quadTo(args[0] * 2 - prevCtrlPX, args[1] * 2 - prevCtrlPY, args[2], args[3]);
                        prevCtrlPX = args[0] * 2 - prevCtrlPX;
                        prevCtrlPY = args[1] * 2 - prevCtrlPY;
                        break;
                    case 'q':
                    case 'Q':
                        into.quadTo(args[2], args[3], args[4], args[5]);
                        // Q stores its control so a following T can reflect it.
                        prevCtrlPX = args[2];
                        prevCtrlPY = args[3];
                        break;
                    case 'Z':
                    case 'z':
                        into.close();
                        // Moves the current point back to the subpath start; offset is 0 for Z, so
                        // the copy below keeps it.
                        args[0] = startX;
                        args[1] = startY;
                        break;
                }
                // The last x,y pair read becomes the current point. For Z, offset 0 keeps the
                // subpath start set above.
                args[0] = args[offset];
                args[1] = args[offset + 1];
                prevCmd = cmd;
                // Decremented so that the loop's offset + 1 step equals the argument count; for Z
                // it becomes -1 and the index does not move.
                offset--;
            }
        }
        return into;
    }

    /**
     * Reads the arguments of one command into outArgs starting at index 2.
     * Coordinates of all commands except arcs and vertical lines are offset by the
     * current point (lower case commands) or by curX / curY (upper case commands).
     *
     * @return the number of arguments read, or -1 if they could not be read
     */
    private static int readArgs(String[] s, float[] outArgs, int offset, char cmd, float curX, float curY) {
        // Number of numeric tokens the command takes; any other letter throws here.
        int args = 0;

        switch(cmd) {
            case 'h':
            case 'H':
            case 'v':
            case 'V':
                args = 1;
                break;
            case 'M':
            case 'm':
            case 'l':
            case 'L':
            case 't':
            case 'T':
                args = 2;
                break;
            case 'c':
            case 'C':
                args = 6;
                break;
            case 's':
            case 'S':
            case 'q':
            case 'Q':
                args = 4;
                break;
            case 'A':
            case 'a':
                args = 7;
                break;
            case 'Z':
            case 'z':
                args = 0;
                break;
            default:
                throw new UnsupportedOperationException("Unknown path command '" + cmd + "'.");
        }

        // V and A are excluded: V's single value sits at an even index and would get the x offset,
        // and an arc's radii and flags must not be shifted; parseInto offsets their end
        // coordinates itself.
        boolean relativeCoord = true;
        switch(cmd) {
            case 'v':
            case 'V':
            case 'a':
            case 'A':
                relativeCoord = false;
                break;
        }

        // Returns -1 when too few tokens remain for the command.
        if (args < 0 || offset + args > s.length) {
            return -1;
        }

        // For lowercase commands the offset is the current point, which parseInto keeps in
        // outArgs[0] and outArgs[1].
        if (Character.isLowerCase(cmd)) {
            curX = outArgs[0];
            curY = outArgs[1];
        }
        for (int i = 0; i < args; i++) {
            // A letter where a number is expected means the previous command was short of
            // arguments.
            if (Character.isLetter(s[offset + i].charAt(0))) {
                return -1;
            }
            // parseFloat throws NumberFormatException on a token it cannot read.
            outArgs[2 + i] = Float.parseFloat(s[offset + i]);
            if (relativeCoord) {
                // Even positions are x values and odd ones y; for example "l 5 -3" at current
                // point (10,20) gives (15,17).
                outArgs[2 + i] += (i % 2 == 0 ? curX : curY);
            }
        }
        return args;
    }

    /**
     * Draws an SVG elliptical arc from the current point in new_args[0..1] to new_args[7..8]: it
     * finds the centre with y scaled so the ellipse is a circle, then maps the bounds back.
     */
    private static void addArc(float[] new_args, Path path) {
        float recentPoint[] = { new_args[0], new_args[1] };
        float d_rx = new_args[2];
        float d_ry = new_args[3];
        float xAxisRotation = new_args[4];
        boolean useLargeArc = new_args[5] > 0.5;
        boolean clockwise = new_args[6] > 0.5;
        float destinationPoint[] = { new_args[7], new_args[8] };
        // Only unrotated ellipses are handled; any nonzero rotation throws.
        if (xAxisRotation != 0) {
            throw new RuntimeException("Parse path arc: rot=" + xAxisRotation + " is not supported.");
        }

        // A radius within 0.0001 of zero degenerates to a straight line to the end point.
        if (isZero(d_rx) || isZero(d_ry)) {
            path.lineTo(destinationPoint[0], destinationPoint[1]);
            return;
        }

        // scale y so that the ellipse becomes a circle of radius d_rx
        float ratio = d_rx / d_ry;

        // For example rx 20 and ry 10 give ratio 2, so both y values double.
        destinationPoint[1] = destinationPoint[1] * ratio;
        recentPoint[1] = recentPoint[1] * ratio;

        float dx = destinationPoint[0] - recentPoint[0];
        float dy = destinationPoint[1] - recentPoint[1];
        float d = (float) Math.hypot(dx, dy);

        float radius_box = d * 0.5f;
        // Coincident start and end points draw only a line, using the unscaled end y from
        // new_args[8] because destinationPoint[1] is scaled.
        if (radius_box == 0) {
            path.lineTo(destinationPoint[0], new_args[8]);
            return;
        }

        // A radius too small to reach both points is enlarged to half the chord, which puts the
        // centre on the chord midpoint.
        float t_radius = Math.max(d_rx, radius_box);

        // (ux, uy) is the unit vector perpendicular to the chord, (dx, dy) turned by a right
        // angle.
        float ux = (recentPoint[1] - destinationPoint[1]) / d;
        float uy = dx / d;

        double a = Math.acos(radius_box / t_radius);

        double sa = Math.sin(a);
        // h is sqrt(r² − (d/2)²), the distance from the chord midpoint to the centre along that
        // perpendicular.
        float h = (float) sa * t_radius;

        // A NaN falls back to a centre on the chord midpoint.
        if (Float.isNaN(h)) {
            h = 0;
        }

        // center of arc
        if (useLargeArc == clockwise) {
            // Of the two possible centres the flags pick the side: equal flags take the opposite
            // one.
            h = -h;
        }
        float cx = (recentPoint[0] + destinationPoint[0]) * 0.5f + ux * h;
        float cy = (recentPoint[1] + destinationPoint[1]) * 0.5f + uy * h;

        // Start angle in radians in [0, 2π); a zero-length vector gives NaN, which is replaced by
        // 0.
        float startAngle = vectorAngle(recentPoint[0] - cx, recentPoint[1] - cy);
        if (Float.isNaN(startAngle)) {
            startAngle = 0;
        }

        float sweepAngle = angleBetween(recentPoint[0] - cx, recentPoint[1] - cy, destinationPoint[0] - cx, destinationPoint[1] - cy);

        // angleBetween gives the short sweep in [0, π], so the large arc takes the rest of the
        // full turn.
        if (useLargeArc) {
            sweepAngle = (float) Math.PI * 2 - sweepAngle;
        }

        // With y pointing down a positive sweep runs clockwise, so the sweep flag sets the sign.
        float d_angle = clockwise ? sweepAngle : -sweepAngle;
        // Undoes the y scaling: the centre's y and the vertical radius are divided by ratio; in
        // the example, radius 20 gives a half-height of 10.
        float cy_fix = cy / ratio;

        arcBounds.set(cx - t_radius, cy_fix - t_radius / ratio, cx + t_radius, cy_fix + t_radius / ratio);
        // Angles become degrees for arcTo, and forceMoveTo false joins the arc to the current
        // point.
        path.arcTo(arcBounds, (float) Math.toDegrees(startAngle), (float) Math.toDegrees(d_angle), false);
    }

    /**
     * return angle between x axis and point.
     *
     * @param x
     *            coordinate of the point.
     * @param y
     *            coordinate of the point.
     * @return angle from point (1, 0), in radians
     */
    private static float vectorAngle(float x, float y) {
        float radius = (float) Math.hypot(x, y);
        float cos = x / radius;
        double acos = Math.acos(cos);
        // acos alone covers only [0, π], so points below the x axis are mirrored into the other
        // half turn; for example (0,-1) gives 3π/2.
        if (y < 0) {
            acos = Math.PI * 2 - acos;
        }

        return (float) acos;
    }

    private static float angleBetween(float x1, float y1, float x2, float y2) {
        // Cosine from the dot product over the product of lengths; the result carries no
        // direction.
        float cos = (x1 * x2 + y1 * y2) / (float) (Math.hypot(x1, y1) * Math.hypot(x2, y2));
        double acos = Math.acos(cos);
        return (float) acos;
    }

    private static boolean isZero(float value) {
        // The interval is half-open: -0.0001 counts as zero, 0.0001 does not.
        return (value >= -0.0001F) && (value < 0.0001F);
    }

    private static String spacePathData(String pathData) {
        // Inserts spaces so that splitting on whitespace separates every number and letter; for
        // example "M10,20L-5-5z" becomes "M 10 20 L -5 -5 z ".
        StringBuffer sb = new StringBuffer(pathData.length() * 2);
        char lastC = ' ';

        for (int i = 0; i < pathData.length(); i++) {
            char c = pathData.charAt(i);

            // A comma is written out as a space.
            if (c == ',') {
                lastC = ' ';
            }
            else if (c == '-') {
                // A minus starts a new number, so it is split from a preceding digit unless a
                // separator came just before.
                if (lastC != ' ') {
                    sb.append(' ');
                }

                lastC = c;
            }
            else if (Character.isLetter(c)) {
                // Each command letter ends up with a space on both sides.
                if (lastC != ' ') {
                    sb.append(' ');
                }
                sb.append(c);

                lastC = ' ';
            }
            else {
                lastC = c;
            }

            // lastC is the character appended here; after a letter it is the trailing space.
            sb.append(lastC);
        }

        return sb.toString();
    }
}
