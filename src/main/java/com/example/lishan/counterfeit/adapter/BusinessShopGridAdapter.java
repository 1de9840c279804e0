/*
 * Feeds a list of File cells to a grid. Photos load through Glide, and the add cell shows a fixed
 * icon. The screen owns the list: it passes the list in with setChannel_info and calls
 * notifyDataSetChanged after editing it. A tap on the delete mark goes through onDelete to the
 * onBackImgShut callback with the cell's position. addIcon, showsPlayMark and onDelete are
 * package-private hooks that a subclass overrides for a video grid.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;

import java.io.File;
import java.util.List;

/**
 * Photo grid. A File with an empty path is the "add" cell; a photo shows its thumbnail and a
 * delete mark that reports its position.
 */
public class BusinessShopGridAdapter extends BaseAdapter {
    private final Context context;
    private List<File> channel_info;
    private final onBackImgShut back;

    public BusinessShopGridAdapter(Context context, onBackImgShut back) {
        this.context = context;
        this.back = back;
    }

    /**
     * Keeps the list itself, so the screen's later changes show after notifyDataSetChanged.
     */
    public void setChannel_info(List<File> channel_info) {
        this.channel_info = channel_info;
    }

    @Override
    public int getCount() {
        // Zero before setChannel_info is called, so the grid starts empty instead of throwing.
        return channel_info == null ? 0 : channel_info.size();
    }

    @Override
    public Object getItem(int position) {
        return channel_info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled, so both branches below set the play mark, the delete mark and
            // the image each time; skipping one would leave a previous cell's state showing.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_media, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.grid_image);
        View play = convertView.findViewById(R.id.grid_play);
        View delete = convertView.findViewById(R.id.grid_delete);
        File file = channel_info.get(position);
        // A File made from an empty string, as in new File(""), has the path "" and marks the add
        // cell; any other path is a photo.
        boolean add = file.getPath().isEmpty();
        play.setVisibility(!add && showsPlayMark() ? View.VISIBLE : View.GONE);
        delete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            // Cancels any Glide load still bound to a recycled view; otherwise a late photo could
            // paint over the add icon.
            Glide.clear(image);
            image.setImageResource(addIcon());
        } else {
            Glide.with(context).load(file).centerCrop().into(image);
            // The position is captured per bind. Only photo cells get a listener, and the add cell
            // hides its delete mark, so an old listener on it can't be tapped.
            delete.setOnClickListener(v -> onDelete(position));
        }
        return convertView;
    }

    int addIcon() {
        return R.mipmap.icon_add_photo;
    }

    boolean showsPlayMark() {
        return false;
    }

    void onDelete(int position) {
        back.onBackImgShut(position);
    }

    public interface onBackImgShut {
        void onBackImgShut(int position);
    }
}
