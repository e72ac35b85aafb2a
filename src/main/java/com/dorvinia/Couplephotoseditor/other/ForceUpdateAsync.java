package com.dorvinia.Couplephotoseditor.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's latest version from its store page and, when it differs from the installed
 * versionName, offers the update. A page that can't be read shows nothing.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {
    /** The store page, before the package name. The system property store.url replaces it. */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /** The version is the first number after "Current Version" on the page. */
    private static final Pattern VERSION = Pattern.compile("Current Version\\D*?(\\d+(\\.\\d+)*)", Pattern.DOTALL);

    private final Context context;
    private final String storeUrl;

    public ForceUpdateAsync(Context context) {
        this.context = context;
        storeUrl = System.getProperty("store.url", STORE_URL) + context.getPackageName();
    }

    @Override
    protected String doInBackground(String... params) {
        try (InputStream in = new URL(storeUrl).openStream()) {
            Matcher matcher = VERSION.matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        String currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (latestVersion == null || latestVersion.equals(currentVersion)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + latestVersion + " is available. Please update the app.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
