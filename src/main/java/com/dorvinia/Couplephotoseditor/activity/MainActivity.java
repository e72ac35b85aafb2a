/*
 * Builds a two-photo collage. Each add button opens the gallery. The picked photo is decoded into
 * a static field of Glob, and the app moves on to CropActivity. When this activity is created, any
 * bitmaps already in those Glob fields are shown in ivLeft and ivRight. The two photos can be
 * dragged with MultiTouchListener and mirrored through a small dialog. They can also be overlaid
 * with one of 32 frames and placed on one of 16 backgrounds, both chosen from horizontal strips.
 * Tapping done draws flMain into one bitmap, holds a progress dialog for 1.5 seconds, then opens
 * EditActivity and closes this screen, with a Facebook interstitial tried first and a Google one
 * as fallback.
 */
package com.dorvinia.Couplephotoseditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dorvinia.Couplephotoseditor.MyTouch.MultiTouchListener;
import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.adapter.BackAdapter;
import com.dorvinia.Couplephotoseditor.adapter.FrameAdapter;
import com.dorvinia.Couplephotoseditor.model.FrameModel;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * hlvFrame lists frame thumbnails and hlv_back lists backgrounds; each tab handler hides the
     * other strip when it opens its own.
     */
    RecyclerView hlvFrame, hlv_back;
    LinearLayout llFrame, llFlip, ll_Back;
    ImageView ivFrame, ivAddLeft, ivAddRight, ivRight, ivLeft, ivDone;
    FrameLayout flMain;
    ImageView ivBackground;
    ImageView ivBack;

    /**
     * Read only by the permission callback, which passes it to the cropper when it is non-null.
     */
    private Uri mCropImageUri;
    /**
     * Filled once by setArraylistForFrame in onCreate; positions reported by FrameAdapter index
     * straight into this list, so its order is the order shown in the strip.
     */
    private ArrayList<FrameModel> frameList = new ArrayList<>();
    private ProgressDialog dialog;
    /**
     * Filled once by BackArrayList; BackAdapter positions index into it the same way.
     */
    private ArrayList<FrameModel> backlist = new ArrayList<>();
    /**
     * Tab icons; every tab click sets all three, giving the tapped tab its selected drawable and
     * the other two their plain one.
     */
    private ImageView img_couple, img_background, img_flip;

    /**
     * The Facebook interstitial is tried first by showFBInterstitial, and the Google one below is
     * only its fallback.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    BackAdapter backAdapter;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN is added to the window attributes before the layout is set, hiding the
        // status bar for this screen.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        setContentView(R.layout.activity_main);


        // Shown during the done-button delay; inside the flip handler a local Dialog also named
        // dialog shadows this field, so dialog there means the flip dialog.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Show Ads...");


        // The Google ad object has to be created here before loadGInterstitial runs. The load call
        // skips silently when mInterstitialAd is still null.
        GInterstitial(this);
        initFBInterstitial(this);
        loadGInterstitial();

        img_background = findViewById(R.id.img_background);
        img_couple = findViewById(R.id.img_couple);
        img_flip = findViewById(R.id.img_flip);

        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        hlvFrame = findViewById(R.id.hlvFrame);
        hlv_back = findViewById(R.id.hlv_back);

        llFrame = findViewById(R.id.llFrame);
        ll_Back = findViewById(R.id.ll_Back);
        llFlip = findViewById(R.id.llFlip);
        ivFrame = findViewById(R.id.ivFrame);
        ivAddLeft = findViewById(R.id.ivAddLeft);
        ivAddRight = findViewById(R.id.ivAddRight);
        ivDone = findViewById(R.id.ivDone);
        flMain = findViewById(R.id.flMain);
        ivBackground = findViewById(R.id.ivBackground);
        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each photo view gets its own MultiTouchListener instance, so gesture state is kept apart
        // for the two photos.
        ivLeft.setOnTouchListener(new MultiTouchListener());
        ivRight.setOnTouchListener(new MultiTouchListener());

        // Both lists are filled before the adapters below are built on them.
        setArraylistForFrame();
        BackArrayList();

        hlv_back.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlvFrame.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        backAdapter = new BackAdapter(getApplicationContext(), backlist, new BackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item_pos) {

                // Redraws every row of the strip, then sets ivBackground to the drawable given by
                // getFrmId of the item at item_pos.
                backAdapter.notifyDataSetChanged();
                ivBackground.setImageResource(backlist.get(item_pos).getFrmId());
            }
        });

        hlv_back.setAdapter(backAdapter);

        FrameAdapter adapter = new FrameAdapter(getApplicationContext(), frameList, new FrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item_pos) {
                // FIT_XY stretches the chosen frame to the full bounds of ivFrame whatever its
                // aspect ratio.
                ivFrame.setImageDrawable(getResources().getDrawable(frameList.get(item_pos).getFrmId()));
                ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        hlvFrame.setAdapter(adapter);

        llFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_background.setImageResource(R.drawable.background);
                img_couple.setImageResource(R.drawable.suit_selected);
                img_flip.setImageResource(R.drawable.flip);

                // Toggle: a hidden frame strip opens and the background strip closes; an open one
                // just closes, leaving both strips hidden.
                if (hlvFrame.getVisibility() == View.GONE) {
                    hlvFrame.setVisibility(View.VISIBLE);
                    hlv_back.setVisibility(View.GONE);
                } else {
                    hlvFrame.setVisibility(View.GONE);
                }
            }
        });


        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_background.setImageResource(R.drawable.background_selected);
                img_couple.setImageResource(R.drawable.suit);
                img_flip.setImageResource(R.drawable.flip);

                // Same toggle mirrored: opening the background strip hides the frame strip; a
                // second tap hides it again.
                if (hlv_back.getVisibility() == View.GONE) {

                    hlv_back.setVisibility(View.VISIBLE);
                    hlvFrame.setVisibility(View.GONE);

                } else {
                    hlv_back.setVisibility(View.GONE);
                }
            }
        });


        // Bitmaps left in Glob by an earlier pick are shown when this activity is created again; a
        // null field leaves the view as the layout set it.
        if (Glob.selectedBitmap != null) {
            ivLeft.setImageBitmap(Glob.selectedBitmap);
        }

        if (Glob.selectedBitmapRight != null) {
            ivRight.setImageBitmap(Glob.selectedBitmapRight);
        }


        ivAddLeft.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Both add buttons use request code 111, so this static flag is the only thing
                // that tells onActivityResult which slot the picked photo belongs to.
                Glob.isLeft = true;

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 111);

            }
        });

        ivAddRight.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                Glob.isLeft = false;

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 111);

            }
        });

        llFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_background.setImageResource(R.drawable.background);
                img_couple.setImageResource(R.drawable.suit);
                img_flip.setImageResource(R.drawable.flip_selected);

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.flip_dialog);
                TextView tvLeft = dialog.findViewById(R.id.tvLeft);

                TextView tvRight = dialog.findViewById(R.id.tvRight);
                dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Mirrors the right photo about its vertical axis: 0 becomes 180, and any
                        // other angle goes back to 0, so two taps restore it.
                        if (ivRight.getRotationY() == 0) {
                            ivRight.setRotationY(180);
                        } else {
                            ivRight.setRotationY(0);
                        }

                        dialog.dismiss();
                    }
                });
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same mirror toggle for the left photo.
                        if (ivLeft.getRotationY() == 0) {
                            ivLeft.setRotationY(180);
                        } else {
                            ivLeft.setRotationY(0);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both slots must hold a drawable before composing; if either is empty, only a
                // toast is shown.
                if (ivRight.getDrawable() == null || ivLeft.getDrawable() == null) {
                    Toast.makeText(MainActivity.this, "First Add Both Images.", Toast.LENGTH_SHORT).show();
                } else {
                    // Draws flMain and all it contains into one bitmap and stores it in
                    // Glob.selectedBitmap, replacing the left photo held in that same field.
                    Glob.selectedBitmap = getMainFrameBitmap(flMain);
                    dialog.show();
                    // Runs for 1500 ms with ticks every 1000 ms; onTick is empty, so only onFinish
                    // has an effect.
                    new CountDownTimer(1500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // Order here: EditActivity starts, the progress dialog closes, this
                            // activity finishes, and the ad is shown last.
                            startActivityForResult(new Intent(getApplicationContext(), EditActivity.class), 300);
                            dialog.dismiss();
                            finish();
                            showFBInterstitial();
                        }
                    }.start();
                }

            }
        });

    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size at 4 bytes a pixel, so a
     * 1080 by 1080 layout takes 4,665,600 bytes. The view must already be laid out, because a zero
     * width or height makes createBitmap throw.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request 201, the cropper starts only when a URI is held and the first permission was
        // granted; an empty result array counts as a denial.
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFreeCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the Android Image Cropper screen for the given URI with default options.
     */
    private void startFreeCropImageActivity(Uri mCropImageUri) {
        CropImage.activity(mCropImageUri)
                .start(this);
    }

    /**
     * Registers the 32 frames as pairs of thumbnail and full frame drawables, in the order the
     * strip shows them.
     */
    private void setArraylistForFrame() {
        frameList.add(new FrameModel(R.drawable.th_f1, R.drawable.fr1));
        frameList.add(new FrameModel(R.drawable.th_f2, R.drawable.fr2));
        frameList.add(new FrameModel(R.drawable.th_f3, R.drawable.fr3));
        frameList.add(new FrameModel(R.drawable.th_f4, R.drawable.fr4));
        frameList.add(new FrameModel(R.drawable.th_f5, R.drawable.fr5));
        frameList.add(new FrameModel(R.drawable.th_f6, R.drawable.fr6));
        frameList.add(new FrameModel(R.drawable.th_f7, R.drawable.fr7));
        frameList.add(new FrameModel(R.drawable.th_f8, R.drawable.fr8));
        frameList.add(new FrameModel(R.drawable.th_f9, R.drawable.fr9));
        frameList.add(new FrameModel(R.drawable.th_f10, R.drawable.fr10));
        frameList.add(new FrameModel(R.drawable.th_f11, R.drawable.fr11));
        frameList.add(new FrameModel(R.drawable.th_f12, R.drawable.fr12));
        frameList.add(new FrameModel(R.drawable.th_f13, R.drawable.fr13));
        frameList.add(new FrameModel(R.drawable.th_f14, R.drawable.fr14));
        frameList.add(new FrameModel(R.drawable.th_f15, R.drawable.fr15));
        frameList.add(new FrameModel(R.drawable.th_f16, R.drawable.fr16));
        frameList.add(new FrameModel(R.drawable.th_f17, R.drawable.fr17));
        frameList.add(new FrameModel(R.drawable.th_f18, R.drawable.fr18));
        frameList.add(new FrameModel(R.drawable.th_f19, R.drawable.fr19));
        frameList.add(new FrameModel(R.drawable.th_f20, R.drawable.fr20));
        frameList.add(new FrameModel(R.drawable.th_f21, R.drawable.fr21));
        frameList.add(new FrameModel(R.drawable.th_f22, R.drawable.fr22));
        frameList.add(new FrameModel(R.drawable.th_f23, R.drawable.fr23));
        frameList.add(new FrameModel(R.drawable.th_f24, R.drawable.fr24));
        frameList.add(new FrameModel(R.drawable.th_f25, R.drawable.fr25));
        frameList.add(new FrameModel(R.drawable.th_f26, R.drawable.fr26));
        frameList.add(new FrameModel(R.drawable.th_f27, R.drawable.fr27));
        frameList.add(new FrameModel(R.drawable.th_f28, R.drawable.fr28));
        frameList.add(new FrameModel(R.drawable.th_f29, R.drawable.fr29));
        frameList.add(new FrameModel(R.drawable.th_f30, R.drawable.fr30));
        frameList.add(new FrameModel(R.drawable.th_f31, R.drawable.fr31));
        frameList.add(new FrameModel(R.drawable.th_f32, R.drawable.fr32));
    }


    /**
     * Registers the 16 backgrounds as small and large drawable pairs, numbered 0 to 15.
     */
    private void BackArrayList() {
        backlist.add(new FrameModel(R.drawable.background_small_0, R.drawable.background_large_0));
        backlist.add(new FrameModel(R.drawable.background_small_1, R.drawable.background_large_1));
        backlist.add(new FrameModel(R.drawable.background_small_2, R.drawable.background_large_2));
        backlist.add(new FrameModel(R.drawable.background_small_3, R.drawable.background_large_3));
        backlist.add(new FrameModel(R.drawable.background_small_4, R.drawable.background_large_4));
        backlist.add(new FrameModel(R.drawable.background_small_5, R.drawable.background_large_5));
        backlist.add(new FrameModel(R.drawable.background_small_6, R.drawable.background_large_6));
        backlist.add(new FrameModel(R.drawable.background_small_7, R.drawable.background_large_7));
        backlist.add(new FrameModel(R.drawable.background_small_8, R.drawable.background_large_8));
        backlist.add(new FrameModel(R.drawable.background_small_9, R.drawable.background_large_9));
        backlist.add(new FrameModel(R.drawable.background_small_10, R.drawable.background_large_10));
        backlist.add(new FrameModel(R.drawable.background_small_11, R.drawable.background_large_11));
        backlist.add(new FrameModel(R.drawable.background_small_12, R.drawable.background_large_12));
        backlist.add(new FrameModel(R.drawable.background_small_13, R.drawable.background_large_13));
        backlist.add(new FrameModel(R.drawable.background_small_14, R.drawable.background_large_14));
        backlist.add(new FrameModel(R.drawable.background_small_15, R.drawable.background_large_15));
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Acts only on successful gallery picks; other request codes and cancelled picks are
        // ignored.
        if (reqCode == 111 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path through the media DATA column, so the
            // decode below reads the file directly.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A cursor with no row or without the DATA column drops the pick the same way.
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();

            // ARGB_8888 keeps full colour and alpha; no sample size is set, so the file is decoded
            // at full resolution.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // decodeFile returns null for a file it cannot read, and that null still overwrites
            // the slot's previous bitmap.
            if (Glob.isLeft) {
                Glob.selectedBitmap = BitmapFactory.decodeFile(imgDecodableString, options);
            } else {
                Glob.selectedBitmapRight = BitmapFactory.decodeFile(imgDecodableString, options);
            }

            // Control moves to CropActivity and this activity finishes, but finish does not end
            // the method, so the setImageBitmap calls below still run on this closing instance.
            startActivity(new Intent(MainActivity.this, CropActivity.class));
            finish();

            if (Glob.selectedBitmap != null) {
                ivLeft.setImageBitmap(Glob.selectedBitmap);
            }

            if (Glob.selectedBitmapRight != null) {
                ivRight.setImageBitmap(Glob.selectedBitmapRight);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Calling finish after super closes the activity even when super spends the press on
        // something else, such as a registered back callback.
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the Google interstitial with the ad unit id from resources. Every listener callback
     * is empty, so nothing reloads the ad after it closes; only loadGInterstitial requests a new
     * one.
     */
    private void GInterstitial(Context con) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Google_Intertitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Requests an ad only when the object exists and holds no loaded ad, so repeated calls do not
     * stack requests.
     */
    private void loadGInterstitial() {
        if (mInterstitialAd != null) {
            if (!mInterstitialAd.isLoaded()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        }
    }

    /**
     * Shows the Google ad only once it has finished loading; otherwise the call does nothing.
     */
    public void showGInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Creates the Facebook interstitial and starts its first load at once; the listener reloads
     * after each dismissal so an ad can be ready for the next show.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(MainActivity.this, getResources().getString(R.string.InterstitialAd1));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Prefers the Facebook ad. When it is not loaded, this shows the Google ad if it is ready and
     * then asks for another Google load, which loadGInterstitial skips while an ad is still
     * loaded.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            showGInterstitial();
            loadGInterstitial();
        }
    }

}
