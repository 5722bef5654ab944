/*
 * Plays one song chosen by the intent's "id" extra from Constants.songs, with play, pause, loop,
 * favorite and share buttons, a seek bar that follows and sets the playback position, and an arc
 * that sets volume and turns an image. onCreate wires the views and listeners, then playSong
 * replaces the shared static MediaPlayer and updateProgressBar starts a 500 ms handler loop that
 * refreshes the times and the seek bar; onPause stops that loop and onResume restarts it. A
 * background thread waits five seconds and then, on the UI thread, loads an interstitial whose
 * listener pauses playback while the ad shows. A static counter, bumped by play, pause and back
 * presses, decides when further ads are requested.
 */
package com.quavetia.app.Albasedyousif.activites;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.Service.MyNotification;
import com.quavetia.app.Albasedyousif.models.SongItem;
import com.quavetia.app.Albasedyousif.utils.Constants;
import com.quavetia.app.Albasedyousif.utils.Favorite;
import com.quavetia.app.Albasedyousif.utils.Utils;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongsActivity extends AppCompatActivity {

    Utils utils;
    /**
     * Static, so it outlives this activity; playSong stops and releases whatever player is here,
     * including one left by an earlier instance, before creating the next.
     */
    public static MediaPlayer mp;
    private SeekArc mSeekArc;
    private TextView mSeekArcProgress;
    private ImageView panImage;
    private TextView textView1, textView2;
    public Utils Utils;
    private ImageButton playButton;
    private ImageButton pauseButton;
    public ImageButton FaveButton;
    public ImageButton ShareButton;
    public ImageButton RepetButton;
    private TextView tv;
    public static String Song_Name = "";
    /**
     * Static and set in onCreate from the "id" extra; playSong reads it to pick the audio
     * resource.
     */
    private static SongItem currentSong;
    private SeekBar seekBar1;
    /**
     * Built with this activity as its context when the instance is created; the play button asks
     * it to load an ad.
     */
    private StartAppAd startAppInterstitialAd = new StartAppAd(this);
    /**
     * Made on the thread that builds the activity, so mUpdateTimeTask runs where it may touch
     * views.
     */
    private Handler mHandler = new Handler();
    InterstitialAd interstitialAd ;
    private AdView mAdView;
    /**
     * Static count shared by the play and pause buttons and the back key; play and back reset it
     * on reaching 2, pause on reaching 4.
     */
    private static int playCount;


    /**
     * Tracks whether the current song id is stored in Favorite; set in onCreate and flipped by the
     * favorite button.
     */
    private boolean is_fav = false ;

    /**
     * Called from onAdLoaded, so an ad is shown as soon as it finishes loading.
     */
    private void DisplayAdmob() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Otherwise requests one, unless one is already loading; the ad just shown does not bring
        // on the next.
        else if (!interstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Sets the unit id from resources, starts a load, then attaches the listener that pauses and
     * resumes playback; any exception in these steps is caught and discarded.
     */
    private void LoadAdmob() {
        try {
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // Pauses playback while the interstitial is on screen and, if it was playing, resumes it
            // when the ad is closed.
            interstitialAd.setAdListener(new AdListener() {
                boolean wasPlaying;

                @Override
                public void onAdLoaded() {

                    // Captured when the ad arrives, before pausing, so onAdClosed restarts only a
                    // song that was playing at that moment.
                    wasPlaying = mp.isPlaying();
                    mp.pause();

                    DisplayAdmob();
                }

                @Override
                public void onAdClosed() {

                    if (wasPlaying)
                        mp.start();
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Waits five seconds off the UI thread, then runs LoadAdmob through runOnUiThread; the
     * activity field must be set before start, as onCreate does, and any exception, including an
     * interrupted sleep, ends the thread quietly.
     */
    class DisplayAds extends Thread {
        SongsActivity activity;

        @Override
        public void run() {
            try {
                Thread.sleep(5000);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.LoadAdmob();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns fixed text pieces joined with " * " separators, shown in the R.id.tv view.
     */
    private String createtv() {
        return "\u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u064a\u0645" + " * "
                + "\u0646\u062a\u0645\u0646\u0649 \u0627\u0646 \u064a\u0646\u0627\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0631\u0636\u0627\u0643\u0645 \u0648\u0623\u0639\u062c\u0627\u0628\u0643\u0645 \u060c \u0641\u064a \u062d\u0627\u0644 \u062d\u0635\u0648\u0644 \u062e\u0637\u0623 \u0627\u0648 \u0623\u0642\u062a\u0631\u0627\u062d \u0644\u062a\u062d\u062f\u064a\u062b \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u064a\u0631\u062c\u0649 \u0623\u0631\u0633\u0627\u0644 \u0631\u0633\u0627\u0644\u0629 \u0639\u0628\u0631 \u0627\u0644\u0628\u0631\u064a\u062f \u0641\u064a \u0627\u0644\u0645\u062a\u062c\u0631" + " *"
                + "\u0646\u0631\u062c\u0648 \u0645\u0646\u0643\u0645 \u0627\u0644\u062f\u0639\u0627\u0621 \u0644\u0635\u0627\u062d\u0628 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u060c \u0644\u062f\u0639\u0645\u0646\u0627 \u0646\u0631\u062c\u0648 \u0645\u0646\u0643\u0645 \u062f\u0639\u0645 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0639\u0644\u0649 \u0627\u0644\u0645\u062a\u062c\u0631 "
                + "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0648\u064e\u0628\u0650\u062d\u064e\u0645\u0652\u062f\u0650\u0647\u0650 \u060c \u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u064a\u0645\u0650 "
                + "\u0644\u064e\u0627 \u0625\u0644\u064e\u0647 \u0625\u0644\u0651\u0627 \u0627\u0644\u0644\u0647\u064f \u0648\u064e\u062d\u0652\u062f\u064e\u0647\u064f \u0644\u064e\u0627 \u0634\u064e\u0631\u0650\u064a\u0643\u064e \u0644\u064e\u0647\u064f\u060c \u0644\u064e\u0647\u064f \u0627\u0644\u0652\u0645\u064f\u0644\u0652\u0643\u064f \u0648\u064e\u0644\u064e\u0647\u064f \u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0648\u064e\u0647\u064f\u0648\u064e \u0639\u064e\u0644\u064e\u0649 \u0643\u064f\u0644\u0651\u064f \u0634\u064e\u064a\u0652\u0621\u0650 \u0642\u064e\u062f\u0650\u064a\u0631\u0650. "
                + "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u064e\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0639\u064e\u0644\u064e\u0649 \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0643\u064e\u0645\u064e\u0627 \u0635\u064e\u0644\u0651\u064e\u064a\u0652\u062a\u064e \u0639\u064e\u0644\u064e\u0649 \u0625\u0650\u0628\u0652\u0631\u064e\u0627\u0647\u0650\u064a\u0645\u064e , \u0648\u064e\u0639\u064e\u0644\u064e\u0649 \u0622\u0644\u0650 \u0625\u0650\u0628\u0652\u0631\u064e\u0627\u0647\u0650\u064a\u0645\u064e \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u062d\u064e\u0645\u0650\u064a\u062f\u064c \u0645\u064e\u062c\u0650\u064a\u062f\u064c , \u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0628\u064e\u0627\u0631\u0650\u0643\u0652 \u0639\u064e\u0644\u064e\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0639\u064e\u0644\u064e\u0649 \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0643\u064e\u0645\u064e\u0627 \u0628\u064e\u0627\u0631\u064e\u0643\u0652\u062a\u064e \u0639\u064e\u0644\u064e\u0649 \u0625\u0650\u0628\u0652\u0631\u064e\u0627\u0647\u0650\u064a\u0645\u064e \u0648\u064e\u0639\u064e\u0644\u064e\u0649 \u0622\u0644\u0650 \u0625\u0650\u0628\u0652\u0631\u064e\u0627\u0647\u0650\u064a\u0645\u064e \u0625\u0650\u0646\u0651\u064e\u0643\u064e \u062d\u064e\u0645\u0650\u064a\u062f\u064c \u0645\u064e\u062c\u0650\u064a\u062f\u064c.";
    }

    private void tv() {
        // Local lookup; onCreate later stores the same view in the tv field and marks it selected.
        TextView tv = findViewById(R.id.tv);
        tv.setText(createtv());
        tv.requestFocus();
    }

    /**
     * Shows the arc value as a percentage, turns panImage 3 degrees per step, so 0–100 spans 0–300
     * degrees, and sets both channels to the same volume.
     */
    void updateSeekArc(int i) {
        mSeekArcProgress.setText(String.valueOf(i) + "%"); // Display the progress
        panImage.setRotation(i * 3);
        // Maps the arc's 0–100 onto a log curve: 50 gives log 50 / log 100 ≈ 0.85, so volume ≈
        // 0.15; 90 gives 0.5; 99 and 100 give full volume; 0 gives silence.
        float vol = (float) (Math.log(Math.max(1, 100 - i)) / Math.log(100));
        // The arc listener hands every change here, so the player may not exist yet when this
        // runs.
        if (mp != null) {
            mp.setVolume(1 - vol, 1 - vol);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the screen transition, then opens MainActivity with a "t" extra before the default
        // back handling closes this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_righ);

        Intent intent = new Intent(this, MainActivity.class);
       intent.putExtra("t", "t");
        startActivity(intent);
        // The count is shared with the play and pause buttons, so one play press followed by a
        // back press reaches 2 and starts an ad load.
        playCount++;
        if (playCount >= 2) {
            LoadAdmob();
            playCount = 0;
        }

        super.onBackPressed();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);

        // Must exist before the DisplayAds thread calls LoadAdmob five seconds later.
        interstitialAd =new InterstitialAd(this) ;
        DisplayAds displayAds = new DisplayAds();
        displayAds.activity = this;
        displayAds.start();

        tv();

        tv = findViewById(R.id.tv);
        tv.setSelected(true);


        mSeekArc = findViewById(R.id.seekArc);
        mSeekArcProgress = findViewById(R.id.seekArcProgress);
        panImage =  findViewById(R.id.panImage);

         utils = new Utils();

         mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        utils = new Utils();

        // The launching intent must carry extras with an "id" that is a key of Constants.songs;
        // otherwise currentSong is null and the name lookup below throws.
        String song_id = getIntent().getExtras().getString("id");
        currentSong = Constants.songs.get(song_id);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");

        mTitle.setTypeface(typeface);

        mTitle.setText(currentSong.getSongName());

        Song_Name = currentSong.getSongName();

        setSupportActionBar(toolbar);

        // The song name is shown in the toolbar's own title view with the asset font, so the
        // default title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        playButton = findViewById(R.id.playBtn);
        pauseButton = findViewById(R.id.pauseBtn);
        FaveButton = findViewById(R.id.fave);
        ShareButton = findViewById(R.id.share);
        RepetButton = findViewById(R.id.repet);

         // Switches looping on for the current player and swaps the icon; pressing it again does
         // the same.
         RepetButton.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 RepetButton.setBackground(getDrawable(R.drawable.ic_refresh_clik_24dp));
                 mp.setLooping(true);

                 }

         });

        new MyNotification(SongsActivity.this);

        textView2 =  findViewById(R.id.textView2);
        textView1 =  findViewById(R.id.textView1);

        seekBar1 =  findViewById(R.id.seekBar1);

        // The bar works in percent of the song length, 0 to 100.
        seekBar1.setProgress(0);
        seekBar1.setMax(100);

        Favorite fav = Favorite.getInstance(this);

        // Turns the stored favorite ids into SongItems through Constants.songs, then checks
        // whether the current id is among them.
        Iterator<String> songIDs = fav.getSongs().iterator();
        List<SongItem> songs = new ArrayList<SongItem>();
        while(songIDs.hasNext()){
            String id = songIDs.next();
            songs.add(Constants.songs.get(id));
        }

        // For example, if the favorites hold this song's id, is_fav becomes true and the filled
        // icon is shown before any click.
        for (int s = 0; s < songs.size(); s++) {
            if(songs.get(s).getId().equals(song_id)){
                is_fav = true ;
                FaveButton.setBackground(getDrawable(R.drawable.fav_is));
            }
        }

        // Toggles on is_fav: removes or adds the "id" extra in Favorite, flips the flag, swaps the
        // icon and shows a short toast.
        FaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

            public void onClick(View view) {
                if(is_fav){
                    is_fav = false ;
                    Favorite.getInstance(getApplicationContext()).removeSong(getIntent().getExtras().getString("id"));
                    Toast.makeText(SongsActivity.this,"تم الحذف من المفضلة", Toast.LENGTH_SHORT).show();
                    FaveButton.setBackground(getDrawable(R.drawable.fav));
                }else {
                    is_fav = true ;
                    FaveButton.setBackground(getDrawable(R.drawable.fav_is));
                    Favorite.getInstance(getApplicationContext()).addSong(getIntent().getExtras().getString("id"));
                    Toast.makeText(SongsActivity.this,"تم الاضافة الى المفضلة", Toast.LENGTH_SHORT).show();
                }


            }
        });

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // mUpdateTimeTask moves the bar with setProgress, which reports fromUser as false,
                // so only drags by the user seek and the refresh loop never feeds back into
                // seekTo.
                if (fromUser && seekBar.isInTouchMode()) {
                    // Converts the 0–100 progress into a position within the song's duration via
                    // utils.progressToTimer.
                    int curretDuration = utils.progressToTimer(progress, mp.getDuration());
                    mp.seekTo(curretDuration);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // Every arc change, from the user or from code, goes to updateSeekArc, which sets the
        // volume.
        mSeekArc
                .setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekArc seekArc) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekArc seekArc) {
                    }

                    @Override
                    public void onProgressChanged(SeekArc seekArc, int progress,
                            boolean fromUser) {
                        updateSeekArc(progress);
                         }
                });

        // PLAY/PAUSE SONG

        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reaching four on this path only resets the count; no ad is requested here.
                playCount++;

                mp.pause();
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                if (playCount >= 4) {

                    playCount = 0;
                }

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

              playCount++;

                mp.start();

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);

                // Play presses, pause presses and back presses all add to the same count, so a
                // pause followed by a play also reaches 2 and starts a StartApp ad load.
                if (playCount >= 2) {

                   startAppInterstitialAd.loadAd();

                    playCount = 0;
                }

            }
        });


        ShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes the "name" and "name_model" extras from the launching intent to
                // utils.shareSong.
                utils.shareSong(SongsActivity.this, getIntent().getExtras().getString("name"), getIntent().getExtras().getString("name_model"));

            }
        });

        // The player must exist before the refresh loop starts, since mUpdateTimeTask reads its
        // duration and position.
        playSong();

        updateProgressBar();

    }

    @Override
    protected void onPause() {
        // Stops the refresh loop while the screen is hidden; playback itself continues.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate; updateProgressBar clears any pending post first, so this
        // does not start a second loop.
        updateProgressBar();
    }

    /**
     * Releases any earlier player, creates one for currentSong's resource, starts it and shows the
     * pause button.
     */
    public void playSong() {
        if (mp != null) {
            mp.stop();
            mp.release();
        }

        mp = MediaPlayer.create(this, currentSong.getSongResID());

        // Runs after create so the volume reaches the new player: 50 gives about 0.15 on both
        // channels and the label shows 50%, while the arc widget itself is not moved here.
        updateSeekArc(50);

        mp.start();

        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    public void updateProgressBar() {
        // Clearing first keeps at most one pending post, so repeated calls never stack refresh
        // loops.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 500);

    }

    /**
     * Refreshes the time labels and the seek bar every 500 ms by reposting itself; onPause stops the
     * loop and onResume starts it again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Reads the shared static player; both values are in milliseconds.
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            textView2.setText(""
                    + utils.milliSecondsToTimer(totalDuration));
            textView1.setText(""
                    + utils.milliSecondsToTimer(currentDuration));

            // utils.getProgressPercentage turns the position and duration into the value set on
            // the bar, whose maximum onCreate set to 100.
            int progress = utils.getProgressPercentage(
                    currentDuration, totalDuration);

            seekBar1.setProgress(progress);

            // Reposting itself keeps the loop going until onPause removes the pending callback.
            mHandler.postDelayed(this, 500);
        }
    };
}
