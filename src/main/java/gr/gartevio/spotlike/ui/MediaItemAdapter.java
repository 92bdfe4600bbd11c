/*
 * Shows SpotItem cards in a RecyclerView. Callers replace the whole list through submit. Each bind
 * fills the title, subtitle and artwork, adds a badge for tracks only, and wires two clicks: the
 * card goes to the listener given at construction, and the open button goes straight to
 * PlaybackHelper.openInSpotify.
 */
package gr.gartevio.spotlike.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import gr.gartevio.spotlike.R;
import gr.gartevio.spotlike.api.SpotItem;
import gr.gartevio.spotlike.util.PlaybackHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaItemAdapter extends RecyclerView.Adapter<MediaItemAdapter.VH> {

    public interface Listener {
        void onClick(SpotItem item);
    }

    /**
     * The adapter's own list. submit copies entries into it, so later changes to the caller's list
     * are not seen until the next submit.
     */
    private final List<SpotItem> items = new ArrayList<>();
    private final Listener listener;

    public MediaItemAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the adapter. Every submit redraws all rows, because no diff is computed.
     */
    public void submit(List<SpotItem> next) {
        items.clear();
        if (next != null) items.addAll(next);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SpotItem item = items.get(position);
        holder.title.setText(item.title);
        // A missing subtitle falls back to the item type, e.g. a track with no artist shows
        // "track".
        String sub = item.subtitle != null ? item.subtitle : item.type;
        holder.sub.setText(sub);
        // Holders are reused, so the art is either loaded or explicitly reset. Otherwise a
        // recycled row would keep the image of the item it showed before.
        if (item.imageUrl != null) {
            Glide.with(holder.art).load(item.imageUrl).centerCrop().into(holder.art);
        } else {
            // Cancels a load still pending for the item this holder showed before.
            Glide.with(holder.art).clear(holder.art);
            holder.art.setImageDrawable(null);
            // A dark fill stands in for artwork when the item has no image URL.
            holder.art.setBackgroundColor(0xFF282828);
        }

        // Only tracks get a badge. It reads as preview when previewUrl is non-empty and as Spotify
        // otherwise, with the same colours in both cases.
        if ("track".equals(item.type)) {
            holder.badge.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.previewUrl)) {
                holder.badge.setText(R.string.badge_preview);
                holder.badge.setTextColor(0xFF121212);
                holder.badge.setBackgroundResource(R.drawable.bg_pill_green);
            } else {
                holder.badge.setText(R.string.badge_spotify);
                holder.badge.setTextColor(0xFF121212);
                holder.badge.setBackgroundResource(R.drawable.bg_pill_green);
            }
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // Listeners are set on every bind, so they capture this position's item and not the one a
        // reused holder showed before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(item);
        });
        holder.open.setOnClickListener(v -> PlaybackHelper.openInSpotify(v.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's child views once per inflated row, so binding does no view lookups.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView art;
        TextView title;
        TextView sub;
        TextView badge;
        ImageButton open;

        VH(View v) {
            super(v);
            art = v.findViewById(R.id.itemArt);
            title = v.findViewById(R.id.itemTitle);
            sub = v.findViewById(R.id.itemSubtitle);
            badge = v.findViewById(R.id.itemBadge);
            open = v.findViewById(R.id.itemOpenSpotify);
        }
    }
}
