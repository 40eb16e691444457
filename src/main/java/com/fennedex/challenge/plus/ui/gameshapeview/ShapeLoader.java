/*
 * Builds GameShape trees from JSON layout files in the app's assets. loadShape is the entry point:
 * it reads an asset, substitutes $name$ placeholders, parses it, and buildShape maps each JSON
 * node's keys onto a new GameShape, recursing into "children" and following "ref" keys back into
 * loadShape or, when a replacement string is given, straight into readAsset and parseJson. Parsed
 * root objects stay in a static cache keyed by path, and a static stack of paths being loaded,
 * together with a loading marker in that cache, limits nesting depth and reports cycles.
 * readFrames turns keyframe arrays into scaled time/value lists, and blendModeFor maps tint mode
 * names to PorterDuff modes.
 */
package com.fennedex.challenge.plus.ui.gameshapeview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 程序化加载动画布局资源
 */
public class ShapeLoader {

    /**
     * Parsed root object per asset path, or per path plus replacement string for refs that use
     * ref_replacement; holds sLoading while that entry is being built. Created lazily on the first
     * loadShape call together with sRefStack.
     */
    private static HashMap<String, JSONObject> sJsonCache;
    /**
     * Paths of the assets loadShape is currently loading, outermost first; used for the depth
     * limit, the error trace and the origin named in readAsset errors.
     */
    private static ArrayList<String> sRefStack;
    /**
     * Maximum nesting depth: with eight loads in progress, a ninth nested loadShape call fails
     * even without a cycle.
     */
    private static final int sRefLimit = 8;
    // Placed in the cache while a file is being parsed, to detect circular references
    private static final JSONObject sLoading = new JSONObject();

    /**
     * Returns a new GameShape for the asset at url. A cache hit rebuilds the shape from the stored
     * JSON without reading the asset again; a miss pushes url, reads and parses it, then pops it.
     * Example: a.json refs b.json which refs a.json; the inner call finds sLoading under a.json
     * and throws with the trace "a.json -> b.json -> a.json".
     */
    public static GameShape loadShape(Context context, String url) {
        if (sJsonCache == null) {
            sJsonCache = new HashMap<String, JSONObject>();
            sRefStack = new ArrayList<String>(sRefLimit);
        }
        JSONObject json = sJsonCache.get(url);
        if (json == sLoading || sRefStack.size() >= sRefLimit) {
            String trace = "";
            for (int i = 0; i < sRefStack.size(); i++) {
                if (i > 0) {
                    trace += " -> ";
                }
                trace += sRefStack.get(i);
            }
            trace += " -> ";
            trace += url;
            // The stack is cleared here because the pops after parseJson are skipped while the
            // exception unwinds through the outer calls.
            sRefStack.clear();
            throw new RuntimeException("Circular reference or too long: " + trace);
        }
        GameShape shape;
        if (json != null) {
            shape = buildShape(context, json, null);
        } else {
            sRefStack.add(url);
            String content = readAsset(context, url, null);
            shape = parseJson(context, url, content);
            sRefStack.remove(sRefStack.size() - 1);
            // Only a freshly parsed shape gets update(0L); a cache hit returns the rebuilt shape
            // without it.
            shape.update(0L);
        }
        return shape;
    }

