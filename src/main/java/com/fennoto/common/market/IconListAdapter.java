/*
 * ArrayAdapter that draws IconItem rows from the market_icon_list_item layout, for both the closed
 * view and the drop-down list. The static createItems methods build the item list from labels plus
 * either encoded image bytes or drawable resource ids. setSelectedPosition marks one row:
 * getDropDownView paints it with the selectedbackground drawable and gives every other drop-down
 * row a white background. getView does not mark the selection.
 */
package com.fennoto.common.market;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import static com.fennoto.common.market.service.ServerConfigHelper.getResourceId;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 带有图标（icon）和标签的列表项的数组适配器
 * 
 * 
 */
public final class IconListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * This is the same list passed to the ArrayAdapter superclass. Rows read their labels and
     * icons from it by position.
     */
    private List items;
    /**
     * Starts at 0, so the first drop-down row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Resources      resources;

    public IconListAdapter(Context context, List items) {
        super(context, getResourceId(context.getResources(),
                "market_icon_list_item", "layout"), items);
        this.items = items;
        resources = context.getResources();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each element of images must be a byte array holding an encoded image, which is decoded with
     * BitmapFactory. If an entry cannot be decoded, decodeStream returns null, and that row falls
     * back to resource id 0.
     */
    public static List createItems(CharSequence[] texts, List images) {
        List result = null;
        // Returns null unless both arguments are non-null and the same length. For example, three
        // labels with two images give null, not a partial list.
        if (texts != null && images != null && texts.length == images.size()) {
            result = new ArrayList();
            for (int i = 0; i < texts.length; i++) {
                InputStream imageStream = new ByteArrayInputStream((byte[]) images.get(i));
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                IconItem item = new IconItem(texts[i], bitmap);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Follows the same length rule as the bitmap version. Two labels with two ids give two items,
     * while null or mismatched input gives null.
     */
    public static List createItems(CharSequence[] texts, int[] icons) {
        List result = null;
        if (texts != null && icons != null && texts.length == icons.length) {
            result = new ArrayList();
            for (int i = 0; i < texts.length; i++) {
                IconItem item = new IconItem(texts[i], icons[i]);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The position is only stored here. It takes effect the next time the drop-down rows are
     * drawn.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public final View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        // A recycled row is reused as it is. That is why both background branches below must set a
        // background, so the highlight from the row's last use is cleared.
        if (convertView == null) {
            convertView = inflater.inflate(
                    getResourceId(resources, "market_icon_list_item",
                            "layout"), parent, false);
        }
        if (position == selectedPosition) {
            convertView
                    .setBackgroundResource(getResourceId(resources,
                            "selectedbackground", "drawable"));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        TextView label = (TextView) convertView.findViewById(getResourceId(
                resources, "Adapter_Label", "id"));
        label.setText(((IconItem) items.get(position)).getLabel());
        ImageView icon = (ImageView) convertView.findViewById(getResourceId(
                resources, "Adapter_Icon", "id"));
        IconItem item = (IconItem) items.get(position);
        // Items built from resource ids have a null bitmap and use iconResId, while items built
        // from images use the bitmap.
        if (item.getIcon() == null) {
            icon.setImageResource(item.getIconResId());
        } else {
            icon.setImageBitmap(item.getIcon());
        }
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // getView reuses rows the same way but does not touch the background, so only the
        // drop-down list shows the selection.
        if (convertView == null) {
            convertView = inflater.inflate(
                    getResourceId(resources, "market_icon_list_item",
                            "layout"), parent, false);
        }
        TextView label = (TextView) convertView.findViewById(getResourceId(
                resources, "Adapter_Label", "id"));
        label.setText(((IconItem) items.get(position)).getLabel());
        ImageView icon = (ImageView) convertView.findViewById(getResourceId(
                resources, "Adapter_Icon", "id"));
        IconItem item = (IconItem) items.get(position);
        if (item.getIcon() == null) {
            icon.setImageResource(item.getIconResId());
        } else {
            icon.setImageBitmap(item.getIcon());
        }
        return convertView;
    }

}
