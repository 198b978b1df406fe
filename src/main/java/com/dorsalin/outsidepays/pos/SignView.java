/*
 * Lets the user sign with a finger. Touch events build Paths that are drawn into an offscreen
 * bitmap through a Canvas bound to it. onDraw shows that bitmap plus the stroke still in progress,
 * or a centered hint until the first touch after creation or reset. onSizeChanged creates the
 * bitmap and canvas, so it must run before clearSignature, saveSignature or any drawing.
 * saveSignature writes the bitmap as PNG to a file named by the MD5 hex of an id, and
 * readSignature loads that file. Paint, strokes and touch state are static, so all SignViews share
 * them.
 */
package com.dorsalin.outsidepays.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorsalin.outsidepays.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignView extends View {
    /**
     * Shared touch state: the last accepted point of the current stroke and the last x distance
     * moved.
     */
    public static float touchX = 0f, touchY = 0f, moveDistance = 0f;
    public static Paint strokePaint = null;
    /**
     * 绘制2点时的最小位移
     */
    public static float minMoveDistance = 4f;
    public static SignStroke currentStroke = null;
    public static List<SignStroke> strokes = null;
    public static boolean drawing = false;
    public static boolean hasMoved = false;
    Paint bitmapPaint = null;
    Paint hintPaint;
    Path currentPath = null;
    Bitmap baseBitmap = null;
    Bitmap bottomBitmap = null;
    Canvas canvas = null;
    private List<SignStroke> redoStrokes = null;
    private String cacheDir = null;
    private int defaultWidth = 480;
    private int defaultHeight = 800;
    private int offsetY = 0;

    /**
     * Stays true until the first touch event after construction or reset. While it is true, onDraw
     * draws only the hint text.
     */
    boolean showHint = true;

    public SignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SignView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Returns 32 lowercase hex characters. If no MD5 provider is available, the method throws a
     * RuntimeException.
     */
    public static String md5(byte[] btInput) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.reset();
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            return toHex(md, "");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] bytes, String sep) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF makes the byte unsigned, and single digits get a leading zero: -1
            // gives "ff" and 10 gives "0a". The separator follows every byte, the last included,
            // so {1, 2} with ":" gives "01:02:".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret.append(hex).append(sep);
        }

        return ret.toString();
    }

    public static void deleteFile(String fileName, boolean isTemp) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the saved signature image for the given id and deletes the file afterwards.
     */
    public static Bitmap readSignature(String uuid) {
        // Ids shorter than eight characters are rejected here and in saveSignature. Both methods
        // hash the id the same way, so a file saved for an id is found under the same name.
        if (uuid == null || uuid.length() < 8) return null;
        String fileName = md5(uuid.getBytes());
        Bitmap bitmap = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        try {
            if (!isSdCardMounted()) {
                Toast.makeText(MyApplication.appContext, "检查SD卡是否安装", Toast.LENGTH_SHORT).show();
                return null;
            }
            if (!fileExists(MyApplication.imageDirectory + File.separator + fileName)) {
                Toast.makeText(MyApplication.appContext, "签名图片保存失败", Toast.LENGTH_SHORT).show();
                return null;
            }
            File file = new File(MyApplication.imageDirectory + File.separator + fileName);
            fis = new FileInputStream(file);
            // The file is deleted after decoding even when decodeStream returned null, so a failed
            // read cannot be retried.
            bitmap = BitmapFactory.decodeStream(fis);
            deleteFile(MyApplication.imageDirectory + File.separator + fileName, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static boolean isSdCardMounted() {

        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    private void initPaints() {
        // set up the line paint
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0xFFAAAAAA);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(12);
        // paint used to draw the bitmap
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        hintPaint = new Paint();
        hintPaint.setTextSize(48);
        hintPaint.setColor(0xFFDDDDDD);
        strokes = new ArrayList<>();
        redoStrokes = new ArrayList<>();
        cacheDir = createCacheDir();
    }

    private String createCacheDir() {
        // Builds a folder directly under the external storage root. mkdir creates only that last
        // level.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path == null) {
            return null;
        }
        path = path + "/ddxxtuya";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }

        return path;
    }

    public void reset() {
        // The hint flag is set before clearing, so the next draw shows the hint rather than the
        // empty bitmap.
        showHint = true;
        clearSignature();
        invalidate();
    }

    public void saveSignature(String uuid) {
        if (uuid == null || uuid.length() < 8) return;
        uuid = md5(uuid.getBytes());
        try {
            if (!isSdCardMounted()) {
                return;
            }

// write the bitmap to sdcard
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. If onSizeChanged has not
            // yet created bottomBitmap, the call ends in the catch below.
            bottomBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            writeStream(MyApplication.imageDirectory, uuid, isBm);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    void drawHint(String hint, Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // width / 2 is integer division done before the float conversion, so a 481-px width gives
        // 240, and a 400-px text width then puts x at 40. y moves up by half the ascent-to-descent
        // height and is used as the baseline.
        float x = width / 2;
        float y = height / 2;

        float Xwidth = hintPaint.measureText(hint, 0, hint.length());
        x -= Xwidth / 2;

        Paint.FontMetrics fontMetrics = hintPaint.getFontMetrics();
        float Yheight = (fontMetrics.descent - fontMetrics.ascent);
        y -= Yheight / 2;
        canvas.drawText(hint, x, y, hintPaint);

    }

    public void writeStream(String dir, String fileName, InputStream is) {
        FileOutputStream output = null;

        try {
            File fDir = new File(dir);

            if (!fDir.exists()) {
                fDir.mkdirs();
            }

            File file = new File(dir + File.separator + fileName);
            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it, so saving again replaces the old image.
            file.createNewFile();
            output = new FileOutputStream(file);

            byte buffer[] = new byte[1024];
            int size;
            // Copies in 1 KB chunks until read returns -1. The input stream is closed in finally
            // even when the copy fails.
            while ((size = is.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            output.flush();
        } catch (Exception n) {
            n.printStackTrace();
        } finally {
            try {
                is.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void clearSignature() {
        strokes.clear();
        redoStrokes.clear();
        drawing = false;
        hasMoved = false;
        // Both branches need the canvas made by onSizeChanged. Each swaps in a fresh transparent
        // ARGB_8888 bitmap, sized from baseBitmap or the current canvas, and copies baseBitmap
        // onto it when one is set.
        if (baseBitmap != null) {
            this.bottomBitmap =
                    Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(this.bottomBitmap);
            this.canvas.drawBitmap(this.baseBitmap, 0, 0, bitmapPaint);
        } else {
            this.bottomBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            this.canvas.setBitmap(this.bottomBitmap);
        }
        this.postInvalidate();
    }

    public Bitmap getmBottomBitmap() {
        return bottomBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (showHint) {
            drawHint("请在空白区域内签字", canvas);
        } else {
            canvas.drawColor(Color.WHITE);
            // draw the bottom layer
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int width2 = this.bottomBitmap.getWidth();
            offsetY = (height - canvas.getHeight()) / 2;
            // The in-progress stroke is drawn over the bitmap with the shared strokePaint until
            // ACTION_UP commits it into the bitmap.
            canvas.drawBitmap(this.bottomBitmap, 0, offsetY, bitmapPaint);
            if (this.currentPath != null) {
                canvas.drawPath(this.currentPath, strokePaint);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change replaces the bitmap and canvas, so anything already drawn is lost.
        this.bottomBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bottomBitmap);


        Log.d("SignView", "1>onsizechange");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch hides the hint. Returning true for every action keeps the later MOVE and UP
        // events of the gesture coming to this view.
        showHint = false;
        drawing = true;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.currentPath = new Path();
                currentStroke = new SignStroke(this);
                this.currentPath.moveTo(x, y);
                // The stroke keeps its own copy of the paint, so it is not affected when setPaint
                // later swaps the shared paint.
                currentStroke.paint = new Paint(strokePaint);
                currentStroke.path = this.currentPath;
                touchX = x;
                touchY = y;
                this.postInvalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                hasMoved = true;
                moveDistance = Math.abs(x - touchX);
                float yAlong = Math.abs(y - touchY);
                // Points closer than minMoveDistance are skipped. Each accepted point adds a
                // quadratic curve whose control point is the last point and whose end is the
                // midpoint. For example, from (100,100) to (106,101), dx 6 passes and the curve
                // ends at (103,100.5).
                if (moveDistance >= minMoveDistance || yAlong > minMoveDistance) {
                    this.currentPath.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
                    touchX = x;
                    touchY = y;
                }
                this.postInvalidate();
                return true;

            case MotionEvent.ACTION_UP:
                // The line to the last accepted point closes the gap left by the midpoint curves.
                // The path is then drawn into the bitmap with the current strokePaint and kept in
                // strokes.
                this.currentPath.lineTo(touchX, touchY);
                currentPath.offset(0, -offsetY);
                this.canvas.drawPath(this.currentPath, strokePaint);
                strokes.add(currentStroke);
                this.currentPath = null;
                this.postInvalidate();
                break;
            default:
                break;
        }

        return true;
    }

    public void setBitmapColor(int color) {
        // Fills the whole bitmap, so every drawn stroke is wiped along with both stroke lists.
        bottomBitmap.eraseColor(color);
        strokes.clear();
        redoStrokes.clear();
        this.postInvalidate();
    }

    public void setPaint(Paint paint) {
        // Replaces the shared paint used for the in-progress path and for committing strokes.
        // Strokes already in the bitmap keep their look.
        strokePaint = paint;
        this.postInvalidate();
    }

}
