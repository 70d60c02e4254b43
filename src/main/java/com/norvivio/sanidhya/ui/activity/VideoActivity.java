/*
 * Plays the YouTube video whose id comes in the "id" extra, in a WebView, and gives
 * MainActivity's rewarded-ad gate a chance to show an ad.
 */
package com.norvivio.sanidhya.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvivio.sanidhya.R;

public class VideoActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
        MainActivity.showVideoAds(this);
    }
}
