/*
 * Shows UserMessageBean messages in a RecyclerView. setDatas supplies the list and the Context,
 * and onCreateViewHolder inflates item_message rows whose child views the ViewHolder finds once
 * per row. onBindViewHolder fills each row's title, description and creation time and wires a row
 * click to the optional ItemClickCallBack. The avatar is not taken from the bean: every row loads
 * the head image of the user held in GlobalUser, prefixed with ComantUtils.serverRoot.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.lykj.aextreme.afinal.utils.Debug;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    public List<UserMessageBean> datas = null;
    private ItemClickCallBack clickCallBack;
    private Context context;

    //这里定义的是一个内部接口
    public interface ItemClickCallBack
    {
        void onItemClick(int i);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack)
    {
        this.clickCallBack = clickCallBack;
    }
    /**
     * Must be called before the adapter is attached, because getItemCount reads datas.size() and
     * binding passes context to Glide. It keeps the caller's list and does not call
     * notifyDataSetChanged.
     */
    public void setDatas(List<UserMessageBean> datas,Context context) {
        this.datas = datas;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new listener is attached on every bind, so a recycled row drops the previous row's
        // handler.
        holder.itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickCallBack != null)
                {
                    // This reports the position captured at bind time, so it stays correct only
                    // while the list is unchanged since that bind.
                    clickCallBack.onItemClick(position);
                }
            }
        });
        UserMessageBean bean = datas.get(position);
        Debug.e("------"+ ComantUtils.serverRoot+GlobalUser.getInstance().getUserData().getHeadimgurl());
        // Every row shows the same image because the URL comes from the global user, not from
        // bean. The placeholder is shown while Glide loads it.
        Glide.with(context).load(ComantUtils.serverRoot+GlobalUser.getInstance().getUserData().getHeadimgurl()).placeholder(R.mipmap.icon_x1).into(holder.hader);
        holder.title.setText(bean.getTitle());
        holder.addr.setText(bean.getDesc());
        holder.date.setText(bean.getCreate_at());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView hader;
        private TextView title;
        private TextView addr;
        private TextView date;
        public LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            // These lookups run once per inflated row and are reused each time the holder is
            // rebound.
            itemLayout = view.findViewById(R.id.item_message1111);
            hader = view.findViewById(R.id.item_message_image);
            title = view.findViewById(R.id.item_message_title);
            addr = view.findViewById(R.id.item_message_addr);
            date = view.findViewById(R.id.item_message_date);

        }
    }
}
