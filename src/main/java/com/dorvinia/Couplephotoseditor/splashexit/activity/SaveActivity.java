package com.dorvinia.Couplephotoseditor.splashexit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.activity.EditActivity;
import com.dorvinia.Couplephotoseditor.other.Glob;

import java.io.File;

/**
 * Shows the picture just saved and shares it. The file goes out through the FileProvider declared
 * in the manifest, since a file:// Uri can't leave the app on Android 7 and later.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.ivImage)).setImageBitmap(BitmapFactory.decodeFile(Glob.fileUrl));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = FileProvider.getUriForFile(SaveActivity.this, getPackageName() + ".provider",
                        new File(EditActivity.urlForShareImage));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
