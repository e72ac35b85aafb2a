/*
 * Runs the photo editing screen: stickers, text and the filters in Effects are layered over the
 * bitmap held in Glob, and the composed result is saved. onCreate wires a row of tab buttons. Each
 * sticker tab builds a StickerAdapter whose item clicks call addStickerView, which puts a new
 * StickerView into fl_sticker and records it in mStickers and mCurrentView. Text returns from
 * AddTextActivity through onActivityResult as a bitmap in Utils and becomes a StickerView the same
 * way. Saving runs SaveTaskAsync, which captures main_frm, writes a JPEG in the background and,
 * after a short delay, opens SaveActivity and shows an interstitial.
 */
package com.dorvinia.Couplephotoseditor.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dorvinia.Couplephotoseditor.Interface.OnTouch;
import com.dorvinia.Couplephotoseditor.R;
import com.dorvinia.Couplephotoseditor.adapter.EffectAdapter;
import com.dorvinia.Couplephotoseditor.adapter.StickerAdapter;
import com.dorvinia.Couplephotoseditor.other.Glob;
import com.dorvinia.Couplephotoseditor.other.Utils;
import com.dorvinia.Couplephotoseditor.splashexit.activity.SaveActivity;
import com.dorvinia.Couplephotoseditor.view.Effects;
import com.dorvinia.Couplephotoseditor.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The state below is shared by the click listeners, the sticker callbacks and the save task.
 * mStickers and mCurrentView describe what is layered in fl_sticker. The list fields hold drawable
 * resource ids that the adapters and addStickerView read.
 */
public class EditActivity extends AppCompatActivity {

    ImageView iv_img, iv_img_org,ivBack;
    private FrameLayout fl_sticker;
    /**
     * Holds every StickerView added by addStickerView or by the text result, in insertion order.
     * onDeleteClick removes an entry, and onTop moves an entry to the end. The list is only
     * bookkeeping; what is shown comes from the children of fl_sticker.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    /**
     * The one sticker currently in edit mode, or null before the first sticker is added.
     * setCurrentEdit and onEdit switch it so that at most one sticker is in edit mode at a time.
     */
    private StickerView mCurrentView;
    StickerAdapter stickerAdapter;
    private EffectAdapter effectAdapter;
    /**
     * Each list is created once in onCreate by its setArraylistFor method and is only read
     * afterwards. Positions handed back by a StickerAdapter index straight into the matching list.
     */
    private ArrayList<Integer> stickerList;
    private ArrayList<Integer> tattooList;
    private ArrayList<Integer> beardList;
    private ArrayList<Integer> capList;
    private ArrayList<Integer> eyeList;
    private ArrayList<Integer> hairList;
    private ArrayList<Integer> mustacheList;
    private ArrayList<Integer> glassesList;
    /**
     * hlv_effect gets its adapter once in setEffectList. The other RecyclerViews get a fresh
     * adapter each time their tab is tapped.
     */
    private RecyclerView hlv_effect;
    private RecyclerView hlv_sticker;
    private RecyclerView hlv_tattoo;
    private RecyclerView hlv_beard;
    private RecyclerView hlv_cap;
    private RecyclerView hlv_eye;
    private RecyclerView hlv_hair;
    private RecyclerView hlv_mustache;
    private RecyclerView hlv_glasses;

    /**
     * The llXxx views are the tab buttons, and the ll_xxx views are the panels they open.
     * ll_animal has no tab here and is only ever hidden, so opening any panel leaves it GONE.
     */
    LinearLayout llEffect, llSticker, llTatto, llBeard, llCap, llEye, llHair, llMustache, llGlasses, llText;
    LinearLayout ll_effect, ll_sticker, ll_tattoo, ll_animal, ll_beard, ll_cap, ll_eye, ll_hair, ll_mustache, ll_glasses;
    /**
     * Tab icons. Every tab click sets all of them, putting its own icon in the selected drawable
     * and resetting the others, so exactly one icon looks selected after any tab click.
     */
    private ImageView img_effect, img_sticker, img_tatto, img_beard, img_cap, img_eye, img_hair, img_mustance, img_glasses, img_text;
    ImageView ivSave;
    RelativeLayout main_frm;
    TextView tvOrg;
    /**
     * Set by saveImage to the full path of the last written JPEG. It is static, so it keeps that
     * value after this activity finishes.
     */
    public static String urlForShareImage;
    /**
     * Takes the current sticker out of edit mode. It is called before a panel changes, when the
     * frame is tapped and before a save, and it does nothing while no sticker exists.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }
    };

    /**
     * Shown only after a successful save, during the delay before SaveActivity opens, and
     * dismissed in that timer's onFinish.
     */
    private ProgressDialog dialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set on the window before setContentView, so the layout is
        // inflated into a window without the status bar.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        setContentView(R.layout.activity_edit);

