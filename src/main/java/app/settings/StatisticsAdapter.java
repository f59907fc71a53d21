package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import welsafen.VXR.R;

/** Rows of HistoryFragment's list, in the fragment's text size. */
public final class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.Holder> {

    public final FragmentActivity activity;
    public final ArrayList<StatisticsRow> rows;

    public StatisticsAdapter(FragmentActivity activity, ArrayList<StatisticsRow> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StatisticsRow row = rows.get(position);
        DecimalFormat format = new DecimalFormat("0.00");
        holder.line1.setText(row.line1);
        holder.line2.setText(row.line2);
        holder.mileage.setText("км: " + format.format(row.mileage));
        holder.duration.setText(row.duration);
        holder.speed.setText("Макс. скорость: " + Math.round(row.maxSpeed));
        holder.fuel.setText(row.fuelLiters + "\n" + row.fuelCost);
        if (HistoryFragment.textSize > 0) {
            for (TextView view : new TextView[]{holder.line1, holder.line2, holder.mileage, holder.duration, holder.speed, holder.fuel}) {
                view.setTextSize(HistoryFragment.textSize);
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView line1, line2, mileage, duration, speed, fuel;

        public Holder(View view) {
            super(view);
            line1 = view.findViewById(R.id.stat_line1);
            line2 = view.findViewById(R.id.stat_line2);
            mileage = view.findViewById(R.id.stat_mileage);
            duration = view.findViewById(R.id.stat_duration);
            speed = view.findViewById(R.id.stat_speed);
            fuel = view.findViewById(R.id.stat_fuel);
        }
    }
}
