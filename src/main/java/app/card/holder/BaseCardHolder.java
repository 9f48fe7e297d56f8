/*
 * Base for card holders that build their view once and rebind data to it many times. getView calls
 * createView and then initViews only while itemView is null, and calls onViewShown on every call.
 * bind stores the data, then runs refreshView and then onDataBound.
 */
package app.card.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardHolder<T> {

    public Context context;
    public View itemView;
    protected LayoutInflater inflater;
    public T data;
    protected int position;


    public interface OnCardActionListener<T> {
        void onAction(String action, T data);
        boolean isSelectable(int position);
    }

    public BaseCardHolder(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected abstract void initViews();

    public void bind(T data) {
        this.data = data;
        refreshView();
        onDataBound();
    }

    protected abstract void onDataBound();//可以不用
    protected abstract void refreshView();//通知item刷新
    protected abstract void onViewShown();//可以不用
    protected abstract View createView(ViewGroup parent);//创建这个item

    @SuppressWarnings("unchecked")
    <T extends View> T findView(int id) {
        if (itemView == null) {
            return null;
        }
        return (T) itemView.findViewById(id);
    }

    public int getPosition() {
        return position;
    }

    public void onRecycle() {
    }

    public View getView(final ViewGroup parent) {

        if (itemView == null) {
            itemView = createView(parent);
            initViews();
        }
        onViewShown();
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
