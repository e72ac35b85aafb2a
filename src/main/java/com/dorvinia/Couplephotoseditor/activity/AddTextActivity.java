/*
 * Collects a line of text and an opacity, draws the text in red into a bitmap just big enough to
 * hold it, and hands both back through static fields in Utils before finishing with RESULT_OK. An
 * empty or blank entry only shows a toast and leaves the screen open.
 */
package com.dorvinia.Couplephotoseditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.other.Utils;

/**
 * Takes a text and its opacity. Done renders the text into Utils.textBitmap, keeps the opacity
 * (0 to 255) in Utils.ealpha and returns RESULT_OK to the editor.
 */
public class AddTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText etText = findViewById(R.id.etText);
        final SeekBar sbOpacity = findViewById(R.id.sbOpacity);
        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text of only spaces count as empty.
                String text = etText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                // 24 dp turned into pixels by the screen density, e.g. 24 × 2.0 = 48 px on a
                // density-2 screen.
                paint.setTextSize(24 * getResources().getDisplayMetrics().density);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured text width rounded up plus one pixel. metrics.top is
                // negative (above the baseline), so bottom − top is the full line height.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                        (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
                // Putting the baseline at −top lets the tallest glyph start on row 0 instead of
                // being clipped.
                new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
                Utils.textBitmap = bitmap;
                Utils.ealpha = sbOpacity.getProgress();
                // Both Utils fields are set before the result is sent, so they are ready when the
                // editor handles RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
