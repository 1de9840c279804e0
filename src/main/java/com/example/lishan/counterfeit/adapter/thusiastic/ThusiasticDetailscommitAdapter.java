/*
 * Binds a list of TaskCommentListBean entries to adapter rows, each showing the author's avatar
 * and nickname, the comment text and the reply text. The caller hands in the list through
 * setDatas, and getCount, getItem and getView then read that same list without copying it. getView
 * inflates a row only when no recycled view is given, caches the row's four views in a ViewHolder
 * stored as the view's tag, and on later calls just fetches that holder and rebinds it.
 */
package com.example.lishan.counterfeit.adapter.thusiastic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.lykj.aextreme.afinal.adapter.BaseAdapter;

import java.util.List;

public class ThusiasticDetailscommitAdapter extends BaseAdapter {
    private List<TaskCommentListBean> datas;
    private Context context = null;

    public ThusiasticDetailscommitAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called before the adapter is asked for its count, because getCount calls size() on
     * datas with no null check; the reference is kept, so later changes to the passed list show up
     * on the next bind.
     */
    public void setDatas(List<TaskCommentListBean> datas) {
        this.datas = datas;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the comment, if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflation and the four findViewById lookups happen only for a fresh row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_thusiasticdetailscmmit,
                            null, true);
            mViewHolder.imageViewHader = convertView.findViewById(R.id.ThusiasticDetailscommit_image);
            mViewHolder.nickName = convertView.findViewById(R.id.ThusiasticDetailscommit_nickName);
            mViewHolder.context = convertView.findViewById(R.id.ThusiasticDetailscommit_content);
            mViewHolder.replay = convertView.findViewById(R.id.ThusiasticDetailscommit_replay);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final TaskCommentListBean bean = datas.get(position);
        // The avatar URL is ComantUtils.serverRoot followed by the author's headimgurl.
        // getCreate_by must not return null here.
        Glide.with(context).load(ComantUtils.serverRoot + bean.getCreate_by().getHeadimgurl())
                .placeholder(R.mipmap.icon_xm1)
                .into(mViewHolder.imageViewHader);
        mViewHolder.nickName.setText(bean.getCreate_by().getNickname());
        mViewHolder.context.setText(bean.getContent());

        mViewHolder.replay.setText(bean.getReplay());
        return convertView;
    }

    /**
     * Holds the avatar image and the nickname, content and reply text views of one row; the field
     * named context is the content TextView, not a Context.
     */
    class ViewHolder {
        private ImageView imageViewHader;
        private TextView nickName;
        private TextView context;
        private TextView replay;
    }
}
