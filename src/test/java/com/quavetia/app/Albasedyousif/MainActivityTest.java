/*
 * Robolectric tests of the song list. One test checks that the list shows one card per catalogue
 * song plus the ad row, each card with the right name and colour. The other checks that tapping a
 * song opens the player directly on one tap and through AdsAct on the next, with the same extras
 * carried through.
 */
package com.quavetia.app.Albasedyousif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavetia.app.Albasedyousif.activites.AdsAct;
import com.quavetia.app.Albasedyousif.activites.MainActivity;
import com.quavetia.app.Albasedyousif.activites.SongsActivity;
import com.quavetia.app.Albasedyousif.adapters.Recycler_ViewAdapter;
import com.quavetia.app.Albasedyousif.models.SongItem;
import com.quavetia.app.Albasedyousif.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        // play_count is static, so it keeps its value between tests unless it is reset here; the
        // tap test relies on starting from 0.
        Recycler_ViewAdapter.play_count = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsACardForEachSongAndTheAdRow() {
        // One more than the catalogue size, for the inserted ad row.
        assertEquals(Constants.songs.size() + 1, list.getAdapter().getItemCount());
        int cards = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The ad row does not advance the card count, so each song card is matched to the
            // catalogue entry at its own position.
            if (holder.getItemViewType() == 2) {
                assertTrue(holder.itemView.findViewById(R.id.adView).isShown());
                continue;
            }
            SongItem song = (SongItem) Constants.songs.values().toArray()[cards++];
            assertEquals(song.getSongName(), ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
            assertEquals(song.getColor(), ((CardView) holder.itemView.findViewById(R.id.cv)).getCardBackgroundColor().getDefaultColor());
        }
        assertEquals(Constants.songs.size(), cards);
    }

    @Test
    public void tappingASongOpensThePlayerAndEverySecondTapGoesThroughTheAdScreen() {
        list.getChildAt(0).performClick();
        assertOpensFirstSong(shadowOf(activity).getNextStartedActivity(), SongsActivity.class);

        list.getChildAt(0).performClick();
        Intent toAds = shadowOf(activity).getNextStartedActivity();
        assertOpensFirstSong(toAds, AdsAct.class);

        // Starting AdsAct with the captured intent checks that it forwards the same extras and
        // finishes.
        AdsAct ads = Robolectric.buildActivity(AdsAct.class, toAds).setup().get();
        assertOpensFirstSong(shadowOf(ads).getNextStartedActivity(), SongsActivity.class);
        assertTrue(ads.isFinishing());
    }

    private void assertOpensFirstSong(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        // The name extra is the full package-qualified raw resource name that Utils resolves.
        assertEquals("com.quavetia.app.Albasedyousif:song1", intent.getStringExtra("name"));
        assertEquals("Song 1", intent.getStringExtra("name_model"));
    }
}
