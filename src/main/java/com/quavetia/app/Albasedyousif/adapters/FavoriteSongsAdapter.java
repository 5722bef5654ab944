/*
 * Shows the user's favorite songs as cards in a RecyclerView, and each card either opens the
 * player or acts on its song through a popup menu. The constructor keeps the caller's list
 * reference, and removeAt edits that list in place. Binding derives one resource name per row,
 * which both the popup actions and the player intent use. The popup's remove action deletes the
 * song from the Favorite store first and then from the list, so the store and the screen stay in
 * step.
 */
package com.quavetia.app.Albasedyousif.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.activites.SongsActivity;
import com.quavetia.app.Albasedyousif.models.SongItem;
import com.quavetia.app.Albasedyousif.utils.Favorite;
import com.quavetia.app.Albasedyousif.utils.Utils;

import java.util.List;

public class FavoriteSongsAdapter extends RecyclerView.Adapter<FavoriteSongsAdapter.SongViewHolder> {

    Context context;
    List<SongItem> songs;
    Utils utils;
    Typeface typeface;

    public FavoriteSongsAdapter(Context context, List<SongItem> songs) {
        this.context = context;
        this.songs = songs;
        utils = new Utils();
        // Loaded here, before any holder exists, because the SongViewHolder constructor reads this
        // field.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
        // getResourceName gives "package:raw/entry", and dropping "raw/" leaves "package:entry".
        // For example, "com.quavetia.app.Albasedyousif:raw/song1" becomes
        // "com.quavetia.app.Albasedyousif:song1".
        final String resourceName = context.getResources().getResourceName(songs.get(position).
                getSongResID()).replace("raw/", "");
        holder.nameText.setText(songs.get(position).getSongName());
        // getColor is passed straight to setCardBackgroundColor, so it has to be a color value,
        // not a resource id.
        holder.cardView.setCardBackgroundColor(songs.get(position).getColor());
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.moreButton);
                popupMenu.inflate(R.menu.favorite_song_context_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The ringtone and alarm-tone calls differ only in the third argument: 0
                        // for ringtone, 1 for alarm tone.
                        switch (item.getItemId()) {
                            case R.id.setRingtone:
                                utils.setRingtone(context, resourceName, 0
                                        , songs.get(position).getSongName());
                                break;
                            case R.id.setAlarmTone:
                                utils.setRingtone(context, resourceName, 1,
                                        songs.get(position).getSongName());
                                break;
                            case R.id.shareSong:
                                utils.shareSong(context, resourceName, songs.get(position).getSongName());
                                break;
                            case R.id.removeFromFavorite:
                                // The song leaves the Favorite store by id before its row is
                                // dropped from the adapter's list.
                                Favorite.getInstance(context).removeSong(songs.get(position).getId());
                                removeAt(position);
                                break;
                        }

                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two adapters, this one keeps no tap counter and always opens
                // the player directly.
                Intent intent = new Intent(context, SongsActivity.class);
                intent.putExtra("id", songs.get(position).getId());
                intent.putExtra("name", resourceName);
                intent.putExtra("name_model", songs.get(position).getSongName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carditem, parent, false);
        return new SongViewHolder(itemView);
    }

    /**
     * notifyItemRemoved animates the row away, and notifyItemRangeChanged then rebinds from the
     * removed position so shifted rows get listeners holding their new positions. For example,
     * with 5 songs, removeAt(1) leaves 4 and rebinds starting at position 1 with a count of 4.
     */
    public void removeAt(int position) {
        songs.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, songs.size());
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        ImageView moreButton;

        /**
         * Finds the card, title and menu button once per inflated view; the title gets the
         * adapter's shared typeface.
         */
        SongViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            nameText = itemView.findViewById(R.id.name);
            nameText.setTypeface(typeface);
            moreButton = itemView.findViewById(R.id.more);
        }
    }
}