    // Reads an asset and applies "name=value" replacements to its $name$ / $name=default$ placeholders
    private static String readAsset(Context context, String url, String replacement) {
        // Stays empty if the asset cannot be opened; the IOException is only printed.
        String content = "";
        try {
            InputStream in = context.getResources().getAssets().open(url);
            if (in != null) {
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                content = new String(buffer);
                if (!TextUtils.isEmpty(replacement)) {
                    // Replacements are whitespace-separated name=value tokens; tokens without '='
                    // or with nothing after it are skipped, since split drops the trailing empty
                    // part and leaves one element.
                    String[] arr = replacement.trim().split("\\s+");
                    for (int i = 0; i < arr.length; i++) {
                        String expr = arr[i];
                        if (expr.contains("=")) {
                            String[] pair = expr.split("=");
                            if (pair.length >= 2) {
                                // Both the bare form $name$ and the defaulted form $name=default$
                                // take the value, so "size=20" turns "$size$" and "$size=10$" into
                                // "20". Any further '=' parts in the token are ignored.
                                String chk = content.replaceAll("\\$" + pair[0] + "\\$", pair[1])
                                        .replaceAll("\\$" + pair[0] + "=[^\\$]*\\$", pair[1]);
                                // A token that changes nothing is an error, reported against the
                                // asset whose ref requested this load, or against url when nothing
                                // is on the stack.
                                if (content.equals(chk)) {
                                    String origin = sRefStack.size() - 1 >= 0 ? sRefStack.get(sRefStack.size() - 1) : url;
                                    throw new RuntimeException("Cannot apply \"" + expr + "\" in " + origin + " | replacement=\"" + replacement + "\"");
                                }
                                content = chk;
                            }
                        }
                    }
                }
                // Placeholders left without a value fall back to their default: "$size=10$"
                // becomes "10". Every remaining '$' is then removed, so "$size$" becomes "size".
                if (content.contains("$")) {
                    content = content.replaceAll("\\$[_A-Za-z]+=", "").replaceAll("\\$", "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Parses content as one JSON object and builds its shape, caching the object under url only on
     * success.
     */
    private static GameShape parseJson(Context context, String url, String content) {
        GameShape shape = new GameShape();
        JSONTokener jsonTokener = new JSONTokener(content);
        try {
            // A top-level value that is not an object fails the cast with a ClassCastException,
            // which the RuntimeException branch rethrows.
            JSONObject json = (JSONObject) jsonTokener.nextValue();
            // The marker goes in before buildShape so that a nested loadShape of the same url sees
            // it and reports a cycle.
            sJsonCache.put(url, sLoading);
            shape = buildShape(context, json, null);
            sJsonCache.put(url, json);
        } catch (JSONException e) {
            // On malformed JSON the error is only printed and an empty GameShape is returned, with
            // nothing cached.
            e.printStackTrace();
        } catch (RuntimeException e) {
            // A failed nested load must not leave the marker, or later loads report a cycle.
            sJsonCache.remove(url);
            throw e;
        }
        return shape;
    }

    /**
     * The read helpers fall back to parent when the key is absent or JSON null in node; parent is
     * the first child's JSON for repeated children and null otherwise. readInt reads the number as
     * a double and truncates, so 1.7 gives 1, and a missing value with no parent gives 0.
     */
    private static int readInt(String key, JSONObject node, JSONObject parent) {
        return node.isNull(key) ? (parent == null ? 0 : parent.optInt(key, 0)) : (int) node.optDouble(key, 0);
    }

    /**
     * defVal applies only when the key is absent from both objects or not numeric; buildShape
     * passes the shape's current value, so absent keys keep it.
     */
    private static float readFloat(String key, JSONObject node, JSONObject parent, float defVal) {
        return node.isNull(key) ? (parent == null ? defVal : (float) parent.optDouble(key, defVal)) : (float) node.optDouble(key, defVal);
    }

    /**
     * Non-string values come back in their string form; a key missing from the object read gives
     * "".
     */
    private static String readString(String key, JSONObject node, JSONObject parent) {
        return node.isNull(key) ? (parent == null ? "" : parent.optString(key)) : node.optString(key);
    }

    /**
     * Returns null when the key is missing or holds something other than an array.
     */
    private static JSONArray readArray(String key, JSONObject node, JSONObject parent) {
        return node.isNull(key) ? (parent == null ? null : parent.optJSONArray(key)) : node.optJSONArray(key);
    }

    /**
     * Builds one GameShape from node, starting from the referenced asset's shape when ref is set
     * and then overriding it with this node's keys. Most float keys default to the referenced
     * value, but flip, round_rect and switcher are always rewritten, to false when absent.
     */
    private static GameShape buildShape(Context context, JSONObject node, JSONObject parent) {
        GameShape shape = new GameShape();
        // Null input yields a default shape.
        if (node == null || node == JSONObject.NULL) {
            return shape;
        }
        try {
            String ref = readString("ref", node, parent);
            String refRpl = readString("ref_replacement", node, parent);
            if (!TextUtils.isEmpty(ref)) {
                // With ref_replacement the asset is read and parsed directly under the key ref
                // plus replacement, bypassing loadShape, so the cached copy is not used and the
                // ref stack is not extended.
                if (!TextUtils.isEmpty(refRpl)) {
                    String content = readAsset(context, ref, refRpl);
                    shape = parseJson(context, ref + refRpl, content);
                } else {
                    shape = loadShape(context, ref);
                }
            }
            // color_type and anim_duration are read from node only, never inherited from parent.
            shape.colorIndex = node.optInt("color_type", shape.colorIndex);
            shape.flipX = readInt("flip", node, parent) != 0;
            shape.baseX = readFloat("x", node, parent, shape.baseX);
            shape.baseY = readFloat("y", node, parent, shape.baseY);
            shape.baseRotation = readFloat("rotation", node, parent, shape.baseRotation);
            shape.rotationPivotX = readFloat("rotate_cx", node, parent, shape.rotationPivotX);
            shape.rotationPivotY = readFloat("rotate_cy", node, parent, shape.rotationPivotY);
            shape.baseScaleX = readFloat("scale", node, parent, shape.baseScaleX);
            shape.scalePivotX = readFloat("scale_cx", node, parent, shape.scalePivotX);
            shape.scalePivotY = readFloat("scale_cy", node, parent, shape.scalePivotY);
            shape.baseAlpha = readFloat("alpha", node, parent, shape.baseAlpha);
            shape.strokeWidth = readFloat("stroke_width", node, parent, shape.strokeWidth);
            shape.positionEase = readFloat("translate_frame_spline", node, parent, shape.positionEase);
            shape.rotationEase = readFloat("rotate_frame_spline", node, parent, shape.rotationEase);
            shape.scaleEase = readFloat("scale_frame_spline", node, parent, shape.scaleEase);
            shape.alphaEase = readFloat("alpha_frame_spline", node, parent, shape.alphaEase);
            shape.offsetEase = readFloat("size_frame_spline", node, parent, shape.offsetEase);
            shape.hasRoundRect = readInt("round_rect", node, parent) > 0;
            shape.cached = readInt("switcher", node, parent) > 0;
            shape.uniformScale = readFloat("frame_time_scale", node, parent, shape.uniformScale);
            // Must follow the frame_time_scale read, since the offset is stored scaled: offset 100
            // with frame_time_scale 0.5 becomes 50.
            shape.timeOffset = readFloat("frame_time_offset", node, parent, shape.timeOffset) * shape.uniformScale;
            shape.duration = node.optLong("anim_duration", shape.duration);
            // id is not inherited from parent, so repeated children do not all take the first
            // child's id; a name with no matching resource gives 0.
            String id_ = readString("id", node, null);
            if (!TextUtils.isEmpty(id_)) {
                shape.layer = context.getResources().getIdentifier(id_, "id", context.getPackageName());
            }
            JSONArray values = readArray("stars", node, parent);
            // Non-numeric entries become 0.
            if (values != null && values != JSONObject.NULL && values.length() > 0) {
                shape.shakeFrames = new float[values.length()];
                for (int i = 0; i < shape.shakeFrames.length; i++) {
                    shape.shakeFrames[i] = (float) values.optDouble(i, 0);
                }
            }
            String path = readString("path", node, parent);
            if (!TextUtils.isEmpty(path)) {
                shape.cacheKey = path;
                shape.path = PathParser.parse(path);
            }
            values = readArray("bounds", node, parent);
            // One value r gives a square of half-size r about the origin, [10] giving
            // (-10,-10,10,10); two give half-width and half-height; four give left, top, right,
            // bottom; any other length empties the rect. A non-numeric entry throws JSONException,
            // which ends the whole build at the outer catch with only the fields set so far.
            if (values != null && values != JSONObject.NULL) {
                RectF r = shape.bounds;
                switch (values.length()) {
                    case 0:
                        r.setEmpty();
                        break;
                    case 1:
                        float r1 = (float) values.getDouble(0);
                        r.set(-r1, -r1, +r1, +r1);
                        break;
                    case 2:
                        float rw = (float) values.getDouble(0);
                        float rh = (float) values.getDouble(1);
                        r.set(-rw, -rh, +rw, +rh);
                        break;
                    case 4:
                        r.set((float) values.getDouble(0), (float) values.getDouble(1), (float) values.getDouble(2), (float) values.getDouble(3));
                        break;
                    default:
                        r.setEmpty();
                        break;
                }
            }
            String img = readString("image", node, parent);
            if (!TextUtils.isEmpty(img)) {
                Resources r = context.getResources();
                int id = r.getIdentifier(img, "drawable", context.getPackageName());
                if (id > 0) {
                    try {
                        // mutate() gives this shape its own drawable state, so the color filter
                        // below does not reach other users of the same resource.
                        shape.frontDrawable = r.getDrawable(id).mutate();
                        int w_ = shape.frontDrawable.getIntrinsicWidth();
                        int h_ = shape.frontDrawable.getIntrinsicHeight();
                        // The anchor is a fraction of the intrinsic size placed at the origin; the
                        // default 0.5 centres it, so a 40x20 image gets bounds (-20,-10,20,10).
                        float ax = readFloat("image_ax", node, parent, 0.5f);
                        float ay = readFloat("image_ay", node, parent, 0.5f);
                        int dx = -Math.round(w_ * ax);
                        int dy = -Math.round(h_ * ay);
                        shape.frontDrawable.setBounds(dx, dy, dx + w_, dy + h_);
                        String color = readString("image_color", node, parent);
                        String colorBlendMode = readString("image_color_mode", node, parent);
                        // A tint applies only to '#' colors; an unknown mode name falls back to
                        // SRC_OVER, and a parse failure is swallowed by the catch, leaving the
                        // drawable untinted.
                        if (!TextUtils.isEmpty(color) && color.charAt(0) == '#') {
                            int colorWithAlpha = Color.parseColor(color);
                            PorterDuff.Mode blendMode = blendModeFor(colorBlendMode);
                            shape.frontDrawable.setColorFilter(colorWithAlpha, blendMode);
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
            String back = readString("background", node, parent);
            if (!TextUtils.isEmpty(back)) {
                if (back.charAt(0) == '#') {
                    // 0 doubles as the failure value, so a fully transparent color such as
                    // #00000000 also leaves no background.
                    int colorWithAlpha = 0;
                    try {
                        colorWithAlpha = Color.parseColor(back);
                    } catch (Exception e) {
                        // Ignore
                    }
                    if (colorWithAlpha != 0) {
                        shape.backDrawable = new ColorDrawable(colorWithAlpha);
                    }
                } else {
                    Resources r = context.getResources();
                    int id = r.getIdentifier(back, "drawable", context.getPackageName());
                    if (id > 0) {
                        try {
                            // Unlike the image, this drawable is not mutated.
                            shape.backDrawable = r.getDrawable(id);
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }
                // Bounds are copied only from a non-empty rect; otherwise the background keeps the
                // drawable's own bounds.
                if (shape.backDrawable != null && shape.bounds != null && !shape.bounds.isEmpty()) {
                    RectF r = shape.bounds;
                    shape.backDrawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                }
            }
            // One-element array used as an out parameter; readFrames resets it on each call and
            // sets it only for arrays it reads.
            long[] duration = new long[1];
            float[] values_ = readFrames(node, parent, "translate", duration, 3, shape.uniformScale);
            if (values_ != null) {
                shape.positionFrames = values_;
                shape.positionDuration = duration[0];
            }
            values_ = readFrames(node, parent, "rotate", duration, 2, shape.uniformScale);
            if (values_ != null) {
                shape.rotationFrames = values_;
                shape.rotationDuration = duration[0];
            }
            values_ = readFrames(node, parent, "scale_xy", duration, 3, shape.uniformScale);
            if (values_ != null) {
                shape.scalePointFrames = values_;
                shape.scaleDuration = duration[0];
            }
            // scale_frames is read after scale_xy_frames, so when both exist scaleDuration comes
            // from scale_frames.
            values_ = readFrames(node, parent, "scale", duration, 2, shape.uniformScale);
            if (values_ != null) {
                shape.scaleFrames = values_;
                shape.scaleDuration = duration[0];
            }
            values_ = readFrames(node, parent, "alpha", duration, 2, shape.uniformScale);
            if (values_ != null) {
                shape.alphaFrames = values_;
                shape.alphaDuration = duration[0];
            }
            values_ = readFrames(node, parent, "size", duration, 3, shape.uniformScale);
            if (values_ != null) {
                shape.offsetFrames = values_;
                shape.offsetDuration = duration[0];
            }
            values = readArray("lines", node, parent);
            if (values != null && values != JSONObject.NULL && values.length() > 0) {
                shape.strokeWidthFrames = new float[values.length()];
                for (int i = 0; i < shape.strokeWidthFrames.length; i++) {
                    shape.strokeWidthFrames[i] = (float) values.optDouble(i, 0);
                }
            }
            values = readArray("children", node, parent);
            if (values != null && values != JSONObject.NULL && values.length() > 0) {
                int count = readInt("child_count", node, parent);
                int coff = readInt("child_color_offset", node, parent);
                int cint = readInt("child_color_step", node, parent);
                float tst = readFloat("child_frame_time_step", node, parent, 0);
                float tof = readFloat("child_frame_time_offset", node, parent, 0);
                float xof = readFloat("child_x_step", node, parent, 0);
                float yof = readFloat("child_y_step", node, parent, 0);
                float rof = readFloat("child_rotation_step", node, parent, 0);
                // A child_count of 0 or less builds one child per entry; a larger count reuses the
                // last entry for the extras, so two entries and a count of 5 use entries 0, 1, 1,
                // 1, 1, and a smaller count drops the tail.
                int childCount = count <= 0 ? values.length() : count;
                shape.children = new GameShape[childCount];
                // With an explicit child_count, later children inherit missing keys from the first child
                JSONObject firstChild = null;
                for (int i = 0; i < childCount; i++) {
                    GameShape child = buildShape(context, values.getJSONObject(Math.min(i, values.length() - 1)), firstChild);
                    shape.children[i] = child;
                    if (coff != 0 || cint != 0) {
                        // Color rotation runs only when an offset or step is set, with the step
                        // multiplied by the child index.
                        child.rotateColor(ShapeUtils.wrapIndex(coff, cint * i));
                    }
                    // Offsets grow linearly with the index and are added to what the child's own
                    // JSON set; with child_frame_time_step 100 and scale 1, child 3 starts 300
                    // later.
                    child.timeOffset += (tof + tst * i) * child.uniformScale;
                    child.baseX += xof * i;
                    child.baseY += yof * i;
                    child.baseRotation += rof * i;
                    // The first entry becomes the parent only after child 0 is built, so child 0
                    // has no fallback; with an explicit count, later children take missing keys
                    // from it.
                    if (i == 0 && count > 0) {
                        firstChild = values.getJSONObject(i);
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSONException returns the shape as built so far.
            e.printStackTrace();
        }
        return shape;
    }

    // Frames are laid out as [time, value...] groups of "stride"; zero or negative times are relative steps
    private static float[] readFrames(JSONObject node, JSONObject parent, String key, long[] duration, int stride, float uniformScale) {
        // Reads key_frames and key_frame_step, e.g. translate_frames; duration receives the
        // largest scaled time.
        JSONArray values = readArray(key + "_frames", node, parent);
        duration[0] = 0;
        if (values != null && values != JSONObject.NULL && values.length() > 0) {
            float vst = readFloat(key + "_frame_step", node, parent, 0);
            float[] frames = new float[values.length()];
            float t = 0;
            float max_time = 0;
            for (int i = 0; i < frames.length; i++) {
                float val = (float) values.optDouble(i);
                // Only the first slot of each group is a time. A 0 after the first slot means one
                // step of key_frame_step, and a negative time means that much after the previous
                // time. With stride 2, step 100 and times 0, 0, -50, 300, the times become 0, 100,
                // 150, 300.
                if (i % stride == 0) {
                    if (val == 0 && i > 0) {
                        val = -vst;
                    }
                    if (val < 0) {
                        val = t - val;
                    }
                    // t keeps the unscaled time so relative steps chain before scaling; with
                    // uniformScale 2 the stored times above would be 0, 200, 300, 600.
                    t = val;
                    val = val * uniformScale;
                    max_time = Math.max(max_time, val);
                }
                frames[i] = val;
            }
            // The duration truncates the largest scaled time toward zero.
            duration[0] = (long) max_time;
            return frames;
        }
        return null;
    }

    /**
     * Case-insensitive lookup by index into the parallel arrays below; null, empty or unknown
     * names give SRC_OVER.
     */
    public static PorterDuff.Mode blendModeFor(String mode) {
        for (int i = 0; i < blendModeNames.length; i++) {
            if (blendModeNames[i].equalsIgnoreCase(mode)) {
                return blendModes[i];
            }
        }
        return PorterDuff.Mode.SRC_OVER;
    }

    /**
     * Must stay index-aligned with blendModeNames; both hold 16 entries.
     */
    private static final PorterDuff.Mode[] blendModes = {
            PorterDuff.Mode.CLEAR,
            PorterDuff.Mode.SRC,
            PorterDuff.Mode.DST,
            PorterDuff.Mode.SRC_OVER,
            PorterDuff.Mode.DST_OVER,
            PorterDuff.Mode.SRC_IN,
            PorterDuff.Mode.DST_IN,
            PorterDuff.Mode.SRC_OUT,
            PorterDuff.Mode.DST_OUT,
            PorterDuff.Mode.SRC_ATOP,
            PorterDuff.Mode.DST_ATOP,
            PorterDuff.Mode.XOR,
            PorterDuff.Mode.DARKEN,
            PorterDuff.Mode.LIGHTEN,
            PorterDuff.Mode.MULTIPLY,
            PorterDuff.Mode.SCREEN};
    /**
     * Names match blendModes position by position; the trailing comma adds no entry.
     */
    private static final String[] blendModeNames = {
            "clear",
            "src",
            "dst",
            "src_over",
            "dst_over",
            "src_in",
            "dst_in",
            "src_out",
            "dst_out",
            "src_atop",
            "dst_atop",
            "xor",
            "darken",
            "lighten",
            "multiply",
            "screen",};

}
