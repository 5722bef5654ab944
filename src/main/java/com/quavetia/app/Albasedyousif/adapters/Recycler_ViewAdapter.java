/*
 * Fills a RecyclerView with a mixed list in which each SongItem's view type picks a layout: a song
 * card for 1 or a native ad row for 2. Song cards get a popup for ringtone, alarm tone, share and
 * add to favorites, and every action except share is confirmed by a toast. Tapping a card opens
 * either the player or the ad screen, decided by the static play_count that all instances of this
 * class share. Ad rows request their ad when the holder is built, and binding does not touch them.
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
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;

public class Recycler_ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Because it is static, the count carries over between adapter instances and screens; this
     * class resets it to 0 only when it reaches 2.
     */
    public static int play_count=0;
    private List<SongItem> mList;

    private Context context;
    Utils utils;
    Typeface typeface;
    /**
     * The constructor leaves typeface unset; onCreateViewHolder assigns it before any card holder
     * is built.
     */
    public Recycler_ViewAdapter(List<SongItem> mList, Context context) {
        this.mList = mList;
        this.context = context;
        utils = new Utils();
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type drives both onCreateViewHolder and the bind switch, and only 1
        // and 2 have layouts there.
        return mList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
        // The item is read once into a final local, so the popup and tap listeners act on this
        // SongItem object rather than looking it up by index later.
        final SongItem song = mList.get(holder.getAdapterPosition());
        // Only type 1 has bind work; a native ad row keeps whatever its constructor loaded.
        switch (holder.getItemViewType()) {
            case 1:
                final MenuItemViewHolder_main viewHolder= (MenuItemViewHolder_main) holder;
                // For example, "com.quavetia.app.Albasedyousif:raw/song1" becomes
                // "com.quavetia.app.Albasedyousif:song1".
                final String resourceName = context.getResources().getResourceName(song.getSongResID()).replace("raw/", "");
                viewHolder.nameText.setText(song.getSongName());
                viewHolder.cardView.setCardBackgroundColor(song.getColor());

                viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(context, viewHolder.moreButton);
                        popupMenu.inflate(R.menu.song_context_menu);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Share leaves t null, so that action shows no toast.
                                Toast t=null;
                                switch (item.getItemId()) {
                                    case R.id.setRingtone:
                                        utils.setRingtone(context, resourceName, 0, song.getSongName());
                                        t = Toast.makeText(context, context.getString(R.string.ringtone_notification), Toast.LENGTH_LONG);
                                        break;

                                    case R.id.setAlarmTone:
                                        utils.setRingtone(context, resourceName, 1, song.getSongName());
                                        t = Toast.makeText(context, context.getString(R.string.alram_notificaiton), Toast.LENGTH_LONG);
                                        break;
                                    case R.id.shareSong:
                                        utils.shareSong(context, resourceName, song.getSongName());
                                        break;
                                    case R.id.addToFavorite:
                                        Favorite.getInstance(context).addSong(song.getId());
                                        t = Toast.makeText(context, context.getString(R.string.fav_notification), Toast.LENGTH_LONG);

                                        break;
                                }
                                if (t != null)
                                    t.show();
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent intent;
                        // Traced from 0: the first tap makes 1 and opens SongsActivity, the second
                        // makes 2, opens AdsAct and resets to 0, and the third starts again at 1.
                        play_count++;
                        // every second opened song goes through the ad screen
                        if(play_count>=2) {
                            intent = new Intent(context, AdsAct.class);
                            play_count=0;
                            // AdsAct gets the same three extras the player branch sends.
                            intent.putExtra("id", song.getId());
                            intent.putExtra("name", resourceName);
                            intent.putExtra("name_model", song.getSongName());
                        }
                        else{
                            intent = new Intent(context, SongsActivity.class);
                            intent.putExtra("id", song.getId());
                            intent.putExtra("name", resourceName);
                            intent.putExtra("name_model", song.getSongName());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a
                            // non-Activity context, and only this branch sets it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Assigned before either holder is constructed, because the MenuItemViewHolder_main
        // constructor reads typeface.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                View cardItem = inflater.inflate(R.layout.carditem, parent, false);
                viewHolder = new MenuItemViewHolder_main(cardItem);
                break;
            case 2:
                View nativeItem = inflater.inflate(R.layout.list_item_native, parent, false);
                viewHolder = new ViewHolderNative_main(nativeItem);
                break;
        }
        return viewHolder;
    }

    /**
     * Declared as an inner (non-static) class so its constructor can read the adapter's typeface
     * field.
     */
    protected class MenuItemViewHolder_main extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameText;
        ImageView moreButton;
        ImageView photoView;

        MenuItemViewHolder_main(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            nameText = itemView.findViewById(R.id.name);
            nameText.setTypeface(typeface);
            moreButton = itemView.findViewById(R.id.more);
            photoView = itemView.findViewById(R.id.photoCard);

        }

    }
    /**
     * The ad is requested while the holder is built, so each newly inflated ad row sends one
     * request; a recycled holder does not send another.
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
