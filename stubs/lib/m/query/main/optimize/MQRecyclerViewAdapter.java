// Replacement of the m.query framework: a RecyclerView adapter over a data list, with bound view holders,
// an optional header row, a footer row (load more) and item clicks.
package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

public abstract class MQRecyclerViewAdapter<VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder, T> extends RecyclerView.Adapter<VH> {
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(int position, T data);
    }

    public static class MQRecyclerViewHolder extends RecyclerView.ViewHolder {
        public MQRecyclerViewHolder(MQElement element) {
            super(element.toView());
        }

        /** The view that takes item clicks. */
        protected View getClickView() {
            return itemView;
        }
    }

    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2;

    protected MQManager $;
    private List<T> data = new ArrayList<>();
    private MQElement header;
    private View footer;
    private OnItemClickListener<T> onItemClick;
    private OnItemLongClickListener<T> onItemLongClick;

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    public abstract int onLayout();

    /** position is the index in the data, the header row not counted. */
    public abstract void onBind(VH holder, int position, T data);

    @SuppressWarnings("unchecked")
    public void setDataSource(List data) {
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return data;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public int getDataSize() {
        return data.size();
    }

    public void setHeaderElement(MQElement header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /** The load-more row after the data (set by MQRefreshManager); null removes it. */
    public void setFooterView(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClick = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        onItemLongClick = listener;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return TYPE_HEADER;
        return position - headerCount() < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            View v = viewType == TYPE_HEADER ? header.toView() : footer;
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return (VH) new MQRecyclerViewHolder($.element(v));
        }
        MQElement item = $.element(LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false));
        VH holder = newHolder(item);
        $.binder(holder, item);
        holder.getClickView().setOnClickListener(v -> {
            int p = holder.getAdapterPosition() - headerCount();
            if (onItemClick != null && p >= 0 && p < data.size()) onItemClick.onItemClick(p, data.get(p));
        });
        holder.getClickView().setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition() - headerCount();
            return onItemLongClick != null && p >= 0 && p < data.size() && onItemLongClick.onItemLongClick(p, data.get(p));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) return;
        int p = position - headerCount();
        onBind(holder, p, data.get(p));
    }

    /** Builds the holder class named by this adapter's type argument through its (MQElement) constructor. */
    @SuppressWarnings("unchecked")
    private VH newHolder(MQElement item) {
        Type t = getClass().getGenericSuperclass();
        while (!(t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == MQRecyclerViewAdapter.class)) {
            t = ((Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t)).getGenericSuperclass();
        }
        Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
        Class<?> type = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                c.setAccessible(true);
                if (p.length == 1 && p[0].isAssignableFrom(item.getClass())) return (VH) c.newInstance(item);
                if (p.length == 2 && p[1].isAssignableFrom(item.getClass())) return (VH) c.newInstance(this, item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no (MQElement) constructor in " + type);
    }
}
