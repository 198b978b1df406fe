/*
 * Shows a purchase slip with the terminal id from preferences, the bank name, a masked card
 * number, a fixed transaction label, the time the screen opened and the amount, plus the signature
 * image read from image_path. The finish button captures the sign_cont view as a bitmap,
 * compresses it to JPEG at quality 90, Base64-encodes it and returns it as img_uuid with result
 * code 1. Cancel and back only finish, so the caller gets the default result.
 */
package com.dorsalin.outsidepays.pos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.utils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签名完成确认
 */
public class SignConfirmActivity2 extends BaseActivity {

    /**
     * Measures with UNSPECIFIED specs, so the 0 sizes are ignored, and tries the drawing cache
     * first. Only when the cache is null does it draw the view into a new ARGB_8888 bitmap of its
     * laid-out size. Returns null when the cache is null and the view has zero width or height,
     * which callers must check.
     */
    public static Bitmap captureViewBitmap(View view) {
        int width = 0;
        int height = 0;
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                bitmap = null;
            } else {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Drawable bgDrawable = view.getBackground();
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas);
                } else {
                    // A white fill gives transparent areas a white background once the bitmap is
                    // saved as JPEG, which has no alpha channel.
                    canvas.drawColor(Color.WHITE);
                }
                view.draw(canvas);
            }
        }
        return bitmap;
    }

    private void initToolbar() {
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("签购单");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_confirm2);

        initToolbar();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The slip time is taken when the screen opens, not from the passed data.
        final String date = simpleDateFormat.format(new Date());

        // Needs both the Intent extras and a signBundle holding cardNO; if either is missing, a
        // NullPointerException follows.
        final Bundle paramIntent = getIntent().getExtras();
        final String imgPath = paramIntent.getString("image_path");
        final Bundle signBundle = getIntent().getBundleExtra("signBundle");
        String CardNo = signBundle.getString("cardNO");
        // Keeps the first four and last four characters with eight asterisks between them, so
        // 6222021234567890 becomes 6222********7890; the number must have at least four characters
        // or substring throws.
        int len = CardNo.length();
        String tt = CardNo.substring(len - 4);

        CardNo = CardNo.substring(0, 4) + "********" + tt;
        ((TextView) findViewById(R.id.tv1)).setText(PreferenceUtil.getPreference("key_term_id"));
        ((TextView) findViewById(R.id.tv2)).setText(paramIntent.getString("bankname"));
        ((TextView) findViewById(R.id.tv3)).setText(CardNo);
        ((TextView) findViewById(R.id.tv4)).setText("消费");
        ((TextView) findViewById(R.id.tv5)).setText(date);
        ((TextView) findViewById(R.id.tv6)).setText("￥ " + signBundle.getString("amount"));

        ImageView iv = (ImageView) findViewById(R.id.img_signContent);
        iv.setImageBitmap(SignView.readSignature(imgPath));
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If the capture yields null, only a log line is written and the screen stays open
                // with no result set.
                final Bitmap bitmap = captureViewBitmap(findViewById(R.id.sign_cont));
                if (bitmap == null) {
                    Log.d("EventActivity", "!!!bitmap=" + bitmap);

                } else {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 90 trades some size for clarity; the Base64 text is what the caller
                    // receives, not the raw bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    final String img = Base64Encoder.encode(out.toByteArray());
                    Log.d("EventActivity", "img=" + img.length());

                    // The starting Intent is reused, so its original extras go back along with
                    // img_uuid. Callers must check for result code 1, not RESULT_OK, which is -1.
                    Intent intent = SignConfirmActivity2.this.getIntent();
                    intent.putExtra("img_uuid", img);
                    SignConfirmActivity2.this.setResult(1, intent);
                    SignConfirmActivity2.this.finish();

                }

            }
        });
        findViewById(R.id.cancel).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SignConfirmActivity2.this.finish();

                    }
                });
    }

}
