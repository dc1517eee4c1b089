/*
 * Builds a list of unique category labels from the articles and shows each as a tappable chip.
 * setNewsItems rebuilds that list and keeps the current selection only if the label still exists;
 * setSelectedCategory stores a label without checking it. Neither method notifies the
 * RecyclerView, so the bar redraws only after the caller notifies the adapter. A tap does not
 * change the selection: it only reports the label, and the selection changes when a label comes
 * back through setSelectedCategory.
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

/**
 * The category bar over the news list: the "all" label, then each category of the articles once,
 * in the order they first appear. Tapping one hands its label to the callback.
 */
public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.Holder> {
    private final Context context;
    private final NewsResultCallback<String> callback;
    private final List<String> categories = new ArrayList<>();
    private String selectedCategory;

    public NewsCategoryAdapter(Context context, NewsResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
        // Starts on the same localized "all" string that setNewsItems puts at index 0, so the
        // first bind highlights it.
        selectedCategory = context.getString(R.string.category_all);
    }

    public void setNewsItems(List<NewsItem> newsItems) {
        categories.clear();
        // Index 0 is always "all", so an empty article list still leaves one chip.
        categories.add(context.getString(R.string.category_all));
        for (NewsItem item : newsItems) {
            // Null categories are skipped, and contains keeps each label once in first-seen order;
            // categories A, B, A, null give [all, A, B].
            if (item.category != null && !categories.contains(item.category)) categories.add(item.category);
        }
        // If the selected label is gone from the new articles, the selection falls back to "all",
        // which is always present.
        if (!categories.contains(selectedCategory)) selectedCategory = categories.get(0);
    }

    public void setSelectedCategory(String category) {
        // An unknown label is accepted and simply leaves no chip highlighted.
        selectedCategory = category;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.news_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String category = categories.get(position);
        holder.name.setText(category);
        holder.name.setSelected(category.equals(selectedCategory));
        // The listener is set again on every bind, so a recycled holder reports the label of its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; selectedCategory is left unchanged here.
                callback.refreshSignal(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.news_category_name);
        }
    }
}
