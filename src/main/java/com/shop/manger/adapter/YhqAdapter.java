/*
 * Lists coupon records in a RecyclerView and lets each row be toggled, edited or deleted. Binding
 * fills a row's text from the YhqBean.ItemsBean at its position and wires three buttons. The
 * toggle and delete buttons first ask for confirmation through mContext.showPopHd, then send an
 * Enqueue request and, on errno 0, update the shared dataList and rebind every row. The edit
 * button copies the record into extras for ShopHdBjActivity. Taps on the whole row go to an
 * optional OnItemClickListener with the row position, and updateData refills the same list object
 * in place.
 */
package com.shop.manger.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.activity.ShopHdBjActivity;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.model.UpdateYhqBean;
import com.shop.manger.model.YhqBean;
import com.shop.manger.utils.CheckUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YhqAdapter extends RecyclerView.Adapter<YhqAdapter.ViewHolder> {
    /**
     * Backing list held by reference, not copied: removals after a delete and refills in
     * updateData change the caller's list as well.
     */
    private List<YhqBean.ItemsBean> dataList;
    /**
     * Null until setOnItemClickListener is called; row taps are ignored while it stays null.
     */
    private OnItemClickListener listener;
    /**
     * Supplies the inflater, the confirmation popup, toasts and startActivity, so it must be a
     * BaseActivity rather than any Context.
     */
    public BaseActivity mContext;

    public YhqAdapter(List<YhqBean.ItemsBean> dataList, BaseActivity mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yhq_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty list skips all text and button binding; the row click listener further down is
        // still set.
        if (dataList.size() > 0) {
            // The row's coupon: the replies below act on it, wherever it sits in the list by then.
            final YhqBean.ItemsBean item = dataList.get(position);
            holder.txt_name.setText(dataList.get(position).getName());
            holder.txt_num.setText("数量：" + dataList.get(position).getTotal());
            holder.txt_time.setText("活动时间:" + dataList.get(position).getStartTime() + "至" + dataList.get(position).getEndTime());
            // Status picks the toggle label: 0 and 2 offer opposite actions and stay clickable,
            // while -1 shows a pending label and disables the button, so no toggle request can be
            // sent for it.
            if (dataList.get(position).getStatus() == 0) {
                holder.txt_stop.setText("停用");
                holder.txt_stop.setEnabled(true);
            } else if (dataList.get(position).getStatus() == 2) {
                holder.txt_stop.setText("启用");
                holder.txt_stop.setEnabled(true);
            } else if (dataList.get(position).getStatus() == -1) {
                holder.txt_stop.setText("审核中");
                holder.txt_stop.setEnabled(false);
            }
            // MultiUse 0 gets one label; any other value, not just 1, gets the second.
            if (dataList.get(position).getMultiUse() == 0) {
                holder.txt_stuas.setText("新客券");
            }else{
                holder.txt_stuas.setText("满减券");
            }
            // The same CheckUtil.isDateOneBigger1(now, end time) test also gates deletion: when it
            // is false the toggle is hidden, and when it is true the toggle shows. Visibility is
            // set in both branches because holders are reused across rows.
            if (!CheckUtil.isDateOneBigger1(CheckUtil.nowTime(), dataList.get(position).getEndTime())) {
                holder.txt_stop.setVisibility(View.GONE);
            }else{
                holder.txt_stop.setVisibility(View.VISIBLE);
            }

            holder.txt_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms in the popup.
                    mContext.showPopHd("您要确定停/启用操作吗？", "取消", "确定", new showDilog.OKButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, View view) {
                            // The request is a full copy of the record with only the status
                            // changed, read from dataList at the bound position when OK is
                            // pressed.
                            UpdateYhqBean updateYhqBean = new UpdateYhqBean();
                            updateYhqBean.setAddTime(dataList.get(position).getAddTime());
                            updateYhqBean.setBelongsType(dataList.get(position).getBelongsType());
                            updateYhqBean.setBelongsValue(dataList.get(position).getBelongsValue());
                            updateYhqBean.setCouponType(dataList.get(position).getCouponType());
                            updateYhqBean.setDays(dataList.get(position).getDays());
                            updateYhqBean.setDeleted(dataList.get(position).isDeleted());
                            updateYhqBean.setDesc(dataList.get(position).getDesc());
                            updateYhqBean.setDiscount(dataList.get(position).getDiscount());
                            updateYhqBean.setEndTime(dataList.get(position).getEndTime());
                            updateYhqBean.setGoodsType(dataList.get(position).getGoodsType());
                            updateYhqBean.setGoodsValue(dataList.get(position).getGoodsValue());
                            updateYhqBean.setId(dataList.get(position).getId());
                            updateYhqBean.setLimit(dataList.get(position).getLimit());
                            updateYhqBean.setMin(dataList.get(position).getMin());
                            updateYhqBean.setMultiUse(dataList.get(position).getMultiUse());
                            updateYhqBean.setName(dataList.get(position).getName());
                            updateYhqBean.setPic(dataList.get(position).getPic());
                            updateYhqBean.setReceivedNum(dataList.get(position).getReceivedNum());
                            updateYhqBean.setStartTime(dataList.get(position).getStartTime());
                            // Status 0 becomes 2 and 2 becomes 0; for example, an item with status
                            // 2 is sent as 0.
                            if (dataList.get(position).getStatus() ==0) {
                                updateYhqBean.setStatus(2);
                            } else if (dataList.get(position).getStatus() == 2) {
                                updateYhqBean.setStatus(0);
                            }
                            updateYhqBean.setTag(dataList.get(position).getTag());
                            updateYhqBean.setTimeType(dataList.get(position).getTimeType());
                            updateYhqBean.setTotal(dataList.get(position).getTotal());
                            updateYhqBean.setType(dataList.get(position).getType());
                            updateYhqBean.setUpdateTime(dataList.get(position).getUpdateTime());
                            // Enqueue runs the call asynchronously, so the callbacks arrive later,
                            // possibly after this row has been rebound to another item.
                            Enqueue.UpdateYhq(updateYhqBean).enqueue(new Callback<ShopOrderfs>() {
                                @Override
                                public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                    // A missing response or body ends the callback without any
                                    // message.
                                    if (response == null || response.body() == null) return;
                                    // Only errno 0 flips the local item's status the same way as
                                    // the request, and notifyDataSetChanged then rebinds so the
                                    // new label appears. Any other errno leaves the row unchanged
                                    // and shows no toast.
                                    if (response.body().getErrno() == 0) {
                                        if (item.getStatus() == 0) {
                                            item.setStatus(2);
                                        } else if (item.getStatus() == 2) {
                                            item.setStatus(0);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                    // Network or conversion failures surface only as the
                                    // throwable's text in a toast.
                                    mContext.showToast(t.toString());
                                }
                            });
                        }
                    }, null);

                }
            });
            holder.txt_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen gets the record as separate extras rather than one object,
                    // with IsTrue set to "1"; each key must match what ShopHdBjActivity reads
                    // back.
                    Intent intent = new Intent(mContext, ShopHdBjActivity.class);
                    intent.putExtra("IsTrue", "1");
                    intent.putExtra("AddTime", dataList.get(position).getAddTime());
                    intent.putExtra("BelongsType", dataList.get(position).getBelongsType());
                    intent.putExtra("BelongsValue", dataList.get(position).getBelongsValue());
                    intent.putExtra("CouponType", dataList.get(position).getCouponType());
                    intent.putExtra("Days", dataList.get(position).getDays());
                    intent.putExtra("isDeleted", dataList.get(position).isDeleted());
                    intent.putExtra("Desc", dataList.get(position).getDesc());
                    intent.putExtra("Discount", dataList.get(position).getDiscount());
                    intent.putExtra("EndTime", dataList.get(position).getEndTime());
                    intent.putExtra("GoodsType", dataList.get(position).getGoodsType());
                    // GoodsValue is concatenated with an empty string, so it arrives as a String
                    // extra (a value 12 becomes "12"), while the other extras keep their getter
                    // types.
                    intent.putExtra("GoodsValue", dataList.get(position).getGoodsValue()+"");
                    intent.putExtra("Id", dataList.get(position).getId());
                    intent.putExtra("Limit", dataList.get(position).getLimit());
                    intent.putExtra("Min", dataList.get(position).getMin());
                    intent.putExtra("MultiUse", dataList.get(position).getMultiUse());
                    intent.putExtra("Name", dataList.get(position).getName());
                    intent.putExtra("Pic", dataList.get(position).getPic());
                    intent.putExtra("ReceivedNum", dataList.get(position).getReceivedNum());
                    intent.putExtra("StartTime", dataList.get(position).getStartTime());
                    intent.putExtra("Status", dataList.get(position).getStatus());
                    intent.putExtra("Tag", dataList.get(position).getTag());
                    intent.putExtra("TimeType", dataList.get(position).getTimeType());
                    intent.putExtra("Total", dataList.get(position).getTotal());
                    intent.putExtra("Type", dataList.get(position).getType());
                    intent.putExtra("UpdateTime", dataList.get(position).getUpdateTime());
                    mContext.startActivity(intent);
                }
            });
            holder.txt_sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, so the outcome depends on the clock when the
                    // button is pressed, not when the row was bound.
                    if (!CheckUtil.isDateOneBigger1(CheckUtil.nowTime(), dataList.get(position).getEndTime())) {
                        mContext.showPopHd("您确定要删除操作吗?", "取消", "确定", new showDilog.OKButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, View view) {
                                // Delete uses the captured item's id rather than a position
                                // lookup, so the request targets the coupon this row was bound to.
                                Enqueue.deletYhq(item.getId()).enqueue(new Callback<ShopOrderfs>() {
                                    @Override
                                    public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                        if (response == null || response.body() == null) return;
                                        ShopOrderfs shopOrderfs = response.body();
                                        if (shopOrderfs.getErrno() == 0) {
                                            // On errno 0 this row's coupon is removed, and then
                                            // the whole list is rebound.
                                            dataList.remove(item);
                                            notifyDataSetChanged();
                                        } else {
                                            // Server refusals show the message followed by the
                                            // errno, e.g. errmsg "x" with errno 1 shows "x   1".
                                            mContext.showToast(shopOrderfs.getErrmsg() + "   " + shopOrderfs.getErrno());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                        mContext.showToast(t.toString());
                                    }
                                });
                            }
                        }, null);
                    } else {
                        // Reached when the date test is true: no popup and no request, only this
                        // toast.
                        mContext.showToast("活动正在进行中暂不可删除");
                    }

                }
            });
        }


        // Set outside the size check, so every bound row forwards taps; the position passed is the
        // one captured at bind time.
        holder.mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 将点击事件向上传递直接给使用该类的类等，再由他们写逻辑
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though onBindViewHolder and updateData both
        // dereference dataList without this check.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the row's text views once per inflated view, so rebinding only sets text, state and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_num;
        TextView txt_time;
        TextView txt_stop;
        TextView txt_bj;
        TextView txt_sc;
        TextView txt_stuas;
        /**
         * The whole row view, used as the target for row taps.
         */
        private View mContentView;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_num = itemView.findViewById(R.id.txt_num);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_stop = itemView.findViewById(R.id.txt_stop);
            txt_bj = itemView.findViewById(R.id.txt_bj);
            txt_sc = itemView.findViewById(R.id.txt_sc);
            txt_stuas = itemView.findViewById(R.id.txt_stuas);
            mContentView = itemView;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Refills the existing list in place rather than swapping the reference, then rebinds
     * everything. dataList must be non-null here, and passing the adapter's own list leaves it
     * empty, since clear runs before addAll.
     */
    public void updateData(List<YhqBean.ItemsBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