        // Only created here. SaveTaskAsync.onPostExecute shows it later.
        dialog = new ProgressDialog(EditActivity.this);
        dialog.setMessage("Show Ads...");

        iv_img = findViewById(R.id.iv_img);
        img_sticker = findViewById(R.id.img_sticker);
        img_tatto = findViewById(R.id.img_tatto);

        img_effect = findViewById(R.id.img_effect);
        img_text = findViewById(R.id.img_text);
        img_beard = findViewById(R.id.img_beard);
        img_cap = findViewById(R.id.img_cap);
        img_eye = findViewById(R.id.img_eye);
        img_hair = findViewById(R.id.img_hair);
        img_mustance = findViewById(R.id.img_mustance);
        img_glasses = findViewById(R.id.img_glasses);

        // Both the editable view and the "original" view start from Glob.selectedBitmap, whatever
        // the value of Glob.isLeft. Filters are applied to iv_img only, so iv_img_org keeps the
        // unfiltered picture for the hold-to-compare button.
        iv_img.setImageBitmap(Glob.selectedBitmap);

        iv_img_org = findViewById(R.id.iv_img_org);
        iv_img_org.setImageBitmap(Glob.selectedBitmap);

        tvOrg = findViewById(R.id.tvOrg);

        ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The Google interstitial must be created before loadGInterstitial runs. loadGInterstitial
        // does nothing while mInterstitialAd is null.
        GInterstitial(this);
        // Starts the Facebook interstitial loading right away, so it has the whole editing session
        // to load before showFBInterstitial checks it.
        initFBInterstitial(this);
        loadGInterstitial();

        llEffect = findViewById(R.id.llEffect);
        llSticker = findViewById(R.id.llSticker);
        llTatto = findViewById(R.id.llTatto);
        llBeard = findViewById(R.id.llBeard);
        llCap = findViewById(R.id.llCap);
        llEye = findViewById(R.id.llEye);
        llHair = findViewById(R.id.llHair);
        llMustache = findViewById(R.id.llMustache);
        llGlasses = findViewById(R.id.llGlasses);

        ll_effect = findViewById(R.id.ll_effect);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_animal = findViewById(R.id.ll_animal);
        ll_beard = findViewById(R.id.ll_beard);
        ll_cap = findViewById(R.id.ll_cap);
        ll_eye = findViewById(R.id.ll_eye);
        ll_hair = findViewById(R.id.ll_hair);
        ll_mustache = findViewById(R.id.ll_mustache);
        ll_glasses = findViewById(R.id.ll_glasses);
        llText = findViewById(R.id.llText);

        hlv_effect = findViewById(R.id.hlv_effect);
        // hlv_effect must be found before this call, because setEffectList sets its layout manager
        // and adapter.
        setEffectList();

        fl_sticker = findViewById(R.id.fl_sticker);
        hlv_sticker = findViewById(R.id.hlv_sticker);
        hlv_tattoo = findViewById(R.id.hlv_tattoo);
        hlv_beard = findViewById(R.id.hlv_beard);
        hlv_cap = findViewById(R.id.hlv_cap);
        hlv_eye = findViewById(R.id.hlv_eye);
        hlv_hair = findViewById(R.id.hlv_hair);
        hlv_mustache = findViewById(R.id.hlv_mustache);
        hlv_glasses = findViewById(R.id.hlv_glasses);
        // Every list must be filled before any tab is tapped, because the tab listeners pass these
        // lists to new adapters and read them again in onItemClick.
        setArraylistForSticker();
        setArraylistForTattoo();
        setArraylistForBeard();
        setArraylistForCap();
        setArraylistForEye();
        setArraylistForHair();
        setArraylistForMustache();
        setArraylistForGlasses();

