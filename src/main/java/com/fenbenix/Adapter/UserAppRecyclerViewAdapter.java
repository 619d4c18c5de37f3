/*
 * Feeds a list of ApplicationData into a RecyclerView. Each row is inflated from
 * view_holder_user_app and handed the adapter's context and click callback, and binding gives the
 * holder the item at its position. setUserApplication must be called before the RecyclerView asks
 * for the count.
 */
package com.fenbenix.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenix.Data.ApplicationData;
import com.fenbenix.R;
import com.fenbenix.View.UserAppViewHolder;

import java.util.ArrayList;

public class UserAppRecyclerViewAdapter extends RecyclerView.Adapter<UserAppViewHolder> {

    /**
     * Position-based callbacks that the adapter hands to every holder it creates.
     */
    public interface ClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }

    private ArrayList<ApplicationData> userApplication;
    private Context context;
    private ClickListener mCallback;

    public UserAppRecyclerViewAdapter(Context _context, ClickListener callBack) {
        context = _context;
        mCallback = callBack;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh after replacing it.
     */
    public void setUserApplication(ArrayList<ApplicationData> _userApplication) {
        userApplication = _userApplication;
    }

    @Override
    public UserAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_user_app, parent, false);
        return new UserAppViewHolder(v, context, mCallback);
    }

    @Override
    public void onBindViewHolder(UserAppViewHolder holder, int position) {
        holder.setApplicationData(userApplication.get(position));
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public ApplicationData getItem(int i){
        return userApplication.get(i);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if no list has been set yet.
        return userApplication.size();
    }

}
