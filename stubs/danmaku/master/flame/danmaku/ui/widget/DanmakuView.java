// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: a plain view scrolling comments right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Each comment enters at the right edge at its time and crosses the view in 4 s (divided by the
 * context's scroll speed factor), on the first line where it does not overlap the one before.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long CROSS_MS = 4000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Shown> waiting = new ArrayList<>();
    private final List<Shown> showing = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext context = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean started;
    private long startTime;
    private boolean showFps;
    private boolean drawingCache;

    private static class Shown {
        final BaseDanmaku danmaku;
        final RectF rect = new RectF();
        int line = -1;

        Shown(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        IDanmakus initial = parser.getDanmakus();
        // Initial comments are read only from a Danmakus; any other IDanmakus the parser returns
        // is ignored here, while the library loads any.
        if (initial instanceof Danmakus) {
            for (BaseDanmaku d : ((Danmakus) initial).toList()) {
                addDanmaku(d);
            }
        }
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    /**
     * Here the overlay shows how many comments are on screen, where the library draws the frame
     * rate.
     */
    public void showFPS(boolean show) {
        showFps = show;
    }

    /**
     * The flag is stored but never read, so drawing is the same either way; the library draws
     * through cached bitmaps when it is on.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void start() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    /** Stops drawing and forgets every comment. */
    public synchronized void release() {
        started = false;
        waiting.clear();
        showing.clear();
    }

    public synchronized void addDanmaku(BaseDanmaku danmaku) {
        waiting.add(new Shown(danmaku));
        postInvalidateOnAnimation();
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startTime : 0;
    }

    private float textSize(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 25 * getResources().getDisplayMetrics().density;
        return size * context.scaleTextSize;
    }

    private int freeLine(Shown s, float lineHeight) {
        Integer max = context.maximumLines.get(s.danmaku.type);
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        if (max != null && max > 0) {
            lines = Math.min(lines, max);
        }
        boolean noOverlap = Boolean.TRUE.equals(context.overlappingEnabled.get(s.danmaku.type));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Shown o : showing) {
                if (o.line == line && o.rect.right > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return noOverlap ? -1 : 0;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        long cross = (long) (CROSS_MS / Math.max(0.1f, context.scrollSpeedFactor));
        for (int i = 0; i < waiting.size(); i++) {
            Shown s = waiting.get(i);
            if (s.danmaku.getTime() <= now) {
                paint.setTextSize(textSize(s.danmaku));
                float lineHeight = paint.getFontSpacing() + 2 * s.danmaku.padding;
                float width = paint.measureText(String.valueOf(s.danmaku.text)) + 2 * s.danmaku.padding;
                s.rect.set(getWidth(), 0, getWidth() + width, lineHeight);
                s.line = freeLine(s, lineHeight);
                waiting.remove(i--);
                if (s.line >= 0) {
                    s.rect.offsetTo(getWidth(), s.line * lineHeight);
                    showing.add(s);
                    if (callback != null) {
                        callback.danmakuShown(s.danmaku);
                    }
                }
            }
        }
        boolean hadShowing = !showing.isEmpty();
        for (int i = 0; i < showing.size(); i++) {
            Shown s = showing.get(i);
            float width = s.rect.width();
            float x = getWidth() - (getWidth() + width) * (now - s.danmaku.getTime()) / cross;
            if (x + width < 0) {
                showing.remove(i--);
                continue;
            }
            s.rect.offsetTo(x, s.rect.top);
            paint.setTextSize(textSize(s.danmaku));
            float baseline = s.rect.top + s.danmaku.padding - paint.ascent();
            // Only the stroke style gets extra drawing; shadow and projection styles draw as plain
            // text here, unlike the library, which draws them with their effect.
            if (context.danmakuStyle == DanmakuContext.DANMAKU_STYLE_STROKEN) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(context.styleValues.length > 0 ? context.styleValues[0] : 3f);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(s.danmaku.text), x + s.danmaku.padding, baseline, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(s.danmaku.textColor == 0 ? Color.WHITE : s.danmaku.textColor);
            canvas.drawText(String.valueOf(s.danmaku.text), x + s.danmaku.padding, baseline, paint);
        }
        if (showFps) {
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.RED);
            canvas.drawText(showing.size() + " shown", 0, getHeight() - 4, paint);
        }
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
            if (hadShowing && showing.isEmpty() && waiting.isEmpty()) {
                callback.drawingFinished();
            }
        }
        if (!showing.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hit = new Danmakus();
            synchronized (this) {
                for (Shown s : showing) {
                    if (s.rect.contains(event.getX(), event.getY())) {
                        hit.addItem(s.danmaku);
                    }
                }
            }
            boolean handled = hit.size() > 0 && clickListener.onDanmakuClick(hit);
            if (!handled) {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }
}