        // Layout managers are set once here. Only the adapters are replaced on each tab click, and
        // the horizontal managers stay in place.
        hlv_sticker.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_tattoo.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_beard.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_cap.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_eye.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_hair.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_mustache.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        hlv_glasses.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));


        main_frm = findViewById(R.id.main_frm);
        // A tap on the frame outside a sticker ends sticker editing.
        main_frm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTouch.removeBorder();
            }
        });

        ivSave = findViewById(R.id.ivSave);


        llEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Effect tab: the effect adapter already exists from setEffectList, so this tab
                // only swaps icons and panels and builds no adapter.
                img_effect.setImageResource(R.drawable.effect_selected);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                onTouch.removeBorder();
                // Toggle rule shared by all tabs: a second tap on an open panel closes it, and
                // opening a panel closes every other panel.
                if (ll_effect.getVisibility() == View.VISIBLE) {
                    ll_effect.setVisibility(View.GONE);
                } else {
                    ll_effect.setVisibility(View.VISIBLE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker_selected);
                // A new adapter is built on every tap, even when the panel is only being closed.
                // Tapping item n adds a sticker with stickerList.get(n). The list has 20 entries,
                // so n runs from 0 to 19.
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(stickerList.get(position));
                    }
                });
                hlv_sticker.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_sticker.getVisibility() == View.VISIBLE) {
                    ll_sticker.setVisibility(View.GONE);
                } else {
                    ll_sticker.setVisibility(View.VISIBLE);
                    ll_effect.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }


            }
        });
        llTatto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20_selected);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // Same pattern over tattooList. Its 14 entries give positions 0 to 13 for
                // addStickerView.
                stickerAdapter = new StickerAdapter(getApplicationContext(), tattooList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(tattooList.get(position));
                    }
                });
                hlv_tattoo.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_tattoo.getVisibility() == View.VISIBLE) {
                    ll_tattoo.setVisibility(View.GONE);
                } else {
                    ll_tattoo.setVisibility(View.VISIBLE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llBeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2_selected);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // beardList has 10 entries, so item positions run from 0 to 9.
                stickerAdapter = new StickerAdapter(getApplicationContext(), beardList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(beardList.get(position));
                    }
                });
                hlv_beard.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_beard.getVisibility() == View.VISIBLE) {
                    ll_beard.setVisibility(View.GONE);
                } else {
                    ll_beard.setVisibility(View.VISIBLE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17_selected);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // capList has 12 entries, positions 0 to 11.
                stickerAdapter = new StickerAdapter(getApplicationContext(), capList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(capList.get(position));
                    }
                });
                hlv_cap.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_cap.getVisibility() == View.VISIBLE) {
                    ll_cap.setVisibility(View.GONE);
                } else {
                    ll_cap.setVisibility(View.VISIBLE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }


            }
        });
        llEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye_selected);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // eyeList has 12 entries, positions 0 to 11.
                stickerAdapter = new StickerAdapter(getApplicationContext(), eyeList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(eyeList.get(position));
                    }
                });
                hlv_eye.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_eye.getVisibility() == View.VISIBLE) {
                    ll_eye.setVisibility(View.GONE);
                } else {
                    ll_eye.setVisibility(View.VISIBLE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19_selected);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // hairList has 15 entries, positions 0 to 14.
                stickerAdapter = new StickerAdapter(getApplicationContext(), hairList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(hairList.get(position));
                    }
                });
                hlv_hair.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_hair.getVisibility() == View.VISIBLE) {
                    ll_hair.setVisibility(View.GONE);
                } else {
                    ll_hair.setVisibility(View.VISIBLE);
                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llMustache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14_selected);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                // mustacheList has 10 entries, positions 0 to 9.
                stickerAdapter = new StickerAdapter(getApplicationContext(), mustacheList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(mustacheList.get(position));
                    }
                });
                hlv_mustache.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_mustache.getVisibility() == View.VISIBLE) {
                    ll_mustache.setVisibility(View.GONE);
                } else {
                    ll_mustache.setVisibility(View.VISIBLE);
                    ll_hair.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }

            }
        });
        llGlasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                img_text.setImageResource(R.drawable.text);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21_selected);
                img_sticker.setImageResource(R.drawable.sticker);
                // glassesList has 15 entries, positions 0 to 14.
                stickerAdapter = new StickerAdapter(getApplicationContext(), glassesList, new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        addStickerView(glassesList.get(position));
                    }
                });
                hlv_glasses.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_glasses.getVisibility() == View.VISIBLE) {
                    ll_glasses.setVisibility(View.GONE);
                } else {
                    ll_glasses.setVisibility(View.VISIBLE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                }

            }
        });

        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_effect.setImageResource(R.drawable.effect);
                // Text tab: it marks its own icon and hides only the effect and sticker panels;
                // the other panels keep their visibility. It then hands off to AddTextActivity.
                img_text.setImageResource(R.drawable.text_selected);
                img_tatto.setImageResource(R.drawable.tattoo20);
                img_beard.setImageResource(R.drawable.beard2);
                img_cap.setImageResource(R.drawable.cap17);
                img_eye.setImageResource(R.drawable.eye);
                img_hair.setImageResource(R.drawable.hair19);
                img_mustance.setImageResource(R.drawable.mustache14);
                img_glasses.setImageResource(R.drawable.glasses21);
                img_sticker.setImageResource(R.drawable.sticker);
                onTouch.removeBorder();
                ll_effect.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                Intent textIntent = new Intent(EditActivity.this, AddTextActivity.class);
                // Request code 111 is matched in onActivityResult, which turns the returned text
                // bitmap into a sticker.
                startActivityForResult(textIntent, 111);
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends sticker editing before the capture, so the current sticker is drawn in its
                // normal mode.
                onTouch.removeBorder();
                // Puts the edited image and the sticker layer in view and hides the original and
                // all panels, so main_frm shows the edited state when SaveTaskAsync draws it.
                iv_img_org.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                ll_tattoo.setVisibility(View.GONE);
                ll_animal.setVisibility(View.GONE);
                ll_beard.setVisibility(View.GONE);
                ll_cap.setVisibility(View.GONE);
                ll_eye.setVisibility(View.GONE);
                ll_hair.setVisibility(View.GONE);
                ll_mustache.setVisibility(View.GONE);
                ll_glasses.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                fl_sticker.setVisibility(View.VISIBLE);

                // Each tap starts a new SaveTaskAsync, and therefore writes a new file.
                Create_save_image();


            }
        });

        // Holding "original" shows the unedited image; releasing it restores the edited one
        tvOrg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only DOWN and UP are handled. While the finger is down, the unfiltered picture
                // replaces the edited image and the sticker layer.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_img.setVisibility(View.GONE);
                        fl_sticker.setVisibility(View.GONE);
                        iv_img_org.setVisibility(View.VISIBLE);

                        break;
                    case MotionEvent.ACTION_UP:
                        iv_img_org.setVisibility(View.GONE);
                        iv_img.setVisibility(View.VISIBLE);
                        fl_sticker.setVisibility(View.VISIBLE);

                        break;
                }
                // Returning true consumes the gesture, which is what makes the view receive the
                // matching ACTION_UP.
                return true;
            }
        });

    }

    /**
     * Captures main_frm into a bitmap, stores it in Glob, writes it to external storage, and then
     * moves on to SaveActivity once the file is written.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveTaskAsync extends AsyncTask<String, String, String> {
        /**
         * A per-task dialog that is separate from the activity's dialog field. It is shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            // Views are drawn on the main thread, so the capture happens here and only the file
            // write runs in the background. Glob.isLeft decides which shared bitmap is replaced by
            // the capture. The other bitmap is left unchanged.
            if (Glob.isLeft) {
                // getMainFrameBitmap returns a new bitmap each time, so this replaces the shared
                // reference and does not draw into the earlier bitmap.
                Glob.selectedBitmap = getMainFrameBitmap(main_frm);
            } else {
                Glob.selectedBitmapRight = getMainFrameBitmap(main_frm);
            }

        }

        @Override
        public String doInBackground(String... params) {
            // No onProgressUpdate is overridden, so this message has no visible effect.
            publishProgress("Sleeping...");
            boolean saved;
            if (Glob.isLeft) {
                // Both branches read the bitmap that onPreExecute has just stored for the same
                // Glob.isLeft value.
                saved = saveImage(Glob.selectedBitmap);
            } else {
                saved = saveImage(Glob.selectedBitmapRight);
            }

            // Null signals failure to onPostExecute. On success the saved path is passed on, which
            // saveImage has put into Glob.fileUrl.
            return saved ? Glob.fileUrl : null;
        }

        @Override
        public void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The wait dialog is dismissed first, so it does not stay up on either path.
            progressDialog.dismiss();
            // A failed write keeps the editor open, so the picture can be saved again.
            if (result == null) {
                Toast.makeText(EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Success path: the activity's dialog stays up for the whole timer.
            dialog.show();
            // A 1500 ms countdown with a 1000 ms tick. onTick does nothing, so the only effect is
            // that onFinish runs about 1.5 seconds later.
            CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Request code 300 is checked in onActivityResult. SaveActivity is started
                    // before finish(), and the interstitial is shown on top of it.
                    startActivityForResult(new Intent(EditActivity.this, SaveActivity.class), 300);
                    showFBInterstitial();
                    dialog.dismiss();
                    // This editor closes once SaveActivity has been started.
                    finish();
                }
            };
            countDownTimer.start();
        }
    }

    private void Create_save_image() {
        // An AsyncTask instance runs only once, which is why a new one is created on each call.
        new SaveTaskAsync().execute();
    }

    /**
     * Writes the bitmap as a JPEG into a fixed folder under external storage. Glob.fileUrl and
     * urlForShareImage are both set to the full file path. Returns whether the file was written.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        // Files go into one fixed folder under the root of external storage. mkdirs creates it if
        // needed, and its result is not checked; if the folder cannot be made, the
        // FileOutputStream below throws and the method returns false.
        File myDir = Environment.getExternalStorageDirectory();
        String path = myDir.getAbsolutePath() + "/" + "Valentine Couple Photo Suit";
        File fileDirectory = new File(path);
        fileDirectory.mkdirs();

        // The name is an eight-digit date, an underscore, a six-digit time and ".jpeg". Two saves
        // in the same second get the same name, so the second write replaces the first file.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

        File imgFile = new File(fileDirectory, imageName);
        imgFile.renameTo(imgFile);
        String uri = "file://" + myDir.getAbsolutePath() + "/" + "Valentine Couple Photo Suit" + "/" + imageName;

        // Both paths are set before the write, so after a failed write they still name the file
        // that was attempted. Callers use the boolean result to tell the cases apart.
        Glob.fileUrl = myDir.getAbsolutePath() + "/" + "Valentine Couple Photo Suit" + "/" + imageName;
        urlForShareImage = myDir.getAbsolutePath() + "/" + "Valentine Couple Photo Suit" + "/" + imageName;

        Log.d("cache uri=", uri);

        try {
            // Quality 100 is the highest JPEG setting. Any exception from opening, compressing,
            // flushing or closing goes to the catch, and the method returns false.
            FileOutputStream out = new FileOutputStream(imgFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scanner broadcast asks the system to index the new file, so that gallery
            // apps can list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imgFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size.
     * For a 1080×1350 view that is 1080×1350×4 bytes, about 5.8 MB. The view must already be laid
     * out, because Bitmap.createBitmap rejects a width or height of 0.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // draw runs on the calling thread, which is why SaveTaskAsync calls this from onPreExecute
        // on the main thread.
        v.draw(c);
        return b;
    }

    /**
     * obj is a drawable resource id taken from one of the lists. The new sticker is added to the
     * frame, recorded in mStickers and made the one being edited.
     */
    private void addStickerView(final int obj) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(obj);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // A delete removes the sticker from both the bookkeeping list and the frame.
                // mCurrentView still points to it until another sticker is selected.
                mStickers.remove(stickerView);
                fl_sticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switches edit mode from the previous sticker to the touched one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves this sticker to the end of mStickers. If it is already last, nothing
                // changes. Example: with [A, B, C], calling onTop on A removes index 0 and appends
                // it, giving [B, C, A].
                int position = mStickers.indexOf(stickerView);
                if (position == mStickers.size() - 1) {
                    return;
                }
                View stickerTemp = mStickers.remove(position);
                // Inserting at index size() is the same as appending.
                mStickers.add(mStickers.size(), stickerTemp);
            }
        });

        // Before each add, the sticker frame is resized to the current size of iv_img and centred
        // in its parent. Stickers therefore share the bounds of the displayed image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv_img.getWidth(), iv_img.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl_sticker.setLayoutParams(params);

        fl_sticker.addView(stickerView);
        mStickers.add(stickerView);
        // Must come after addView, so the new sticker is already in the frame when it is put into
        // edit mode.
        setCurrentEdit(stickerView);
    }

    private void setArraylistForSticker() {
        // The list is freshly created, so the clear() that follows removes nothing. The order of
        // adds fixes which drawable each adapter position maps to.
        stickerList = new ArrayList<>();
        stickerList.clear();
        stickerList.add(R.drawable.sticker1);
        stickerList.add(R.drawable.sticker2);
        stickerList.add(R.drawable.sticker3);
        stickerList.add(R.drawable.sticker4);
        stickerList.add(R.drawable.sticker5);
        stickerList.add(R.drawable.sticker6);
        stickerList.add(R.drawable.sticker7);
        stickerList.add(R.drawable.sticker8);
        stickerList.add(R.drawable.sticker9);
        stickerList.add(R.drawable.sticker10);
        stickerList.add(R.drawable.sticker11);
        stickerList.add(R.drawable.sticker12);
        stickerList.add(R.drawable.sticker13);
        stickerList.add(R.drawable.sticker14);
        stickerList.add(R.drawable.sticker15);
        stickerList.add(R.drawable.sticker16);
        stickerList.add(R.drawable.sticker17);
        stickerList.add(R.drawable.sticker18);
        stickerList.add(R.drawable.sticker19);
        stickerList.add(R.drawable.sticker20);
    }

    private void setArraylistForTattoo() {
        tattooList = new ArrayList<>();
        tattooList.clear();
        tattooList.add(R.drawable.tattoo1);
        tattooList.add(R.drawable.tattoo2);
        tattooList.add(R.drawable.tattoo3);
        tattooList.add(R.drawable.tattoo4);
        tattooList.add(R.drawable.tattoo5);
        tattooList.add(R.drawable.tattoo6);
        tattooList.add(R.drawable.tattoo7);
        tattooList.add(R.drawable.tattoo8);
        tattooList.add(R.drawable.tattoo9);
        tattooList.add(R.drawable.tattoo10);
        tattooList.add(R.drawable.tattoo11);
        tattooList.add(R.drawable.tattoo12);
        tattooList.add(R.drawable.tattoo13);
        tattooList.add(R.drawable.tattoo14);
    }

    private void setArraylistForBeard() {
        beardList = new ArrayList<>();
        beardList.clear();
        beardList.add(R.drawable.beard1);
        beardList.add(R.drawable.beard2);
        beardList.add(R.drawable.beard3);
        beardList.add(R.drawable.beard4);
        beardList.add(R.drawable.beard5);
        beardList.add(R.drawable.beard6);
        beardList.add(R.drawable.beard7);
        beardList.add(R.drawable.beard8);
        beardList.add(R.drawable.beard9);
        beardList.add(R.drawable.beard10);
    }

    private void setArraylistForCap() {
        capList = new ArrayList<>();
        capList.clear();
        capList.add(R.drawable.cap1);
        capList.add(R.drawable.cap2);
        capList.add(R.drawable.cap3);
        capList.add(R.drawable.cap4);
        capList.add(R.drawable.cap5);
        capList.add(R.drawable.cap6);
        capList.add(R.drawable.cap7);
        capList.add(R.drawable.cap8);
        capList.add(R.drawable.cap9);
        capList.add(R.drawable.cap10);
        capList.add(R.drawable.cap11);
        capList.add(R.drawable.cap12);
    }

    private void setArraylistForEye() {
        eyeList = new ArrayList<>();
        eyeList.clear();
        eyeList.add(R.drawable.eye1);
        eyeList.add(R.drawable.eye2);
        eyeList.add(R.drawable.eye3);
        eyeList.add(R.drawable.eye4);
        eyeList.add(R.drawable.eye5);
        eyeList.add(R.drawable.eye6);
        eyeList.add(R.drawable.eye7);
        eyeList.add(R.drawable.eye8);
        eyeList.add(R.drawable.eye9);
        eyeList.add(R.drawable.eye10);
        eyeList.add(R.drawable.eye11);
        eyeList.add(R.drawable.eye12);
    }

    private void setArraylistForHair() {
        hairList = new ArrayList<>();
        hairList.clear();
        hairList.add(R.drawable.hair1);
        hairList.add(R.drawable.hair2);
        hairList.add(R.drawable.hair3);
        hairList.add(R.drawable.hair4);
        hairList.add(R.drawable.hair5);
        hairList.add(R.drawable.hair6);
        hairList.add(R.drawable.hair7);
        hairList.add(R.drawable.hair8);
        hairList.add(R.drawable.hair9);
        hairList.add(R.drawable.hair10);
        hairList.add(R.drawable.hair11);
        hairList.add(R.drawable.hair12);
        hairList.add(R.drawable.hair13);
        hairList.add(R.drawable.hair14);
        hairList.add(R.drawable.hair15);
    }

    private void setArraylistForMustache() {
        mustacheList = new ArrayList<>();
        mustacheList.clear();
        mustacheList.add(R.drawable.mustache1);
        mustacheList.add(R.drawable.mustache2);
        mustacheList.add(R.drawable.mustache3);
        mustacheList.add(R.drawable.mustache4);
        mustacheList.add(R.drawable.mustache5);
        mustacheList.add(R.drawable.mustache6);
        mustacheList.add(R.drawable.mustache7);
        mustacheList.add(R.drawable.mustache8);
        mustacheList.add(R.drawable.mustache9);
        mustacheList.add(R.drawable.mustache10);
    }

    private void setArraylistForGlasses() {
        glassesList = new ArrayList<>();
        glassesList.clear();
        glassesList.add(R.drawable.glasses1);
        glassesList.add(R.drawable.glasses2);
        glassesList.add(R.drawable.glasses3);
        glassesList.add(R.drawable.glasses4);
        glassesList.add(R.drawable.glasses5);
        glassesList.add(R.drawable.glasses6);
        glassesList.add(R.drawable.glasses7);
        glassesList.add(R.drawable.glasses8);
        glassesList.add(R.drawable.glasses9);
        glassesList.add(R.drawable.glasses10);
        glassesList.add(R.drawable.glasses11);
        glassesList.add(R.drawable.glasses12);
        glassesList.add(R.drawable.glasses13);
        glassesList.add(R.drawable.glasses14);
        glassesList.add(R.drawable.glasses15);
    }

    /**
     * Clears edit mode on the previous sticker, if there is one, then makes the given sticker
     * current. This keeps the rule that only one sticker is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (null != mCurrentView) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * The effect row shows the same thumbnail repeated, and each position is mapped to one Effects
     * call that acts on iv_img.
     */
    private void setEffectList() {
        hlv_effect.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                RecyclerView.HORIZONTAL, false));

        ArrayList<Integer> effectThumbs = new ArrayList<>();
        // 18 entries give adapter positions 0 to 17.
        for (int i = 0; i < 18; i++) {
            effectThumbs.add(R.drawable.effect_thumb);
        }

        effectAdapter = new EffectAdapter(getApplicationContext(), effectThumbs, new EffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Refreshes every row on each tap, so EffectAdapter can redraw its items after a
                // selection.
                effectAdapter.notifyDataSetChanged();
                // The mapping goes by position, not by the number in the method name: positions 3,
                // 8, 11 and 13 call applyEffect22, 21, 20 and 19. Position 0 calls
                // applyEffectNone. Changing the order here changes which filter a thumbnail
                // applies.
                if (position == 0) {
                    Effects.applyEffectNone(iv_img);
                } else if (position == 1) {
                    Effects.applyEffect1(iv_img);
                } else if (position == 2) {
                    Effects.applyEffect2(iv_img);
                } else if (position == 3) {
                    Effects.applyEffect22(iv_img);
                } else if (position == 4) {
                    Effects.applyEffect4(iv_img);
                } else if (position == 5) {
                    Effects.applyEffect5(iv_img);
                } else if (position == 6) {
                    Effects.applyEffect6(iv_img);
                } else if (position == 7) {
                    Effects.applyEffect7(iv_img);
                } else if (position == 8) {
                    Effects.applyEffect21(iv_img);
                } else if (position == 9) {
                    Effects.applyEffect9(iv_img);
                } else if (position == 10) {
                    Effects.applyEffect10(iv_img);
                } else if (position == 11) {
                    Effects.applyEffect20(iv_img);
                } else if (position == 12) {
                    Effects.applyEffect12(iv_img);
                } else if (position == 13) {
                    Effects.applyEffect19(iv_img);
                } else if (position == 14) {
                    Effects.applyEffect14(iv_img);
                } else if (position == 15) {
                    Effects.applyEffect15(iv_img);
                } else if (position == 16) {
                    Effects.applyEffect16(iv_img);
                } else if (position == 17) {
                    Effects.applyEffect17(iv_img);
                } else if (position == 18) {
                    Effects.applyEffect18(iv_img);
                }

            }
        });
        hlv_effect.setAdapter(effectAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result from SaveActivity, started with code 300. RESULT_OK is passed on to whoever
        // started this editor, and the editor closes.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // Text result, started with code 111. It reads the shared Utils.textBitmap and
            // Utils.ealpha, applies ealpha as an alpha factor, and writes the result back into
            // Utils.textBitmap.
            Utils.textBitmap = adjustBitmapTransparancy(Utils.textBitmap, Utils.ealpha);
            // Doubles both sides with filtering off, so each source pixel becomes a 2×2 block; a
            // 300×80 text bitmap becomes 600×160.
            Utils.textBitmap = Bitmap.createScaledBitmap(Utils.textBitmap, Utils.textBitmap.getWidth() * 2, Utils.textBitmap.getHeight() * 2, false);
            final StickerView stickerView = new StickerView(this);
            // Text stickers take a bitmap, while addStickerView takes a drawable id. Apart from
            // that, the listener and the layout steps below repeat addStickerView.
            stickerView.setBitmap(Utils.textBitmap);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mStickers.remove(stickerView);
                    fl_sticker.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    int position = mStickers.indexOf(stickerView);
                    if (position == mStickers.size() - 1) {
                        return;
                    }
                    View stickerTemp = mStickers.remove(position);
                    mStickers.add(mStickers.size(), stickerTemp);
                }

            });

            // Same sizing as in addStickerView: the sticker frame follows iv_img's current size
            // and stays centred.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv_img.getWidth(), iv_img.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            fl_sticker.setLayoutParams(params);

            fl_sticker.addView(stickerView);
            mStickers.add(stickerView);
            setCurrentEdit(stickerView);
        }
    }

    /**
     * Multiplies every pixel's alpha by (cutoffAlpha & 0xff) / 255 and returns a mutable bitmap.
     * The input is changed in place when it is already mutable; otherwise an ARGB_8888 copy is
     * changed.
     */
    public Bitmap adjustBitmapTransparancy(Bitmap bmpSrc, int cutoffAlpha) {
        // A Canvas can only draw into a mutable bitmap, so an immutable input is copied first.
        if (!bmpSrc.isMutable()) {
            bmpSrc = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Scale the alpha of every pixel by the given alpha value
        Canvas c = new Canvas(bmpSrc);
        // Only the low 8 bits are used, moved into the alpha byte with RGB at 0. DST_IN keeps the
        // existing pixels scaled by that alpha. With cutoffAlpha 128 the colour is 0x80000000 and
        // an opaque pixel ends near alpha 128. With 300, the mask gives 44.
        c.drawColor((cutoffAlpha & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return bmpSrc;
    }

    @Override
    public void onBackPressed() {
        // The ivBack button calls this method as well, so both paths close the editor the same
        // way.
        super.onBackPressed();
        finish();
    }

    /**
     * Google interstitial. It stays null until GInterstitial runs in onCreate, and
     * loadGInterstitial and showGInterstitial both check it for null.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Only creates and configures the Google interstitial. Loading happens in loadGInterstitial,
     * which onCreate calls after this.
     */
    private void GInterstitial(Context context) {
        // The ad unit id comes from a string resource. The listener callbacks below are all empty,
        // so load results are only seen later through isLoaded().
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
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void loadGInterstitial() {
        // Only requests a new ad when none is loaded, so calling it several times while an ad is
        // already loaded does nothing.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showGInterstitial() {
        // Shows the ad only when it is already loaded. Otherwise the call does nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Facebook interstitial. It is created and starts loading in initFBInterstitial during
     * onCreate.
     */
    private InterstitialAd interstitialAd;
    private void initFBInterstitial(Context context) {
        // The placement id comes from a string resource. The context parameter is not used; the
        // activity itself is passed.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd1));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After the user dismisses the ad, a new one is requested, so a later
                // showFBInterstitial call can find one ready.
                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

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
        });
        // The Facebook ad starts loading as soon as the activity is created. The Google ad is
        // loaded separately by loadGInterstitial.
        this.interstitialAd.loadAd();
    }

    public void showFBInterstitial() {
        // Prefers the Facebook ad. If it is not loaded, the Google ad is shown when it is ready
        // and then a new Google ad is requested. loadGInterstitial skips the request while an ad
        // is still marked loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            showGInterstitial();
            loadGInterstitial();
        }
    }
}
