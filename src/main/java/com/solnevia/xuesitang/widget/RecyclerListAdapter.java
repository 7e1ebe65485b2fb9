/*
 * Keeps the rows in one mutable list that several getters and each holder hand out by reference.
 * Each mutator changes the list, then sends the matching RecyclerView notification. Code that
 * edits the returned list directly must notify the adapter itself.
 */
package com.solnevia.xuesitang.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the app's lists: holds the items and binds each row through its ViewHolder.
 * Subclasses create the holders; a holder overrides bind or bindData, both called for each row.
 */
public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerListAdapter<T>.ViewHolder> {
    protected List<T> list = new ArrayList<>();

    public RecyclerListAdapter(Activity activity) {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = getItem(position);
        // bind runs before bindData; both do nothing unless overridden.
        holder.bind(item, position);
        holder.bindData(item, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * getItems, getList and getDataList all return the live list, not a copy.
     */
    public List<T> getItems() {
        return list;
    }

    public List<T> getList() {
        return list;
    }

    public List<T> getDataList() {
        return list;
    }

    public void add(T item) {
        list.add(item);
        // After the add, the new item sits at size − 1.
        notifyItemInserted(list.size() - 1);
    }

    public void add(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(List<T> items) {
        // A null list is ignored and nothing is notified.
        if (items == null) return;
        int start = list.size();
        list.addAll(items);
        // Three items plus two new ones notify range (3, 2).
        notifyItemRangeInserted(start, items.size());
    }

    public void addItems(List<T> items) {
        addAll(items);
    }

    public void setData(List<T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // indexOf matches by equals and removes only the first match; an absent item is ignored.
        int position = list.indexOf(item);
        if (position >= 0) remove(position);
    }

    public void remove(int position) {
        // An out-of-range position throws before any notification.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so each holder's getItems reads its own adapter's list.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(T item, int position) {
        }

        public void bindData(T item, int position) {
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public List<T> getItems() {
            return list;
        }
    }
}
