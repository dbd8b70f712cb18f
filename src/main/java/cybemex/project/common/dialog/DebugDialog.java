/*
 * Provides a console dialog that logs server messages, server responses and sent game messages in
 * a searchable list. Each entry is stamped with the current time. The adapter subscribes to the
 * three event types through RxToolKit when it is built and appends each event to allMessage. The
 * dialog subscribes to DeveloperShowDebugEvent and shows itself without a countdown. Typing in the
 * search box filters allMessage into searchMessage by substring, and curMessages points at
 * whichever list is on display. destroy calls RxToolKit.removeSticky for both the dialog and its
 * adapter and clears the logs.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.model.GameEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.utils.Utils;

import unnamed.DebugEventAction;
import unnamed.DispatchAction;

public class DebugDialog extends BaseGameSelectDialog {


    private ListView listView = null;
    private EditText debugSearch = null;
    private DebugListViewItemAdapter adapter;

    public DebugDialog(Context context) {
        super(context);
        setTitle("控制台");
        setButtonType(1);
        View view = View.inflate(context, R.layout.layout_debugdialog, null);
        listView = view.findViewById(R.id.debug_list);
        debugSearch = view.findViewById(R.id.debug_search);
        adapter = new DebugListViewItemAdapter(context);
        listView.setAdapter(adapter);
        setCustomView(view);
        // The single button only dismisses. Dismissing does not call destroy, so the log keeps
        // growing.
        setOnlyButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The WRAP_CONTENT placeholders are replaced at once with a fixed 250x350dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = ScreenUtils.dip2px(250);
        lp.height = ScreenUtils.dip2px(350);
        view.setLayoutParams(lp);

        debugSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the filter over the full log, using the whole box text.
                getAdapter(DebugDialog.this).search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initListener();
    }

    private void initListener() {
        RxToolKit.RxBuilder builder = RxToolKit.build(DebugEvent.DeveloperShowDebugEvent.class, this);
        builder.action = new DispatchAction(this, 9);
        builder.subscribe();
    }

    private void showFromEvent(DebugEvent.DeveloperShowDebugEvent event) {
        // A count of 0 shows the dialog with no countdown and the counter hidden.
        showDialog(0);
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        RxToolKit.removeSticky(this);
    }

    public static DebugListViewItemAdapter getAdapter(DebugDialog dialog) {
        return dialog.adapter;
    }

    public static void onShowDebugEvent(DebugDialog dialog, DebugEvent.DeveloperShowDebugEvent event) {
        dialog.showFromEvent(event);
    }

    public static class DebugListViewItemAdapter extends BaseAdapter {

        public static class ViewHolder {
            public TextView textView;
        }

        private Context context = null;
        /**
         * Points at allMessage or searchMessage itself, never a copy. getCount, getItem and
         * clearCurMessageList all act through it.
         */
        private List<String> curMessages = null;
        private List<String> searchMessage = new ArrayList<>();
        private List<String> allMessage = new ArrayList<>();

        public DebugListViewItemAdapter(Context context) {
            // Runs before context is assigned. No list is bound yet when it notifies.
            setCurMessageList(allMessage);
            this.context = context;
            initListener();
        }

        // Entry points used by the event actions registered in initListener.
        public static void dispatchServerResponse(DebugListViewItemAdapter adapter, ServerResponseEvent event) {
            adapter.handleServerResponse(event);
        }

        public static void dispatchSendMessage(DebugListViewItemAdapter adapter, GameEvent.SendMessageEvent event) {
            adapter.handleSendMessage(event);
        }

        public static void dispatchServerMessage(DebugListViewItemAdapter adapter, ServerMessageEvent event) {
            adapter.handleServerMessage(event);
        }

        /**
         * Clears whichever list is current. With a search active, only searchMessage is emptied
         * and allMessage keeps its entries.
         */
        private void clearCurMessageList() {
            curMessages.clear();
            notifyDataSetChanged();
        }

        private void addMessage(String msg) {
            // The time sits on its own line above the message, and the search also matches it.
            String curTime = Utils.getCurTime() + "\n";
            // New entries go to allMessage only. While a search is active, they stay out of the
            // shown list until the search text changes.
            allMessage.add(curTime + msg);
            notifyDataSetChanged();
        }

        private void initListener() {
            // Three subscriptions share this adapter, using DebugEventAction tags 0, 1 and 2 for
            // server messages, server responses and sent messages.
            RxToolKit.RxBuilder builder = RxToolKit.build(ServerMessageEvent.class, this);
            builder.action = new DebugEventAction(this, 0);
            builder.subscribe();
            RxToolKit.RxBuilder responseBuilder = RxToolKit.build(ServerResponseEvent.class, this);
            responseBuilder.action = new DebugEventAction(this, 1);
            responseBuilder.subscribe();
            RxToolKit.RxBuilder sendBuilder = RxToolKit.build(GameEvent.SendMessageEvent.class, this);
            sendBuilder.action = new DebugEventAction(this, 2);
            sendBuilder.subscribe();
        }

        private void handleServerMessage(ServerMessageEvent event) {
            if (event != null) {
                // A start message clears the current list first, then becomes the first new entry.
                if (TextUtils.equals(event.type, "start")) {
                    clearCurMessageList();
                }
                addMessage(event.toString());
            }
        }

        private void handleServerResponse(ServerResponseEvent event) {
            if (event != null) {
                addMessage(event.toString());
            }
        }

        private void handleSendMessage(GameEvent.SendMessageEvent event) {
            if (event != null) {
                addMessage(event.getMessage());
            }
        }

        public void destroy() {
            RxToolKit.removeSticky(this);
            searchMessage.clear();
            allMessage.clear();
        }

        public void search(String key) {
            // Rebuilt from scratch each time. For example, with one entry containing login and one
            // containing score, the key login keeps only the first. An empty or null key shows the
            // full log again.
            searchMessage.clear();
            if (TextUtils.isEmpty(key)) {
                setCurMessageList(allMessage);
            } else {
                for (String item : allMessage) {
                    // A case-sensitive substring match over the whole entry, time included.
                    if (item.contains(key)) {
                        searchMessage.add(item);
                    }
                }
                setCurMessageList(searchMessage);
            }
        }

        public void setCurMessageList(List<String> messages) {
            this.curMessages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return curMessages.size();
        }

        @Override
        public String getItem(int position) {
            return curMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated only when none is passed in, and its TextView
            // is kept in the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_debugdialog_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = convertView.findViewById(R.id.debug_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(getItem(position));
            return convertView;
        }
    }

}
