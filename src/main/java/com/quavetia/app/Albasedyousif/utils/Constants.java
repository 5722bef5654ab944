/*
 * Builds the fixed song catalogue once, when the class is first loaded, keyed by song id.
 */
package com.quavetia.app.Albasedyousif.utils;

import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.models.SongItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constants {

    /**
     * The songs by id, in list order.
     */
    public static final Map<String, SongItem> songs = new LinkedHashMap<String, SongItem>();

    static {
        // A LinkedHashMap keeps insertion order, so these lines set the order of the song list; a
        // repeated id would replace the earlier entry but keep its place.
        add(new SongItem("1", "Song 1", R.raw.song1, 0xFF3F51B5, 1));
        add(new SongItem("2", "Song 2", R.raw.song2, 0xFF00796B, 1));
        add(new SongItem("3", "Song 3", R.raw.song3, 0xFF6D4C41, 1));
    }

    private static void add(SongItem song) {
        songs.put(song.getId(), song);
    }
}
