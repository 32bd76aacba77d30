/*
 * Base for screens that show a plain one-column list of titled rows. A subclass fills
 * mBaseRecyclerBeans in initGetData, which onCreate calls before the adapter is attached, and
 * receives taps and long presses through itemClickBack together with the row's tag.
 */
package com.dorvitix.gifzzq.cameraps.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.cameraps.base.beans.BaseRecyclerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表界面的基类：子类在initGetData()里填充mBaseRecyclerBeans，点击和长按某一行时回调
 * itemClickBack(行视图, 位置, 是否长按, 该行的标记)。
 */
public abstract class RVBaseActivity extends AppCompatActivity {

    protected List<BaseRecyclerBean> mBaseRecyclerBeans = new ArrayList<>();
    protected RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_base);
        mRecyclerView = findViewById(R.id.rv_base);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs before setAdapter so the first layout already sees the filled list; rows added
        // later only show once the adapter is notified.
        initGetData();
        mRecyclerView.setAdapter(new BaseAdapter());
    }

    public abstract void initGetData();

    public abstract void itemClickBack(View view, int position, boolean isLongClick, int comeFrom);

    private class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BaseRecyclerBean bean = mBaseRecyclerBeans.get(position);
            ((TextView) holder.itemView).setText(bean.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects later moves and is
                    // -1 (NO_POSITION) for a removed row; the tag is the one captured at bind.
                    itemClickBack(view, holder.getAdapterPosition(), false, bean.getTag());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickBack(view, holder.getAdapterPosition(), true, bean.getTag());
                    // Returning true consumes the long press so a normal click does not also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBaseRecyclerBeans.size();
        }
    }
}
