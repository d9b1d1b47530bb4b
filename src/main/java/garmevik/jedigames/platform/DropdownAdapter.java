/*
 * List adapter that shows saved AccountInfo entries as rows, each with an account label and a
 * close button. Tapping the label passes that row's account and password to the
 * DropdownListCallback given through setCallback. Tapping close passes the account and the row
 * position, for deletion. The adapter keeps the caller's list object and reads it on each getCount
 * and getView call.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

class DropdownAdapter extends BaseAdapter {
    private Context context;
    private List<AccountInfo> list;
    private LayoutInflater layoutInflater;
    /**
     * These hold only the views of the row inflated most recently, because every getView call
     * overwrites them.
     */
    private TextView content;
    private ImageButton close;
    private DropdownListCallback callback;

    public DropdownAdapter(Context context, List<AccountInfo> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Always returns null, so callers must work from the position or their own list.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new row and ignores recycledView.
     */
    public View getView(final int position, View recycledView, ViewGroup parent) {
        layoutInflater = LayoutInflater.from(context);
        View convertView = layoutInflater.inflate(GarmeVikResourcesManager.getLayoutId(context, "garmevik_list_row"), null);
        close = convertView.findViewById(GarmeVikResourcesManager.getViewId(context, "jd_close_row"));
        content = convertView.findViewById(GarmeVikResourcesManager.getViewId(context, "jd_text_account"));
        // Captured as final locals so each row's click handlers report that row's data even after
        // the fields are overwritten.
        final String editContent = list.get(position).getAccount();
        final String editPwd = list.get(position).getPwd();
        content.setText(editContent);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so setCallback must run before the first tap,
                // though it may run after the rows are built.
                callback.chooseCallback(editContent, editPwd);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.deleteCallback(editContent, position);
            }
        });
        return convertView;
    }

    public void setCallback(DropdownListCallback callback) {
        this.callback = callback;
    }
}
