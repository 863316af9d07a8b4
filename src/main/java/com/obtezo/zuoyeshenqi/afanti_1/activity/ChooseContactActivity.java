/*
 * Holds the contact picker's state in package-visible fields: the contact lists, the checked
 * flags, the adapter, the spinner dialog, the loaded and selectMode flags and the SMS text.
 * onCreate builds the list over contacts and checkedStates and wires the empty view, search clear,
 * close and send buttons to their own listener classes. No contacts are loaded in onCreate;
 * loadContacts shows the spinner and starts ContactLoadedNotifyThread. buildSmsContent composes
 * the invite text from the stored invite code.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.ContactListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.ContactItem;

import java.util.ArrayList;

/**
 * Lists the phone's contacts with a check box each and sends the user's invite code by SMS to the
 * checked ones. The contacts are read once, on the first tap of the empty view.
 */
public class ChooseContactActivity extends BaseActivity {
    Context context;
    ArrayList<ContactItem> contacts = new ArrayList<>();
    /**
     * Not given to the adapter in onCreate, unlike contacts and checkedStates.
     */
    ArrayList<ContactItem> displayedContacts = new ArrayList<>();
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    ContactListAdapter adapter;
    View emptyView;
    ProgressDialog progressDialog;
    boolean loaded = false;
    /**
     * Read once in onCreate and applied to the adapter before the adapter is attached to the list.
     */
    boolean selectMode = true;
    EditText searchInput;
    String smsContent;

    Handler handler = new ChooseContactHandler(this);

    /**
     * ContactLoadedNotifyThread only posts a message; ChooseContactHandler reads the contacts.
     */
    void loadContacts() {
        // Shown before the thread is started, so the spinner is already up when the thread begins.
        progressDialog.show();
        new ContactLoadedNotifyThread(this).start();
    }

    void buildSmsContent() {
        // If INVITE_CODE is not stored, getString falls back to "", and the message goes from its
        // first part straight to its last.
        smsContent = "我在用阿凡题拍照搜题，注册时填写我的邀请码 "
                + getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getString("INVITE_CODE", "")
                + " 就能获得学币哦！";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact);
        context = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Only outside taps are blocked; setCancelable is not called, so back can still close this
        // dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("读取通讯录中..");

        searchInput = (EditText) findViewById(R.id.etChooseContactSearch);
        emptyView = findViewById(R.id.tvChooseContactEmpty);
        ListView contactList = (ListView) findViewById(R.id.lvChooseContact);
        // Built over contacts and checkedStates, which are still empty at this point.
        adapter = new ContactListAdapter(contacts, this, checkedStates);
        adapter.setSelectMode(selectMode);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new ContactItemClickListener(this));

        // The empty view is where loading is started; onCreate itself starts no load.
        emptyView.setOnClickListener(new ChooseContactInitListener(this));
        findViewById(R.id.btnChooseContactClearSearch).setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.btnChooseContactClose).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.btnChooseContactSend).setOnClickListener(new ContactSmsSendClickListener(this));
    }
}
