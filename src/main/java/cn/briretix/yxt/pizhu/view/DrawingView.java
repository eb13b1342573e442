package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

/**
 * One page of the marking screen: the page image, turned by its rotation and fitted to the view,
 * with the pen and eraser strokes over it. Strokes are kept in the image's own coordinates, so they
 * turn with the page. drawPathList holds the strokes and the right/wrong marks of the page in the
 * order they were made; undo takes back the last one.
 */
public class DrawingView extends View {

    /** The pen, the eraser and the mode (1 pen, 2 eraser, 3 annotate) shared by every page. */
    public static Paint mPaint = strokePaint(Color.rgb(251, 40, 2), 2);
    public static Paint mEraserPaint = strokePaint(Color.TRANSPARENT, 25);
    public static int mMode = 1;

    static {
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Strokes (Stroke) and marks (ImageViewSign) of this page, oldest first. */
    public ArrayList<Object> drawPathList = new ArrayList<Object>();

    private final CheckHomeWorkActivity mActivity;
    private String imagePath;
    private Bitmap background;
    private float rotation;
    private boolean paintAble;
    private Stroke current;
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public DrawingView(Context context) {
        super(context);
        mActivity = (CheckHomeWorkActivity) context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private static Paint strokePaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public float getRotatex() {
        return rotation;
    }

    public void rotatex(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void setPaintAble(boolean paintAble) {
        this.paintAble = paintAble;
    }

    /** Reads the page image again (a snapshot wants the image the file holds now). */
    public void loadBackground() {
        background = Imageloader.getInstance().loadImageFile(imagePath);
    }

    public void releaseBackground() {
        background = null;
    }

    /** Takes back the last stroke or mark of the page. */
    public void undo() {
        if (drawPathList.size() == 0) {
            return;
        }
        Object last = drawPathList.remove(drawPathList.size() - 1);
        if (last instanceof ImageViewSign) {
            mActivity.deleteRightSign(((ImageViewSign) last).getmyId());
        }
        invalidate();
        if (drawPathList.size() == 0) {
            mActivity.setUndo1();
        }
    }

    /** Image to view: turned by the rotation, moved back into view and scaled to fill the view. */
    private void updateMatrix() {
        toView.setRotate(rotation);
        RectF bounds = new RectF(0, 0, background.getWidth(), background.getHeight());
        toView.mapRect(bounds);
        toView.postTranslate(-bounds.left, -bounds.top);
        toView.postScale(getWidth() / bounds.width(), getHeight() / bounds.height());
        toView.invert(toImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            loadBackground();
        }
        if (background == null || getWidth() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(background, toView, null);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.concat(toView);
        for (Object item : drawPathList) {
            if (item instanceof Stroke) {
                canvas.drawPath(((Stroke) item).path, ((Stroke) item).paint);
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!paintAble || (mMode != 1 && mMode != 2)) {
            return false;
        }
        if (background == null) {
            loadBackground();
        }
        if (background == null || getWidth() == 0) {
            return false;
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the width is set in view pixels, the stroke lives in image pixels
                current = new Stroke(new Paint(mMode == 1 ? mPaint : mEraserPaint));
                current.paint.setStrokeWidth(current.paint.getStrokeWidth() * toImage.mapRadius(1f));
                current.path.moveTo(point[0], point[1]);
                current.path.lineTo(point[0] + 0.1f, point[1]);
                drawPathList.add(current);
                mActivity.setUndo2();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
