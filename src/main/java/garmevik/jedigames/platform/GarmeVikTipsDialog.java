/*
 * Builds a dialog from the garmevik_dialog_tips layout in the mango_sdk_dialog style, putting the
 * account and password into two string resources as format arguments. Back and outside touches do
 * not cancel it. It never dismisses itself: the confirm button only runs the given listener, so
 * closing it is up to that listener.
 */
package garmevik.jedigames.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a new guest account and its password; the confirm button runs the given listener.
 */
public class GarmeVikTipsDialog extends Dialog {
    protected Context mContext;
    protected View.OnClickListener mListener;
    protected String mAccount;
    protected String mPwd;

    public GarmeVikTipsDialog(Context context, AttributeSet attrs, View.OnClickListener listener, String account, String pwd) {
        super(context, GarmeVikResourcesManager.getStyleId(context, "mango_sdk_dialog"));
        mContext = context;
        mListener = listener;
        mAccount = account;
        mPwd = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, since findViewById on the dialog finds
        // nothing before its content is set.
        View view = View.inflate(mContext, GarmeVikRESFinder.getId(mContext, "layout", "garmevik_dialog_tips"), null);
        setCancelable(false);
        setContentView(view);
        TextView tvAccount = (TextView) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_tips_account"));
        TextView tvPwd = (TextView) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_tips_pwd"));
        Button btnConfirm = (Button) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_btnConfirm"));

        // Each string resource needs a format placeholder for the value to appear.
        tvAccount.setText(mContext.getString(GarmeVikRESFinder.getId(mContext, "string", "garmevik_tips_account"), mAccount));
        tvPwd.setText(mContext.getString(GarmeVikRESFinder.getId(mContext, "string", "garmevik_tips_pwd"), mPwd));
        btnConfirm.setOnClickListener(mListener);
    }
}
