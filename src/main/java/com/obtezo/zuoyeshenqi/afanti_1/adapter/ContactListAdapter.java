/*
 * Lists contacts in rows that are recycled through a ContactViewHolder stored as each row's tag.
 * The caller supplies checkedStates, which needs one entry per contact index; ContactCheckListener
 * writes to it when a checkbox changes, and getView reads it back when a row is bound again.
 * setSelectMode switches rows between showing the phone field and showing the checkbox. An empty
 * contact list is drawn as a single placeholder row.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.ContactItem;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    private List<ContactItem> contacts;
    /**
     * Package-visible so ContactCheckListener can write to it; indexed in step with contacts.
     */
    List<Boolean> checkedStates;
    private LayoutInflater inflater;
    private boolean selectMode = false;

    public ContactListAdapter(List<ContactItem> contacts, Context context, List<Boolean> checkedStates) {
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.checkedStates = checkedStates;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder message can be drawn; 0 contacts
        // give 1 row, 3 contacts give 3.
        return contacts.size() == 0 ? 1 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.item_contact_list, null);
            viewHolder.name = ((TextView) convertView.findViewById(R.id.tvChooseContactName));
            viewHolder.phone = ((TextView) convertView.findViewById(R.id.btnChooseContactPhoneNumber));
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbContactListCheckBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        // Placeholder row hides the phone and checkbox; on a recycled row the selectMode branch
        // below makes the right one visible again.
        if (contacts.size() == 0){
            viewHolder.name.setText("没有符合条件的联系人");
            viewHolder.phone.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            return convertView;
        }

        // The listener is replaced before setChecked, so a recycled row's old listener, bound to
        // another position, cannot record this row's state in the wrong slot.
        viewHolder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position));
        ContactItem contactItem = contacts.get(position);
        viewHolder.name.setText(contactItem.getName());
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        if (selectMode) {
            viewHolder.phone.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.phone.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

}
