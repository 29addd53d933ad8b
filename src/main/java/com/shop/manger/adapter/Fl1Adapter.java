/*
 * Shows the labels of FlMsgBean.CategoryListBean entries in a RecyclerView, highlighting one row
 * and reporting taps. The highlight comes from a static selectPosition that the instance setter
 * writes and each ViewHolder.bind compares with its adapter position, so every Fl1Adapter shares
 * it. Taps go to an optional OnItemClickListener with the position the holder was bound at.
 */
package com.shop.manger.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.model.FlMsgBean;

import java.util.List;

public class Fl1Adapter extends RecyclerView.Adapter<Fl1Adapter.ViewHolder> {
    private List<FlMsgBean.CategoryListBean> dataList;
    public BaseActivity mContext;

    public Fl1Adapter(List<FlMsgBean.CategoryListBean> dataList, BaseActivity mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fl_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (dataList.size() > 0) {
            holder.txt_name.setText(dataList.get(position).getLabel());

        }
        // Every bound row gets a tap listener, but it does nothing until setOnItemClickListener is
        // called.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // Recoloring on each bind keeps a recycled holder from carrying an old highlight.
        holder.bind();
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mContentView;
        TextView txt_name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            this.mContentView = itemView;
        }

        public void bind() {
            // With the default selectPosition of 0 the first row is highlighted; after
            // setSelectPosition(3), row 3 turns txtselect only when it is next bound, since the
            // setter does not notify the adapter.
            if (getAdapterPosition() == getSelectPosition()) {
                txt_name.setTextColor(txt_name.getResources().getColor(R.color.txtselect));
            } else {
                txt_name.setTextColor(txt_name.getResources().getColor(R.color.unselect));

            }
        }
    }

    private OnItemClickListener listener;
    private static int selectPosition;

    public static int getSelectPosition() {
        return selectPosition;
    }

    /**
     * An instance method that writes the static field, so calling it on one adapter moves the
     * highlight for all of them.
     */
    public void setSelectPosition(int selectPosition) {
        Fl1Adapter.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

    }

    /**
     * Empties and refills the list object given to the constructor, so the caller's list changes
     * too, then rebinds every row.
     */
    public void updateData(List<FlMsgBean.CategoryListBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
