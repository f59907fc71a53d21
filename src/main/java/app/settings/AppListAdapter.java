package app.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welsafen.VXR.R;

/** Grid of the launcher apps in MainMenuFragment (list_favor); a tap starts the app. */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    public final MainMenuFragment fragment;
    public final List<ResolveInfo> apps;

    public AppListAdapter(MainMenuFragment fragment, List<ResolveInfo> apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PackageManager pm = fragment.activity.getPackageManager();
        ResolveInfo app = apps.get(position);
        holder.label.setText(app.loadLabel(pm));
        holder.icon.setImageDrawable(app.loadIcon(pm));
        holder.itemView.setOnClickListener(v -> {
            Intent launch = pm.getLaunchIntentForPackage(app.activityInfo.packageName);
            if (launch != null) {
                fragment.activity.startActivity(launch);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            label = itemView.findViewById(R.id.app_label);
        }
    }
}
