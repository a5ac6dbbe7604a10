/*
 * Draws a bubble for a ToolTip's settings and positions it beside an anchor view inside a host
 * view group. The Builder collects the context, anchor, ToolTip, gravity and parent. The
 * constructor converts the dp constants to pixels and applies the text settings. show() picks a
 * host through getHost() and adds the view invisible; on its first global layout, once its size is
 * known, placeAtAnchor() moves it into place and it is made visible. onDraw paints a rounded
 * rectangle and a triangle arrow at arrowX behind the text, and remove(), also run on a tap,
 * detaches the view.
 */
package com.velberel.android.ui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/**
 * A speech bubble with an arrow pointing at an anchor view, shown above (Gravity.TOP) or below
 * (Gravity.BOTTOM) it over the screen's content. A tap on it removes it.
 */
public class ToolTipView extends TextView {

    private static final int ARROW_DP = 8;
    private static final int MARGIN_DP = 8;
    private static final int ELEVATION_DP = 16;

    private final View anchor;
    private final ViewGroup parent;
    private final int gravity;
    private final ToolTip toolTip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final RectF bubble = new RectF();
    private final int arrowSize;
    private final int margin;
    private float arrowX;

    /**
     * The anchor, toolTip and parent must all be set on the builder: toolTip's fields are read
     * right here, and getHost and placeAtAnchor use parent and anchor.
     */
    private ToolTipView(Builder builder) {
        super(builder.context);
        anchor = builder.anchor;
        parent = builder.parent;
        gravity = builder.gravity;
        toolTip = builder.toolTip;

        float density = getResources().getDisplayMetrics().density;
        // Pixel sizes are truncated to ints; at density 2.75, 8 dp gives 22 px.
        arrowSize = (int) (ARROW_DP * density);
        margin = (int) (MARGIN_DP * density);
        setElevation(ELEVATION_DP * density);

        setText(toolTip.text);
        setTextColor(toolTip.textColor);
        // A size of 0 or below keeps the TextView's default.
        if (toolTip.textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, toolTip.textSize);
        }
        setGravity(toolTip.textGravity);
        // The arrow takes its room from the side facing the anchor.
        if (gravity == Gravity.TOP) {
            setPadding(toolTip.paddingLeft, toolTip.paddingTop, toolTip.paddingRight, toolTip.paddingBottom + arrowSize);
        } else {
            setPadding(toolTip.paddingLeft, toolTip.paddingTop + arrowSize, toolTip.paddingRight, toolTip.paddingBottom);
        }
        paint.setColor(toolTip.backgroundColor);
        setOnClickListener(v -> remove());
    }

    /**
     * Adds the bubble over the parent's content; it is placed beside the anchor once laid out.
     */
    public void show() {
        ViewGroup host = getHost();
        // Calling show() twice doesn't add the view twice, and with no host the call does nothing.
        if (host == null || getParent() != null) {
            return;
        }
        // Limits the width to the host width minus a margin on each side; for example, a 1080 px
        // host with a 22 px margin gives 1036 px. A host not yet laid out (width 0) leaves the
        // width unbounded.
        if (host.getWidth() > 0) {
            setMaxWidth(host.getWidth() - 2 * margin);
        }
        // The view stays hidden until it is placed, so it isn't seen where the host first lays it
        // out.
        setVisibility(INVISIBLE);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so placement runs on the first layout only and
                // later relayouts don't move the bubble.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // remove() may have detached the view before this layout pass.
                if (getParent() != null) {
                    placeAtAnchor((ViewGroup) getParent());
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The parent itself when it lets a child sit anywhere over the others, else the window's
     * content frame (a LinearLayout would put the bubble in its row, a scroll view takes one
     * child only).
     */
    private ViewGroup getHost() {
        // A ScrollView and a HorizontalScrollView are FrameLayouts too, so scroll views are picked
        // out first.
        boolean scrolls = parent instanceof ScrollView || parent instanceof NestedScrollView
                || parent instanceof HorizontalScrollView;
        if ((parent instanceof FrameLayout && !scrolls) || parent instanceof RelativeLayout
                || parent instanceof ConstraintLayout) {
            return parent;
        }
        // For any other parent, the bubble goes in the anchor window's content view, or in the
        // parent if that view is missing or not a ViewGroup.
        View content = anchor.getRootView().findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : parent;
    }

    private void placeAtAnchor(ViewGroup host) {
        int[] anchorLocation = new int[2];
        int[] hostLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        host.getLocationInWindow(hostLocation);
        // The anchor's position relative to the host, taken from the difference of the two window
        // positions.
        float anchorLeft = anchorLocation[0] - hostLocation[0];
        float anchorTop = anchorLocation[1] - hostLocation[1];
        float anchorCenter = anchorLeft + anchor.getWidth() / 2f;

        // Centred on the anchor, kept inside the host.
        float x = anchorCenter - getWidth() / 2f;
        // Clamped between margin and host width minus bubble width minus margin; for example, with
        // host 1000, bubble 400, margin 20 and anchor centre 900, x is 700 and is clamped to 580.
        x = Math.max(margin, Math.min(x, host.getWidth() - getWidth() - margin));
        // When the bubble plus both margins is wider than the host, the clamp bounds cross, so the
        // bubble is centred in the host instead.
        if (getWidth() + 2 * margin > host.getWidth()) {
            x = (host.getWidth() - getWidth()) / 2f;
        }
        // Gravity.TOP puts the arrow tip on the anchor's top edge, and any other gravity puts the
        // bubble's top on the anchor's bottom edge.
        float y = gravity == Gravity.TOP ? anchorTop - getHeight() : anchorTop + anchor.getHeight();
        // Translation shifts the view from its laid-out position (getLeft/getTop) to the computed
        // spot without touching the layout params.
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());

        float edge = toolTip.cornerRadius + arrowSize;
        // The arrow points at the anchor's centre but stays cornerRadius + arrowSize from either
        // side, so it sits on the straight part of the edge; for example, with corner 16 and arrow
        // 22 the edge is 38, and at width 400 an offset of 390 becomes 362.
        arrowX = Math.max(edge, Math.min(anchorCenter - x, getWidth() - edge));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        arrow.reset();
        if (gravity == Gravity.TOP) {
            // The body leaves an arrowSize strip on the anchor side, which the triangle, 2 ×
            // arrowSize wide at its base, fills.
            bubble.set(0, 0, width, height - arrowSize);
            arrow.moveTo(arrowX - arrowSize, height - arrowSize);
            arrow.lineTo(arrowX + arrowSize, height - arrowSize);
            arrow.lineTo(arrowX, height);
        } else {
            bubble.set(0, arrowSize, width, height);
            arrow.moveTo(arrowX - arrowSize, arrowSize);
            arrow.lineTo(arrowX + arrowSize, arrowSize);
            arrow.lineTo(arrowX, 0);
        }
        arrow.close();
        // The shapes are painted before super.onDraw, so the text is drawn over them.
        canvas.drawRoundRect(bubble, toolTip.cornerRadius, toolTip.cornerRadius, paint);
        canvas.drawPath(arrow, paint);
        super.onDraw(canvas);
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private ToolTip toolTip;
        /**
         * The bubble sits above the anchor unless withGravity changes it.
         */
        private int gravity = Gravity.TOP;
        private ViewGroup parent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder withToolTip(ToolTip toolTip) {
            this.toolTip = toolTip;
            return this;
        }

        /**
         * Gravity.TOP puts the bubble above the anchor, Gravity.BOTTOM below it.
         */
        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder withParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public ToolTipView build() {
            return new ToolTipView(this);
        }
    }
}
