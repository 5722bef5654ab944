/*
 * Keeps the favourite song ids as one string set in the private "favorite" preferences file. Every
 * getInstance call makes a new object, but all of them read and write the same file, so a change
 * made through one is seen by the next. Adding and removing both read the set, change a copy and
 * write the whole set back.
 */
package com.quavetia.app.Albasedyousif.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the favourite songs, kept in the app's one SharedPreferences store, so they stay
 * when the screens are closed.
 */
public class Favorite {

    private static final String KEY_SONGS = "songs";
    private SharedPreferences preferences;

    private Favorite(Context context) {
        preferences = context.getSharedPreferences("favorite", Context.MODE_PRIVATE);
    }

    public static Favorite getInstance(Context context) {
        return new Favorite(context.getApplicationContext());
    }

    public Set<String> getSongs() {
        // The copy lets addSong and removeSong change the set without touching the one the
        // preferences hold; when nothing is stored the result is an empty set.
        return new HashSet<String>(preferences.getStringSet(KEY_SONGS, new HashSet<String>()));
    }

    public void addSong(String id) {
        Set<String> songs = getSongs();
        songs.add(id);
        preferences.edit().putStringSet(KEY_SONGS, songs).apply();
    }

    public void removeSong(String id) {
        Set<String> songs = getSongs();
        // Removing an id that is not stored changes nothing, but the set is still written back.
        songs.remove(id);
        preferences.edit().putStringSet(KEY_SONGS, songs).apply();
    }
}
