/*
 * Binds TaskListBean rows into a RecyclerView, with each row showing a title, an address and a
 * commission line. The constructor keeps the list it is given, so a screen that adds to that list
 * and notifies the adapter sees the new rows. Row taps go to an optional ItemClickCallBack that
 * the screen may set at any time. With no callback set, taps do nothing.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;

import java.util.List;

/**
 * Task list rows: title, address and commission; a tap reports the row's position in the list.
 */
public class ThusiasticAdapter extends RecyclerView.Adapter<ThusiasticAdapter.ViewHolder> {
    private final List<TaskListBean> datas;
    /**
     * May stay null. The listener reads it at tap time, so a callback set after the rows are bound
     * still receives taps.
     */
    private ItemClickCallBack clickCallBack;

    public ThusiasticAdapter(List<TaskListBean> datas, Context context) {
        this.datas = datas;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thusiastic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TaskListBean bean = datas.get(position);
        holder.title.setText(bean.getTitle());
        holder.addr.setText(bean.getAddress());
        // commision_one is text put in as it is; for example, "5" shows as 佣金：5元, with no number
        // formatting.
        holder.commision.setText("佣金：" + bean.getCommision_one() + "元");
        holder.itemView.setOnClickListener(v -> {
            if (clickCallBack != null) {
                // Reports the position captured at this bind, so the adapter must be notified
                // after rows are inserted or removed for taps to give the right index.
                clickCallBack.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    /**
     * Looks up the three text views once per inflated row, so binding doesn't search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, addr, commision;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_thusiastic_title);
            addr = view.findViewById(R.id.item_thusiastic_addr);
            commision = view.findViewById(R.id.item_thusiastic_commision);
        }
    }
}
