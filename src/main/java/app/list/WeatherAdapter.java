/*
 * Shows weather items in ascending timestamp order: position 0 is a header row with current
 * details, and every later position is a compact daily row. getItemViewType marks position 0 as
 * type 0, and onCreateViewHolder uses that type to pick the header or row layout. Because of this,
 * a header holder is never rebound to another position. The SortedList callbacks turn its changes
 * into adapter notifications, as in the place adapters. Numbers are formatted with the default
 * locale, and units are appended as fixed text.
 */
package app.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SortedList;

import app.util.AppFonts;
import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.weather.WeatherItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeatherAdapter extends BaseRecyclerAdapter<WeatherHolder> {

    private SortedList<WeatherItem> sortedList;

    public WeatherAdapter(ArrayList<WeatherItem> items) {

        this.sortedList = new SortedList<>(WeatherItem.class, new SortedList.Callback<WeatherItem>() {
            @Override
            public void onInserted(int position, int count) {
                WeatherAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                WeatherAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                WeatherAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                WeatherAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areItemsTheSame(WeatherItem item1, WeatherItem item2) {
                // Two entries are the same item only when their timestamps match exactly.
                return item1.timestamp == item2.timestamp;
            }

            @Override
            public boolean areContentsTheSame(WeatherItem item1, WeatherItem item2) {
                // The timestamp is used as milliseconds since the epoch, as the Date constructor
                // expects.
                Date date1 = new Date(item1.timestamp);
                Date date2 = new Date(item2.timestamp);

                // use the SimpleDateFormat class to format
                // the Date object
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                // format the Date object into a string
                String ouput1 = sdf.format(date1);
                String ouput2 = sdf.format(date2);

                // Contents count as equal when both timestamps fall on the same calendar day in
                // the default time zone; for example, 08:00 and 20:00 of one day give equal
                // strings and no change event.
                return ouput1.equals(ouput2);
            }

            @Override
            public int compare(WeatherItem item1, WeatherItem item2) {
                // Ascending by timestamp, so the earliest item lands at position 0 and becomes the
                // header.
                return AppUtils.compare(item1.timestamp, item2.timestamp);
            }
        });

        this.sortedList.beginBatchedUpdates();
        this.sortedList.addAll(items);
        this.sortedList.endBatchedUpdates();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WeatherHolder holder, int position) {
        WeatherItem item = sortedList.get(position);
        holder.date.setTypeface(AppFonts.bold);
        holder.icon.setImageResource(item.iconRes);
        // One decimal place; for example, a tempMin of 12.34 shows as "12.3°".
        holder.minTemp.setText(String.format(Locale.getDefault(), "%.1f", item.tempMin) + "°");
        holder.minTemp.setTypeface(AppFonts.bold);
        holder.maxTemp.setText(String.format(Locale.getDefault(), "%.1f", item.tempMax) + "°");
        holder.maxTemp.setTypeface(AppFonts.bold);
        holder.wind.setTypeface(AppFonts.bold);
        holder.title.setTypeface(AppFonts.regular);

        // The header takes its title from description, while the other rows show the day name
        // instead.
        if(position == 0) {
            holder.date.setText(R.string.today);
            holder.temperature.setText(String.format(Locale.getDefault(), "%.0f", item.temp) + "°");
            holder.temperature.setTypeface(AppFonts.regular);
            holder.title.setText(item.description);
            holder.pressure.setText(String.format(Locale.getDefault(), "%.0f", item.pressure) + " hpa");
            holder.pressure.setTypeface(AppFonts.bold);
            // Two decimal places; for example, a humidity of 65 shows as "65.00 %".
            holder.humidity.setText(String.format(Locale.getDefault(), "%.2f", item.humidity) + " %");
            holder.humidity.setTypeface(AppFonts.bold);
            holder.wind.setText(String.format(Locale.getDefault(), "%.0f", item.windSpeed) + " m/s, " + item.windDirection);
        } else {
            holder.title.setText(AppUtils.dayName(item.timestamp));
            holder.date.setText(AppUtils.formatDate(item.timestamp));
            holder.wind.setText(String.format(Locale.getDefault(), "%.0f", item.windSpeed) + " m/s");
            // Odd positions get dark gray and even ones white; setting a colour in both branches
            // matters because recycled row holders would otherwise keep their previous background.
            // For example, position 1 is dark gray and position 2 is white.
            if(position % 2 != 0) {
                holder.root.setBackgroundColor(AppUtils.getColor(R.color.dark_gray));
            } else {
                holder.root.setBackgroundColor(AppUtils.getColor(R.color.white));
            }
            // Only daily rows set these colours; the header keeps the colours from its own layout.
            holder.minTemp.setTextColor(AppUtils.getColor(R.color.blue_color));
            holder.maxTemp.setTextColor(AppUtils.getColor(R.color.red_color));
        }

    }

    @Override
    public WeatherHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // i is the view type returned by getItemViewType, not a position.
        if(i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_list_item_head, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_list_item, viewGroup, false);
        }

        return new WeatherHolder(view);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is used for the first position only.
        if(position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


}
