/*
 * Shows one name per row and colours it by comparing the row's adapter position with the stored
 * selection. A click only reports the position to the listener, and the listener decides whether
 * to change the selection. The selection is read only while binding, so a new value takes effect
 * after the caller notifies the adapter.
 */
package com.shop.manger.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.model.CdListBean;

import java.util.List;

/**
 * Lists items by name and colours the selected one. selectPosition is static, so every instance
 * shares it.
 */
public class SelecCdAdapter extends RecyclerView.Adapter<SelecCdAdapter.ViewHolder> {

    private List<CdListBean.ItemsBean> dataList;
    public BaseActivity mContext;
    private OnItemClickListener listener;


    public SelecCdAdapter(List<CdListBean.ItemsBean> dataList,BaseActivity context) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fl_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (dataList.size() > 0) {

            holder.txt_name.setText(dataList.get(position).getName());

        }

        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick(position);
                }
            }
        });
        // Colouring runs on every bind, so a recycled row never keeps the colour of its previous
        // position.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Starts at 0, so the first row shows as selected until another value is set.
     */
    private static int selectPosition = 0;


    /**
     * Writes the shared static field, so the selection changes for all instances; rows recolour
     * only when they are rebound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * 创建表示条目点击事件的接口。
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private View mContentView;
        TextView txt_name;
        public ViewHolder (View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            mContentView = itemView;

        }

        public void bind(){
            // 选中项与未选中项使用不同的文字颜色
            if (getAdapterPosition() == getSelectPosition())
            {
                txt_name.setTextColor(txt_name.getResources().getColor(R.color.txtselect));
            }
            else
                {
                    txt_name.setTextColor(txt_name.getResources().getColor(R.color.unselect));
                }
        }

    }

    /**
     * Refills the caller's list in place and keeps the selection index, so the index may now point
     * at a different item, or past the end, in which case no row is coloured as selected.
     */
    public void updateData(List<CdListBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }


}
