/*
 * Shows a single-choice list of CoinChangeModel plans. Each row shows a name, an image, a price
 * and an old price. A check mark appears only on the row whose position equals select. setSelect
 * stores the new position and redraws every row so the check moves. getSelectModel returns the
 * data item at that position.
 */
package com.mimevan.word.main.adapter;

import android.graphics.Paint;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.CoinChangeModel;

import i8.WalletManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class VipAdapter extends MQRecyclerViewAdapter<VipAdapter.VipViewHolder, CoinChangeModel> {
    WalletManager walletManager;
    /**
     * Position of the chosen row. It starts at 0, so the first item is selected until setSelect is
     * called.
     */
    int select;

    public VipAdapter(MQManager mqManager, boolean isAll) {
        super(mqManager);

        walletManager = ManagerLocator.forContext($).wallet();
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_vip;
    }

    public static class VipViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_change_image)
        ProElement ivChangeImage;
        @MQBindElement(R.id.iv_check)
        ProElement iv_check;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;
        @MQBindElement(R.id.tv_price)
        ProElement tv_price;
        @MQBindElement(R.id.tv_old_price)
        ProElement tv_old_price;
        @MQBindElement(R.id.rl_main)
        ProElement rl_main;

        public VipViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            // Taps on the whole rl_main container count as the row's click.
            return rl_main.toView();
        }

    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int position) {
        select = position;
        // Rebinds every row so the old row hides its check and the new row shows it; changing
        // select without this would leave stale marks on screen.
        notifyDataSetChanged();
    }

    public CoinChangeModel getSelectModel() {
        // Reads the item at the stored position; it relies on select still being a valid index
        // after the data changes.
        return this.getData(getSelect());
    }

    @Override
    public void onBind(VipViewHolder holder, int position, CoinChangeModel model) {
        // Exactly one row, position == select, gets VISIBLE. Every other row uses GONE, so the
        // layout does not leave space for the check.
        holder.iv_check.visible(position == getSelect() ? View.VISIBLE : View.GONE);
        holder.tvName.text(model.getName());
        holder.tv_price.text("￥"+model.getCost());
        holder.ivChangeImage.loadImageFadeIn(model.getImage());
        holder.tv_old_price.text("￥"+model.getOldCost());
        // OR-ing the strike-through flag into the current flags keeps the existing ones. Recycled
        // rows already carry the flag, and setting it again has no further effect.
        holder.tv_old_price.toTextView().setPaintFlags(holder.tv_old_price.toTextView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
