/*
 * Runs the app's start screen. On creation it hides the status bar, wires three buttons, asks for
 * storage and camera permissions, and starts both ad SDKs. It also loads an interstitial, a native
 * ad, a native banner and a rewarded video, and requests a four-tile promotion grid over Retrofit.
 * The start button waits 1.5 s behind a progress dialog, then opens the system gallery; the picked
 * photo is decoded into the static Glob.selectedBitmap before CropActivity starts. Ad objects live
 * in fields shared between setup and show methods, and each show runs only when its ad reports
 * itself loaded. A failed interstitial falls back to the rewarded video, and Back opens a
 * rate-or-exit dialog instead of closing.
 */
package com.dorvinia.Couplephotoseditor.splashexit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.activity.CropActivity;
import com.dorvinia.Couplephotoseditor.api.ApiClient;
import com.dorvinia.Couplephotoseditor.api.ApiInterface;
import com.dorvinia.Couplephotoseditor.api.Confige;
import com.dorvinia.Couplephotoseditor.api.GridAdModel;
import com.dorvinia.Couplephotoseditor.other.ForceUpdateAsync;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.dorvinia.Couplephotoseditor.splashexit.global.ConnectionUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for iv_start, iv_rate and iv_creation, which bindview registers;
 * onClick tells them apart by view id.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read only by the 201 branch of onRequestPermissionsResult, which needs it non-null before
     * starting a crop.
     */
    private Uri mCropImageUri;
    /**
     * Shown for the 1.5 s delay between tapping iv_start and opening the gallery, then dismissed
     * in the timer's onFinish.
     */
    private ProgressDialog progressDialog;
    /**
     * Hidden when the promotion grid fills all four tiles, and made visible when the grid request
     * fails outright.
     */
    private RelativeLayout name;
    /**
     * Shown for the 1.5 s delay before MyCreationActivity opens, separate from progressDialog so
     * the two flows don't share one dialog.
     */
    private ProgressDialog dialog;


    /**
     * Order matters here: the ad containers are looked up before ShowNative and NativeBanner,
     * whose load callbacks add views to them, and GReward must run before loadGReward, which does
     * nothing while mRewardedVideoAd is null.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // The status bar is hidden before setContentView, so it applies when the layout is first
        // drawn.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        name = findViewById(R.id.name);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Show Ads...");
        bindview();
        // Below API 23 permissions are granted at install, so the runtime check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        }
        AudienceNetworkAds.initialize(this);
        // The completion listener is empty, so the ad loads below are started without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Show Ads...");

        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new ForceUpdateAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Loading the interstitial now gives it the time until a button's 1.5 s timer fires, so it
        // may already be loaded when showFBInterstitial checks.
        initFBInterstitial(this);
        nativeBannerAdContainer = findViewById(R.id.banner_container02);
        native_ad_container = findViewById(R.id.native_ad_container);
        ShowNative();
        NativeBanner();
        GReward(this);
        loadGReward();


        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // The request is keyed by Confige.ApiKey and Confige.Ads_Id, and enqueue runs it off the
        // main thread without blocking onCreate.
        Call<GridAdModel> call = apiInterface.getGridAd(Confige.ApiKey, Confige.Ads_Id);
        call.enqueue(new Callback<GridAdModel>() {
            @Override
            public void onResponse(Call<GridAdModel> call, Response<GridAdModel> response) {
                // Retrofit returns a null body for a non-2xx status, so such a reply, a success
                // value other than 1, or fewer than four items all leave every view as it is, name
                // included.
                if(response.body()!=null && response.body().getSuccess()==1){
                    if(response.body().getCategorydata()!=null && response.body().getCategorydata().size()>=4){
                        // Retrofit delivers this callback on the Android main thread, so views can
                        // be changed here directly. Hiding name and filling the four tiles happens
                        // only when success is 1 and category data holds at least four items. On
                        // failure, name is shown instead.
                        name.setVisibility(View.GONE);
                        ImageView ad1, ad2, ad3, ad4;
                        TextView adTitle1, adTitle2, adTitle3, adTitle4;
                        ad1=findViewById(R.id.imgad1);
                        ad2=findViewById(R.id.imgad2);
                        ad3=findViewById(R.id.imgad3);
                        ad4=findViewById(R.id.imgad4);
                        adTitle1=findViewById(R.id.adtitle1);
                        adTitle2=findViewById(R.id.adtitle2);
                        adTitle3=findViewById(R.id.adtitle3);
                        adTitle4=findViewById(R.id.adtitle4);
                        // Entries 0 to 3 are read by fixed index, which the size check above allows.
                        adTitle1.setText(response.body().getCategorydata().get(0).getName());
                        adTitle2.setText(response.body().getCategorydata().get(1).getName());
                        adTitle3.setText(response.body().getCategorydata().get(2).getName());
                        adTitle4.setText(response.body().getCategorydata().get(3).getName());

                        // Glide is bound to the application context here, so these image loads
                        // follow the application lifecycle rather than this activity's.
                        Glide.with(getApplicationContext()).load(response.body().getCategorydata().get(0).getImage()).into(ad1);
                        Glide.with(getApplicationContext()).load(response.body().getCategorydata().get(1).getImage()).into(ad2);
                        Glide.with(getApplicationContext()).load(response.body().getCategorydata().get(2).getImage()).into(ad3);
                        Glide.with(getApplicationContext()).load(response.body().getCategorydata().get(3).getImage()).into(ad4);


                        LinearLayout loutAd1, loutAd2, loutAd3, loutAd4;
                        loutAd1 = findViewById(R.id.lout_ad1);
                        loutAd2 = findViewById(R.id.lout_ad2);
                        loutAd3 = findViewById(R.id.lout_ad3);
                        loutAd4 = findViewById(R.id.lout_ad4);
                        // Tiles 1 to 4 map to entries 0 to 3. Each click builds an ACTION_VIEW
                        // intent from that entry's app URL, and the system chooses which installed
                        // app handles it.
                        loutAd1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent appstore = new Intent(Intent.ACTION_VIEW);
                                appstore.setData(Uri.parse(response.body().getCategorydata().get(0).getAppUrl()));
                                startActivity(appstore);
                            }
                        });

                        loutAd2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent appstore = new Intent(Intent.ACTION_VIEW);
                                appstore.setData(Uri.parse(response.body().getCategorydata().get(1).getAppUrl()));
                                startActivity(appstore);
                            }
                        });

                        loutAd3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent appstore = new Intent(Intent.ACTION_VIEW);
                                appstore.setData(Uri.parse(response.body().getCategorydata().get(2).getAppUrl()));
                                startActivity(appstore);
                            }
                        });

                        // Same behavior as the three listeners above, written as a lambda, for
                        // entry 3.
                        loutAd4.setOnClickListener(v -> {
                            final Intent appstore = new Intent(Intent.ACTION_VIEW);
                            appstore.setData(Uri.parse(response.body().getCategorydata().get(3).getAppUrl()));
                            startActivity(appstore);
                        });
                    }
                }


            }

            @Override
            public void onFailure(Call<GridAdModel> call, Throwable t) {
                // onFailure covers network errors and responses that could not be processed, in
                // which case name is shown in place of the grid.
                name.setVisibility(View.VISIBLE);
            }
        });

    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Each of the three buttons routes to this activity's onClick, so adding a button means adding
     * its id both here and there.
     */
    private void bindview() {
        findViewById(R.id.iv_start).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);
        findViewById(R.id.iv_creation).setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_creation) {
            dialog.show();
            // onFinish fires about 1500 ms after start and the ticks are ignored, so the dialog
            // stays up for that span before the next screen opens.
            new CountDownTimer(1500, 1000) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {

                    Intent intent = new Intent(getApplicationContext(), MyCreationActivity.class);
                    startActivity(intent);
                    // showFBInterstitial does nothing unless the ad is loaded, so without an ad
                    // MyCreationActivity simply opens alone.
                    showFBInterstitial();
                    dialog.dismiss();
                }
            }.start();


        } else if (id == R.id.iv_rate) {
            try {
                // Opens the store listing for this app, built from its own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.iv_start) {
            // The gallery pick starts only when ConnectionUtils.isConnected returns true;
            // otherwise the user just gets a toast and nothing else happens.
            if (ConnectionUtils.isConnected(getApplicationContext())) {
                progressDialog.show();
                new CountDownTimer(1500, 1000) {

                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // ACTION_PICK on the external images collection returns a content URI to
                        // onActivityResult under request code 111.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 111);
                        // Same guard as for iv_creation: the interstitial is shown only if it has
                        // finished loading.
                        showFBInterstitial();
                        progressDialog.dismiss();
                    }
                }.start();
            } else {
                Toast.makeText(getApplicationContext(), "Please Connect Your Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hands the URI to the cropper library's CropImage activity; it is called only from the 201
     * branch of onRequestPermissionsResult.
     */
    private void startFreeCropImageActivity(Uri uri) {
        CropImage.activity(uri).start(this);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code of the gallery pick started from iv_start. A cancelled pick
        // returns another result code and does nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // For a gallery pick, getData holds the content URI of the chosen image.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Asks only for the DATA column, which holds the image's file path used by decodeFile
            // below.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A cursor with no row or without the DATA column drops the pick.
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            // The cursor is closed on both exits, after the path has been read or when the pick is
            // dropped.
            String imagePath = cursor.getString(columnIndex);
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 stores each pixel in 4 bytes with a full alpha channel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The full image is decoded at 4 bytes per pixel under ARGB_8888. A 4000 x 3000 photo
            // takes 4000 * 3000 * 4 = 48,000,000 bytes, about 46 MB.
            // The bitmap goes out through the static Glob.selectedBitmap, because the intent that
            // starts CropActivity carries no extras.
            Glob.selectedBitmap = BitmapFactory.decodeFile(imagePath, options);
            startActivity(new Intent(this, CropActivity.class));

        }
    }


    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Back is overridden without calling super, so the activity stays open unless the exit button
     * in this dialog is tapped.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onBackPressed() {
        Dialog dialog = new Dialog(this);
        // A cancelable dialog closes on Back or an outside touch and returns to this screen.
        dialog.setCancelable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A transparent window lets only the custom layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_rate_dialoge);


        RelativeLayout loutRate = dialog.findViewById(R.id.lout_rate);
        RelativeLayout loutExit = dialog.findViewById(R.id.lout_exit);

        // Rate opens the store listing for this package and then closes the dialog.
        loutRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.cancel();
            }
        });

        // Exit moves the task to the background and ends the process directly instead of finishing
        // activities, so normal teardown callbacks are not relied on.
        loutExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        dialog.show();

    }


    /**
     * Builds the list of permissions still missing among write storage, read storage and camera,
     * and requests only those. For example, if only CAMERA is missing, the request array is just
     * CAMERA. An empty list means no request is made.
     */
    private void checkAndRequestPermissions() {

        // Each result defaults to PERMISSION_GRANTED, so below API 23 every permission counts as
        // held and nothing is requested.
        int permissionWriteExterStorage = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionWriteExterStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        int permissionReadExterStorage = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionReadExterStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        int permissionCamera = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCamera = checkSelfPermission(Manifest.permission.CAMERA);
        }

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteExterStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadExterStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        }
        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 1000 ties this request to the matching branch of
                // onRequestPermissionsResult.
                requestPermissions(listPermissionsNeeded.toArray(new String[0]), 1000);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 201 is never requested by the code shown here; the flow on this screen uses 1000.
        if (requestCode == 201) {
            // Code 201 goes to the crop flow. It needs both a stored mCropImageUri and the first
            // permission granted.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFreeCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1000) {
            // Every permission this screen asks for starts out as PERMISSION_GRANTED, and only the
            // ones in the returned arrays are overwritten. A permission that was already held
            // before the request, and so left out of it, therefore counts as granted in the check
            // below.
            Map<String, Integer> hashMap = new HashMap<>();
            hashMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            hashMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            hashMap.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            // An interrupted request comes back with empty arrays, and then nothing at all is
            // done.
            if (grantResults.length > 0) {
                // The framework returns permissions and grantResults in matching order and length,
                // so index i pairs a name with its result.
                for (int i = 0; i < permissions.length; i++) {
                    hashMap.put(permissions[i], grantResults[i]);
                }
                // For example, if the request held only CAMERA and it was denied, the map keeps
                // both storage entries as granted and sets CAMERA to denied, so this check fails.
                if (hashMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && hashMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && hashMap.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SplashActivityOLd", "sms & location services permission granted");
                } else {
                    Log.e("SplashActivityOLd", "Some permissions are not granted ask again ");
                    // The rationale is false for a permission the user has blocked for good, so
                    // once all three are blocked no dialog appears and the request stops
                    // repeating.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showDialogOK(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The same listener serves both buttons of showDialogOK, so only
                                // "OK" asks again and "Cancel" just closes the dialog.
                                if (which != DialogInterface.BUTTON_POSITIVE) {
                                    return;
                                }
                                // Asking again re-enters checkAndRequestPermissions, which
                                // requests only what is still missing and comes back here with
                                // code 1000.
                                checkAndRequestPermissions();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * One listener serves both buttons, so the caller has to check which button was pressed.
     */
    private void showDialogOK(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage("Storage Permission required for this app").setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create().show();
    }


    /**
     * Created once in initFBInterstitial and reused; the listener reloads it after each dismissal
     * so a later show can find it loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * The placement id comes from the InterstitialAd string resource, and loading starts right
     * away.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // A shown interstitial is no longer loaded, so a fresh load is requested here for
                // the next showFBInterstitial call.
                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // When the interstitial fails, the rewarded video stands in: it is shown only if
                // already loaded, and loadGReward then requests one if none is loaded.
                showGReward();
                loadGReward();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Called from both button timers; an unloaded or null ad is skipped silently rather than
     * waited for.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Obtained from MobileAds in GReward; loadGReward and showGReward both check it for null
     * first.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Every listener callback is empty, so a reward, a close or a failed load changes nothing
     * here, and a new load happens only through loadGReward.
     */
    private void GReward(Context context) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    private void loadGReward() {
        // A load is skipped while an ad is already loaded, so repeated calls don't start
        // overlapping requests.
        if (mRewardedVideoAd != null && !mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.loadAd(getString(R.string.Googel_Reward),
                    new AdRequest.Builder().build());
    }

    public void showGReward() {
        // Shows only an ad that has finished loading; otherwise the call has no effect.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    private NativeAd nativeAd;
    private LinearLayout adView;
    /**
     * The container that the native ad's layout is added to once the ad loads; it is looked up in
     * onCreate.
     */
    private LinearLayout native_ad_container;

    /**
     * One native ad is loaded. When it arrives, item_native_ad is inflated into
     * native_ad_container, filled from the ad's text fields, and only its title and call-to-action
     * are registered as clickable.
     */
    private void ShowNative() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.Native_Ad));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                LayoutInflater layoutInflater = LayoutInflater.from(SplashActivity.this);
                adView = (LinearLayout) layoutInflater.inflate(R.layout.item_native_ad, native_ad_container, false);
                // addView appends rather than replaces, so each load adds a new ad view to the
                // container.
                native_ad_container.addView(adView);

                // This lookup searches the activity's whole view tree for ad_choices_container,
                // not just the inflated adView.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout when the ad has no
                // call-to-action, unlike GONE.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }
        });
        nativeAd.loadAd();
    }


    private NativeBannerAd nativeBannerAd;
    /**
     * The container the native banner's layout is added to; it is looked up in onCreate before
     * NativeBanner runs.
     */
    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView1;

    /**
     * Loads one native banner. On load it inflates the nativebanner layout into
     * nativeBannerAdContainer, fills title, social context, sponsored label and call-to-action,
     * and registers the title and button for clicks.
     */
    private void NativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.NativeBanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // Any earlier view registration is cleared before the new views are registered
                // below.
                nativeBannerAd.unregisterView();

                LayoutInflater layoutInflater = LayoutInflater.from(SplashActivity.this);

                adView1 = (LinearLayout) layoutInflater.inflate(R.layout.nativebanner, nativeBannerAdContainer, false);
                nativeBannerAdContainer.addView(adView1);

                // Unlike the native ad, the ad choices container here is looked up inside adView1
                // itself.
                RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle1 = adView1.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext1 = adView1.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel1 = adView1.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = adView1.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle1.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext1.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel1.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle1);
                clickableViews.add(nativeAdCallToAction);

                // The banner is registered with only an icon view and no MediaView, which matches
                // its smaller layout.
                nativeBannerAd.registerViewForInteraction(
                        adView1, nativeAdIcon,clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }


}
