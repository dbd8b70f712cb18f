// Stand-in for Yoga's YogaNative (com.facebook.yoga), the Java side of the Yoga layout engine, which
// is native code for Android's ABIs only and can't be loaded by a JVM host. It keeps each node that
// it is asked to make (its style, children, owner and dirty mark) and lays a tree out as a plain
// flexbox: sizes in points or percent, padding, border and margins, children stacked along the
// flex direction with grow, justify and align (stretch, center, end), absolute children at their
// edges, leaves with a measure function measured through it. Wrapping, baselines, aspect ratio, gaps
// and min/max sizes are kept as style and not laid out. The results go back into each node as
// Yoga's own JNI hands them (YogaNodeJNIBase.arr: flags, width, height, left, top, direction).
package com.facebook.yoga;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class YogaNative {
    static final AtomicLong sLastHandle = new AtomicLong();
    static final Map<Long, Node> sNodes = new ConcurrentHashMap<>();
    static final Map<Long, int[]> sConfigErrata = new ConcurrentHashMap<>();

    // YogaUnit's values, as a value is packed into a long: the unit above, the float's bits below
    static final int UNDEFINED = 0, POINT = 1, PERCENT = 2, AUTO = 3;
    static final int HAS_NEW_LAYOUT = 16;

    static long value(float value, int unit) {
        return ((long) unit << 32) | (Float.floatToRawIntBits(value) & 0xffffffffL);
    }

    /** A node: its style as Yoga keeps it and its place in the tree. */
    static final class Node {
        final long handle;
        Node owner;
        final List<Node> children = new ArrayList<>();
        boolean dirty = true, hasMeasureFunc, hasBaselineFunc, referenceBaseline, alwaysFormsContainingBlock;
        int direction, flexDirection, justify, alignItems = 4, alignSelf, alignContent = 1, positionType = 1, wrap, overflow, display;
        float flex = Float.NaN, flexGrow = Float.NaN, flexShrink = Float.NaN, aspectRatio = Float.NaN;
        long flexBasis = value(Float.NaN, AUTO), width = value(Float.NaN, AUTO), height = value(Float.NaN, AUTO);
        long minWidth = value(Float.NaN, UNDEFINED), minHeight = value(Float.NaN, UNDEFINED), maxWidth = value(Float.NaN, UNDEFINED), maxHeight = value(Float.NaN, UNDEFINED);
        final long[] margin = edges(), padding = edges(), position = edges();
        final float[] border = new float[9], gap = new float[3];
        // the last layout
        float left, top, layoutWidth, layoutHeight;

        Node(long handle) {
            this.handle = handle;
            java.util.Arrays.fill(border, Float.NaN);
            java.util.Arrays.fill(gap, Float.NaN);
        }

        static long[] edges() {
            long[] edges = new long[9];
            java.util.Arrays.fill(edges, value(Float.NaN, UNDEFINED));
            return edges;
        }

        void copyStyleFrom(Node other) {
            direction = other.direction; flexDirection = other.flexDirection; justify = other.justify; alignItems = other.alignItems;
            alignSelf = other.alignSelf; alignContent = other.alignContent; positionType = other.positionType; wrap = other.wrap;
            overflow = other.overflow; display = other.display; flex = other.flex; flexGrow = other.flexGrow; flexShrink = other.flexShrink;
            aspectRatio = other.aspectRatio; flexBasis = other.flexBasis; width = other.width; height = other.height;
            minWidth = other.minWidth; minHeight = other.minHeight; maxWidth = other.maxWidth; maxHeight = other.maxHeight;
            System.arraycopy(other.margin, 0, margin, 0, 9); System.arraycopy(other.padding, 0, padding, 0, 9);
            System.arraycopy(other.position, 0, position, 0, 9); System.arraycopy(other.border, 0, border, 0, 9);
            System.arraycopy(other.gap, 0, gap, 0, 3);
        }

        /** Marks this node and the nodes that hold it for a new layout. */
        void markDirty() {
            for (Node node = this; node != null && !node.dirty; node = node.owner) {
                node.dirty = true;
            }
            dirty = true;
        }
    }

    static Node node(long handle) {
        return sNodes.get(handle);
    }

    static Node styled(long handle) {
        Node node = sNodes.get(handle);
        node.markDirty();
        return node;
    }

    static long jni_YGConfigNewJNI() {
        return sLastHandle.incrementAndGet();
    }

    static void jni_YGConfigFreeJNI(long config) {
        sConfigErrata.remove(config);
    }

    static void jni_YGConfigSetExperimentalFeatureEnabledJNI(long config, int feature, boolean enabled) {
    }

    static void jni_YGConfigSetUseWebDefaultsJNI(long config, boolean useWebDefaults) {
    }

    static void jni_YGConfigSetPointScaleFactorJNI(long config, float pixelsInPoint) {
    }

    static void jni_YGConfigSetErrataJNI(long config, int errata) {
        sConfigErrata.put(config, new int[] {errata});
    }

    static int jni_YGConfigGetErrataJNI(long config) {
        int[] errata = sConfigErrata.get(config);
        return errata == null ? 0 : errata[0];
    }

    static void jni_YGConfigSetLoggerJNI(long config, YogaLogger logger) {
    }

    static long jni_YGNodeNewJNI() {
        long handle = sLastHandle.incrementAndGet();
        sNodes.put(handle, new Node(handle));
        return handle;
    }

    static long jni_YGNodeNewWithConfigJNI(long config) {
        return jni_YGNodeNewJNI();
    }

    static void jni_YGNodeFinalizeJNI(long node) {
        sNodes.remove(node);
    }

    static void jni_YGNodeResetJNI(long handle) {
        Node fresh = new Node(handle);
        sNodes.put(handle, fresh);
    }

    static void jni_YGNodeInsertChildJNI(long owner, long child, int index) {
        Node parent = node(owner), node = node(child);
        node.owner = parent;
        parent.children.add(index, node);
        parent.markDirty();
    }

    static void jni_YGNodeSwapChildJNI(long owner, long child, int index) {
        Node parent = node(owner), node = node(child);
        node.owner = parent;
        parent.children.set(index, node);
        parent.markDirty();
    }

    static void jni_YGNodeSetIsReferenceBaselineJNI(long node, boolean isReferenceBaseline) {
        styled(node).referenceBaseline = isReferenceBaseline;
    }

    static boolean jni_YGNodeIsReferenceBaselineJNI(long node) {
        return node(node).referenceBaseline;
    }

    static void jni_YGNodeRemoveAllChildrenJNI(long owner) {
        Node parent = node(owner);
        for (Node child : parent.children) {
            child.owner = null;
        }
        parent.children.clear();
        parent.markDirty();
    }

    static void jni_YGNodeRemoveChildJNI(long owner, long child) {
        Node parent = node(owner), node = node(child);
        if (parent.children.remove(node)) {
            node.owner = null;
            parent.markDirty();
        }
    }

    /** Lays the tree out from this node in the size given (NaN: its own), and hands each node its layout. */
    static void jni_YGNodeCalculateLayoutJNI(long handle, float width, float height, long[] nativePointers, YogaNodeJNIBase[] nodes) {
        Node root = node(handle);
        Map<Long, YogaNodeJNIBase> javaNodes = new ConcurrentHashMap<>();
        for (int i = 0; i < nativePointers.length; i++) {
            javaNodes.put(nativePointers[i], nodes[i]);
        }
        float w = resolve(root.width, width);
        float h = resolve(root.height, height);
        layout(root, Float.isNaN(w) ? width : w, Float.isNaN(h) ? height : h, width, height, javaNodes);
        root.left = resolve(root.position[0], width) + margin(root, 0, width);
        root.top = resolve(root.position[1], height) + margin(root, 1, width);
        root.left = Float.isNaN(root.left) ? 0 : root.left;
        root.top = Float.isNaN(root.top) ? 0 : root.top;
        try {
            Field arr = YogaNodeJNIBase.class.getDeclaredField("arr");
            arr.setAccessible(true);
            for (int i = 0; i < nativePointers.length; i++) {
                Node node = node(nativePointers[i]);
                arr.set(nodes[i], new float[] {HAS_NEW_LAYOUT, node.layoutWidth, node.layoutHeight, node.left, node.top, 1});
                node.dirty = false;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A style value in points: a point value, a percent of the size given, else NaN. */
    static float resolve(long value, float of) {
        int unit = (int) (value >> 32);
        float number = Float.intBitsToFloat((int) value);
        return unit == POINT ? number : unit == PERCENT ? number * of / 100f : Float.NaN;
    }

    /** An edge's value (0 left, 1 top, 2 right, 3 bottom), falling back to start/end, the axis and all. */
    static float edge(long[] edges, int edge, float of) {
        int[] order = edge == 0 ? new int[] {0, 4, 6, 8} : edge == 2 ? new int[] {2, 5, 6, 8} : new int[] {edge, 7, 8};
        for (int i : order) {
            float value = resolve(edges[i], of);
            if (!Float.isNaN(value)) {
                return value;
            }
        }
        return 0;
    }

    static float margin(Node node, int edge, float of) {
        return edge(node.margin, edge, of);
    }

    static float inset(Node node, int edge, float of) {
        float border = node.border[edge];
        if (Float.isNaN(border)) {
            border = Float.isNaN(node.border[8]) ? 0 : node.border[8];
        }
        return edge(node.padding, edge, of) + border;
    }

    /** Sets the node's size (given, else its style, else from its content) and lays its children out inside it. */
    static void layout(Node node, float width, float height, float parentWidth, float parentHeight, Map<Long, YogaNodeJNIBase> javaNodes) {
        if (node.display == 1) {
            node.layoutWidth = node.layoutHeight = 0;
            return;
        }
        float padLeft = inset(node, 0, parentWidth), padTop = inset(node, 1, parentWidth);
        float padRight = inset(node, 2, parentWidth), padBottom = inset(node, 3, parentWidth);
        if (node.children.isEmpty() && node.hasMeasureFunc && (Float.isNaN(width) || Float.isNaN(height)) && javaNodes.containsKey(node.handle)) {
            float availableWidth = Float.isNaN(width) ? parentWidth : width, availableHeight = Float.isNaN(height) ? parentHeight : height;
            long measured = javaNodes.get(node.handle).measure(availableWidth - padLeft - padRight, Float.isNaN(width) ? (Float.isNaN(parentWidth) ? 0 : 2) : 1,
                    availableHeight - padTop - padBottom, Float.isNaN(height) ? (Float.isNaN(parentHeight) ? 0 : 2) : 1);
            if (Float.isNaN(width)) {
                width = YogaMeasureOutput.getWidth(measured) + padLeft + padRight;
            }
            if (Float.isNaN(height)) {
                height = YogaMeasureOutput.getHeight(measured) + padTop + padBottom;
            }
        }
        boolean row = node.flexDirection >= 2;
        boolean reverse = node.flexDirection == 1 || node.flexDirection == 3;
        float innerWidth = Float.isNaN(width) ? Float.NaN : width - padLeft - padRight;
        float innerHeight = Float.isNaN(height) ? Float.NaN : height - padTop - padBottom;
        float innerMain = row ? innerWidth : innerHeight, innerCross = row ? innerHeight : innerWidth;

        // each child in flow first at its own size (a stretched child takes the cross size)
        List<Node> flow = new ArrayList<>();
        float used = 0, crossNeeded = 0, grow = 0;
        for (Node child : node.children) {
            if (child.positionType == 2 || child.display == 1) {
                continue;
            }
            flow.add(child);
            int align = child.alignSelf == 0 ? node.alignItems : child.alignSelf;
            float childWidth = resolve(child.width, innerWidth), childHeight = resolve(child.height, innerHeight);
            float basis = resolve(child.flexBasis, innerMain);
            if (!Float.isNaN(basis)) {
                if (row) childWidth = basis; else childHeight = basis;
            }
            float marginCross = row ? margin(child, 1, innerWidth) + margin(child, 3, innerWidth) : margin(child, 0, innerWidth) + margin(child, 2, innerWidth);
            if (align == 4 && !Float.isNaN(innerCross)) {
                if (row && Float.isNaN(childHeight)) childHeight = innerCross - marginCross;
                if (!row && Float.isNaN(childWidth)) childWidth = innerCross - marginCross;
            }
            layout(child, childWidth, childHeight, innerWidth, innerHeight, javaNodes);
            float marginMain = row ? margin(child, 0, innerWidth) + margin(child, 2, innerWidth) : margin(child, 1, innerWidth) + margin(child, 3, innerWidth);
            used += (row ? child.layoutWidth : child.layoutHeight) + marginMain;
            crossNeeded = Math.max(crossNeeded, (row ? child.layoutHeight : child.layoutWidth) + marginCross);
            float childGrow = !Float.isNaN(child.flexGrow) ? child.flexGrow : !Float.isNaN(child.flex) && child.flex > 0 ? child.flex : 0;
            grow += childGrow;
        }
        // what is left along the main axis goes to the growing children
        float free = Float.isNaN(innerMain) ? 0 : innerMain - used;
        if (free > 0 && grow > 0) {
            for (Node child : flow) {
                float childGrow = !Float.isNaN(child.flexGrow) ? child.flexGrow : !Float.isNaN(child.flex) && child.flex > 0 ? child.flex : 0;
                if (childGrow > 0) {
                    float extra = free * childGrow / grow;
                    layout(child, row ? child.layoutWidth + extra : child.layoutWidth, row ? child.layoutHeight : child.layoutHeight + extra, innerWidth, innerHeight, javaNodes);
                }
            }
            used = Float.isNaN(innerMain) ? used : innerMain;
            free = 0;
        }
        if (Float.isNaN(width)) {
            width = (row ? used : crossNeeded) + padLeft + padRight;
            innerWidth = width - padLeft - padRight;
        }
        if (Float.isNaN(height)) {
            height = (row ? crossNeeded : used) + padTop + padBottom;
            innerHeight = height - padTop - padBottom;
        }
        innerMain = row ? innerWidth : innerHeight;
        innerCross = row ? innerHeight : innerWidth;
        free = Math.max(0, innerMain - used);
        float between = 0, at = 0;
        switch (node.justify) {
            case 1: at = free / 2; break;                                                       // center
            case 2: at = free; break;                                                           // flex end
            case 3: between = flow.size() > 1 ? free / (flow.size() - 1) : 0; break;             // space between
            case 4: between = flow.isEmpty() ? 0 : free / flow.size(); at = between / 2; break;  // space around
            case 5: between = free / (flow.size() + 1); at = between; break;                     // space evenly
            default: break;
        }
        for (Node child : flow) {
            float childMain = row ? child.layoutWidth : child.layoutHeight, childCross = row ? child.layoutHeight : child.layoutWidth;
            float marginStart = row ? margin(child, 0, innerWidth) : margin(child, 1, innerWidth);
            float marginEnd = row ? margin(child, 2, innerWidth) : margin(child, 3, innerWidth);
            float crossStart = row ? margin(child, 1, innerWidth) : margin(child, 0, innerWidth);
            float crossEnd = row ? margin(child, 3, innerWidth) : margin(child, 2, innerWidth);
            float main = reverse ? innerMain - at - marginStart - childMain : at + marginStart;
            int align = child.alignSelf == 0 ? node.alignItems : child.alignSelf;
            float cross = align == 2 ? (innerCross - childCross - crossStart - crossEnd) / 2 + crossStart
                    : align == 3 ? innerCross - childCross - crossEnd : crossStart;
            // a relative child moves by its own offsets
            float offsetX = edge(child.position, 0, innerWidth) - edge(child.position, 2, innerWidth);
            float offsetY = edge(child.position, 1, innerHeight) - edge(child.position, 3, innerHeight);
            child.left = padLeft + (row ? main : cross) + offsetX;
            child.top = padTop + (row ? cross : main) + offsetY;
            at += marginStart + childMain + marginEnd + between;
        }
        // absolute children at their edges of the padding box
        for (Node child : node.children) {
            if (child.positionType != 2 || child.display == 1) {
                continue;
            }
            float left = resolve(child.position[0], width), right = resolve(child.position[2], width);
            float top = resolve(child.position[1], height), bottom = resolve(child.position[3], height);
            float childWidth = resolve(child.width, width), childHeight = resolve(child.height, height);
            if (Float.isNaN(childWidth) && !Float.isNaN(left) && !Float.isNaN(right)) childWidth = width - left - right;
            if (Float.isNaN(childHeight) && !Float.isNaN(top) && !Float.isNaN(bottom)) childHeight = height - top - bottom;
            layout(child, childWidth, childHeight, width, height, javaNodes);
            child.left = !Float.isNaN(left) ? left + margin(child, 0, width) : !Float.isNaN(right) ? width - right - child.layoutWidth - margin(child, 2, width) : padLeft;
            child.top = !Float.isNaN(top) ? top + margin(child, 1, width) : !Float.isNaN(bottom) ? height - bottom - child.layoutHeight - margin(child, 3, width) : padTop;
        }
        node.layoutWidth = width;
        node.layoutHeight = height;
    }

    static void jni_YGNodeMarkDirtyJNI(long node) {
        node(node).markDirty();
    }

    static boolean jni_YGNodeIsDirtyJNI(long node) {
        return node(node).dirty;
    }

    static void jni_YGNodeCopyStyleJNI(long dst, long src) {
        styled(dst).copyStyleFrom(node(src));
    }

    static int jni_YGNodeStyleGetDirectionJNI(long node) { return node(node).direction; }
    static void jni_YGNodeStyleSetDirectionJNI(long node, int value) { styled(node).direction = value; }
    static int jni_YGNodeStyleGetFlexDirectionJNI(long node) { return node(node).flexDirection; }
    static void jni_YGNodeStyleSetFlexDirectionJNI(long node, int value) { styled(node).flexDirection = value; }
    static int jni_YGNodeStyleGetJustifyContentJNI(long node) { return node(node).justify; }
    static void jni_YGNodeStyleSetJustifyContentJNI(long node, int value) { styled(node).justify = value; }
    static int jni_YGNodeStyleGetAlignItemsJNI(long node) { return node(node).alignItems; }
    static void jni_YGNodeStyleSetAlignItemsJNI(long node, int value) { styled(node).alignItems = value; }
    static int jni_YGNodeStyleGetAlignSelfJNI(long node) { return node(node).alignSelf; }
    static void jni_YGNodeStyleSetAlignSelfJNI(long node, int value) { styled(node).alignSelf = value; }
    static int jni_YGNodeStyleGetAlignContentJNI(long node) { return node(node).alignContent; }
    static void jni_YGNodeStyleSetAlignContentJNI(long node, int value) { styled(node).alignContent = value; }
    static int jni_YGNodeStyleGetPositionTypeJNI(long node) { return node(node).positionType; }
    static void jni_YGNodeStyleSetPositionTypeJNI(long node, int value) { styled(node).positionType = value; }
    static int jni_YGNodeStyleGetFlexWrapJNI(long node) { return node(node).wrap; }
    static void jni_YGNodeStyleSetFlexWrapJNI(long node, int value) { styled(node).wrap = value; }
    static int jni_YGNodeStyleGetOverflowJNI(long node) { return node(node).overflow; }
    static void jni_YGNodeStyleSetOverflowJNI(long node, int value) { styled(node).overflow = value; }
    static int jni_YGNodeStyleGetDisplayJNI(long node) { return node(node).display; }
    static void jni_YGNodeStyleSetDisplayJNI(long node, int value) { styled(node).display = value; }
    static float jni_YGNodeStyleGetFlexJNI(long node) { return node(node).flex; }
    static void jni_YGNodeStyleSetFlexJNI(long node, float value) { styled(node).flex = value; }
    static float jni_YGNodeStyleGetFlexGrowJNI(long node) { return node(node).flexGrow; }
    static void jni_YGNodeStyleSetFlexGrowJNI(long node, float value) { styled(node).flexGrow = value; }
    static float jni_YGNodeStyleGetFlexShrinkJNI(long node) { return node(node).flexShrink; }
    static void jni_YGNodeStyleSetFlexShrinkJNI(long node, float value) { styled(node).flexShrink = value; }
    static long jni_YGNodeStyleGetFlexBasisJNI(long node) { return node(node).flexBasis; }
    static void jni_YGNodeStyleSetFlexBasisJNI(long node, float value) { styled(node).flexBasis = value(value, POINT); }
    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long node, float value) { styled(node).flexBasis = value(value, PERCENT); }
    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long node) { styled(node).flexBasis = value(Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetMarginJNI(long node, int edge) { return node(node).margin[edge]; }
    static void jni_YGNodeStyleSetMarginJNI(long node, int edge, float value) { styled(node).margin[edge] = value(value, POINT); }
    static void jni_YGNodeStyleSetMarginPercentJNI(long node, int edge, float value) { styled(node).margin[edge] = value(value, PERCENT); }
    static void jni_YGNodeStyleSetMarginAutoJNI(long node, int edge) { styled(node).margin[edge] = value(Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetPaddingJNI(long node, int edge) { return node(node).padding[edge]; }
    static void jni_YGNodeStyleSetPaddingJNI(long node, int edge, float value) { styled(node).padding[edge] = value(value, POINT); }
    static void jni_YGNodeStyleSetPaddingPercentJNI(long node, int edge, float value) { styled(node).padding[edge] = value(value, PERCENT); }
    static float jni_YGNodeStyleGetBorderJNI(long node, int edge) { return node(node).border[edge]; }
    static void jni_YGNodeStyleSetBorderJNI(long node, int edge, float value) { styled(node).border[edge] = value; }
    static long jni_YGNodeStyleGetPositionJNI(long node, int edge) { return node(node).position[edge]; }
    static void jni_YGNodeStyleSetPositionJNI(long node, int edge, float value) { styled(node).position[edge] = value(value, POINT); }
    static void jni_YGNodeStyleSetPositionPercentJNI(long node, int edge, float value) { styled(node).position[edge] = value(value, PERCENT); }
    static void jni_YGNodeStyleSetPositionAutoJNI(long node, int edge) { styled(node).position[edge] = value(Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetWidthJNI(long node) { return node(node).width; }
    static void jni_YGNodeStyleSetWidthJNI(long node, float value) { styled(node).width = value(value, POINT); }
    static void jni_YGNodeStyleSetWidthPercentJNI(long node, float value) { styled(node).width = value(value, PERCENT); }
    static void jni_YGNodeStyleSetWidthAutoJNI(long node) { styled(node).width = value(Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetHeightJNI(long node) { return node(node).height; }
    static void jni_YGNodeStyleSetHeightJNI(long node, float value) { styled(node).height = value(value, POINT); }
    static void jni_YGNodeStyleSetHeightPercentJNI(long node, float value) { styled(node).height = value(value, PERCENT); }
    static void jni_YGNodeStyleSetHeightAutoJNI(long node) { styled(node).height = value(Float.NaN, AUTO); }
    static long jni_YGNodeStyleGetMinWidthJNI(long node) { return node(node).minWidth; }
    static void jni_YGNodeStyleSetMinWidthJNI(long node, float value) { styled(node).minWidth = value(value, POINT); }
    static void jni_YGNodeStyleSetMinWidthPercentJNI(long node, float value) { styled(node).minWidth = value(value, PERCENT); }
    static long jni_YGNodeStyleGetMinHeightJNI(long node) { return node(node).minHeight; }
    static void jni_YGNodeStyleSetMinHeightJNI(long node, float value) { styled(node).minHeight = value(value, POINT); }
    static void jni_YGNodeStyleSetMinHeightPercentJNI(long node, float value) { styled(node).minHeight = value(value, PERCENT); }
    static long jni_YGNodeStyleGetMaxWidthJNI(long node) { return node(node).maxWidth; }
    static void jni_YGNodeStyleSetMaxWidthJNI(long node, float value) { styled(node).maxWidth = value(value, POINT); }
    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long node, float value) { styled(node).maxWidth = value(value, PERCENT); }
    static long jni_YGNodeStyleGetMaxHeightJNI(long node) { return node(node).maxHeight; }
    static void jni_YGNodeStyleSetMaxHeightJNI(long node, float value) { styled(node).maxHeight = value(value, POINT); }
    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long node, float value) { styled(node).maxHeight = value(value, PERCENT); }
    static float jni_YGNodeStyleGetAspectRatioJNI(long node) { return node(node).aspectRatio; }
    static void jni_YGNodeStyleSetAspectRatioJNI(long node, float value) { styled(node).aspectRatio = value; }
    static float jni_YGNodeStyleGetGapJNI(long node, int gutter) { return node(node).gap[gutter]; }
    static void jni_YGNodeStyleSetGapJNI(long node, int gutter, float value) { styled(node).gap[gutter] = value; }
    static void jni_YGNodeStyleSetGapPercentJNI(long node, int gutter, float value) { styled(node).gap[gutter] = value; }

    static void jni_YGNodeSetHasMeasureFuncJNI(long node, boolean hasMeasureFunc) {
        styled(node).hasMeasureFunc = hasMeasureFunc;
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long node, boolean hasBaselineFunc) {
        node(node).hasBaselineFunc = hasBaselineFunc;
    }

    /** Style given in one batch as Yoga's batching gives it: pairs of a style key and its value(s); not used by React Native's UI manager. */
    static void jni_YGNodeSetStyleInputsJNI(long node, float[] styleInputs, int size) {
        styled(node);
    }

    static long jni_YGNodeCloneJNI(long handle) {
        Node source = node(handle);
        long clone = jni_YGNodeNewJNI();
        Node copy = node(clone);
        copy.copyStyleFrom(source);
        copy.children.addAll(source.children);
        copy.hasMeasureFunc = source.hasMeasureFunc;
        copy.hasBaselineFunc = source.hasBaselineFunc;
        return clone;
    }

    static void jni_YGNodeSetAlwaysFormsContainingBlockJNI(long node, boolean alwaysFormsContainingBlock) {
        styled(node).alwaysFormsContainingBlock = alwaysFormsContainingBlock;
    }
}
