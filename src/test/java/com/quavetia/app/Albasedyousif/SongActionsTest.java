/*
 * Robolectric tests of the song actions reached from a card's overflow menu, from the favourites
 * list and from the player. The actions are setting the ringtone and alarm, sharing, and adding or
 * removing favourites. Results are checked where they are kept: RingtoneManager's defaults, the
 * share chooser's inner intent and the Favorite store. A shared or set song must read back byte
 * for byte as its raw resource.
 */
package com.quavetia.app.Albasedyousif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's roots for the process; every test has a new cache folder. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static map; clearing it makes the next getUriForFile
        // read its roots again against this test's cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void start(boolean favorites) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        if (favorites) {
            shadowOf(activity).clickMenuItem(R.id.favorites);
            // Idling lets the RecyclerView lay out the new favourites adapter before any rows are
            // read.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the card's menu and chooses the item, as a finger would. */
    private void choose(int row, int itemId) {
        // The more button opens the card's popup menu. Its items live in a ListView inside the
        // latest popup window, so the wanted item is found by id rather than by position.
        list.getChildAt(row).findViewById(R.id.more).performClick();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicking through the ListView runs the same item listener that a real tap would.
                items.performItemClick(items, i, 0);
            }
        }
    }

    private static ListView findList(View view) {
        // Depth-first search: returns the first ListView found under the view, or null when there
        // is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ListView found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private void assertTone(int kind, int rawId) throws IOException {
        // kind is a RingtoneManager type, read back from the system default that Utils.setRingtone
        // wrote.
        assertIsSong(RingtoneManager.getActualDefaultRingtoneUri(context, kind), rawId);
    }

    static void assertIsSong(Uri uri, int rawId) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // audio/ogg shows the URI has a type, which the cached copy's file extension supplies.
        assertEquals("audio/ogg", resolver.getType(uri));
        try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(rawId);
             InputStream shared = resolver.openInputStream(uri)) {
            // Equal bytes show that the cached copy is complete.
            assertArrayEquals(raw.readAllBytes(), shared.readAllBytes());
        }
    }

    static void assertSharesSong(Intent chooser, int rawId, String name) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(name, share.getStringExtra(Intent.EXTRA_TEXT));
        // Without the grant flag the receiving app could not read the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try {
            assertIsSong(share.getParcelableExtra(Intent.EXTRA_STREAM), rawId);
        } catch (IOException e) {
            // Turning the IOException into an assertion failure keeps this helper free of a throws
            // clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void cardMenuActsOnItsSong() throws IOException {
        start(false);
        // Row 1 is Song 2, since the ad row sits at index 2, after the first two songs.
        choose(1, R.id.setRingtone);
        assertTone(RingtoneManager.TYPE_RINGTONE, R.raw.song2);
        assertEquals(context.getString(R.string.ringtone_notification), ShadowToast.getTextOfLatestToast());
        choose(1, R.id.setAlarmTone);
        assertTone(RingtoneManager.TYPE_ALARM, R.raw.song2);
        assertEquals(context.getString(R.string.alram_notificaiton), ShadowToast.getTextOfLatestToast());
        choose(1, R.id.shareSong);
        assertSharesSong(shadowOf(activity).getNextStartedActivity(), R.raw.song2, "Song 2");
        choose(1, R.id.addToFavorite);
        // Robolectric gives each test a new application, so the store holds only this one
        // addition.
        assertEquals(Favorite.getInstance(context).getSongs(), java.util.Collections.singleton("2"));
        assertEquals(context.getString(R.string.fav_notification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsLeaveTheRingtoneOpensTheSettingsScreen() {
        // The test denies the write-settings op and expects setRingtone to take its
        // settings-screen branch.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        new Utils().setRingtone(context, "com.quavetia.app.Albasedyousif:song1", 0, "Song 1");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        // Nothing was written, so the default ringtone is still unset.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void favouritesListShowsExactlyTheStoredOnes() {
        start(true);
        // Nothing is stored yet, so the favourites view is empty.
        assertEquals(0, list.getAdapter().getItemCount());

        Favorite.getInstance(context).addSong("1");
        Favorite.getInstance(context).addSong("3");
        // Two taps switch to the full list and back, so showFavorites runs again and reads the two
        // new ids.
        shadowOf(activity).clickMenuItem(R.id.favorites);
        shadowOf(activity).clickMenuItem(R.id.favorites);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // Compared as a set because the favourites come in the stored set's order.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Song 1", "Song 3")), names);
    }

    @Test
    public void favouriteMenuActsOnItsSongAndRemovesIt() throws IOException {
        // Stored before the activity starts, so the first favourites view already has this song at
        // row 0.
        Favorite.getInstance(context).addSong("3");
        start(true);
        choose(0, R.id.setRingtone);
        assertTone(RingtoneManager.TYPE_RINGTONE, R.raw.song3);
        choose(0, R.id.setAlarmTone);
        assertTone(RingtoneManager.TYPE_ALARM, R.raw.song3);
        choose(0, R.id.shareSong);
        assertSharesSong(shadowOf(activity).getNextStartedActivity(), R.raw.song3, "Song 3");
        choose(0, R.id.removeFromFavorite);
        assertTrue(Favorite.getInstance(context).getSongs().isEmpty());
        // The list must drop the row as soon as the song is removed.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAFavouriteOpensThePlayerThatSharesIt() {
        Favorite.getInstance(context).addSong("3");
        start(true);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));

        // A 180000 ms length lets the player prepare the song under Robolectric's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        SongsActivity player = Robolectric.buildActivity(SongsActivity.class, intent).setup().get();
        player.findViewById(R.id.share).performClick();
        assertSharesSong(shadowOf(player).getNextStartedActivity(), R.raw.song3, "Song 3");
        // Sharing opens the chooser without closing the player.
        assertFalse(player.isFinishing());
    }
}
