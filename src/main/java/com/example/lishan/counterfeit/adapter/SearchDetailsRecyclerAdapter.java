/*
 * Binds a grid of media paths relative to ComantUtils.serverRoot. Each cell holds both a video
 * player and an image view and shows the one that fits the path. A video's start button opens
 * VideStartAct with the full URL. An image loads through Glide, and tapping it opens a full-screen
 * dialog with the enlarged picture, which closes on a tap on the picture or outside it. The host
 * sets the list with setChannel_info and the Activity with setAct before binding, because binding
 * and the click handlers use both.
 */
package com.example.lishan.counterfeit.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cx.video.JCVideoPlayerStandard;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.VideStartAct;
import com.lykj.aextreme.afinal.utils.Debug;

import java.util.List;

public class SearchDetailsRecyclerAdapter extends RecyclerView.Adapter<SearchDetailsRecyclerAdapter.ViewHolder> {
    private List<String> channel_info;
    private Context context;
    private Activity act;
    /**
     * Only stored and returned by its accessors; binding never reads it.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setChannel_info(List<String> channel_info) {
        this.channel_info = channel_info;

    }

    public SearchDetailsRecyclerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout's root size attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchdetails, null, false);
        return new ViewHolder(v);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // The type is chosen by substring rather than by suffix. For example, "a/b.mp4" and
            // "a/b.3gp" go to the video branch, and "a/b.jpg" falls through to the image branch.
            if (channel_info.get(position).contains(".mp4")||channel_info.get(position).contains(".3gp")) {
                holder.ivChannel.setVisibility(View.VISIBLE);
                Debug.e("----------" + channel_info.get(position));
                // Only one of the two views is visible. Both visibilities are set in each branch
                // because a recycled cell may have shown the other kind.
                holder.haderImage.setVisibility(View.GONE);
                // Paths are relative; ComantUtils.serverRoot is prepended to build the URL passed
                // to the player.
                holder.ivChannel.setUp(ComantUtils.serverRoot + channel_info.get(position), 1, "");
                // Setting a click listener on startButton replaces the player's own one, so
                // tapping start opens a separate activity. act must be set first, because it
                // starts that activity.
                holder.ivChannel.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("PATH", ComantUtils.serverRoot + channel_info.get(position));
                        intent.setClass(context, VideStartAct.class);
                        act.startActivity(intent);
                    }
                });
            } else {
                holder.ivChannel.setVisibility(View.GONE);
                holder.haderImage.setVisibility(View.VISIBLE);
                Debug.e(ComantUtils.serverRoot + channel_info.get(position));
                Glide.with(context).load(ComantUtils.serverRoot + channel_info.get(position)).into(holder.haderImage);
                holder.haderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // The dialog's content is sized to the full default display width and
                            // height, giving a full-screen preview.
                            final Dialog dialog1 = new Dialog(act);

                            Display display = act.getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            int height = display.getHeight();
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                            View view1 = LayoutInflater.from(act).inflate(R.layout.toast_pic_big, null);
                            dialog1.setContentView(view1, layoutParams);
                            dialog1.setCanceledOnTouchOutside(true);
                            ImageView image = view1.findViewById(R.id.image);
                            // The dialog loads the same relative path through Glide bound to act
                            // instead of context.
                            Glide.with(act).load(ComantUtils.serverRoot + channel_info.get(position)).into(image);
                            dialog1.show();
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });

                    }
                });
            }
        }


    @Override
    public int getItemCount() {
        // setChannel_info must have supplied a list before the adapter is attached, since its size
        // is read here.
        return channel_info.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items shift.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private JCVideoPlayerStandard ivChannel;
        private ImageView haderImage;
        private LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            ivChannel = view.findViewById(R.id.item_segrids_video);
            haderImage = view.findViewById(R.id.item_segrids_image);
            linearLayout = view.findViewById(R.id.search_item);
        }
    }
}
