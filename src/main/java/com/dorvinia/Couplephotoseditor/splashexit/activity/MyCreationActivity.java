/*
 * Shows every file in the app's save folder on external storage in a grid, newest first by
 * modification time, and loads each thumbnail with Glide. A tap puts the file's path into both
 * Glob.fileUrl and EditActivity.urlForShareImage and then opens SaveActivity, which shows the
 * picture from the first field and shares it from the second.
 */
package com.dorvinia.Couplephotoseditor.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.activity.EditActivity;
import com.dorvinia.Couplephotoseditor.other.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the pictures EditActivity saved, newest first. A tap opens one in SaveActivity.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The folder EditActivity.saveImage writes to; it is missing until the first save.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Valentine Couple Photo Suit").listFiles();
        final ArrayList<File> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory, and the grid is
        // then simply empty.
        if (files != null) {
            pictures.addAll(Arrays.asList(files));
        }
        // Comparing b before a sorts newest first: files modified at 200 and 100 come out in the
        // order 200, 100.
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView gvCreation = findViewById(R.id.gvCreation);
        // The resource id 0 is never inflated, because getView builds every cell itself.
        gvCreation.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as an ImageView, so the root of item_thumb must be
                // one.
                ImageView image = convertView != null ? (ImageView) convertView
                        : (ImageView) getLayoutInflater().inflate(R.layout.item_thumb, parent, false);
                // Glide loads the file off the main thread and drops any earlier request on a
                // reused view, so a recycled cell does not show the wrong picture.
                Glide.with(MyCreationActivity.this).load(getItem(position)).into(image);
                return image;
            }
        });
        gvCreation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Glob.fileUrl = pictures.get(position).getAbsolutePath();
                // Both fields are set because SaveActivity displays one and shares the other.
                EditActivity.urlForShareImage = Glob.fileUrl;
                startActivity(new Intent(MyCreationActivity.this, SaveActivity.class));
            }
        });
    }
}
