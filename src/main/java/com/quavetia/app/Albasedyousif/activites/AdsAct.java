/*
 * Sits between the song list and the player. On creation it requests an interstitial and shows it
 * if isLoaded already reports true. It then forwards the incoming intent's extras to SongsActivity
 * and closes itself.
 */
package com.quavetia.app.Albasedyousif.activites;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavetia.app.Albasedyousif.R;

/**
 * The ad screen between two opened songs: it asks for an interstitial, shows it when one is
 * ready, and always opens the player with the extras it received.
 */
public class AdsAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        Intent intent = new Intent(this, SongsActivity.class);
        // Copies every extra, so the player gets the same id, name and name_model that the list
        // sent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so pressing back in the player does not
        // return here.
        finish();
    }
}
