/*
 * Shows one RecyclerView that holds either the full song list or only the favourite songs. The
 * full list is built from Constants.songs with one ad row inserted, and the favourites are the
 * songs whose ids Favorite has stored. The favorites menu item flips between the two by setting a
 * new adapter each time, so either view is rebuilt from the current data on every switch.
 */
package com.quavetia.app.Albasedyousif.activites;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.adapters.FavoriteSongsAdapter;
import com.quavetia.app.Albasedyousif.adapters.Recycler_ViewAdapter;
import com.quavetia.app.Albasedyousif.models.SongItem;
import com.quavetia.app.Albasedyousif.utils.Constants;
import com.quavetia.app.Albasedyousif.utils.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: all the songs, with a native-ad row among them, or the favourites alone.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * False on creation, so the first tap on the favorites item shows the favourites and the next
     * tap shows the full list again.
     */
    private boolean favoritesShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showSongs();
    }

    private void showSongs() {
        List<SongItem> items = new ArrayList<SongItem>(Constants.songs.values());
        // The ad row goes at index 2, or at the end when there are fewer than two songs; with
        // three songs the rows are song 1, song 2, ad, song 3.
        items.add(Math.min(2, items.size()), new SongItem(null, null, 0, 0, 2));
        recyclerView.setAdapter(new Recycler_ViewAdapter(items, this));
    }

    private void showFavorites() {
        List<SongItem> songs = new ArrayList<SongItem>();
        // Favourites come in the stored set's iteration order, not in the catalogue's list order.
        for (String id : Favorite.getInstance(this).getSongs()) {
            songs.add(Constants.songs.get(id));
        }
        recyclerView.setAdapter(new FavoriteSongsAdapter(this, songs));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorites) {
            favoritesShown = !favoritesShown;
            if (favoritesShown) {
                showFavorites();
            } else {
                showSongs();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
