/*
 * Shows a contact list in which each row has a round letter avatar colored from the contact's name
 * and number, plus an optional checkbox for select mode. Selection is kept in two places, the
 * isSelected field of each ContactsInfo and the selectedItems array indexed by position, and
 * setAllSelected and clearSelection update both. selectedCount is not worked out here: callers set
 * it through setSelectedCount, and only setContacts and clearSelection reset it to zero.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.autocallrecorder.models.ContactsInfo;
import com.q4u.autocallrecorder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsAdaptor extends BaseAdapter {

    /**
     * The caller's own list, stored by reference in setContacts; it must be set before
     * setAllSelected or clearSelection is used.
     */
    private ArrayList contacts;
    private boolean[] selectedItems;

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Shared field reused on every getView call for whichever row is being bound.
     */
    private ViewHolder holder;
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder drawableBuilder;
    /**
     * Avatars keyed by name + number, so one drawable is built per distinct contact and reused on
     * scrolling.
     */
    private Map drawableCache;
    private boolean selectMode = false;
    private int selectedCount = 0;

    public ContactsAdaptor(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drawableBuilder = TextDrawable.builder().round();
        drawableCache = new HashMap<>();
        selectedCount = 0;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * selectedCount is left unchanged here; callers update it through setSelectedCount.
     */
    public void setAllSelected(boolean flag) {
        Iterator iterator = contacts.iterator();
        while (iterator.hasNext()) {
            ((ContactsInfo) iterator.next()).isSelected = flag;
        }
        Arrays.fill(selectedItems, flag);
        notifyDataSetChanged();
    }


    public List getContacts() {
        return contacts;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void clearSelection() {
        this.selectedCount = 0;
        Iterator iterator = contacts.iterator();
        while (iterator.hasNext()) {
            ((ContactsInfo) iterator.next()).isSelected = false;
        }
        selectedItems = new boolean[contacts.size()];

        notifyDataSetChanged();
    }

    /**
     * Returns the value it was given, so callers can set and use it in one expression.
     */
    public int setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        return selectedCount;
    }

    /**
     * Resets the count and the selection array to match the new list's size.
     */
    public void setContacts(ArrayList contacts) {
        this.contacts = contacts;
        selectedCount = 0;

        selectedItems = new boolean[contacts.size()];

        notifyDataSetChanged();
    }

    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public Object getItem(int position) {
        return contacts != null ? contacts.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * @see Adapter#getView(int, View, ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_contacts_list_item,
                    null);
            holder = new ViewHolder();
            holder.noticesCard = convertView.findViewById(R.id.notices_card);

            holder.rowSelector = convertView.findViewById(R.id.row_selector);

            holder.nameText = convertView.findViewById(R.id.appname);
            holder.numberText = convertView.findViewById(R.id.number);
            holder.appIcon = convertView.findViewById(R.id.appicon);
            holder.appIconDefault = convertView.findViewById(R.id.appIconDefault);
            holder.checkBox = convertView.findViewById(com.appnext.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            ContactsInfo contactinfo = (ContactsInfo) contacts.get(position);
            if (TextUtils.isEmpty(contactinfo.name)) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText("" + contactinfo.name);
            holder.numberText.setText("" + contactinfo.number);

            TextDrawable drawable;
            // Example: name "Ann" and number "555" give the key "Ann555" and the letter "A". An
            // empty or null name draws a blank letter, and a null name becomes "null" in the key.
            if (drawableCache.containsKey(contactinfo.name + contactinfo.number)) {
                holder.appIcon.setImageDrawable((Drawable) drawableCache.get(contactinfo.name + contactinfo.number));
            } else {
                drawable = drawableBuilder
                        .build(TextUtils.isEmpty(contactinfo.name) ? " " : "" + contactinfo.name.charAt(0), colorGenerator.getColor(contactinfo.name + contactinfo.number));
                drawableCache.put(contactinfo.name + contactinfo.number, drawable);
                holder.appIcon.setImageDrawable(drawable);
            }

            // Checkbox and selector mirror selectedItems; outside select mode only the checkbox is
            // hidden.
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedItems[position]) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.rowSelector.setVisibility(View.VISIBLE);
                holder.rowSelector.setSelected(selectedItems[position]);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder {
        public View noticesCard;
        TextView numberText;
        TextView nameText;
        CheckBox checkBox;
        View rowSelector;
        ImageView appIconDefault;
        ImageView appIcon;
    }

}
