/*
 * Stand-in for the static-maps-api library (com.mypopsy.maps.StaticMap), which no reachable
 * registry serves: a small builder of Google Static Maps URLs with only the parts the app calls
 * (size, center, key, zoom, https, scale and markers). toString() gives the URL; like the app's
 * ApiConfig.toLocalHost, the "api.host" system property, when set, takes the place of the host.
 */
package com.mypopsy.maps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Setters only record state on the builder, and toString assembles the URL from it each time it is
 * called: center, zoom, size, scale, each marker, then key, in that order, with each value
 * URL-encoded. Unset values are left out, so a zoom of -1, a scale of 1, or a width or height of
 * zero adds no parameter.
 */
public final class StaticMap {

    private static final String BASE_URL = "maps.googleapis.com/maps/api/staticmap";

    private boolean https;
    private int width;
    private int height;
    private GeoPoint center;
    private String key;
    private int zoom = -1;
    private int scale = 1;
    private final List<String> markers = new ArrayList<>();

    public StaticMap size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public StaticMap center(double latitude, double longitude) {
        center = new GeoPoint(latitude, longitude);
        return this;
    }

    public StaticMap key(String key) {
        this.key = key;
        return this;
    }

    public StaticMap zoom(int zoom) {
        this.zoom = zoom;
        return this;
    }

    public StaticMap https() {
        https = true;
        return this;
    }

    /** 1, 2 or 4: the image holds that many pixels per map point. */
    public StaticMap scale(int scale) {
        this.scale = scale;
        return this;
    }

    public StaticMap marker(Marker.Style style, GeoPoint... points) {
        StringBuilder value = new StringBuilder(style.toString());
        for (GeoPoint point : points) {
            value.append('|').append(point);
        }
        markers.add(value.toString());
        return this;
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder(https ? "https://" : "http://").append(BASE_URL);
        char separator = '?';
        List<String[]> params = new ArrayList<>();
        if (center != null) params.add(new String[]{"center", center.toString()});
        if (zoom >= 0) params.add(new String[]{"zoom", String.valueOf(zoom)});
        if (width > 0 && height > 0) params.add(new String[]{"size", width + "x" + height});
        if (scale != 1) params.add(new String[]{"scale", String.valueOf(scale)});
        for (String marker : markers) params.add(new String[]{"markers", marker});
        if (key != null) params.add(new String[]{"key", key});
        for (String[] param : params) {
            url.append(separator).append(param[0]).append('=').append(encode(param[1]));
            separator = '&';
        }
        String host = System.getProperty("api.host");
        return host == null ? url.toString() : url.toString().replaceFirst("^https?://[^/]+", host);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** A point as latitude and longitude. */
    public static final class GeoPoint {
        public final double latitude;
        public final double longitude;

        public GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
        }
    }

    public static final class Marker {

        /** A marker's colour and size. */
        public static final class Style {
            public enum Size { TINY, SMALL, MID, NORMAL }

            public static final Style RED = new Style("0xFF0000", Size.NORMAL);

            private final String color;
            private final Size size;

            private Style(String color, Size size) {
                this.color = color;
                this.size = size;
            }

            public Builder toBuilder() {
                return new Builder(color, size);
            }

            /** e.g. "color:0xFF0000" or "size:mid|color:0xFF0000"; the normal size is the default. */
            @Override
            public String toString() {
                return (size == Size.NORMAL ? "" : "size:" + size.name().toLowerCase(Locale.US) + "|") + "color:" + color;
            }

            public static final class Builder {
                private final String color;
                private Size size;

                Builder(String color, Size size) {
                    this.color = color;
                    this.size = size;
                }

                public Builder size(Size size) {
                    this.size = size;
                    return this;
                }

                public Style build() {
                    return new Style(color, size);
                }
            }
        }
    }
}
