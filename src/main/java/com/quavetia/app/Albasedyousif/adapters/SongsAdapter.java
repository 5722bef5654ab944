/*
 * Shows a fixed array of songs as cards, each with a popup for ringtone, alarm tone, share or add
 * to favorites, and a tap that opens the player or the ad screen. The array length is the item
 * count, and nothing in this class removes items. Binding computes one resource name per row,
 * which the popup and tap handlers share. Taps are counted in a static play_count that belongs to
 * this class, separate from Recycler_ViewAdapter's counter of the same name.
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
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.quavetia.app.Albasedyousif.R;
import com.quavetia.app.Albasedyousif.activites.AdsAct;
import com.quavetia.app.Albasedyousif.activites.SongsActivity;
import com.quavetia.app.Albasedyousif.models.SongItem;
import com.quavetia.app.Albasedyousif.utils.Favorite;
import com.quavetia.app.Albasedyousif.utils.Utils;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongViewHolder> {

    /**
     * Counts taps across all SongsAdapter instances; reaching 2 sends that tap to AdsAct and
     * resets the count. Starting from 0, taps therefore alternate between player and ad screen.
     */
    public static int play_count=0;
    Context context;
    SongItem[] songs;
    Typeface typeface;
    Utils utils;

    public SongsAdapter(Context context, SongItem[] songs) {
        this.context = context;
        this.songs = songs;
        utils = new Utils();
        // Created in the constructor, before onCreateViewHolder builds any holder, because the
        // holder constructor reads it.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
    }

    @Override
    public int getItemCount() {
        return songs.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {

        // For example, "com.quavetia.app.Albasedyousif:raw/song1" becomes
        // "com.quavetia.app.Albasedyousif:song1".
        final String resourceName = context.getResources().getResourceName(songs[position].
                getSongResID()).replace("raw/", "");
        holder.nameText.setText(songs[position].getSongName());
        // The title and card color come straight from the item, so getColor must return a color
        // value, not a resource id.
        holder.cardView.setCardBackgroundColor(songs[position].getColor());

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.moreButton);
                popupMenu.inflate(R.menu.song_context_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Share leaves t null, so only the other three actions show a toast.
                        Toast t=null;
                        switch (item.getItemId()) {
                            case R.id.setRingtone:
                                // The third argument is the only difference between the two
                                // setRingtone calls: 0 for ringtone, 1 for alarm tone.
                                utils.setRingtone(context, resourceName, 0
                                        , songs[position].getSongName());
                                 t=Toast.makeText(context, context.getString(R.string.ringtone_notification), Toast.LENGTH_LONG);
                                break;
                            case R.id.setAlarmTone:
                                utils.setRingtone(context, resourceName, 1,
                                        songs[position].getSongName());
                                 t=Toast.makeText(context, context.getString(R.string.alram_notificaiton), Toast.LENGTH_LONG);

                                break;
                            case R.id.shareSong:
                                utils.shareSong(context, resourceName, songs[position].getSongName());
                                break;
                            case R.id.addToFavorite:
                                // Adds the song by id only; the displayed array is left as it is.
                                Favorite.getInstance(context).addSong(songs[position].getId());
                                 t=Toast.makeText(context, context.getString(R.string.fav_notification), Toast.LENGTH_LONG);

                                break;
                        }

                        if(t!=null)
                            t.show();
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent;
                play_count++;
                // Both targets get "id", "name" (the stripped resource name, which the player
                // shares) and "name_model" (the display title).
                if(play_count>=2) {
                    intent = new Intent(context, AdsAct.class);
                    intent.putExtra("id", songs[position].getId());
                    intent.putExtra("name", resourceName);
                    intent.putExtra("name_model", songs[position].getSongName());
                }
                else{
                    intent = new Intent(context, SongsActivity.class);
                    intent.putExtra("id", songs[position].getId());
                    intent.putExtra("name",resourceName);
                    intent.putExtra("name_model",songs[position].getSongName());
                    // Only the player branch sets FLAG_ACTIVITY_NEW_TASK, which lets the start
                    // work from a non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }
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
     * Declared as an inner class so its constructor can apply the adapter's typeface to the title.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        ImageView moreButton;
        ImageView photoView;

        SongViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            nameText = itemView.findViewById(R.id.name);
            nameText.setTypeface(typeface);
            moreButton = itemView.findViewById(R.id.more);
            photoView = itemView.findViewById(R.id.photoCard);
        }
    }
    /**
     * Looks up the adView in its layout and requests an ad as soon as the holder is constructed.
     */
    public static class ViewHolderNative_main extends RecyclerView.ViewHolder {
        public NativeExpressAdView adView;


        public ViewHolderNative_main(View view) {
            super(view);
            adView = view.findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }

    }
}
