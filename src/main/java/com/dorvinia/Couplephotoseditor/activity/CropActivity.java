/*
 * Loads the photo of the slot Glob.isLeft selects into a crop view and, on Done, writes the
 * cropped bitmap back into that same slot, then starts MainActivity. The slot and both photos
 * reach this screen only through Glob, so isLeft and the matching bitmap must be set before it
 * opens.
 */
package com.dorvinia.Couplephotoseditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crops the photo of the slot Glob.isLeft names. Done keeps the part inside the crop window in
 * that slot and opens the suit screen.
 */
public class CropActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(Glob.isLeft ? Glob.selectedBitmap : Glob.selectedBitmapRight);
        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region inside the crop window replaces the slot's photo, so every later
                // screen sees the cropped version.
                Bitmap cropped = cropImageView.getCroppedImage();
                if (Glob.isLeft) {
                    Glob.selectedBitmap = cropped;
                } else {
                    Glob.selectedBitmapRight = cropped;
                }
                startActivity(new Intent(CropActivity.this, MainActivity.class));
                // Finishing takes the crop screen off the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        });
    }
}
