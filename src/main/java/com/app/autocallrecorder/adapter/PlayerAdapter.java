/*
 * Shows the titles of a list of AudioFile items in a RecyclerView and highlights the one whose
 * position matches the hosting PlayerActivity's currentPosition. A row tap sends the tapped
 * position to the optional RecyclerViewClickListener.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.fragments.PlayerActivity;
import com.app.autocallrecorder.model.AudioFile;
import com.q4u.autocallrecorder.R;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.MyViewHolder> {

    Context context;
    List files;

    public RecyclerViewClickListener listener;

    public PlayerAdapter(Context context, List mFileArray,RecyclerViewClickListener listener) {
        this.context = context;
        this.files = mFileArray;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AudioFile audioFile = (AudioFile) files.get(position);
        holder.titleText.setText(audioFile.getName());


        // Requires the context to be a PlayerActivity. Both branches set a color, so a recycled
        // row never keeps an old highlight.
        if (((PlayerActivity) context).currentPosition == position) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }else{
            holder.titleText.setTextColor(context.getResources().getColor(android.R.color.white));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.recording_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // getAdapterPosition is RecyclerView.NO_POSITION if the holder is no
                        // longer bound to a row, and that value is passed on as is.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

    }

    public interface RecyclerViewClickListener {
        void onItemClick(int position);
    }
}
