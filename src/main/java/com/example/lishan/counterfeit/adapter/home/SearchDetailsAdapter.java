/*
 * Lists HonestDetailsBean entries. Each row shows the poster's avatar, nickname, creation date and
 * content, with a nested 4-column XRecyclerView grid of that entry's media driven by
 * SearchDetailsRecyclerAdapter. The Activity given to setAct is passed to each nested adapter,
 * which uses it to start activities and show dialogs. Tapping a row's yiyi view reports the row
 * position to ItemClickCallBack.
 */
package com.example.lishan.counterfeit.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.SearchDetailsRecyclerAdapter;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class SearchDetailsAdapter extends RecyclerView.Adapter<SearchDetailsAdapter.ViewHolder>{
    public List<HonestDetailsBean> datas = null;
    private Context context;
    private Activity act;
    private ItemClickCallBack clickCallBack;
    /**
     * Holds only the nested adapter built most recently, because each bind overwrites it.
     */
    private SearchDetailsRecyclerAdapter adapter=null;

    public interface ItemClickCallBack
    {
        void onItemClick(int p);
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    public void setClickCallBack(ItemClickCallBack i)
    {
        this.clickCallBack = i;
    }

    public SearchDetailsAdapter(List<HonestDetailsBean> datas, Context context) {
        this.datas = datas;
       this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchdetailsview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.yiyi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // There is no null check here, so setClickCallBack has to be called before the
                // first tap on yiyi.
                clickCallBack.onItemClick(position);
            }
        });
        HonestDetailsBean bean = datas.get(position);
        holder.nerong.setText(bean.getContent());
        // Both the avatar and the nickname need a non-null user_info. The avatar URL is serverRoot
        // plus the user's relative head image path, with icon_userhader shown while it loads.
        Glide.with(context).load(ComantUtils.serverRoot+bean.getUser_info().getHeadimgurl()).placeholder(R.mipmap.icon_userhader).into(holder.imageHader);
        holder.name.setText(bean.getUser_info().getNickname());
        holder.date.setText(bean.getCreate_at());
        // A new layout manager and nested adapter are built on every bind, so a recycled row drops
        // its old grid and shows only this bean's media.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.myGridView.setLayoutManager(gridLayoutManager);
        // Load-more and pull-refresh are disabled so the inner grid only shows the given items.
        holder.myGridView.setLoadingMoreEnabled(false);
        holder.myGridView.setPullRefreshEnabled(false);
        adapter = new SearchDetailsRecyclerAdapter(context);
        // Must follow setAct on this adapter, or the nested adapter receives a null Activity.
        adapter.setAct(act);
        // The nested adapter reads this list's size, so getVideoImage() must not return null.
        adapter.setChannel_info(bean.getVideoImage());
        holder.myGridView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        // datas comes from the constructor, and its size is the row count.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageHader;
        public TextView name;
        public TextView date;
        public TextView nerong;
        public TextView yiyi;
        private  XRecyclerView myGridView;

        public ViewHolder(View view) {
            super(view);
            imageHader=view.findViewById(R.id.item_userinformation_imageHader);
            name=view.findViewById(R.id.item_userinformation_name);
            date=view.findViewById(R.id.item_userinformation_date);
            nerong=view.findViewById(R.id.item_userinformation_context);
            yiyi=view.findViewById(R.id.item_userinformation_yiyi);
            myGridView =  view.findViewById(R.id.item_userinformation_myGridView);
        }
    }
}
