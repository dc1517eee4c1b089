/*
 * Shows news items as rows of title and category, and reports the tapped article's URL through
 * callback.refreshSignal. setNewsItems replaces the adapter's own list and redraws it; clearItems
 * empties that list.
 */
package com.zensatia.waweatherlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.R;
import com.zensatia.waweatherlib.info_service.NewsResultCallback;
import com.zensatia.waweatherlib.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/** The news list. Tapping an article hands its URL to the callback. */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    private final Context context;
    private final NewsResultCallback<String> callback;
    /** A copy: the caller's list is left alone by clearItems. */
    private final List<NewsItem> items = new ArrayList<>();

    public NewsAdapter(Context context, NewsResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setNewsItems(List<NewsItem> newsItems) {
        items.clear();
        // newsItems must not be null. Its entries are copied, so later changes to the caller's
        // list do not reach this one.
        items.addAll(newsItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // No change notification is sent here, so the rows on screen refresh only when the caller
        // notifies or new items are set.
        items.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NewsItem item = items.get(position);
        holder.title.setText(item.title);
        holder.category.setText(item.category);
        // A new listener is set on every bind and captures this position's item, so a recycled row
        // reports the article it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must not be null, because it is never checked.
                callback.refreshSignal(item.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView category;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.news_item_title);
            category = view.findViewById(R.id.news_item_category);
        }
    }
}
