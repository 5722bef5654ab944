/*
 * Robolectric tests of the player screen opened on song 2. They cover the title, marquee, start-up
 * volume and notification, the play and pause buttons, progress tracking and seeking, the volume
 * arc, repeat, favourite and share. They also cover the back-button interstitial, leaving for the
 * song list, and the pure time and percentage rules in Utils. Touches are injected through the
 * window as real input so the views' own touch handling runs, and the ad is replaced with
 * TestInterstitial so the test decides when it arrives.
 */
package com.quavetia.app.Albasedyousif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavetia.app.Albasedyousif.activites.MainActivity;
import com.quavetia.app.Albasedyousif.activites.SongsActivity;
import com.quavetia.app.Albasedyousif.utils.Favorite;
import com.quavetia.app.Albasedyousif.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SongsActivityTest {

    private ActivityController<SongsActivity> controller;
    private SongsActivity activity;

    /** Tells the host the media's length, and that its screen is a touch screen, as a phone's is. */
    @Before
    public void setUpTheHost() throws Exception {
        // Clears FileProvider's roots, as the share test needs, for this test's new cache folder.
        SongActionsTest.forgetFileProviderRoots();
        // Every data source reports 180000 ms, three minutes, so the durations below are known.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Opens the player on song 2 as the song list does. */
    private SongsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsActivity.class)
                .putExtra("id", "2")
                .putExtra("name", "com.quavetia.app.Albasedyousif:song2")
                .putExtra("name_model", "Song 2");
        // setup runs create, start and resume, so the song is already playing when open returns.
        controller = Robolectric.buildActivity(SongsActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Touches the view at (x, y) within it, through its window as the screen does. */
    private void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Local coordinates are offset by the view's screen position; the down time and the event
        // time are both now.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int backgroundOf(int id) {
        // The drawable's source resource id tells which image the button shows.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private double volume(int arc) {
        // The volume the test expects for an arc value is 1 - ln(100 - arc) / ln(100), so 50 gives
        // about 0.1505 and 25 about 0.0625.
        return 1 - Math.log(100 - arc) / Math.log(100);
    }

    @Test
    public void openingShowsTheSongAndPlaysItAtHalfVolume() {
        open();
        TextView title = ((Toolbar) activity.findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title);
        assertEquals("Song 2", title.getText().toString());
        assertEquals("fonts/font1.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        TextView marquee = activity.findViewById(R.id.tv);
        assertTrue(marquee.isSelected());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertTrue(SongsActivity.mp.isPlaying());
        // The arc starts at 50%, and the knob image turns 3 degrees per percent, so 150 here and
        // 75 at 25%.
        assertEquals("50%", text(R.id.seekArcProgress));
        assertEquals(150f, activity.findViewById(R.id.panImage).getRotation(), 0);
        // Only the left channel is read; it must equal the log curve, not 0.5.
        assertEquals(volume(50), shadowOf(SongsActivity.mp).getLeftVolume(), 1e-6);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification text is the song name the player published.
        assertEquals("Song 2", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void playAndPauseSwapTheButtons() {
        open();
        View play = activity.findViewById(R.id.playBtn), pause = activity.findViewById(R.id.pauseBtn);
        pause.performClick();
        assertFalse(SongsActivity.mp.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());
        play.performClick();
        assertTrue(SongsActivity.mp.isPlaying());
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
    }

    @Test
    public void progressFollowsThePlayerAndTheSeekBarMovesIt() {
        open();
        controller.pause().resume();
        // After 30.5 s, textView1 shows 0:30 and the bar shows 16, since 30500 * 100 / 180000 is
        // 16.94, truncated.
        ShadowLooper.idleMainLooper(30500, TimeUnit.MILLISECONDS);
        assertEquals("0:30", text(R.id.textView1));
        assertEquals("3:00", text(R.id.textView2));
        SeekBar bar = activity.findViewById(R.id.seekBar1);
        assertEquals(16, bar.getProgress());

        // The centre of the track between the paddings is 50%, which progressToTimer turns into
        // 90000 ms; the 2000 ms tolerance absorbs pixel rounding.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, middle, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, middle, bar.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertEquals(90000, SongsActivity.mp.getCurrentPosition(), 2000);
    }

    @Test
    public void draggingTheArcSetsTheVolume() {
        open();
        View arc = activity.findViewById(R.id.seekArc);
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 0);
        // Dragging from the top centre to the right middle of the arc must land on 25%.
        touch(arc, MotionEvent.ACTION_MOVE, arc.getWidth(), arc.getHeight() / 2f);
        touch(arc, MotionEvent.ACTION_UP, arc.getWidth(), arc.getHeight() / 2f);
        assertEquals("25%", text(R.id.seekArcProgress));
        assertEquals(75f, activity.findViewById(R.id.panImage).getRotation(), 0);
        assertEquals(volume(25), shadowOf(SongsActivity.mp).getLeftVolume(), 1e-6);
    }

    @Test
    public void repeatLoopsTheSong() {
        open();
        activity.findViewById(R.id.repet).performClick();
        assertTrue(SongsActivity.mp.isLooping());
        // The repeat button switches to its clicked image while looping.
        assertEquals(R.drawable.ic_refresh_clik_24dp, backgroundOf(R.id.repet));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        open().findViewById(R.id.fave).performClick();
        assertTrue(Favorite.getInstance(activity).getSongs().contains("2"));
        // Adding shows the add toast; the removal below shows its own toast.
        assertEquals("تم الاضافة الى المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav_is, backgroundOf(R.id.fave));

        // Reopening reads the favourite back from the store, so the heart starts filled.
        open();
        assertEquals(R.drawable.fav_is, backgroundOf(R.id.fave));
        activity.findViewById(R.id.fave).performClick();
        assertFalse(Favorite.getInstance(activity).getSongs().contains("2"));
        assertEquals("تم الحذف من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, backgroundOf(R.id.fave));
    }

    @Test
    public void shareSharesThisSong() {
        open().findViewById(R.id.share).performClick();
        SongActionsTest.assertSharesSong(shadowOf(activity).getNextStartedActivity(), R.raw.song2, "Song 2");
    }

    /** An interstitial that loads when the test says so, as the ad network would, and counts requests and shows. */
    static class TestInterstitial extends InterstitialAd {
        /**
         * The listener the activity registers, kept so arriveAndClose can call it.
         */
        AdListener listener;
        int requests, shows;
        boolean loading, loaded;

        TestInterstitial(Context context) {
            super(context);
        }

        @Override public void setAdListener(AdListener listener) { this.listener = listener; }
        /**
         * Loading only counts the request; nothing arrives until arriveAndClose is called.
         */
        @Override public void loadAd(AdRequest request) { requests++; loading = true; }
        @Override public boolean isLoading() { return loading; }
        @Override public boolean isLoaded() { return loaded; }
        /**
         * Showing clears loaded, so one arrival can be shown at most once.
         */
        @Override public void show() { shows++; loaded = false; }

        /** The ad arrives; once shown, the user closes it. */
        void arriveAndClose() {
            loading = false;
            loaded = true;
            // Counting shows around onAdLoaded tells whether the activity showed the ad during
            // that call; onAdClosed follows only then.
            int before = shows;
            listener.onAdLoaded();
            if (shows > before) {
                listener.onAdClosed();
            }
        }
    }

    @Test
    public void theBackInterstitialShowsOnceAndLeavesPlaybackAsItWas() throws Exception {
        open();
        TestInterstitial ad = new TestInterstitial(activity);
        // The private interstitialAd field is replaced after open, so the activity's later
        // requests and shows reach this object.
        Field interstitial = SongsActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        interstitial.set(activity, ad);
        // Up to two presses, stopping as soon as one makes a request, so either press may be the
        // one that asks for the ad.
        for (int press = 0; press < 2 && ad.requests == 0; press++) {
            activity.onBackPressed();
        }
        ad.arriveAndClose();
        // One request and one show; playback must continue after the ad closes.
        assertEquals(1, ad.shows);
        assertEquals(1, ad.requests);
        assertTrue(SongsActivity.mp.isPlaying());

        activity.findViewById(R.id.pauseBtn).performClick();
        // A second arrival after pausing must not restart playback.
        ad.arriveAndClose();
        assertFalse(SongsActivity.mp.isPlaying());
    }

    @Test
    public void backReturnsToTheSongList() {
        open().onBackPressed();
        // Back opens the song list and finishes the player.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeAndPercentageRules() {
        Utils utils = new Utils();
        assertEquals("0:00", utils.milliSecondsToTimer(0));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        // 3599999 ms stays under an hour: 59 minutes and 59.999 s, truncated to 59:59.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:02:03", utils.milliSecondsToTimer(3723000));
        assertEquals(0, utils.getProgressPercentage(0, 180000));
        assertEquals(50, utils.getProgressPercentage(90000, 180000));
        assertEquals(100, utils.getProgressPercentage(180000, 180000));
        assertEquals(0, utils.getProgressPercentage(0, 0));
        assertEquals(90000, utils.progressToTimer(50, 180000));
        assertEquals(180000, utils.progressToTimer(100, 180000));
    }
}
