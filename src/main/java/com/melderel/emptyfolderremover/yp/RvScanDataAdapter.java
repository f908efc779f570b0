/*
 * Fills a RecyclerView of scan-history rows from a list of ModelScan_Data, showing each entry's
 * deleted-folder text and date-time. Tapping a row plays a push animation and opens
 * ScanFolderPath_Activity with that entry's folder path. An entry whose path is exactly
 * "Finished." shows a toast instead of opening anything.
 */
package com.melderel.emptyfolderremover.yp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RvScanDataAdapter extends RecyclerView.Adapter<RvScanDataAdapter.MyScanData> {
    Context context;
    /**
     * The list is held by reference, so changes made by the caller show up after the adapter is
     * notified; getItemCount reads its size.
     */
    ArrayList<ModelScan_Data> arrScanData;
    Animation myAnim;

    public RvScanDataAdapter(Context context, ArrayList<ModelScan_Data> arrScanData) {
        this.context = context;
        this.arrScanData = arrScanData;
        myAnim = AnimationUtils.loadAnimation(context,R.anim.viewpush);
    }

    @NonNull
    @Override
    public MyScanData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_scandata,parent,false);
        return new MyScanData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyScanData holder, int position) {
        holder.tv_deleteFolder.setText(arrScanData.get(position).getDelete_folder());
        holder.tv_dateTime.setText(arrScanData.get(position).getDate_time());

        // The position is stored on the row view and read back in the click listener, which always
        // resolves a tap against the most recently bound position of that recycled row.
        holder.rl_view.setTag(position);

        holder.rl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(myAnim);
                int p = (int) view.getTag();
                // Calling equals on the path means every entry must carry a non-null folder path.
                if (arrScanData.get(p).getFolder_path().equals("Finished."))
                {
                    Toast.makeText(context, "Folder History Not Available", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(context, ScanFolderPath_Activity.class);
                    // The path is passed under the extra key "folderpathData", and
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that screen in the
                    // back stack.
                    intent.putExtra("folderpathData", arrScanData.get(p).getFolder_path());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrScanData.size();
    }

    public class MyScanData extends RecyclerView.ViewHolder {
        TextView tv_deleteFolder,tv_dateTime;
        RelativeLayout rl_view;
        public MyScanData(@NonNull View itemView) {
            super(itemView);
            tv_deleteFolder = itemView.findViewById(R.id.tv_deleteFolder);
            tv_dateTime = itemView.findViewById(R.id.tv_dateTime);
            rl_view = itemView.findViewById(R.id.rl_view);
        }
    }
}
