/*
 * Generic BaseAdapter over a caller-supplied List that subclasses extend by overriding getView.
 * The mutators change the shared list directly on the calling thread, then post
 * notifyDataSetChanged to the main looper, so the view refresh runs later on the UI thread. Each
 * mutator does nothing while the list is null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.List;

/**
 * ClassName: CommenAdapter<br/>
 * Function: 通用adapter
 */
public class CommenAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mCards;

    public CommenAdapter(Context context,List<T> cards) {
        mContext=context;
        mCards=cards;
    }

    public CommenAdapter(){}

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return position>=getCount()?null:mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mCards;
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view untouched, so subclasses must supply the real row.
        return convertView;
    }

    public void removeAll(){
        if (getList() != null) {
            // Removing the list's own elements from itself empties it while keeping the same list
            // instance the caller shared.
            getList().removeAll(getList());
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void addAll(List<T> list){
        if (getList() != null) {
            getList().addAll(list);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void removeItem(T item){
        if (getList() != null) {
            getList().remove(item);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void remove(int position){
        // Out-of-range positions are ignored without notifying.
        if (getList() != null && position >= 0 && position < getCount()) {
            getList().remove(position);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

    public void update(T orig,T dest){
        if(TextUtil.isValidate(getList()) && getList().contains(orig)){
            // Replaces the first occurrence in place and keeps its position: for [a, b, c],
            // update(b, x) finds index 1, removes b and inserts x there, giving [a, x, c].
            int index=getList().indexOf(orig);
            getList().remove(index);
            getList().add(index,dest);
            new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
        }
    }

}
