/*
 * The launcher screen. On creation it binds five image buttons, starts loading an interstitial ad
 * and fills a native ad slot through the shared FbGeneral instance. Start goes to
 * AllFileMainActivity, but only from inside the interstitial callback. Rate, More and Privacy open
 * URLs taken from string resources. Share sends the store link as plain text through a chooser.
 */
package com.myapplication.alldocumentreader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAdLayout;

/**
 * The launcher: starts the interstitial and the native ad slot, and offers Start, Rate, More,
 * Privacy and Share.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these fields in bind() and cannot reach private fields, so they stay
     * package-visible; the tests click them directly.
     */
    @BindView(R.id.ivStart)
    ImageView ivStart;
    @BindView(R.id.ivRate)
    ImageView ivRate;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.ivPrivacy)
    ImageView ivPrivacy;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // This must follow setContentView, because binding looks the ids up in the layout that is
        // already set.
        ButterKnife.bind(this);

        // The interstitial starts loading at creation, before any click, so the same FbGeneral
        // instance may already hold an ad by the time Start is tapped.
        FbGeneral.getInstance().loadFBInterstitial(this);
        NativeAdLayout nativeAdContainer = findViewById(R.id.nativeAdContainer);
        FbGeneral.getInstance().loadFbAdNativeWithLoader(this, nativeAdContainer);

        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbGeneral.getInstance().displayFBInterstitial(StartActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        // Navigation happens only when FbGeneral calls callbackCall, so the home
                        // screen opens after the interstitial step, not directly on the click.
                        startActivity(new Intent(StartActivity.this, AllFileMainActivity.class));
                    }
                });
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store URL resource is a prefix, and the package id is appended to it, giving
                // the store page of this app.
                openUrl(getString(R.string.store_url) + BuildConfig.APPLICATION_ID);
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(getString(R.string.more_apps_url));
            }
        });
        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(getString(R.string.privacy_url));
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n"
                        + getString(R.string.store_url) + BuildConfig.APPLICATION_ID);
                // The chooser lets the user pick any app that accepts ACTION_SEND with text/plain.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }

    /**
     * Hands the parsed URL to whichever app handles ACTION_VIEW for its scheme, leaving this
     * activity underneath.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
