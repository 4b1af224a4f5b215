/*
 * Binds the list owned by the hosting activity to rows and reports taps back to it. The list is
 * held by reference and read on every count and bind, so the activity must call a notify method
 * after changing it. The host must be ManageLinkActivity or FreeLinksActivity, because any other
 * activity fails the cast when a row is tapped.
 */
package com.norvilia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilia.R;
import com.norvilia.activity.FreeLinksActivity;
import com.norvilia.activity.ManageLinkActivity;
import com.norvilia.model.LinkData;

import java.util.ArrayList;

/**
 * Shows each link in a row. A tap goes to the screen's onLinkClick.
 */
public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.ViewHolder> {
    private ArrayList<LinkData> linkDataArrayList;
    private Activity mActivity;

    public LinksAdapter(ArrayList<LinkData> linkDataArrayList, Activity mActivity) {
        this.linkDataArrayList = linkDataArrayList;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root view of row_link to be a TextView.
        return new ViewHolder((TextView) LayoutInflater.from(mActivity).inflate(R.layout.row_link, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LinkData linkData = linkDataArrayList.get(position);
        holder.tvLink.setText(linkData.getLink());
        // A new listener is set on every bind, so a recycled row reports the item it now shows,
        // not an earlier one.
        holder.tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof ManageLinkActivity)
                    ((ManageLinkActivity) mActivity).onLinkClick(linkData);
                else
                    ((FreeLinksActivity) mActivity).onLinkClick(linkData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return linkDataArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLink;

        ViewHolder(TextView tvLink) {
            super(tvLink);
            this.tvLink = tvLink;
        }
    }
}
