/*
 * Binds the scanned files to rows of item_folder_file. The holder finds the name and detail views
 * once. onBindViewHolder fills them, with the size in B, KB, MB or GB (e.g. 1536 bytes shows
 * "1.50KB") and the time as "yyyy-MM-dd HH:mm". It also sets a click handler that reports the row
 * to the listener.
 */
package com.solnevia.xuesitang.updatafile.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.updatafile.utils.FileUtil;

import java.util.ArrayList;

/**
 * One row per scanned file (name, size and date); a tap hands the file to the listener.
 */
public class FolderDataRecycleAdapter extends RecyclerView.Adapter<FolderDataRecycleAdapter.FileHolder> {
    public Context context;
    /**
     * The caller's list is held, not copied, so the caller must notify the adapter after changing
     * it. A null list shows no rows.
     */
    public ArrayList<FileInfo> data;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, FileInfo info);
    }

    public FolderDataRecycleAdapter(Context context, ArrayList<FileInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // The file is taken here and kept by the click handler, so a tap reports the file that was
        // bound to the row.
        final FileInfo info = data.get(position);
        holder.name.setText(info.getFileName());
        holder.detail.setText(FileUtil.formatFileSize(info.getFileSize()) + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", info.getTime()));
        // A new handler replaces the old one on each bind, because rows are reused for other
        // files.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time. It can be RecyclerView.NO_POSITION while
                    // the row is being removed, even though info still holds the bound file.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView detail;

        public FileHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_folder_file_name);
            detail = itemView.findViewById(R.id.tv_folder_file_detail);
        }
    }
}
