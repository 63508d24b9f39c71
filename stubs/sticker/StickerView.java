// Stand-in for the sticker library's StickerView (not served here). Each sticker view spans the
// whole sticker layer and draws its bitmap through a matrix: a new sticker is centred, its larger
// side half the layer's smaller side. In edit mode it draws a border and three corner controls:
// delete (top left), duplicate (top right) and a handle (bottom right) whose drag scales and turns
// the sticker about its centre. Dragging the body moves it. A touch that misses the sticker and its
// controls is not taken, so it reaches the views below.
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    public interface StickerListener {
        void onRemove();

        void onDuplicate(StickerView view);

        void onSelect(StickerView view);
    }

    private static final int NONE = 0, MOVE = 1, DELETE = 2, DUPLICATE = 3, TURN = 4;
    private static final int[] CONTROL_COLORS = {Color.RED, Color.BLUE, Color.rgb(0, 128, 0)};
    private static final String[] CONTROL_WORDS = {"X", "+", "R"};
    private static final int[] CONTROL_MODES = {DELETE, DUPLICATE, TURN};

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private Bitmap bitmap;
    private StickerListener listener;
    private boolean inEdit;
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        controlRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(controlRadius);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The bitmap's corners on the view, clockwise from top left, then its centre. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], paint);
        }
        for (int c = 0; c < 3; c++) {
            float x = p[2 * c], y = p[2 * c + 1];
            paint.setColor(CONTROL_COLORS[c]);
            canvas.drawCircle(x, y, controlRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(CONTROL_WORDS[c], x, y + controlRadius / 3, paint);
        }
    }

    private int hit(float x, float y) {
        if (bitmap == null) {
            return NONE;
        }
        if (inEdit) {
            float[] p = corners();
            for (int c = 0; c < 3; c++) {
                if (Math.hypot(x - p[2 * c], y - p[2 * c + 1]) <= controlRadius) {
                    return CONTROL_MODES[c];
                }
            }
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        boolean inside = point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
        return inside ? MOVE : NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                if (mode == NONE) {
                    return false;
                }
                if (mode == MOVE && !inEdit && listener != null) {
                    listener.onSelect(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] p = corners();
                    float cx = p[8], cy = p[9];
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    if (before > 0) {
                        float scale = (float) (Math.hypot(x - cx, y - cy) / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                        matrix.postScale(scale, scale, cx, cy);
                        matrix.postRotate(degrees, cx, cy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && listener != null) {
                    listener.onRemove();
                } else if (mode == DUPLICATE && listener != null) {
                    listener.onDuplicate(this);
                }
                mode = NONE;
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
