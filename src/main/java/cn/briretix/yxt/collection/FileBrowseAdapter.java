/*
 * Supplies a RecyclerView with four fixed rows whose titles are loaded from string resources, and
 * passes each row tap to a Listener as the row index. Row 2 is always dimmed and made
 * non-clickable. Row 1 is enabled only while the static CheckHomeWorkActivity.label is true, and
 * that flag is read each time the row binds.
 */
package cn.briretix.yxt.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class FileBrowseAdapter extends RecyclerView.Adapter {
    Context mContext;
    String []mValues;
    Listener mListener;
    public interface Listener{
        void itemClicked(int index);
    }

    public FileBrowseAdapter(Context context, Listener listener)
    {
        super();
        mContext = context;
        mListener = listener;

        // The order of this array defines the indices that itemClicked receives, and
        // FileBrowseFragment switches on those same indices.
        mValues = new String[]{
          mContext.getString(R.string.my_collect),mContext.getString(R.string.my_file),mContext.getString(R.string.teach_file),mContext.getString(R.string.org_file)
        };

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_browse,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The position is captured once per bind and then used both for the title and inside the
        // click closure.
        final int curIndex = holder.getAdapterPosition();
        viewHolder.titleTV.setText(mValues[curIndex]);

        // setOnClickListener makes the view clickable, so the setClickable(false) calls below must
        // come after it to disable a row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClicked(curIndex);
            }
        });

        // Every branch sets both alpha and clickable, because a recycled holder may still carry
        // the dimmed state of the row it last showed.
        if (curIndex==2){
            ((ViewHolder) holder).linearLayout.setAlpha(0.4f);
            holder.itemView.setClickable(false);
        }else if (curIndex == 1){
            // A change to label reaches this row only when it is bound again.
            if (CheckHomeWorkActivity.label){
                ((ViewHolder) holder).linearLayout.setAlpha(1f);
                holder.itemView.setClickable(true);
            }else{
                ((ViewHolder) holder).linearLayout.setAlpha(0.4f);
                holder.itemView.setClickable(false);
            }
        }else{
            ((ViewHolder) holder).linearLayout.setAlpha(1f);
            holder.itemView.setClickable(true);
        }

    }

    @Override
    public int getItemCount() {
        return mValues.length;
    }

    /**
     * Caches the title view and the layout whose alpha shows whether a row is enabled.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTV;
        LinearLayout linearLayout;
        public ViewHolder(View view){
            super(view);
            titleTV = (TextView)view.findViewById(R.id.title);
            linearLayout=view.findViewById(R.id.item_layout);
        }
    }
}
