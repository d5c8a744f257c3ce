/*
 * Caches the views of one weather header or row, so binding does not search the view tree each
 * time. The same holder class serves both layouts, and any id missing from the inflated layout
 * leaves its field null. onBindViewHolder reads temperature, pressure and humidity only for
 * position 0.
 */
package app.list;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import hr.calbelix.dubrovnikapp.R;

public class WeatherHolder extends RecyclerView.ViewHolder {
    LinearLayoutCompat root;
    AppCompatTextView date;
    AppCompatTextView title;
    AppCompatTextView temperature;
    AppCompatImageView icon;
    AppCompatTextView pressure;
    AppCompatTextView humidity;
    AppCompatTextView minTemp;
    AppCompatTextView maxTemp;
    AppCompatTextView wind;

    public WeatherHolder(View itemView) {
        super(itemView);
        // The cast requires each layout inflated by WeatherAdapter to have a LinearLayoutCompat as
        // its root, or construction throws ClassCastException.
        root = (LinearLayoutCompat) itemView;
        date = itemView.findViewById(R.id.date);
        title = itemView.findViewById(R.id.title);
        temperature = itemView.findViewById(R.id.temperature);
        icon = itemView.findViewById(R.id.icon);
        pressure = itemView.findViewById(R.id.pressure);
        humidity = itemView.findViewById(R.id.humidity);
        minTemp = itemView.findViewById(R.id.min_temp);
        maxTemp = itemView.findViewById(R.id.max_temp);
        wind = itemView.findViewById(R.id.wind);
    }
}
