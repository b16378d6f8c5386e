/*
 * Base list adapter over a List of rows. getView asks the subclass for a row view through newView
 * and then has bindView fill it for that position.
 */
package com.ui.uiframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over a List of rows: subclasses make a row in newView and fill it in bindView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected List<T> list;

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // No range or null check; the list view only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // newView receives the recycled convertView, which may be null, and decides whether to
        // reuse it. bindView always runs afterwards on the returned view.
        View view = newView(convertView, position, parent);
        bindView(view, position, parent);
        return view;
    }

    protected abstract View newView(View convertView, int position, ViewGroup parent);

    protected abstract void bindView(View convertView, int position, ViewGroup parent);
}
